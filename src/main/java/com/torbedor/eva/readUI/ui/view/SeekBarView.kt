/*
 * Draws a horizontal seek track whose progress runs from 0 to 1, with a filled part up to a round
 * thumb, an optional start-point marker, edge icons and optional text on the thumb, and turns
 * touches into new progress values. Attributes are read once into a SeekBarStyle at construction,
 * and every draw method reads from that style. The touch handler and the public setters update
 * currentProgress and then invalidate, so the next onDraw places each shape from the same
 * progress-to-x mapping. Each change is reported through OnSeekBarChangeListener with an integer
 * reason that tells which path produced it.
 */
package com.torbedor.eva.readUI.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.device.AppContext
import app.reader.nav.SeekBarStyleable
import app.util.ViewUtils
import res.ColorRes2

class SeekBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Holds every color, alpha and size used by drawing, filled from XML attributes in init and
     * not changed afterwards in this class.
     */
    private val style = SeekBarStyle()
    private var startIcon: Drawable? = null
    private var endIcon: Drawable? = null
    private var typeface: Typeface? = null

    private var listener: OnSeekBarChangeListener? = null
    /**
     * Set on ACTION_DOWN when the press starts on the start point. While it is set, moves do not
     * change progress.
     */
    private var tracking = false
    /**
     * Starts equal to tracking and is cleared for good once the finger leaves the start-point
     * zone, so ACTION_UP can tell a tap on the start point from a drag away from it.
     */
    private var dragging = false

    /**
     * barPaint is shared by the background, foreground, start point and thumb. Each of them sets
     * style, color and alpha again before drawing, so the order of the draw calls never leaks
     * paint state.
     */
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    private var thumbText = ""
    /**
     * OUTER blur paints only the glow outside the circle's edge, so the shadow does not tint the
     * thumb body drawn over it.
     */
    private val shadowFilter = BlurMaskFilter(22f, BlurMaskFilter.Blur.OUTER)
    /**
     * Counts down 300 ms with no useful ticks. On finish it reports the current progress with
     * reason 7. ACTION_UP cancels it.
     */
    private var delayTimer: CountDownTimer = object : CountDownTimer(300, 1000) {
        override fun onTick(l: Long) = Unit

        override fun onFinish() {
            listener?.onProgressChanged(this@SeekBarView.currentProgress, 7)
        }
    }

    private var startProgress = 0.0
    private var currentProgress = 0.0
    /**
     * Position of the highlight circle. It is set only by the first curProgress assignment after
     * construction, and only while showThumb is true.
     */
    private var thumbProgress = 0.0
    private var showThumb = false
    /**
     * Set in init so that the first curProgress assignment can also place the highlight. That
     * assignment clears it, and later ones leave thumbProgress alone.
     */
    private var initPending = false

    var curProgress: Double
        get() = currentProgress
        set(value) {
            // The value is clamped before use, so 1.5 is stored as 1.0 and -0.2 as 0.0. The
            // listener then receives the stored value with reason 1.
            if (initPending) {
                if (showThumb) {
                    thumbProgress = clampProgress(value)
                }
                initPending = false
            }

            currentProgress = clampProgress(value)
            invalidate()
            listener?.onProgressChanged(currentProgress, 1)
        }

    init {
        readAttributes(attrs)
        // readAttributes must run first because startProgress and the style both feed the first
        // draw.
        currentProgress = startProgress
        initPending = true
    }

    /**
     * The thumb centre travels from trackLeft + radius to width - padding - radius. For example,
     * with width 200, height 30 and padding 3, the track height is 24, the radius is 12 and the
     * travel is 200 - 24 - 6 = 170.
     */
    private fun getTrackWidth(): Float = (width - getTrackHeight() - style.paddingDefault * 2f)

    private fun getTrackHeight(): Float = (height - style.paddingDefault * 2).toFloat()

    private fun getThumbRadius(): Float = getTrackHeight() / 2f

    private fun getTrackLeft(): Float = style.paddingDefault.toFloat()

    private fun getTrackEnd(): Float = (width - style.paddingDefault).toFloat()

    private fun getTrackTop(): Float = style.paddingDefault.toFloat()

    private fun getCenterY(): Float = getTrackTop() + getTrackHeight() / 2f

    private fun progressFromEvent(event: MotionEvent): Double {
        // This is the inverse of the drawing formula x = progress * trackWidth + radius + left.
        // With the numbers above, x = 100 gives (100 - 12 - 3) / 170 = 0.5. x = 5 gives a negative
        // value, which clamps to 0.0.
        return clampProgress((event.getX() - getThumbRadius() - getTrackLeft()).toDouble() / getTrackWidth())
    }

    override fun onDraw(canvas: Canvas) {
        // Later shapes paint over earlier ones, so the thumb covers both the start point and the
        // end of the foreground.
        super.onDraw(canvas)
        drawBackground(canvas)
        drawForeground(canvas)
        drawIcons(canvas)
        drawStartPoint(canvas)
        if (this.showThumb) {
            drawThumbHighlight(canvas)
        }
        drawThumb(canvas)
        if (style.showThumbText) {
            drawThumbText(canvas)
        }
    }

    private fun drawBackground(canvas: Canvas) {
        barPaint.style = Paint.Style.FILL
        barPaint.color = style.bgColor
        barPaint.alpha = (255 * style.bgAlpha).toInt()
        // A bgHeight of 0 means the bar takes the full track height, so the rounded ends match the
        // thumb.
        val radius = (if (style.bgHeight > 0) style.bgHeight / 2f else getThumbRadius())
        canvas.drawRoundRect(
            RectF(
                getTrackLeft(),
                getCenterY() - radius,
                getTrackEnd(),
                getCenterY() + radius
            ), radius, radius, barPaint
        )
    }

    private fun drawForeground(canvas: Canvas) {
        // clampProgress snaps tiny values to exactly 0.0, so at the start nothing is drawn and no
        // stray half-disc appears.
        if (currentProgress < CHECK_GAP) return

        barPaint.style = Paint.Style.FILL
        barPaint.color = style.fgColor
        barPaint.alpha = (255 * style.fgAlpha).toInt()

        val radius = (if (style.fgHeight > 0) style.fgHeight / 2f else getThumbRadius())

        // Filling the arc from 90° through 180° gives the left half-disc that forms the rounded
        // start of the filled part.
        canvas.drawArc(
            RectF(
                getTrackLeft(),
                getCenterY() - radius,
                getTrackLeft() + radius * 2,
                getCenterY() + radius
            ), 90f, 180f, false, barPaint
        )

        // The rectangle starts one pixel inside the half-disc so the two shapes overlap. Its right
        // edge is at the thumb centre when fgHeight is 0, because radius then equals the thumb
        // radius.
        canvas.drawRect(
            RectF(
                getTrackLeft() + radius - 1,
                getCenterY() - radius,
                currentProgress.toFloat() * getTrackWidth() + radius + getTrackLeft(),
                getCenterY() + radius
            ), barPaint
        )
    }

    private fun drawIcons(canvas: Canvas) {
        startIcon?.also {
            // Icons keep their intrinsic size and are centred vertically in the track. Each is
            // inset by iconPadding from its own end.
            val top = (getTrackTop() + (getTrackHeight() - it.intrinsicHeight) / 2).toInt()
            val left = (getTrackLeft() + style.iconPadding).toInt()
            it.setBounds(
                left,
                top,
                left + it.intrinsicWidth,
                top + it.intrinsicHeight
            )
            it.draw(canvas)
        }

        endIcon?.also {
            val top = (getTrackTop() + (getTrackHeight() - it.intrinsicHeight) / 2).toInt()
            val right = (getTrackEnd() - style.iconPadding).toInt()
            it.setBounds(
                right - it.intrinsicWidth,
                top,
                right,
                top + it.intrinsicHeight
            )
            it.draw(canvas)
        }
    }

    private fun drawStartPoint(canvas: Canvas) {
        // viewStyle 1 hides the start point. isOnThumb also ignores it in that mode.
        if (style.viewStyle == 1) return

        barPaint.style = Paint.Style.FILL
        barPaint.color = style.startPointColor
        // Alpha must be set after color, because Paint.setColor replaces the alpha with the one
        // inside the color. The default startPointAlpha of 0 leaves the marker invisible unless an
        // attribute raises it.
        barPaint.alpha = (255 * style.startPointAlpha).toInt()
        canvas.drawCircle(
            startProgress.toFloat() * getTrackWidth() + getThumbRadius() + getTrackLeft(),
            height / 2f, getThumbRadius(), barPaint
        )
    }

    private fun drawThumb(canvas: Canvas) {
        barPaint.style = Paint.Style.FILL
        val cx = (currentProgress.toFloat() * getTrackWidth() + getThumbRadius() + getTrackLeft())
        val cy = (height / 2f)
        val strokeWidth = ViewUtils.dpToPx(style.thumbStrokeWidth)

        barPaint.maskFilter = shadowFilter
        barPaint.color = style.thumbShadowColor
        barPaint.alpha = (style.thumbShadowAlpha * 255).toInt()
        // The radius is reduced by half the stroke width so that the stroke drawn last stays
        // inside the thumb radius.
        canvas.drawCircle(cx, cy, getThumbRadius() - strokeWidth / 2, barPaint)
        // The mask filter is cleared right after the shadow. Otherwise the body, the overlay and
        // the next frame's bars would all be blurred.
        barPaint.maskFilter = null

        barPaint.color = style.thumbColor
        barPaint.alpha = (style.thumbAlpha * 255).toInt()
        canvas.drawCircle(cx, cy, getThumbRadius() - strokeWidth / 2, barPaint)

        barPaint.color = style.thumbOverlayColor
        barPaint.alpha = (style.thumbOverlayAlpha * 255).toInt()

        canvas.drawCircle(cx, cy, getThumbRadius() - strokeWidth / 2, barPaint)

        barPaint.style = Paint.Style.STROKE
        barPaint.strokeWidth = strokeWidth
        barPaint.color = style.thumbStrokeColor
        barPaint.alpha = (255 * style.thumbStrokeAlpha).toInt()
        canvas.drawCircle(cx, cy, getThumbRadius() - strokeWidth / 2, barPaint)
        // Resetting the stroke width leaves barPaint ready for the FILL draws in the next frame.
        barPaint.strokeWidth = 0f
    }

    private fun drawThumbHighlight(canvas: Canvas) {
        thumbPaint.style = Paint.Style.FILL
        val cx =
            (thumbProgress.toFloat() * getTrackWidth() + getThumbRadius() + getTrackLeft())
        val cy = (height / 2f)
        val strokeWidth = ViewUtils.dpToPx(style.thumbStrokeWidth)

        thumbPaint.maskFilter = shadowFilter
        thumbPaint.color = style.thumbShadowColor
        thumbPaint.alpha = (style.thumbShadowAlpha * 255).toInt()
        canvas.drawCircle(cx, cy, getThumbRadius() - strokeWidth / 2, thumbPaint)
        thumbPaint.maskFilter = null

        // The highlight color keeps its own alpha because no alpha is set after it.
        thumbPaint.color = context.getColor(ColorRes2.seekBarHighlight)
        canvas.drawCircle(cx, cy, getThumbRadius() - strokeWidth / 2, thumbPaint)

        thumbPaint.color = context.getColor(ColorRes2.seekBarHighlight)
        canvas.drawCircle(cx, cy, getThumbRadius() - strokeWidth / 2, thumbPaint)

        thumbPaint.style = Paint.Style.STROKE
        thumbPaint.strokeWidth = strokeWidth
        thumbPaint.color = style.thumbStrokeColor
        thumbPaint.alpha = (255 * style.thumbStrokeAlpha).toInt()
        canvas.drawCircle(cx, cy, getThumbRadius() - strokeWidth / 2, thumbPaint)
        thumbPaint.strokeWidth = 0f
    }

    private fun drawThumbText(canvas: Canvas) {
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.style = Paint.Style.FILL
        textPaint.textSize = ViewUtils.dpToPx(12f)
        textPaint.color = style.thumbTextColor
        textPaint.setTypeface(typeface)
        // ascent is negative, so subtracting the mean of descent and ascent centres the glyphs.
        // For example, ascent -11 and descent 3 put the baseline 4 px below the centre line.
        val top = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        val cx = (currentProgress.toFloat() * getTrackWidth() + getThumbRadius() + getTrackLeft())
        canvas.drawText(thumbText, cx, top, textPaint)
    }

    // Reason codes passed to the listener: 2/4 on down, 5 on move, 3/6 on up
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = super.onTouchEvent(event)
        when (event.action) {
            // Returning true here is what makes the view receive the MOVE and UP events that
            // follow. A press away from the start point jumps the progress to the finger at once.
            MotionEvent.ACTION_DOWN -> {
                tracking = isOnThumb(event)
                dragging = tracking
                if (!dragging) {
                    currentProgress = progressFromEvent(event)
                }
                listener?.onProgressChanged(
                    currentProgress,
                    if (dragging) 2 else 4
                )
                invalidate()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // A drag that began on the start point never moves the progress. It only records
                // whether the finger has left that zone.
                if (!tracking) {
                    currentProgress = progressFromEvent(event)
                    listener?.onProgressChanged(
                        currentProgress,
                        5
                    )
                    invalidate()
                } else if (dragging) {
                    dragging = isOnThumb(event)
                }
            }

            MotionEvent.ACTION_UP -> {
                val reason: Int
                delayTimer.cancel()
                // tracking is not cleared on UP, because the next ACTION_DOWN sets it again. A tap
                // that starts and ends on the start point resets progress to startProgress with
                // reason 3.
                if (tracking) {
                    if (dragging && isOnThumb(event)) {
                        currentProgress = startProgress
                    }
                    reason = 3
                } else {
                    currentProgress = progressFromEvent(event)
                    reason = 6
                }
                invalidate()
                listener?.onProgressChanged(currentProgress, reason)
            }

            else -> {
                // Cancel and any other action end the gesture without notifying the listener.
                dragging = false
                tracking = dragging
            }
        }
        return handled
    }

    private fun clampProgress(value: Double): Double {
        // Values within 1e-10 of either end snap exactly to 0.0 or 1.0, and out-of-range input is
        // pulled to the nearest end. drawForeground relies on an exact zero.
        return when {
            value < CHECK_GAP -> 0.0
            value > 1 - CHECK_GAP -> 1.0
            else -> value
        }
    }

    // True only when the touch hits the start point but not the current thumb
    private fun isOnThumb(event: MotionEvent): Boolean {
        if (style.viewStyle == 1) return false

        // cx is used both as the offset of the start position and as the half-width of the hit
        // zone. With radius 12 and padding 3, cx is 15, and startProgress 0.2 over width 170 gives
        // a zone from 34 to 64.
        val cx = (getThumbRadius() + getTrackLeft()).toDouble()
        val progressX = currentProgress * getTrackWidth() + cx
        val startX = startProgress * getTrackWidth() + cx
        // The current thumb is tested first, so when progress sits on the start point the touch
        // counts as a plain press.
        if (event.x > progressX - cx && event.x < progressX + cx) {
            return false
        }
        return if (event.x > startX - cx && event.x < startX + cx) {
            (event.y > 0.0f && event.y < height.toFloat())
        } else false
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // Each attribute falls back to the value already in the style. Fields that are not read
        // here keep their SeekBarStyle defaults.
        val ta = context.obtainStyledAttributes(attrs, SeekBarStyleable.SeekBarView)
        style.apply {
            bgColor = ta.getColor(SeekBarStyleable.SeekBarView_bgColor, bgColor)
            bgAlpha = ta.getFloat(SeekBarStyleable.SeekBarView_bgAlpha, bgAlpha)
            bgHeight = ta.getDimensionPixelSize(SeekBarStyleable.SeekBarView_bgHeight, bgHeight)
            fgColor = ta.getColor(SeekBarStyleable.SeekBarView_fgColor, fgColor)
            fgAlpha = ta.getFloat(SeekBarStyleable.SeekBarView_fgAlpha, fgAlpha)
            fgHeight = ta.getDimensionPixelSize(SeekBarStyleable.SeekBarView_fgHeight, fgHeight)
            startPointColor = ta.getColor(SeekBarStyleable.SeekBarView_startPointColor, startPointColor)
            startPointAlpha = ta.getFloat(SeekBarStyleable.SeekBarView_startPointAlpha, startPointAlpha)
            thumbStrokeColor = ta.getColor(SeekBarStyleable.SeekBarView_thumbStrokeColor, thumbStrokeColor)
            thumbStrokeAlpha = ta.getFloat(SeekBarStyleable.SeekBarView_thumbStrokeAlpha, thumbStrokeAlpha)
            thumbStrokeWidth = ta.getFloat(SeekBarStyleable.SeekBarView_thumbStrokeWidth, thumbStrokeWidth)
            thumbOverlayColor = ta.getColor(SeekBarStyleable.SeekBarView_thumbOverlayColor, thumbOverlayColor)
            thumbOverlayAlpha = ta.getFloat(SeekBarStyleable.SeekBarView_thumbOverlayAlpha, thumbOverlayAlpha)
            thumbShadowColor = ta.getColor(SeekBarStyleable.SeekBarView_thumbShadowColor, thumbShadowColor)
            thumbShadowAlpha = ta.getFloat(SeekBarStyleable.SeekBarView_thumbShadowAlpha, thumbShadowAlpha)
            showThumbText = ta.getBoolean(SeekBarStyleable.SeekBarView_showThumbText, showThumbText)
        }

        // The TypedArray must be recycled once the values are copied out.
        ta.recycle()
    }

    fun setCurProgressWithoutCallBack(value: Double) {
        // Clamps and redraws like curProgress, but notifies no listener and leaves initPending
        // untouched.
        currentProgress = clampProgress(value)
        invalidate()
    }

    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener) {
        this.listener = listener
    }

    fun setStartProgress(value: Double) {
        // Moves the current progress onto the new start as well. No listener is notified.
        startProgress = clampProgress(value)
        currentProgress = startProgress
        invalidate()
    }

    interface OnSeekBarChangeListener {
        fun onProgressChanged(progress: Double, reason: Int)
    }

    class SeekBarStyle {
        var bgColor: Int = AppContext.context.getColor(ColorRes2.seekBarBackground)
        /**
         * Alphas are fractions from 0 to 1 that the draw code multiplies by 255. A height of 0
         * means the bar uses the full track height.
         */
        var bgAlpha: Float = 0.05f
        var bgHeight: Int = 0

        var fgColor: Int = AppContext.context.getColor(ColorRes2.seekBarForeground)
        var fgAlpha: Float = 1f
        var fgHeight: Int = 0

        var startPointColor: Int = AppContext.context.getColor(ColorRes2.seekBarAccent)
        var startPointAlpha: Float = 0f

        var thumbColor: Int = AppContext.context.getColor(ColorRes2.seekBarThumb)
        var thumbAlpha: Float = 1f
        var thumbStrokeColor: Int = AppContext.context.getColor(ColorRes2.seekBarAccent)
        var thumbStrokeAlpha: Float = 0f
        var thumbStrokeWidth: Float = 0f
        var thumbTextColor: Int = AppContext.context.getColor(ColorRes2.seekBarThumbText)
        var thumbOverlayColor: Int = AppContext.context.getColor(ColorRes2.seekBarThumbOverlay)
        var thumbOverlayAlpha: Float = 0f
        var thumbShadowColor: Int = AppContext.context.getColor(ColorRes2.seekBarAccent)
        var thumbShadowAlpha: Float = 0f

        var showThumbText: Boolean = false
        /**
         * This padding is in pixels and is used on all four sides of the track.
         */
        var paddingDefault: Int = ViewUtils.dpToPx(3)
        var viewStyle: Int = 0
        val iconPadding: Float = ViewUtils.dpToPx(4).toFloat()
    }

    companion object {
        private const val CHECK_GAP: Double = 1E-10
    }
}
