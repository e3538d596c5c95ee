// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.ui;

/**
 * Slot life cycle: shown when its page becomes current, hidden when the page is left, destroyed
 * when the chapter's pages are dropped.
 */
public interface JNIAdItemCallback {
    void onShow(JNIAdItem item);

    void onHide(JNIAdItem item);

    void onDestory(JNIAdItem item);

    default void onManageDetailPage() {
    }
}
