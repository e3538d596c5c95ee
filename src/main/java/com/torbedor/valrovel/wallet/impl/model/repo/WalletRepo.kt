/*
 * Fetches wallet data from the trade backend over HTTP: five paged transaction histories, the
 * user's wallet summary and the bonus balance. Each history method returns a cold Flow that runs
 * on the IO dispatcher. It builds a request with a cursor from its own cached result, merges the
 * new page into that cache unless the call is a refresh, fills each item's localDesc and emits the
 * merged result. The cursors live in this instance, so paging only continues if callers reuse the
 * same repo object for a history and load its pages one after another.
 */
package com.torbedor.valrovel.wallet.impl.model.repo

import app.device.AppContext
import app.points.RechargeHistoryInfo
import app.points.WalletBalanceInfo
import app.points.add
import app.points.plus
import resource.StringRes
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpGeneric
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.wallet.api.model.MineWalletInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import log.Logger

/**
 * Holds mutable, unsynchronized per-history caches, so running two collections of the same history
 * at once can send the same cursor twice or overwrite one merge with the other.
 */
class WalletRepo {
    companion object {
    }

    // 记账类型
    var coinsData: RechargeHistoryInfo? = null // 金币
    /**
     * Merged bonus pages, account_type 1; its pageInfo.last_rank is the cursor for the next bonus
     * page.
     */
    var bonusData: RechargeHistoryInfo? = null // 奖励
    /**
     * Merged points pages, account_type 3, kept apart from bonusData so the two cursors never mix.
     */
    var pointsData: RechargeHistoryInfo? = null // 积分
    /**
     * Merged bonus expiry records, requested with account_type 1.
     */
    var expiredData: RechargeHistoryInfo? = null
    /**
     * Merged points expiry records: same endpoint as expiredData but account_type 3, with its own
     * cursor.
     */
    var expiredPointsData: RechargeHistoryInfo? = null

    /**
     * Walks the whole merged list, not just the new page, so earlier items are rewritten on every
     * load; a null list leaves nothing to do. rechargeType 36 gets the final-collect text and
     * every other type gets the partial text.
     */
    private fun fillLocalDesc(rechargeHistory: RechargeHistoryInfo) {
        rechargeHistory.rechargeHistoryList?.forEach { item ->
            if (item.rechargeType == 36) {
                item.localDesc = AppContext.context.getString(StringRes.wallet_txt_auto_collect_coins_final)
            } else {
                item.localDesc = AppContext.context.getString(StringRes.wallet_txt_auto_collect_coins_partial)
            }
        }
    }

    /**
     * 拉取 bondus 的数据, 作为分页的所有数据
     */
    suspend fun getBonusHistory(from: Loadable.From): Flow<RechargeHistoryInfo> = flow {
        Logger.i("WalletRepo", "开始获取Bonus充值记录数据~")
        val url = http().getHostPath() + "/trade/open/bonus/recharge_list"
        // httpGeneric is generic over the type the response is parsed into.
        var data = url.httpGeneric<RechargeHistoryInfo> {
            var lastRank = "" // 拉去列表新增, 也需要把 新增实体一起传过去
            // The cursor stays empty on a refresh or when nothing is cached yet, which asks for
            // the first page. For example, a first non-refresh load with bonusData null still
            // sends last_rank "". The next load sends the cached last_rank, or "" if pageInfo is
            // null.
            if (!from.isRefresh && this@WalletRepo.bonusData != null) { // 不需要下拉刷新全部, 且数据存在才有下一页
                lastRank = this@WalletRepo.bonusData?.pageInfo?.last_rank ?: ""
            }
            params = mutableMapOf("account_type" to "1", "last_rank" to lastRank, "page_size" to "20")
        }.getOrThrow()
        Logger.i("WalletRepo", "Bonus充值记录数据：$data")
        // 合并当前数据
        this@WalletRepo.bonusData?.let {
            if (!from.isRefresh) {
                // Cached pages come first and the new page second, combined by the plus operator
                // imported from app.points; on a refresh the new page replaces the cache.
                data = it + data
            }
        }

        this@WalletRepo.bonusData = data
        // Runs after the cache is assigned, on the same object, so the cache and the emitted value
        // both carry the filled descriptions.
        fillLocalDesc(data)
        emit(data)
    }.flowOn(Dispatchers.IO)

    /**
     * 拉取 coins 的所有数据
     */
    suspend fun getCoinsHistory(from: Loadable.From): Flow<RechargeHistoryInfo> = flow {
        Logger.i("WalletRepo", "开始获取Coins充值记录数据~")
        // Coins come from a different endpoint from the other histories and are filtered by
        // currency_type and trade_type rather than account_type.
        val url = http().getHostPath() + "/trade/open/order/record"
        // 解析成对象
        var data = url.httpGeneric<RechargeHistoryInfo> {
            var lastRank = "" // 拉去列表新增, 也需要把 新增实体一起传过去
            if (!from.isRefresh && this@WalletRepo.coinsData != null) { // 不需要下拉刷新全部, 且数据存在才有下一页
                lastRank = this@WalletRepo.coinsData?.pageInfo?.last_rank ?: ""
            }
            params = mutableMapOf(
                "currency_type" to "1",
                "trade_type" to "1",
                "last_rank" to lastRank,
                "page_size" to "20"
            )
        }.getOrThrow()
        Logger.i("WalletRepo", "Coins充值记录数据：$data")
        // 合并当前数据
        this@WalletRepo.coinsData?.let {
            if (!from.isRefresh) {
                data = it + data
            }
        }
        // 修改本地数据的文案
        this@WalletRepo.coinsData = data
        fillLocalDesc(data)
        emit(data)
    }.flowOn(Dispatchers.IO)

    /**
     * 拉取过期退回的数据
     */
    suspend fun getExpiredHistory(from: Loadable.From): Flow<RechargeHistoryInfo> = flow {
        Logger.i("WalletRepo", "开始获取Expired记录数据~")
        val url = http().getHostPath() + "/trade/open/bonus/expired_list"
        var data = url.httpGeneric<RechargeHistoryInfo> {
            var lastRank = "" // 拉去列表新增, 也需要把 新增实体一起传过去
            if (!from.isRefresh && this@WalletRepo.expiredData != null) { // 不需要下拉刷新全部, 且数据存在才有下一页
                lastRank = this@WalletRepo.expiredData?.pageInfo?.last_rank ?: ""
            }
            params = mutableMapOf("account_type" to "1", "last_rank" to lastRank, "page_size" to "20") // 1 表示bonus
        }.getOrThrow()
        Logger.i("WalletRepo", "Expired记录数据：$data")
        // 合并当前数据
        this@WalletRepo.expiredData?.let { exist ->
            if (!from.isRefresh) {
                // Expiry merges use the add extension from app.points rather than the plus
                // operator used for bonus, coins and points.
                data = exist.add(data)
            }
        }
        this@WalletRepo.expiredData = data
        fillLocalDesc(data)
        emit(data)
    }.flowOn(Dispatchers.IO)

    /**
     * 获取 积分 过期退回记录
     */
    suspend fun getPointsExpiredHistory(from: Loadable.From): Flow<RechargeHistoryInfo> = flow {
        Logger.i("WalletRepo", "开始获取Points Expired记录数据~")
        val url = http().getHostPath() + "/trade/open/bonus/expired_list"
        var data = url.httpGeneric<RechargeHistoryInfo> {
            var lastRank = "" // 拉去列表新增, 也需要把 新增实体一起传过去
            if (!from.isRefresh && this@WalletRepo.expiredPointsData != null) { // 不需要下拉刷新全部, 且数据存在才有下一页
                lastRank = this@WalletRepo.expiredPointsData?.pageInfo?.last_rank ?: ""
            }
            params = mutableMapOf("account_type" to "3", "last_rank" to lastRank, "page_size" to "20") // 账户类型 1=bonus, 3=points
        }.getOrThrow()
        Logger.i("WalletRepo", "Points Expired记录数据：$data")
        // 合并当前数据
        this@WalletRepo.expiredPointsData?.let { exist ->
            if (!from.isRefresh) {
                data = exist.add(data)
            }
        }
        this@WalletRepo.expiredPointsData = data
        fillLocalDesc(data)
        emit(data)
    }.flowOn(Dispatchers.IO)

    /**
     * 获取 积分 充值记录
     */
    suspend fun getPointsHistory(from: Loadable.From): Flow<RechargeHistoryInfo> = flow {
        Logger.i("WalletRepo", "开始获取Points充值记录数据~")
        // Same endpoint as getBonusHistory; only account_type 3 and the pointsData cursor differ.
        val url = http().getHostPath() + "/trade/open/bonus/recharge_list"
        var data = url.httpGeneric<RechargeHistoryInfo> {
            var lastRank = "" // 拉去列表新增, 也需要把 新增实体一起传过去
            if (!from.isRefresh && this@WalletRepo.pointsData != null) { // 不需要下拉刷新全部, 且数据存在才有下一页
                lastRank = this@WalletRepo.pointsData?.pageInfo?.last_rank ?: ""
            }
            params = mutableMapOf("account_type" to "3", "last_rank" to lastRank, "page_size" to "20")
        }.getOrThrow()
        Logger.i("WalletRepo", "Points充值记录数据：$data")
        // 合并当前数据
        this@WalletRepo.pointsData?.let { exist ->
            if (!from.isRefresh) {
                data = exist + data // 符号重载了 +
            }
        }
        this@WalletRepo.pointsData = data
        fillLocalDesc(data)
        emit(data)
    }.flowOn(Dispatchers.IO)

    /**
     * Returns null rather than throwing. getOrNull turns a failed result into null, and any
     * exception raised here is logged and also gives null.
     */
    suspend fun getMineWallet(): MineWalletInfo? = withContext(Dispatchers.IO) {
        Logger.i("WalletRepo", "开始获取钱包数据~")
        try {
            val url = http().getHostPath() + "/trade/open/user/mine"
            // 解析成对象
            val data = url.httpGeneric<MineWalletInfo> {}.getOrNull()
            Logger.i("WalletRepo", "钱包数据：$data")
            return@withContext data
        } catch (e: Exception) {
            Logger.e("WalletRepo", e.message ?: "", e)
            null
        }
    }

    /**
     * Queries only the bonus account (account_type 1), with the same null-on-failure handling as
     * getMineWallet.
     */
    suspend fun getWalletBalance(): WalletBalanceInfo? = withContext(Dispatchers.IO) {
        Logger.i("WalletRepo", "开始获取余额数据~")
        try {
            val url = http().getHostPath() + "/trade/open/user/balance"
            // 解析成对象
            val data = url.httpGeneric<WalletBalanceInfo> {
                params = mutableMapOf("account_type" to "1") // bonus 账户
            }.getOrNull()
            Logger.i("WalletRepo", "余额数据：$data")
            return@withContext data
        } catch (e: Exception) {
            Logger.e("WalletRepo", e.message ?: "", e)
            null
        }
    }
}
