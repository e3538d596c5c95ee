package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * A footer [SingleViewAdapter] that spans every column: in a staggered grid its view is laid out
 * full span.
 */
class FullSpanFooterView @JvmOverloads constructor(view: View, viewType: Int = Int.MAX_VALUE - 2) : SingleViewAdapter(view, viewType) {

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val params = holder.itemView.layoutParams
        if (params is StaggeredGridLayoutManager.LayoutParams) {
            params.isFullSpan = true
        }
    }
}
