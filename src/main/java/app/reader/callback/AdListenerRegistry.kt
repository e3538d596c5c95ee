/*
 * Wiring for ad item callbacks, ad draw listeners, and the core draw, TTS and highlight UI
 * listeners.
 */
package app.reader.callback

import com.torbedor.iReader.JNI.ui.JNIAdItemCallback

/**
 * Ad & rendering wiring: the 广告回调 + the coreDrawUIListener property.
 */
interface AdListenerRegistry {
    fun setAdItemCallback(callback: JNIAdItemCallback)
    fun addAdItemCallback(adId: Int, callback: JNIAdItemCallback)
    fun setAdDrawListener(listener: AdDrawListener)
    fun addAdDrawListener(adId: Int, listener: AdDrawListener)
    /**
     * Exposed read-only here and set through setCoreDrawUIListener.
     */
    val coreDrawUIListener: ReaderUiListener?
    fun setCoreDrawUIListener(listener: ReaderUiListener)

    fun setTTSUIListener(listener: TtsListener)
    fun setHighLightUIListener(listener: HighLightListener)
}
