/*
 * Pairs an integer type code with a raw string payload for Gson mapping.
 */
package app.banner.model

import com.google.gson.annotations.SerializedName

class TypedData {
    @SerializedName(value = "type")
    var type = 0
    @SerializedName(value = "data")
    var data: String? = null
}
