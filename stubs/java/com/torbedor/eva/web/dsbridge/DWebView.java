// Stand-in for the DSBridge WebView (a JS-bridge library that the app vendored under this package),
// which isn't served: a WebView whose pages call the app's JavascriptAction methods. The page calls
// window._dsbridge.call(method, '{"data":...,"_dscbstub":"<callback name>"}'); the answer is
// '{"code":0,"data":...}'. A method taking (params, ProgressCallback) answers later through the
// page's global function named by _dscbstub, which is removed once the method completes.
package com.torbedor.eva.web.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DWebView extends WebView {

    private static final String TAG = "DWebView";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // The app's bridge object; methods the page calls are looked up on it.
    private volatile Object jsApi;

    public DWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new BridgeEntry(), "_dsbridge");
    }

    /**
     * A null or empty name makes the object the bridge's API (a later one replaces an earlier
     * one, and null clears it); any other name adds it as a plain WebView JavaScript interface
     * under that name.
     */
    @Override
    public void addJavascriptInterface(@Nullable Object object, @Nullable String name) {
        if (name == null || name.isEmpty()) {
            jsApi = object;
        } else {
            super.addJavascriptInterface(object, name);
        }
    }

    @Override
    public void removeJavascriptInterface(@Nullable String name) {
        if (name == null || name.isEmpty()) {
            jsApi = null;
        } else {
            super.removeJavascriptInterface(name);
        }
    }

    /**
     * Runs a method of the bridge's API for the page and gives the answer as JSON text.
     */
    String callFromPage(String methodName, String argJson) {
        JSONObject answer = new JSONObject();
        try {
            Object api = jsApi;
            Object data = null;
            String stub = null;
            if (argJson != null && !argJson.isEmpty()) {
                JSONObject arg = new JSONObject(argJson);
                data = arg.opt("data");
                if (data == JSONObject.NULL) {
                    data = null;
                }
                stub = arg.optString("_dscbstub", null);
            }
            Method method = api == null ? null : findMethod(api.getClass(), methodName);
            if (method == null) {
                answer.put("code", -1);
                answer.put("data", "no method " + methodName);
                return answer.toString();
            }
            Object result;
            Class<?>[] types = method.getParameterTypes();
            if (types.length == 2) {
                result = method.invoke(api, data, new PageCallback(stub));
            } else if (types.length == 1) {
                result = method.invoke(api, data);
            } else {
                result = method.invoke(api);
            }
            answer.put("code", 0);
            answer.put("data", result == null ? JSONObject.NULL : result);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "method " + methodName + " failed", e.getCause());
            putError(answer, String.valueOf(e.getCause()));
        } catch (Exception e) {
            Log.e(TAG, "call " + methodName + " failed", e);
            putError(answer, String.valueOf(e));
        }
        return answer.toString();
    }

    private static void putError(JSONObject answer, String message) {
        try {
            answer.put("code", -1);
            answer.put("data", message);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Only public methods marked @JavascriptInterface can be called from a page; one taking a
     * ProgressCallback second is preferred, then one taking the params, then one taking nothing.
     */
    private static Method findMethod(Class<?> type, String name) {
        Method withCallback = null;
        Method withParams = null;
        Method plain = null;
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(name) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            if (types.length == 2 && types[0] == Object.class && types[1] == ProgressCallback.class) {
                withCallback = method;
            } else if (types.length == 1 && types[0] == Object.class) {
                withParams = method;
            } else if (types.length == 0) {
                plain = method;
            }
        }
        return withCallback != null ? withCallback : withParams != null ? withParams : plain;
    }

    private void answerPage(String stub, Object value, boolean complete) {
        if (stub == null || !stub.matches("[A-Za-z_$][A-Za-z0-9_$]*")) {
            return;
        }
        JSONObject holder = new JSONObject();
        try {
            holder.put("data", value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            return;
        }
        final String script = "(function(r){var f=window['" + stub + "'];if(typeof f==='function'){"
                + (complete ? "delete window['" + stub + "'];" : "") + "f(r.data);}})(" + holder + ")";
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    /** The entry the page calls, as window._dsbridge. */
    private class BridgeEntry {
        @JavascriptInterface
        public String call(String methodName, String argJson) {
            return callFromPage(methodName, argJson);
        }
    }

    /** Hands an asynchronous method's progress and result to the page's callback. */
    private class PageCallback implements ProgressCallback<Object> {
        private final String stub;

        PageCallback(String stub) {
            this.stub = stub;
        }

        @Override
        public void complete(Object value) {
            answerPage(stub, value, true);
        }

        @Override
        public void setProgressData(Object value) {
            answerPage(stub, value, false);
        }

        @Override
        public void complete() {
            answerPage(stub, null, true);
        }
    }
}
