// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.ui;

/**
 * Where the info bars go. mShowBarFlag: bit 0 top bar, bit 1 bottom bar.
 */
public class JNIInformationbarArea {
    public int mShowBarFlag;
    public int mTop;
    public int mBottom;
    public int mLeft;
    public int mRight;
    public int mWidth;
    public int mBarHeightT;
    public int mBarHeightB;
}
