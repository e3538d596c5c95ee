/*
 * Shows a dialog with a formatted last-conversion line, a points line and a running countdown.
 * `show` creates the fragment through `newInstance`, which packs all inputs into the arguments
 * Bundle. `onCreateView` inflates the binding first. `onViewCreated` then reads the arguments back
 * and fills the views. `onStart` sets a darker background dim only when the custom-layer flag is
 * true, and both buttons simply dismiss the dialog.
 */
package app.wallet.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.common.view.withDebounceClick
import app.ui.binding3.WalletRewardBinding
import device.device
import dialog.BaseDialogFragment
import res.ColorRes2
import res.StringRes2

class WalletRewardDialog : BaseDialogFragment() {

    private lateinit var binding: WalletRewardBinding

    /**
     * Read lazily from the arguments, so it is null when no arguments are set; callers therefore
     * compare it with `== true`.
     */
    private val customLayer by lazy { arguments?.getBoolean(kCustomLayer) }
    private val isCustomLayer: Boolean?
        get() = customLayer

    override val dialogWidth: Int
        get() = (device().displayWidth * 0.8).toInt()

    companion object {

        private const val kCountDown = "__count_down__"
        private const val kPointsReach = "__points_reach__"
        private const val kLastConversion = "__last_conversion__"
        private const val kCustomLayer = "__custom_layer__"

        // Inputs travel in the arguments Bundle rather than constructor fields, so a fragment
        // rebuilt by the FragmentManager still receives the same values.
        private fun newInstance(
            countDown: Long,
            pointsReach: Int,
            lastConversion: Int,
            customLayer: Boolean
        ): WalletRewardDialog {
            val fragment = WalletRewardDialog()
            val args = Bundle().apply {
                putLong(kCountDown, countDown)
                putInt(kPointsReach, pointsReach)
                putInt(kLastConversion, lastConversion)
                putBoolean(kCustomLayer, customLayer)
            }
            fragment.arguments = args
            return fragment
        }

        fun show(
            fragmentManager: FragmentManager,
            countDown: Long,
            pointsReach: Int,
            lastConversion: Int,
            customLayer: Boolean = false
        ) {
            val fragment = newInstance(countDown, pointsReach, lastConversion, customLayer)
            fragment.show(fragmentManager, null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // `binding` is lateinit and must be assigned here, because `onViewCreated` and the timer
        // listener read it later.
        binding = WalletRewardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // A false or null flag leaves the window's default dim unchanged.
            if (isCustomLayer == true) {
                setDimAmount(0.8f)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.run {
            // Missing keys read as 0 here, so the countdown and both numbers fall back to zero.
            val countDown = getLong(kCountDown)
            val pointsReach = getInt(kPointsReach)
            val lastConversion = getInt(kLastConversion)
            val convertDesc = resources.getString(StringRes2.wallet_last_conversion)
            binding.walletDialogLastConversion.text = highlightValue(
                String.format(convertDesc, lastConversion)
            )
            val todayReachDesc = resources.getString(StringRes2.wallet_reminder_points_des)
            binding.walletDialogPointsDesc.text =
                String.format(todayReachDesc, pointsReach)
            binding.walletDialogCountDown.setLimitDuring(countDown)
            binding.walletDialogCountDown.setStyled(true)
            binding.walletDialogCountDown.start()
            binding.walletDialogClose.withDebounceClick { onCloseClicked(it) }
            binding.walletDialogOk.withDebounceClick { onOkClicked(it) }
            // Once the countdown runs out, restart it at 86399.
            binding.walletDialogCountDown.setOnTimerFinishListener {
                // The restart runs inside the finish listener, so it repeats each time the
                // countdown ends.
                binding.walletDialogCountDown.run {
                    setLimitDuring(86399L)
                    start()
                }
            }
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onOkClicked(view: View) {
        dismiss()
    }

    // Colors and bolds the text between the first ':' and the last ' '.
    private fun highlightValue(text: String): SpannableString {
        // Worked case: for "a: 12 b", ':' is at index 1 and the last space at index 5, so the
        // spans cover indices 2 to 4, which is " 12". Without a ':', `start` is -1 and the span
        // begins at index 0.
        val spannable = SpannableString(text)
        val start = text.indexOf(":")
        val end = text.lastIndexOf(" ")
        spannable.setSpan(
            ForegroundColorSpan(resources.getColor(ColorRes2.highlight)),
            start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The bold span is inclusive at its start, so text inserted at that point also becomes
        // bold, while the color span is exclusive at both ends.
        spannable.setSpan(StyleSpan(Typeface.BOLD), start + 1, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
