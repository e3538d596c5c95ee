package app.discount

import com.google.gson.annotations.SerializedName as c_2

/**
 * Defaults to null, so a model may carry no discount at all.
 */
data class BookOpenModel(
    @c_2("discount_info")
    val discount: Discount? = null,

    )
