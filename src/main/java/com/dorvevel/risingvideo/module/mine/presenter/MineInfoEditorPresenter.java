/*
 * Updates one profile text field on the server and, once the server accepts it, copies the new
 * value into the shared session user record and saves it. The type argument picks both the API
 * call and the field: 1 means nickname, and any other value means signature.
 */
package com.dorvevel.risingvideo.module.mine.presenter;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.mine.MineInfoEditorActivity;

public class MineInfoEditorPresenter extends BasePresenter<MineInfoEditorActivity> {

    public void updateField(final int type, final String value) {
        view.showLoading(R.string.waiting);
        request(type == 1
                        ? getApi().editNickname(value)
                        : getApi().editSign(value),
                new BaseSubscriber<String>() {
                    @Override
                    public void onSuccess(String data, int code) {
                        // The local copy changes only after a successful response, so a failed
                        // request leaves the cached user as it was.
                        if (type == 1) {
                            Constants.SessionState.userInfo.setNickname(value);
                        } else {
                            Constants.SessionState.userInfo.setSign(value);
                        }
                        Constants.SessionState.userInfo.save();
                        view.dismissLoading();
                        // On success the view is given the new value itself as its message.
                        view.showMessage(value);
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        view.dismissLoading();
                        view.showWarning(message);
                    }
                });
    }

}
