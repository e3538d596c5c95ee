/*
 * Receives reader-engine events: setup hooks hand over registries and controllers, then book open,
 * close, scroll, chapter-list and DRM events follow. Every member has a default body, so an
 * implementation overrides only the events it needs.
 */
package com.torbedor.component.reader.api

import app.reader.callback.AdListenerRegistry
import app.reader.callback.AdPatchRegistry
import app.reader.display.ChapterNavigator
import app.reader.display.ReaderDisplayController
import com.torbedor.readFunc.drm.DrmError

interface IEngineCallback {

    fun onCoreDrawInit(coreDrawProvider: AdListenerRegistry) {}

    fun onCorePatchInit(corePatchProvider: AdPatchRegistry) {}

    fun onFooterPatchInit() {}

    fun onEngineTrace(level: TraceLevel, message: String?) {}

    fun onSettingInit(setting: ReaderDisplayController) {}

    fun onNavigateInit(navigate: ChapterNavigator) {}

    /** 开始阅读 */
    fun onBookOpenStart() {}

    fun onBookOpenSuccess() {}

    /**
     * The only hook with a result; an implementation that does not override it returns false.
     */
    fun onBookOpenFailed(reason: Int): Boolean = false

    fun onBookClose() {}

    fun onBookViewScrollV(dir: Int, distance: Int, touchY: Float) {}

    fun onBookViewAnimation(dir: Int) {}

    fun onChapListLoaded(chapCount: Int, isBookOver: Boolean) {}

    fun onChapListVersionChange(oldVersion: Int, newVersion: Int) {}

    fun onChapContentVersionChange(oldVersion: Int, newVersion: Int) {}

    fun onDrmFailed(drmError: DrmError, chapterId: Int, extData: Any?) {}

    /**
     * Declared in rising severity, so ordinal order runs info, warn, error.
     */
    enum class TraceLevel {
        info,
        warn,
        error
    }
}
