/*
 * A Gson-mapped channel navigation entry with a name, url, url type and order; the fields are
 * nullable and have defaults, and the url type defaults to "CHANNEL".
 */
package app.channel.bookstore

import com.google.gson.annotations.SerializedName

data class ChannelNav(
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("url")
    val url: String? = "",
    @SerializedName("url_type")
    val urlType: String? = "CHANNEL",
    @SerializedName("order_id")
    val orderId: Int? = 0
) {
    companion object {}
}
