/*
 * Hosts one web page inside a fragment: it reads the url, title, header flag and optional POST
 * body from the arguments, builds or reuses a WebView, configures it, and loads the page while a
 * state view shows loading, content or retry. The load outcome travels through htmlLoadSuccess:
 * reloadHtml and reloadAfterError set it true, the four-argument onReceivedError sets it false,
 * and onPageFinished picks the success or failure UI from it. Login state and user id are captured
 * in onCreate and checked again on each resume; a change rewrites cookies and reloads the page.
 * Visibility combines resumed and hidden into one flag and notifies a listener only when that flag
 * changes.
 */
package com.torbedor.eva.web.ui.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.android.monitor.webview.WebViewMonitorHelper;
import com.bytedance.android.monitor.webview.WebViewMonitorWebViewClient;
import com.torbedor.app.net.api.HttpKt;
import com.torbedor.eva.web.ui.view.WebProgress;
import com.torbedor.utils.LOG;

import app.author.WebProviders;
import app.device.ToastUtil;
import app.webview2.TitleChromeClient;
import res.IdRes;
import res.LayoutRes;
import web.jsbridge.WebMessageListener;

import java.net.URLEncoder;
import java.util.HashMap;

public abstract class BaseWebFragment extends BaseStateFragment implements View.OnClickListener {

    protected String url;
    protected String title;
    protected String postData; // post 请求数据
    protected boolean headerShown;
    /**
     * Last page title from the chrome client, falling back to WebView.getTitle() when the reported
     * title is empty.
     */
    public String webTitle;
    /**
     * URL the WebView reports at the moment a title arrives; it is also passed to onUrlChanged.
     */
    protected String currentUrl;

    protected RelativeLayout stateContainer;
    protected RelativeLayout webContainer;
    protected View headerView;
    protected View headerBackButton;
    protected WebProgress webProgress;
    public TextView titleView;
    protected BaseWebView webView;
    protected boolean loadCompleted = false;

    /**
     * Set true when a load starts and cleared only by the four-argument error callback, so
     * onPageFinished shows content unless that callback fired during the load; back() also reads
     * it.
     */
    boolean htmlLoadSuccess = false;
    /**
     * Reset to false at each load start, set true when a title arrives, and forced back to false
     * before API 23 when the title looks like an error page.
     */
    boolean titleValid = false;

    // 是否禁用 webView.goBack() 的 WebView原有功能， 无历史记录也会触发 Fragment 的 finish；
    protected boolean disableGoBack = false;

    /**
     * Called only when the combined resumed/not-hidden state flips, never on a repeat of the same
     * state.
     */
    public interface OnWebPageVisibleChangedListener {
        void onUserVisibleChanged(boolean isVisibleToUser);
    }

    private OnWebPageVisibleChangedListener visibleChangedListener;

    public void setOnWebPageVisibleChangedListener(OnWebPageVisibleChangedListener visibleChangedListener) {
        this.visibleChangedListener = visibleChangedListener;
    }

    /**
     * Hook called from onCreateView after the WebView is attached, with the inflated root; it does
     * nothing here.
     */
    public void setWebRootViewParam(ViewGroup rootView) {

    }

    /**
     * User id from onCreate or from the last detected change, compared by checkLoginChanged; it
     * stays empty when the provider throws.
     */
    protected String lastUserId = "";
    private boolean loggedIn = false;
    /**
     * Kept across view recreation: onCreateView inflates only when this is null, so a rebuilt view
     * hierarchy reuses the same root.
     */
    private ViewGroup rootView;

    /**
     * Header back button handler: steps back in WebView history when allowed, otherwise closes the
     * hosting activity.
     */
    private void onBackPressed() {
        if (needGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.back) {
            onBackPressed();
        }
    }

    public boolean needGoBack() {
        if (disableGoBack) {
            return false;
        }
        return webView.canGoBack();
    }

    public WebView getWebView() {
        return webView;
    }

    public void showHeader(boolean show) {
        if (headerView == null) {
            return;
        }
        headerView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void hideWebProgress() {
        if (webProgress != null) {
            webProgress.hide();
        }
    }

    public void showWebProgress() {
        if (webProgress != null) {
            webProgress.show();
        }
    }

    public void setWebProgress(int progress) {
        if (webProgress != null) {
            webProgress.setProgress(progress);
        }
    }

    /**
     * When the last load succeeded, the page handles back itself through its own WX_GO_BACK
     * function called via a javascript: URL; after a failed load the page cannot respond, so the
     * activity closes.
     */
    public void back() {
        if (htmlLoadSuccess) {
            webView.loadUrl("javascript:WX_GO_BACK()");
        } else {
            finish();
        }
    }

    /**
     * Skips activities that are already finishing, so repeated calls finish only once.
     */
    private void finish() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
            title = arguments.getString("title");
            headerShown = arguments.getBoolean("showHeader", false);
            postData = arguments.getString("postData");
        }

        // Baseline login state that checkLoginChanged compares against on each resume.
        loggedIn = WebProviders.webProvider().isLogin();
        // getUserInfo may throw; in that case lastUserId keeps its empty default.
        try {
            lastUserId = WebProviders.webProvider().getUserInfo().optString("user_id");
        } catch (Exception e) {
            LOG.E("BaseWebFragment", "userInfo exception: " + e);
        }
        LOG.D("BaseWebFragment", "isLogin: " + WebProviders.webProvider().getUserInfo());
        // Runs before any view exists, so the cookie is written for the url read from the
        // arguments above.
        setCook();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(LayoutRes.fragmentWeb, container, false);
        }
        stateContainer = rootView.findViewById(IdRes.stateContainer);
        webContainer = rootView.findViewById(IdRes.webContainer);
        headerView = rootView.findViewById(IdRes.header);
        titleView = rootView.findViewById(IdRes.title);
        headerBackButton = headerView.findViewById(IdRes.back);
        headerBackButton.setOnClickListener(this);
        webProgress = rootView.findViewById(IdRes.webProgress);
        webProgress.setColor("#FFEB90", "#FFEB90");

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 已有的 WebView 只在创建它的 Context 相同时复用
        if (webView == null || webView.ownerContext != rootView.getContext()) {
            webView = new BaseWebView(rootView.getContext());
        }

        // A View can have only one parent, and addView throws if the reused WebView is still
        // attached elsewhere.
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        // Index 0 puts the WebView beneath any other children of webContainer, which are drawn
        // over it.
        webContainer.addView(webView, 0, layoutParams);
        setWebRootViewParam(rootView);
        // Settings and clients are installed before reloadHtml so the first load already reports
        // progress, title and errors through them.
        initWebViewSettings();
        bindWebViewClients();
        addJavascriptInterface();
        reloadHtml();
        showHeader(headerShown);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Detaches the view, stops loading and disables JavaScript before destroy(); nulling the
        // field forces onCreateView to build a new WebView.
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        updateUserVisible();
        LOG.D("BaseWebFragment", "onHiddenChanged : " + hidden);
    }

    private boolean resumed = false;
    private boolean hidden = false;

    /**
     * Visible means resumed and not hidden. For example, when resumed is true and hidden changes
     * to true, userVisible goes from true to false and the listener gets false once; a later
     * onPause keeps it false without another call.
     */
    private void updateUserVisible() {
        if (resumed && !hidden) {
            if (!userVisible) {
                if (visibleChangedListener != null) {
                    visibleChangedListener.onUserVisibleChanged(true);
                }
            }
            userVisible = true;
        } else {
            if (userVisible) {
                if (visibleChangedListener != null) {
                    visibleChangedListener.onUserVisibleChanged(false);
                }
            }
            userVisible = false;
        }
    }

    private boolean userVisible = false;

    public boolean getUserVisible() {
        return this.userVisible;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateUserVisible();
    }

    /**
     * When false, onResume skips the login check, so the page keeps its old cookies after an
     * account change.
     */
    public boolean reloadOnResume = true;
    protected boolean pendingFlag = false;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateUserVisible();

        LOG.D("BaseWebFragment", "isLogin : " + loggedIn + ", mine().isLogin() : " + WebProviders.webProvider().isLogin());

        if (reloadOnResume) {
            // A changed login or user id clears the cookies and writes them again before
            // reloading, so the reloaded page sees the new account.
            if (checkLoginChanged()) {
                loggedIn = WebProviders.webProvider().isLogin();
                syncCookies();
                webView.reload();
            }
        }
    }

    /**
     * Reports a change in login flag or user id and updates both baselines, so each change is
     * reported once. For example, with a logged-out baseline of "" and a login as "42" it returns
     * true and stores "42"; the next resume returns false.
     */
    private boolean checkLoginChanged() {
        boolean newLoginStatus = WebProviders.webProvider().isLogin();
        String newUserId = "";
        try {
            newUserId = WebProviders.webProvider().getUserInfo().optString("user_id");
        } catch (Exception e) {
            LOG.E("BaseWebFragment", "userInfo exception: " + e);
        }
        LOG.D("BaseWebFragment", "newLoginStatus : " + newLoginStatus + ", newUserId : " + newUserId + ", oldUserId : " + lastUserId);
        if (newLoginStatus != loggedIn || !TextUtils.equals(newUserId, lastUserId)) {
            loggedIn = WebProviders.webProvider().isLogin();
            lastUserId = newUserId;
            return true;
        }
        return false;
    }


    /**
     * Builds the _zypps cookie. If appendUrlParams returns empty text or a string still containing
     * url, the value is the URL-encoded sorted params string; otherwise the returned string is
     * used as it is.
     */
    public void setCook() {
        HashMap params = new HashMap<>();
        String width = url;
        String encodedUrl = HttpKt.http().appendUrlParams(width, params);
        String cook = "";
        if (TextUtils.isEmpty(encodedUrl) || encodedUrl.contains(url)) {
            cook = "_zypps=" + URLEncoder.encode(HttpKt.http().convertParamsToSortedUrl(params));
        } else {
            cook = "_zypps=" + encodedUrl;
        }
        LOG.D("BaseWebFragment", "p >>>>" + cook);

        // Fills url from the arguments when it is still empty, so the cookie is tied to the page
        // URL.
        if (TextUtils.isEmpty(url) && getArguments() != null) {
            url = getArguments().getString("url");
        }
        // A CookieManager failure is only logged; page loading goes on without the cookie.
        try {
            CookieManager.getInstance().setCookie(url, cook);
        } catch (Exception e) {
            LOG.D("BaseWebFragment", "p >>>>" + e);
        }
    }

    /**
     * Resets the load flags and shows the loading state, then tells the monitor about the URL
     * before issuing a GET, or a POST when postData is present.
     */
    public void reloadHtml() {
        htmlLoadSuccess = true;
        titleValid = false;
        setUILoading();
        if (TextUtils.isEmpty(postData)) {
            // GET 请求
            WebViewMonitorHelper.getInstance().onLoadUrl(webView, url);
            webView.loadUrl(url);
        } else {
            // post请求
            WebViewMonitorHelper.getInstance().onLoadUrl(webView, url);
            // String.getBytes() uses the platform default charset, which on Android is UTF-8.
            webView.postUrl(url, postData.getBytes());
        }
    }

    /**
     * Reloads the WebView's current entry instead of url, so after in-page navigation the retry
     * targets the page that failed.
     */
    public void reloadAfterError() {
        htmlLoadSuccess = true;
        titleValid = false;
        setUILoading();

        webView.reload();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void bindWebViewClients() {
        webView.setWebChromeClient(new WebChromeClientImpl());
        webView.setWebViewClient(new PageWebViewClient());
        // Downloads are handed to an external app through ACTION_VIEW; when no app handles the
        // URL, the error is only logged.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    LOG.E("BaseWebFragment", "download exception: " + e);
                }
            }
        });
        webView.setOnLongClickListener(BaseWebFragment::onLongClick);
    }

    /**
     * Returning true consumes the long press, so the WebView's default long-press handling never
     * runs.
     */
    private static boolean onLongClick(View view) {
        return true;
    }

    public void setUILoading() {
        showStateViewLoading();
    }

    public void setUILoadSuccess() {
        webView.setVisibility(View.VISIBLE);
        showStateViewContent();
    }

    /**
     * INVISIBLE keeps the WebView's layout space while the retry view is shown.
     */
    public void setUILoadFailed() {
        showStateViewRetry();
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void stateViewOnRetryClick() {

        // The provider decides how to retry; true writes the cookie again first. Both branches
        // reload from url, so a POST body is sent again. The callback needs a return value, so
        // null is returned.
        WebProviders.webProvider().webRetryClick((isGoOn) -> {
            if (isGoOn) {
                setCook();
                reloadHtml();
            } else {
                // 重新加载
                reloadHtml();
            }
            return null;
        });
    }



    protected void initWebViewSettings() {
        if (titleView != null) {
            titleView.setText(title);
        }
        //禁止缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposed to page scripts as jsBridgeOperator; empty messages are dropped at once.
        webView.addJavascriptInterface(new WebMessageListener() {
            @Override
            @JavascriptInterface
            public void messageFromWeb(Object message) {
                if (TextUtils.isEmpty((CharSequence) message)) {
                    return;
                }

            }
        } , "jsBridgeOperator");
        // Remote debugging of page content is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        initStateView(stateContainer);
    }

    /**
     * Clears every cookie in the app's shared CookieManager, not just this page's, then writes
     * _zypps again and flushes so the cookie store is persisted.
     */
    protected void syncCookies(){
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true); // 允许接受 cookie
        cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                LOG.D("BaseWebFragment", "p >onReceiveValue " + value);
            }
        }); // 移除cookie
        setCook();
        LOG.D("BaseWebFragment", "p >syncCookie ");
        cookieManager.flush(); // 立即写入 cookie
    }

    /**
     * Hook called each time a title arrives, with the WebView's current URL; it does nothing here.
     */
    protected void onUrlChanged(String newUrl) {

    }

    private class WebChromeClientImpl extends TitleChromeClient {
        public WebChromeClientImpl() {

        }

        /**
         * Shows a dialog that cannot be cancelled and swallows key events, but confirms the result
         * at once, so page scripts continue without waiting for the button. Returning true tells
         * the WebView the alert was handled.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setOnKeyListener((dialogInterface, i, keyEvent) -> true);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            setWebProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String aTitle) {
            super.onReceivedTitle(view, aTitle);
            titleValid = true;
            // onReceivedHttpError exists only from API 23, so on older devices the title text is
            // the only hint of a 404 or 500 page.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (aTitle.contains("404") || aTitle.contains("500") || aTitle.contains("Error"))) {
                titleValid = false;
            }

            webTitle = aTitle;
            if (TextUtils.isEmpty(webTitle) && view != null) {
                webTitle = view.getTitle();
            }
            if (view != null) {
                currentUrl = view.getUrl();
                onUrlChanged(currentUrl);
            }
        }
    }

    private class PageWebViewClient extends WebViewMonitorWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Any URL containing author/login is blocked with a toast; returning true stops the
            // WebView from navigating there.
            if (!TextUtils.isEmpty(url) && url.contains("author/login")) {
                ToastUtil.showShort("需要登录");
                return true;
            }
            // Without an activity, returning false lets the WebView load the URL itself.
            if (getActivity() == null) {
                return false;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showWebProgress();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            LOG.D("BaseWebFragment", "onPageFinished_htmlLoadSuccess : " + htmlLoadSuccess);

            // Picks content or retry from the flag, which holds the result of error callbacks
            // received since the load began.
            if (htmlLoadSuccess) {
                setUILoadSuccess();
            } else {
                setUILoadFailed();
            }
            hideWebProgress();

        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only delegates to the monitor client; only the four-argument onReceivedError clears
            // htmlLoadSuccess.
            super.onReceivedError(view, request, error);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            htmlLoadSuccess = false;
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * Returning true tells the system the app handled the renderer loss, so the process is not
         * killed; the activity is closed so the dead WebView is not used again.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            try {
                finish();
            } catch (Exception ex) {
                LOG.E("BaseWebFragment", ex.getMessage());
            }

            return true;
        }
    }


    /**
     * Empty hook called from onCreateView after the clients are bound, so subclasses can register
     * their own interfaces there.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    protected void addJavascriptInterface() {

    }
}
