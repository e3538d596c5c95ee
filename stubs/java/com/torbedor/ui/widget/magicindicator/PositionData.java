// Stand-in for the MagicIndicator tab-strip library (JitPack only, not served here): where one tab
// sits in the strip, whole (left/right) and its text only (contentLeft/contentRight), in pixels.
package com.torbedor.ui.widget.magicindicator;

public class PositionData {
    public int left;
    public int right;
    public int contentLeft;
    public int contentRight;

    public int width() {
        return right - left;
    }
}
