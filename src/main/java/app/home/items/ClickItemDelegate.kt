/*
 * Shows a fixed tappable row that carries no data. The bound item is a NoOpExposure and binding
 * does nothing.
 */
package app.home.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.book3.NoOpExposure
import shelfbinding.ClickItemBinding
import app.common.view.withDebounceClick
import com.drakeet.multitype.ItemViewBinder

class ClickItemDelegate(
    private val click: () -> Unit
) : ItemViewBinder<NoOpExposure, ClickItemDelegate.ClickItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ClickItemViewHolder {
        val binding = ClickItemBinding.inflate(inflater, parent, false)
        // Set once at creation because the row never changes. Taps are debounced and call click
        // with no arguments.
        binding.root.withDebounceClick { view ->
            click.invoke()
        }
        return ClickItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ClickItemViewHolder, item: NoOpExposure) {

    }

    class ClickItemViewHolder(binding: ClickItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
