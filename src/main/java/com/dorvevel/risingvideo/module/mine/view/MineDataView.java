/*
 * View callbacks for a paged video list and user info; each page load reports either its data or
 * an error text, with the page number and page total.
 */
package com.dorvevel.risingvideo.module.mine.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;
import com.dorvevel.risingvideo.module.mine.bean.UserInfo;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.network.response.BasePagerData;

public interface MineDataView extends BaseView {
  void showVideoPage(int pageNo, int pageTotal, BasePagerData<Video> pagerData);
  void showVideoError(int pageNo, int pageTotal, String result);
  void showUserInfo(UserInfo userInfo);
}
