package app.reader;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import app.reader.callback.FeeHtmlLoader;
import app.reader.callback.PageAdLoader;
import app.reader.callback.PageEventProvider;

import com.torbedor.iReader.JNI.ui.JNIAdItem;
import com.torbedor.iReader.JNI.ui.JNIHtmlItem;
import com.torbedor.utils.LOG;

/**
 * Passes every PageEventProvider call straight to provider. Only onPageEventChange also notifies
 * the listener.
 */
public class PageEventForwarder implements PageEventProvider {
    private final PageChangeListener listener;
    private final PageEventProvider provider;

    public interface PageChangeListener {
        void onPageChange(int chapter, int page, int eventX, int eventY, int eventType);
    }

    /**
     * provider must be non-null because every override dereferences it without a check. listener
     * may be null.
     */
    public PageEventForwarder(PageChangeListener listener, PageEventProvider provider) {
        LOG.I("Core", "NavigateListener is not set when initCorePatch");
        this.listener = listener;
        this.provider = provider;
    }

    @Override
    public void addAdPatchListener(@NonNull PageAdLoader listener) {
        provider.addAdPatchListener(listener);
    }

    @Override
    public JNIHtmlItem onLoadFeeHtml(int chapter) {
        return provider.onLoadFeeHtml(chapter);
    }

    @Override
    public String onLoadInformationIdeaCountEvent(int j, float top, int index, float eventY) {
        return provider.onLoadInformationIdeaCountEvent(j, top, index, eventY);
    }

    @Override
    public JNIHtmlItem onLoadPageAdHtml(int adType, int y, RectF r, RectF r2, int chapterNum, boolean isForceRateAd) {
        return provider.onLoadPageAdHtml(adType, y, r, r2, chapterNum, isForceRateAd);
    }

    @Override
    public JNIAdItem onLoadPageAdItem(int adType, int option, int pageNum, int flag, RectF adRect, RectF currentPageWindow, int chapterNum, boolean isForceRateAd) {
        return provider.onLoadPageAdItem(adType, option, pageNum, flag, adRect, currentPageWindow, chapterNum, isForceRateAd);
    }

    @Override
    public JNIAdItem[] onLoadPagePatchAdItem(int chapter, int height, int pageTop, int pageBottom, boolean isLastStartPage, boolean isFirstEndPage) {
        return provider.onLoadPagePatchAdItem(chapter, height, pageTop, pageBottom, isLastStartPage, isFirstEndPage);
    }

    @Override
    public JNIHtmlItem onLoadPagePatchHtml(int pageNo, int next, boolean isLastStartPage, boolean isFirstEndPage) {
        return provider.onLoadPagePatchHtml(pageNo, next, isLastStartPage, isFirstEndPage);
    }

    @Override
    public void onPageEventChange(int y, int x, int bookPath, int height, int next) {
        // The provider handles the event first, so the listener runs after it. If the provider
        // throws, the listener is never called.
        provider.onPageEventChange(y, x, bookPath, height, next);
        if (this.listener != null) {
            // Values pass through in the same order into the listener's chapter, page, eventX,
            // eventY and eventType.
            this.listener.onPageChange(y, x, bookPath, height, next);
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
