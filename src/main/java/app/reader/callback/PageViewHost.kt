/*
 * Page view host contract combining core draw callbacks, ad listener registration and provider
 * lookup, plus setup for browser data, draw range, picture clearing and the note manager.
 */
package app.reader.callback

import app.reader.contract.ReaderHost
import app.reader4.Highlight
import com.torbedor.component.reader.api.INoteManagerProvider
import com.torbedor.iReader.JNI.highlight.ICoreDrawCallback
import com.torbedor.iReader.JNI.ui.JNIAdItemCallback
import com.torbedor.router.api.IProvider

interface PageViewHost<T : Highlight> : ICoreDrawCallback, AdListenerRegistry, IProvider {
    companion object defaultListener {
        /**
         * Lives in the companion object, so one value is shared by every implementation; it stays
         * 0 until setColorLightPercent is called.
         */
        var sLightPercent = 0f

        fun setColorLightPercent(percent: Float) {
            sLightPercent = percent
        }
    }

    fun setBrowserData(browserData: ReaderHost)
    fun setDrawRange(width: Int, height: Int)
    fun clearPicture()

    override fun addAdDrawListener(adId: Int, listener: AdDrawListener)
    override fun addAdItemCallback(adId: Int, callback: JNIAdItemCallback)
    fun setIdeaManager(noteProvider: INoteManagerProvider<T>)
}
