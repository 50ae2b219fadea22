/*
 * Lets a signed-in user replace the account's mobile number: pick a nation code on another screen,
 * request an SMS code, then confirm with that code. The nation code text is put in front of the
 * typed number for both the SMS request and the change request, and SmsCodePresenter reports back
 * through the SmsCodeView callbacks. A successful change logs the session out, broadcasts a
 * LogoutEvent and sends the user to the login screen.
 */
package com.dorvevel.risingvideo.module.mine;

import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.ui.BaseMvpActivity;
import com.dorvevel.risingvideo.module.account.LoginActivity;
import com.dorvevel.risingvideo.module.account.NationCodeListActivity;
import com.dorvevel.risingvideo.module.account.bean.LogoutEvent;
import com.dorvevel.risingvideo.module.account.presenter.SmsCodePresenter;
import com.dorvevel.risingvideo.module.account.util.CountDownTimer;
import com.dorvevel.risingvideo.module.account.view.SmsCodeView;
import com.dorvevel.risingvideo.utils.ActivityNavigator;
import com.dorvevel.risingvideo.utils.ToastUtil;

public class MineAccountPhoneActivity extends BaseMvpActivity<SmsCodePresenter> implements SmsCodeView {

    /**
     * Request code that onActivityResult matches to read back the chosen nation code.
     */
    static final int NATION_CODE_REQUEST = 1;

    @BindView(R.id.tv_nation_code)
    TextView mTvNationCode;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    /**
     * A new timer is made for each code request; it is null until the first one, and its state
     * decides whether another request may go out.
     */
    CountDownTimer countDownTimer;

    public SmsCodePresenter createPresenter() {
        return new SmsCodePresenter(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_settings_account_phone;
    }

    @Override
    public void initViews() {
        setTitleAction(R.mipmap.ic_arrow_left, R.string.mine_settings_account_phone)
                .setRightText(R.string.confirm);
    }

    @Override
    public void onRightOneClick(View v) {
        submitPhoneChange();
    }

    @OnClick({R.id.tv_nation_code, R.id.tv_get_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_nation_code:
                ActivityNavigator.getInstance().startActivityForResult(this, NationCodeListActivity.class, null, NATION_CODE_REQUEST, false);
                break;
            case R.id.tv_get_code:
                // Ignore taps while the resend countdown is still running
                if (countDownTimer == null || countDownTimer.isFinished()) {
                    String phone = mEtPhone.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.show(ToastUtil.Result.ERROR, R.string.login_phone_hint);
                    } else
                        requestVerifyCode(mTvNationCode.getText().toString() + phone);
                }
                break;
        }
    }

    private void requestVerifyCode(String phone) {
        // A 60-second countdown bound to a Handler on the calling thread; each tick writes the
        // remaining seconds, for example 42s, and the finish puts back the retry label.
        countDownTimer = new CountDownTimer(new Handler(), 60) {

            @Override
            protected void start() {
                super.start();
            }

            @Override
            protected void onTick(int seconds) {
                mTvGetCode.setText(String.format("%ds", seconds));
            }

            @Override
            protected void onFinish() {
                mTvGetCode.setText(R.string.login_verify_code_retry);
            }
        };
        // The timer is created before the presenter call so that showSmsError can cancel it if
        // sending fails.
        getPresenter().checkMobile(phone);
    }

    private void submitPhoneChange() {
        String phone = mEtPhone.getText().toString();
        // Both fields must be non-empty before anything is sent; each empty field gets its own
        // error toast and stops the submit.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(ToastUtil.Result.ERROR, R.string.mine_settings_account_phone_hint);
            return;
        }
        String code = mEtVerifyCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(ToastUtil.Result.ERROR, R.string.login_verify_code_hint);
            return;
        }

        // The number is bound with the same nation-code-plus-number string the SMS was
        // requested for, and the code the server checks.
        String nationCode = mTvNationCode.getText().toString();
        getPresenter().modifyMobile(nationCode + phone, code);
    }

    @Override
    public void onSmsSent() {
        ToastUtil.show(ToastUtil.Result.SUCCESS, R.string.login_verify_code_success);
    }

    @Override
    public void showSmsError(String message) {
        if (countDownTimer != null) countDownTimer.cancel();
        ToastUtil.show(ToastUtil.Result.ERROR, message);
    }

    @Override
    public void onVerifySuccess(String phone, String code) {
        ToastUtil.show(ToastUtil.Result.SUCCESS, R.string.mine_settings_account_phone_success);
        // The phone number changed, so the user has to sign in again
        Constants.SessionState.userInfo.logout();
        // LogoutEvent listeners are told before the login screen opens, and finish removes this
        // screen from the back stack.
        EventBus.getDefault().post(new LogoutEvent());
        ActivityNavigator.getInstance().startActivity(this, LoginActivity.class, null, false);
        finish();
    }

    @Override
    public void showVerifyError(String message) {
        ToastUtil.show(ToastUtil.Result.ERROR, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case NATION_CODE_REQUEST:
                // Only a confirmed pick that came back with data changes the shown code; a
                // cancelled pick keeps the current one.
                if (resultCode == RESULT_OK) {
                    if (data != null)
                        mTvNationCode.setText(data.getStringExtra("nation_code"));
                }
                break;
        }
    }

    @Override
    protected void onLoginSuccess() {
        // After a login the change is submitted again from the fields as they stand now.
        submitPhoneChange();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from writing to the label after the screen is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}
