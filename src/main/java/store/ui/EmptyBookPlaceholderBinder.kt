/*
 * Binds String items to a single-text placeholder card. On each bind the card's width is set from
 * the screen width, and its text gets a debounced click handler with an empty body.
 */
package store.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.common.view.withDebounceClick
import app.device.AppContext
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeViewHolder
import app.ui.binding.SingleTextBinding
import app.device.ScreenUtils

class EmptyBookPlaceholderBinder : BaseExposeAdapter<String, EmptyBookPlaceholderBinder.EmptyBookPlaceholderViewHolder>() {

    override fun onBindViewHolder(holder: EmptyBookPlaceholderViewHolder, item: String) {
        holder.viewBinding.apply {
            root.also {
                // The width is the screen width minus the pixel value dip2px returns for 112. For
                // example, with a 1080 screen width and dip2px returning 336, the width is 744.
                val width = ScreenUtils.getScreenWidth(AppContext.context) - ScreenUtils.dip2px(AppContext.context, 112.0)
                // The layout params exist because the view was inflated against its parent without
                // being attached to it.
                it.layoutParams.width = width
            }
            // Swallows clicks on the placeholder
            text.withDebounceClick {

            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EmptyBookPlaceholderViewHolder {
        return EmptyBookPlaceholderViewHolder(SingleTextBinding.inflate(inflater, parent, false))
    }

    class EmptyBookPlaceholderViewHolder(val viewBinding: SingleTextBinding) : ExposeViewHolder(viewBinding.root)
}
