// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.ui;

/**
 * An HTML page the app hands the engine (the fee page). Holds the HTML text, or the path of a
 * file holding it; the engine lays out its text with the tags stripped.
 */
public class JNIHtmlItem {
    public String mHtml;

    public JNIHtmlItem(String html) {
        this.mHtml = html;
    }
}
