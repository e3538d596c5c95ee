// Stand-in for RollingTextView (com.yy.mobile:rollingtextview), which is not served to this build (JitPack
// only): a TextView whose text, when changed, rolls to the new text through the given char orders.
package com.yy.mobile.rollingtextview.strategy;

import java.util.List;

public interface CharOrderStrategy {
    /**
     * The text shown at progress (0..1) of the roll from one text to the other.
     */
    CharSequence frame(CharSequence from, CharSequence to, float progress, List<CharSequence> charOrders);
}
