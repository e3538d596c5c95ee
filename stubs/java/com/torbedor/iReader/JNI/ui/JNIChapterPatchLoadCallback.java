// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.ui;

import java.util.List;

/**
 * Asked for the slots to place after a chapter's text.
 */
public interface JNIChapterPatchLoadCallback {
    List<JNIChapterPatchItem> loadChapterFooter(int chapIndex);

    JNIAdItem[] loadChapterFooterAdItem(int chapIndex);
}
