// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.graphics;

import android.graphics.Canvas;

import com.torbedor.iReader.JNI.ui.JNIInformation;
import com.torbedor.iReader.JNI.ui.JNIInformationbarArea;

/**
 * Draws the reader's top and bottom info bars; the app's com.torbedor.app.JNIPaintInfoBar.
 */
public interface IJNIPaintInfoBar {
    void drawToCanvas(JNIInformation info, Canvas canvas, JNIInformationbarArea area, boolean refresh);

    void setPaintParam(int color, float bgTransparency);
}
