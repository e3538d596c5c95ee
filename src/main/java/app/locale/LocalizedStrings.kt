package app.locale

import android.content.Context
import androidx.annotation.StringRes
import app.device.AppContext

/**
 * 获取本地化的字符串资源（使用应用语言设置）
 * @param resId 字符串资源ID
 * @return 本地化后的字符串
 */
fun Context.getMultiString(@StringRes resId: Int): String {
    // The language comes from LanguageManager's current code applied to AppContext.context, not
    // from this receiver's own configuration.
    val localizedContext = getLocalizedContext()
    return localizedContext.getString(resId)
}

/**
 * 获取本地化的带格式化参数的字符串资源（使用应用语言设置）
 * @param resId 字符串资源ID
 * @param formatArgs 格式化参数
 * @return 本地化后的字符串
 */
fun Context.getMultiString(@StringRes resId: Int, vararg formatArgs: Any): String {
    val localizedContext = getLocalizedContext()
    return localizedContext.getString(resId, *formatArgs)
}

/**
 * 获取指定语言的本地化字符串资源
 * @param resId 字符串资源ID
 * @param language 指定的语言代码
 * @return 本地化后的字符串
 */
fun Context.getMultiString(@StringRes resId: Int, language: String): String {
    // The receiver is not used; AppContext.context is set to the given code, so unknown codes
    // resolve to English.
    val localizedContext = LanguageManager.createConfigurationContextForLanguage(AppContext.context, language)
    return localizedContext.getString(resId)
}

/**
 * 根据应用语言设置获取对应的Context
 * @return 应用语言对应的Context
 */
private fun getLocalizedContext(): Context {
    return LanguageManager.createConfigurationContext(AppContext.context)
}

/**
 * The functions above, for callers that name them LocalizedStrings.getMultiString(context, ...).
 * A null context falls back to the application's.
 */
object LocalizedStrings {
    @JvmStatic
    fun getMultiString(context: Context?, @StringRes resId: Int): String =
        (context ?: AppContext.context).getMultiString(resId)

    @JvmStatic
    fun getMultiString(context: Context?, @StringRes resId: Int, vararg formatArgs: Any): String =
        (context ?: AppContext.context).getMultiString(resId, *formatArgs)
}
