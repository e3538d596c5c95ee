/*
 * Shows a subscription reward message whose wording and icon depend on an integer reward type.
 * show packs the type and the amount into the fragment arguments, and onViewCreated reads them
 * back to fill the labels. Type 1 uses the coin strings and icon, and type 2 uses the bonus
 * strings and icon. Any other type leaves those labels as the layout defines them, while the close
 * buttons still work.
 */
package app.wallet.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.common.view.withDebounceClick
import app.payment.SubscribeTextStyles
import app.ui.binding3.IconTextBinding
import res.StringRes2
import dialog.BaseDialogFragment
import device.device
import wallet.balance.ImageRes

class SubscribeRewardDialog : BaseDialogFragment() {

    private lateinit var binding: IconTextBinding

    /**
     * Matches the dialog width to the full display width reported by device().
     */
    override val dialogWidth: Int
        get() = device().displayWidth

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = IconTextBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Styles the total label before the arguments are read, so this runs even when no
        // arguments were supplied.
        SubscribeTextStyles.subscribeTotalColor(activity, binding.tvDialogSubscribeRewardLabel, 16)
        val param: Bundle? = arguments
        if (param != null) {
            val rewardType = param.getInt("__reward_type__")
            // Bundle.getLong returns 0 when the key is absent, so a missing amount shows as 0.
            val reward = param.getLong("__reward__")
            when (rewardType) {
                1 -> {
                    binding.apply {
                        fifthLabel.text = resources.getString(StringRes2.subscribe_coins_label)
                        firstLabel.setCompoundDrawablesWithIntrinsicBounds(ImageRes.subscribe_reward_coins, 0, 0, 0)
                        val unit = resources.getString(StringRes2.wallet_page_coins)
                        // subscribeRewardSpan combines the numeric reward with the localized unit
                        // string into the label text.
                        firstLabel.text = SubscribeTextStyles.subscribeRewardSpan(reward, unit)
                        secondLabel.text = resources.getString(StringRes2.subscribe_coins_tip)
                    }
                }
                2 -> {
                    binding.apply {
                        fifthLabel.text = resources.getString(StringRes2.subscribe_bonus_label)
                        firstLabel.setCompoundDrawablesWithIntrinsicBounds(ImageRes.subscribe_reward_bonus, 0, 0, 0)
                        val unit = resources.getString(StringRes2.wallet_page_bonus)
                        firstLabel.text = SubscribeTextStyles.subscribeRewardSpan(reward, unit)
                        secondLabel.text = resources.getString(StringRes2.subscribe_bonus_tip)
                    }
                }
            }
            binding.apply {
                // Both close icons only dismiss the dialog. No callback is reported to the caller.
                ivDialogSubscribeRewardClose.withDebounceClick {
                    dismiss()
                }
                ivDialogSubscribeRewardCloseSmall.withDebounceClick {
                    dismiss()
                }
            }
        }
    }

    /**
     * Always returns true, so back presses and outside taps can close the dialog.
     */
    override fun isCancelable(): Boolean {
        return true
    }

    companion object {

        private fun createInstance(rewardType: Int, reward: Long): SubscribeRewardDialog {
            val fragment = SubscribeRewardDialog()
            fragment.arguments = Bundle().apply {
                putInt("__reward_type__", rewardType)
                putLong("__reward__", reward)
            }
            return fragment
        }

        /**
         * Returns nothing and shows the fragment with a null tag, so callers keep no handle to the
         * dialog.
         */
        fun show(
            fragmentManager: FragmentManager,
            rewardType: Int,
            reward: Long,
        ) {
            val fragment = createInstance(rewardType, reward)
            fragment.show(fragmentManager, null)
        }
    }
}
