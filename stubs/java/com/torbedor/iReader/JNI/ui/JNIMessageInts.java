// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.ui;

/**
 * Extra ints of an engine message (obj).
 */
public class JNIMessageInts {
    public int x;
    public int y;
}
