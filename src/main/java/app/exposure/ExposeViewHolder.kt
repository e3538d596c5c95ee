package app.exposure

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 带Expose View的 ViewHolder
 *
 * */
open class ExposeViewHolder(
    itemView: View,
    val exposeView: View = itemView
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The owning adapter sets this when the holder is created. Invoking it reports this holder as
     * exposed with the given source.
     */
    var maybeExposeCallback: ((PageResume) -> Unit)? = null

}
