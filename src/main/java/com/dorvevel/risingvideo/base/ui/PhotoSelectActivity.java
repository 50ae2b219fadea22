/*
 * Runs one photo pick from start to finish and returns the chosen file's path. The "type" extra
 * selects the camera or the album; permissions are requested first. The result comes back through
 * onActivityResult, where cropPhoto corrects EXIF rotation and then either starts cropping or
 * compresses the image and returns it. Any exception inside cropPhoto surfaces as
 * ActivityNotFoundException, which sends the photo to PhotoPreviewActivity for manual confirmation
 * under request code 4. The path reaches the caller in the "photoUrl" extra with RESULT_OK;
 * cancellation simply finishes.
 */
package com.dorvevel.risingvideo.base.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.utils.DialogUtil;
import com.dorvevel.risingvideo.utils.ImageHelper;
import com.dorvevel.risingvideo.utils.StorageUtils;
import com.dorvevel.risingvideo.utils.ToastUtil;
import com.dorvevel.risingvideo.utils.permission.Permission;
import com.dorvevel.risingvideo.utils.permission.PermissionCallback;
import com.dorvevel.risingvideo.utils.permission.PermissionManager;
import com.dorvevel.risingvideo.utils.permission.PermissionRequester;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PhotoSelectActivity extends BaseActivity {

    /**
     * Value of the "type" extra: 1 means camera, any other value means album.
     */
    private int selectType;
    /**
     * When true, the image goes to ImageHelper.cropImage instead of being compressed and returned
     * directly.
     */
    private boolean isCrop;

    @Override
    protected boolean usesEventBus() {
        return false;
    }

    @Override
    protected boolean isLoginTracked() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void onViewReady() {
        // Defaults to 1, so a caller that sets no type gets the camera.
        selectType = getIntent().getIntExtra("type", 1);
        isCrop = getIntent().getBooleanExtra("isCrop", false);
        if (selectType == 1) {
            requestCamera(this);
        } else {
            requestAlbum(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void requestCamera(final PermissionRequester requester) {
        // The camera path asks for storage read, storage write and camera; the album path below
        // asks only for the two storage permissions.
        PermissionManager.getInstance().requestPermissions(requester, new PermissionCallback() {
            @Override
            public void onRequestResult(boolean allGranted) {
                // A false result from captureImage ends the screen with the no-camera-app message.
                if (!ImageHelper.captureImage((Activity) requester)) {
                    showMessageAndFinish(getString(R.string.photo_no_camera_app));
                }
            }

            @Override
            public void onPermissionsGranted(List<String> grantedPermissions) {
                DialogUtil.showPermissionDialog(getString(R.string.permission_storage));
                finish();
            }

            @Override
            public void onPermissionsDenied(List<String> permissions,
                                            List<String> permanentDeniedPermissions) {
                DialogUtil.showPermissionDialog(getString(R.string.permission_storage));
                finish();
            }
        }, Permission.STORAGE_READ, Permission.STORAGE_WRITE, Permission.CAMERA);
    }

    public void requestAlbum(final PermissionRequester requester) {
        PermissionManager.getInstance().requestPermissions(requester, new PermissionCallback() {
            @Override
            public void onRequestResult(boolean allGranted) {
                if (!ImageHelper.pickImage((Activity) requester)) {
                    showMessageAndFinish(getString(R.string.photo_no_album_app));
                }
            }

            @Override
            public void onPermissionsGranted(List<String> grantedPermissions) {
                DialogUtil.showPermissionDialog(getString(R.string.permission_storage));
                finish();
            }

            @Override
            public void onPermissionsDenied(List<String> permissions,
                                            List<String> permanentDeniedPermissions) {
                DialogUtil.showPermissionDialog(getString(R.string.permission_storage));
                finish();
            }
        }, Permission.STORAGE_READ, Permission.STORAGE_WRITE);
    }


    /**
     * A null uri means the camera result, taken from ImageHelper.imageFile. The image is used only
     * if it resolves to an existing, non-empty file. With an EXIF rotation of 0 the file is used
     * as is; any other rotation is decoded, rotated and saved as a new file first. With isCrop the
     * file goes to cropImage; otherwise it is compressed and its path returned. Every path that
     * does not return ends in the IOException below, and the catch turns that, like any other
     * exception here, into ActivityNotFoundException.
     */
    public void cropPhoto(Activity activity, Uri uri,
                          boolean isCrop) throws ActivityNotFoundException {
        if (uri == null) {
            uri = StorageUtils.getImageUri(ImageHelper.imageFile);
        }
        // Only a uri that is still null after the fallback skips the try block; it ends with a
        // toast instead of an exception.
        if (uri != null) {
            try {
                String path = StorageUtils.getDataPath(activity, uri);
                if (path != null) {
                    File file = new File(path);
                    // A missing or zero-length file falls through to the IOException.
                    if (file.exists() && file.length() > 0) {
                        int orientation = ImageHelper.readExifRotation(path);
                        if (orientation == 0) {
                            File picture = StorageUtils.getFileFromUri(activity,
                                    uri);
                            if (isCrop) {
                                ImageHelper.cropImage(activity, picture);
                            } else {
                                picture = ImageHelper.compressImage(picture);
                                returnPhotoUrl(picture.getAbsolutePath());
                            }
                            return;
                        } else {
                            // 按 EXIF 方向旋转后另存，另存成功后删除拍照的原图（相册里的原图保留）
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            bitmap = ImageHelper.rotateBitmap(bitmap,
                                    orientation);
                            // If rotation or saving yields null, control drops to the IOException,
                            // and the caller then previews the original, unrotated image.
                            if (bitmap != null) {
                                File picture = ImageHelper.saveBitmap(bitmap);
                                if (picture != null) {
                                    if (ImageHelper.imageFile != null && path.equals(ImageHelper.imageFile.getAbsolutePath())) {
                                        StorageUtils.deleteFile(path);
                                    }
                                    if (isCrop) {
                                        ImageHelper.cropImage(activity, picture);
                                    } else {
                                        picture = ImageHelper
                                                .compressImage(picture);
                                        returnPhotoUrl(picture
                                                .getAbsolutePath());
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
                throw new IOException(activity.getString(R.string.photo_create_error));
            } catch (Exception e) {
                e.printStackTrace();
                // onActivityResult catches this type to fall back to the preview screen, so any
                // failure in rotation, cropping or compression is routed there.
                throw new ActivityNotFoundException("系统没有裁剪组件");
            }
        } else {
            showMessageAndFinish(activity.getString(R.string.photo_create_error));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File picture;
        // In every case a non-OK result finishes without calling setResult, so the caller sees
        // RESULT_CANCELED.
        switch (requestCode) {
            case 1: // 拍照
                if (RESULT_OK == resultCode) {
                    try {
                        // A null uri tells cropPhoto to use the captured file in
                        // ImageHelper.imageFile.
                        cropPhoto(this, null, isCrop);
                    } catch (ActivityNotFoundException e) {
                        // 无法裁剪，转到预览确认
                        Intent intent = new Intent(this, PhotoPreviewActivity.class);
                        intent.putExtra("menu", true);
                        // The preview gets the captured file's uri and, on confirm, hands it back
                        // under request code 4.
                        intent.putExtra("uri", StorageUtils.getImageUri(ImageHelper.imageFile));
                        startActivityForResult(intent, 4);
                    }
                } else {
                    finish();
                }
                break;
            case 2: // 相册选择
                if (RESULT_OK == resultCode) {
                    // A missing data uri counts as a failure and is not passed to cropPhoto.
                    if (data == null || data.getData() == null) {
                        showMessageAndFinish(getString(R.string.photo_create_error));
                        return;
                    }
                    try {
                        cropPhoto(this, data.getData(), isCrop);
                    } catch (ActivityNotFoundException e) {
                        // 无法裁剪，转到预览确认
                        Intent intent = new Intent(this, PhotoPreviewActivity.class);
                        intent.putExtra("menu", true);
                        intent.putExtra("uri", data.getData());
                        startActivityForResult(intent, 4);
                    }
                } else {
                    finish();
                }
                break;
            case 3: // 裁剪返回
                if (RESULT_OK == resultCode) {
                    // The cropped result is read from ImageHelper.imageFile and then compressed.
                    picture = ImageHelper.compressImage(ImageHelper.imageFile);
                    if (picture != null) {
                        returnPhotoUrl(picture.getAbsolutePath());
                    } else {
                        showMessageAndFinish(getString(R.string.photo_create_error));
                    }
                } else {
                    finish();
                }
                break;
            case 4:
                if (RESULT_OK == resultCode) {
                    // PhotoPreviewActivity returns its own launching intent on confirm, so this is
                    // the uri put in above.
                    Uri uri = data.getParcelableExtra("uri");
                    String path = StorageUtils.getDataPath(this, uri);
                    // A uri that resolves to no file path gives a null picture, which leads to the
                    // error toast.
                    picture = path == null ? null : ImageHelper.compressImage(new File(path));
                    if (picture != null) {
                        returnPhotoUrl(picture.getAbsolutePath());
                    } else {
                        showMessageAndFinish(getString(R.string.photo_create_error));
                    }
                } else {
                    finish();
                }
        }
    }

    private void returnPhotoUrl(String fileUrl) {
        // Reusing the launching intent sends the caller's own extras back along with "photoUrl".
        Intent intent = getIntent();
        intent.putExtra("photoUrl", fileUrl);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void showMessageAndFinish(String s) {
        ToastUtil.show(s);
        finish();
    }
}
