// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.ui;

/**
 * Gives the engine a chapter's DRM token (chapId is 1-based, as in c-N.zycp); null if none.
 */
public interface JNITokenLoader {
    byte[] loadToken(int bookId, int chapId);
}
