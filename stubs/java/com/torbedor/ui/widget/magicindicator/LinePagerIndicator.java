// Stand-in for the MagicIndicator tab-strip library (JitPack only, not served here): a rounded line
// under the tabs that slides with the pager. Mode 0 spans the whole tab, 1 the tab's text, 2 a fixed
// lineWidth centred on the tab.
package com.torbedor.ui.widget.magicindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

public class LinePagerIndicator extends View implements PagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private List<PositionData> positionData;
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private int colors;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        lineWidth = 10 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public int getColors() {
        return colors;
    }

    public void setColors(int colors) {
        this.colors = colors;
        invalidate();
    }

    private float start(PositionData data) {
        if (mode == 1) return data.contentLeft;
        if (mode == 2) return (data.left + data.right - lineWidth) / 2f;
        return data.left;
    }

    private float end(PositionData data) {
        if (mode == 1) return data.contentRight;
        if (mode == 2) return (data.left + data.right + lineWidth) / 2f;
        return data.right;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionData == null || positionData.isEmpty()) {
            return;
        }
        PositionData current = PositionDataUtils.getImitativePositionData(positionData, position);
        PositionData next = PositionDataUtils.getImitativePositionData(positionData, position + 1);
        lineRect.left = start(current) + (start(next) - start(current)) * positionOffset;
        lineRect.right = end(current) + (end(next) - end(current)) * positionOffset;
        lineRect.top = getHeight() - lineHeight;
        lineRect.bottom = getHeight();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionData = dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(colors);
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
