/*
 * Gson model for a single consumption history entry that also takes part in exposure tracking
 * through ExposeTrack.Trackable. When a tracking event fires, the item adds its book id and name
 * to the event params through putIfAbsent. It then returns false, and forceExpose clears the
 * exposure flag.
 */
package app.points

import tracking.Trackable
import tracking.putIfAbsent
import app.exposure.ExposeTrack
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class ConsumptionHistoryItem constructor(
    @SerializedName("order_id")
    val orderId: String? = null,
    @SerializedName("book_id")
    val bookId: Int? = null,
    @SerializedName("book_name")
    val bookName: String? = null,
    @SerializedName("book_img")
    val bookImg: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("gift_type_name")
    val giftTypeName: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("amount")
    val amount: Int = 0,
    @SerializedName("create_time")
    val createTime: Long = 0L,
    @SerializedName("coin_amount")
    val coinAmount: Int = 0,
    @SerializedName("voucher_amount")
    val voucherAmount: Int = 0,
    @SerializedName("isBraneTo")
    val isBraneTo: Boolean = false
): ExposeTrack.Trackable {
    /**
     * Starts false on every new instance and is set back to false by forceExpose.
     */
    override var isExposed = false

    override fun onTrackEvent(
        trackable: Trackable,
        event: String,
        params: JSONObject?
    ): Boolean {
        // Nothing is added when params is null; a null bookId is written as the string "null"
        // because toString is called on the nullable Int.
        params?.apply {
            putIfAbsent("book_id", bookId.toString())
            putIfAbsent("book_name", bookName)
        }
        // Returns false whatever the event or params.
        return false
    }

    override fun forceExpose() {
        isExposed = false
    }
}
