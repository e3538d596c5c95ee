/*
 * Paints a reader's information bars onto a canvas: a chapter title on the top bar, and page or
 * percent text, clock and battery on the bottom bar. The constructor fixes text size and screen
 * padding, setPaintParam sets the shared text and battery colour, and drawToCanvas reads bar
 * geometry, flags and page data for each call.
 */
package com.torbedor.app;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.format.Time;

import com.torbedor.iReader.JNI.graphics.IJNIPaintInfoBar;
import com.torbedor.iReader.JNI.ui.JNIInformation;
import com.torbedor.iReader.JNI.ui.JNIInformationbarArea;

import java.text.DecimalFormat;

import app.book2.LayoutHelper;
import app.reader.browser.BatteryIcon;
import app.reader.browser.TextPainter;
import app.reader.config.ConfigManager;
import app.reader2.ReaderUtils;
import strings.StringRes2;
import util.AppContextHolder;

public class JNIPaintInfoBar implements IJNIPaintInfoBar {
    private final BatteryIcon mBatteryDrawable = new BatteryIcon();
    private final TextPainter mStringInfoDrawable = new TextPainter();
    private final DecimalFormat mFormater;
    private float mTextFixH;
    private final Paint mTextPaint;
    private final Paint mBatteryPaint;
    protected Time mTime = new Time();
    private int diffLRPadding;
    private boolean isDiffScreen;

    /**
     * On diff screens a left/right padding is read once here and later keeps text and battery away
     * from the edges; otherwise the padding is 0.
     */
    public JNIPaintInfoBar() {
        this.isDiffScreen = LayoutHelper.INSTANCE.isDiffScreen();
        this.diffLRPadding = isDiffScreen ? LayoutHelper.INSTANCE.getMInforBarLRPadding() : 0;
        this.mFormater = new DecimalFormat("0.00");
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; text size is 0.08 inch converted to pixels, and the
        // font's bottom metric becomes mTextFixH, which is passed to drawBattery.
        Paint textPaint = new Paint(1);
        this.mTextPaint = textPaint;
        textPaint.setTextSize(ReaderUtils.inToPixel(AppContextHolder.getAppContext(), 0.08f));
        this.mBatteryPaint = new Paint();
        Paint.FontMetricsInt fontMetricsInt = this.mTextPaint.getFontMetricsInt();
        this.mTextFixH = (float) fontMetricsInt.bottom;
    }

    /**
     * Each bar is drawn between save and restore, so its translate to the bar's top or bottom
     * never leaks into the next bar or the caller.
     */
    @Override
    public void drawToCanvas(JNIInformation ji, Canvas canvas, JNIInformationbarArea jinfoBarArea, boolean refresh) {
        String pageText;
        String timeText;
        boolean showPageNumber = ConfigManager.getInstance().getReadConfig().showPositionByPage;
        if (canvas == null) {
            return;
        }
        // Bars are selected by bit position from the enum ordinal: top tests bit 1, bottom tests
        // bit 2, so a flag value of 3 draws both.
        if ((jinfoBarArea.mShowBarFlag & (1 << InfoBarFlag.FLAG_SHOW_INFOBAR_TOP.ordinal())) > 0) {
            String chapName = ji.mChapName;
            canvas.save();
            canvas.translate(0.0f, (float) jinfoBarArea.mTop);
            int left = isDiffScreen ? Math.max(diffLRPadding, jinfoBarArea.mLeft) : jinfoBarArea.mLeft;
            // The chapter name gets two fifths of the bar width, e.g. 432 px of a 1080 px bar.
            mStringInfoDrawable.drawInfo(canvas, mTextPaint, left, (jinfoBarArea.mWidth * 2) / 5, jinfoBarArea.mBarHeightT, chapName, Paint.Align.LEFT, Paint.Align.RIGHT);
            canvas.restore();
        }
        if ((jinfoBarArea.mShowBarFlag & (1 << InfoBarFlag.FLAG_SHOW_INFOBAR_BOTTOM.ordinal())) > 0) {
            canvas.save();
            canvas.translate(0.0f, (float) jinfoBarArea.mBottom);
            if (showPageNumber) {
                int pageIndex = ji.mPageIndex;
                // A page index of -1 shows the no-page-index string, -2 shows nothing, and
                // anything else shows "index/count", such as "3/120".
                if (pageIndex == -1) {
                    pageText = AppContextHolder.getString(StringRes2.noPageIndex);
                } else {
                    pageText = pageIndex == -2 ? "" : (ji.mPageIndex + "/") + ji.mPageCount;
                }
            } else {
                // The percent is truncated, not rounded, to two decimals: 0.12345 becomes
                // floor(1234.5) = 1234, then 12.34, shown as "12.34%".
                double floor = Math.floor(ji.mReadPercent * 10000.0f);
                pageText = this.mFormater.format(floor / 100.0d) + "%";
            }
            int left = isDiffScreen ? Math.max(diffLRPadding, jinfoBarArea.mLeft) : jinfoBarArea.mLeft;
            mStringInfoDrawable.drawInfo(canvas, mTextPaint, left, jinfoBarArea.mWidth / 4, jinfoBarArea.mBarHeightB, pageText, Paint.Align.LEFT, Paint.Align.LEFT);
            // The time text ends just left of the battery icon, shifted left again by the padding
            // on diff screens.
            int batteryWidth = isDiffScreen ? Math.min((jinfoBarArea.mRight - mBatteryDrawable.getBatteryWidth()) - diffLRPadding, jinfoBarArea.mRight - mBatteryDrawable.getBatteryWidth()) : jinfoBarArea.mRight - mBatteryDrawable.getBatteryWidth();
            // A null or empty time string from the page data falls back to the current local time.
            if (TextUtils.isEmpty(ji.mTimeStr)) {
                timeText = getTimeStringNow();
            } else {
                timeText = ji.mTimeStr;
            }
            mStringInfoDrawable.drawInfo(canvas, mTextPaint, batteryWidth, jinfoBarArea.mWidth / 4, jinfoBarArea.mBarHeightB, timeText, Paint.Align.RIGHT, Paint.Align.LEFT);
            // The battery is anchored at the bar's right edge, moved in by the padding on diff
            // screens.
            int min = isDiffScreen ? Math.min(jinfoBarArea.mRight - diffLRPadding, jinfoBarArea.mRight) : jinfoBarArea.mRight;
            int barHeight = jinfoBarArea.mBarHeightB;
            mBatteryDrawable.drawBattery(canvas, mBatteryPaint, min, barHeight, ji.mPowerPercent, Paint.Align.RIGHT, Paint.Align.LEFT, mTextFixH);
            canvas.restore();
        }
    }

    /**
     * Text and battery share one colour; e.g. 0xFF336699 becomes 0xCC336699 because 255 * 0.8 =
     * 204 = 0xCC.
     */
    @Override
    public void setPaintParam(int mClr, float mBgTransparency) {
        // keep the RGB, scale the alpha to 80%
        int argb = (mClr & 0xffffff) | ((int) (((mClr >> 24) & 0xff) * 0.8f) << 24);
        mTextPaint.setColor(argb);
        mBatteryPaint.setColor(argb);
    }

    /**
     * The shared mTime is reset on each call and formatted as a 24-hour HH:MM value such as 09:05.
     */
    private String getTimeStringNow() {
        mTime.setToNow();
        return mTime.format("%H:%M");
    }


    /**
     * The constants' ordinals are the bit positions tested against mShowBarFlag, so reordering
     * them changes which bar each bit shows.
     */
    enum InfoBarFlag {
        FLAG_SHOW_INFOBAR_TOP,
        FLAG_SHOW_INFOBAR_BOTTOM;
    }
}
