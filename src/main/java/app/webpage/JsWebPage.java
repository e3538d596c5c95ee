/*
 * Wraps a supplied WebView as a page, switching JavaScript on first when it is off, then attaching
 * it.
 */
package app.webpage;

import android.annotation.SuppressLint;
import android.webkit.WebView;

public class JsWebPage extends WebPageBase {


	@SuppressLint("SetJavaScriptEnabled")
	public JsWebPage(WebView webView) {
		if (webView != null && !webView.getSettings().getJavaScriptEnabled()) {
			webView.getSettings().setJavaScriptEnabled(true);
		}
		attachWebView(webView);
	}
}
