/*
 * Loads five paged histories (wallet coins, bonus coins, expired coins, points and expired points)
 * from WalletRepo and publishes each as a LoadResult through its own MutableLiveData. Every loader
 * launches a coroutine in viewModelScope and collects the repo's flow. It emits Loading on start
 * only when its cache check says nothing is held, turns each emitted page into Success, and turns
 * a thrown error into Failure. getCreateTime reads the repo's cached coin list, and
 * clickEventTrack sends a click event to the tracker attached to a view.
 */
package com.torbedor.valrovel.wallet.impl.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torbedor.app.net.api.HttpException
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.wallet.impl.model.repo.WalletRepo
import app.device.AppContext
import app.exposure.AppViewModel
import app.exposure.ExposeTrack
import app.exposure.getClickContentEvent
import app.points.RechargeHistoryItem
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.device.DateUtils
import tracking.doTrackEvent
import tracking.putIfAbsent
import wallet.WalletStore

/**
 * The Application defaults to AppContext.getContext(), so the class can be created with no
 * arguments.
 */
class RechargeHistoryViewModel(application: Application = AppContext.getContext()) :
    AppViewModel(application) {

    /**
     * The repo serves the requests and also holds the cached pages (coinsData, bonusData,
     * pointsData, expiredPointsData) that the loaders check to choose between Loading and Failure
     * handling.
     */
    internal val repo = WalletRepo()

    /**
     * Returns the status code carried by an HttpException; any other throwable, such as a parse
     * error, maps to -1.
     */
    internal fun errorCodeOf(e: Throwable): Int {
        return if (e is HttpException) e.code else -1
    }


    // region ----钱包币----
    internal val coinsResults = MutableLiveData<LoadResult<List<RechargeHistoryItem>>>()
    /**
     * Exposes the backing field, typed as MutableLiveData, so observers read the same object the
     * loader writes.
     */
    val coinsResultLiveData: MutableLiveData<LoadResult<List<RechargeHistoryItem>>>
        get() = coinsResults

    fun getCoinsHistory(from: Loadable.From) {
        viewModelScope.launch {
            // map is used only for its side effect on the LiveData, and the terminal collect() is
            // what actually runs the flow; without it no request starts.
            repo.getCoinsHistory(from = from)
                .onStart {
                    // Loading is posted only while no coin page is cached, so a refresh over
                    // existing data keeps the current list on screen.
                    if (repo.coinsData == null) {
                        coinsResults.value = LoadResult.Loading(from = from)
                    }
                }
                .map {
                    val list = it.rechargeHistoryList
                    // A null or empty page becomes an empty Success with hasMore false, which ends
                    // paging for this tab.
                    if (list.isNullOrEmpty()) {
                        coinsResults.value = LoadResult.Success(emptyList(), hasMore = false, from = from)
                    } else {
                        // hasMore comes from the response's hasNext(), letting the list ask for
                        // the next page.
                        coinsResults.value = LoadResult.Success(data = list, hasMore = it.hasNext(), from = from)
                    }
                }
                .catch {
                    // With no cached coins, the failure carries the HTTP status from errorCodeOf
                    // and the throwable's message, or an empty string if it has none.
                    if (repo.coinsData == null) {
                        coinsResults.value = LoadResult.Failure(
                            e = it,
                            from = from,
                            code = errorCodeOf(it),
                            msg = it.message ?: ""
                        )
                    } else {
                        val data = repo.coinsData?.rechargeHistoryList ?: listOf()
                        // With cached coins present, the failure is reported with code -107 and an
                        // empty message instead of the HTTP status.
                        coinsResults.value =
                            LoadResult.Failure(code = -107, msg = "", e = it, from = from)
                    }
                }.collect()
        }
    }
    /**
     * Returns the year-month text for the cached coin item at position, or "" when the cache is
     * null or empty or position is past its end; for example, with three cached items, position 3
     * gives "".
     */
    fun getCreateTime(position: Int):String{
        if (repo.coinsData?.rechargeHistoryList.isNullOrEmpty() ||
           position >= repo.coinsData?.rechargeHistoryList!!.size
        ){
            return ""
        }else{
            return DateUtils.getYearMonth(repo.coinsData?.rechargeHistoryList!![position].createTime)
        }
    }
    // endregion

    // region ----赠币----
    internal val bonusResults = MutableLiveData<LoadResult<List<RechargeHistoryItem>>>()
    val bonusResultLiveData: MutableLiveData<LoadResult<List<RechargeHistoryItem>>>
        get() = bonusResults

    fun getBonusHistory(from: Loadable.From) {
        viewModelScope.launch {
            repo.getBonusHistory(from = from)
                .onStart {
                    // Loading is posted only when WalletStore.acquiredBonus is non-null and empty;
                    // a null value skips it.
                    if (WalletStore.acquiredBonus?.isEmpty() == true) {
                        bonusResults.value = LoadResult.Loading(from = from)
                    }
                }
                .map {
                    val list = it.rechargeHistoryList
                    if (list.isNullOrEmpty()) {
                        bonusResults.value = LoadResult.Success(emptyList(), hasMore = false, from = from)
                    } else {
                        bonusResults.value = LoadResult.Success(data = list, hasMore = it.hasNext(), from = from)
                    }
                }
                .catch {
                    // Both bonus failure branches use code -1; they differ only in whether the
                    // throwable's message is passed on.
                    if (repo.bonusData == null) {
                        bonusResults.value =
                            LoadResult.Failure(e = it, from = from, code = -1, msg = it.message ?: "")
                    } else {
                        val data = repo.bonusData?.rechargeHistoryList ?: listOf()
                        bonusResults.value =
                            LoadResult.Failure(code = -1, msg = "", e = it, from = from)
                    }
                }.collect()
        }
    }
    // endregion


    // region ----已过期----
    internal val expiredResults = MutableLiveData<LoadResult<List<RechargeHistoryItem>>>()
    val expiredResultLiveData: MutableLiveData<LoadResult<List<RechargeHistoryItem>>>
        get() = expiredResults

    fun getExpiredHistory(from: Loadable.From) {
        viewModelScope.launch {
            repo.getExpiredHistory(from = from)
                .onStart {
                    // The expired-coins loader gates Loading on repo.coinsData, the same cache the
                    // coins loader checks.
                    if (repo.coinsData == null) {
                        expiredResults.value = LoadResult.Loading(from = from)
                    }
                }
                .map {
                    val list = it.rechargeHistoryList
                    if (list.isNullOrEmpty()) {
                        expiredResults.value = LoadResult.Success(emptyList(), hasMore = false, from = from)
                    } else {
                        expiredResults.value = LoadResult.Success(data = list, hasMore = it.hasNext(), from = from)
                    }
                }
                .catch {
                    // Every expired-coins error becomes a Failure with the HTTP status and
                    // message, whatever is cached.
                    expiredResults.value = LoadResult.Failure(
                        e = it,
                        from = from,
                        code = errorCodeOf(it),
                        msg = it.message ?: ""
                    )
                }.collect()
        }
    }
    // endregion

    // region ----积分----
    internal val pointsResults = MutableLiveData<LoadResult<List<RechargeHistoryItem>>>()
    val pointsResultLiveData: MutableLiveData<LoadResult<List<RechargeHistoryItem>>>
        get() = pointsResults

    fun getPointsHistory(from: Loadable.From) {
        viewModelScope.launch {
            repo.getPointsHistory(from)
                .onStart {
                    // Same pattern as the coins loader, keyed on the cached points page.
                    if (repo.pointsData == null) {
                        pointsResults.value = LoadResult.Loading(from = from)
                    }
                }
                .map {
                    val list = it.rechargeHistoryList
                    if (list.isNullOrEmpty()) {
                        pointsResults.value = LoadResult.Success(emptyList(), hasMore = false, from = from)
                    } else {
                        pointsResults.value = LoadResult.Success(data = list, hasMore = it.hasNext(), from = from)
                    }
                }
                .catch {
                    if (repo.pointsData == null) {
                        pointsResults.value = LoadResult.Failure(
                            e = it,
                            from = from,
                            code = errorCodeOf(it),
                            msg = it.message ?: ""
                        )
                    } else {
                        val data = repo.pointsData?.rechargeHistoryList ?: listOf()
                        // With cached points present, the failure uses code -1 and an empty
                        // message.
                        pointsResults.value =
                            LoadResult.Failure(code = -1, msg = "", e = it, from = from)
                    }
                }.collect()
        }
    }
    // endregion


    // region ----已过期积分----
    internal val expiredPointsResults = MutableLiveData<LoadResult<List<RechargeHistoryItem>>>()
    val expiredPointsResultLiveData: MutableLiveData<LoadResult<List<RechargeHistoryItem>>>
        get() = expiredPointsResults

    fun getPointsExpiredHistory(from: Loadable.From) {
        viewModelScope.launch {
            repo.getPointsExpiredHistory(from)
                .onStart {
                    // Loading is shown only while no expired-points page is cached.
                    if (repo.expiredPointsData == null) {
                        expiredPointsResults.value = LoadResult.Loading(from = from)
                    }
                }
                .map {
                    val list = it.rechargeHistoryList
                    if (list.isNullOrEmpty()) {
                        expiredPointsResults.value = LoadResult.Success(emptyList(), hasMore = false, from = from)
                    } else {
                        expiredPointsResults.value = LoadResult.Success(data = list, hasMore = it.hasNext(), from = from)
                    }
                }
                .catch {
                    val list = listOf<RechargeHistoryItem>()
                    // Expired-points failures always report code -1, even for HTTP errors, with
                    // the throwable's message.
                    expiredPointsResults.value = LoadResult.Failure(
                        e = it,
                        from = from,
                        code = -1,
                        msg = it.message ?: ""
                    )
                }.collect()
        }
    }
    // endregion

    fun clickEventTrack(trackView: View, clickPosition:String?) {
        // A null position sends no event.
        if(clickPosition == null){
            return
        }
        // If no tracker is attached to the view, the safe call sends nothing; otherwise the wallet
        // click-content event goes out with a JSON payload whose "position" key holds
        // clickPosition.
        ExposeTrack.getUiTrack(trackView)?.doTrackEvent(
            "wallet".getClickContentEvent(),
            JSONObject().apply {
                putIfAbsent("position" ,clickPosition)
            }
        )
    }
}
