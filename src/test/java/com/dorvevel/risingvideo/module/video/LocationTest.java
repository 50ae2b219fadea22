/*
 * Tests the place picker screen against a faked device location, once with GPS enabled and once
 * with it disabled. device grants the location, storage and phone-state permissions, switches the
 * GPS provider on or off and pushes a fixed fix. It runs before the activity is built so the
 * screen sees that state when it starts. Nearby places arrive in pages, and tapping a row returns
 * the chosen place as the "poi" extra of the result.
 */
package com.dorvevel.risingvideo.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.dorvevel.risingvideo.AppTestSupport;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationTest extends AppTestSupport {

    private static void device(boolean gpsOn) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        shadowOf(manager).simulateLocation(fix);
    }

    @Test
    public void picksANearbyPlacePageByPage() {
        device(true);
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        CommonPagerRecyclerView list = (CommonPagerRecyclerView) activity.findViewById(R.id.rv_location);
        // The first page holds ten places, with 人民广场 first and more pages available.
        waitFor(() -> list.getAdapter().countItems() == 10);
        assertEquals("人民广场", ((PoiItem) list.getAdapter().getItems().get(0)).getTitle());
        assertTrue(list.getAdapter().hasMore());
        RecyclerView rv = list.getRecyclerView();
        // Robolectric performs no real layout, so measuring and laying out at 1080x1920 is what
        // creates child views to click.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        ((com.dorvevel.risingvideo.module.common.presenter.LocationPresenter) activity.getPresenter()).searchNearby(activity, 2);
        waitFor(() -> list.getAdapter().countItems() == 12);
        // Laid out again after the adapter changed, so the children match the current data.
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        PoiItem picked = shadowOf(activity).getResultIntent().getParcelableExtra("poi");
        assertEquals("人民广场", picked.getTitle());
    }

    @Test
    public void needsGpsAndCanClearThePlace() {
        device(false);
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        // With GPS off the screen shows this toast as soon as it starts.
        assertEquals("请打开GPS定位", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_clear).performClick();
        assertTrue(activity.isFinishing());
        // Clearing finishes the screen with a result whose poi extra is null.
        assertNull(shadowOf(activity).getResultIntent().getParcelableExtra("poi"));
    }
}
