/*
 * Contract for issuing runtime permission requests and for asking whether a permission needs a
 * rationale.
 */
package com.dorvevel.risingvideo.utils.permission;

import android.support.annotation.NonNull;

public interface PermissionRequester {

    void requestPermissionsCompat(@NonNull String[] permissions, int requestCode);

    boolean shouldShowRationale(@NonNull String permission);

}
