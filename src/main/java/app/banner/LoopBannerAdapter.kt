package app.banner

import com.drakeet.multitype.MultiTypeAdapter

class LoopBannerAdapter : MultiTypeAdapter() {

    override fun getItem(position: Int): Any {
        // Wraps the endless position range; with 3 items, position 7 gives item 1.
        return super.getItem(position % items.size)
    }

    override fun getItemCount(): Int {
        // Reports 0 when empty, so getItem never takes a modulo by zero.
        return if (items.isEmpty()) 0 else Int.MAX_VALUE
    }
}
