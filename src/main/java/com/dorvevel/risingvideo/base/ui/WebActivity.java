/*
 * Shows either an HTML string or a URL in MyWebView, chosen by the "type" and "data" extras, with
 * an optional title bar. A WebViewClient keeps every navigation inside the view and records the
 * last finished URL in currentUrl. When the main page fails, the client swaps the web view for an
 * ErrorView whose retry button reloads that URL, falling back to data. Back presses walk the web
 * history before leaving the screen.
 */
package com.dorvevel.risingvideo.base.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.ErrorView;
import com.dorvevel.risingvideo.base.ui.widget.MyWebView;
import com.dorvevel.risingvideo.utils.NetworkUtils;

public class WebActivity extends BaseActivity {

    @BindView(R.id.wb_web)
    MyWebView mWebView;

    @BindView(R.id.v_error)
    ErrorView mErrorView;

    /**
     * Raw "data" extra: HTML markup or a URL, depending on type.
     */
    private String data;
    /**
     * URL of the last page that finished loading, or null until the first page finishes. It
     * filters errors and is the reload target.
     */
    protected String currentUrl;
    /**
     * Set in onDestroy so that WebView callbacks arriving afterwards do nothing.
     */
    private boolean destroyed;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected boolean isLoginTracked() {
        return false;
    }

    @Override
    public void initViews() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                currentUrl = url;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps every link inside this view.
                view.loadUrl(url);
                return true;
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (destroyed) return;
                // Only main-frame failures count, and only while no page has finished yet or when
                // the failure is for the page that finished last; errors for other URLs are
                // ignored.
                if (request.isForMainFrame()) {
                    String failingUrl = request.getUrl().toString();
                    if (currentUrl == null || failingUrl.equals(currentUrl))
                        showError(errorResponse.getStatusCode());
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (destroyed) return;
                if (request.isForMainFrame()) {
                    String failingUrl = request.getUrl().toString();
                    if (currentUrl == null || failingUrl.equals(currentUrl))
                        showError(error.getErrorCode());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (destroyed) return;
                if (failingUrl.equals(view.getUrl()) && (currentUrl == null || failingUrl.equals(currentUrl)))
                    showError(errorCode);
            }
        });
        // Methods on this activity marked @JavascriptInterface become callable from page scripts
        // as window.android.
        mWebView.addJavascriptInterface(this, "android");
        loadContent();
    }

    private void loadContent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("title");
            String type = bundle.getString("type");
            data = bundle.getString("data");

            // The title bar is shown unless "hasTitle" is explicitly false.
            if (bundle.getBoolean("hasTitle", true)) {
                setTitleAction(R.mipmap.ic_arrow_left, title);
            } else {
                findViewById(R.id.title_layout).setVisibility(View.GONE);
            }

            // Any other type loads nothing.
            if ("html".equals(type)) {
                mWebView.loadHtml(data);
            } else if ("url".equals(type)) {
                mWebView.loadUrl(currentUrl != null ? currentUrl : data);
            }
        }
    }

    private void showError(int errorCode) {
        // Without a connection, the no-connection text is shown instead of the numeric code.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            mErrorView.setMessage(getString(R.string.network_no_connection));
        } else {
            mErrorView.setMessage("出错啦，" + errorCode);
        }
        mErrorView.setOnActionClickListener(new ErrorView.OnActionClickListener() {
            @Override
            public void onActionClick() {
                mErrorView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl(currentUrl != null ? currentUrl : data);
            }
        });
        mWebView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // History is cleared before the activity closes.
            mWebView.clearHistory();
            super.onBackPressed();
        }
    }

    @JavascriptInterface
    public void share(String json) {

    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
