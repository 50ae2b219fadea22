/*
 * Gets the device location through LocationHelper after checking GPS and requesting permissions.
 * The last fix is cached in static fields shared by every instance. searchNearby later runs nearby
 * POI searches from that fix, so it depends on an earlier successful locate. Results reach the
 * view through onLocated and showMessage, or through the helper's own calls to the view.
 */
package com.dorvevel.risingvideo.module.common.presenter;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.ThisApp;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.common.view.LocationView;
import com.dorvevel.risingvideo.utils.DialogUtil;
import com.dorvevel.risingvideo.utils.LocationHelper;
import com.dorvevel.risingvideo.utils.permission.Permission;
import com.dorvevel.risingvideo.utils.permission.PermissionCallback;
import com.dorvevel.risingvideo.utils.permission.PermissionManager;
import com.dorvevel.risingvideo.utils.permission.PermissionRequester;

import java.util.List;

public class LocationPresenter extends BasePresenter<LocationView> {

    /**
     * Set when a new location request starts, not when its fix arrives, so a request at time t
     * makes a cached fix reusable until t plus 60000 ms.
     */
    private static long lastLocationTime;
    /**
     * Static, so a fix obtained by one presenter is reused by every other one.
     */
    private static AMapLocation lastLocation;

    public void locate(final PermissionRequester requester) {
        view.showLoading(R.string.waiting);
        // The requester must be an Activity; any other type fails this cast with a
        // ClassCastException.
        final Activity activity = (Activity) requester;
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off the user gets a message, and no permissions are requested.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            view.dismissLoading();
            view.showMessage(activity.getString(R.string.video_publish_gps_off));
            return;
        }
        // Reuse the cached location if it was obtained within the last minute
        if (lastLocation != null && System.currentTimeMillis() - lastLocationTime <= 60000) {
            view.dismissLoading();
            view.onLocated();
            return;
        } else {
            // The cache is cleared and the time is stamped before requesting, so a failed request
            // leaves no stale fix behind.
            lastLocation = null;
            lastLocationTime = System.currentTimeMillis();
        }
        // Joins three permission names with commas for the explanation dialog.
        final String permissionMessage = activity.getString(R.string.permission_location) + "," +
                activity.getString(R.string.permission_storage) + "," + activity.getString(R.string.permission_phone_state);
        PermissionManager.getInstance().requestPermissions(requester, new PermissionCallback() {
            @Override
            public void onRequestResult(boolean granted) {
                // Uses the application context; a non-null fix is cached for reuse by
                // searchNearby, and otherwise the helper's message is shown.
                LocationHelper.getInstance(ThisApp.getContext()).requestLocation(new LocationHelper.LocationCallback() {
                    @Override
                    public void onLocationResult(AMapLocation location, String message) {
                        if (location != null) {
                            lastLocation = location;
                            view.dismissLoading();
                            view.onLocated();
                        } else {
                            view.dismissLoading();
                            view.showMessage(message);
                        }
                    }
                });
            }

            @Override
            public void onPermissionsGranted(List<String> permissions) {
                view.dismissLoading();
                view.showMessage(activity.getString(R.string.permission_denied));
                DialogUtil.showPermissionDialog(permissionMessage);
            }

            @Override
            public void onPermissionsDenied(List<String> denied, List<String> granted) {
                view.dismissLoading();
                view.showMessage(activity.getString(R.string.permission_denied));
                DialogUtil.showPermissionDialog(permissionMessage);
            }
        }, Permission.LOCATION_COARSE, Permission.LOCATION_FINE, Permission.STORAGE_READ, Permission.STORAGE_WRITE, Permission.PHONE_READ_PHONE_STATE);
    }

    /**
     * Does nothing until a fix is cached. Only seqId 1 shows the loading indicator, and results go
     * straight to the view passed to the helper.
     */
    public void searchNearby(Context context, int seqId) {
        if (lastLocation != null) {
            if (seqId == 1) {
                view.showLoading(R.string.waiting);
            }
            LocationHelper.getInstance(context).searchNearbyPois(lastLocation, seqId, view);
        }
    }
}
