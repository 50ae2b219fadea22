/*
 * Account settings screen that shows the signed-in user's mobile number in an option row and opens
 * the phone-change screen when that row is tapped.
 */
package com.dorvevel.risingvideo.module.mine;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.ui.BaseActivity;
import com.dorvevel.risingvideo.base.ui.widget.OptionView;
import com.dorvevel.risingvideo.utils.ActivityNavigator;

public class MineAccountActivity extends BaseActivity {

    @BindView(R.id.ov_phone)
    OptionView mOvPhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_settings_account;
    }

    @Override
    public void initViews() {
        setTitleAction(R.mipmap.ic_arrow_left, R.string.mine_settings_account);
    }

    @Override
    protected void onViewReady() {
        // Reads the number from the session user, so a user must be signed in when this screen
        // opens.
        mOvPhone.setContent(Constants.SessionState.userInfo.getMobile());
    }

    @OnClick({R.id.ov_phone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ov_phone:
                ActivityNavigator.getInstance().startActivity(this, MineAccountPhoneActivity.class, null, true);
                break;
        }
    }
}
