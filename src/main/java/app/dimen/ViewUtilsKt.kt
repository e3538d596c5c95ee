/*
 * Extension helpers that set or read View visibility, scale dp and sp values to pixels with the
 * system display metrics, fade a colour's alpha, and resolve resource ids to values or inflated
 * views through a Context.
 */
package app.dimen

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat

val View.isVisible get() = visibility == View.VISIBLE
val View.isInvisible get() = visibility == View.INVISIBLE
val View.isGone get() = visibility == View.GONE

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * 将dp
 * 转换为px的
 * 扩展方法
 */
fun Int.dpToPx(): Float {
    // Uses the system display metrics, so no Context is needed; for example, 16 at density 2.0
    // gives 32f.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(),
        Resources.getSystem().displayMetrics
    )
}


fun Float.getDp() = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, this,
    Resources.getSystem().displayMetrics
)

fun Float.getSp() = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP, this,
    Resources.getSystem().displayMetrics
)

/**
 * Scales this number as dp, then converts the float pixel result to T, with Int and Long
 * truncating: 1.5 at density 1.5 gives 2.25f, or 2 as Int; any other T throws.
 */
inline fun <reified T : Number> Number.dp() = this.toFloat().getDp().let {
    when (T::class) {
        Byte::class -> it.toInt().toByte()
        Char::class -> it.toInt().toChar()
        Short::class -> it.toInt().toShort()
        Int::class -> it.toInt()
        Float::class -> it
        Double::class -> it.toDouble()
        Long::class -> it.toLong()
        else -> throw IllegalAccessException("不支持的类型")
    }
} as T


/**
 * 颜色透明渐变
 */
fun Int.alpha(alphaPercent: Float): Int {
    // Scales the existing alpha rather than replacing it: 0.5 on an opaque colour gives
    // 255*0.5=127.5, truncated to 127, while red, green and blue stay the same.
    val decimal = alphaPercent * android.graphics.Color.alpha(this)
    return android.graphics.Color.argb(
        decimal.toInt(),
        android.graphics.Color.red(this),
        android.graphics.Color.green(this),
        android.graphics.Color.blue(this)
    )
}

/**
 * 获取 资源id 对应的dimen值
 */
fun Int.resToDimen(context: Context): Float {
    return context.resources.getDimension(this)
}

fun Int.resToColor(context: Context): Int {
    return ContextCompat.getColor(context, this)
}

fun Int.resToString(context: Context, vararg params: Any?): String {
    return context.getString(this, *params)
}

fun Int.resToDrawable(context: Context): Drawable? {
    return context.resources.getDrawable(this)
}

/**
 * attachToRoot defaults to true only when a root is given, so with no root the inflated view is
 * returned unattached.
 */
@JvmOverloads
fun Int.inflateLayoutRes(
    context: Context,
    root: ViewGroup? = null,
    attachToRoot: Boolean = root != null
): View {
    return LayoutInflater
        .from(context)
        .inflate(
            this,
            root,
            attachToRoot
        )
}
