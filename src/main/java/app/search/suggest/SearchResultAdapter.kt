/*
 * Renders search results as exposure-tracked rows, highlighting the search terms in the book name
 * and description with the highlight color. Each bind registers the holder with ExposeTrack, loads
 * the cover with a placeholder and sets the author as plain text. It then wires a debounced click
 * that hands the holder's exposeView and the item to resultItemClick.
 */
package app.search.suggest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.view.withDebounceClick
import app.device.AppContext
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.search.model.SearchResultItem
import app.search.view.SearchResultBinding
import app.search2.searchContainsWord
import bn.ColorRes2
import bn.DrawableRes2
import image.loadImage

class SearchResultAdapter(
    private val resultItemClick: (View, SearchResultItem) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit
) :
    BaseExposeAdapter<SearchResultItem, SearchResultAdapter.SearchResultHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SearchResultHolder {
        return SearchResultHolder(SearchResultBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(
        holder: SearchResultHolder,
        item: SearchResultItem
    ) {
        ExposeTrack.setUiTrackable(holder, item)
        holder.viewBinder.bookCover.loadImage(item.bookImg) {
            placeholder(DrawableRes2.bookCoverPlaceholder)
        }
        // Null searchTerms become an empty string, so searchContainsWord is always called with a
        // non-null keyword argument for both the name and the description.
        val keywords = item.searchTerms ?: ""
        // The name falls back to plain text when highlighting returns null.
        holder.viewBinder.bookName.text = searchContainsWord(
            item.bookName,
            keywords,
            AppContext.context.getColor(ColorRes2.searchHighlight)
        ) ?: item.bookName
        // The description falls back to plain text when highlighting returns null.
        holder.viewBinder.bookDescription.text = searchContainsWord(
            item.bookDescription,
            keywords,
            AppContext.context.getColor(ColorRes2.searchHighlight)
        ) ?: item.bookDescription
        holder.viewBinder.bookAuthor.text = item.bookAuthor
        holder.viewBinder.root.withDebounceClick {
            // exposeView rather than the root is passed, giving the caller the view that exposure
            // tracking works with.
            resultItemClick.invoke(holder.exposeView, item)
        }
    }

    class SearchResultHolder(val viewBinder: SearchResultBinding) :
        ExposeViewHolder(viewBinder.root)
}
