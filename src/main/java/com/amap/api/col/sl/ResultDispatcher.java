/*
 * Delivers search results from worker threads to listeners on the main thread. getInstance creates
 * one shared Handler bound to the main looper. Senders post Messages in which arg1 picks the
 * search family and what picks the result kind or carries the status code. obj holds either the
 * listener or a task class that pairs a listener with a result, and the Bundle or arg2 carries the
 * code and the parcelable result. handleMessage unpacks each family and calls the matching
 * listener method; the nested task classes are plain holders filled by the sender and read here.
 */
package com.amap.api.col.sl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.TruckRouteRestult;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.routepoisearch.RoutePOISearch;
import com.amap.api.services.traffic.TrafficStatusResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler用于实现消息调度，处理线程中的消息统一回调到主线程。
 */
public final class ResultDispatcher extends Handler {

    /**
     * Created lazily in getInstance and then reused for every message.
     */
    private static ResultDispatcher instance = null;

    /**
     * Binds to the looper of the thread that constructs it; getInstance uses it only when that
     * thread is the main thread.
     */
    ResultDispatcher() {
    }

    /**
     * Used when getInstance runs off the main thread, so that callbacks still reach the main
     * looper.
     */
    private ResultDispatcher(Looper looper) {
        super(looper);
    }

    /**
     * 获取消息调度单例
     */
    public synchronized static ResultDispatcher getInstance() {
        // Synchronizing on the class makes the null check and the creation one step, so concurrent
        // first callers share one instance.
        if (instance == null) {
            // myLooper is null on a thread without a looper, and such threads take the explicit
            // main-looper path.
            if (Looper.myLooper() != null
                    && Looper.myLooper() == Looper.getMainLooper()) {
                instance = new ResultDispatcher();
            } else {
                instance = new ResultDispatcher(Looper.getMainLooper());
            }
        }
        return instance;
    }

    /**
     * 处理消息队列,每个任务由一个线程先执行，请求到数据后，扔到主线程执行回调
     */
    @Override
    public final void handleMessage(Message msg) {
        // Any Throwable from a cast or a listener is logged here, so a failing callback never
        // propagates out of handleMessage.
        try {
            // arg1 values with no case are ignored, and what codes only have meaning inside their
            // arg1 group; e.g. what 104 is handled by both case 1 and case 17.
            switch (msg.arg1) {
            // Route family: obj is the OnRouteSearchListener itself, the code is the Bundle's
            // "errorCode" and the result its "result" parcelable; what 100 to 103 select bus,
            // drive, walk and ride.
            case 1: {
                if (msg.what == 100) {
                    RouteSearch.OnRouteSearchListener busListener = (RouteSearch.OnRouteSearchListener) msg.obj;
                    if (busListener != null) {
                        Bundle bundle = msg.getData();
                        // Without a Bundle the listener is not called at all, so a sender must
                        // attach one even for a failure.
                        if (bundle != null) {
                            int rCode = bundle.getInt("errorCode");
                            BusRouteResult busRouteResult = msg.getData()
                                    .getParcelable("result");
                            busListener.onBusRouteSearched(busRouteResult, rCode);
                        }
                    }
                } else if (msg.what == 101) {
                    RouteSearch.OnRouteSearchListener driverListener = (RouteSearch.OnRouteSearchListener) msg.obj;
                    if (driverListener != null) {
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            int rCode = bundle.getInt("errorCode");
                            DriveRouteResult driveRouteResult = msg.getData()
                                    .getParcelable("result");
                            driverListener.onDriveRouteSearched(driveRouteResult, rCode);
                        }
                    }
                } else if (msg.what == 102) {
                    RouteSearch.OnRouteSearchListener walkListener = (RouteSearch.OnRouteSearchListener) msg.obj;
                    if (walkListener != null) {
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            int rCode = bundle.getInt("errorCode");
                            WalkRouteResult walkRouteResult = msg.getData()
                                    .getParcelable("result");
                            walkListener.onWalkRouteSearched(walkRouteResult, rCode);
                        }
                    }
                } else if (msg.what == 103) {
                    RouteSearch.OnRouteSearchListener rideListener = (RouteSearch.OnRouteSearchListener) msg.obj;
                    if (rideListener != null) {
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            int rCode = bundle.getInt("errorCode");
                            RideRouteResult rideRouteResult = msg.getData()
                                    .getParcelable("result");
                            rideListener.onRideRouteSearched(rideRouteResult, rCode);
                        }
                    }
                } else if (msg.what == 104) {
                    RouteSearch.OnRouteSearchListener carListener = (RouteSearch.OnRouteSearchListener) msg.obj;
                    if (carListener != null) {
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            int rCode = bundle.getInt("errorCode");
                            RideRouteResult rideRouteResult = msg.getData()
                                    .getParcelable("result");
                            carListener.onRideRouteSearched(rideRouteResult, rCode);
                        }
                    }
                }

                break;
            }
            // Geocoding family: obj is a task holding listener and result, and the status code
            // comes from arg2 rather than a Bundle; what 201 calls onGeocodeSearched and 200 calls
            // onRegeocodeSearched.
            case 2: {
                if (msg.what == 201) {
                    GeocodeTask geocodetask = (GeocodeTask) msg.obj;
                    if (geocodetask != null) {
                        // The listener is read from the task, not from obj, and a null listener
                        // skips the call.
                        com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener lst = geocodetask.listener;
                        if (lst != null) {
                            lst.onGeocodeSearched(geocodetask.query, msg.arg2);
                        }
                    }
                } else if (msg.what == 200) {
                    RegeocodeTask regeocodetask = (RegeocodeTask) msg.obj;
                    if (regeocodetask != null) {
                        com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener lst = regeocodetask.listener;
                        if (lst != null) {
                            lst.onRegeocodeSearched(regeocodetask.query, msg.arg2);
                        }
                    }
                }
                break;
            }
            // Bus line family: what is both selector and status code; 1000 passes the task's
            // result, and any other value passes null with that value as the code.
            case 3: {
                // A null obj skips the callback entirely, even though what carries a code.
                BusLineResultTask result = (BusLineResultTask) msg.obj;
                if (result != null) {
                    com.amap.api.services.busline.BusLineSearch.OnBusLineSearchListener lst = result.listener;
                    if (lst != null) {
                        com.amap.api.services.busline.BusLineResult busLineResult = null;
                        if (msg.what == 1000) {
                            busLineResult = result.query;
                        }
                        lst.onBusLineSearched(busLineResult, msg.what);
                    }
                }
                break;
            }
            // District family: obj is the listener and only the "result" parcelable is delivered,
            // with no separate code.
            case 4: {
                com.amap.api.services.district.DistrictSearch.OnDistrictSearchListener lst = (com.amap.api.services.district.DistrictSearch.OnDistrictSearchListener) msg.obj;
                if (lst != null) {
                    // getData creates an empty Bundle when the message has none, so a missing
                    // result arrives as null instead of failing.
                    lst.onDistrictSearched((DistrictResult) msg.getData().getParcelable("result"));
                }
                break;
            }
            // Input tips: with what 1000 the list comes from the "result" entry; otherwise the
            // listener gets null with what as its code.
            case 5: {
                com.amap.api.services.help.Inputtips.InputtipsListener lst = (com.amap.api.services.help.Inputtips.InputtipsListener) msg.obj;
                if (lst != null) {
                    ArrayList tips = null;
                    if (msg.what == 1000) {
                        // getParcelableArrayList returns null when the key is absent, so the
                        // listener can still get null together with 1000.
                        tips = msg.getData().getParcelableArrayList("result");
                    }
                    lst.onGetInputtips(tips, msg.what);
                }
                break;
            }
            // POI family: what 600 delivers a search result and 602 a single PoiItem, each with
            // the Bundle's "errorCode".
            case 6: {
                if (msg.what == 600) {
                    PoiSearchTask poiSearchTask = (PoiSearchTask) msg.obj;
                    if (poiSearchTask != null) {
                        com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener lst = poiSearchTask.listener;
                        if (lst != null) {
                            Bundle bundle = msg.getData();
                            if (bundle != null) {
                                int rCode = bundle.getInt("errorCode");
                                lst.onPoiSearched(poiSearchTask.query, rCode);
                            }
                        }
                    }
                } else if (msg.what == 602) {
                    PoiItemTask poiItemTask = (PoiItemTask) msg.obj;
                    if (poiItemTask != null) {
                        com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener lst = poiItemTask.listener;
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            int rCode = bundle.getInt("errorCode");
                            lst.onPoiItemSearched(poiItemTask.poiItem, rCode);
                        }
                    }
                }
                break;
            }
            // Bus station family follows the bus line pattern: only what 1000 passes the result,
            // and what is the code.
            case 7: {
                BusLineQueryTask result = (BusLineQueryTask) msg.obj;
                if (result != null) {
                    com.amap.api.services.busline.BusStationSearch.OnBusStationSearchListener lst = result.listener;
                    if (lst != null) {
                        com.amap.api.services.busline.BusStationResult query = null;
                        if (msg.what == 1000) {
                            query = result.query;
                        }
                        lst.onBusStationSearched(query, msg.what);
                    }
                }
                break;
            }
            // Clearing user info: obj is a list of listeners, and each is told the code in what; a
            // null or empty list means no calls.
            case 8: {
                // The cast is unchecked, so a list of another type only fails when an element is
                // used, which the catch below logs.
                List<com.amap.api.services.nearby.NearbySearch.NearbyListener> aryLis = (List<com.amap.api.services.nearby.NearbySearch.NearbyListener>) msg.obj;
                if (aryLis != null && aryLis.size() != 0) {
                    for (com.amap.api.services.nearby.NearbySearch.NearbyListener busStation : aryLis) {
                        busStation.onUserInfoCleared(msg.what);
                    }
                }
                break;
            }
            // Nearby search: every listener in the task's list gets the same result, which is null
            // unless what is 1000.
            case 9: {
                NearbySearchTask nearbySearchTask = (NearbySearchTask) msg.obj;
                if (nearbySearchTask != null) {
                    List<com.amap.api.services.nearby.NearbySearch.NearbyListener> pois = nearbySearchTask.pois;
                    if (pois != null && pois.size() != 0) {
                        com.amap.api.services.nearby.NearbySearchResult cQuery = null;
                        if (msg.what == 1000) {
                            cQuery = nearbySearchTask.query;
                        }
                        for (com.amap.api.services.nearby.NearbySearch.NearbyListener poi : pois) {
                            poi.onNearbyInfoSearched(cQuery, msg.what);
                        }
                    }
                }
                break;
            }
            // Nearby upload works like case 8: each listed listener receives what as the upload
            // code.
            case 10: {
                List<com.amap.api.services.nearby.NearbySearch.NearbyListener> uploadLis = (List<com.amap.api.services.nearby.NearbySearch.NearbyListener>) msg.obj;
                if (uploadLis != null && uploadLis.size() != 0) {
                    for (com.amap.api.services.nearby.NearbySearch.NearbyListener busStation : uploadLis) {
                        busStation.onNearbyInfoUploaded(msg.what);
                    }
                }
                break;
            }
            // Share URLs: the code is in arg2 and the URL under "shareurlkey"; what 1100 to 1105
            // pick the location, bus route, walk route, driving route, navigation or POI callback,
            // and any other what calls nothing.
            case 11: {
                int rCode = msg.arg2;
                com.amap.api.services.share.ShareSearch.OnShareSearchListener lst = (com.amap.api.services.share.ShareSearch.OnShareSearchListener) msg.obj;
                String shareUrl = msg.getData().getString(
                        "shareurlkey");
                if (lst != null) {
                    switch (msg.what) {
                        case 1100:
                            lst.onLocationShareUrlSearched(shareUrl, rCode);
                            break;
                        case 1101:
                            lst.onBusRouteShareUrlSearched(shareUrl, rCode);
                            break;
                        case 1102:
                            lst.onWalkRouteShareUrlSearched(shareUrl, rCode);
                            break;
                        case 1103:
                            lst.onDrivingRouteShareUrlSearched(shareUrl, rCode);
                            break;
                        case 1104:
                            lst.onNaviShareUrlSearched(shareUrl, rCode);
                            break;
                        case 1105:
                            lst.onPoiShareUrlSearched(shareUrl, rCode);
                            break;
                    }
                }
                break;
            }
             // 云图检索
            case 12: {
                // What 700 delivers a search result and 701 one item detail, each with the code
                // from arg2.
                if (msg.what == 700) {
                    CloudSearchTask cloudSearchTask = (CloudSearchTask) msg.obj;
                    if (cloudSearchTask != null) {
                        cloudSearchTask.listener.onCloudSearched(cloudSearchTask.query,
                                msg.arg2);
                    }

                } else if (msg.what == 701) {
                    CloudDetailTask mCloudDetailTask = (CloudDetailTask) msg.obj;
                    if (mCloudDetailTask != null) {
                        mCloudDetailTask.listener.onCloudItemDetailSearched(mCloudDetailTask.detail,
                                msg.arg2);
                    }

                }
                break;
            }
            // Weather family: what 1301 is the forecast and 1302 live weather; both read the code
            // from the Bundle.
            case 13: {
                if (msg.what == 1301) {
                    WeatherForecastTask weatherForecastTask = (WeatherForecastTask) msg.obj;
                    if (weatherForecastTask != null) {
                        com.amap.api.services.weather.WeatherSearch.OnWeatherSearchListener lst = weatherForecastTask.listener;
                        if (lst != null) {
                            Bundle bundle = msg.getData();
                            if (bundle != null) {
                                int rCode = bundle.getInt("errorCode");
                                lst.onWeatherForecastSearched(weatherForecastTask.query, rCode);
                            }
                        }
                    }
                } else if (msg.what == 1302) {
                    WeatherQueryTask weatherQueryTask = (WeatherQueryTask) msg.obj;
                    if (weatherQueryTask != null) {
                        com.amap.api.services.weather.WeatherSearch.OnWeatherSearchListener lst = weatherQueryTask.listener;
                        if (lst != null) {
                            Bundle bundle = msg.getData();
                            if (bundle != null) {
                                int rCode = bundle.getInt("errorCode");
                                lst.onWeatherLiveSearched(weatherQueryTask.query, rCode);
                            }
                        }

                    }
                }
                break;
            }
            // Route POI search: the task supplies the listener and result, and the Bundle supplies
            // the code.
            case 14:{
                RoutePoiTask routePoiTask = (RoutePoiTask) msg.obj;
                if (routePoiTask != null) {
                    RoutePOISearch.OnRoutePOISearchListener lst = routePoiTask.listener;
                    if (lst != null) {
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            int rCode = bundle.getInt("errorCode");
                            lst.onRoutePoiSearched(routePoiTask.query, rCode);
                        }
                    }
                }
                break;
            }
            case 15: {//实时路况查询
                com.amap.api.services.traffic.TrafficSearch.OnTrafficSearchListener lst = (com.amap.api.services.traffic.TrafficSearch.OnTrafficSearchListener) msg.obj;
                if (lst != null) {
                    // What 300 and 301 are handled the same way, both ending in
                    // onRoadTrafficSearched with the Bundle's result and code.
                    if (msg.what == 300) {
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            int rCode = bundle.getInt("errorCode");
                            TrafficStatusResult trafficStatusResult = msg.getData()
                                    .getParcelable("result");
                            lst.onRoadTrafficSearched(trafficStatusResult, rCode);
                        }
                    }else if (msg.what == 301) {
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            int rCode = bundle.getInt("errorCode");
                            TrafficStatusResult trafficStatusResult = msg.getData()
                                    .getParcelable("result");
                            lst.onRoadTrafficSearched(trafficStatusResult, rCode);
                        }
                    }else if (msg.what == 302) {
                        msg.getData();
                    }
                }
                break;
            }
            case 16: {
                //距离测量
                DistanceSearch.OnDistanceSearchListener lst = (DistanceSearch.OnDistanceSearchListener)msg.obj;
                if (lst != null) {
                    // Only what 400 reaches the listener; the typed getParcelable call fixes the
                    // result type as DistanceResult.
                    if (msg.what == 400) {
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            int rCode = bundle.getInt("errorCode");
                            lst.onDistanceSearched(msg.getData().<DistanceResult>getParcelable("result"), rCode);
                        }
                    }
                }
                break;
            }
            case 17: {
                //货车算路
                RouteSearch.OnTruckRouteSearchListener driverListener = (RouteSearch.OnTruckRouteSearchListener) msg.obj;
                if (driverListener != null) {
                    // Only what 104 triggers the truck callback; other codes in this group are
                    // dropped.
                    if(msg.what == 104){
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            int rCode = bundle.getInt("errorCode");
                            TruckRouteRestult truckRouteRestult = msg.getData()
                                    .getParcelable("result");
                            driverListener.onTruckRouteSearched(truckRouteRestult, rCode);
                        }
                    }
                }
                break;
            }
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, "MessageHandler", "handleMessage");
        }

    }

    /**
     * 公交查询 公交路线查询任务。
     */
    public static final class BusLineResultTask {
        /**
         * Filled by the sender of an arg1 3 message; query holds the BusLineResult that is handed
         * to the listener when what is 1000.
         */
        public com.amap.api.services.busline.BusLineSearch.OnBusLineSearchListener listener;
        public com.amap.api.services.busline.BusLineResult query;
    }

      // 云图检索任务。
    public static final class CloudSearchTask {
        /**
         * Sent with arg1 12 and what 700; the listener receives query with the code from arg2.
         */
        public com.amap.api.services.cloud.CloudSearch.OnCloudSearchListener listener;
        public com.amap.api.services.cloud.CloudResult query;
    }

     // 云图Id检索任务
    public static final class CloudDetailTask {
        /**
         * Sent with arg1 12 and what 701; detail is the item handed to onCloudItemDetailSearched.
         */
        public com.amap.api.services.cloud.CloudSearch.OnCloudSearchListener listener;
        public com.amap.api.services.cloud.CloudItemDetail detail;
    }

     //地理编码查询任务
    public static final class GeocodeTask {
        /**
         * Carried by arg1 2 with what 201; query is the GeocodeResult passed on with arg2 as the
         * code.
         */
        public com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener listener;
        public com.amap.api.services.geocoder.GeocodeResult query;
    }

    /**
     * 公交查询任务
     */
    public static final class BusLineQueryTask {
        /**
         * Carried by arg1 7; query reaches the listener only when what is 1000.
         */
        public com.amap.api.services.busline.BusStationSearch.OnBusStationSearchListener listener;
        public com.amap.api.services.busline.BusStationResult query;
    }

     //逆地理编码查询任务
    public static final class RegeocodeTask {
        /**
         * Carried by arg1 2 with what 200; query is the RegeocodeResult given to
         * onRegeocodeSearched.
         */
        public com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener listener;
        public com.amap.api.services.geocoder.RegeocodeResult query;
    }

     //周边查询任务
    public static final class NearbySearchTask {
        /**
         * Carried by arg1 9; unlike the other tasks it holds a list of listeners, and all of them
         * are given the same query.
         */
        public com.amap.api.services.nearby.NearbySearchResult query;
        public List<com.amap.api.services.nearby.NearbySearch.NearbyListener> pois;
    }

    /*
    路线规划搜索任务
     */
    public static final class RoutePoiTask {
        /**
         * Carried by arg1 14; the code travels in the Bundle, not in this holder.
         */
        public RoutePOISearch.OnRoutePOISearchListener listener;
        public com.amap.api.services.routepoisearch.RoutePOISearchResult query;
    }

     //POI详情查询任务
    public static final class PoiItemTask {
        /**
         * Carried by arg1 6 with what 602; poiItem is the single item passed to onPoiItemSearched.
         */
        public PoiItem poiItem;
        public com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener listener;
    }

    /**
     * poi搜索任务
     */
    public static final class PoiSearchTask {
        /**
         * Carried by arg1 6 with what 600; query is the PoiResult passed to onPoiSearched.
         */
        public com.amap.api.services.poisearch.PoiResult query;
        public com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener listener;
    }

    /**
     * 天气搜索任务
     */
    public static final class WeatherQueryTask {
        /**
         * Carried by arg1 13 with what 1302, for live weather.
         */
        public com.amap.api.services.weather.LocalWeatherLiveResult query;
        public com.amap.api.services.weather.WeatherSearch.OnWeatherSearchListener listener;
    }

     //天气预报搜索任务
    public static final class WeatherForecastTask {
        /**
         * Carried by arg1 13 with what 1301, for the forecast.
         */
        public com.amap.api.services.weather.LocalWeatherForecastResult query;
        public com.amap.api.services.weather.WeatherSearch.OnWeatherSearchListener listener;
    }
}
