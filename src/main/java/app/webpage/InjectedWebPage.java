/*
 * Page that builds its own JavaScript-enabled WebView, loads a page script and one script per
 * named resource into it, and starts an ad session with a JSON object of the page's injected
 * resources. Destruction is deferred so the WebView lives at least four seconds after creation and
 * two seconds after onDestroy.
 */
package app.webpage;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.WebView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import adsession.AdPage;
import adsession.AdResource;
import adsession.AdSession;

import org.json.JSONObject;

import omidcore.ContextHolder;
import omidcore.WebViewManager;

import omidcore.Clock;
import omidcore.JsonComparator;

public class InjectedWebPage extends WebPageBase {

    private Map<String, AdResource> resourceMap;
    private final String pageUrl;
    /**
     * Nanosecond clock reading taken after the scripts are injected; null until createWebView
     * runs.
     */
    private Long startTime = null;
    private WebView webView;

    public InjectedWebPage(Map<String, AdResource> resourceMap, String pageUrl) {
        this.resourceMap = resourceMap;
        this.pageUrl = pageUrl;
    }

    @Override
    public void onInit() {
        super.onInit();
        createWebView();
    }

    @Override
    public void injectResources(AdSession adSession, AdPage adPage) {
        // Each entry of the page's injected-resource map is added by key to one JSON object before
        // the session starts.
        JSONObject resources = new JSONObject();
        Map<String, AdResource> injectedResourcesMap = adPage.getInjectedResourcesMap();
        for (String key : injectedResourcesMap.keySet()) {
            JsonComparator.putResource(resources, key, injectedResourcesMap.get(key));
        }
        startSession(adSession, adPage, resources);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        long elapsedTime;
        // Without a start time the WebView counts as already 4000 ms old, so the delay is 2000 ms;
        // e.g. 1500 ms elapsed gives 2500 ms, and 3000 ms gives 2000.
        if (startTime == null) {
            elapsedTime = 4000;
        } else {
            elapsedTime = TimeUnit.MILLISECONDS.convert(Clock.nanoTime() - startTime, TimeUnit.NANOSECONDS);
        }
        // Keep the WebView until 4s after its creation, but at least 2s from now
        long offset = Math.max(4000 - elapsedTime, 2000);
        // The Handler binds to the calling thread's Looper, and the runnable captures the current
        // WebView before the field is cleared, so the delayed destroy still reaches it.
        final Handler mHandle = new Handler();
        final Runnable mRunnable = new Runnable() {
            private WebView webViewToDestroy = webView;

            @Override
            public void run() {
                webViewToDestroy.destroy();
            }
        };
        mHandle.postDelayed(mRunnable, offset);
        webView = null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    void createWebView() {
        webView = new WebView(ContextHolder.getInstance().getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        attachWebView(webView);
        WebViewManager.getInstance().injectScript(webView, pageUrl);
        for (String resourceName : resourceMap.keySet()) {
            String scriptUrl = resourceMap.get(resourceName).getResourceUrl().toExternalForm();
            WebViewManager.getInstance().injectResourceScript(webView, scriptUrl, resourceName);
        }
        startTime = Clock.nanoTime();
    }
}
