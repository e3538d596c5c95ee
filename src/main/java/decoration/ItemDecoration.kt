package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Side spacing for a staggered grid of [spanCount] columns: [edgeSpace] px at the list's left and
 * right edges and [spanSpace] px between neighbouring columns, shared so every column keeps the
 * same width. A full-span item gets the edge spacing on both sides. Vertical spacing is left to
 * the items.
 */
class ItemDecoration(
    private val edgeSpace: Int,
    private val spanSpace: Int,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        if (params == null || params.isFullSpan || spanCount <= 1) {
            outRect.left = edgeSpace
            outRect.right = edgeSpace
            return
        }
        val column = params.spanIndex.coerceIn(0, spanCount - 1)
        // Each column takes an equal share of the total horizontal spacing.
        val share = (2 * edgeSpace + (spanCount - 1) * spanSpace) / spanCount
        outRect.left = edgeSpace + column * (spanSpace - share)
        outRect.right = share - outRect.left
    }
}
