/*
 * Carries out the calls a page in the DWebView makes through the JS bridge. Each method reads its
 * JSON params and does the work through MMKV, the calendar helpers, permissions or the web
 * provider. It then answers with a JsResult2 JSON, either by completing the ProgressCallback or by
 * returning it. The host, an activity or fragment, decides the tracking parent, the visibility
 * listener that registerLifeCycle installs and the login cookie step; webView receives the
 * onPageShow/onPageHide calls. The calendar methods share the default MMKV key "calendar_" + type:
 * setCalendar writes a value on success and -1 on failure or denial, removeCalendar writes -1, and
 * getCalendar reads it.
 */
package web.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.tencent.mmkv.MMKV;
import com.torbedor.eva.web.api.IWebProvider;
import com.torbedor.eva.web.bean.NewUserTaskInfo;
import com.torbedor.eva.web.dsbridge.DWebView;
import com.torbedor.eva.web.dsbridge.ProgressCallback;
import com.torbedor.eva.web.ui.base.BaseStateActivity;
import com.torbedor.eva.web.ui.base.BaseStateFragment;
import com.torbedor.eva.web.ui.base.BaseWebActivity;
import com.torbedor.eva.web.ui.base.BaseWebFragment;
import com.torbedor.utils.LOG;
import com.torbedor.utils.Util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.author.WebProviders;
import app.calendar.CalendarConfig;
import app.calendar.CalendarConstants;
import app.calendar.CalendarHelper;
import app.device.ActivityTracker;
import app.device.AppContext;
import permission.PermissionSettings;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import res.StyleRes;
import thirdparty.auth.RequestSigner;
import thirdparty.auth.ThirdPartyAuth;
import tracking.PageInfo2;
import tracking.TrackExtensionsKt;
import tracking.TrackNode;
import tracking.Trackable;
import ui.AlipayAuthResult;
import ui.JsResult2;

/**
 * As a TrackNode it hooks into the host's tracking tree through getParentNode, and
 * getOriginPageInfo and getSensorsData dispatch their events from it.
 */
public class BaseJavascriptAction implements JsActionApi, TrackNode {
    /**
     * Only registerLifeCycle uses it, to run the page's onPageShow() and onPageHide() script
     * functions.
     */
    private DWebView webView;//用于在布局中实现h5

    /**
     * Shows a modal confirm dialog with the given text and reports the tapped button to the
     * listener as 11 (confirm) or 12 (cancel); setCalendar uses it when calendar permission is
     * denied.
     */
    private AlertDialog showConfirmDialog(Activity activity, String dialogContent, final DialogEventListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleRes.confirm_dialog);
        View container = View.inflate(activity, LayoutRes.dialog_confirm, null);
        View dialogCancel = container.findViewById(IdRes.dialog_cancel);
        View dialogConfirm = container.findViewById(IdRes.dialog_confirm);

        ((TextView) container.findViewById(IdRes.dialog_content)).setText(dialogContent);
        builder.setView(container);
        final AlertDialog dialog = builder.create();
        // Outside taps and the back key can't close it, so it closes through the two buttons, and
        // each button dismisses it before calling the listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which Util.inQuickClick reports a quick repeat are dropped, so a double
                // tap reports once.
                if (Util.inQuickClick()) {
                    return;
                }
                if (v == null) {
                    return;
                }
                if (dialogCancel == v) {
                    dialog.dismiss();
                    listener.onEvent(12, null);
                } else if (dialogConfirm == v) {
                    dialog.dismiss();
                    listener.onEvent(11, null);
                }

            }
        };
        dialogCancel.setOnClickListener(clickListener);
        dialogConfirm.setOnClickListener(clickListener);
        dialog.show();
        return dialog;
    }

    /**
     * The activity or fragment that owns the page. Methods branch on its runtime type with
     * instanceof, and PageContext.requireActivity throws for any other type.
     */
    private Object host;

    /**
     * Keeps the host and web view that later bridge calls act on; nothing is called on them here.
     */
    public BaseJavascriptAction(Object host, DWebView webView) {
        this.host = host;
        this.webView = webView;
    }

    @Override
    @JavascriptInterface
    public void bindWithdrawalMethod(Object params, ProgressCallback<Object> callback) {
        String type = "", authorInfo = "";
        try {
            type = (String) ((JSONObject) params).get("type");
            // If "params" or "authorInfo" is missing, the JSONException is swallowed, type keeps
            // the value already read and authorInfo stays empty.
            JSONObject paramsJs = (JSONObject) ((JSONObject) params).get("params");
            authorInfo = (String) paramsJs.get("authorInfo");

        } catch (JSONException jsonException) {
        }

        if ("alipay".equals(type)) {
            ThirdPartyAuth.aliPayAuthor(callback, authorInfo);
        } else if ("wechat".equals(type)) {
            ThirdPartyAuth.weiXinAuthor(callback);
        }
    }


    @Override
    @JavascriptInterface
    public void pay(Object params, ProgressCallback<Object> callback) {
        LOG.D("test", "asyncPay");
        callback.complete(new JsResult2(0, "", "success_finish").toJson());
    }

    @Override
    @JavascriptInterface
    public void setStorage(Object params, ProgressCallback<Object> callback) {
        try {
            JSONObject jsonObjectParams = new JSONObject(params.toString());
            String path = jsonObjectParams.optString("config");
            String key = jsonObjectParams.optString("key");
            // The "new_user_task" key is stored as a NewUserTaskInfo object that Gson parses from
            // the value JSON, not as a string. getStorage reads it back as that type, so both
            // methods must keep this key special-cased together.
            if (TextUtils.equals(key, "new_user_task")) {
                Gson gson = new GsonBuilder().create();
                boolean value = MMKV.mmkvWithID(path, 0).encode(key, gson.fromJson(jsonObjectParams.optString("value"), NewUserTaskInfo.class));
                callback.complete(new JsResult2(0, value, "success").toJson());
            } else {
                // Every other key is stored as a string; a missing value is written as the empty
                // string returned by optString.
                boolean value = MMKV.mmkvWithID(path, 0).encode(key, jsonObjectParams.optString("value"));
                callback.complete(new JsResult2(0, value, "success").toJson());
            }
        } catch (Exception e) {
            callback.complete(new JsResult2(1, false, "fail").toJson());
        }
    }

    @Override
    @JavascriptInterface
    public void getStorage(Object params, ProgressCallback<Object> callback) {
        try {
            JSONObject jsonObjectParams = new JSONObject(params.toString());
            String path = jsonObjectParams.optString("config");
            String key = jsonObjectParams.optString("key");
            if (TextUtils.equals(key, "new_user_task")) {
                Gson gson = new GsonBuilder().create();
                // The stored object is turned back into JSON text with Gson; when nothing is
                // stored the decoded object is null and Gson yields the text "null".
                NewUserTaskInfo newUser = MMKV.mmkvWithID(path, 0).decodeParcelable(key, NewUserTaskInfo.class);
                String json = gson.toJson(newUser);
                callback.complete(new JsResult2(0, json, "success").toJson());
            } else {
                String value = MMKV.mmkvWithID(path, 0).decodeString(key);
                callback.complete(new JsResult2(0, value, "success").toJson());
            }
        } catch (Exception e) {
            callback.complete(new JsResult2(1, null, "fail").toJson());
        }
    }

    @Override
    @JavascriptInterface
    public void setCalendar(Object params, ProgressCallback<Object> callback) {
        Log.e("BaseJavascriptAction", "writeCalendar_param : " + params);
        try {
            JSONObject jsonObjectParams = new JSONObject(params.toString());
            final String type=jsonObjectParams.optString("type");
            JSONObject jsonObjectParam=jsonObjectParams.getJSONObject("params");
            final String title=jsonObjectParam.optString("title");
            final String description=jsonObjectParam.optString("description");
            final long startTime=jsonObjectParam.optLong("startTimeMs");
            final long endTime=jsonObjectParam.optLong("endTimeMs");
            final int repeat=jsonObjectParam.optInt("repeat");

            // Rejects with code 1 when type or title is empty, or when startTimeMs is zero,
            // negative or absent (optLong gives 0 for absent).
            if (TextUtils.isEmpty(type)
                    || TextUtils.isEmpty(title)
                    || startTime<=0) {
                callback.complete(new JsResult2(1, false, "type为空或title为空或startTimeMs<0").toJson());
                return;
            }

            Activity activity= ActivityTracker.getInstance().getTopActivity();
            XXPermissions.with(activity)
                    .permission(Manifest.permission.READ_CALENDAR)
                    .permission(Manifest.permission.WRITE_CALENDAR)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Normalises the values: an end before the start becomes start plus 5
                            // * 60 * 1000 = 300000 ms, so start 1000 with end 0 gives end 301000;
                            // a repeat of 0 or less becomes 1.
                            CalendarConfig calendarConfig = new CalendarConfig(
                                    type,
                                    title,
                                    description,
                                    startTime,
                                    endTime < startTime ? startTime + 5 * 60 * 1000 : endTime,
                                    repeat <= 0 ? 1 : repeat
                            );

                            // The title-based delete runs before the add, using the same helper
                            // that removeCalendar calls for a title.
                            CalendarHelper.deletedCalendarEventList(AppContext.getContext(), calendarConfig.getTitle());

                            int resultCode = CalendarHelper.addCalendarEvent(AppContext.getContext(), calendarConfig);
                            // Helper code 0 means success. Both outcomes complete with code 0 and
                            // a boolean saying whether the event was added, while the MMKV marker
                            // gets the getFixedDaySomeHour(0, 0) value or -1 for getCalendar to
                            // read.
                            if (resultCode == 0) {
                                //添加成功
                                MMKV.defaultMMKV().encode("calendar_" + type, CalendarConstants.getFixedDaySomeHour(0, 0));
                                callback.complete(new JsResult2(0, true, "success").toJson());
                            } else {
                                //添加失败
                                MMKV.defaultMMKV().encode("calendar_" + type, -1);
                                callback.complete(new JsResult2(0, false, "创建失败").toJson());
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // On denial the marker is set to -1 and the page is answered with
                            // false before the dialog shows, so the page doesn't wait on the user.
                            // Confirming (event 11) opens the app's system details screen;
                            // cancelling does nothing more.
                            MMKV.defaultMMKV().encode("calendar_" + type, -1);
                            callback.complete(new JsResult2(0, false, "").toJson());

                            showConfirmDialog(activity, activity.getString(StringRes2.calendar_permission_tip), new DialogEventListener() {
                                @Override
                                public void onEvent(int eventId, Object object) {
                                    if (eventId == 11) {
                                        PermissionSettings.showInstalledAppDetails(activity, AppContext.getContext().getPackageName());
                                    }
                                }
                            });
                        }
                    });

        } catch (Exception e) {
            callback.complete(new JsResult2(1, false, "异常状态").toJson());
        }
    }

    @Override
    @JavascriptInterface
    public void getCalendar(Object params, ProgressCallback<Object> callback) {
        Log.e("BaseJavascriptAction", "writeCalendar_param : " + params);
        String type="";
        try {
            JSONObject jsonObjectParams = new JSONObject(params.toString());
            type=jsonObjectParams.optString("type");
        } catch (Exception ignored) {

        }
        // -2 is the default for a missing key, distinct from the -1 written on failure, denial or
        // removal. -2 falls back to the boolean "calendar_config_type_" + type in the
        // "calendar_config" MMKV instance, -1 answers false, and any other value answers true.
        long moreThanDay = MMKV.defaultMMKV().decodeLong("calendar_" + type, -2);
        if (moreThanDay==-2){
            boolean hasCalendarTask = MMKV.mmkvWithID("calendar_config", 0).getBoolean("calendar_config_type_" + type, false);
            LOG.E("BaseJavascriptAction", "getCalendar : hasCalendarTask = " + hasCalendarTask);
            callback.complete(new JsResult2(0, hasCalendarTask, hasCalendarTask?"success":"").toJson());
        }else if (moreThanDay==-1){
            callback.complete(new JsResult2(0, false, "").toJson());
        }else {
            callback.complete(new JsResult2(0, true, "success").toJson());
        }
    }

    @Override
    @JavascriptInterface
    public void removeCalendar(Object params, ProgressCallback<Object> callback) {
        try {
            JSONObject jsonObjectParams = new JSONObject(params.toString());
            String type = jsonObjectParams.optString("type");
            JSONObject jsonObjectTitle = jsonObjectParams.getJSONObject("params");
            String title = jsonObjectTitle.optString("title");

            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(title)) {
                callback.complete(new JsResult2(1, false, "type为空或title为空").toJson());
                return;
            }
            MMKV.defaultMMKV().encode("calendar_" + type, -1);
            callback.complete(new JsResult2(0, true, "").toJson());
            CalendarHelper.deletedCalendarEventList(AppContext.getContext(), title);
        } catch (Exception e) {
            callback.complete(new JsResult2(1, false, "异常状态").toJson());
        }
    }


    @Nullable
    @Override
    public TrackNode getParentNode() {
        TrackNode parent = null;
        if (host instanceof BaseStateActivity){
            parent = ((BaseStateActivity) host).mViewTrack;
        }else if (host instanceof BaseStateFragment){
            parent = ((BaseStateFragment) host).mViewTrack;
        }
        return parent;
    }

    @Override
    @JavascriptInterface
    public boolean onTrackEvent(@NonNull Trackable trackable, @NonNull String name, @Nullable JSONObject params) {
        return false;
    }

    /**
     * Describes the page an H5 call reports, built from the page's JSON. Being an inner class, it
     * reads the outer host to find its activity.
     */
    public class PageContext implements PageInfo2, Trackable {
        private final String pageKey = "page";
        private final String pageTypeKey = "page_type";
        private final String pageName;
        private final String pageType;
        private final String pageHash;//页面唯一标记

        public PageContext(JSONObject params) {
            pageName = params.optString(pageKey,"h5");
            pageType = params.optString(pageTypeKey,"h5");
            // This is the identity used by equals and hashCode: page_hash, falling back to the
            // resolved page_type, which itself falls back to "h5". Two contexts without page_hash
            // but with the same page_type therefore compare equal.
            pageHash = params.optString("page_hash", pageType);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            PageContext context = (PageContext) obj;
            return null != pageHash && pageHash.equals(context.pageHash);
        }

        @Nullable
        @Override
        public String getPageName() {
            return pageName;
        }

        @Nullable
        @Override
        public String getPageType() {
            return pageType;
        }

        @Override
        public int hashCode() {
            return null != pageHash ? pageHash.hashCode() : super.hashCode();
        }

        @NonNull
        @Override
        public Activity requireActivity() {
            final Activity activity;
            if (host instanceof Activity) {
                activity = (Activity) host;
            } else if (host instanceof Fragment) {
                activity = ((Fragment) host).requireActivity();
            } else {
                throw new NullPointerException("无法找到h5协议对应的Activity");
            }
            return activity;
        }

        @Override
        public boolean onTrackEvent(@NonNull Trackable trackable, @NonNull String name, @Nullable JSONObject params) {
            return true;
        }
    }

    @Override
    @JavascriptInterface
    public void setOriginPageInfo(Object params) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(params.toString());
        } catch (JSONException e) {
            // Text that isn't valid JSON is replaced by an empty object, so the event still fires
            // with page name and type "h5".
            jsonObject = new JSONObject();
            e.printStackTrace();
        }
        TrackExtensionsKt.doTrackEvent(new PageContext(jsonObject), "__js_event_set_page_info", jsonObject);
    }

    @Override
    @JavascriptInterface
    public JSONObject getDeviceInfo(Object params) {
        JSONObject data = new JSONObject();
        try {

            data.put("riskId", WebProviders.webProvider().getRiskId());

        } catch (JSONException e) {
            LOG.E("BaseJavascriptAction", e.getMessage());
        }
        return new JsResult2(0, data, "").toJson();
    }


    @Override
    @JavascriptInterface
    public String getOriginPageInfo(Object params) {
        JSONObject jsonObject = new JSONObject();
        TrackExtensionsKt.doTrackEvent(this, "__js_event_get_page_info", jsonObject);
        return jsonObject.toString();
    }

    @Override
    @JavascriptInterface
    public String getSensorsData(Object params) {
        JSONObject jsonObject = new JSONObject();
        TrackExtensionsKt.doTrackEvent(this, "__js_event_get_sensors_data", jsonObject);
        return jsonObject.toString();
    }

    @Override
    @JavascriptInterface
    public void registerLifeCycle(Object params, ProgressCallback<Object> callback) {
        try {
            JSONObject jsonObjectParams = new JSONObject(params.toString());
            // optString also accepts a nested object here, because it yields that object's JSON
            // text, which the next line parses again.
            String stringParams = jsonObjectParams.optString("params");
            jsonObjectParams = new JSONObject(stringParams);
            JSONArray jsonArrayInfo = jsonObjectParams.getJSONArray("lifeCycles");
            // The array entries are only logged; the script function names that get called are
            // fixed.
            LOG.D("BaseJavascriptAction", "p >registerLifeCycle show : " + jsonArrayInfo.optString(0) + ", hide : " + jsonArrayInfo.optString(1));
            if (host instanceof BaseWebFragment) {
                ((BaseWebFragment) host).setOnWebPageVisibleChangedListener(new BaseWebFragment.OnWebPageVisibleChangedListener() {
                    @Override
                    public void onUserVisibleChanged(boolean visible) {
                        LOG.D("BaseJavascriptAction", "p >registerLifeCycle onHiddenChanged : " + visible);
                        if (visible) {
                            webView.loadUrl("javascript:onPageShow()");
                        } else {
                            webView.loadUrl("javascript:onPageHide()");
                        }
                    }
                });
                // The listener only sees later changes, so a host that is already visible gets one
                // onPageShow() right away.
                if (((BaseWebFragment) host).getUserVisible()) {
                    webView.loadUrl("javascript:onPageShow()");
                }
            }
            if (host instanceof BaseWebActivity) {
                ((BaseWebActivity) host).setOnWebPageVisibleChangedListener(new BaseWebActivity.WebPageVisibleListener() {
                    @Override
                    public void onUserVisibleChanged(boolean visible) {
                        LOG.D("BaseJavascriptAction", "p >registerLifeCycle onHiddenChanged : " + visible);
                        if (visible) {
                            webView.loadUrl("javascript:onPageShow()");
                        } else {
                            webView.loadUrl("javascript:onPageHide()");
                        }
                    }
                });
                if (((BaseWebActivity) host).getUserVisible()) {
                    webView.loadUrl("javascript:onPageShow()");
                }
            }
        } catch (JSONException e) {
            // A missing or malformed "lifeCycles" entry throws before either host branch, so it
            // completes with code 1 and installs no listener.
            callback.complete(new JsResult2(1, "", "fail").toJson());
            return;
        }
        callback.complete(new JsResult2(0, "", "success_finish").toJson());
    }

    @Override
    @JavascriptInterface
    public Object getSignHeader(Object param) {
        if (param == null) {
            JsResult2 result = new JsResult2(-1, "", "getSignHeader参数为空");
            return result.toJson();
        }
        LOG.E("ZYPayUtil", "BaseJavascriptAction#getSignHeader()#params:" + param);
        // Each field stays empty if params can't be parsed, and signing still runs with those
        // empty values.
        String path = "", body = "", urlParams = "";
        try {
            JSONObject jsonObject = new JSONObject(param.toString());
            path = jsonObject.optString("path");
            body = jsonObject.optString("body");
            urlParams = jsonObject.optString("urlParams");
        } catch (Exception e) {
            LOG.E("ZYPayUtil", "BaseJavascriptAction#getSignHeader()#Exception:" + e.getMessage());
        }
        LOG.E("ZYPayUtil", "BaseJavascriptAction#getSignHeader()#path:" + path);
        LOG.E("ZYPayUtil", "BaseJavascriptAction#getSignHeader()#body:" + body);
        LOG.E("ZYPayUtil", "BaseJavascriptAction#getSignHeader()#urlParams:" + urlParams);


        HashMap<String, String> requestMap = new HashMap<>();

        if (!TextUtils.isEmpty(urlParams)) {
            try {
                JSONObject jsonObject = new JSONObject(urlParams);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.optString(key, "");
                    LOG.E("ZYPayUtil", "BaseJavascriptAction#getSignHeader(url参数解析):    " + key + "  :  " + value);
                    // Only entries with a non-empty key and value go into the map, so
                    // {"a":"1","b":""} gives {a=1}. Bad urlParams JSON leaves whatever entries
                    // were added before the error.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        requestMap.put(key, value);
                    }
                }
            } catch (Exception e) {
                LOG.E("ZYPayUtil", "BaseJavascriptAction#getSignHeader(urlParams)#Exception:" + e.getMessage());
            }
        }

        // The provider builds the header map from path, query map and body. RequestSigner then
        // flattens that map into the single string returned as data with code 0.
        Map<String, String> headerMap = WebProviders.webProvider().getSignHeaders(path, requestMap, body, false);
        String signHeaderStr = RequestSigner.getSignHeaderStr(headerMap);
        // the signed headers themselves are not written to the log
        LOG.E("ZYPayUtil", "BaseJavascriptAction#getSignHeader()#signHeaderStr empty:" + TextUtils.isEmpty(signHeaderStr));

        JsResult2 result = new JsResult2(0, signHeaderStr, "");
        return result.toJson();
    }

    @Override
    @JavascriptInterface
    public JSONObject navigateTo(Object params) {
        try {
            JSONObject jsonObjectParams = new JSONObject(params.toString());
            String strURL = jsonObjectParams.optString("url");
            Map<String, Object> mapParams = null;
            try {
                URL url = new URL(strURL);
                // Query parameters set the title and, with hideNav=true, pass false as the
                // show-navigation argument, so "...?title=A&hideNav=true" gives title "A" and
                // false. A URL that java.net.URL rejects, such as one with an unknown scheme,
                // leaves mapParams null and the defaults apply.
                mapParams = AlipayAuthResult.getUrlParams(url.getQuery());
            } catch (MalformedURLException ignored) {
            }

            boolean hideNavigation = false;
            String title = "";
            if (null != mapParams) {
                hideNavigation = "true".equals(mapParams.get("hideNav"));
                title = mapParams.get("title") == null ? "" : mapParams.get("title").toString();
            }

            // The "http" prefix test alone already matches https addresses.
            if (strURL.startsWith("https") || strURL.startsWith("http")) {
                WebProviders.webProvider().startToH5(strURL, title, !hideNavigation, null, ActivityTracker.getInstance().getTopActivity());
            } else {
                WebProviders.webProvider().processUrl(strURL);
            }
        } catch (JSONException e) {
        }
        JsResult2 result = new JsResult2(0, "", "");
        return result.toJson();
    }

    @Override
    @JavascriptInterface
    public void goBack(Object params, ProgressCallback<Object> callback) {
        if (Util.inQuickClick(500L)) {
            LOG.I("BaseJavascriptAction", "BaseJavascriptAction#goBack() --500--  return");
            callback.complete(new JsResult2(1, "", "快速点击").toJson());
            return;
        }

        LOG.I("BaseJavascriptAction", "BaseJavascriptAction#goBack() ---- ");

        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        if (topActivity instanceof BaseWebActivity) {
            ((BaseWebActivity) topActivity).goBackIfNeed();
        } else if (goBackListener != null) {
            goBackListener.onGoBack();
        }

        if (callback != null) {
            callback.complete(new JsResult2(0, "", "success_finish").toJson());
        }
    }

    @Override
    @JavascriptInterface
    public void login(Object params, ProgressCallback<Object> callback) {
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObjectParams = new JSONObject(params.toString());
            String loginSources = jsonObjectParams.optString("loginSources");
            if (TextUtils.equals(loginSources, "2")) {
                jsonObjectParams = jsonObjectParams.getJSONObject("params");
                bundle.putInt("loginSources", 2);
                // optDouble gives NaN for a missing amount.
                bundle.putDouble("incomeAmount", jsonObjectParams.optDouble("incomeAmount"));
                bundle.putDouble("receiveAmount", jsonObjectParams.optDouble("receiveAmount"));
            } else {
                bundle.putInt("loginSources", 0);
            }
        } catch (Exception e) {
            LOG.E("BaseJavascriptAction", "p >openDrama Exception " + e);
        }
        // If parsing failed before any put, loginSources still defaults to 0, so the provider
        // always receives the key.
        if (!bundle.containsKey("loginSources")) {
            bundle.putInt("loginSources", 0);
        }
        WebProviders.webProvider().jumpToLogin(bundle, true, new IWebProvider.ProviderLoginCallback() {
            // Wraps the login JsResult2 as the data of an outer code-0 result whose message is the
            // text "null".
            private static void sendLoginResult(ProgressCallback callback, JsResult2 jsResult2) {
                callback.complete(new JsResult2(0, jsResult2, "null").toJson());
            }

            @Override
            public void onLoginResult(@Nullable JSONObject userInfo) {
                LOG.D("BaseJavascriptAction", "user info : " + userInfo);
                JsResult2 jsResult2 = new JsResult2(0, userInfo, "");
                // On a fragment host, setCook is called before the page is answered. The answer is
                // sent from a newly started thread rather than the one running this callback.
                if (host instanceof BaseWebFragment) {
                    ((BaseWebFragment) host).setCook();
                }
                new Thread(() -> sendLoginResult(callback, jsResult2)).start();
            }
        });
    }

    /**
     * The host sets this to handle goBack when the top activity isn't a BaseWebActivity; passing
     * null turns that path off.
     */
    public void setGoBackListener(GoBackListener goBackListener) {
        this.goBackListener = goBackListener;
    }

    GoBackListener goBackListener;

    public interface GoBackListener {
        boolean onGoBack();
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
        }
    };

    /**
     * Receives the button choice from showConfirmDialog after the dialog has already been
     * dismissed; the object argument is always null there.
     */
    interface DialogEventListener {
        /**
         * @param eventId 11 确定 12 取消
         */
        void onEvent(int eventId, Object object);
    }


}
