package app.dialog3;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * An animation that a progress view runs from its own onDraw: each draw calls onCallDraw, which
 * advances the animation clock and hands the interpolated fraction (0 to 1 over one duration) to
 * updateBalls; updateBalls moves the shapes and asks for the next frame. Subclasses set repeat
 * and interpolator in initialize(), which runs on the first draw.
 */
public abstract class ProgressAnimator extends Animation {

    private final Transformation transformation = new Transformation();

    /**
     * Sets the animation up; subclasses configure it first, then call super.
     */
    public void initialize() {
        initialize(0, 0, 0, 0);
    }

    /**
     * Moves the drawn shapes to where they are at this fraction of one cycle.
     */
    protected abstract void updateBalls(float fraction);

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        updateBalls(interpolatedTime);
    }

    /**
     * Advances the animation to the current frame time of the drawing view.
     */
    public void onCallDraw(View view) {
        if (!isInitialized()) {
            initialize();
        }
        if (hasEnded()) {
            return;
        }
        getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
    }
}
