// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.ui;

import android.graphics.RectF;

/**
 * An ad or panel slot on a page. adId: 1002 fee/order panel, 1004/1005 recommend, 1006 page head,
 * 1007 native ad. For the fee slot adDataSourceType holds the chapter index.
 */
public class JNIAdItem {
    public int adId;
    public int adType;
    public int adDataSourceType;
    public boolean adForbidSelfPage;
    public RectF adRect;

    public enum JNIAdItemType {
        AD_ITEM_PAGE_CHAPTER_END(0),
        AD_ITEM_PAGE_LINE(1),
        AD_ITEM_PAGE_PAGE_HEAD(2),
        AD_ITEM_PAGE_PARAGRAPH(3);

        public final int value;

        JNIAdItemType(int value) {
            this.value = value;
        }
    }
}
