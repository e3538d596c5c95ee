// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.ui;

/**
 * A chapter-footer patch (HTML block after a chapter). The stand-in lays out none.
 */
public class JNIChapterPatchItem {
}
