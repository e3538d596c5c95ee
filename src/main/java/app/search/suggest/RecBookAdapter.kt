/*
 * Renders recommended books as exposure-tracked rows. Each bind registers the holder with
 * ExposeTrack, loads the cover with a placeholder and fills the text fields. It also wires a
 * debounced click that hands the holder's exposeView and the item to recItemClick. After layout,
 * the divider height is tuned to how many lines the name text wraps to.
 */
package app.search.suggest

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.view.withDebounceClick
import app.device.AppContext
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.search.model.SearchRecItem
import app.search.view.SearchItemDetailBinding
import app.util.dpToPx
import bn.DrawableRes2
import bn.StringRes2
import image.loadImage

class RecBookAdapter(
    private val recItemClick: (View, SearchRecItem) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit

) : BaseExposeAdapter<SearchRecItem, RecBookAdapter.RecBookHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecBookHolder {
        return RecBookHolder(SearchItemDetailBinding.inflate(inflater, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: RecBookHolder,
        item: SearchRecItem
    ) {
        ExposeTrack.setUiTrackable(holder, item)
        holder.viewBinder.cover.loadImage(item.bookImg) {
            placeholder(DrawableRes2.bookCoverPlaceholder)
        }
        holder.viewBinder.wordCount.text = item.score
        holder.viewBinder.author.text = item.bookName
        // post defers the check until the TextView is laid out, since lineCount is 0 before a
        // layout exists; a one-line name gets a 12 dp divider and anything longer gets 7 dp.
        holder.viewBinder.author.post {
            if (holder.viewBinder.author.lineCount == 1) {
                holder.viewBinder.divider.layoutParams.height = dpToPx(12)
            } else {
                holder.viewBinder.divider.layoutParams.height = dpToPx(7)
            }
            // Changing layoutParams alone does not remeasure the view, so requestLayout is needed
            // to apply the new height.
            holder.viewBinder.divider.requestLayout()
        }
        holder.viewBinder.title.text = item.bookDescription
        // A null or empty keywords list makes first empty, so the else branch drops the keyword
        // segment; with author A, keyword K and count 5 the text becomes "A · K · 5  " followed by
        // the popularity suffix.
        val first = item.keywords?.firstOrNull() ?: ""
        val category = if (first.isNotBlank()) {
            "${item.bookAuthor} · $first · ${item.popularCount}  ${AppContext.context.getString(StringRes2.popularitySuffix)}"
        } else {
            "${item.bookAuthor} · ${item.popularCount}  ${holder.itemView.context.getString(StringRes2.popularitySuffix)}"
        }
        holder.viewBinder.category.text = category

        holder.viewBinder.root.withDebounceClick {
            recItemClick.invoke(holder.exposeView, item)
        }
    }

    class RecBookHolder(val viewBinder: SearchItemDetailBinding) : ExposeViewHolder(viewBinder.root)
}
