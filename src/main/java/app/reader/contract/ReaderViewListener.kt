/*
 * Adds reader engine events to the screen lifecycle: book opening and navigation, page and chapter
 * changes, view sizing, night mode, ad registries, window and configuration changes, and raw
 * engine messages.
 */
package app.reader.contract

import android.content.res.Configuration
import android.os.Message
import app.reader.callback.AdListenerRegistry
import app.reader.callback.AdPatchRegistry

/** Reader engine callbacks on top of [ReaderLifecycle]. Every method here defaults to a no-op,
 *  so an implementation overrides only what it needs. */
interface ReaderViewListener : ReaderLifecycle {
    fun onBookOpenBeforeOpenPosition() {}
    fun onBookNavigationSuccess() {}
    fun onAlreadyFirstPage() {}
    fun onAlreadyLasePage(online: Boolean) {}
    fun onNightModeChanged(isNightMode: Boolean) {}
    fun onBookViewInit() {}
    fun onBookViewSizeChange(newWidth: Int, newHeight: Int) {}
    fun onChapListLoaded(chapCount: Int, isBookOver: Boolean) {}
    fun onJNIEventShowChapAdvertise(adId: Int) {}
    fun onChapterChange(oldChapterIndex: Int, newChapterIndex: Int) {}

    /**
     * Carries chapter, catalog and page positions as plain Ints, and gives the event type only by
     * its ordinal.
     */
    fun onPageChange(eventTypeOrdinal: Int, chapterIndex: Int, catalogIndex: Int, pageIndex: Int, pageCount: Int) {}

    fun onCoreDrawInit(coreDrawListenerMgr: AdListenerRegistry) {}
    fun onCorePatchInit(corePatchListenerMgr: AdPatchRegistry) {}


    fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {}

    fun onConfigurationChanged(newConfig: Configuration) {}


    /**
     * Returns false by default, while the other callbacks return nothing; an override returns true
     * to report the message handled, as Handler.Callback does.
     */
    fun jniHandleMessage(msg: Message): Boolean {
        return false
    }
}
