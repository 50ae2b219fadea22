/*
 * Drives the profile screen. It shows bottom-sheet pickers for the avatar source and for sex, and
 * a date picker for the birthday. Each change is sent to the server; on success it is written into
 * the shared session user record, saved, and shown in the view. Refreshing profile data is handed
 * to a UserInfoPresenter that is created on first use and bound to the same view. The three dialog
 * fields keep the last dialog shown, so detachView can dismiss any that is still open before
 * detaching the helper and the base presenter.
 */
package com.dorvevel.risingvideo.module.mine.presenter;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.base.ui.PhotoSelectActivity;
import com.dorvevel.risingvideo.module.mine.MineInfoActivity;
import com.dorvevel.risingvideo.network.response.FileUploadRequest;
import com.dorvevel.risingvideo.utils.ActivityNavigator;
import com.dorvevel.risingvideo.utils.DialogUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MineInfoPresenter extends BasePresenter<MineInfoActivity> {

    /**
     * The same pattern is used to parse the stored birthday and to format the picked one, for
     * example 1990-03-07.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Created on the first refresh and reused after that. It stays null if refresh was never
     * called, which detachView checks before detaching it.
     */
    private UserInfoPresenter userInfoPresenter;

    private Dialog photoDialog;
    private Dialog sexDialog;
    private Dialog birthdayDialog;

    public void refresh() {
        if (userInfoPresenter == null) {
            userInfoPresenter = new UserInfoPresenter(view);
        }
        userInfoPresenter.refresh();
    }

    /**
     * Both source options open PhotoSelectActivity with request code 5 and cropping on. They
     * differ only in the type extra: 1 for camera, 2 for album.
     */
    public void showPhotoPicker() {
        photoDialog = DialogUtil.showBottomSheet(view,
                R.layout.dialog_photo_picker,
                0);
        //拍照
        photoDialog.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);//拍照
                bundle.putBoolean("isCrop", true);
                // MineInfoPresenter.this.view is needed because the click parameter named view
                // shadows the presenter's view field.
                ActivityNavigator.getInstance().startActivityForResult(MineInfoPresenter.this.view, PhotoSelectActivity.class, bundle, 5, false);
                photoDialog.dismiss();
            }
        });

        //相册
        photoDialog.findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);//相册
                bundle.putBoolean("isCrop", true);
                ActivityNavigator.getInstance().startActivityForResult(MineInfoPresenter.this.view, PhotoSelectActivity.class, bundle, 5, false);
                photoDialog.dismiss();
            }
        });

        photoDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.dismiss();
            }
        });
    }

    /**
     * Runs two chained requests. The file is uploaded first with upload kind 1, and the URL the
     * server returns is then set as the user's head picture. The loading indicator covers both
     * steps and is dismissed in whichever callback ends the chain.
     */
    public void uploadAvatar(String imagePath) {
        view.showLoading(R.string.waiting);
        request(getApi().uploadFile(
                new FileUploadRequest(
                        new File(imagePath),
                        1)),
                new BaseSubscriber<String>() {
                    @Override
                    public void onSuccess(final String avatarUrl, int code) {
                        request(getApi().editHeadPic(avatarUrl),
                                new BaseSubscriber<String>() {
                                    @Override
                                    public void onSuccess(String data, int code) {
                                        view.dismissLoading();
                                        // The session user gets the new avatar only after both
                                        // requests succeed. If the second step fails, the old
                                        // avatar stays locally even though the file was already
                                        // uploaded.
                                        Constants.SessionState.userInfo.setHeadpic(avatarUrl);
                                        Constants.SessionState.userInfo.save();
                                        view.showAvatar(avatarUrl);
                                    }

                                    @Override
                                    public void onFailure(String message, int code) {
                                        view.dismissLoading();
                                        view.showNotice(message);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        view.dismissLoading();
                        view.showNotice(message);
                    }
                });
    }

    /**
     * Male sends 0 and female sends 1 to updateSex. The sheet is dismissed before the request
     * starts, and cancel only closes it.
     */
    public void showSexPicker() {
        sexDialog = DialogUtil.showBottomSheet(view,
                R.layout.dialog_sex_picker,
                0);

        //男
        sexDialog.findViewById(R.id.tv_male).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sexDialog.dismiss();
                updateSex(0);
            }
        });

        //女
        sexDialog.findViewById(R.id.tv_female).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sexDialog.dismiss();
                updateSex(1);
            }
        });

        sexDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sexDialog.dismiss();
            }
        });
    }

    /**
     * Writes the sex to the server, then to the session record and the view, but only on success.
     * On failure the displayed value is left unchanged and the message is shown.
     */
    private void updateSex(final int sex) {
        view.showLoading(R.string.waiting);
        request(getApi().editSex(sex),
                new BaseSubscriber<String>() {
                    @Override
                    public void onSuccess(String data, int code) {
                        Constants.SessionState.userInfo.setSex(sex);
                        Constants.SessionState.userInfo.save();
                        view.dismissLoading();
                        view.showSex(sex);
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        view.dismissLoading();
                        view.showNotice(message);
                    }
                });
    }

    public void showBirthdayPicker() {
        // The picker opens on today's date unless a stored birthday parses. An unparseable
        // birthday is logged, and today is used instead.
        final Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(Constants.SessionState.userInfo.getBirthday())) {
            try {
                calendar.setTime(dateFormat.parse(Constants.SessionState.userInfo.getBirthday()));
            } catch (ParseException parseError) {
                parseError.printStackTrace();
            }
        }
        birthdayDialog = new DatePickerDialog(view,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker and Calendar both count months from zero, so month passes
                        // straight through. For example, picking 7 March 1990 gives month 2, which
                        // formats to 1990-03-07.
                        calendar.set(year, month, day);
                        final String birthday = dateFormat.format(calendar.getTime());
                        view.showLoading(R.string.waiting);
                        request(getApi().editBirthday(birthday),
                                new BaseSubscriber<String>() {
                                    @Override
                                    public void onSuccess(String data, int code) {
                                        Constants.SessionState.userInfo.setBirthday(birthday);
                                        Constants.SessionState.userInfo.save();
                                        view.dismissLoading();
                                        view.showBirthday(birthday);
                                    }

                                    @Override
                                    public void onFailure(String message, int code) {
                                        view.dismissLoading();
                                        view.showNotice(message);
                                    }
                                });
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        birthdayDialog.show();
    }

    @Override
    public void detachView() {
        // Each dialog is dismissed only if it is still showing. A dialog that was already closed
        // keeps its reference.
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
            photoDialog = null;
        }
        if (sexDialog != null && sexDialog.isShowing()) {
            sexDialog.dismiss();
            sexDialog = null;
        }
        if (birthdayDialog != null && birthdayDialog.isShowing()) {
            birthdayDialog.dismiss();
            birthdayDialog = null;
        }
        // The helper presenter was built on this same view, so it is detached before the base
        // detach runs.
        if (userInfoPresenter != null) {
            userInfoPresenter.detachView();
        }
        super.detachView();
    }
}
