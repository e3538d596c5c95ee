package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate

/**
 * The binder of one item type in a MultiType list: it inflates its holder from a LayoutInflater
 * and binds an item to it. [onViewHolderCreated] runs once for every holder it creates, so a
 * subclass can wire the holder before its first bind.
 */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder> : ItemViewDelegate<T, VH>() {

    abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH

    final override fun onCreateViewHolder(context: Context, parent: ViewGroup): VH {
        val holder = onCreateViewHolder(LayoutInflater.from(context), parent)
        onViewHolderCreated(holder)
        return holder
    }

    open fun onViewHolderCreated(viewHolder: VH) {
    }
}
