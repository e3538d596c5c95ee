/*
 * Holds a WebView weakly, so this reference alone does not keep the view reachable.
 */
package app.webview;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewRef extends WeakReference<WebView> {
    public WebViewRef(WebView referent) {
        super(referent);
    }
}
