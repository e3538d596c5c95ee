package app.reader.callback

import com.torbedor.iReader.JNI.ui.JNIEventCallback
import com.torbedor.router.api.IProvider

/**
 * JNI 页面事件回调，并注册广告补丁与付费页监听。
 */
interface PageEventProvider : JNIEventCallback, AdPatchRegistry, IProvider
