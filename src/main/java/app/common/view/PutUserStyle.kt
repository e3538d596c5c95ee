/*
 * Holds a LiveData flag for the put-user style, which is true only when showPutUsrStyleSwitch and
 * isPutUsr are set and isIpLimitUser is not. It is seeded from AppConfig when the object first
 * loads. fastUpdatePutUsrStyle recomputes it, and AppConfig's setters call that method. The URL
 * and string helpers turn the current value into "1" or "0".
 */
package app.common.view

import android.net.Uri
import androidx.lifecycle.MutableLiveData

object PutUserStyle {
    // Callers also reach these members through PutUserStyle.instance.
    val instance: PutUserStyle
        get() = this

    val showPutUserStyle = MutableLiveData(shouldShowPutUsrStyle())

    var audit: String? = null

    val isShowPutUsrStyle: Boolean
        get() = showPutUserStyle.value == true

    fun isSafeAudit(): Boolean =
        audit == "1" && !AppConfig.isIpLimitUser

    private fun shouldShowPutUsrStyle(): Boolean {
        return AppConfig.run { showPutUsrStyleSwitch && isPutUsr && !isIpLimitUser }
    }

    // H5页面使用
    fun buildPutUserH5Param(originUrl: String): String {
        // A URL that already contains "put_user=" is returned unchanged, so the parameter is never
        // added twice. For example, "page?id=2" becomes "page?id=2&put_user=1" when the style is
        // shown.
        return if (!originUrl.contains("put_user=")) {
            val uriBuilder: Uri.Builder = Uri.parse(originUrl).buildUpon()
            if (isShowPutUsrStyle) {
                uriBuilder.appendQueryParameter("put_user", "1")
            } else {
                uriBuilder.appendQueryParameter("put_user", "0")
            }
            uriBuilder.build().toString()
        } else
            originUrl
    }

    fun buildPutUserStringParam(): String {
        return if (isShowPutUsrStyle) "1" else "0"
    }

    internal fun fastUpdatePutUsrStyle() {
        // Nothing is emitted if the value is unchanged. Off the main thread, the new value is
        // posted instead of set.
        showPutUserStyle.fastUpdateValue(shouldShowPutUsrStyle())
    }

}
