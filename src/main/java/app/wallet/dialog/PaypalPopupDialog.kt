/*
 * Shows a popup listing PaypalInfo rows built from a payment method and gear, and reports its
 * display and clicks to tracking. show stores the caller's callback in the companion and builds a
 * fragment whose arguments carry the gear id, the trade amount and the item list. onViewCreated
 * reads those arguments back into fields and the adapter, and onResume and the title click then
 * send events using those fields. The callback is static state shared by every instance: it is
 * invoked on the title click before dismissing, and cleared on destroy unless the activity is
 * changing configuration.
 */
package app.wallet.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import res.ColorRes
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import app.common.view.withDebounceClick
import app.purchase.adapter.PaypalGearAdapter
import app.purchase.adapter.PaypalTitleAdapter
import app.purchase.adapter.PaypalUserAdapter
import app.ui.binding3.GiftListBinding
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.vip.model.PayMethod
import com.torbedor.valrovel.wallet.impl.model.PaypalInfo
import org.json.JSONObject
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.putIfAbsent
import tracking.viewTrack
import com.drakeet.multitype.MultiTypeAdapter

class PaypalPopupDialog : BaseDialogFragment() {

    private lateinit var binding: GiftListBinding
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Filled from the arguments in onViewCreated; stays empty when the gear or its field was null,
     * and is sent to tracking as is.
     */
    private var gearId: String = ""
    private var tradeAmount: String = ""

    companion object {
        /**
         * Everything goes into the arguments Bundle rather than fields, so the values survive when
         * the system recreates the fragment through its no-argument constructor.
         */
        private fun buildArguments(payMethod: PayMethod?, payGear: PayGear?): PaypalPopupDialog {
            val fragment = PaypalPopupDialog()
            val recommendItemList = load(payMethod, payGear)

            fragment.arguments = Bundle().apply {
                putString("key_gear_id", payGear?.id ?: "")
                putString("key_trade_amount", payGear?.tradeAmount ?: "")
                putParcelableArrayList("key_recharge_info", recommendItemList)
            }
            return fragment
        }

        /**
         * Kept in the companion because a lambda cannot go in a Bundle; there is a single slot, so
         * a second show replaces the callback of a dialog that is still open.
         */
        private var onPayCallback: (() -> Unit)? = null
        fun show(
            fragmentManager: FragmentManager,
            payMethod: PayMethod?,
            payGear: PayGear?,
            payCallback: (() -> Unit)?
        ) {
            onPayCallback = payCallback
            buildArguments(payMethod, payGear).show(fragmentManager, "")
        }
    }

    override val isCancelableOnTouchOutside: Boolean = true

    override fun onDestroy() {
        super.onDestroy()
        // Kept across a configuration change so the recreated dialog's click still reaches the
        // caller; otherwise dropped so the caller's lambda is not held after the dialog is gone.
        if (activity?.isChangingConfigurations != true) onPayCallback = null
    }

    private fun registerItemTypes() {
        adapter.let {
            // One-to-many registration: every PaypalInfo passes through the linker, which picks a
            // delegate by info.type. For example, type 2 renders with PaypalGearAdapter, while an
            // unlisted type such as 3 falls back to the title layout.
            it.register(PaypalInfo::class)
                .to(
                    PaypalTitleAdapter(),
                    PaypalGearAdapter(),
                    PaypalUserAdapter()
                ).withKotlinClassLinker { _, info ->
                    val clazz = when (info.type) {
                        1 -> {
                            PaypalTitleAdapter::class.java
                        }
                        2 -> {
                            PaypalGearAdapter::class.java
                        }
                        4 -> {
                            PaypalUserAdapter::class.java
                        }
                        else -> {
                            PaypalTitleAdapter::class.java
                        }
                    }
                    clazz.kotlin
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GiftListBinding.inflate(inflater, container, false)
        // Links this exposure node to the parent fragment's track node when the parent has a view.
        ViewTrackNode(binding.root) { _, _, _ -> false }.apply {//页面曝光埋点
            appointParentNode = parentFragment?.view?.viewTrack
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this)
            .statusBarColor(ColorRes.dialogStatusBar)
            .statusBarDarkFont(false)
            .navigationBarColor(ColorRes.dialogNavigationBar)
            .navigationBarDarkIcon(true)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .init()

        // Runs on every resume, so returning to the dialog reports the popup again.
        binding.root.doTrackEvent(
            "pop_window",
            JSONObject().apply {
                putIfAbsent("window_name", "paypal_secret_free_pop")
                putIfAbsent("gear_id", gearId)
                putIfAbsent("gear_amount", tradeAmount)
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = MultiTypeAdapter()
        registerItemTypes()
        layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        gearId = arguments?.getString("key_gear_id") ?: ""
        tradeAmount = arguments?.getString("key_trade_amount") ?: ""

        // The typed getParcelableArrayList exists only from API 33; older versions use the untyped
        // call.
        val dataLoaded = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arguments?.getParcelableArrayList("key_recharge_info", PaypalInfo::class.java)
        else
            arguments?.getParcelableArrayList<PaypalInfo>("key_recharge_info")

        // A null or empty list leaves the adapter without items, so only the static views show.
        if (dataLoaded?.isNotEmpty() == true) {
            adapter.items = dataLoaded
            adapter.notifyDataSetChanged()
        }

        //关闭按钮
        binding.imageView.withDebounceClick {
            this@PaypalPopupDialog.dismiss()
        }
        binding.titleView.withDebounceClick {
            // Runs before tracking and dismiss; it is null when no callback was passed or it was
            // already cleared.
            onPayCallback?.invoke()
            binding.root.doTrackEvent(
                "click_window",
                JSONObject().apply {
                    putIfAbsent("window_name", "paypal_secret_free_pop")
                    putIfAbsent("gear_id", gearId)
                    putIfAbsent("gear_amount", tradeAmount)
                },
            )
            dismiss()
        }
    }
}
