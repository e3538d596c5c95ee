/*
 * Declares a routed provider, found through insOrNull, that exposes wallet values as LiveData.
 * Alongside these it offers suspend and plain request calls and a dialog call taking a
 * FragmentManager.
 */
package app.vip

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull
import com.torbedor.valrovel.wallet.api.model.MineWalletInfo

/**
 * The wallet balance (coins, bonus, points and their conversion), shared by every screen that shows it.
 */
interface RecordManager : IProvider {

    /**
     * refreshBalance and mineWallet are MutableLiveData, so any holder can set them; the other
     * values are read-only LiveData here.
     */
    val refreshBalance: MutableLiveData<Boolean>

    val readCoin: LiveData<Int>

    val bonus: LiveData<Int>

    val points: LiveData<Int>

    val conversionTime: LiveData<Long>

    val lastConversionBonus: LiveData<Int>

    val minPoints: LiveData<Int>

    val mineWallet: MutableLiveData<MineWalletInfo>

    suspend fun requestWalletBalance()

    fun showWalletCountDownDialog(
        fragmentManager: FragmentManager,
        countDownTime: Long,
        type: Int,
        count: Int,
        isWalletRecharge: Boolean,
    )

    fun havaSuccessRechargeRecord(): Boolean

    fun setSuccessRechargeRecord(have: Boolean)

    fun clearRecord()

    fun requestBalance()

    suspend fun requestMineWallet()

    companion object {
        // instance evaluates to this companion object, not to a RecordManager; an implementation
        // comes only from insOrNull.
        val instance get() = this
        // Null when no wallet provider is routed.
        fun insOrNull(): RecordManager? = insOrNull(RecordManager::class, "/main/wallet_assets/balance/ac")
    }
}
