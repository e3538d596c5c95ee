package com.torbedor.eva.web.ui.base;

import android.content.Context;
import android.webkit.WebSettings;

import com.torbedor.eva.web.api.IWebProvider;
import com.torbedor.eva.web.dsbridge.DWebView;

/**
 * The WebView of the app's H5 pages: the JS bridge, JavaScript and DOM storage on, and the app's
 * name added to the user agent. Pages keep one only while their context is the one it was made
 * with.
 */
public class BaseWebView extends DWebView {

    public final Context ownerContext;

    public BaseWebView(Context context) {
        super(context);
        ownerContext = context;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        IWebProvider provider = IWebProvider.insOrNull();
        String uaName = provider == null ? null : provider.getWebUAName();
        if (uaName != null && !uaName.isEmpty()) {
            settings.setUserAgentString(settings.getUserAgentString() + " " + uaName);
        }
    }
}
