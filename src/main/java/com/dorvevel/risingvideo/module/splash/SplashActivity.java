package com.dorvevel.risingvideo.module.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.BaseActivity;
import com.dorvevel.risingvideo.module.MainActivity;
import com.dorvevel.risingvideo.utils.ActivityNavigator;

/**
 * Shows the splash layout for two seconds and then opens MainActivity.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected boolean isSystemBarTinted() {
        return false;
    }

    @Override
  public int getLayoutId() {
    return R.layout.activity_splash;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  // Tied to the looper of the creating thread, so run fires on the UI thread.
  private final Handler handler = new Handler();

  @Override
  public void initViews() {
    // Main opens after 2000 ms, unless this screen is destroyed first (a re-created one posts again).
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        ActivityNavigator.getInstance().startActivity(SplashActivity.this, MainActivity.class, null, false);
        // Finishing here keeps the splash screen out of the back stack.
        finish();
      }
    }, 2000);
  }

  @Override
  protected void onDestroy() {
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Back is ignored while the splash screen is shown.
  }
}
