// Stand-in for the MagicIndicator tab-strip library (JitPack only, not served here): the position of
// tab `index`, made up beside the first or last tab when the index lies outside the list.
package com.torbedor.ui.widget.magicindicator;

import java.util.List;

public class PositionDataUtils {
    public static PositionData getImitativePositionData(List<PositionData> list, int index) {
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        PositionData edge = index < 0 ? list.get(0) : list.get(list.size() - 1);
        int shift = (index < 0 ? index : index - list.size() + 1) * edge.width();
        PositionData data = new PositionData();
        data.left = edge.left + shift;
        data.right = edge.right + shift;
        data.contentLeft = edge.contentLeft + shift;
        data.contentRight = edge.contentRight + shift;
        return data;
    }
}
