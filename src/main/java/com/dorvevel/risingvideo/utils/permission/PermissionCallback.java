package com.dorvevel.risingvideo.utils.permission;

import java.util.List;

/**
 * Results of a permission request; onRequestResult reports whether every requested permission was
 * granted.
 */
public interface PermissionCallback {

    /**
     * 申请权限结果
     *
     * @param permissionAllGranted 是否所有权限都授予了
     */
    void onRequestResult(boolean permissionAllGranted);

    /**
     * 已授予的权限
     *
     * @param grantedPermission 已授予的权限
     */
    void onPermissionsGranted(List<String> grantedPermission);

    /**
     * 未授权的权限
     *
     * @param deniedPermission         未授权的权限
     * @param neverAskAgainPermissions 勾选了不再询问的权限
     */
    void onPermissionsDenied(List<String> deniedPermission, List<String> neverAskAgainPermissions);
}
