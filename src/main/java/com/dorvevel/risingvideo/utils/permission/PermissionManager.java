/*
 * Runs runtime permission requests for a requester that is also a Context, keeping one pending
 * callback between the request and the system's answer. requestPermissions works out which
 * permissions are missing and asks only for those. The host must pass its
 * onRequestPermissionsResult on here, where the answers are sorted and the callback is called
 * once. Only one request can be pending at a time, because a new one replaces the stored callback.
 */
package com.dorvevel.risingvideo.utils.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：全部授予时回调onRequestResult，部分授予回调onPermissionsGranted，否则onPermissionsDenied
 */
public class PermissionManager {

    private static final int REQUEST_CODE = 0x10;

    private static final PermissionManager instance = new PermissionManager();

    private PermissionCallback pending;

    public static PermissionManager getInstance() {
        return instance;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(PermissionRequester requester, PermissionCallback callback, Permission... permissions) {
        List<String> missing = new ArrayList<>();
        // The requester must also be a Context, such as an activity, or this cast throws.
        Context context = (Context) requester;
        for (Permission permission : permissions) {
            if (!hasPermission(context, permission.getPermission())) {
                missing.add(permission.getPermission());
            }
        }
        // Nothing missing, or a system before API 23 where permissions are granted at install,
        // counts as all granted at once.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < 23) {
            callback.onRequestResult(true);
            return;
        }
        // Stored before asking so the result can find it; a second request made before the answer
        // replaces this callback.
        pending = callback;
        requester.requestPermissionsCompat(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                           PermissionRequester requester) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        // Cleared before calling, so the callback may start a new request and a repeated answer
        // finds nothing pending.
        PermissionCallback callback = pending;
        pending = null;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> neverAskAgain = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result counts as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // A denial with no rationale to show is treated as never ask again, since the
                // system stops prompting in that state.
                if (!requester.shouldShowRationale(permissions[i])) {
                    neverAskAgain.add(permissions[i]);
                }
            }
        }
        if (denied.isEmpty()) {
            callback.onRequestResult(true);
        } else if (!granted.isEmpty()) {
            // Partly granted: only the granted list is reported, so camera granted and storage
            // denied gives [camera].
            callback.onPermissionsGranted(granted);
        } else {
            callback.onPermissionsDenied(denied, neverAskAgain);
        }
    }
}
