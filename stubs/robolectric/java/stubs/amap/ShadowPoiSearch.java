// Stand-in for AMap's POI search (a Robolectric shadow, registered in robolectric.properties): the
// search needs AMap's servers, so POIs come from pois.json beside this file. A nearby search keeps
// those within the bound's radius of its centre, nearest first, and pages them by the query's page
// size and number (from 1); the result goes to the listener on the main thread with code 1000.
package stubs.amap;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PoiSearch.class)
public class ShadowPoiSearch {
    static final int SUCCESS = 1000;

    private PoiSearch.Query query;
    private PoiSearch.SearchBound bound;
    private PoiSearch.OnPoiSearchListener listener;

    @Implementation
    protected void __constructor__(Context context, PoiSearch.Query query) {
        this.query = query;
    }

    @Implementation
    protected void setBound(PoiSearch.SearchBound bound) {
        this.bound = bound;
    }

    @Implementation
    protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
        this.listener = listener;
    }

    private static float distance(LatLonPoint a, LatLonPoint b) {
        float[] out = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), out);
        return out[0];
    }

    /**
     * This stub searches only by the bound and ignores the query's keywords and type, unlike AMap,
     * which filters by them.
     */
    @Implementation
    protected void searchPOIAsyn() {
        final LatLonPoint center = bound.getCenter();
        List<PoiItem> near = new ArrayList<>();
        JsonArray all = new JsonParser().parse(new InputStreamReader(
                ShadowPoiSearch.class.getResourceAsStream("pois.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement e : all) {
            JsonObject poi = e.getAsJsonObject();
            LatLonPoint point = new LatLonPoint(poi.get("lat").getAsDouble(), poi.get("lon").getAsDouble());
            if (distance(center, point) <= bound.getRange()) {
                near.add(new PoiItem(poi.get("id").getAsString(), point, poi.get("title").getAsString(),
                        poi.get("snippet").getAsString()));
            }
        }
        near.sort(new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Float.compare(distance(center, a.getLatLonPoint()), distance(center, b.getLatLonPoint()));
            }
        });
        int size = query.getPageSize();
        int from = Math.max(0, (query.getPageNum() - 1) * size);
        ArrayList<PoiItem> page = new ArrayList<>(near.subList(Math.min(from, near.size()), Math.min(from + size, near.size())));
        // The result counts its pages from the page size and the number of POIs found.
        final PoiResult result = PoiResult.createPagedResult(query, bound, null, null, size, near.size(), page);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(result, SUCCESS);
            }
        });
    }
}
