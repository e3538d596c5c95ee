/*
 * Shows a dialog that explains the rules of one gear type, chosen by the integer passed to show
 * and stored under "gear_type" in the arguments. onCreateView inflates the binding. onViewCreated
 * caps the height, then fills the bluDesc container with bold title rows and plain content rows,
 * in the order they are added. Tapping the tip icon closes the dialog.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import databinding.BluChargeDescBinding
import databinding.BluChargeDescItemBinding
import device.device
import dialog.BaseDialogFragment
import com.gyf.immersionbar.ImmersionBar
import res.ColorRes2
import res.LayoutRes2
import res.StringRes2
import app.util.ViewUtils
import app.common.view.withDebounceClick

class GearTipDialogFragment : BaseDialogFragment() {

    /**
     * Assigned in onCreateView and read in onViewCreated and both row helpers, so using it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: BluChargeDescBinding

    override fun getLayoutId(): Int = LayoutRes2.dialog_gear_tip

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return BluChargeDescBinding.inflate(inflater, container, false).apply {
            viewBinding = this
        }.root
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the navigation bar colour and dark icons are set again
        // after the dialog returns from the background.
        ImmersionBar.with(this).navigationBarColor(ColorRes2.navigation_bar_bg)
            .navigationBarDarkIcon(true).init()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // the dialog may take at most 80% of the screen height
        val maxHeight = (device().displayHeight * 0.8f).toInt()
        // For a 2400 px display the cap is 1920 px; toInt truncates, so 2401 px also gives 1920.
        viewBinding.maxHeightLayout.setMaxHeight(maxHeight)
        // Without arguments this is null, and a missing key reads as 0, so neither branch matches
        // and the list stays empty.
        val gearType = arguments?.getInt("gear_type")
        when (gearType) {
            // VIP gear: a single block of rules
            3 -> {
                addPlainRow(view.context.getString(StringRes2.vip_rules_content))
            }
            // coin pack gear: three titled sections
            5 -> {
                addTitleRow(view.context.getString(StringRes2.coin_pack_rules_title1))
                addPlainRow(view.context.getString(StringRes2.coin_pack_rules_content1))
                addTitleRow(view.context.getString(StringRes2.coin_pack_rules_title2))
                addPlainRow(view.context.getString(StringRes2.coin_pack_rules_content2))
                addTitleRow(view.context.getString(StringRes2.coin_pack_rules_title3))
                addPlainRow(view.context.getString(StringRes2.coin_pack_rules_content3))
            }
        }
        viewBinding.ivGearTip.withDebounceClick {
            dismiss()
        }
    }

    private fun addTitleRow(text: String) {
        context?.also {
            TextView(it).apply {
                setTextColor(it.getColor(ColorRes2.rules_title_text))
                textSize = 16f
                setText(text)
                // Passing the current typeface keeps its family and only adds bold.
                setTypeface(this.typeface, Typeface.BOLD)
            }.also {
                // The params are read after addView because the container supplies default ones on
                // adding; the 8 dp bottom margin separates the title from its content.
                viewBinding.bluDesc.addView(it)
                (it.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    width = LinearLayout.LayoutParams.MATCH_PARENT
                    height = LinearLayout.LayoutParams.WRAP_CONTENT
                    setMargins(0, 0, 0, ViewUtils.dpToPx(8))
                }
            }
        }
    }

    private fun addPlainRow(text: String) {
        context?.also {
            // If the fragment has no context, nothing is added; only tvContent of the inflated
            // item goes into bluDesc.
            val row = BluChargeDescItemBinding.inflate(LayoutInflater.from(it), null, false)
            row.tvContent.text = text
            viewBinding.bluDesc.addView(row.tvContent)
        }
    }

    companion object {
        /**
         * The key must match the one read in onViewCreated; show is the only way in.
         */
        private fun newInstance(gearType: Int) = GearTipDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(
                    "gear_type",
                    gearType
                )
            }
        }

        fun show(fragmentManager: FragmentManager, gearType: Int) {
            newInstance(gearType).show(fragmentManager, null)
        }
    }
}
