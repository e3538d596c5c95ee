package app.payment

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.widget.TextView
import kotlin.math.max

/**
 * Text styles of the subscription reward texts: the gold gradient label and the "+amount unit"
 * reward line.
 */
object SubscribeTextStyles {
    // Light to deep gold, left to right.
    private val goldColors = intArrayOf(0xFFFFE3A8.toInt(), 0xFFE3A04F.toInt())

    /**
     * Sets the label to [textSizeSp] and paints its text with the gold gradient across its width.
     */
    fun subscribeTotalColor(context: Context?, textView: TextView, textSizeSp: Int) {
        val metrics = (context ?: textView.context).resources.displayMetrics
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp.toFloat(), metrics)
        )
        val width = max(textView.paint.measureText(textView.text.toString()), 1f)
        textView.paint.shader = LinearGradient(0f, 0f, width, 0f, goldColors, null, Shader.TileMode.CLAMP)
        textView.invalidate()
    }

    /**
     * "+100 Coins" for reward 100 and unit "Coins": the amount bold and one and a half times the size.
     */
    fun subscribeRewardSpan(reward: Long, unit: String): CharSequence {
        val amount = "+$reward"
        return SpannableStringBuilder(amount).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, amount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(RelativeSizeSpan(1.5f), 0, amount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(" ")
            append(unit)
        }
    }
}
