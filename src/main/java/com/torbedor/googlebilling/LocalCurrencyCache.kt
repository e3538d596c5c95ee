package com.torbedor.googlebilling

import billing.GoogleExchangeState
import com.torbedor.valrovel.billing.api.ExchangeRate
import java.util.concurrent.ConcurrentHashMap

/**
 * Prices the store shows in the user's own currency, by product id, and the rate from the
 * server's base gear price (US dollars) to that currency.
 */
object LocalCurrencyCache {
    @JvmField
    val localCurrencyDetailMap = ConcurrentHashMap<String, String>()

    /** The base gear's price in US dollars, as the server gives it. */
    @Volatile
    var googleBaseGearPrice = 0f

    @Volatile
    private var localBasePrice = 0f

    @Volatile
    private var currencyCode = ""

    @Volatile
    private var currencySymbol = ""

    fun getLocalCurrencyDetailMap(): MutableMap<String, String> = localCurrencyDetailMap

    /**
     * The store's price of the base gear, e.g. "THB 35.00" with "THB": once it is known the rate
     * to the local currency is too, and GoogleExchangeState says so.
     */
    fun onGoogleLocalCurrencyInit(formattedPrice: String?, priceCurrencyCode: String?) {
        if (formattedPrice.isNullOrBlank() || priceCurrencyCode.isNullOrBlank()) return
        val amount = formattedPrice.filter { it.isDigit() || it == '.' || it == ',' }
        val price = amount.replace(",", "").toFloatOrNull() ?: return
        localBasePrice = price
        currencyCode = priceCurrencyCode
        currencySymbol = formattedPrice.filterNot { it.isDigit() || it == '.' || it == ',' }.trim()
        GoogleExchangeState.onGoogleExchange.postValue(true)
    }

    /** (local price ÷ US dollar price, currency symbol); the rate is 0 while either is unknown. */
    fun getGoogleLocalConfig(): Pair<Float, String> {
        val base = googleBaseGearPrice
        val rate = if (base > 0f && localBasePrice > 0f) localBasePrice / base else 0f
        return Pair(rate, currencySymbol)
    }

    /** (currency code, currency symbol) of the store's prices. */
    fun getLocalConfigForDebug(): Pair<String, String> = Pair(currencyCode, currencySymbol)

    /** No rates for the other payment channels are given to the app, so there are none. */
    fun getThirdLocalConfig(): List<ExchangeRate> = emptyList()
}
