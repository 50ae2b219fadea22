// Stand-in for Aliyun's VOD service endpoints, shared by the player, downloader and upload
// stand-ins: the service is stubs/server's /vod paths at the address of the system property
// "risingvideo.server" (Aliyun's own host when it is unset). Requests go through the SDK's
// QupaiHttpFinal client; replies are {code, msg, data} with code 0 for success.
package com.aliyun.vod.common;

import com.aliyun.vod.common.httpfinal.QupaiHttpFinal;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class VodServer {
    /** Code of an expired or unknown STS token, as the player reports it. */
    public static final int ERROR_AUTH_EXPIRED = 4002;
    public static final int ERROR_NETWORK = 4004;

    public static String url(String path) {
        String server = System.getProperty("risingvideo.server", "https://vod.cn-shanghai.aliyuncs.com");
        return server + "/vod/" + path;
    }

    /**
     * GETs a /vod path and returns its data object; throws VodException with the service's code.
     */
    public static JSONObject get(String path) throws VodException {
        Request request = new Request.Builder().url(url(path)).build();
        try (Response response = QupaiHttpFinal.getInstance().getOkHttpClient().newCall(request).execute()) {
            JSONObject body = new JSONObject(response.body().string());
            int code = body.optInt("code", -1);
            if (code != 0) {
                throw new VodException(code, body.optString("msg"));
            }
            return body.optJSONObject("data");
        } catch (IOException | JSONException e) {
            throw new VodException(ERROR_NETWORK, String.valueOf(e.getMessage()));
        }
    }

    public static class VodException extends Exception {
        public final int code;

        public VodException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
