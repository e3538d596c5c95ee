/*
 * Implements ReaderPanel by forwarding most calls to a RechargeViewProvider2 that onInit obtains.
 * Until onInit has run, or when the provider is null, each forwarding call falls back to a fixed
 * default. onReadThemeChanged does nothing, and setAutoOrder only logs.
 */
package recharge

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.book.ReaderPanel
import log.Logger
import app.vip.RechargeViewProvider2
import com.torbedor.component.reader.browser.control.bean.ThemeBean
import com.torbedor.valrovel.vip.model.PayGear

class RechargeViewAdapter: ReaderPanel {
    /**
     * Stays null until onInit. Every use goes through a safe call, so a missing provider yields
     * the defaults below instead of a crash.
     */
    private var delegate: RechargeViewProvider2? = null

    override fun onReadThemeChanged(theme: ThemeBean) {

    }

    /**
     * Returns the provider's pair only when both the provider and its result are non-null.
     * Otherwise it returns Pair(-1, -1).
     */
    fun findPayDetainmentGear(productId: String?, type: Int): Pair<Int, Int> {
        delegate?.also {
            it.findPayDetainmentGear(productId, type)?.also {
                return it
            }
        }
        return Pair(-1, -1)
    }

    override fun getAutoOrder(): Boolean {
       return delegate?.autoOrder ?: false
    }

    /**
     * Only logs the value. The flag that getAutoOrder returns comes from the provider and is not
     * changed here.
     */
    override fun setAutoOrder(value: Boolean) {
        Logger.d("RechargeViewAdapter", value.toString())
    }

    override fun onCreateView(container: ViewGroup): View {
        // A missing provider and a null view from the provider both give an empty LinearLayout, so
        // the container always receives a view.
        delegate?.also { return it.onCreateView(container) ?: LinearLayout(container.context) }
        return LinearLayout(container.context)
    }



    override fun onInit(initInfo: ReaderPanel.InitInfo) {
        delegate = RechargeViewProvider2.insWithNpe()
        // Maps the panel's init data onto the provider's InitInfo. Both price fields go through
        // toInt() before toString(), isDark falls back to false when theme is null, and
        // countDownTime always starts at 0.
        delegate?.onInit(initInfo.run {
            RechargeViewProvider2.InitInfo(
                fragment = fragment,
                vmStoreOwner = vmStoreOwner,
                lifecycleOwner = lifecycleOwner,
                bookId = bookId,
                bookName = bookName,
                chapIndex =  chapIndex,
                form =  form,
                originPrice =  originalPrice.toInt().toString(),
                price = price.toInt().toString(),
                countDownTime = 0,
                isDark = theme?.isNightMode ?: false,
                position = position,
                isBraneTo = isBraneTo,
                onPurchaseFinished = onPurchaseFinished,
                onPayDataUpdate =onPayDataUpdate,
                onClickClose = onClickClose,
            )
        })

    }



    fun setIsLastChapter(isLastChapter: Boolean) {
        delegate?.setIsLastChapter(isLastChapter)
    }

    fun updateGearByPayDetainment(gear: PayGear, productId:Long) {
        delegate?.updateGearByPayDetainment(gear,productId)
    }
}
