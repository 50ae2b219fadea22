/*
 * Presenter for a VideoView that implements ValueListener with an onValue that does nothing.
 */
package com.dorvevel.risingvideo.module.common.presenter;

import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.common.view.VideoView;

public class ValuePresenter extends BasePresenter<VideoView> implements ValueListener {
    @Override
    public void onValue(String info) {

    }
}
