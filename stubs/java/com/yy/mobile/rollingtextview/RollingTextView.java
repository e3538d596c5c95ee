// Stand-in for RollingTextView (com.yy.mobile:rollingtextview), which is not served to this build (JitPack
// only): a TextView whose text, when changed, rolls to the new text through the given char orders.
package com.yy.mobile.rollingtextview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.yy.mobile.rollingtextview.strategy.CharOrderStrategy;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends TextView here, unlike the library's RollingTextView, which extends View and draws its
 * text itself.
 */
public class RollingTextView extends TextView {
    private boolean ready;
    private long animationDuration = 750L;
    private CharOrderStrategy charStrategy = Strategy.NormalAnimation();
    private Interpolator animationInterpolator = new LinearInterpolator();
    private final List<CharSequence> charOrders = new ArrayList<>();
    private final List<Animator.AnimatorListener> animatorListeners = new ArrayList<>();
    private ValueAnimator animator;
    private CharSequence targetText = "";

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        targetText = getText();
        ready = true;
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public CharOrderStrategy getCharStrategy() {
        return charStrategy;
    }

    public void setCharStrategy(CharOrderStrategy charStrategy) {
        this.charStrategy = charStrategy;
    }

    public Interpolator getAnimationInterpolator() {
        return animationInterpolator;
    }

    public void setAnimationInterpolator(Interpolator animationInterpolator) {
        this.animationInterpolator = animationInterpolator;
    }

    public void addCharOrder(CharSequence order) {
        charOrders.add(order);
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animatorListeners.add(listener);
    }

    /**
     * A new text rolls from the text shown before; the first text is shown at once.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence to = text == null ? "" : text;
        if (!ready) {
            super.setText(to, type);
            return;
        }
        CharSequence from = targetText;
        targetText = to;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (from.length() == 0 || from.toString().contentEquals(to)) {
            super.setText(to, type);
            return;
        }
        ValueAnimator roll = ValueAnimator.ofFloat(0f, 1f);
        roll.setDuration(animationDuration);
        roll.setInterpolator(animationInterpolator);
        roll.addUpdateListener(animation ->
                super.setText(charStrategy.frame(from, to, (float) animation.getAnimatedValue(), charOrders), type));
        for (Animator.AnimatorListener listener : animatorListeners) {
            roll.addListener(listener);
        }
        animator = roll;
        roll.start();
    }
}
