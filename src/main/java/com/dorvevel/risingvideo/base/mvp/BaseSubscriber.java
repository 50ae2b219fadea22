/*
 * Reactive Streams subscriber that turns a server request into two callbacks. Each emitted
 * BaseResponse goes to onSuccess when its code is CODE_SUCCESS, and otherwise to onFailure with
 * the server's message and code. A stream error is mapped to a localized message plus either a
 * local code or an HTTP status; a 401 also logs the user out and opens the login screen. cancel
 * sets a flag that silences both paths and cancels the upstream Subscription.
 */
package com.dorvevel.risingvideo.base.mvp;

import android.content.Intent;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.ThisApp;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.module.account.LoginActivity;
import com.dorvevel.risingvideo.network.response.BaseResponse;
import com.dorvevel.risingvideo.utils.NetworkUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import retrofit2.HttpException;

/**
 * 网络请求回调基类
 */
public abstract class BaseSubscriber<T> implements Subscriber{

    /**
     * Negative local codes for failures where no usable HTTP reply arrived.
     */
    public static final int ERROR_UNKNOWN_NETWORK = -100;
    public static final int ERROR_NETWORK = -101;
    public static final int ERROR_TIMEOUT = -102;


    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_UNAUTHORIZED = 401;
    public static final int CODE_BAD_REQUEST = 400;
    public static final int CODE_UNKNOWN_ERROR = 999;

    /**
     * 网络响应成功回调
     */
    public abstract void onSuccess(T data, int code);

    /**
     * 网络响应失败回调
     */
    public abstract void onFailure(String error, int code);

    private Subscription subscription;

    private boolean canceled;

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(Object o) {
        // Unchecked cast: an item that is not a BaseResponse throws ClassCastException here.
        handleResponse((BaseResponse<T>) o);
    }

    @Override
    public void onError(Throwable e) {
        if (!canceled) {
            // Checked first, so while the device is offline every error, whatever its type,
            // reports ERROR_NETWORK with the no-connection text.
            if (!NetworkUtils.isNetworkConnected(ThisApp.getContext())) {
                // 无网络连接回调
                onFailure(ThisApp.getContext().getString(R.string.network_no_connection), ERROR_NETWORK);
            } else if (e instanceof ConnectException) {
                // 无网络连接回调
                onFailure(ThisApp.getContext().getString(R.string.network_no_connection), ERROR_NETWORK);
            } else if (e instanceof UnknownHostException) {
                // 未知站点请求无法连接回调
                onFailure(ThisApp.getContext().getString(R.string.network_unknown_server), ERROR_NETWORK);
            } else if (e instanceof SocketTimeoutException) {
                // 连接超时回调
                onFailure(ThisApp.getContext().getString(R.string.network_connection_timeout), ERROR_TIMEOUT);
            } else if (e instanceof HttpException) {
                switch (((HttpException) e).code()) {
                    case CODE_BAD_REQUEST:
                        // 参数错误回调
                        onFailure(ThisApp.getContext().getString(R.string.network_invalid_parameters), CODE_BAD_REQUEST);
                        break;
                    case CODE_UNAUTHORIZED:
                        // 无操作权限回调
                        onFailure(ThisApp.getContext().getString(R.string.network_no_authority), CODE_UNAUTHORIZED);
                        // 先移除登录状态，再跳转到登录界面
                        if (Constants.SessionState.userInfo != null) {
                            Constants.SessionState.userInfo.logout();
                        }
                        // onFailure has already run before the logout and this redirect. The
                        // intent starts from the application context, which is why
                        // FLAG_ACTIVITY_NEW_TASK is set.
                        Intent intent = new Intent(ThisApp.getContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ThisApp.getContext().startActivity(intent);
                        break;
                    case CODE_NOT_FOUND:
                        onFailure(ThisApp.getContext().getString(R.string.network_unknown_server), CODE_NOT_FOUND);
                        break;
                    // Any other status, for example 500, is reported as CODE_UNKNOWN_ERROR, 999,
                    // rather than as the status itself.
                    default:
                        // 其它情况回调
                        onFailure(ThisApp.getContext().getString(R.string.network_unknown_error), CODE_UNKNOWN_ERROR);
                }
            } else {
                // Unrecognized throwable: its own message, which may be null, is passed on with
                // ERROR_UNKNOWN_NETWORK.
                onFailure(e.getMessage(), ERROR_UNKNOWN_NETWORK);
            }
            e.printStackTrace();
        }
    }

    public void handleResponse(BaseResponse<T> response) {
        if (!canceled) {
            // Example: code 0 calls onSuccess(data, 0) with the data as received, possibly null;
            // code 1002 calls onFailure(msg, 1002).
            if (response.getCode() == CODE_SUCCESS) {
                onSuccess(response.getData(), response.getCode());
            } else {
                onFailure(response.getMsg(), response.getCode());
            }
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Subscription s) {
        subscription = s;
        canceled = false;
        // Requests unbounded demand, so upstream may emit without backpressure limits.
        s.request(Long.MAX_VALUE);
    }

    public void cancel() {
        canceled = true;
        // The null check lets cancel run before onSubscribe. In that case only the flag is set,
        // and onSubscribe resets it to false.
        if (subscription != null) subscription.cancel();
    }
}
