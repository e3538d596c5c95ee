// Stand-in for the MagicIndicator tab-strip library (JitPack only, not served here): a text tab whose
// colour blends between normal and selected as the pager scrolls.
package com.torbedor.ui.widget.magicindicator;

import android.animation.ArgbEvaluator;
import android.content.Context;

public class ColorTransitionTitleView extends SimplePagerTitleView {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    public ColorTransitionTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(leavePercent, getSelectedColor(), getNormalColor()));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(enterPercent, getNormalColor(), getSelectedColor()));
    }
}
