/*
 * Wraps the location client as a process-wide singleton that takes a single fix per request. It
 * passes that fix, with an error message or null, to the callback given in the latest
 * requestLocation call. searchNearbyPois takes such a location and queries points of interest
 * around it asynchronously, page by page. It reports either the items and page count or a failure
 * message to a LocationView. The Context from the first getInstance call is kept and used both for
 * the client and for string resources.
 */
package com.dorvevel.risingvideo.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.module.common.view.LocationView;

/**
 * Helper class for locating and searching POIs.
 */
public class LocationHelper {
    private static LocationHelper instance;

    private Context context;
    private AMapLocationClient locationClient;
    /**
     * Replaced on every requestLocation, so only the most recent caller receives the next result.
     */
    private LocationCallback callback;

    private LocationHelper(Context context) {
        this.context = context;

        locationClient = new AMapLocationClient(context);
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        clientOption.setOnceLocation(true); // Stop location after one single location.
        locationClient.setLocationOption(clientOption);
        // Set listener to the client.
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // A null location keeps this generic failure text; a non-null one gets null on
                // success or the client's own error text otherwise.
                String errorText = context.getResources().getString(R.string.video_publish_location_failed);
                if(location != null) {
                    // Error code 0 means success.
                    errorText = (location.getErrorCode() == 0 ? null : location.getErrorInfo());
                }
                if(callback != null) {
                    callback.onLocationResult(location, errorText);
                }
            }
        });
    }

    /**
     * Double-checked creation under the class lock; later calls ignore their context argument and
     * return the first instance.
     */
    public static LocationHelper getInstance(Context context) {
        if(instance == null) {
            synchronized (LocationHelper.class) {
                if(instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Call Amap location service.
     * @param callback callback to handle AMapLocation
     */
    public void requestLocation(LocationCallback callback) {
        // A client that is still running is stopped before starting, so each call begins a new
        // single-fix request.
        this.callback = callback;
        if(locationClient != null) {
            if(locationClient.isStarted()) {
                locationClient.stopLocation();
            }
            locationClient.startLocation();
        }
    }

    /**
     * Does nothing for a null location, so the view is not notified at all. Otherwise it searches
     * all categories with an empty keyword, 10 items per page, within a radius of 1000 around the
     * fix. The page is passed back so the view can place the results.
     */
    public void searchNearbyPois(AMapLocation location, final int page, final LocationView view) {
        if (location != null) {
            PoiSearch.Query searchQuery = new PoiSearch.Query("", "", "");
            searchQuery.setPageSize(10);
            searchQuery.setPageNum(page);

            PoiSearch poiSearch = new PoiSearch(context, searchQuery);
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(
                    location.getLatitude(), location.getLongitude())
                    , 1000));
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int errorCode) {
                    // Success needs the success code and a non-null item list; any other outcome
                    // shows the failure text with a page count of 0.
                    if (errorCode == AMapException.CODE_AMAP_SUCCESS && poiResult != null && poiResult.getPois() != null) {
                        int pageCount = poiResult.getPageCount();
                        if(view != null) {
                            view.showPoiItems(page, pageCount, poiResult.getPois());
                        }
                    } else {
                        if(view != null) {
                            view.showAddress(page, 0, context.getResources().getString(R.string.video_publish_location_poi_failed));
                        }
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int errorCode) {
                }
            });
            // Returns at once; onPoiSearched runs when the search completes.
            poiSearch.searchPOIAsyn();
        }
    }

    public interface LocationCallback {
        void onLocationResult(AMapLocation location, String errorMessage);
    }
}
