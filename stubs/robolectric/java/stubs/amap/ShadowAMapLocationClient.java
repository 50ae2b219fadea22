// Stand-in for AMap's positioning (a Robolectric shadow, registered in robolectric.properties):
// AMap's fix needs a device and AMap's servers, so the fix comes from Android's LocationManager on
// the host: its last known GPS (or network) location, or error code 12 when there is none. Like
// the SDK, the result is delivered to the listener on the main thread.
package stubs.amap;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {
    static final int ERROR_NO_FIX = 12;

    private Context context;
    private AMapLocationListener listener;
    private boolean started;

    @Implementation
    protected void __constructor__(Context context) {
        this.context = context;
    }

    /**
     * The option is ignored in this stub, unlike AMap, which applies its interval and once-only
     * setting; here every start gives one result.
     */
    @Implementation
    protected void setLocationOption(AMapLocationClientOption option) {
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected boolean isStarted() {
        return started;
    }

    @Implementation
    protected void stopLocation() {
        started = false;
    }

    @Implementation
    protected void startLocation() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        final AMapLocation location;
        if (fix != null) {
            location = new AMapLocation(fix);
            location.setErrorCode(0);
        } else {
            location = new AMapLocation(LocationManager.GPS_PROVIDER);
            location.setErrorCode(ERROR_NO_FIX);
            location.setErrorInfo("no location fix");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A once-only request stops after its one result.
                started = false;
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
