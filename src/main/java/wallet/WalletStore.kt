/*
 * Persists a user's wallet history and a few flags in the "wallet_config" preferences file.
 * List-valued and VIP properties are turned into JSON strings with Gson on write and parsed back
 * on every read, so each get returns a newly built object rather than a cached one. All writes go
 * through the private edit helper, which takes an editor for the same file, lets the caller stage
 * changes and passes the editor to saveEditor. A separate remember-account setting ties a yes/no
 * choice to the current account name from AccountUtil, and reverts to yes when the stored setting
 * does not name that account.
 */
package wallet

import android.content.SharedPreferences
import app.points.ConsumptionHistoryItem
import app.points.RechargeHistoryItem
import app.prefs.PrefsHelper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.valrovel.vip.model.VipStatus

object WalletStore : PrefsHelper() {
    /**
     * Returns the singleton itself, so callers can use either WalletStore or WalletStore.instance.
     */
    val instance get() = this

    private val gson: Gson = GsonBuilder().create()
    /**
     * Read side of the same file that edit writes to through getEditor("wallet_config").
     */
    private val preferences = getPreferences("wallet_config")

    /**
     * When the key is missing, the default empty string is parsed, and Gson yields null for empty
     * input, so an unset history reads as null rather than an empty list. Assigning null stores
     * the JSON text null, which also reads back as null.
     */
    var acquiredBonus: List<RechargeHistoryItem>?
        get() {
            val type = object : TypeToken<List<RechargeHistoryItem>>() {}.type
            return Gson().fromJson(preferences.getString("key_acquired_bonus", "") ?: "", type)
        }
        set(value) {
            edit { it.putString("key_acquired_bonus", Gson().toJson(value)) }
        }

    var acquiredCoins: List<RechargeHistoryItem>?
        get() {
            val type = object : TypeToken<List<RechargeHistoryItem>>() {}.type
            return Gson().fromJson(preferences.getString("key_acquired_coins", "") ?: "", type)
        }
        set(value) {
            edit { it.putString("key_acquired_coins", Gson().toJson(value)) }
        }

    var acquiredPoints: List<RechargeHistoryItem>?
        get() {
            val type = object : TypeToken<List<RechargeHistoryItem>>() {}.type
            return Gson().fromJson(preferences.getString("key_acquired_points", "") ?: "", type)
        }
        set(value) {
            edit { it.putString("key_acquired_points", Gson().toJson(value)) }
        }

    /**
     * 是否有成功的充值记录。
     */
    var havaSuccessRechargeRecord: Boolean
        get() = preferences.getBoolean("key_recharge_record", false)
        set(value) {
            edit { it.putBoolean("key_recharge_record", value) }
        }

    var expiredBonus: List<RechargeHistoryItem>?
        get() {
            val type = object : TypeToken<List<RechargeHistoryItem>>() {}.type
            return Gson().fromJson(preferences.getString("key_expired_bonus", "") ?: "", type)
        }
        set(value) {
            edit { it.putString("key_expired_bonus", Gson().toJson(value)) }
        }

    var expiredPoints: List<RechargeHistoryItem>?
        get() {
            val type = object : TypeToken<List<RechargeHistoryItem>>() {}.type
            return Gson().fromJson(preferences.getString("key_expired_points", "") ?: "", type)
        }
        set(value) {
            edit { it.putString("key_expired_points", Gson().toJson(value)) }
        }


    /**
     * Reads 0 until a value has been stored.
     */
    var subscribeRewardNextDay: Long
        get() = preferences.getLong("key_subscribe_reward", 0)
        set(value) {
            edit { it.putLong("key_subscribe_reward", value) }
        }


    var usedBonus: List<ConsumptionHistoryItem>?
        get() {
            val type = object : TypeToken<List<ConsumptionHistoryItem>>() {}.type
            return Gson().fromJson(preferences.getString("key_used_bonus", "") ?: "", type)
        }
        set(value) {
            edit { it.putString("key_used_bonus", Gson().toJson(value)) }
        }

    /**
     * Stored under the "key_expired_coins" key.
     */
    var usedCoins: List<ConsumptionHistoryItem>?
        get() {
            val type = object : TypeToken<List<ConsumptionHistoryItem>>() {}.type
            return Gson().fromJson(preferences.getString("key_expired_coins", "") ?: "", type)
        }
        set(value) {
            edit { it.putString("key_expired_coins", Gson().toJson(value)) }
        }


    var usedPoints: List<ConsumptionHistoryItem>?
        get() {
            val type = object : TypeToken<List<ConsumptionHistoryItem>>() {}.type
            return Gson().fromJson(preferences.getString("key_used_points", "") ?: "", type)
        }
        set(value) {
            edit { it.putString("key_used_points", Gson().toJson(value)) }
        }


     /**
      * Uses the shared gson instance rather than a new Gson. Like the lists, it reads null when
      * nothing is stored.
      */
     var vipStatus: VipStatus?
    set(value) {
        edit { it.putString("key_vip_info", gson.toJson(value)) }
    }
        get() {
            return gson.fromJson(
                preferences.getString("key_vip_info", "")?:"",
            object : TypeToken<VipStatus>() {}.type
            )
        }





    /**
     * Removes only the eight history keys; the recharge flag, subscribe reward, VIP status and
     * remember-account setting are left in place.
     */
    fun clearRecord() {
        edit {
            it.remove("key_acquired_coins")
            it.remove("key_acquired_bonus")
            it.remove("key_acquired_points")
            it.remove("key_expired_bonus")
            it.remove("key_expired_points")
            it.remove("key_used_bonus")
            it.remove("key_expired_coins")
            it.remove("key_used_points")
        }
    }

    /**
     * Returns true both when no setting is stored and when the stored setting was saved for
     * another account.
     */
    fun isSelectedRememberAccountInfo(): Boolean {
        val setting = getRememberAccountInfoSetting()
        return if (setting.isNullOrEmpty()) {
            true
        } else if (!setting.contains(AccountUtil.account().name)) {
            updateRememberAccountInfoSetting(true)
            true
        } else {
            // Example: for account name ann, stored text ann_false returns false and ann_true
            // returns true.
            setting.endsWith("_true")
        }
    }

    /**
     * Stores the setting as "<account name>_<selected>".
     */
    fun updateRememberAccountInfoSetting(selected: Boolean) {
        val newValue = "${AccountUtil.account().name}_$selected"
        // Skips the write when the stored text already matches, so calling this with true twice
        // for the same account writes only once.
        if (newValue != getRememberAccountInfoSetting()) {
            saveRememberAccountInfoSetting(newValue)
        }
    }

    private fun getRememberAccountInfoSetting(): String {
        // A missing key reads as null and is turned into an empty string, which callers treat as
        // no setting.
        return preferences.getString("key_remember_account_info_setting", null) ?: ""
    }

    private fun saveRememberAccountInfoSetting(info: String) {
        edit { it.putString("key_remember_account_info_setting", info) }
    }

    /**
     * Every setter and clearRecord goes through here, so each call stages all its changes on one
     * editor and hands that editor to saveEditor once.
     */
    private fun edit(block: (SharedPreferences.Editor) -> Unit) {
        val editor = getEditor("wallet_config")
        block(editor)
        saveEditor(editor)
    }


}
