/*
 * Generic RecyclerView adapter that inflates each item through a ViewBinding from a subclass and
 * reports item exposure to an optional listener. onCreateViewHolder sets each new holder's
 * maybeExposeCallback to call onItemExposed. Each attach to the window posts a NormalResume
 * exposure. Both paths end in invokeExposedListener, which passes the holder's exposeView.
 * Subclasses must implement createBinding and bind, and updateItems replaces the whole list at
 * once.
 */
package app.exposure

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBinding
import log.Logger

abstract class BaseBindingAdapter<T, VB : ViewBinding>(
    private var items: List<T> = emptyList(),
    val viewExposedListener: ((View, PageResume) -> Unit)? = null
) : RecyclerView.Adapter<BaseBindingAdapter.BindingViewHolder<VB>>() {

    class BindingViewHolder<VB : ViewBinding>(
        val binding: VB,
        val viewExposedListener: ((View, PageResume) -> Unit)? = null
    ) : ExposeViewHolder(binding.root)

    override fun getItemCount() = items.size

    /**
     * Replaces the list and rebinds everything, with no diffing. If notifyDataSetChanged throws
     * IndexOutOfBoundsException, the error is logged and not rethrown.
     */
    fun updateItems(newItems: List<T>) {
        try {
            this.items = newItems
            notifyDataSetChanged()
        } catch (e: IndexOutOfBoundsException) {
            Logger.d("BaseBindingAdapter", e.message.toString())
        }
    }

    abstract fun createBinding(parent: ViewGroup): VB
    abstract fun bind(binding: VB, item: T)

    override fun onBindViewHolder(holder: BindingViewHolder<VB>, position: Int) {
        // position indexes the current list, so it relies on updateItems having notified
        // RecyclerView of every list swap.
        bind(holder.binding, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<VB> {
        return BindingViewHolder(createBinding(parent)).also {
            setupExposeCallback(it)
        }
    }

    private fun exposeOnAttach(adapter: BaseBindingAdapter<T, VB>, holder: BindingViewHolder<VB>) {
        adapter.onItemExposed(holder, PageResume.NormalResume)
    }

    override fun onViewAttachedToWindow(holder: BindingViewHolder<VB>) {
        super.onViewAttachedToWindow(holder)
        // Posting defers the exposure until after the current attach and layout work. A holder
        // that is detached and attached again reports once per attach.
        holder.itemView.post { exposeOnAttach(this, holder) }
        // In a staggered grid, every item of this adapter spans all columns. Layout params of
        // other layout managers are left untouched.
        if (holder.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            val layoutParams =
                holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            layoutParams.isFullSpan = true
        }
    }

    protected open fun onItemExposed(viewHolder: BindingViewHolder<VB>, exposedSource: PageResume) {
        invokeExposedListener(viewHolder, exposedSource)
    }

    protected open fun invokeExposedListener(
        viewHolder: BindingViewHolder<VB>,
        exposedSource: PageResume
    ) {
        viewExposedListener?.invoke(viewHolder.exposeView, exposedSource)
    }


    private fun setupExposeCallback(viewHolder: BindingViewHolder<VB>) {
        // Lets code that only holds the ExposeViewHolder report exposure with any PageResume
        // source, still going through the overridable onItemExposed.
        viewHolder.maybeExposeCallback = { onItemExposed(viewHolder, it) }
    }
}
