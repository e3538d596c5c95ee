/*
 * A thin bar whose filled width is the progress share of the view's width, painted with a
 * left-to-right gradient between two colours. setColor and setProgress store their values and
 * invalidate, so onDraw uses them on the next frame. show and hide only toggle visibility and keep
 * the progress.
 */
package com.torbedor.eva.web.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 网页加载进度条：按 0-100 的进度从左向右画一段渐变色。
 */
public class WebProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int startColor = Color.GRAY;
    private int endColor = Color.GRAY;
    private int progress;

    public WebProgress(Context context) {
        this(context, null);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Colors as "#RRGGBB" or "#AARRGGBB"; the bar runs from the first to the second.
     */
    public void setColor(String startColor, String endColor) {
        // Color.parseColor throws IllegalArgumentException on a string it can't parse.
        this.startColor = Color.parseColor(startColor);
        this.endColor = Color.parseColor(endColor);
        invalidate();
    }

    /**
     * Progress in percent; values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        // For example, 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A width of 400 at 25 gives right = 100.
        float right = getWidth() * progress / 100f;
        if (right <= 0) {
            return;
        }
        // The gradient spans the full width, so a half bar shows only the first half of the colour
        // range.
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, right, getHeight(), paint);
    }
}
