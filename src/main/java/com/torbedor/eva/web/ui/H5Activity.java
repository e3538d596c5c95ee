/*
 * Opens a web page screen from a URL, title, header flag and optional post data, all passed as
 * intent extras. It also registers an extra JavaScript bridge object on the page's web view.
 */
package com.torbedor.eva.web.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torbedor.eva.web.ui.base.BaseWebActivity;
import com.torbedor.eva.web.ui.base.BaseWebView;
import com.torbedor.utils.LOG;

import app.device.ActivityTracker;
import app.device.ToastUtil;
import web.jsbridge.BaseJavascriptAction;

public class H5Activity extends BaseWebActivity {

    public static void startToH5(Activity activity, String url, String title, boolean showHeader) {
        startToH5(activity, url, title, showHeader, null);
    }

    public static void startToH5(Activity activity, String url, String title, boolean showHeader, String params) {
        LOG.E("H5Activity", "startToH5(url) :" + url);

        // URLs containing "author/login" are refused with a short toast instead of being opened; a
        // null or empty URL skips this check and still launches.
        if (!TextUtils.isEmpty(url) && url.contains("author/login")) {
            ToastUtil.showShort("需要登录");
            return;
        }

        // A null or finishing caller is replaced by the tracked top activity, and if that is also
        // unusable the launch is silently dropped.
        if (activity == null || activity.isFinishing()) {
            activity = ActivityTracker.getInstance().getTopActivity();
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, H5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("showHeader", showHeader);
        // Null when called through the four-argument overload.
        intent.putExtra("postData", params);
        activity.startActivity(intent);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void addJavascriptInterface() {
        // The base interfaces are registered before this bridge is added.
        super.addJavascriptInterface();
        // Read once into a local so the null check and the registration use the same reference.
        BaseWebView webView = this.webView;
        if (webView != null) {
            webView.addJavascriptInterface(new BaseJavascriptAction(this, webView), null);
        }
    }
}
