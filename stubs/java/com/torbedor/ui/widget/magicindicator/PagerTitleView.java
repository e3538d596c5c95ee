// Stand-in for the MagicIndicator tab-strip library (JitPack only, not served here): a tab title that
// the navigator tells when it is selected, deselected, or partly scrolled in or out.
package com.torbedor.ui.widget.magicindicator;

public interface PagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
