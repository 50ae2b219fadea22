/*
 * Shows the signed-in user's profile (avatar, nickname, sex, birthday, signature) and routes each
 * edit to the right place. Taps on the avatar, sex and birthday rows call the presenter's pickers.
 * Taps on nickname and signature open MineInfoEditorActivity for a result, passing the current
 * text and a type code that picks the editor's config. onViewReady asks the presenter to refresh,
 * and the show* methods fill the rows. Results from the editor are written straight into the rows,
 * while a picked photo (request code 5) goes to the presenter for upload.
 */
package com.dorvevel.risingvideo.module.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.api.ApiConstants;
import com.dorvevel.risingvideo.base.ui.BaseMvpActivity;
import com.dorvevel.risingvideo.base.ui.widget.OptionView;
import com.dorvevel.risingvideo.module.mine.bean.UserInfo;
import com.dorvevel.risingvideo.module.mine.presenter.MineInfoPresenter;
import com.dorvevel.risingvideo.module.mine.view.MyVideoView;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.network.response.BasePagerData;
import com.dorvevel.risingvideo.utils.ActivityNavigator;
import com.dorvevel.risingvideo.utils.ImageHelper;
import com.dorvevel.risingvideo.utils.ToastUtil;

/**
 * 个人信息
 */
public class MineInfoActivity extends BaseMvpActivity<MineInfoPresenter> implements MyVideoView {

    /**
     * Request codes for the editor. They must stay distinct from each other and from 5, which
     * onActivityResult treats as the photo picker result.
     */
    static final int REQUEST_NICKNAME = 1;
    static final int REQUEST_SIGN = 2;

    @BindView(R.id.iv_avatar_bg)
    ImageView mIvAvatarBg;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.ov_nickname)
    OptionView mOvNickname;
    @BindView(R.id.ov_sex)
    OptionView mOvSex;
    @BindView(R.id.ov_birthday)
    OptionView mOvBirthday;
    @BindView(R.id.ov_sign)
    OptionView mOvSign;

    /**
     * Every getPresenter() call in this class is cast to MineInfoPresenter, so this must keep
     * returning that type.
     */
    @Override
    public MineInfoPresenter createPresenter() {
        return this.newPresenter();
    }

    /**
     * Builds a new presenter on each call.
     */
    public MineInfoPresenter newPresenter() {
        return new MineInfoPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_info;
    }


    @Override
    public void initViews() {
        // Sets the back-arrow icon and the screen title.
        setTitleAction(R.mipmap.ic_arrow_left, R.string.mine_info);
    }

    @Override
    protected void onViewReady() {
        // Runs once the views are bound, so the presenter's answer can be written straight into
        // the rows.
        getPresenter().refresh();
    }

    @OnClick({R.id.iv_avatar_bg, R.id.iv_avatar, R.id.ov_nickname, R.id.ov_sex, R.id.ov_birthday, R.id.ov_sign})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar_bg:
            // The avatar and its background share one action, so a tap on either opens the photo
            // picker.
            case R.id.iv_avatar: {
                getPresenter().showPhotoPicker();
            }
            break;
            case R.id.ov_nickname: {
                Bundle params = new Bundle();
                // Type 1 selects the nickname entry in the editor's configs, which sets the title,
                // the hint and the 15-character limit.
                params.putInt("type", 1);
                params.putString("value", mOvNickname.getContent());
                // The editor receives the current nickname as "value", and its reply comes back
                // under REQUEST_NICKNAME.
                ActivityNavigator.getInstance().startActivityForResult(this, MineInfoEditorActivity.class, params, REQUEST_NICKNAME, true);
            }
            break;
            case R.id.ov_sex: {
                getPresenter().showSexPicker();
            }
            break;
            case R.id.ov_birthday: {
                getPresenter().showBirthdayPicker();
            }
            break;
            case R.id.ov_sign: {
                Bundle params = new Bundle();
                // Type 2 selects the signature config in the editor. The current signature is sent
                // so the editor opens pre-filled.
                params.putInt("type", 2);
                params.putString("value", mOvSign.getContent());
                ActivityNavigator.getInstance().startActivityForResult(this, MineInfoEditorActivity.class, params, REQUEST_SIGN, true);
            }
            break;
            default: {

            }
            break;
        }
    }


    /**
     * The server returns a relative path, so it is prefixed with ApiConstants.FILE_URL before
     * loading.
     */
    private void loadAvatar(String url) {
        url = ApiConstants.FILE_URL + url;
        ImageHelper.loadIntoTarget(this, url, new SimpleTarget<GlideDrawable>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // On failure, the background is unselected and the avatar view is hidden, so only
                // the background shows.
                mIvAvatarBg.setSelected(false);
                mIvAvatarBg.setVisibility(View.VISIBLE);
                mIvAvatar.setVisibility(View.GONE);
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // On success, both views are shown and the background is marked selected, so the
                // two views stay in step.
                mIvAvatarBg.setSelected(true);
                mIvAvatarBg.setVisibility(View.VISIBLE);
                mIvAvatar.setImageDrawable(resource);
                mIvAvatar.setVisibility(View.VISIBLE);
            }
        }, R.mipmap.ic_avatar_default);
    }



    @Override
    public void showUserInfo(UserInfo userInfo) {
        // When there is no user or the user is not logged in, nothing is changed and the rows keep
        // their current content.
        if (userInfo == null || !userInfo.isLogin()) {
            return;
        }

        loadAvatar(userInfo.getHeadpic());
        mOvNickname.setContent(userInfo.getNickname());
        // A null sex, or a value above 1, leaves the row blank. Otherwise 0 shows male and 1 shows
        // female.
        if (userInfo.getSex() == null || userInfo.getSex() > 1) {
            mOvSex.setContent("");
        } else {
            mOvSex.setContent(userInfo.getSex() == 0 ? R.string.mine_sex_male : R.string.mine_sex_female);
        }
        // Birthday and signature strings are shown as given, with no formatting.
        mOvBirthday.setContent(userInfo.getBirthday());
        mOvSign.setContent(userInfo.getSign());
    }

    @Override
    public void showAvatar(String photoUrl) {
        loadAvatar(photoUrl);
    }

    /**
     * 0 shows male, any other value female.
     */
    @Override
    public void showSex(int sex) {
        mOvSex.setContent(sex == 0 ? R.string.mine_sex_male : R.string.mine_sex_female);
    }

    @Override
    public void showBirthday(String birthday) {
        mOvBirthday.setContent(birthday);
    }

    @Override
    public void showNotice(String notice) {
        // Notices are shown as error toasts.
        ToastUtil.show(ToastUtil.Result.ERROR, notice);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_NICKNAME: {
                if (resultCode == RESULT_OK && data != null) {
                    // The editor returns the saved text under "value", which is what its
                    // showMessage puts on the result.
                    String value = data.getStringExtra("value");
                    mOvNickname.setContent(value);
                }
            }
            break;
            case REQUEST_SIGN: {
                if (resultCode == RESULT_OK && data != null) {
                    String value = data.getStringExtra("value");
                    mOvSign.setContent(value);
                }
            }
            break;
            // photo picker result
            case 5: {
                // Only an OK result starts an upload. Cancelling the picker leaves the avatar
                // unchanged.
                if (resultCode == RESULT_OK) {
                    String photoUrl = data.getStringExtra("photoUrl");
                    // The picked photo is passed to the presenter as "photoUrl" for upload.
                    getPresenter().uploadAvatar(photoUrl);
                }
            }
            break;
        }
    }


    /**
     * MyVideoView requires these callbacks, but this screen shows no video list, so both are left
     * empty.
     */
    @Override
    public void showVideoPage(int refreshMode, int position, BasePagerData<Video> pagingData) {

    }

    @Override
    public void showVideoError(int refreshMode, int position, String message) {

    }
}
