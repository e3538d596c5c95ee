/*
 * Adapts Glide's GIF request events to a DrawableLoadCallback, passing failures on as a message
 * string and successful loads as the GifDrawable, while Glide still handles both events as usual.
 */
package app.image2

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import app.image3.DrawableLoadCallback

class GifLoadListener(private val listener: DrawableLoadCallback?) :
    RequestListener<GifDrawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<GifDrawable>,
        isFirstResource: Boolean
    ): Boolean {
        listener?.let { l ->
            e?.let {
                // return@let leaves only the inner lambda, so an exception without a message
                // produces no onFail call.
                l.onFail(it.message ?: return@let)
            }
        }
        // Returning false lets Glide go on to notify the target of the failure as usual.
        return false
    }

    override fun onResourceReady(
        resource: GifDrawable,
        model: Any,
        target: Target<GifDrawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        listener?.let { l ->
            resource?.let {
                l.onSuccess(it)
            }
        }
        return false
    }
}
