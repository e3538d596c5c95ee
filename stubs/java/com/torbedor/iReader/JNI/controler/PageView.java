// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.controler;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Overlay over the current page, filling MainView. The app adds its slot views (fee panel,
 * recommend list, ads) into it; the engine empties it when the page changes.
 */
public class PageView extends FrameLayout {
    public PageView(Context context) {
        super(context);
    }
}
