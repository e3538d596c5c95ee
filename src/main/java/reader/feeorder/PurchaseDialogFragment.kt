/*
 * Shows a chapter purchase sheet on top of a reader screen. The companion stores the book,
 * chapter, prices and placement in the arguments Bundle, and the private getters read them back.
 * onCreateView builds a RechargeViewAdapter through createPayView, wires its callbacks to the
 * activity-scoped RalvoLiaViewModel, and stacks the adapter's view under a blank strip. A
 * successful payment reports the chapter index to onPurchaseFinished and closes the dialog, while
 * detainment data from the pay model is stored in the view model. payView is set only when
 * onCreateView runs, so the two forwarding methods do nothing before that.
 */
package reader.feeorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.book.ReaderPanel
import app.device.ScreenUtils
import bn.ColorRes2
import com.gyf.immersionbar.BarHide
import com.torbedor.eva.readUI.RalvoLiaFragment
import com.torbedor.eva.readUI.RalvoLiaViewModel
import com.torbedor.eva.readUI.theme.ReadTheme
import com.torbedor.valrovel.vip.model.PayGear
import dialog.BaseDialogFragment2
import com.gyf.immersionbar.ImmersionBar
import recharge.RechargeViewAdapter

class PurchaseDialogFragment : BaseDialogFragment2() {

    /**
     * show first looks for a dialog already tagged book_chap_order in the parent's
     * childFragmentManager and, if it finds one, returns it unchanged, so a second call while one
     * is open ignores its new arguments and callback. Only when none is found is a new one built
     * and shown.
     */
    companion object Launcher {

        /**
         * Each value goes into the Bundle under the key its getter reads, but the callback is kept
         * only in the instance field, not in the Bundle.
         */
        private fun createInstance(
            bookId: Int, bookName: String?, chapIdx: Int,
            price: Float, originalPrice: Float, position: String, onPurchaseFinished: (chapIdx: Int) -> Unit
        ): PurchaseDialogFragment {
            val instance = PurchaseDialogFragment()
            val args = Bundle()
            args.putInt("book_id", bookId)
            args.putString("book_name", bookName)
            args.putInt("chap_index", chapIdx)
            args.putFloat("price", price)
            args.putFloat("original_price", originalPrice)
            args.putString("position", position)
            instance.arguments = args
            instance.onPurchaseFinished = onPurchaseFinished
            return instance
        }

        /**
         * 弹出购买框
         * @param fragment 父页面
         * @param bookId 书Id
         * @param bookName 书名称
         * @param chapIdx 章节号
         * @param price 售价
         * @param originalPrice 原价
         * @param onPurchaseFinished 购买完成
         * @return 购买框
         */
        fun show(
            fragment: Fragment, bookId: Int, bookName: String?, chapIdx: Int,
            price: Float, originalPrice: Float, position: String, onPurchaseFinished: (chapIdx: Int) -> Unit
        ): PurchaseDialogFragment = fragment.childFragmentManager.findFragmentByTag("book_chap_order") as? PurchaseDialogFragment
            ?: createInstance(
                bookId, bookName, chapIdx, price, originalPrice, position, onPurchaseFinished
            ).also { it.show(fragment.childFragmentManager, "book_chap_order") }
    }

    /**
     * Assigned in createPayView, so it is null until onCreateView has run.
     */
    private var payView: RechargeViewAdapter? = null

    private fun createPayView(): RechargeViewAdapter {
        val payView = RechargeViewAdapter()
        val browserDataHolder = viewModel.browserData
        // When the view model holds no RalvoLiaFragment, this dialog is passed in its place.
        val browserView = (browserDataHolder as? RalvoLiaFragment) ?: this
        // The first trailing lambda handles the payment result: only on success does it report the
        // chapter index and then dismiss.
        payView.onInit(
            ReaderPanel.InitInfo(
                browserView, bookId, bookName, chapIndex,
                false, 2, position, this, this, price, originalPrice, null, null,
                viewModel.browserSettingTheme.value ?: ReadTheme.DEF_THEME.theme, false, { paySuccess, chapterIndex ->
                    if (paySuccess) { onPurchaseFinished?.invoke(chapterIndex); dismiss() }
                }, { model ->
                    if (model != null) {
                        val detainment = model.detainment
                        // Detainment info is stored only when inRead and outRead are both present
                        // and schemeId is not blank; otherwise nothing is recorded.
                        if (detainment != null && detainment.inRead != null
                            && detainment.outRead != null && model.schemeId.isNotBlank()
                        ) viewModel.setPayDetainmentDialogInfo(detainment.inRead, detainment.outRead, model.schemeId)
                    }
                }) {
                // Closing shows the in-read detainment dialog instead of dismissing only when the
                // view model allows the pay_detainment_dialog_in_read key and position is
                // read_orderinsert. Every other case dismisses.
                if (viewModel.canShowPayDetainmentDialog("pay_detainment_dialog_in_read")
                    && position == "read_orderinsert"
                ) viewModel.showInReadPayDetainmentDialog() else dismiss()
            })
        this.payView = payView
        return payView
    }

    /**
     * Each read goes through a ViewModelProvider scoped to the host activity, so it returns the
     * same RalvoLiaViewModel that other users of that activity's provider get. requireActivity
     * throws if the dialog is not attached.
     */
    private val viewModel: RalvoLiaViewModel
        get() {
            val appContext = requireActivity()
            val provider = ViewModelProvider(appContext, ViewModelProvider.AndroidViewModelFactory(requireActivity().application))
            return provider[RalvoLiaViewModel::class.java]
        }

    /**
     * Called with the paid chapter index just before dismiss.
     */
    var onPurchaseFinished: ((Int) -> Unit)? = null

    private val bookId: Int
        get() {
            arguments?.apply {
                // A value put with putInt comes back as Int. A String value goes through the when
                // on Int::class, which takes the Int branch, so "12" yields 12, while unparsable
                // text throws, is caught and yields 0.
                if (containsKey("book_id")) when (val value = get("book_id")) {
                    is Int -> return value
                    is String -> try {
                        return when (Int::class) {
                            Boolean::class -> value.toBoolean() as Int
                            Int::class -> value.toInt()
                            Long::class -> value.toLong() as Int
                            Double::class -> value.toDouble() as Int
                            String::class -> value as Int
                            else -> 0
                        }
                    } catch (e: Exception) {
                        // ignore
                    }
                }
            }
            return 0
        }

    private val bookName: String
        get() {
            // A missing key, a non-String value or null arguments all give an empty string.
            arguments?.apply {
                if (containsKey("book_name")) when (val value = get("book_name")) {
                    is String -> return value
                }
            }
            return ""
        }

    private val chapIndex: Int
        get() {
            arguments?.apply {
                // Read the same way as bookId: an Int is returned as is, a numeric String is
                // parsed, and anything else gives 0.
                if (containsKey("chap_index")) when (val value = get("chap_index")) {
                    is Int -> return value
                    is String -> try {
                        return when (Int::class) {
                            Boolean::class -> value.toBoolean() as Int
                            Int::class -> value.toInt()
                            Long::class -> value.toLong() as Int
                            Double::class -> value.toDouble() as Int
                            String::class -> value as Int
                            else -> 0
                        }
                    } catch (e: Exception) {
                        // ignore
                    }
                }
            }
            return 0
        }

    private val price: Float
        get() {
            arguments?.apply {
                // putFloat stores a Float, which is returned directly. For a String value, the
                // when on Float::class matches none of the listed classes and returns 0.0f from
                // else.
                if (containsKey("price")) when (val value = get("price")) {
                    is Float -> return value
                    is String -> try {
                        return when (Float::class) {
                            Boolean::class -> value.toBoolean() as Float
                            Int::class -> value.toInt() as Float
                            Long::class -> value.toLong() as Float
                            Double::class -> value.toDouble() as Float
                            String::class -> value as Float
                            else -> 0.0f
                        }
                    } catch (e: Exception) {
                        // ignore
                    }
                }
            }
            return 0.0f
        }

    private val originalPrice: Float
        get() {
            arguments?.apply {
                // Read the same way as price, with 0.0f as the fallback.
                if (containsKey("original_price")) when (val value = get("original_price")) {
                    is Float -> return value
                    is String -> try {
                        return when (Float::class) {
                            Boolean::class -> value.toBoolean() as Float
                            Int::class -> value.toInt() as Float
                            Long::class -> value.toLong() as Float
                            Double::class -> value.toDouble() as Float
                            String::class -> value as Float
                            else -> 0.0f
                        }
                    } catch (e: Exception) {
                        // ignore
                    }
                }
            }
            return 0.0f
        }

    /**
     * The close callback compares this with read_orderinsert; it is empty when absent.
     */
    private val position: String
        get() {
            arguments?.apply {
                if (containsKey("position")) when (val value = get("position")) {
                    is String -> return value
                }
            }
            return ""
        }

    /**
     * Returns -1 to -1 when payView is not yet created or yields no gear.
     */
    fun findPayDetainmentGear(position: String?, gearRole: Int): Pair<Int, Int> {
        this.payView?.findPayDetainmentGear(position, gearRole)?.also { return it }
        return -1 to -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val activity: FragmentActivity = requireActivity()
        val rootView = LinearLayout(activity)
        rootView.orientation = LinearLayout.VERTICAL

        // createPayView runs here, and only after this call can the forwarding methods reach
        // payView.
        val payViewAdapter = createPayView().onCreateView(rootView)
        // 顶部留白，占屏幕高度的 20%
        val shadowView = View(activity)
        // The blank view is added first, so it sits above the pay view in the vertical layout.
        rootView.addView(shadowView)
        rootView.addView(payViewAdapter)
        // The view has layoutParams only after addView supplies defaults, so these assignments
        // must follow it. On a 2400 px tall screen the height becomes 480 px.
        shadowView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        shadowView.layoutParams.height = (ScreenUtils.getScreenHeight(activity) * 0.2).toInt()

        return rootView

    }

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume: the status bar is hidden, the bar colors come from ColorRes2,
        // and dark font and dark navigation icons are turned off.
        ImmersionBar.with(this).statusBarColor(ColorRes2.statusBarBackground).statusBarDarkFont(false)
            .navigationBarColor(ColorRes2.navigationBarBackground).navigationBarDarkIcon(false)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
    }

    /**
     * Does nothing while payView is null.
     */
    fun updateGearByPayDetainment(gear: PayGear, showId: Long) {
        this.payView?.updateGearByPayDetainment(gear, showId)
    }

}
