// Stand-in for the IAB Open Measurement SDK (OMID), which isn't served on its own (only inside the
// AppLovin SDK, which is itself a stand-in here): the publisher that passes an ad session's start,
// state and events to the session's measurement page. No measurement script is loaded here, so
// nothing is passed on or sent anywhere.
package app.webpage;

import android.webkit.WebView;

import org.json.JSONObject;

import adsession.AdPage;
import adsession.AdSession;

public class WebPageBase {
    private WebView webView;

    public void onInit() {
    }

    public void onDestroy() {
        webView = null;
    }

    public void attachWebView(WebView webView) {
        this.webView = webView;
    }

    public void injectResources(AdSession adSession, AdPage adPage) {
        startSession(adSession, adPage, null);
    }

    public void startSession(AdSession adSession, AdPage adPage, JSONObject resources) {
    }

    public void publishStart(String data, long timestamp) {
    }

    public void publishState(String state, long timestamp) {
    }

    public void publishEvent(String event, long timestamp) {
    }
}
