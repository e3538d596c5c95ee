/*
 * Gson model of the baseline price gear; JSON product_id lands in feeId.
 */
package app.settings2

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BaseGear(
    @SerializedName("product_id")
    val feeId: String? = null,
    @SerializedName("price")
    val price: Float = 0f
) {
    /**
     * An absent price prints as 0.0.
     */
    override fun toString(): String {
        return "BaseGear(feeId=$feeId, price=$price)"
    }
}
