/*
 * Defines a pluggable recharge view. The host gets the view for a parent through onCreateView and
 * configures it with an InitInfo through onInit, and it can later mark the last chapter or move to
 * a retention gear. Implementations are found by route through insWithNpe.
 */
package app.vip

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insWithNpe
import payscheme.PayDetainmentResult

interface RechargeViewProvider2: IProvider {
    var autoOrder: Boolean

    /**
     * Bundles everything onInit needs; the close and pay-data callbacks may be null, and isDark
     * and isBraneTo default to false.
     */
    data class InitInfo(
        val fragment: Fragment,
        val vmStoreOwner: ViewModelStoreOwner,
        val lifecycleOwner: LifecycleOwner,
        val bookId: Int,
        val bookName: String?,
        val chapIndex: Int,
        val form: Int,
        val originPrice: String,
        val price: String,
        val countDownTime: Long,
        val isDark: Boolean = false,
        val position: String,
        val isBraneTo: Boolean = false,
        val onPurchaseFinished: ((Boolean, Int) -> Unit)?,
        val onPayDataUpdate: ((payInfo: PayDetainmentResult) -> Unit)? = null,
        val onClickClose: (() -> Unit)? = null,
    )

    fun onCreateView(parent: ViewGroup): View

    fun onInit(initInfo: InitInfo)

    fun setIsLastChapter(isLastChapter: Boolean)
    
    /**
     * Returns two ints worked out from a position, which may be null, and a retention index.
     */
    fun findPayDetainmentGear(position: String?, detainmentIndex: Int): Pair<Int, Int>

    /**
     * Takes the same PayGear and Long pair that PayDetainmentProvider passes to its retention
     * click callback.
     */
    fun updateGearByPayDetainment(gear: PayGear, detainmentCountDownTime: Long)

    companion object {
        // The non-null return type means callers get no null to check, unlike the instOrNull
        // locators.
        fun insWithNpe(): RechargeViewProvider2 {
            return RechargeViewProvider2::class.insWithNpe("/main/wallet/provider_recharge_view")
        }
    }
}
