/*
 * Image-request configurator that sets the shared image placeholder drawable before a book cover
 * loads.
 */
package app.purchase.adapter

import image.ImageRequestBuilder
import res.DrawableRes2

object CoverPlaceholderLoader : (ImageRequestBuilder) -> Unit {
    override fun invoke(builder: ImageRequestBuilder) {
        builder.placeholder(DrawableRes2.imagePlaceholder)
    }
}
