/*
 * View contract that shows a URL or a toast.
 */
package com.dorvevel.risingvideo.module.common.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;

public interface VideoView extends BaseView {

    public void showUrl(String url);

    public void showToast();
}
