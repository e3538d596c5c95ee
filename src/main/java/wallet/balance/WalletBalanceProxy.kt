/*
 * Forwards every RecordManager member to the WalletBalanceProvider singleton, so all proxy
 * instances read and change one shared state. Most figures are narrowed to read-only LiveData
 * here, but refreshBalance and mineWallet stay mutable. Because the proxy holds no state of its
 * own, any number of instances can be created without splitting the data.
 */
package wallet.balance

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.vip.RecordManager
import com.torbedor.valrovel.wallet.api.model.MineWalletInfo
import com.torbedor.router.api.IProvider

/**
 * 钱包余额管理实现，保障数据多个界面同步更新
 */
class WalletBalanceProxy : IProvider, RecordManager {
    /**
     * This refers to the object singleton itself, so each proxy sees the same LiveData instances.
     */
    private val delegate = WalletBalanceProvider

    /**
     * This stays mutable so that holders of the proxy can push refresh signals to shared
     * observers.
     */
    override val refreshBalance: MutableLiveData<Boolean>
        get() = delegate.refreshBalance

    /**
     * The static type stops writes through the proxy, but observers still receive the provider's
     * updates.
     */
    override val readCoin: LiveData<Int>
        get() = delegate.readCoin

    override val bonus: LiveData<Int>
        get() = delegate.bonus

    override val points: LiveData<Int>
        get() = delegate.points

    override val conversionTime: LiveData<Long>
        get() = delegate.conversionTime

    override val lastConversionBonus: LiveData<Int>
        get() = delegate.lastConversionBonus

    override val minPoints: LiveData<Int>
        get() = delegate.minPoints

    override val mineWallet: MutableLiveData<MineWalletInfo>
        get() = delegate.mineWallet

    /**
     * This suspends in the provider, so it has the same main-thread requirement.
     */
    override suspend fun requestWalletBalance() {
        delegate.requestWalletBalance()
    }

    override fun showWalletCountDownDialog(
        fragmentManager: FragmentManager,
        countDownTime: Long,
        type: Int,
        count: Int,
        isWalletRecharge: Boolean,
    ) {
        delegate.showWalletCountDownDialog(
            fragmentManager,
            countDownTime,
            type,
            count,
            isWalletRecharge
        )
    }

    override fun havaSuccessRechargeRecord() = delegate.havaSuccessRechargeRecord()

    override fun setSuccessRechargeRecord(have: Boolean) {
        delegate.setSuccessRechargeRecord(have)
    }

    override fun clearRecord() {
        delegate.clearRecord()
    }

    /**
     * This returns before the fetch finishes, because the provider launches its own coroutine.
     */
    override fun requestBalance() {
        delegate.requestBalance()
    }

    override suspend fun requestMineWallet() {
        delegate.requestMineWallet()
    }

}
