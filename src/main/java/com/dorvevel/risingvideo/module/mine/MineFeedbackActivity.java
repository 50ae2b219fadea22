/*
 * Feedback form with a live count of the characters left out of 300 and a send action in the title
 * bar that passes the trimmed text to MineFeedbackPresenter. The presenter answers through
 * onComplete, which closes the screen, or through showMessage, which shows the error.
 */
package com.dorvevel.risingvideo.module.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.BaseMvpActivity;
import com.dorvevel.risingvideo.module.mine.presenter.MineFeedbackPresenter;
import com.dorvevel.risingvideo.module.mine.view.UserInfoView;
import com.dorvevel.risingvideo.utils.ToastUtil;

public class MineFeedbackActivity extends BaseMvpActivity<MineFeedbackPresenter> implements UserInfoView {

    @BindView(R.id.et_feedback)
    EditText mEtFeedback;
    @BindView(R.id.tv_words_left)
    TextView mTvTotal;

    public MineFeedbackPresenter createPresenter() {
        return new MineFeedbackPresenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_settings_feedback;
    }

    @Override
    public void initViews() {
        setTitleAction(R.mipmap.ic_arrow_left, R.string.mine_settings_feedback)
                .setRightText(R.string.send);
        // Starts the counter at the full 300 before any typing.
        mTvTotal.setText(String.format(getString(R.string.mine_settings_feedback_left_words),
                300));
    }

    @OnTextChanged(value = R.id.et_feedback, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable editable) {
        // Counts the untrimmed text, so spaces also use up characters; for example, 12 typed
        // characters show 288 left.
        mTvTotal.setText(String.format(getString(R.string.mine_settings_feedback_left_words),
                300 - editable.toString().length()));
    }

    @Override
    public void onRightOneClick(View v) {
        submitFeedback();
    }

    private void submitFeedback() {
        // The text is trimmed before the empty check, so input of only spaces is refused with the
        // hint toast and nothing is sent.
        String feedback = mEtFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            ToastUtil.show(ToastUtil.Result.ERROR, R.string.mine_settings_feedback_hint);
            return;
        }
        getPresenter().submitFeedback(feedback);
    }

    @Override
    public void onComplete() {
        ToastUtil.show(ToastUtil.Result.SUCCESS, R.string.mine_settings_feedback_success);
        finish();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(ToastUtil.Result.ERROR, message);
    }

    @Override
    protected void onLoginSuccess() {
        // After a login the feedback is submitted again from the current field text.
        submitFeedback();
    }
}
