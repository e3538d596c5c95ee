// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.engine;

/**
 * Pagination progress listener (percent, then done).
 */
public interface JNIDividePageCallback {
    void onChange(int percent);

    void onEnd();
}
