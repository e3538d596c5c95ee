/*
 * Provides an engine callback in which every method is empty or returns a constant, so it can be
 * passed where an IEngineCallback is required or subclassed to override only the events of
 * interest. The registries, navigator and display controller handed over during initialisation are
 * not kept.
 */
package app.reader3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.component.reader.api.IEngineCallback;
import com.torbedor.readFunc.drm.DrmError;

import app.reader.callback.AdListenerRegistry;
import app.reader.callback.AdPatchRegistry;
import app.reader.display.ChapterNavigator;
import app.reader.display.ReaderDisplayController;

public class EngineCallbackStub implements IEngineCallback {
    @Override
    public void onBookClose() {

    }

    @Override
    public boolean onBookOpenFailed(int reason) {
        // Reports false for every reason.
        return false;
    }

    @Override
    public void onBookOpenStart() {

    }

    @Override
    public void onBookOpenSuccess() {

    }

    @Override
    public void onBookViewAnimation(int scrollX) {

    }

    @Override
    public void onBookViewScrollV(int dir, int distance, float touchY) {

    }

    @Override
    public void onChapContentVersionChange(int chapIndex, int versionID) {

    }

    @Override
    public void onChapListLoaded(int chapCount, boolean success) {

    }

    @Override
    public void onChapListVersionChange(int bookVersionId, int chapterCount) {

    }

    /**
     * The registry is discarded here, so no ad draw listeners are registered unless a subclass
     * overrides this.
     */
    @Override
    public void onCoreDrawInit(@NonNull AdListenerRegistry adListenerRegistry) {

    }

    /**
     * Likewise, no ad patch loaders are registered through the patch registry.
     */
    @Override
    public void onCorePatchInit(@NonNull AdPatchRegistry adPatchRegistry) {

    }

    @Override
    public void onDrmFailed(@NonNull DrmError drmError, int chapterId, @Nullable Object extData) {

    }

    @Override
    public void onEngineTrace(@NonNull TraceLevel level, @Nullable String message) {

    }

    @Override
    public void onFooterPatchInit() {

    }

    /**
     * The navigator is not stored, so nothing can drive chapter navigation through this object.
     */
    @Override
    public void onNavigateInit(@NonNull ChapterNavigator navigator) {

    }

    @Override
    public void onSettingInit(@NonNull ReaderDisplayController controller) {

    }
}
