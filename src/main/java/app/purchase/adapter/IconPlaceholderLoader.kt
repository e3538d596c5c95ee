/*
 * Image-request configurator that sets the same placeholder drawable as the cover loader;
 * RecordAdapter uses it for icon images.
 */
package app.purchase.adapter

import image.ImageRequestBuilder
import res.DrawableRes2

object IconPlaceholderLoader : (ImageRequestBuilder) -> Unit {
    override fun invoke(builder: ImageRequestBuilder) {
        builder.placeholder(DrawableRes2.imagePlaceholder)
    }
}
