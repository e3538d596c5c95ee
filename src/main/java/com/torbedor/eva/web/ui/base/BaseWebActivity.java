/*
 * Hosts a web page in an Android WebView screen with a header bar, a progress bar and state views
 * for loading, content and retry. onCreate reads the page URL, title, header flag and optional
 * POST body from the launching Intent, builds the views, wires the chrome and page clients, sets a
 * cookie for the URL and starts the load. The page client flips between success and retry views
 * using the shared loadOk flag, which every load or reload sets to true first. On each resume the
 * stored login state and user id are compared with the provider's current ones, and a change
 * clears cookies and reloads the page.
 */
package com.torbedor.eva.web.ui.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.android.monitor.webview.WebViewMonitorHelper;
import com.bytedance.android.monitor.webview.WebViewMonitorWebViewClient;
import com.torbedor.app.net.api.HttpKt;
import com.torbedor.eva.web.ui.view.WebProgress;
import com.torbedor.utils.LOG;

import java.net.URLEncoder;
import java.util.HashMap;

import app.device.AppUtil;
import app.device.ToastUtil;

import res.IdRes;
import res.LayoutRes;

import app.author.WebProviders;

import web.jsbridge.WebMessageListener;

import app.webview2.TitleChromeClient;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Subclasses can add behaviour through the empty hooks addJavascriptInterface, onBeforeFinish,
 * onUrlLoading and onTitleChanged.
 */
public abstract class BaseWebActivity extends BaseStateActivity implements View.OnClickListener {
    public BaseWebView webView;
    protected RelativeLayout rootLayout;
    protected RelativeLayout contentLayout;
    protected WebProgress progressBar;
    protected View headerView;
    protected TextView titleView;
    protected View backButton;
    protected boolean created = false;
    /**
     * Set to true before each load; only the legacy onReceivedError overload sets it back to
     * false, and onPageFinished reads it to choose the success or retry view.
     */
    boolean loadOk = false;
    boolean titleOk = false;
    /**
     * When true, back handling ignores WebView history and leaves the screen.
     */
    protected boolean disableGoBack = false;
    /**
     * A non-empty value makes reloadHtml send the URL as a POST with this body instead of a GET.
     */
    protected String postData;
    protected String url;
    protected String webTitle;
    protected String webUrl;
    protected String title;
    protected boolean headerVisible;
    /**
     * Login state seen at creation or at the last detected change, compared on each resume by
     * checkLoginChanged.
     */
    private boolean loginStatus = false;
    public String userId = "";
    private boolean userVisible = false;

    /**
     * Reports whether the screen sits between onResume and onPause.
     */
    public boolean getUserVisible() {
        return userVisible;
    }

    public interface WebPageVisibleListener {
        void onUserVisibleChanged(boolean visible);
    }

    private WebPageVisibleListener visibleListener;

    public void setOnWebPageVisibleChangedListener(WebPageVisibleListener listener) {
        this.visibleListener = listener;
    }

    /**
     * Must run after readIntent so the title extra is available, and after initViews because the
     * state views are attached to contentLayout.
     */
    protected void setupJsBridge() {
        if (titleView != null) {
            titleView.setText(title);
        }
        // 加上js的bridge 调用写法
        webView.addJavascriptInterface(new WebMessageListener() {
            @android.webkit.JavascriptInterface
            @Override
            public void messageFromWeb(Object message) {
                if (!TextUtils.isEmpty((CharSequence) message)) {
                }
            }
        }, "jsBridgeOperator");
        // Remote debugging of page contents is enabled only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        initStateView(contentLayout);
    }

    private void initViews() {
        rootLayout = findViewById(IdRes.root);
        contentLayout = findViewById(IdRes.content);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // An existing WebView is kept only if it was created for the same context as the root
        // layout; otherwise a new one replaces it.
        if (webView == null || webView.ownerContext != rootLayout.getContext()) {
            webView = new BaseWebView(rootLayout.getContext());
        }
        // Index 0 puts the WebView first among contentLayout's children, so later children draw
        // above it.
        contentLayout.addView(webView, 0, layoutParams);
        headerView = findViewById(IdRes.header);
        titleView = findViewById(IdRes.title);
        // The back button is looked up inside the header, and its clicks reach onClick below.
        backButton = headerView.findViewById(IdRes.back);
        backButton.setOnClickListener(this);
        progressBar = findViewById(IdRes.webProgress);
        progressBar.setColor("#FFEB90", "#FFEB90");

    }

    /**
     * Extras read are url, title, showHeader (false when absent) and postData; with no Intent the
     * fields keep their prior values.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            headerVisible = intent.getBooleanExtra("showHeader", false);
            postData = intent.getStringExtra("postData");
        }
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    protected void addJavascriptInterface() {
    }

    /**
     * Handles page titles, load progress and JavaScript alerts for the WebView.
     */
    private class WebChromeHandler extends TitleChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleOk = true;
            // Below API 23, a title containing 404, 500 or Error is treated as a failed page; from
            // API 23 on, any received title counts as success.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    titleOk = false;
                }
            }
            webTitle = title;
            // An empty title passed in falls back to the WebView's own current title.
            if (TextUtils.isEmpty(title)) {
                if (view != null) {
                    webTitle = view.getTitle();
                }
            }

            if (view != null) {
                webUrl = view.getUrl();
                onTitleChanged(webUrl);
            }
            // Title text is posted to the UI thread before being written into the header.
            setTitleOnUiThread(webTitle);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            setWebProgress(newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert is shown as a native dialog that is not cancelable; its key listener
            // consumes every key, back included, so only the positive button closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message)
                    .setPositiveButton("确定", null);
            builder.setOnKeyListener((dialog, keyCode, event) -> {return true;});
            builder.setCancelable(false);
            builder.create().show();

            // The JavaScript alert is confirmed at once, so the page continues without waiting for
            // the dialog; returning true tells the WebView the alert was handled here.
            result.confirm();
            return true;
        }

    }

    /**
     * Returning true consumes the long press so the WebView's default long-press handling does not
     * run.
     */
    private static boolean consumeLongClick(View view) {
        return true;
    }

    /**
     * Follows page loading to drive the progress bar and the success or retry views.
     */
    private class PageLoadClient extends WebViewMonitorWebViewClient {

        @Override
        @TargetApi(23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadOk = false;
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * Picks the result view from loadOk, then hides the progress bar; onPageStarted shows it
         * again for the next page.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (loadOk) {
                setUILoadSuccess();
            } else {
                setUILoadFailed();
            }
            hideWebProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LOG.E("BaseWebActivity", "shouldOverrideUrlLoading() : " + url);
            // The subclass hook sees every URL, including ones blocked below.
            onUrlLoading(view, url);
            // Any URL containing author/login is not loaded: a toast is shown and returning true
            // cancels the navigation.
            if(!TextUtils.isEmpty(url) && url.contains("author/login")){
                ToastUtil.showShort("需要登录");
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showWebProgress();
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            try {
                finish();
            } catch (Exception e) {
                LOG.E("BaseWebActivity", e.getMessage());
            }
            return true;
        }

    }

    public void hideWebProgress() {
        if (progressBar != null) {
            progressBar.hide();
        }
    }

    /**
     * Besides the bar, the state view also switches to its loading view.
     */
    public void showWebProgress() {
        if (progressBar != null) {
            progressBar.show();
        }
        showStateViewLoading();
    }

    public void setWebProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void setUILoadSuccess() {
        webView.setVisibility(View.VISIBLE);
        showStateViewContent();
    }

    /**
     * The retry view is shown and the WebView hidden; a retry click calls stateViewOnRetryClick,
     * which loads the page again.
     */
    public void setUILoadFailed() {
        showStateViewRetry();
        webView.setVisibility(View.INVISIBLE);
    }

    public void setUILoading() {
        showStateViewLoading();
    }


    @Override
    public void onBackPressed() {
        // With back history available (and not disabled) back navigates inside the page; otherwise
        // the activity's normal back handling runs.
        if (needGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void goBackIfNeed() {
        // Safe to call from any thread because the work is posted to the UI thread.
        runOnUiThread(() -> goBackOrFinish());
    }

    private void goBackOrFinish() {
        if (needGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * After a load that has not failed, back is delegated to the page's WX_GO_BACK JavaScript
     * function; otherwise the screen closes.
     */
    public void back() {
        if (loadOk) {
            webView.loadUrl("javascript:WX_GO_BACK()");
        } else {
            finish();
        }
    }

    public boolean needGoBack() {
        if (disableGoBack) {
            return false;
        }
        return webView.canGoBack();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.back) {
            onBackPressed();
        }
    }

    /**
     * Order matters: views exist before the bridge and clients are set, login state and user id
     * are stored as the baseline for checkLoginChanged, and the cookie is set before reloadHtml
     * issues the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        created = true;
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.webActivity);
        initViews();
        readIntent();
        setupJsBridge();
        setupWebView();
        addJavascriptInterface();
        loginStatus = WebProviders.webProvider().isLogin();
        try {
            // A failure reading user info is logged and leaves userId as the empty string.
            userId = WebProviders.webProvider().getUserInfo().optString("user_id");
        } catch (Exception e) {
            LOG.E("BaseWebActivity", "userInfo exception: " + e);
        }
        LOG.D("BaseWebActivity", "isLogin: " + WebProviders.webProvider().getUserInfo());
        syncCookies();
        reloadHtml();
        showHeader(headerVisible);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.setWebChromeClient(new WebChromeHandler());
        webView.setWebViewClient(new PageLoadClient());
        // Downloads are not handled in the WebView; the URL goes to any app that can view it, and
        // when no app can, the error is only logged.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {// 启动用户设备的浏览器去下载相应链接
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LOG.E("BaseWebActivity", "download: " + e);
                }
            }
        });
        webView.setOnLongClickListener(view -> {return consumeLongClick(view);});
    }


    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent and stopped before destroy, and the field is
        // cleared so later calls see null.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();

            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Visibility is recorded and any registered listener is notified, in both onPause and
        // onResume.
        userVisible = false;
        if (visibleListener != null) {
            visibleListener.onUserVisibleChanged(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        userVisible = true;
        if (visibleListener != null) {
            visibleListener.onUserVisibleChanged(true);
        }
        // A changed login or user id drops all cookies, writes the cookie again and reloads the
        // current page.
        if (checkLoginChanged()) {
            loginStatus = WebProviders.webProvider().isLogin();
            clearCookies();
            webView.reload();
        }
    }

    /**
     * Returns true when the login flag or user id differs from the stored values, and stores the
     * new ones in that case; an exception while reading user info compares against the empty
     * string.
     */
    private boolean checkLoginChanged() {
        boolean newLoginStatus = WebProviders.webProvider().isLogin();
        String newUserId = "";
        try {
            newUserId = WebProviders.webProvider().getUserInfo().optString("user_id");
        } catch (Exception e) {
            LOG.E("BaseWebActivity", "userInfo exception: " + e);
        }
        LOG.D("BaseWebActivity", "newLoginStatus : " + newLoginStatus + ", newUserId : " + newUserId + ", oldUserId : " + userId);
        if (newLoginStatus != loginStatus || !TextUtils.equals(newUserId, userId)) {
            loginStatus = WebProviders.webProvider().isLogin();
            userId = newUserId;
            return true;
        }

        return false;
    }

    @Override
    public void finish() {
        onBeforeFinish();
        super.finish();
    }

    protected void onBeforeFinish() {
    }

    /**
     * loadOk is set before loading so that only an error callback during this load can turn the
     * result into the retry view.
     */
    public void reloadHtml() {
        loadOk = true;
        titleOk = false;
        setUILoading();
        if (TextUtils.isEmpty(postData)) {
            WebViewMonitorHelper.getInstance().onLoadUrl(webView, this.url);
            webView.loadUrl(this.url);
        } else {
            WebViewMonitorHelper.getInstance().onLoadUrl(webView, this.url);
            // The POST body is encoded with the platform default charset by String.getBytes().
            webView.postUrl(this.url, postData.getBytes());
        }
    }

    /**
     * Unlike reloadHtml, this reloads whatever page is current, which may differ from the original
     * URL after navigation.
     */
    public void reloadAfterError() {
        loadOk = true;
        titleOk = false;
        setUILoading();
        webView.reload();
    }

    public String getOriginUrl() {
        return this.url;
    }

    /**
     * The cookie value comes from appendUrlParams with an empty map: a non-empty result that does
     * not contain the URL is used as it is, otherwise the URL-encoded sorted parameter string is
     * used, and either way it is stored under the name _zypps for the page URL.
     */
    protected void syncCookies() {
        HashMap map = new HashMap();
        String pps = "";
        pps = HttpKt.http().appendUrlParams(url, map);

        if (!TextUtils.isEmpty(pps) && !pps.contains(this.url)) {
            pps = "_zypps=" + pps;
        } else {
            pps = "_zypps=" + URLEncoder.encode(HttpKt.http().convertParamsToSortedUrl(map));
        }
        LOG.D("BaseWebActivity", "p >>>>" + pps);
        // An empty url is read again from the Intent before the cookie is written.
        if (TextUtils.isEmpty(this.url)) {
            this.url = getIntent().getStringExtra("url");
        }
        try {
            CookieManager.getInstance().setCookie(this.url, pps);
        } catch (Exception ee) {
            LOG.D("BaseWebActivity", "p >>>>" + ee);
        }
    }

    /**
     * Without a header the status bar is transparent with dark text; with a header it is laid out
     * using the statusBar view; both use a white navigation bar with dark icons.
     */
    public void showHeader(boolean showHeader) {
        if (headerView == null) {
            return;
        }
        headerView.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        if (!showHeader) {
            ImmersionBar.with(this)
                    .statusBarColorInt(Color.TRANSPARENT)
                    .statusBarDarkFont(true)
                    .navigationBarColorInt(Color.WHITE)
                    .navigationBarDarkIcon(true)
                    .init();
        } else {
            // 设置沉浸式
            ImmersionBar.with(requireActivity())
                    .statusBarDarkFont(true)
                    .navigationBarColorInt(Color.WHITE)
                    .navigationBarDarkIcon(true)
                    .statusBarView(IdRes.statusBar)
                    .init();
        }

    }

    @Override
    public void stateViewOnRetryClick() {
        reloadHtml();
    }

    protected void onUrlLoading(WebView view, String url) {

    }

    protected void onTitleChanged(String webUrl) {

    }

    private void setTitleOnUiThread(final String title) {
        AppUtil.runOnUiThread(() -> setTitleText(title));
    }

    private void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Cookie acceptance is turned on, all cookies are removed, the page cookie is set again and
     * the store is flushed to persist the change.
     */
    public void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                LOG.D("BaseWebActivity", "p >onReceiveValue " + value);
            }
        });
        syncCookies();
        LOG.D("BaseWebActivity", "p >syncCookie ");
        cookieManager.flush();
    }
}
