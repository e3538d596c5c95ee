// Stand-in for RollingTextView (com.yy.mobile:rollingtextview), which is not served to this build (JitPack
// only): a TextView whose text, when changed, rolls to the new text through the given char orders.
package com.yy.mobile.rollingtextview.strategy;

import java.util.List;

public final class Strategy {
    private Strategy() {
    }

    /**
     * Each character, aligned from the right, rolls through the char order that holds both its old
     * and new value; any other character switches half way.
     */
    public static CharOrderStrategy NormalAnimation() {
        return Strategy::normalFrame;
    }

    private static CharSequence normalFrame(CharSequence from, CharSequence to, float progress, List<CharSequence> charOrders) {
        if (progress >= 1f) {
            return to;
        }
        int length = Math.max(from.length(), to.length());
        StringBuilder frame = new StringBuilder(length);
        for (int i = length - 1; i >= 0; i--) {
            int fromIndex = from.length() - length + i;
            int toIndex = to.length() - length + i;
            char f = fromIndex >= 0 ? from.charAt(fromIndex) : 0;
            char t = toIndex >= 0 ? to.charAt(toIndex) : 0;
            char shown = progress < 0.5f ? f : t;
            for (CharSequence order : charOrders) {
                int a = indexOf(order, f);
                int b = indexOf(order, t);
                if (a >= 0 && b >= 0) {
                    shown = order.charAt(Math.round(a + (b - a) * progress));
                    break;
                }
            }
            if (shown != 0) {
                frame.append(shown);
            }
        }
        return frame.reverse();
    }

    private static int indexOf(CharSequence order, char c) {
        for (int i = 0; i < order.length(); i++) {
            if (order.charAt(i) == c) {
                return i;
            }
        }
        return -1;
    }
}
