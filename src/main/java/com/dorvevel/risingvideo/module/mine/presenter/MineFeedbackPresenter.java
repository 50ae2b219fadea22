/*
 * Sends the user's feedback text to the server while a loading indicator is shown. On success the
 * view is told the submission finished; on failure it shows the server's message.
 */
package com.dorvevel.risingvideo.module.mine.presenter;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.mine.MineFeedbackActivity;

public class MineFeedbackPresenter extends BasePresenter<MineFeedbackActivity> {

    public void submitFeedback(String value) {
        view.showLoading(R.string.waiting);
        request(getApi().sendFeedback(value),
                new BaseSubscriber<String>() {
                    @Override
                    public void onSuccess(String data, int code) {
                        // Both callbacks dismiss the loading indicator first, so it closes
                        // whichever way the request ends.
                        view.dismissLoading();
                        view.onComplete();
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        view.dismissLoading();
                        view.showMessage(message);
                    }
                });
    }

}
