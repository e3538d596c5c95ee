// Stand-in for the MagicIndicator tab-strip library (JitPack only, not served here): the mark drawn
// under the tabs, fed with the pager's scroll state and the tabs' positions.
package com.torbedor.ui.widget.magicindicator;

import java.util.List;

public interface PagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
