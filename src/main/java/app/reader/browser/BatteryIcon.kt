/*
 * Draws a small battery gauge onto a Canvas: an outlined shell, a filled bar whose length follows
 * the charge fraction, and a small head past the shell's right edge. Sizes are converted from dp
 * once at construction and kept in fields. drawBattery reuses one Rect for all three shapes,
 * resetting it before each draw. getBatteryWidth reports the horizontal space the gauge takes, for
 * callers laying out around it.
 */
package app.reader.browser

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import app.dimen.getDp
import util.AppContextHolder

class BatteryIcon {
    var mBatteryLeft = 0
    var mBatteryTop = 0
    var mBatteryShellWidth = 0
    var mBatteryShellHeight = 0
    var mBatteryPerWidth = 0
    var mBatteryPerHeight = 0
    var mBatteryHeadWidth = 0
    var mBatteryHeadHeight = 0
    var mBatteryPaddingSP = 0
    var mBatteryMarginLeft = 0
    var mBatteryShowType = 0
    var mRect = Rect()

    init {
        initDimens(AppContextHolder.getAppContext())
    }

    /**
     * Each size is truncated to whole pixels, so the shell and fill arithmetic in drawBattery
     * stays in integers.
     */
    private fun initDimens(ctx: Context) {
        mBatteryShellWidth = getDp(16f).toInt()
        mBatteryShellHeight = getDp(9.1f).toInt()
        mBatteryPerWidth = getDp(10f).toInt()
        mBatteryPerHeight = getDp(4f).toInt()
        mBatteryHeadWidth = getDp(1f).toInt()
        mBatteryHeadHeight = getDp(2f).toInt()
        mBatteryPaddingSP = getDp(1f).toInt()
        mBatteryMarginLeft = getDp(3f).toInt()
    }

    @SuppressLint("DefaultLocale")
    fun drawBattery(
        canvas: Canvas, paint: Paint,
        x: Int, h: Int, percent: Float,
        align_h: Paint.Align, align_v: Paint.Align, fixH: Float
    ) {
        paint.textAlign = Paint.Align.LEFT
        paint.alpha = 0xa6

        // Vertical placement reuses Paint.Align: LEFT shifts down by fixH, CENTER centers the
        // shell in h, and anything else bottom-aligns it, with a negative gap clamped to 0. For h
        // = 20 and a 9 px shell, CENTER translates by 5.5. save and restore keep this translation
        // off the caller's canvas.
        canvas.run {
            save()
            if (align_v == Paint.Align.LEFT) translate(0f, fixH)
            else if (align_v == Paint.Align.CENTER)
                translate(0f, if ((h - mBatteryShellHeight) / 2 >= 0) (h - mBatteryShellHeight) / 2f else 0f)
            else
                translate(0f, if (h - mBatteryShellHeight >= 0) (h - mBatteryShellHeight).toFloat() else 0f)

            paint.style = Paint.Style.STROKE
            // any other horizontal alignment keeps the previous left position
            if (align_h == Paint.Align.LEFT) mBatteryLeft = mBatteryMarginLeft + x
            else if (align_h == Paint.Align.RIGHT) mBatteryLeft = x - mBatteryShellWidth - mBatteryHeadWidth
            mRect.set(
                mBatteryLeft,
                0,
                mBatteryLeft + mBatteryShellWidth,
                mBatteryShellHeight
            )
            drawRect(mRect, paint)

            // charge level: the right edge moves left as the percentage drops
            var left = mBatteryLeft + 2
            var top = 2
            // percent is used as a fraction: with a 16 px shell and percent 0.5, right = left + 16
            // - 1 - 0.5 * 12 = left + 9, so the bar runs from left + 2 to left + 9; at 1.0 it
            // reaches left + 15.
            var right = (mBatteryLeft + mBatteryShellWidth - 1 - (1 - percent) *
                    (mBatteryShellWidth - 4)).toInt()
            var bottom = mBatteryShellHeight - 1
            paint.style = Paint.Style.FILL
            mRect.set(left, top, right, bottom)
            drawRect(mRect, paint)

            // The head starts one pixel past the shell's right edge, is centered on the shell
            // height and is then shifted down by 2.
            left = mBatteryLeft + mBatteryShellWidth + 1
            top =
                (if ((mBatteryShellHeight - mBatteryHeadHeight) / 2 >= 0)
                    ((mBatteryShellHeight - mBatteryHeadHeight) / 2)
                else 0) + 2

            right = left + mBatteryHeadWidth
            bottom = top + mBatteryHeadHeight
            paint.style = Paint.Style.FILL_AND_STROKE
            mRect.set(left, top, right, bottom)
            drawRect(mRect, paint)
            restore()
        }
    }

    /**
     * Sum of the left margin, shell and head widths, the horizontal space the gauge occupies.
     */
    fun getBatteryWidth(): Int = mBatteryHeadWidth + mBatteryShellWidth + mBatteryMarginLeft

    fun setBatteryShowType(showType: Int) {
        mBatteryShowType = showType
    }

    companion object
}
