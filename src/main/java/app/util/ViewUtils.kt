/*
 * Converts dp and sp to pixels with the system display metrics, renders HTML into a TextView, and
 * exposes the dp converters as Java statics.
 */
package app.util

import android.content.res.Resources
import android.text.Html
import android.util.TypedValue
import android.widget.TextView
import kotlin.math.roundToInt

/**
 * Computed once when the file's class loads, and rounded: at density 2.75, 10 dp is 27.5 px,
 * giving 28.
 */
private val DP10: Int = dpToPx(10f).roundToInt()
val  dp10 get() = DP10
/**
 * Int overloads truncate instead, so 27.5 px would give 27.
 */
fun dpToPx(dp: Int) = dpToPx(dp.toFloat()).toInt()

/**
 * 缩放
 */
fun dpToPx(dp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
}

fun spToPx(sp: Int) = spToPx(sp.toFloat()).toInt()

/**
 * 缩放尺寸
 */
fun spToPx(sp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,sp,Resources.getSystem().displayMetrics)
}

fun showHtmlRichText(textView: TextView, html: String?) {
    // Null or blank HTML leaves the TextView's current text unchanged.
    if (!html.isNullOrBlank())
    {
        textView.text =  Html.fromHtml(html,Html.FROM_HTML_MODE_COMPACT)
    }
}

/**
 * The functions above, for callers that name them ViewUtils.dpToPx.
 */
object ViewUtils {
    @JvmStatic
    fun dpToPx(dp: Int): Int = app.util.dpToPx(dp)

    @JvmStatic
    fun dpToPx(dp: Float): Float = app.util.dpToPx(dp)
}
