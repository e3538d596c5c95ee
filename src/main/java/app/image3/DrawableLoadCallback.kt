/*
 * Receives a Drawable on success, or a non-null message on failure.
 */
package app.image3

import android.graphics.drawable.Drawable

interface DrawableLoadCallback {
    fun onSuccess(drawable: Drawable)
    fun onFail(msg: String)
}
