/*
 * Gson model whose discount_info object maps to a nullable Discount.
 */
package app.discount

import com.google.gson.annotations.SerializedName

data class BookOpenModel(
    @SerializedName("discount_info")
    val discount: Discount? = null,

    )
