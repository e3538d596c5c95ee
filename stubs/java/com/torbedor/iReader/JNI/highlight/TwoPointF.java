// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.highlight;

import android.graphics.PointF;

/**
 * A pair of points (selection handles, turn-page corners).
 */
public class TwoPointF {
    public PointF mPoint1 = new PointF();
    public PointF mPoint2 = new PointF();
}
