/*
 * Logs a user in with a phone number and an SMS code, acting as both the login view and the
 * SMS-code view of a LoginPresenter. The number sent to the presenter is the nation-code label
 * joined to the typed phone, and the label is set from NationCodeListActivity's result. After a
 * successful login the activity finishes. It then either replays an intent left in
 * Constants.ArouterPaths from the activity stored there, or posts a LoginEvent; backing out posts
 * a failed LoginEvent instead. A CountDownTimer blocks new code requests until it finishes, and it
 * is cancelled on SMS error and on destroy.
 */
package com.dorvevel.risingvideo.module.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.dorvevel.risingvideo.base.ui.WebActivity;
import com.dorvevel.risingvideo.module.account.bean.LoginEvent;
import com.dorvevel.risingvideo.module.account.presenter.LoginPresenter;
import com.dorvevel.risingvideo.module.account.util.CountDownTimer;
import com.dorvevel.risingvideo.module.account.view.LoginView;
import com.dorvevel.risingvideo.module.account.view.SmsCodeView;
import com.dorvevel.risingvideo.utils.ActivityNavigator;
import com.dorvevel.risingvideo.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginView, SmsCodeView {

  /**
   * Request code for the nation-code picker, matched in onActivityResult.
   */
  static final int REQUEST_NATION_CODE = 1;

  @BindView(R.id.tv_nation_code) TextView mTvNationCode;
  @BindView(R.id.et_phone) EditText mEtPhone;
  @BindView(R.id.et_verify_code) EditText mEtVerifyCode;
  @BindView(R.id.tv_get_code) TextView mTvGetCode;

  CountDownTimer countDownTimer;

  @Override public LoginPresenter createPresenter() {
    return createLoginPresenter();
  }

  @Override protected boolean isLoginTracked() {
    return false;
  }

  public LoginPresenter createLoginPresenter() {
    return new LoginPresenter();
  }

  @Override public int getLayoutId() {
    return R.layout.activity_login;
  }

  @Override public void initViews() {
    setTitleAction(R.mipmap.ic_arrow_left, 0);
  }

  @OnClick({R.id.tv_login, R.id.tv_get_code, R.id.tv_nation_code, R.id.tv_protocol}) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_get_code:
        // While an unfinished timer exists, taps on the get-code button are ignored.
        if (countDownTimer != null && !countDownTimer.isFinished()) {
          return;
        }
        String phone = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
          ToastUtil.show(ToastUtil.Result.ERROR, R.string.login_phone_hint);
        } else {
          // Example: a label of 44 and a phone of 7700 give the number 447700, with nothing added
          // between them.
          sendVerifyCode(mTvNationCode.getText().toString() + phone);
        }
        break;
      case R.id.tv_login:
        phone = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
          ToastUtil.show(ToastUtil.Result.ERROR, R.string.login_phone_hint);
          return;
        }
        String verifyCode = mEtVerifyCode.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
          ToastUtil.show(ToastUtil.Result.ERROR, R.string.login_verify_code_hint);
          return;
        }
        String nationCode = mTvNationCode.getText().toString();
        // Both fields are checked for emptiness before this call; the nation-code label is not
        // checked.
        getPresenter().login(nationCode + phone, verifyCode);
        break;
      case R.id.tv_nation_code:
        ActivityNavigator.getInstance()
            .startActivityForResult(LoginActivity.this, NationCodeListActivity.class, null, REQUEST_NATION_CODE, false);
        break;
      case R.id.tv_protocol:
        getPresenter().loadProtocol();
        break;
      default:
        break;
    }
  }

  /**
   * Replaces any earlier timer with a new one of duration 60 before asking the presenter for the
   * code. onTick writes the count with an s suffix, so 42 shows as 42s, and onFinish puts the
   * retry text back.
   */
  private void sendVerifyCode(String number) {
    int duration = 60;
    countDownTimer = new CountDownTimer(new Handler(), duration) {
      @Override protected void start() {
        super.start();
      }

      @Override protected void onTick(int secondsLeft) {
        mTvGetCode.setText(String.format("%ds", secondsLeft));
      }

      @Override protected void onFinish() {
        mTvGetCode.setText(R.string.login_verify_code_retry);
      }
    };
    getPresenter().requestSmsCode(number);
  }

  @Override public void onLoginSuccess() {
    finish();
    // Replaying needs both the stored intent and the context reference, and the activity must
    // still be live. The two statics are cleared either way, so the intent is not replayed by a
    // later login.
    if (Constants.ArouterPaths.pendingIntent != null && Constants.ArouterPaths.contextRef != null) {
      Activity activity = (Activity) Constants.ArouterPaths.contextRef.get();
      if (activity != null && !activity.isFinishing()) {
        //if start activity for result
        int requestCode = Constants.ArouterPaths.pendingIntent.getIntExtra("requestCode", -1);
        // A requestCode extra other than the -1 default starts the intent for a result with that
        // code; otherwise it is started plainly.
        if (requestCode != -1) {
          activity.startActivityForResult(Constants.ArouterPaths.pendingIntent, requestCode);
        } else {
          activity.startActivity(Constants.ArouterPaths.pendingIntent);
        }
      }
      Constants.ArouterPaths.pendingIntent = null;
      Constants.ArouterPaths.contextRef = null;
    } else {
      EventBus.getDefault().post(new LoginEvent(true));
    }
  }

  @Override public void showLoginError(String msg) {
    ToastUtil.show(ToastUtil.Result.ERROR, msg);
  }

  @Override public void onSmsSent() {
    ToastUtil.show(ToastUtil.Result.SUCCESS, R.string.login_verify_code_success);
  }

  @Override public void showSmsError(String msg) {
    // Stops the countdown started for the failed request before showing the error.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    ToastUtil.show(ToastUtil.Result.ERROR, msg);
  }

  @Override public void showVerifyError(String msg) {
    ToastUtil.show(ToastUtil.Result.ERROR, msg);
  }

  @Override public void onVerifySuccess(String phone, String smsCode) {

  }

  @Override public void showProtocol(String content) {
    Bundle bundle = new Bundle();
    bundle.putString("title", getString(R.string.login_protocol_title));
    // WebActivity receives the protocol text as inline html under the data key, titled with the
    // protocol string.
    bundle.putString("type", "html");
    bundle.putString("data", content);
    ActivityNavigator.getInstance().startActivity(LoginActivity.this, WebActivity.class, bundle, false);
  }

  @Override public void showProtocolError(String msg) {
    ToastUtil.show(ToastUtil.Result.ERROR, msg);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case REQUEST_NATION_CODE:
        // Only a confirmed result with data updates the label; backing out of the picker keeps the
        // previous code.
        if (resultCode == RESULT_OK && data != null) {
          mTvNationCode.setText(data.getStringExtra("nation_code"));
        }
        break;
    }
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // Dropping the stored intent keeps a later login from replaying it; LoginEvent(false) tells
    // listeners the login was abandoned.
    if (Constants.ArouterPaths.pendingIntent != null) {
      Constants.ArouterPaths.pendingIntent = null;
    }
    EventBus.getDefault().post(new LoginEvent(false));
  }

  @Override protected void onDestroy() {
    // Stops the countdown so its callbacks no longer write to this activity's views after destroy.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    super.onDestroy();
  }
}
