/*
 * PayGear holds one purchase option that Gson fills from JSON keys. It has helpers that turn its
 * string amounts into numbers and fall back to zero on bad input, plus a hand-written Parcelable
 * implementation. writeToParcel and PayGearCreator.createFromParcel must handle the fields in
 * exactly the same order and with the same types. Each nullable VipStage is preceded by a 0/1
 * presence flag. Int flags such as defaultSelected and recommend are read through properties that
 * compare them with the companion constants.
 */
package com.torbedor.valrovel.vip.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * cycle, cycleCount, subscribed, allDays, the three stages and clause have no defaults, so every
 * Kotlin call site must pass them. Adding a field means updating the constructor, writeToParcel
 * and createFromParcel together, in matching order.
 */
data class PayGear(
    @SerializedName("id")
    val id: String = "",

    // 阅币
    @SerializedName("coin_amount")
    var coinAmount: String? = null,

    @SerializedName("voucher_amount")
    var bonusAmount: String? = null,

    @SerializedName("gift_ratio")
    var bonusRatio: Int = 0,

    @SerializedName("count_down")
    var countDown: Long = 0,

    @SerializedName("trade_amount")
    var tradeAmount: String? = null,

    @SerializedName("trade_currency")
    val tradeCurrency: String? = null,

    @SerializedName("source_price")
    var sourcePrice: String? = null,

    @SerializedName("show_product_price")
    var showSourcePrice: Int = 0,

    @SerializedName("fee_id")
    val feeId: String? = null,

    @SerializedName("selected")
    val defaultSelected: Int = 0,

    @SerializedName("recommend")
    val recommend: Int = 0,

    @SerializedName("gear_token")
    val gearToken: String? = null,

    @SerializedName("gear_type")
    val gearType: Int = 0,

    @SerializedName("is_hand")
    val isHand: Int = 0,

    @SerializedName("mark_str")
    val markStr: String = "",

    @SerializedName("cycle")
    val cycle: Int,

    @SerializedName("cycle_str")
    val cycleStr: String? = null,

    @SerializedName("cycle_count")
    val cycleCount: Int,

    @SerializedName("sub_fee_id")
    val subBasePlanId: String = "",

    @SerializedName("is_subscribe")
    var subscribed: Int,

    @SerializedName("all_days")
    val allDays: Int,

    @SerializedName("deadline")
    var deadline: String = "",

    @SerializedName("normal_stage")
    val normalStage: VipStage?,

    @SerializedName("discount_stage")
    val discountStage: VipStage?,

    @SerializedName("free_stage")
    val freeStage: VipStage?,

    @SerializedName("clause")
    val clause: String?,

    @SerializedName("show_follow_price")
    val showFollowPrice: Int = 0,

    @SerializedName("show_cancel")
    val showCancel: Int = 0,

    @SerializedName("show_discount_price_day")
    val showDiscountPrice: Int = 0,

    // 折扣跨度
    @SerializedName("only_cycle")
    var discountCycle: String = "",

    // 折扣后价格
    @SerializedName("only_price")
    var discountPrice: String = "",
) : Parcelable {
    // SELECTED and RECOMMEND are the values that isDefaultSelected and isRecommend compare
    // against; any other int in those fields reads as false.
    companion object {
        const val SHOW = 1
        const val HIDE = 0

        // 档位是否要被选中
        const val SELECTED = 1
        const val NORMAL = 0

        const val RECOMMEND = 1

        // 1 subscribed
        const val SUBSCRIBED = 1
        const val UN_SUBSCRIBE = 0

        @JvmField
        val CREATOR: Parcelable.Creator<PayGear> = PayGearCreator()
    }

    // A null amount gives 0, and so does a string that is not a whole number. For example, "12.5"
    // throws NumberFormatException, which is caught and turned into 0.
    fun coinAmountToInt(): Int {
        return try {
            coinAmount?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            0
        }
    }

    // Worked example: coinAmount "100", allDays 7 and bonusAmount "20" give 100 + 7 × 20 = 240.
    // Any unparseable part counts as 0.
    fun coinPackTotal(): Int {
        return coinAmountToInt() + allDays*voucherAmountToInt()
    }

    // Null or non-numeric tradeAmount yields 0f rather than throwing.
    fun tradeAmountToFloat(): Float {
        return try {
            tradeAmount?.toFloat() ?: 0f
        } catch (e: NumberFormatException) {
            0f
        }
    }

    fun sourcePriceToFloat(): Float {
        return try {
            sourcePrice?.toFloat() ?: 0f
        } catch (e: NumberFormatException) {
            0f
        }
    }

    // discountPrice defaults to "", and "" fails toFloat, so a gear without a discount price
    // reports 0f.
    fun discountPriceToFloat(): Float {
        return try {
            discountPrice.toFloat()
        } catch (e: NumberFormatException) {
            0f
        }
    }

    // Parses bonusAmount, which comes from the JSON key voucher_amount, with the same null and
    // parse-failure fallback to 0.
    fun voucherAmountToInt(): Int {
        return try {
            bonusAmount?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            0
        }
    }

    val isDefaultSelected: Boolean
        get() = defaultSelected == SELECTED

    val isRecommend: Boolean
        get() = recommend == RECOMMEND

    // Only a strictly positive countDown marks the gear as limited; 0 or a negative value does
    // not.
    val isLimitItem: Boolean
        get() = countDown > 0

    // 0 means the parceled data carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Writes every field in constructor order, so createFromParcel can read them back
    // positionally.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(coinAmount)
        out.writeString(bonusAmount)
        out.writeInt(bonusRatio)
        out.writeLong(countDown)
        out.writeString(tradeAmount)
        out.writeString(tradeCurrency)
        out.writeString(sourcePrice)
        out.writeInt(showSourcePrice)
        out.writeString(feeId)
        out.writeInt(defaultSelected)
        out.writeInt(recommend)
        out.writeString(gearToken)
        out.writeInt(gearType)
        out.writeInt(isHand)
        out.writeString(markStr)
        out.writeInt(cycle)
        out.writeString(cycleStr)
        out.writeInt(cycleCount)
        out.writeString(subBasePlanId)
        out.writeInt(subscribed)
        out.writeInt(allDays)
        out.writeString(deadline)
        // The int acts as a presence marker: 0 for null, or 1 followed by the stage's own fields.
        // The reader checks this int before deciding whether to call VipStage.CREATOR.
        if (normalStage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            normalStage.writeToParcel(out, flags)
        }
        if (discountStage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            discountStage.writeToParcel(out, flags)
        }
        if (freeStage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            freeStage.writeToParcel(out, flags)
        }
        out.writeString(clause)
        out.writeInt(showFollowPrice)
        out.writeInt(showCancel)
        out.writeInt(showDiscountPrice)
        out.writeString(discountCycle)
        out.writeString(discountPrice)
    }

    // Reads values in the same order writeToParcel wrote them and passes them positionally to the
    // constructor. The !! calls apply to non-null String parameters, which were written from
    // non-null values.
    class PayGearCreator : Parcelable.Creator<PayGear> {
        override fun createFromParcel(source: Parcel): PayGear {
            return PayGear(
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readLong(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readString(),
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readInt(),
                source.readString(),
                source.readInt(),
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                if (source.readInt() == 0) null else VipStage.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else VipStage.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else VipStage.CREATOR.createFromParcel(source),
                source.readString(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readString()!!
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<PayGear?> {
            return arrayOfNulls(size)
        }
    }
}
