/*
 * Turns pay gear prices into display strings and builds gear UI models. getPrice picks a path by
 * type: -1 uses the Google local rate, 36 may first try a localized store price for the gear, and
 * other types convert by rate with a different currency fallback. Without PurchaseProvider data,
 * prices are shown unconverted. Countdown filters and a time formatter support limited-time
 * offers.
 */
package app.pricing

import app.pay2.PayDetainmentItem2
import billing2.PurchaseProvider
import com.torbedor.valrovel.vip.model.CoinPackGearUI
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.vip.model.VipGearUI
import java.math.BigDecimal
import java.math.RoundingMode

object PayGearUiMapper {
    val instance get() = this

    fun getPrice(
        price: Float,
        type: Int,
        serviceUnit: String = "",
        useGear: Boolean = false,
        gear: PayGear? = null
    ): String {
        return when {
            // Any negative price yields an empty string before the type is even checked.
            price < 0 -> ""

            type == -1 -> formatGooglePrice(price, serviceUnit)

            type == 36 -> priceWithFallback(
                price = price,
                serviceUnit = serviceUnit,
                useGear = useGear,
                gear = gear
            )

            else -> formatPriceByType(price, type, serviceUnit)
        }
    }

    private fun priceWithFallback(
        price: Float,
        serviceUnit: String,
        useGear: Boolean,
        gear: PayGear?
    ): String {
        // A localized gear price is used only when useGear is set and the lookup returns a
        // non-blank value; otherwise the Google-rate string is returned.
        if (useGear) {
            val localPrice = localizedGearPrice(gear)
            if (localPrice.isNotBlank()) {
                return localPrice
            }
        }
        return formatGooglePrice(price, serviceUnit)
    }

    private fun localizedGearPrice(gear: PayGear?): String {
        if (gear == null) {
            return ""
        }

        val purchaseProvider = PurchaseProvider.instOrNull()
        val localCurrency = purchaseProvider?.localCurrency

        return when {
            // Types 3 and 5 look up by subBasePlanId and prefer the key with "_offer" appended
            // over the plain id. Type 1 looks up by feeId. Any other type, a null gear or a
            // missing provider yields an empty string.
            gear.gearType == 3 || gear.gearType == 5 -> {
                if (gear.subBasePlanId.isBlank()) {
                    return ""
                }

                val offerPrice = localCurrency?.get(gear.subBasePlanId + "_offer")
                if (!offerPrice.isNullOrBlank()) {
                    return offerPrice
                }

                localCurrency?.get(gear.subBasePlanId)?.takeIf { it.isNotBlank() } ?: ""
            }

            gear.gearType == 1 -> {
                if (gear.feeId?.isBlank() == true) {
                    return ""
                }

                localCurrency?.get(gear.feeId) ?: ""
            }

            else -> ""
        }
    }

    private fun formatGooglePrice(price: Float, serviceUnit: String): String {
        val unit = serviceUnit.ifBlank { "$" }

        // Without a provider or config, the price is shown unconverted after serviceUnit or "$",
        // for example "$ 4.99".
        val (rate, currency) = PurchaseProvider.instOrNull()
            ?.getGoogleLocalConfig()
            ?: return "$unit $price"

        if (rate <= 0f || currency.isBlank()) {
            return "$unit $price"
        }

        // Zero is shown unconverted as "0.0". Otherwise price times rate is truncated, so a price
        // of 1.5 at rate 2 reads as the currency followed by "3.00".
        return if (price == 0f) {
            "$currency $price"
        } else {
            "$currency ${formatPriceTwoDecimals(price * rate)}"
        }
    }

    private fun formatPriceByType(
        price: Float,
        type: Int,
        serviceUnit: String
    ): String {
        val purchaseProvider = PurchaseProvider.instOrNull()
        val googleLocalConfig = purchaseProvider?.getGoogleLocalConfig()
        val rate = googleLocalConfig?.component1() ?: 0f

        val googleCurrency = googleLocalConfig?.component2().orEmpty()

        // Unlike formatGooglePrice, a blank Google currency does not stop conversion here: the
        // label falls back to serviceUnit or "$", and a positive rate still applies.
        val unit = if (googleCurrency.isNotBlank()) {
            googleCurrency
        } else {
            if (serviceUnit.isBlank()) "$" else serviceUnit
        }

        if (price == 0f) {
            return "$unit $price"
        }

        type.toString().startsWith("133")
        return if (rate <= 0) {
            "$unit $price"
        } else {
            "$unit ${formatPriceTwoDecimals(price * rate)}"
        }
    }

    private fun formatPriceTwoDecimals(price: Float): String {
        // Building from price.toString() avoids binary float digits, and RoundingMode.DOWN
        // truncates, so 6.789 becomes "6.78".
        return BigDecimal(price.toString())
            .setScale(2, RoundingMode.DOWN)
            .toString()
    }

    fun formatTime(milliseconds: Long): String {
        // Output is mm:ss:cc, where the last field keeps the first two digits of the zero-padded
        // milliseconds, so 65432 ms gives "01:05:43". Hours are dropped by the modulo 60.
        val minutes = (milliseconds / (1000 * 60)) % 60
        val seconds = (milliseconds / 1000) % 60
        val milliseconds = milliseconds % 1000
        return "${minutes.toString().padStart(2, '0')}:${
            seconds.toString().padStart(2, '0')
        }:${milliseconds.toString().padStart(3, '0').substring(0, 2)}"
    }

    /**
     * A null gear never passes. A non-group gear that is not limited always passes. A group passes
     * while its countDown, an epoch-millisecond deadline, is still ahead, and a limited gear
     * passes while its own countDown is ahead.
     */
    fun filterGearByLimitTime(isGroup: Boolean, countDown: Long, gear: PayGear?): Boolean {
        gear ?: return false
        return when {
            !isGroup && !gear.isLimitItem -> true
            isGroup && countDown - System.currentTimeMillis() > 0 -> true
            gear.isLimitItem && gear.countDown - System.currentTimeMillis() > 0 -> true
            else -> false
        }
    }

    fun filterGearByLimitTime(gear: PayGear?): Boolean {
        gear ?: return false
        return !gear.isLimitItem || gear.countDown - System.currentTimeMillis() > 0
    }

    fun buildVipUIData(
        gear: PayGear,
        selected: Boolean,
        dark: Boolean,
        payType: Int,
        position: Int,
        schemeId: String
    ): VipGearUI {
        // Each call builds a new model holding the gear together with its selection, dark flag,
        // pay type, list position and scheme id.
        return VipGearUI().apply {
            this.data = gear
            this.isSelected = selected
            this.isDark = dark
            this.payType = payType
            this.index = position
            this.schemeId = schemeId
        }
    }

    fun buildRechargeUIData(
        gear: PayGear,
        selected: Boolean,
        dark: Boolean, payType: Int, position: Int, schemeId: String
    ): PayDetainmentItem2 {
        return PayDetainmentItem2().apply {
            this.data = gear
            this.isSelected = selected
            this.isDark = dark
            this.payType = payType
            this.index = position
            this.schemeId = schemeId
        }
    }

    fun buildCoinPackUIData(
        gear: PayGear,
        selected: Boolean,
        dark: Boolean,
        payType: Int,
        position: Int,
        schemeId: String
    ): CoinPackGearUI {
        return CoinPackGearUI().apply {
            this.data = gear
            this.isSelected = selected
            this.isDark = dark
            this.payType = payType
            this.index = position
            this.schemeId = schemeId
        }
    }
}
