package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the columns of a horizontal grid of [spanCount] rows: [space] dp before every column but
 * the first (the first [spanCount] items).
 */
class RankItemDecoration(private val space: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) < spanCount) {
            return
        }
        outRect.left = (space * view.resources.displayMetrics.density + 0.5f).toInt()
    }
}
