// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.ui;

/**
 * Extra strings of an engine message (obj).
 */
public class JNIMessageStrs {
    public String str1;
    public String str2;
}
