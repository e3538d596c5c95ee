/*
 * Declares the native methods a WebView page can call. @JavascriptInterface exposes each method to
 * JavaScript once an implementing object is registered on the WebView.
 */
package web.bridge;

import android.webkit.JavascriptInterface;

import com.torbedor.eva.web.dsbridge.ProgressCallback;

import org.json.JSONObject;

/**
 * 暴露给网页的原生 JS 接口
 */
public interface AppJsBridge {

    @JavascriptInterface
    public JSONObject getAppInfo(Object object);

    @JavascriptInterface
    public void onTaskRewardSuccess(Object param);

    @JavascriptInterface
    public String showPointsCountDownDialog(Object params);

    /**
     * The callback lets the native side send results back to the page after the call returns.
     */
    @JavascriptInterface
    public void adAction(Object params, ProgressCallback<Object> callBack);

    // 签到
    @JavascriptInterface
    public void signin(Object object);

    // 海外游客登录
    @JavascriptInterface
    public void visitorRegisterInAbroad(Object param, ProgressCallback<Object> callback);
}
