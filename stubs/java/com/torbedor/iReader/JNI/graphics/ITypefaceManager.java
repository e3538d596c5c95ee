// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.graphics;

import android.graphics.Typeface;

/**
 * Font lookup by family name; the app's com.torbedor.app.TypeFaceManager.
 */
public interface ITypefaceManager {
    String getHyFontPath(String typeface);

    boolean isSystemFontSupport(String typeface);

    boolean isHyFontSupport(String typeface);

    Typeface getTypeFace(String typeface, int style);
}
