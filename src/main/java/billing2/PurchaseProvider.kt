/*
 * Declares the routed billing service the app calls to run purchases, prefetch product details,
 * compensate Google orders and read local currency and exchange settings. startPurchase returns
 * nothing; outcomes are published through purchaseResult.
 */
package billing2

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.torbedor.valrovel.billing.api.ExchangeRate
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull
import kotlinx.coroutines.flow.StateFlow

interface PurchaseProvider:IProvider {
    /**
     * 开始购买商品
     *
     * @param activity FragmentActivity
     * @param product Product
     */
    suspend fun startPurchase(activity: FragmentActivity?, product: Product?)

    /**
     * 预拉取商品详情
     *
     * @param context Context
     * @param ids MutableList<String>
     * @param type Int
     */
    suspend fun prefetchProductDetails(context: Context, ids: MutableList<String>, type: Int)

    /** 开始Google订单补偿机制*/
    fun startOrderCompensation(context: Context)

    /**
     * 开启内购 加载失败 回调
     */
    fun onPurchaseFail(isRetry: Boolean = true)
    /** 设置基准档位价格*/
    fun setBaseGearPrice(price:Float)

    /**
     * Holds the latest outcome; because it is a StateFlow, a new collector first receives the
     * current value.
     */
    val purchaseResult: StateFlow<PurchaseResult>


    val localCurrency:Map<String,String>

    /** 本地 Google拉取商品 是否全部成功*/
    fun checkLocalCurrency(): MutableMap<String, String>


    fun getLocalConfigForDebug(): Pair<String, String>

    fun getGoogleLocalConfig():Pair<Float,String>

    fun getThirdLocalConfig():List<ExchangeRate>

    companion object {
        // Returns null when nothing is registered at this path.
        fun instOrNull(): PurchaseProvider? {
            return insOrNull(PurchaseProvider::class, "/main/billing/provider_billing")
        }

        // A method counts as PayerMax when its decimal text starts with 133, so 133 and 1331 match
        // but 13 does not.
        fun isPayerMax(payMethod:Int):Boolean =
         payMethod.toString().startsWith("133")
    }
}
