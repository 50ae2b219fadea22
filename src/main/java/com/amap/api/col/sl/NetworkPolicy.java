/*
 * Allows an upload only while there is a connected active network. It ends a condition chain and
 * sets the upload size limit.
 */
package com.amap.api.col.sl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Uploads only while the device is online, up to 512 KB at a time.
 */
final class NetworkPolicy extends TrafficQuota {

    /**
     * 512 × 1024 = 524288 bytes.
     */
    private static final int QUOTA = 512 * 1024;

    private final Context context;

    NetworkPolicy(Context context) {
        super(null);
        this.context = context;
    }

    @Override
    protected boolean allows() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both block the upload.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    int getQuota() {
        return QUOTA;
    }
}
