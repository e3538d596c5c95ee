/*
 * Declares a debug-settings service that the router supplies. Callers reach an implementation only
 * through instOrNull, keyed by class and path.
 */
package debugsettings

import android.content.Context
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

/**
 * @ClassName DebugSettingsProvider
 */
interface DebugSettingsProvider : IProvider {

    fun startDebugSettingActivity(context: Context)

    fun getDGValue(): Int

    fun setDGValue(value: Int)

    fun isLimitDebugPutUser(): Boolean

    fun getCustomId(): String?

    companion object {

        // The nullable cast lets a null lookup result pass through as null rather than throw.
        fun instOrNull(): DebugSettingsProvider? {
            return insOrNull(
                DebugSettingsProvider::class,
                "/main/debug/settings"
            ) as DebugSettingsProvider?
        }
    }
}
