/*
 * Hosts the app's two main tabs, home and mine, in one fragment container, plus a publish button
 * that opens the video recorder after a permission request. Every tab change goes through
 * FragmentUtils.switchFragment, with the shown fragment held in currentFragment. Each tab fragment
 * is created on first use and reused afterwards. The mine tab is only shown to a logged-in user;
 * otherwise, and on a logout event, the screen falls back to the home tab. Back must be pressed
 * twice within two seconds to leave the app.
 */
package com.dorvevel.risingvideo.module;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.ui.BaseActivity;
import com.dorvevel.risingvideo.base.ui.BaseFragment;
import com.dorvevel.risingvideo.module.account.LoginActivity;
import com.dorvevel.risingvideo.module.account.bean.LogoutEvent;
import com.dorvevel.risingvideo.module.home.HomeFragment;
import com.dorvevel.risingvideo.module.mine.MineFragment;
import com.dorvevel.risingvideo.module.video.VideoRecorderActivity;
import com.dorvevel.risingvideo.utils.ActivityNavigator;
import com.dorvevel.risingvideo.utils.DialogUtil;
import com.dorvevel.risingvideo.utils.FragmentUtils;
import com.dorvevel.risingvideo.utils.ToastUtil;
import com.dorvevel.risingvideo.utils.system.ActivityStack;
import com.dorvevel.risingvideo.utils.permission.Permission;
import com.dorvevel.risingvideo.utils.permission.PermissionCallback;
import com.dorvevel.risingvideo.utils.permission.PermissionManager;

import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

  @BindView(R.id.rb_home) RadioButton mRbHome;

  HomeFragment homeFragment;
  MineFragment mineFragment;
  /**
   * Fragment now shown in the container; it is passed to each switch as the one being replaced and
   * is reset from the switch's return value.
   */
  BaseFragment currentFragment;

  /**
   * Time in milliseconds of the last back press that showed the exit prompt; 0 until the first
   * such press.
   */
  long lastBackPressTime;

  @Override protected boolean hasStatusBarPadding() {
    return false;
  }

  @Override protected boolean keepScreenOn() {
    return true;
  }

  @Override protected boolean isLoginTracked() {
    return false;
  }

  @Override public int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override public void initViews() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    if (homeFragment == null) {
      homeFragment = new HomeFragment();
    }
    // currentFragment is still null on this first switch; the returned fragment becomes the
    // current one.
    currentFragment = (BaseFragment) FragmentUtils.switchFragment(fragmentManager, R.id.fl_fragment_container, homeFragment,
        currentFragment);
  }

  @OnClick({R.id.tv_publish, R.id.rb_mine, R.id.rb_home}) public void onClick(View view) {
    FragmentManager fragmentManager;
    switch (view.getId()) {
      case R.id.rb_home:
        fragmentManager = getSupportFragmentManager();
        if (homeFragment == null) {
          homeFragment = new HomeFragment();
        }

        currentFragment = (BaseFragment) FragmentUtils.switchFragment(fragmentManager, R.id.fl_fragment_container,
            homeFragment, currentFragment);
        break;
      case R.id.rb_mine:
        // A logged-out user is sent back to the home tab before the login screen opens, so the
        // checked tab matches the fragment shown.
        if (Constants.SessionState.userInfo.isLogin()) {
          fragmentManager = getSupportFragmentManager();
          if (mineFragment == null) {
            mineFragment = new MineFragment();
          }

          currentFragment = (BaseFragment) FragmentUtils.switchFragment(fragmentManager, R.id.fl_fragment_container,
              mineFragment, currentFragment);
        } else {
          selectHomeTab();
          ActivityNavigator.getInstance().startActivity(MainActivity.this, LoginActivity.class, null, false);
        }
        break;
      case R.id.tv_publish:
        checkPermissionsAndRecord();
        break;
      default:
        break;
    }
  }

  /**
   * Checks the home radio button and runs the home branch of onClick, so the fragment follows the
   * checked tab.
   */
  private void selectHomeTab() {
    mRbHome.performClick();
    onClick(mRbHome);
  }

  /**
   * Asks for storage read and write, camera and audio permissions through PermissionManager; the
   * recorder is opened from onRequestResult, and the other two callbacks show the
   * camera-and-storage permission dialog.
   */
  private void checkPermissionsAndRecord() {
    PermissionManager.getInstance().requestPermissions(this, new PermissionCallback() {
      @Override public void onRequestResult(boolean allGranted) {
        ActivityNavigator.getInstance().startActivity(MainActivity.this, VideoRecorderActivity.class, null, true);
      }

      @Override public void onPermissionsGranted(List<String> permissions) {
        DialogUtil.showPermissionDialog(getString(R.string.permission_camera_storage));
      }

      @Override public void onPermissionsDenied(List<String> permissions, List<String> permanentlyDeniedPermissions) {
        DialogUtil.showPermissionDialog(getString(R.string.permission_camera_storage));
      }
    }, Permission.STORAGE_READ, Permission.STORAGE_WRITE, Permission.CAMERA, Permission.RECORD_AUDIO);
  }

  @Override public void onLogoutEvent(LogoutEvent event) {
    selectHomeTab();
  }

  @Override public void onBackPressed() {
    // Example: a press at 10000 ms, with the last at 0, shows the prompt and stores 10000. A press
    // at 11500 is within 2000 ms and exits; one at 12500 would prompt again instead.
    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
      ToastUtil.show("再按一次退出程序");
      lastBackPressTime = System.currentTimeMillis();
    } else {
      ToastUtil.show("欢迎下次再来");
      ActivityStack.getInstance().exitApp(this);
    }
  }
}
