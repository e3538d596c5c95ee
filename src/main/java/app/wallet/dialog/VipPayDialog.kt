/*
 * Shows a cancelable auto-pay dialog listing the rows that loadVip builds. show stores the
 * callback in a static slot, then builds a fragment whose arguments carry gear id, trade amount,
 * localized title and the parcelled rows. onCreateView inflates the binding and links a tracking
 * node. onViewCreated reads the arguments into a MultiTypeAdapter that picks a row adapter by
 * type. onResume styles the system bars and logs a pop_window event. The pay click runs and clears
 * the callback, logs click_window and dismisses, while the close click clears it without running
 * it.
 */
package app.wallet.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.view.withDebounceClick
import app.device.AppContext
import app.locale.LocalizedStrings
import app.purchase.adapter.ClauseAdapter
import app.purchase.adapter.EmailAdapter
import app.purchase.adapter.PriceAdapter
import app.purchase.adapter.VipStageAdapter
import app.ui.binding3.RecyclerListBinding
import com.drakeet.multitype.MultiTypeAdapter
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.vip.model.PayMethod
import com.torbedor.valrovel.wallet.impl.model.AutoPayVipInfo
import org.json.JSONObject
import resources.ColorRes2
import resources.StringRes2
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.getViewTrack
import tracking.putIfAbsent

class VipPayDialog : BaseDialogFragment() {

    /**
     * Read lazily from arguments. Each falls back to an empty string when arguments or the key are
     * missing.
     */
    private val gearId by lazy { arguments?.getString(IntentKeys.KEY_GEAR_ID).orEmpty() }
    private val tradeAmount by lazy { arguments?.getString(IntentKeys.KEY_TRADE_AMOUNT).orEmpty() }
    private val titleInfo by lazy { arguments?.getString(IntentKeys.KEY_TITLE_INFO).orEmpty() }

    /**
     * adapter and layoutManager are set in onViewCreated and binding in onCreateView. Reading them
     * earlier throws.
     */
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var binding: RecyclerListBinding

    /**
     * KEY_RECHARGE_INFO holds the parcelable ArrayList of AutoPayVipInfo rows. The other keys hold
     * plain strings.
     */
    object IntentKeys {
        const val KEY_GEAR_ID = "key_gear_id"
        const val KEY_TRADE_AMOUNT = "key_trade_amount"
        const val KEY_TITLE_INFO = "key_title_info"
        const val KEY_RECHARGE_INFO = "key_recharge_info"
    }

    companion object {
        // Invoked when the pay button is clicked.
        private var sOnClose: (() -> Unit)? = null

        /**
         * Rows are computed here and stored in the arguments bundle, so onViewCreated can rebuild
         * the list from arguments alone.
         */
        private fun buildFragment(method: PayMethod?, gear: PayGear?): VipPayDialog {
            val fragment = VipPayDialog()
            fragment.arguments = Bundle().apply {
                putString(IntentKeys.KEY_GEAR_ID, gear?.id ?: "")
                putString(
                    IntentKeys.KEY_TITLE_INFO,
                    LocalizedStrings.getMultiString(AppContext.getContext(), StringRes2.autoPayDialogTitle),
                )

                // A null trade amount is stored as an empty string.
                var gearInfo = ""
                gear?.tradeAmount?.let {
                    gearInfo = it
                }
                putString(IntentKeys.KEY_TRADE_AMOUNT, gearInfo)

                val info = BaseDialogFragment.loadVip(method, gear)
                putParcelableArrayList(IntentKeys.KEY_RECHARGE_INFO, info)
            }

            return fragment
        }

        fun show(fragmentManager: FragmentManager, method: PayMethod?, gear: PayGear?, onClose: (() -> Unit)?) {
            sOnClose = onClose
            val vipPayDialog = buildFragment(method, gear)
            vipPayDialog.show(fragmentManager, "")
        }
    }

    override fun isCancelable(): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = RecyclerListBinding.inflate(inflater, container, false)

        // The node's lambda always returns false. It is parented to the parent fragment's tracked
        // view only when a parent fragment with a view exists; otherwise it gets null.
        val node = ViewTrackNode(binding.root) { _, _, _ -> false }
        node.appointParentNode = parentFragment?.view?.getViewTrack()

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so the bar styling is re-applied and pop_window is logged
        // again each time the dialog comes back to the foreground.
        ImmersionBar.with(this@VipPayDialog)
            .statusBarColor(ColorRes2.popupStatusBar)
            .statusBarDarkFont(false)
            .navigationBarColor(ColorRes2.popupNavigationBar)
            .navigationBarDarkIcon(true)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .init()

        val json = JSONObject().apply {
            putIfAbsent("window_name", "paypal_secret_free_pop")
            putIfAbsent("gear_id", gearId)
            putIfAbsent("gear_amount", tradeAmount)
        }

        binding.root.doTrackEvent("pop_window", json)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = MultiTypeAdapter()
        registerItemTypes()

        layoutManager = LinearLayoutManager(context)
        binding.list.layoutManager = layoutManager
        binding.list.adapter = adapter

        binding.subtitle.text = titleInfo

        // API 33 and later use the typed getParcelableArrayList overload, and older releases use
        // the untyped generic one.
        val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelableArrayList(
                IntentKeys.KEY_RECHARGE_INFO,
                AutoPayVipInfo::class.java,
            )
        } else {
            arguments?.getParcelableArrayList<AutoPayVipInfo>(IntentKeys.KEY_RECHARGE_INFO)
        }

        // A null or empty list leaves the adapter with no items.
        if (!list.isNullOrEmpty()) {
            adapter.items = list
            adapter.notifyDataSetChanged()
        }

        // The icon view acts as close and the title view acts as pay, as wired here.
        binding.icon.withDebounceClick {
            onCloseClick(it)
        }

        binding.title.withDebounceClick {
            onPayClick(it)
        }
    }

    private fun registerItemTypes() {
        // Each row type maps to one registered adapter: 1 to price, 2 to stage, 3 to clause and 4
        // to email. Any other type falls back to PriceAdapter.
        adapter.register(AutoPayVipInfo::class)
            .to(PriceAdapter(), VipStageAdapter(), ClauseAdapter(), EmailAdapter())
            .withKotlinClassLinker(
                { _, item ->
                    when (item.type) {
                        1 -> {
                            PriceAdapter::class
                        }
                        2 -> {
                            VipStageAdapter::class
                        }
                        3 -> {
                            ClauseAdapter::class
                        }
                        4 -> {
                            EmailAdapter::class
                        }
                        else -> {
                            PriceAdapter::class
                        }
                    }
                },
            )
    }

    private fun onCloseClick(v: View) {
        // Clearing without invoking means closing never triggers the pay callback.
        sOnClose = null
        dismiss()
    }

    private fun onPayClick(v: View) {
        // The callback is invoked before it is cleared, so it runs at most once per show. The
        // click event reuses the pop_window fields.
        sOnClose?.invoke()
        sOnClose = null
        val json = JSONObject().apply {
            putIfAbsent("window_name", "paypal_secret_free_pop")
            putIfAbsent("gear_id", gearId)
            putIfAbsent("gear_amount", tradeAmount)
        }
        binding.root.doTrackEvent("click_window", json)
        dismiss()
    }
}
