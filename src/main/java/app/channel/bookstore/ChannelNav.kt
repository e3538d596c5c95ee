package app.channel.bookstore

import com.google.gson.annotations.SerializedName as c_2

/**
 * Fields stay nullable despite defaults, so readers must still handle null.
 */
data class ChannelNav(
    @c_2("name")
    val name: String? = "",
    @c_2("url")
    val url: String? = "",
    @c_2("url_type")
    val urlType: String? = "CHANNEL",
    @c_2("order_id")
    val orderId: Int? = 0
) {
    companion object {}
}
