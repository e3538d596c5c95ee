// Stand-in for the MagicIndicator tab-strip library (JitPack only, not served here): the navigator a
// MagicIndicator shows, told about every pager change and about a changed tab list.
package com.torbedor.ui.widget.magicindicator;

public interface PageIndicatorListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();
}
