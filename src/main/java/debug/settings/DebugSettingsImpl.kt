/*
 * Implements DebugSettingsProvider by forwarding reads and writes to the DebugSettings
 * preferences, and opens DebugSettingsActivity.
 */
package debug.settings

import android.content.Context
import android.content.Intent
import com.torbedor.valrovel.debug.impl.DebugSettingsActivity
import debugsettings.DebugSettingsProvider

class DebugSettingsImpl : DebugSettingsProvider {
    override fun getCustomId(): String? = DebugSettings.customId

    override fun getDGValue(): Int = DebugSettings.dgValue

    /**
     * Backed by noLimitPutUser, false unless set.
     */
    override fun isLimitDebugPutUser(): Boolean = DebugSettings.noLimitPutUser

    override fun setDGValue(value: Int) {
        DebugSettings.dgValue = value
    }

    override fun startDebugSettingActivity(context: Context) {
        context.startActivity(Intent(context, DebugSettingsActivity::class.java))
    }
}
