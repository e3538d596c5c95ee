/*
 * Hands each received page title straight to the monitoring WebChromeClient parent, with no
 * further handling.
 */
package app.webview2;

import android.webkit.WebView;

import com.bytedance.android.monitor.webview.WebViewMonitorWebChromeClient;

public class TitleChromeClient extends WebViewMonitorWebChromeClient {
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
