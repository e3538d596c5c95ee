package com.torbedor.valrovel.billing.api

/**
 * Thrown when the store gives no local currency price for the cashier's gears, so the cashier
 * can't be shown on this device.
 */
class LocalCurrencyException(message: String? = "no local currency price") : Exception(message)
