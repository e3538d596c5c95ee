package app.discount

import com.google.gson.annotations.SerializedName as c_2

/**
 * Required Float with no default or range check; any value is kept as given.
 */
data class Discount(
    @c_2("discount")
    val discount: Float
)
