/*
 * Gson model that reads the timestamp from either the "timestamp" or the "timeStamp" JSON key.
 */
package model

import com.google.gson.annotations.SerializedName

class TimestampHolder {
    @SerializedName(value = "timestamp", alternate = ["timeStamp"])
    var timeStamp: String? = null
}
