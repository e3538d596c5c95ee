/*
 * Maps page-turn animation modes to integer codes and back, so a stored code can be turned into a
 * mode; an unknown code falls back to the simulated page flip.
 */
package com.torbedor.component.reader.core;

public enum TurnBookEffectMode {
    PAGE_FLIP_SIMULATION(1), // 翻书
    PAGE_FLIP_HORIZONTAL_SWIPE(2), // 左右滑动，
    PAGE_FLIP_VERTICAL_SCROLL(3), // 上下滚动
    PAGE_FLIP_NONE(0),
    PAGE_FLIP_HORIZONTAL_TRANSLATION(8);  // 水平平移

    private int effectValue;

    TurnBookEffectMode(int value) {
        effectValue = value;
    }

    public int getBookEffectMode() {
        return effectValue;
    }

    /**
     * Linear search over values(): code 8 gives PAGE_FLIP_HORIZONTAL_TRANSLATION, while 5 matches
     * nothing and returns PAGE_FLIP_SIMULATION.
     */
    public static TurnBookEffectMode getTurnBookEffectFromValue(int value) {

        for (TurnBookEffectMode temp : TurnBookEffectMode.values()) {
            if (temp.effectValue == value) {
                return temp;
            }
        }

        return TurnBookEffectMode.PAGE_FLIP_SIMULATION;
    }
}
