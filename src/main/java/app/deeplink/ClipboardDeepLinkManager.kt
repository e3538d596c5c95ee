/*
 * Reads the first clipboard item as text and hands it to the DeepLinkHandler set by init, with
 * position "clipboard"; it can also clear the clipboard. init must be called before
 * handleDeepLinkWithClipBoard, otherwise the uninitialized handler throws and the exception is
 * only logged.
 */
package app.deeplink

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import log.Logger

/**
 * 通过剪切板Deeplink跳转交互处理类。
 */
object ClipboardDeepLinkManager {
    // Callers also reach this object through ClipboardDeepLinkManager.instance.
    val instance: ClipboardDeepLinkManager
        get() = this

    private const val TAG = "ClipboardDeepLinkManager"

    private lateinit var deepLinkHandler: DeepLinkHandler

    /**
     * Only the first item counts. coerceToText turns URI or intent items into text, and an empty
     * or missing clip gives null.
     */
    private fun getClipboardText(context: Context): String? {
        val clipboard: ClipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return clipboard.primaryClip?.let {
            if (it.itemCount > 0) {
                it.getItemAt(0).coerceToText(context).toString()
            } else {
                null
            }
        }
    }

    /**
     * 清除剪切板内容
     */
    fun clearClipboardText(context: Context) {
        Logger.d(TAG, "clearClipboardText")
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // clearPrimaryClip exists from API 28 (P); older versions overwrite the clip with an empty
        // plain-text one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            clipboard.clearPrimaryClip()
        } else {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, ""))
        }
    }

    //剪切板跳转
    fun handleDeepLinkWithClipBoard(context: Context) {
        try {
            Logger.d(TAG, "handleDeepLinkWithClipBoard")
            val clipboardInfo = getClipboardText(context) ?: return
            Logger.d(TAG, "clipboardInfo : $clipboardInfo")
            // The text is passed on unchecked; whether it is a deep link is left to the handler.
            deepLinkHandler.handleDeepLink(clipboardInfo, "clipboard")
        } catch (e: Exception) {
            Logger.e(TAG, "handleDeepLinkWithClipBoard Exception", e)
        }
    }

    fun init(deepLinkHandler: DeepLinkHandler) {
        this.deepLinkHandler = deepLinkHandler
    }
}
