package web.bridge2;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 接收【js】发送的参数给宿主的监听
 */
public interface WebMessageListener {

	/**
	 * 接收到【js】的消息时回调
	 *
	 * @param webViewWeakRef 发出回调的webView
	 * @param message        消息
	 */
	void onReceiveJSMessage(WeakReference<View> webViewWeakRef, String message);
}
