/*
 * View contract for DownloadPresenter; each download ends in either an error text or a completion
 * signal.
 */
package com.dorvevel.risingvideo.module.common.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;

public interface DownloadView extends BaseView {

    void showError(String error);

    void onDownloadComplete();
}
