/*
 * Marker view interface that adds no callbacks beyond those of BaseView.
 */
package com.dorvevel.risingvideo.module.video.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;

public interface VideoView extends BaseView{
}
