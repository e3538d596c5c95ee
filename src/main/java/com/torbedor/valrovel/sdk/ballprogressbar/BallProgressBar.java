/*
 * Draws a two-ball loading indicator in which two circles on the view's horizontal center line
 * swap sizes and trade places around the center over each animation cycle. BallAnimator, a
 * ProgressAnimator subclass, maps each progress fraction to radii and x positions, writes them
 * into the two BallShape holders and schedules a redraw. onDraw then reads those holders and
 * paints the larger ball last. Sizes come from dp values in initBalls, centers from onSizeChanged
 * and colors only from setBallColor. Visibility, window visibility and detachment start or stop
 * the animator through startBallAnimation and stopBallAnimation.
 */
package com.torbedor.valrovel.sdk.ballprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import androidx.core.view.ViewCompat;

import app.dialog3.ProgressAnimator;

public class BallProgressBar extends View {
    private BallAnimator animator;
    private float centerX;
    private float centerY;
    /**
     * Horizontal travel in pixels from the center; initBalls replaces the default 30 with 10dp.
     */
    private int amplitude = 30;
    /**
     * Cycle length in milliseconds, applied through setDuration each time the animation starts.
     */
    private long duration = 1000;
    private float maxRadius = 20.0f;
    /**
     * Radius both balls share when they are farthest apart, at fractions 0, 0.5 and 1; set to the
     * mean of maxRadius and minRadius.
     */
    private float midOffset;
    private float minRadius = 10.0f;
    private Paint paint;
    /**
     * Only x position, radius and color vary per ball; both are drawn at the shared centerY.
     */
    private BallShape startBall;
    private BallShape endBall;

    private class BallAnimator extends ProgressAnimator {
        @Override
        public void initialize() {
            setRepeatMode(-1);
            // No repeat limit, so the loop runs until stopBallAnimation cancels it.
            setRepeatCount(Animation.INFINITE);
            setInterpolator(new DecelerateInterpolator());
            super.initialize();
        }

        // Each quarter of the cycle swaps the balls' sizes and moves them across the center.
        @Override
        protected void updateBalls(float fraction) {
            float nextCenterXOffset;
            float nextCenterXOffset2;
            float nextRadius;
            float nextRadius2;
            // Quarter one: radii move from midOffset toward maxRadius (start) and minRadius (end)
            // while the offsets go from -1 and +1 to 0, so the balls meet at the center. At
            // density 1 (maxRadius 8, minRadius 4, midOffset 6), fraction 0.125 gives radii 7 and
            // 5 and offsets -0.5 and 0.5.
            if (fraction < 0.25d) {
                float offsetPertion = 4.0f * fraction;
                nextRadius = BallProgressBar.this.evaluate(offsetPertion, BallProgressBar.this.midOffset, BallProgressBar.this.maxRadius);
                nextRadius2 = BallProgressBar.this.evaluate(offsetPertion, BallProgressBar.this.midOffset, BallProgressBar.this.minRadius);
                nextCenterXOffset = BallProgressBar.this.evaluate(offsetPertion, -1.0f, 0.0f);
                nextCenterXOffset2 = BallProgressBar.this.evaluate(offsetPertion, 1.0f, 0.0f);
            } else {
                nextCenterXOffset = -1.0f;
                nextCenterXOffset2 = 1.0f;
                nextRadius = 0.0f;
                nextRadius2 = 0.0f;
            }
            // Quarter two: the balls leave the center in opposite directions, start toward +1 and
            // end toward -1, and both radii return to midOffset by fraction 0.5.
            if (fraction >= 0.25d && fraction < 0.5d) {
                float offsetPertion2 = (fraction - 0.25f) * 4.0f;
                nextRadius = BallProgressBar.this.evaluate(offsetPertion2, BallProgressBar.this.maxRadius, BallProgressBar.this.midOffset);
                nextRadius2 = BallProgressBar.this.evaluate(offsetPertion2, BallProgressBar.this.minRadius, BallProgressBar.this.midOffset);
                nextCenterXOffset = BallProgressBar.this.evaluate(offsetPertion2, 0.0f, 1.0f);
                nextCenterXOffset2 = BallProgressBar.this.evaluate(offsetPertion2, 0.0f, -1.0f);
            }
            // Quarter three mirrors quarter one with the sizes swapped: start shrinks to minRadius
            // and end grows to maxRadius as both return to the center.
            if (fraction >= 0.5d && fraction < 0.75d) {
                float offsetPertion3 = (fraction - 0.5f) * 4.0f;
                nextRadius = BallProgressBar.this.evaluate(offsetPertion3, BallProgressBar.this.midOffset, BallProgressBar.this.minRadius);
                nextRadius2 = BallProgressBar.this.evaluate(offsetPertion3, BallProgressBar.this.midOffset, BallProgressBar.this.maxRadius);
                nextCenterXOffset = BallProgressBar.this.evaluate(offsetPertion3, 1.0f, 0.0f);
                nextCenterXOffset2 = BallProgressBar.this.evaluate(offsetPertion3, -1.0f, 0.0f);
            }
            // The last quarter restores the starting layout (start at -1, end at +1, both at
            // midOffset) and includes fraction 1 so the cycle closes.
            if (fraction >= 0.75d && fraction <= 1.0d) {
                float offsetPertion4 = (fraction - 0.75f) * 4.0f;
                nextRadius = BallProgressBar.this.evaluate(offsetPertion4, BallProgressBar.this.minRadius, BallProgressBar.this.midOffset);
                nextRadius2 = BallProgressBar.this.evaluate(offsetPertion4, BallProgressBar.this.maxRadius, BallProgressBar.this.midOffset);
                nextCenterXOffset = BallProgressBar.this.evaluate(offsetPertion4, 0.0f, -1.0f);
                nextCenterXOffset2 = BallProgressBar.this.evaluate(offsetPertion4, 0.0f, 1.0f);
            }
            // Offsets are in units of amplitude: offset -0.5 with amplitude 11 and centerX 50 puts
            // the ball at 44.5.
            BallProgressBar.this.startBall.setCenterX(BallProgressBar.this.centerX + (BallProgressBar.this.amplitude * nextCenterXOffset));
            BallProgressBar.this.startBall.setRadius(nextRadius);
            BallProgressBar.this.endBall.setCenterX(BallProgressBar.this.centerX + (BallProgressBar.this.amplitude * nextCenterXOffset2));
            BallProgressBar.this.endBall.setRadius(nextRadius2);
            // Schedules onDraw for the next display frame; this call can be made from any thread.
            ViewCompat.postInvalidateOnAnimation(BallProgressBar.this);
        }
    }

    /**
     * Plain mutable holder; color stays 0, which is fully transparent, until setBallColor sets it.
     */
    public static class BallShape {
        private float centerX;
        private int color;
        private float radius;

        public float getCenterX() {
            return this.centerX;
        }

        public int getColor() {
            return this.color;
        }

        public float getRadius() {
            return this.radius;
        }

        public void setCenterX(float centerX) {
            this.centerX = centerX;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }
    }

    public static int dipToPixel(Context context, int dp) {
        // Adding 1 before truncating always rounds up by a pixel, even for
        // exact values: 7dp at density 3 is 21px and returns 22.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 1.0f);
    }

    public BallProgressBar(Context context) {
        super(context);
        initBalls(context);
    }

    public BallProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBalls(context);
    }

    public BallProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBalls(context);
    }

    private void initBalls(Context context) {
        // Radii and amplitude become whole pixel counts here, and midOffset must come after them
        // because it reads both radii. At density 2 they are 15, 7 and 21 pixels, giving midOffset
        // 11.
        this.maxRadius = dipToPixel(context, 7);
        this.minRadius = dipToPixel(context, 3);
        this.amplitude = dipToPixel(context, 10);
        this.startBall = new BallShape();
        this.endBall = new BallShape();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Built here but not started; starting happens through the visibility callbacks or
        // startBallAnimation.
        this.animator = new BallAnimator();
        this.midOffset = (this.maxRadius + this.minRadius) * 0.5f;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animation once the view leaves the window, so it no longer schedules
        // redraws.
        stopBallAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.animator != null) {
            // The animator gets this draw call first; the balls are read only after it returns.
            this.animator.onCallDraw(this);
        }
        // The larger ball is drawn last so it covers the smaller one where they overlap at the
        // center; when the radii are equal, end is drawn last.
        if (this.startBall.getRadius() > this.endBall.getRadius()) {
            this.paint.setColor(this.endBall.getColor());
            canvas.drawCircle(this.endBall.getCenterX(), this.centerY, this.endBall.getRadius(), this.paint);
            this.paint.setColor(this.startBall.getColor());
            canvas.drawCircle(this.startBall.getCenterX(), this.centerY, this.startBall.getRadius(), this.paint);
            return;
        }
        this.paint.setColor(this.startBall.getColor());
        canvas.drawCircle(this.startBall.getCenterX(), this.centerY, this.startBall.getRadius(), this.paint);
        this.paint.setColor(this.endBall.getColor());
        canvas.drawCircle(this.endBall.getCenterX(), this.centerY, this.endBall.getRadius(), this.paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division: a width of 101 gives centerX 50. Both balls are recentered until the
        // next animation step moves them.
        this.centerX = w / 2;
        this.centerY = h / 2;
        this.startBall.setCenterX(this.centerX);
        this.endBall.setCenterX(this.centerX);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // GONE or INVISIBLE stops the animation; any other value starts it.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stopBallAnimation();
        } else {
            startBallAnimation();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Same rule as onVisibilityChanged, but driven by the window's visibility.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stopBallAnimation();
        } else {
            startBallAnimation();
        }
    }

    public void setBallColor(int startColor, int endColor) {
        if (this.startBall != null && this.endBall != null) {
            // Both arguments are color resource ids resolved through the context, not color
            // values.
            this.startBall.setColor(getContext().getColor(startColor));
            this.endBall.setColor(getContext().getColor(endColor));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a real change reaches super and the start/stop logic, so setting the current value
        // again leaves the animation untouched.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                stopBallAnimation();
            } else {
                startBallAnimation();
            }
        }
    }

    public void startBallAnimation() {
        // Checks only this view's own visibility. Even then, start is called only when
        // isInitialized returns false, so a call while it reports true does nothing.
        if (getVisibility() == View.VISIBLE) {
            if (this.animator == null) {
                this.animator = new BallAnimator();
            }
            if (!this.animator.isInitialized()) {
                this.animator.setDuration(this.duration);
                this.animator.start();
                invalidate();
            }
        }
    }

    public void stopBallAnimation() {
        if (this.animator != null) {
            // The animator is kept after cancel and reset, and the next startBallAnimation reuses
            // it.
            this.animator.cancel();
            this.animator.reset();
        }
    }

    public float evaluate(float fraction, float startValue, float endValue) {
        // Linear interpolation: fraction 0 gives startValue and 1 gives endValue, and 0.25 from 6
        // to 8 gives 6.5; fractions outside 0 to 1 extrapolate.
        return ((endValue - startValue) * fraction) + startValue;
    }
}
