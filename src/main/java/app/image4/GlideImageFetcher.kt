/*
 * Each fetch builds a fresh Glide-backed request, sets its key, runs the caller's configuration
 * block, then loads into the view.
 */
package app.image4

import android.view.View
import com.torbedor.router.api.IProvider
import image.ImageFetcher
import image.ImageRequestBuilder

class GlideImageFetcher : ImageFetcher, IProvider {

    override fun fetch(view: View, key: Any?, builder: (ImageRequestBuilder.() -> Unit)) {
        GlideImageRequest()
            .key(key)
            .apply(builder)
            .target(view)
    }

}
