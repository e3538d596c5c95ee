/*
 * Turns string resource ids into text and hands it to ToastUtil for centered, failure or success
 * toasts.
 */
package app.util

import android.content.Context
import androidx.annotation.StringRes
import app.device.AppContext
import app.device.ToastUtil
import app.locale.LocalizedStrings

object ToastHelper {
    
    fun centerShow(@StringRes resId: Int) {
        // Shows nothing when AppContext.context is null, and the text comes from LocalizedStrings
        // rather than plain resources.
        val context = AppContext.context ?: return
        ToastUtil.centerShow(LocalizedStrings.getMultiString(context, resId))
    }
    fun centerShowWithContext(ctx:Context,@StringRes resId: Int)
    {
        // Uses the given context's getString and skips LocalizedStrings.
        ToastUtil.centerShow(ctx.getString(resId))
    }

    fun showFailure(@StringRes resId: Int) {
        val context = AppContext.context ?: return
        ToastUtil.showFailure(LocalizedStrings.getMultiString(context, resId))
    }

    fun showSucceed(@StringRes resId: Int) {
        val context = AppContext.context ?: return
        ToastUtil.showSucceed(LocalizedStrings.getMultiString(context, resId))
    }

    fun centerShow(info: CharSequence?) = ToastUtil.centerShow(info)
}
