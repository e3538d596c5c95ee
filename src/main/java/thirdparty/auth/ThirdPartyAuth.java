/*
 * Runs third-party authorization through the Alipay SDK and the WeChat Open SDK, and reports each
 * outcome to a JS-bridge ProgressCallback as JsResult2 JSON. For Alipay, the blocking authV2 call
 * runs on a new thread; its raw result is posted to mainHandler, then parsed and reported as
 * success (token and authCode) or as a binding failure. For WeChat, the app registers with the SDK
 * and adds a web callback under "weiXinAuthor" on the router's IWebProvider, then sends a SendAuth
 * request. The reply comes through that callback, which removes itself. Results are delivered
 * through mainHandler's main looper.
 */
package thirdparty.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alipay.sdk.app.AuthTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torbedor.eva.web.api.IWebProvider;
import com.torbedor.eva.web.dsbridge.ProgressCallback;
import com.torbedor.router.api.Router;
import com.torbedor.utils.LOG;

import java.util.Map;

import app.device.ActivityTracker;
import app.device.AppContext;
import app.author.AuthorCallback;
import ui.AlipayAuthResult;
import ui.JsResult2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来调用阿里，微信SDK等进行授权登录的工具类
 */
public class ThirdPartyAuth {


	/**
	 * Work reaches this handler through post(Runnable). handleMessage takes no action for any
	 * message.
	 */
	static Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:

					break;
			}
		}
	};

	/**
	 * 微信的Id
	 */
	private static String wechatAppId = "WECHAT_APP_ID";

	/**
	 * 第三方回调
	 */
	public static ArrayMap<String, AuthorCallback> callbacks = new ArrayMap<>();

	/**
	 * 阿里支付授权操作
	 */
	public static void aliPayAuthor(final ProgressCallback<Object> authcallback, final String authInfo) {

		// authV2 blocks until the Alipay flow ends, so it runs on its own thread rather than the
		// caller's.
		Runnable authRunnable = new Runnable() {
			@Override
			public void run() {
				// The Alipay UI is hosted by whichever activity is on top when the thread starts.
				Activity topActivity = ActivityTracker.getInstance().getTopActivity();
				AuthTask authTask = new AuthTask(topActivity);
				Map<String, String> authResult = authTask.authV2(authInfo, true);

				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						handleAliPayResult(authResult, authcallback);
					}
				});
			}
		};

		Thread authThread = new Thread(authRunnable);
		authThread.start();
	}

	/**
	 * Js回调请求成功结果
	 */
	private static void callbackSuccess(ProgressCallback<Object> authcallback, JSONObject jsonObject) {
		if (mainHandler != null) {
			// Success uses code 0 with the JSON object as payload. The failure helpers use code 1
			// with "{}" as payload.
			authcallback.complete(new JsResult2(0, jsonObject, "success").toJson());
		}
	}

	/**
	 * 回调绑定失败
	 */
	private static void callbackBindFailed(ProgressCallback<Object> authcallback) {
		if (mainHandler != null) {
			JSONObject jsonObject = new JSONObject();
			authcallback.complete(new JsResult2(1, jsonObject.toString(), "绑定失败").toJson());
		}
	}

	private static void callbackSuccessWithMap(ProgressCallback<Object> authcallback, Map authResult) {
		if (mainHandler != null) {
			// The raw WeChat result map, including the added wechatId, becomes the JSON payload.
			JSONObject jsonObject = new JSONObject(authResult);
			authcallback.complete(new JsResult2(0, jsonObject, "success").toJson());
		}
	}

	/**
	 * 当收到微信回调返回给外层
	 */
	private static void onWeiXinCallback(Object provider, ProgressCallback<Object> authcallback, String callbackKey, int result, Map map) {
		((IWebProvider) provider).removeWebCallBack("weiXinAuthor");
		// The callback is removed before the result is checked, so the next weiXinAuthor call can
		// register again. Only result 1 completes authcallback.
		if (result == 1) {
			//微信请求成功
			map.put("wechatId", ((IWebProvider) provider).getWeixinAppId());
			mainHandler.post(() -> callbackSuccessWithMap(authcallback, map));
		}
	}

	/**
	 * 微信未安装或版本过低
	 */
	private static void callbackWeiXinNotInstalled(ProgressCallback<Object> authcallback) {
		if (mainHandler != null) {
			JSONObject jsonObject = new JSONObject();
			authcallback.complete(new JsResult2(1, jsonObject.toString(), "微信未安装或微信版本过低").toJson());
		}
	}


	private static void handleAliPayResult(Map<String, String> authResult, ProgressCallback<Object> authcallback) {
		// The raw SDK map is parsed into status, result code, open id and auth code.
		AlipayAuthResult alipayAuthResult = new AlipayAuthResult(authResult, true);
		String resultStatus = alipayAuthResult.getResultStatus();
		String alipayResult = alipayAuthResult.getResult();

        /*
          resultStatus为9000且resultCode为200时视为授权成功
         */
		if (TextUtils.equals(resultStatus, "9000")
				&& TextUtils.equals(alipayAuthResult.getResultCode(), "200")) {
			// If a put fails, the error is logged and the partly filled object is still reported
			// as success.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("token", alipayAuthResult.getAlipayOpenId());
				jsonObject.put("authCode", alipayAuthResult.getAuthCode());
			} catch (JSONException e) {
				LOG.E("parAliToken", e.getMessage());
			}
			mainHandler.post(() -> callbackSuccess(authcallback, jsonObject));
		} else {
			mainHandler.post(() -> callbackBindFailed(authcallback));
		}
	}

	/**
	 * 微信授权
	 */
	public static void weiXinAuthor(ProgressCallback<Object> authcallback) {

		// If no IWebProvider is registered at this path, the method returns without completing
		// authcallback.
		Object provider = Router.getInstance().getProvider("/main/web/provider/");
		if (provider instanceof IWebProvider) {
			//向微信平台注册
			IWXAPI api = WXAPIFactory.createWXAPI(AppContext.getContext(), ((IWebProvider) provider).getWeixinAppId(), false);
			api.registerApp(((IWebProvider) provider).getWeixinAppId());
			// The request is sent only if WeChat is installed and its supported API level reaches
			// this threshold; otherwise the caller gets the not-installed error.
			if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 570425345) {

				// This key must match the one removed in onWeiXinCallback, or a stale callback
				// would stay registered.
				String key = "weiXinAuthor";

				((IWebProvider) provider).addWebCallBack(key, (callbackKey, result, map) -> {
					onWeiXinCallback(provider, authcallback, callbackKey, result, map);
				});

				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_message,snsapi_userinfo,snsapi_friend";
				// The state is always "none", so concurrent replies cannot be told apart by state.
				req.state = "none";
				//向微信平台发送授权请求
				api.sendReq(req);
			} else {
				// The not-installed result is also delivered on the main looper, like every other
				// result.
				mainHandler.post(() -> callbackWeiXinNotInstalled(authcallback));
			}
		}
	}

}
