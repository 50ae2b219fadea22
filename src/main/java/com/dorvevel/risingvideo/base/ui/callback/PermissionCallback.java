/*
 * Base for permission callbacks that show a permission dialog with one fixed message when the
 * result is granted and when it is denied.
 */
package com.dorvevel.risingvideo.base.ui.callback;

import com.dorvevel.risingvideo.ThisApp;
import com.dorvevel.risingvideo.utils.DialogUtil;

import java.util.List;

public abstract class PermissionCallback implements com.dorvevel.risingvideo.utils.permission.PermissionCallback {

    String message;

    public PermissionCallback(String message) {
        this.message = message;
    }

    /**
     * Resolves the string once, through the application context, when the callback is created.
     */
    public PermissionCallback(int resId) {
        this.message = ThisApp.getContext().getString(resId);
    }

    @Override
    public void onPermissionsGranted(List<String> grantedList) {
        DialogUtil.showPermissionDialog(message);
    }

    @Override
    public void onPermissionsDenied(List<String> deniedList, List<String> neverAskAgainList) {
        DialogUtil.showPermissionDialog(message);
    }
}
