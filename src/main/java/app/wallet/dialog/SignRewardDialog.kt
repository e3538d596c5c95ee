/*
 * Shows a sign-in reward card built from a parcelable reward passed in the fragment arguments, and
 * reports the user's choice through two callbacks held in the companion object. showWithInstance
 * stores both callbacks, packs the reward into a Bundle through createInstance and shows the
 * fragment. onViewCreated reads the reward back and fills the sign and ad sections. The action
 * icon passes the ad config to the listener, and the status icon calls the dismiss listener.
 * Because the callbacks are static, one pair is held at a time, and each new showWithInstance call
 * replaces the previous pair.
 */
package app.wallet.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.common.view.withDebounceClick
import app.ui.binding3.DetailCardBinding
import res.StringRes2
import com.torbedor.valrovel.wallet.api.model.AdConfig
import com.torbedor.valrovel.wallet.api.model.SignSubRewardNet
import dialog.BaseDialogFragment
import device.device
import wallet.balance.ImageRes

class SignRewardDialog : BaseDialogFragment() {
    private lateinit var binding: DetailCardBinding

    /**
     * Matches the dialog width to the full display width reported by device().
     */
    override val dialogWidth: Int
        get() = device().displayWidth

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DetailCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // Reads the reward under the same "__reward__" key that createInstance writes. A null
            // result leaves the sign section in its layout defaults.
            val signSubRewardNet = arguments.getParcelable<SignSubRewardNet>("__reward__")
            signSubRewardNet?.let { data ->
                binding.run {
                    val amount = data.amount
                    // A zero or negative amount hides the whole detail group, so its summary text
                    // is only set when the group is shown.
                    detailGroup.visibility = if (amount > 0) View.VISIBLE else View.GONE
                    if (amount > 0) {
                        summaryText.text = getString(StringRes2.reward_bonus_amount, amount.toString())
                    }
                    data.sign?.run {
                        // The checks run in order. For example, bonus 5 and points 3 gives the
                        // combined text, bonus 0 and points 3 gives points only, and bonus 0 and
                        // points 0 falls through to the bonus branch and shows 0.
                        if (bonusAmount > 0 && pointsAmount > 0) {
                            arrowImage.setImageResource(ImageRes.sign_reward_bonus_points)
                            valueText.text = getString(StringRes2.reward_bonus_and_points, bonusAmount.toString(), pointsAmount.toString())
                        } else if (pointsAmount > 0) {
                            arrowImage.setImageResource(ImageRes.sign_reward_points)
                            valueText.text = getString(StringRes2.reward_points_amount, pointsAmount.toString())
                        } else {
                            arrowImage.setImageResource(ImageRes.sign_reward_bonus)
                            valueText.text = getString(StringRes2.reward_bonus_amount, bonusAmount.toString())
                        }
                    }
                }
            }
            val rewardAdConfig = signSubRewardNet?.adConf
            // The ad section counts as present only when adId is neither null nor blank. This flag
            // decides which of captionText and labelText is visible and whether the action icon
            // forwards the config.
            val hasRand = !rewardAdConfig?.adId.isNullOrBlank()
            binding.run {
                captionText.visibility = if (hasRand) View.VISIBLE else View.GONE
                labelText.visibility = if (hasRand) View.GONE else View.VISIBLE
            }
            if (hasRand) {
                rewardAdConfig?.let { data ->
                    binding.run {
                        // Bonus wins whenever it is positive. Points are shown only when bonus is
                        // zero or less and points are positive, so 0 and 0 shows a bonus of 0.
                        if (data.bonusAmount > 0 || data.pointsAmount <= 0) {
                            captionText.text = getString(StringRes2.reward_bonus_amount, data.bonusAmount.toString())
                        } else {
                            captionText.text = getString(StringRes2.reward_points_amount, data.pointsAmount.toString())
                        }
                    }
                }
            }

            // The dialog is dismissed before the listener runs, and the listener fires only when
            // an ad config is present. This handler is attached only when arguments exist.
            binding.actionIcon.withDebounceClick {
                dismiss()
                if (hasRand) {
                    rewardAdConfig?.let { config ->
                        listener?.invoke(config)
                    }
                }
            }
        }

        binding.statusIcon.withDebounceClick {
            dismiss()
            usrDismissListener?.invoke()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a configuration change the listeners are kept so that the recreated fragment can
        // still reach them. On a real destroy they are cleared so the static fields release the
        // callbacks.
        if (activity?.isChangingConfigurations != true) {
            listener = null
            usrDismissListener = null
        }
    }

    companion object {
        /**
         * These are shared by every instance. showWithInstance overwrites them, and onDestroy
         * clears them.
         */
        var listener: ((AdConfig) -> Unit)? = null
        var usrDismissListener: (() -> Unit)? = null

        private fun createInstance(signSubRewardNet: SignSubRewardNet): SignRewardDialog {
            val fragment = SignRewardDialog()
            fragment.arguments = Bundle().apply {
                putParcelable("__reward__", signSubRewardNet)
            }
            return fragment
        }

        fun showWithInstance(
            fragmentManager: FragmentManager,
            reward: SignSubRewardNet,
            usrCloseDialogListener: () -> Unit,
            listener: (AdConfig) -> Unit,
        ): SignRewardDialog {
            this.listener = listener
            this.usrDismissListener = usrCloseDialogListener
            val fragment = createInstance(reward)
            fragment.show(fragmentManager, null)
            return fragment
        }
    }
}
