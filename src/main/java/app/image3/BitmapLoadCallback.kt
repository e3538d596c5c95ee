/*
 * Receives a decoded Bitmap on success, or a nullable message on failure.
 */
package app.image3

import android.graphics.Bitmap

interface BitmapLoadCallback {
    fun onSuccess(bitmap: Bitmap)
    fun onFail(msg: String?)
}
