/*
 * Declares the operations a web page may call on the bridge, each one marked @JavascriptInterface.
 * Methods that take a ProgressCallback answer through it, possibly later, while the others return
 * their result to the caller directly.
 */
package web.jsbridge;

import android.webkit.JavascriptInterface;

import com.torbedor.eva.web.dsbridge.ProgressCallback;

import org.json.JSONObject;

/**
 * 方法里的params应为JSONObject类型
 * 如：
 * params为
 * {
 * "type":"wechat",
 * "params":{
 *      "key1":"value1"
 *   }
 * }
 */

public interface JsActionApi {
    @JavascriptInterface
    JSONObject getDeviceInfo(Object params);

    @JavascriptInterface
    void bindWithdrawalMethod(Object params, ProgressCallback<Object> callback);//params示例：json字符串{"type":"alipay","params":{"authorInfo":""}}

    @JavascriptInterface
    void pay(Object params, ProgressCallback<Object> callback);

    @JavascriptInterface
    void setStorage(Object params, ProgressCallback<Object> callback);

    @JavascriptInterface
    void getStorage(Object params, ProgressCallback<Object> callback);

    /**
     * Answers at once, and opening the URL happens as a side effect of the call.
     */
    @JavascriptInterface
    JSONObject navigateTo(Object params);

    @JavascriptInterface
    void goBack(Object params, ProgressCallback<Object> callback);

    @JavascriptInterface
    void setOriginPageInfo(Object params);

    @JavascriptInterface
    String getOriginPageInfo(Object params);

    @JavascriptInterface
    String getSensorsData(Object params);

    @JavascriptInterface
    void registerLifeCycle(Object params, ProgressCallback<Object> callback);

    @JavascriptInterface
    void login(Object params, ProgressCallback<Object> callback);

    @JavascriptInterface
    void setCalendar(Object params, ProgressCallback<Object> callback);//创建日历事件

    @JavascriptInterface
    void getCalendar(Object params, ProgressCallback<Object> callback);//查询事件

    @JavascriptInterface
    void removeCalendar(Object params, ProgressCallback<Object> callback);//删除事件

    /**
     * Returns its result directly instead of through a callback; params carries path, body and
     * urlParams.
     */
    @JavascriptInterface
    Object getSignHeader(Object param);//签名
}
