/*
 * Defines the subscription dialog: whether a reward is loading, moving the reward to the next day,
 * and showing the dialog, found through a locator that may return null.
 */
package app.vip

import androidx.fragment.app.FragmentManager
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

interface SubscribeDialogProvider : IProvider {
    val isLoadingReward: Boolean

    fun setSubRewardNextDay()

    fun showSubscribeDialog(
        fragmentManager: FragmentManager,
        source: Int,
        copywriterNo: Long,
    )

    companion object {
        fun instOrNull(): SubscribeDialogProvider? {
            return SubscribeDialogProvider::class.insOrNull("/main/wallet/subscribe_dialog")
        }
    }
}
