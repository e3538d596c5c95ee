/*
 * Carries two nullable download URLs read from the download_url and chapter_download_url keys.
 */
package app.payment2

import com.google.gson.annotations.SerializedName

data class ChapPayResult(
   @SerializedName("download_url") val multiUrl: String?,
   @SerializedName("chapter_download_url") val singleUrl: String?
)
