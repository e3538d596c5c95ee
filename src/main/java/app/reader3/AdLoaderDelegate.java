/*
 * Routes the reader's per-page ad and fee-chapter queries to registered loaders. A single loader
 * set with setAdPatchListener takes over ad queries completely; only while it is unset are the
 * loaders collected by addAdPatchListener consulted, in the order they were added. Fee chapter
 * HTML goes to the one fee loader if present. The remaining HTML, count and page event callbacks
 * return null or do nothing.
 */
package app.reader3;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.torbedor.iReader.JNI.ui.JNIAdItem;
import com.torbedor.iReader.JNI.ui.JNIHtmlItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.reader.callback.FeeHtmlLoader;
import app.reader.callback.PageAdLoader;
import app.reader.callback.PageEventProvider;

/**
 * 回调事件：单拉广告，自拉广告计算及加载
 */
public class AdLoaderDelegate implements PageEventProvider {
    /**
     * 自拉广告，计算以及加载
     */
    protected PageAdLoader adPatchListener;
    /**
     * 自拉广告，绘制计算以及加载
     */
    protected List<PageAdLoader> patchListeners = new LinkedList<>();

    /**
     * Fee章节Html计算与加载
     */
    protected FeeHtmlLoader feePageListener;

    /**
     * Appends without a duplicate check, so a loader added twice is asked twice; the add order is
     * the order in which onLoadPageAdItem and onLoadPagePatchAdItem query them.
     */
    @Override
    public void addAdPatchListener(@NonNull PageAdLoader listener) {
        patchListeners.add(listener);
    }

    @Override
    public JNIHtmlItem onLoadFeeHtml(int chapterIndex) {
        // Returns null while no fee loader has been set.
        return feePageListener != null ? feePageListener.onLoadFeeHtml(chapterIndex) : null;
    }

    @Override
    public String onLoadInformationIdeaCountEvent(int chapIndex, float viewWidth, int pageIndex, float viewHeight) {
        return null;
    }

    @Override
    public JNIAdItem onLoadPageAdItem(int chapIndex, int pageIndex, int viewWidth, int viewHeight,
                                      RectF objectRect, RectF pageRect,
                                      int type, boolean isFull) {
        // The single loader wins outright: whatever it returns, including null, is final, and the
        // list is not asked.
        if (adPatchListener != null) {
            return adPatchListener.onLoadPageAdItem(chapIndex, pageIndex, viewWidth, viewHeight,
                    objectRect, pageRect,
                    type, isFull);
        } else {
            // Stops at the first loader that returns a non-null item, so later loaders are not
            // called for that page.
            for (PageAdLoader item : patchListeners) {
                JNIAdItem items = item.onLoadPageAdItem(chapIndex, pageIndex, viewWidth, viewHeight,
                        objectRect, pageRect,
                        type, isFull);
                if (items != null) {
                    return items;
                }
            }
        }
        return null;
    }

    @Override
    public JNIHtmlItem onLoadPageAdHtml(int chapIndex, int pageIndex, RectF objectRect, RectF pageRect, int type, boolean isFull) {
        return null;
    }

    @Override
    public JNIAdItem[] onLoadPagePatchAdItem(int chapIndex, int pageIndex, int viewWidth, int viewHeight,
                                             boolean isFull, boolean isNight) {
        if (adPatchListener != null) {
            return adPatchListener.onLoadPagePatchAdItem(chapIndex, pageIndex, viewWidth, viewHeight,
                    isFull, isNight);
        } else {
            // Merges every loader's array into one. With two loaders returning 2 and 3 items,
            // itemCount is 5, the first loader's items land at positions 0 and 1, and the second's
            // at 2 to 4.
            int itemCount = 0;
            List<JNIAdItem[]> list = new ArrayList<>();
            for (PageAdLoader item : patchListeners) {
                JNIAdItem[] items = item.onLoadPagePatchAdItem(chapIndex, pageIndex, viewWidth, viewHeight,
                        isFull, isNight);
                if (items != null) {
                    list.add(items);
                    itemCount += items.length;
                }
            }
            // If every loader returns null or an empty array, itemCount stays 0 and the method
            // returns null rather than an empty array.
            if (itemCount > 0) {
                JNIAdItem[] result = new JNIAdItem[itemCount];
                int position = 0;
                for (JNIAdItem[] items : list) {
                    System.arraycopy(items, 0, result, position, items.length);
                    position += items.length;
                }
                return result;
            }
        }
        return null;
    }

    @Override
    public JNIHtmlItem onLoadPagePatchHtml(int chapIndex, int pageIndex, boolean isFull, boolean isNight) {
        return null;
    }

    @Override
    public void onPageEventChange(int type, int chapIndex, int pageIndex, int xIndex, int yIndex) {
    }

    /**
     * 动态广告获取
     */
    @Override
    public void setAdPatchListener(@NonNull PageAdLoader listener) {
        // Replaces any earlier loader; once set, both ad query methods ignore the patch listener
        // list.
        adPatchListener = listener;
    }

    /**
     * 锁章章节内容
     */
    @Override
    public void setFeePageListener(@NonNull FeeHtmlLoader listener) {
        feePageListener = listener;
    }
}
