/*
 * Builds one shared OkHttp client and Retrofit ApiService, created on the first getInstance or
 * getApiService call. Every request goes through CookieInterceptor. It attaches the session cookie
 * saved in preferences and, when a reply sets cookies, saves their name=value pairs to preferences
 * and to Constants.SessionState. Replies are parsed with Gson, and the RxJava 2 call adapter lets
 * ApiService methods return Rx types.
 */
package com.dorvevel.risingvideo.network;

import android.text.TextUtils;

import com.dorvevel.risingvideo.api.ApiConstants;
import com.dorvevel.risingvideo.api.ApiService;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.utils.PreferenceHelper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求客户端：Retrofit + OkHttp，登录Cookie保存在PreferenceHelper的"Cookie"中
 */
public class RetrofitClient {

    private static final String COOKIE = "Cookie";

    private static RetrofitClient instance;

    private final OkHttpClient client;
    private final ApiService apiService;

    private RetrofitClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(Constants.CacheConfig.CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(Constants.CacheConfig.READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new CookieInterceptor())
                .build();
        apiService = new Retrofit.Builder()
                .baseUrl(ApiConstants.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * synchronized, so two threads calling at the same moment cannot each build their own client.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public static ApiService getApiService() {
        return getInstance().apiService;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Sends the stored cookie with each request and stores the one a reply sets.
     */
    static class CookieInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String cookie = PreferenceHelper.getInstance().getString(COOKIE);
            // When no cookie is stored, the request is sent without a Cookie header.
            if (!TextUtils.isEmpty(cookie)) {
                request = request.newBuilder().header(COOKIE, cookie).build();
            }
            Response response = chain.proceed(request);
            List<String> setCookies = response.headers("Set-Cookie");
            if (!setCookies.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (String setCookie : setCookies) {
                    if (sb.length() > 0) {
                        sb.append("; ");
                    }
                    // Keeps only the name=value part before the first semicolon and drops the
                    // attributes: "sid=abc; Path=/; HttpOnly" becomes "sid=abc". Pairs are joined
                    // with "; ", which is the Cookie header format.
                    sb.append(setCookie.split(";", 2)[0]);
                }
                // The new value replaces the stored cookie entirely, so a cookie from an earlier
                // reply that this reply does not repeat is lost.
                PreferenceHelper.getInstance().putString(COOKIE, sb.toString());
                Constants.SessionState.cookie = sb.toString();
            }
            return response;
        }
    }
}
