/*
 * Holds the item id and coin amount from a web page's payment request, starts a purchase through
 * an optional purchase provider, and later asks the server whether the user is subscribed. `pay`
 * stores the id and amount before it launches the purchase. `onSubscribed` then sends the stored
 * id as "gear_id". A reply whose `subscribed` is 1 is posted to the LiveData returned by
 * `getUpdateSubscribeState`, where observers pick it up. The nested `Factory` creates the view
 * model.
 */
package com.torbedor.web.business

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.net.request.ApiResult
import app.net.request.bindResponse
import billing2.EventPurchaseParams
import billing2.Product
import billing2.PurchaseProvider
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.valrovel.wallet.api.model.SubscribeState
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch

class H5ViewModel : ViewModel() {

    private val updateSubscribeState = MutableLiveData<SubscribeState>()

    /**
     * This value is nullable and every use goes through `?.`, so without a provider `pay` still
     * stores the id and amount but starts no purchase.
     */
    private val billingManager = PurchaseProvider.instOrNull()
    /**
     * This is read by `onSubscribed`, so `pay` or `setItemId` has to run before that request.
     */
    private var itemId = ""
    private var coinAmount: Long = 0

    /**
     * Nothing is posted on any failure, on a null state, or when `subscribed` is not 1.
     * `postValue` lets this suspend function post from whichever thread it resumes on.
     */
    suspend fun onSubscribed() {
        val requestUrl = "${http().getHostPath()}/trade/open/user/subscrit"
        // The `TypeToken` subclass carries the generic type `SubscribeState` that `ApiResult`
        // needs to parse the body.
        val type = SubscribeStateToken().type
        // Any HTTP or parse failure yields no result
        val res = try {
            val response = httpFetcher().fetch {
                url = requestUrl
                params = mutableMapOf(
                    "gear_id" to itemId
                )
            }
            // Statuses of 400 and above are turned into an exception here, so the catch below
            // handles them the same way as network and parse errors.
            if (response.code >= 400) {
                throw HttpResponseException(response.code, "http code == ${response.code}")
                    .bindResponse(response)
            }
            val body = response.body.string
                ?: throw HttpParseException(-1, "HttpResponse \u89e3\u6790\u7ed3\u679c\u4e3anull")
                    .bindResponse(response)
            ApiResult<SubscribeState>(body, type)
        } catch (e: HttpException) {
            null
        }
        // `res` is null after a failure, and the `?.` chain keeps that case away from `postValue`.
        val state = res?.getOrNull()
        if (state?.subscribed == 1) {
            updateSubscribeState.postValue(state)
        }
    }

    /**
     * Subclassing is needed so the type argument is kept at runtime despite erasure.
     */
    private class SubscribeStateToken : TypeToken<SubscribeState>()


    /**
     * Starts the Google Play purchase of the page's coin-pack subscription (gear type 5, as the
     * coin-pack payment builds it; the item id is also its product id), keeping the coin amount for
     * the reward dialog. A param that couldn't be read throws, and the bridge answers the page.
     */
    fun pay(result: Result<Pair<String, Int>>, activity: AppCompatActivity) {
        /**
         * `getOrThrow` rethrows a failed result before any field is changed, so the stored id and
         * amount stay as they were.
         */
        val (gearId, amount) = result.getOrThrow()
        setItemId(gearId)
        setCoinAmount(amount.toLong())
        /**
         * The purchase runs in `viewModelScope`, so `pay` returns at once and the purchase is
         * cancelled if the view model is cleared.
         */
        viewModelScope.launch {
            billingManager?.startPurchase(activity, Product(36, "Google Pay", null, gearId, 5, gearId,
                gearToken = "", schemeId = null, autoPay = 0, eventParams = EventPurchaseParams("h5")))
        }
    }


    fun setItemId(itemId: String) {
        this.itemId = itemId
    }


    fun setCoinAmount(amount: Long) {
        coinAmount = amount
    }

    fun getBillingManager() = billingManager
    fun getUpdateSubscribeState() = updateSubscribeState

    fun getItemId() = itemId

    fun getCoinAmount() = coinAmount

    /**
     * The unchecked cast holds only because of the `isAssignableFrom` check; any other class
     * throws `IllegalArgumentException`.
     */
    class Factory() : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return when {
                modelClass.isAssignableFrom(H5ViewModel::class.java) -> {
                    H5ViewModel() as T
                }
                else -> {
                    throw IllegalArgumentException("No such ViewModel.")
                }
            }
        }
    }
}
