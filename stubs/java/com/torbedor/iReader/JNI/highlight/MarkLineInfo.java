// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.highlight;

import android.graphics.RectF;

/**
 * The first and last line boxes of a selection: the marks' boxes and the boxes of the lines they sit on.
 */
public class MarkLineInfo {
    public boolean isVerticalLayout;
    public RectF topMarkRect = new RectF();
    public RectF bottomMarkRect = new RectF();
    public RectF topLineRect = new RectF();
    public RectF bottomLineRect = new RectF();
}
