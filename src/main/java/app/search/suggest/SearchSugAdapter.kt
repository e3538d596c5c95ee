/*
 * Binds search suggestion items to list rows, highlights the fragment's current keyword inside
 * each word and passes clicks to the supplied callback. Each bind reads the keyword from the
 * fragment at that moment, so a row bound before the keyword changes keeps its old highlighting
 * until it is bound again.
 */
package app.search.suggest

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseListAdapter
import app.common.view.withDebounceClick
import app.device.AppContext
import app.resources.ColorRes2
import app.search.model.SearchSugItem
import app.search.view.SearchSugItemBinding
import app.search2.searchContainsWord
import com.torbedor.valrovel.search.impl.fragment.SearchSugFragment

class SearchSugAdapter constructor(private val searchSugFragment: SearchSugFragment, private val click: (String) -> Unit) : BaseListAdapter<SearchSugItem, SearchSugAdapter.SearchSugViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SearchSugViewHolder {
        return SearchSugViewHolder(SearchSugItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: SearchSugViewHolder, item: SearchSugItem) {
        // The click handler is set again on every bind, so a recycled row reports its current
        // item's word; a null word is sent as an empty string.
        holder.viewBinder.searchSugTv.withDebounceClick {
            click(item.word ?: "")
        }
        val highlighted = searchContainsWord(item.word, searchSugFragment.currentKeyWord.orEmpty(), AppContext.context.getColor(ColorRes2.searchHighlight))
        // When no highlighted text comes back, this bind shows the plain word instead.
        if (highlighted != null) {
            holder.viewBinder.searchSugTv.text = highlighted
        } else {
            holder.viewBinder.searchSugTv.text = item.word ?: ""
        }
    }


    class SearchSugViewHolder(val viewBinder: SearchSugItemBinding) : RecyclerView.ViewHolder(viewBinder.root)
}
