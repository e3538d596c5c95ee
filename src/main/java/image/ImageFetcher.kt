/*
 * Loads an image for a key into a view using a request builder.
 */
package image

import android.view.View

interface ImageFetcher {
    fun fetch(view: View, key: Any?, builder: ImageRequestBuilder.() -> Unit)
}
