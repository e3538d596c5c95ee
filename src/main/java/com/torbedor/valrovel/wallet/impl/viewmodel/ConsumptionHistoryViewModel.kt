/*
 * Loads three paged consumption histories (coins, bonus and points) through one shared
 * ConsumptionRepo and publishes each on its own LiveData as a LoadResult, and also sends a click
 * tracking event. Each loader launches in viewModelScope and collects the repository flow. It
 * posts Loading at start, Success per response, and Failure or a fallback Success when the flow
 * throws. A pull-down refresh also writes the received list into WalletStore, and the next load's
 * Loading check reads that cache.
 */
package com.torbedor.valrovel.wallet.impl.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.device.AppContext
import app.exposure.AppViewModel
import app.exposure.ExposeTrack
import app.exposure.getClickContentEvent
import app.device.DateUtils
import app.points.ConsumptionHistoryItem
import com.torbedor.app.net.api.HttpException
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable.From
import com.torbedor.valrovel.wallet.impl.model.repo.ConsumptionRepo
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import org.json.JSONObject
import tracking.doTrackEvent
import tracking.putIfAbsent
import wallet.WalletStore

class ConsumptionHistoryViewModel(application: Application = AppContext.getContext()) : AppViewModel(application) {
    private val repository = ConsumptionRepo()
    private val coinsLiveData = MutableLiveData<LoadResult<List<ConsumptionHistoryItem>>>()
    private val bonusLiveData = MutableLiveData<LoadResult<List<ConsumptionHistoryItem>>>()
    private val pointsLiveData = MutableLiveData<LoadResult<List<ConsumptionHistoryItem>>>()
    
    fun getCoinsConsumptionHistory(from: From) {
        viewModelScope.launch {
            repository.getCoinsConsumptionHistory(from)
                .onStart {
                    // Loading is posted only when the cached list exists and is empty; if the
                    // cache is null or holds items, no Loading state is posted before data
                    // arrives.
                    WalletStore.usedCoins?.let {
                        if (it.isEmpty()) {
                            coinsLiveData.value = LoadResult.Loading(from)
                        }
                    }
                }.map {
                    // map is used only for its side effects; the trailing collect() drives the
                    // flow and discards the Unit values. A response without pageInfo is reported
                    // as having no next page.
                    coinsLiveData.value = LoadResult.Success(
                        it.consumptionHistoryList ?: emptyList(),
                        it.pageInfo?.has_next ?: false,
                        from)
                    // Only PULL_DOWN loads replace the WalletStore cache, so it holds the list
                    // from the latest pull-down; other From values leave it unchanged.
                    if (from == From.PULL_DOWN) {
                        WalletStore.usedCoins = it.consumptionHistoryList
                    }
                }.catch {
                    val errorCode = toErrorCode(it)
                    // Error code 0 falls back to the data already held by the repository
                    if (errorCode == 0) {
                        // In this fallback, hasNext is forced to false, so the result reports no
                        // further page whatever the held data contains.
                        coinsLiveData.value = LoadResult.Success(
                            repository.coinsData?.consumptionHistoryList ?: emptyList(),
                            false, from
                        )
                    } else {
                        coinsLiveData.value = LoadResult.Failure(
                            errorCode, it.message ?: "", it, from
                        )
                    }
                }.collect()
        }
    }
    
    /**
     * Only HttpException carries a code; any other throwable maps to -1. So only an HttpException
     * with code 0 reaches the fallback branch in the loaders.
     */
    internal fun toErrorCode(e: Throwable): Int = if (e is HttpException) e.code else -1
    
    fun getCoinsDataResultLiveData() = coinsLiveData
    
    /**
     * Reads the repository's held coins data, not the LiveData, and formats the item's createTime
     * as year and month. With three items, index 3 returns an empty string instead of throwing.
     */
    fun getCreateTime(index: Int): String {
        val items = repository.coinsData?.consumptionHistoryList
        if (items.isNullOrEmpty()) return ""
        if(index >= items.size) return ""
        return DateUtils.getYearMonth(items.get(index).createTime)
    }
    
    fun getBonusConsumptionHistory(from: From) {
        viewModelScope.launch {
            repository.getBonusConsumptionHistory(from)
                .onStart {
                    WalletStore.usedBonus?.let {
                        if (it.isEmpty()) {
                            bonusLiveData.value = LoadResult.Loading(from)
                        }
                    }
                }.map {
                    bonusLiveData.value = LoadResult.Success(
                            it.consumptionHistoryList ?: emptyList(),
                            it.pageInfo?.has_next ?: false, from)
                    // Same cache rule as coins: only a pull-down refresh overwrites
                    // WalletStore.usedBonus.
                    if (from == From.PULL_DOWN) {
                        WalletStore.usedBonus = it.consumptionHistoryList
                    }
                }.catch {
                    val errorCode = toErrorCode(it)
                    // Code 0 republishes repository.bonusData with no next page, matching the
                    // coins fallback.
                    if (errorCode == 0) {
                        bonusLiveData.value = LoadResult.Success(
                                repository.bonusData?.consumptionHistoryList ?: emptyList(), 
                                false, from)
                    } else {
                        bonusLiveData.value =
                            LoadResult.Failure(errorCode, it.message ?: "", it, from)
                    }
                }.collect()
        }
    }
    
    fun getBonusDataResultLiveData() = bonusLiveData
    
    fun getPointsConsumptionHistory(from: From) {
        viewModelScope.launch {
            repository.getPointsConsumptionHistory(from)
                .onStart {
                    WalletStore.usedPoints?.let {
                        if (it.isEmpty()) {
                            pointsLiveData.value = LoadResult.Loading(from)
                        }
                    }
                }.map {
                    // Points responses carry their items in consumptionPointsHistoryList rather
                    // than consumptionHistoryList, both here and in the fallback below.
                    pointsLiveData.value = LoadResult.Success(
                        it.consumptionPointsHistoryList ?: emptyList(), it.pageInfo?.has_next ?: false, from)
                    if(from == From.PULL_DOWN) {
                        WalletStore.usedPoints = it.consumptionPointsHistoryList
                    }
                }.catch {
                    val errorCode = toErrorCode(it)
                    // Code 0 republishes repository.pointsData with no next page; any other code
                    // posts Failure with an empty message when the throwable has none.
                    if (errorCode == 0) {
                        pointsLiveData.value = LoadResult.Success(
                            repository.pointsData?.consumptionPointsHistoryList
                                ?: emptyList(), false, from)
                    } else {
                        pointsLiveData.value = LoadResult.Failure(
                            errorCode, it.message
                                ?: "", it, from)
                    }
                }.collect()
        }
    }
    
    fun getPointsDataResultLiveData(): MutableLiveData<LoadResult<List<ConsumptionHistoryItem>>> = pointsLiveData
    
    fun clickEventTrack(
        trackView: View, bookId: String?, bookName: String?, position: String
    ) {
        // If the view has no UI track attached, the click is not reported at all.
        val uiTrack = ExposeTrack.getUiTrack(trackView) ?: return
        uiTrack.doTrackEvent(
            "wallet".getClickContentEvent(), JSONObject().apply {
                putIfAbsent("position", position)
                putIfAbsent("book_id", bookId)
                putIfAbsent("book_name", bookName)
            }
        )
    }
}
