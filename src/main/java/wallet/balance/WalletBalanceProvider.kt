/*
 * Keeps one shared set of wallet figures in LiveData so that every screen observing them sees the
 * same values. The two suspend requests fetch from the WalletRepo and write with value, while
 * requestBalance posts from a background coroutine. The recharge record flag and its clearing are
 * passed through to WalletStore.instance, and the countdown dialog is shown through
 * WalletRewardDialog.
 */
package wallet.balance

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import app.vip.RecordManager
import app.wallet.dialog.WalletRewardDialog
import com.torbedor.valrovel.wallet.api.model.MineWalletInfo
import com.torbedor.valrovel.wallet.impl.model.repo.WalletRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import wallet.WalletStore

/**
 * 钱包余额管理实现，保障数据多个界面同步更新
 */
object WalletBalanceProvider : RecordManager {
    private val repo = WalletRepo()

    override val refreshBalance = MutableLiveData<Boolean>()

    override val readCoin = MutableLiveData<Int>()

    override val bonus = MutableLiveData<Int>()

    override val points = MutableLiveData<Int>()

    override val conversionTime = MutableLiveData<Long>()

    override val lastConversionBonus = MutableLiveData<Int>()

    override val minPoints = MutableLiveData<Int>()

    /**
     * Only requestMineWallet writes this, and only when the fetch returns a non-null wallet.
     */
    override val mineWallet = MutableLiveData<MineWalletInfo>()

    /**
     * This assigns with value, so the caller must resume it on the main thread. A null result sets
     * all six fields to zero rather than keeping the old values.
     */
    override suspend fun requestWalletBalance() {
        val walletInfo = repo.getWalletBalance()
        readCoin.value = walletInfo?.readCoin?.balance ?: 0
        bonus.value = walletInfo?.bonus?.balance ?: 0
        points.value = walletInfo?.points?.balance ?: 0
        conversionTime.value = walletInfo?.points?.conversionTime ?: 0L
        lastConversionBonus.value = walletInfo?.points?.lastConversionBonus ?: 0
        minPoints.value = walletInfo?.points?.minPoints ?: 0
    }

    override fun showWalletCountDownDialog(
        fragmentManager: FragmentManager,
        countDownTime: Long,
        type: Int,
        count: Int,
        isWalletRecharge: Boolean,
    ) {
        WalletRewardDialog.show(fragmentManager, countDownTime, type, count, isWalletRecharge)
    }

    /**
     * The flag lives in WalletStore, so it outlasts this object's LiveData state.
     */
    override fun havaSuccessRechargeRecord() = WalletStore.instance.havaSuccessRechargeRecord

    override fun setSuccessRechargeRecord(have: Boolean) {
        WalletStore.instance.havaSuccessRechargeRecord = have
    }

    override fun clearRecord() {
        WalletStore.instance.clearRecord()
    }

    /**
     * This returns at once and posts from the IO dispatcher. It updates only readCoin and bonus
     * and leaves the points fields unchanged.
     */
    override fun requestBalance() {
        GlobalScope.launch(Dispatchers.IO) {
            val walletInfo = repo.getWalletBalance()
            readCoin.postValue(walletInfo?.readCoin?.balance ?: 0)
            bonus.postValue(walletInfo?.bonus?.balance ?: 0)
        }
    }

    /**
     * A null result leaves every field untouched. Bonus is filled from the voucher value, so it
     * shares one LiveData with requestWalletBalance, and whichever request finishes last sets what
     * observers see.
     */
    override suspend fun requestMineWallet() {
        val wallet = repo.getMineWallet()
        if (wallet != null) {
            mineWallet.value = wallet
            readCoin.value = wallet.wallet?.readCoin ?: 0
            bonus.value = wallet.wallet?.voucher ?: 0
        }
    }

}
