// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.ui;

/**
 * What the info bars show. mPageIndex: 1-based page, -1 none, -2 hide. Percents are 0..1.
 */
public class JNIInformation {
    public String mChapName;
    public String mTimeStr;
    public int mPageIndex;
    public int mPageCount;
    public float mReadPercent;
    public float mPowerPercent;
}
