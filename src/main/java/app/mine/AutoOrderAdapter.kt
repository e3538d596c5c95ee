/*
 * Lists BookItem entries with cover, name and a switch that reflects autoOrder. A debounced tap on
 * the switch reports the requested state to onAutoOrderStateClick and then to onEventTrack. The
 * adapter never changes item.autoOrder itself, so the switch is reset from the data on each bind.
 */
package app.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseListAdapter
import app.binding.AutoOrderBinding
import app.common.view.withDebounceClick
import callback.TriConsumer
import app.res.DrawableRes2
import book.item.BookItem
import image.loadImage

class AutoOrderAdapter(
    private val onAutoOrderStateClick: (id: Int, autoOrder: Boolean) -> Unit,
    private val onEventTrack: TriConsumer<View, BookItem, Boolean, Unit>
) : BaseListAdapter<BookItem, AutoOrderAdapter.AutoOrderViewHolder>() {

    class AutoOrderViewHolder(val viewBinder: AutoOrderBinding) :
        RecyclerView.ViewHolder(viewBinder.root)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        AutoOrderViewHolder(
            AutoOrderBinding.inflate(inflater, parent, false)
        )

    private fun handleAutoOrderClick(item: BookItem, holder: AutoOrderViewHolder, view: View) {
        /**
         * Both callbacks get the flipped flag, so an item with autoOrder false sends true along
         * with its id.
         */
        onAutoOrderStateClick(item.id, !item.autoOrder)
        onEventTrack.invoke(holder.itemView, item, !item.autoOrder)
    }

    override fun onBindViewHolder(holder: AutoOrderViewHolder, item: BookItem) {
        // cover_placeholder is passed as the placeholder for the cover image request.
        holder.viewBinder.bookCover.loadImage(item.coverUrl) {
            placeholder(
                DrawableRes2.cover_placeholder
            )
        }
        holder.viewBinder.bookName.text = item.name
        holder.viewBinder.bookAutoSwitch.isChecked = item.autoOrder
        // The listener is set again on each bind, so the click acts on the item currently shown in
        // this holder.
        holder.viewBinder.bookAutoSwitch.withDebounceClick {
            handleAutoOrderClick(
                item, holder, it
            )
        }
    }
}
