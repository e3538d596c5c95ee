package app.dialog3;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * An Animation that the view it animates drives from its own onDraw: each onCallDraw advances the
 * clock and hands the (interpolated) fraction of the cycle to updateBalls, which moves the drawing
 * and asks for the next frame. Nothing happens between start and cancel unless the view draws.
 */
public abstract class ProgressAnimator extends Animation {
    private final Transformation transformation = new Transformation();
    private boolean running;

    /**
     * Sets the animation up without a target size; subclasses set repeat and interpolator first.
     */
    public void initialize() {
        initialize(0, 0, 0, 0);
    }

    /**
     * Called with the current fraction of the cycle, 0 to 1.
     */
    protected abstract void updateBalls(float fraction);

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        updateBalls(interpolatedTime);
    }

    @Override
    public void start() {
        super.start();
        running = true;
    }

    @Override
    public void cancel() {
        super.cancel();
        running = false;
    }

    /**
     * Advances the animation to now; does nothing until start is called or after cancel.
     */
    public void onCallDraw(View view) {
        if (!running) {
            return;
        }
        if (!isInitialized()) {
            initialize();
        }
        getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
    }
}
