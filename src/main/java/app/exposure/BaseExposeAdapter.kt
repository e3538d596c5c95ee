/*
 * Exposure-reporting base for BaseListAdapter subclasses whose holders extend ExposeViewHolder.
 * Exposure comes either from a NormalResume posted when a holder attaches to the window, or from
 * the holder's maybeExposeCallback, which is set when the holder is created. Both go through
 * onItemExposed, then onExposeViewHolder, and reach the listener with the holder's exposeView.
 */
package app.exposure

import adapter.BaseListAdapter
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class BaseExposeAdapter<T, VH : ExposeViewHolder> : BaseListAdapter<T, VH>() {

    open val viewExposedListener: ((View, PageResume) -> Unit)? = null

    protected open fun onExposeViewHolder(viewHolder: VH, exposedSource: PageResume) {
        viewExposedListener?.invoke(viewHolder.exposeView, exposedSource)
    }

    protected open fun onItemExposed(viewHolder: VH, exposedSource: PageResume) {
        onExposeViewHolder(viewHolder, exposedSource)
    }

    private fun exposeOnAttach(adapter: BaseExposeAdapter<T, VH>, holder: VH) {
        adapter.onItemExposed(holder, PageResume.NormalResume)
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        // Deferred with post so the report runs after the attach pass. It repeats on every
        // reattach.
        holder.itemView.post { exposeOnAttach(this, holder) }
        if (holder.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            val layoutParams = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            // Unlike BaseBindingAdapter, this adapter decides full span in a staggered grid
            // through an overridable hook, which returns true by default.
            layoutParams.isFullSpan = isFullSpanInStaggeredLayout()
        }
    }

    open fun isFullSpanInStaggeredLayout(): Boolean = true

    override fun onViewHolderCreated(viewHolder: VH) {
        super.onViewHolderCreated(viewHolder)
        viewHolder.maybeExposeCallback = { exposedSource ->
            onItemExposed(viewHolder, exposedSource)
        }
    }
}
