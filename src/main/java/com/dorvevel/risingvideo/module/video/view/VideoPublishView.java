/*
 * Callbacks reporting a finished upload by key and upload ID, publish success, or an error
 * message.
 */
package com.dorvevel.risingvideo.module.video.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;

public interface VideoPublishView extends BaseView {

    void showUploadResult( String key, String uploadId);
    void showPublishSuccess();

    void showError( String msg);
}
