package app.banner

import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter

class LoopBannerAdapter : MultiTypeAdapter() {

    override fun getItemViewType(position: Int): Int {
        // Wraps the endless position range; with 3 items, position 7 gives item 1.
        return super.getItemViewType(position % items.size)
    }

    // MultiType 4.3 reads items[position] when binding too, so it gets the same wrapped position.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position % items.size, payloads)
    }

    override fun getItemCount(): Int {
        // Reports 0 when empty, so getItem never takes a modulo by zero.
        return if (items.isEmpty()) 0 else Int.MAX_VALUE
    }
}
