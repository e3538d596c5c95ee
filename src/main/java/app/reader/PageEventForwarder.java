/*
 * Wraps another PageEventProvider. Every provider method is passed straight to it, and page event
 * changes are also reported to an optional PageChangeListener. The wrapped provider is called
 * first and then the listener, so the listener sees each event after the provider has handled it.
 * Both collaborators are fixed at construction.
 */
package app.reader;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import app.reader.callback.FeeHtmlLoader;
import app.reader.callback.PageAdLoader;
import app.reader.callback.PageEventProvider;

import com.torbedor.iReader.JNI.ui.JNIAdItem;
import com.torbedor.iReader.JNI.ui.JNIHtmlItem;
import com.torbedor.utils.LOG;

public class PageEventForwarder implements PageEventProvider {
    /**
     * May be null, in which case onPageEventChange only forwards to the provider.
     */
    private final PageChangeListener listener;
    /**
     * Receives every call and is used without a null check, so it must be non-null.
     */
    private final PageEventProvider provider;

    /**
     * Notified after the wrapped provider for each page event change.
     */
    public interface PageChangeListener {
        void onPageChange(int type, int chapIndex, int pageIndex, int xIndex, int yIndex);
    }

    public PageEventForwarder(PageChangeListener listener, PageEventProvider provider) {
        // Logs the same fixed info message on every construction, whatever arguments are passed.
        LOG.I("Core", "NavigateListener is not set when initCorePatch");
        this.listener = listener;
        this.provider = provider;
    }

    @Override
    public void addAdPatchListener(@NonNull PageAdLoader listener) {
        // Listener registration is left entirely to the wrapped provider; this class keeps no
        // listener state for it.
        provider.addAdPatchListener(listener);
    }

    @Override
    public JNIHtmlItem onLoadFeeHtml(int chapter) {
        // Return values come straight from the provider, null included.
        return provider.onLoadFeeHtml(chapter);
    }

    @Override
    public String onLoadInformationIdeaCountEvent(int chapIndex, float viewWidth, int pageIndex, float viewHeight) {
        return provider.onLoadInformationIdeaCountEvent(chapIndex, viewWidth, pageIndex, viewHeight);
    }

    @Override
    public JNIHtmlItem onLoadPageAdHtml(int chapIndex, int pageIndex, RectF objectRect, RectF pageRect, int type, boolean isFull) {
        return provider.onLoadPageAdHtml(chapIndex, pageIndex, objectRect, pageRect, type, isFull);
    }

    @Override
    public JNIAdItem onLoadPageAdItem(int chapIndex, int pageIndex, int viewWidth, int viewHeight, RectF objectRect, RectF pageRect, int type, boolean isFull) {
        return provider.onLoadPageAdItem(chapIndex, pageIndex, viewWidth, viewHeight, objectRect, pageRect, type, isFull);
    }

    @Override
    public JNIAdItem[] onLoadPagePatchAdItem(int chapIndex, int pageIndex, int viewWidth, int viewHeight, boolean isFull, boolean isNight) {
        return provider.onLoadPagePatchAdItem(chapIndex, pageIndex, viewWidth, viewHeight, isFull, isNight);
    }

    @Override
    public JNIHtmlItem onLoadPagePatchHtml(int chapIndex, int pageIndex, boolean isFull, boolean isNight) {
        return provider.onLoadPagePatchHtml(chapIndex, pageIndex, isFull, isNight);
    }

    @Override
    public void onPageEventChange(int type, int chapIndex, int pageIndex, int xIndex, int yIndex) {
        // The provider goes first, so if it throws, the listener is not reached.
        provider.onPageEventChange(type, chapIndex, pageIndex, xIndex, yIndex);
        // A null listener simply skips the extra notification.
        if (this.listener != null) {
            // Values pass through in the same order.
            this.listener.onPageChange(type, chapIndex, pageIndex, xIndex, yIndex);
        }
    }

    @Override
    public void setAdPatchListener(@NonNull PageAdLoader listener) {
        provider.setAdPatchListener(listener);
    }

    @Override
    public void setFeePageListener(@NonNull FeeHtmlLoader listener) {
        provider.setFeePageListener(listener);
    }
}
