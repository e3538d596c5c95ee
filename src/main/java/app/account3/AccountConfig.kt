/*
 * Keeps the current account, a few account flags and the recharged-account list in the
 * "account_config" preferences store, and builds the tappable policy text. save writes six account
 * fields and readLocal rebuilds an AccountModel from them, while onLogout removes all of them or
 * only the session field. Every write goes through edit. save and onLogout also clear the
 * RecordManager record.
 */
package app.account3

import account.AccountModel
import account.api.MineProvider
import android.content.SharedPreferences
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorRes
import app.bookshelf.BookShelfProvider
import app.device.AppContext
import app.locale.LocalizedStrings
import log.Logger
import app.prefs.PrefsHelper
import app.res.StringRes
import app.vip.RecordManager
import com.torbedor.valrovel.common.account.AccountUtil

object AccountConfig : PrefsHelper() {

    private val prefs = getPreferences("account_config")

    /**
     * Gets an editor on the same store that prefs reads, lets block stage its puts and removes,
     * then calls applyEdits once for the whole block.
     */
    private inline fun edit(block: (SharedPreferences.Editor) -> Unit) {
        getEditor("account_config").also(block).applyEdits()
    }

    var alreadyBindFacebookError
        get() = prefs.getBoolean("has_bind_facebook", false)
        set(value) = edit { it.putBoolean("has_bind_facebook", value) }

    var hasChangedToMineTab
        get() = prefs.getBoolean("key_has_changed_to_mine_tab", false)
        set(value) = edit { it.putBoolean("key_has_changed_to_mine_tab", value) }

    /**
     * Builds four segments joined by single spaces: lead text, privacy policy, middle text and
     * terms. The lead and middle segments run clickAction and do nothing when it is null. The two
     * policy segments are underlined and open their pages through MineProvider. All four are drawn
     * in colorResId.
     */
    fun getPolicy(@ColorRes colorResId: Int, clickAction: (() -> Unit)? = null): SpannableStringBuilder {
        val context = AppContext.context
        return SpannableStringBuilder()
            .append(LocalizedStrings.getMultiString(context, StringRes.policyLeadText), object : ClickableSpan() {
                override fun onClick(widget: View) {
                    clickAction?.invoke()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = context.getColor(colorResId)
                    ds.isUnderlineText = false
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append(" ")
            .append(LocalizedStrings.getMultiString(context, StringRes.privacyPolicy), object : ClickableSpan() {
                override fun onClick(widget: View) {
                    MineProvider.insOrNull()?.startPrivacyPage()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = context.getColor(colorResId)
                    ds.isUnderlineText = true
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append(" ")
            .append(LocalizedStrings.getMultiString(context, StringRes.policyMiddleText), object : ClickableSpan() {
                override fun onClick(widget: View) {
                    clickAction?.invoke()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = context.getColor(colorResId)
                    ds.isUnderlineText = false
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append(" ")
            .append(LocalizedStrings.getMultiString(context, StringRes.termsOfService), object : ClickableSpan() {
                override fun onClick(widget: View) {
                    MineProvider.insOrNull()?.startTermsPage()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = context.getColor(colorResId)
                    ds.isUnderlineText = true
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Returns "" instead of null when unset, and onLogout does not remove it.
     */
    var lastLoginPlatform
        get() = prefs.getString("platform", null).orEmpty()
        set(value) = edit { it.putString("platform", value) }

    // 去充过值的账号
    private val rechargeUser
        get() = prefs.getString("key_recharge_usr", null).orEmpty()

    /**
     * True only when the stored string is non-empty and contains usr; with "alice_bob_" stored,
     * "bob" matches.
     */
    fun isRechargeUsr(usr: String) = rechargeUser.run { isNotEmpty() && contains(usr) }

    private fun saveRechargeUser(usr: String) {
        edit { it.putString("key_recharge_usr", usr) }
    }

    /**
     * Adds the current name plus "_", so "alice" then "bob" gives "alice_bob_". Blank names and
     * names already contained are skipped.
     */
    fun updateRechargeUser() {
        val name = AccountUtil.account().name
        if (name.isBlank()) return
        if (rechargeUser.contains(name)) return
        val result = StringBuilder(rechargeUser).apply { append("${name}_") }
        saveRechargeUser(result.toString())
        Logger.d("UserStatus", "当前设备记录的已充值账号有：$result")
    }

    /**
     * With clearAll, all six fields go, so readLocal then returns null. Otherwise only "zysid"
     * goes, and readLocal returns the account with an empty zysid.
     */
    fun onLogout(clearAll: Boolean) {
        edit { editor ->
            if (clearAll) {
                editor.remove("name")
                editor.remove("type")
                editor.remove("zysid")
                editor.remove("zyeid")
                editor.remove("nick")
                editor.remove("avatar")
            } else {
                editor.remove("zysid")
            }
        }
        RecordManager.insOrNull()?.clearRecord()
        BookShelfProvider.insOrNull()?.clearBanner()
    }

    /**
     * Only the "name" key decides presence; missing strings become "" and a missing type becomes
     * 1.
     */
    fun readLocal(): AccountModel? {
        if (!prefs.contains("name")) return null
        return AccountModel(
            name = prefs.getString("name", null).orEmpty(),
            type = prefs.getInt("type", 1),
            zysid = prefs.getString("zysid", null).orEmpty(),
            zyeid = prefs.getString("zyeid", null).orEmpty(),
            nick = prefs.getString("nick", null).orEmpty(),
            avatar = prefs.getString("avatar", null).orEmpty(),
        )
    }

    fun save(account: AccountModel) {
        edit { editor ->
            editor.putString("name", account.name)
            editor.putInt("type", account.type)
            editor.putString("zysid", account.zysid)
            editor.putString("zyeid", account.zyeid)
            editor.putString("nick", account.nick)
            editor.putString("avatar", account.avatar)
        }
        RecordManager.insOrNull()?.clearRecord()
    }
}
