/*
 * Binds a titled card of tag labels used both for search history and for other tag sections,
 * telling them apart by comparing the title with the history title string. Only the history card
 * shows the cover control and lets the flow layout expand. Label clicks report the tapped content
 * together with a section name and number that differ per section. Taps on the cover go to
 * clearClick.
 */
package app.search.suggest

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.view.withDebounceClick
import app.device.ViewVisibility
import app.search.model.SearchLabelInfo
import app.search.view.SearchTagCardBinding
import bn.StringRes2
import com.torbedor.valrovel.search.impl.view.CustomFlowLayout
import com.drakeet.multitype.ItemViewBinder

class SearchHistoryAdapter(
    private val clearClick: () -> Unit,
    private val labelClick: (String, String, Int) -> Unit
) : ItemViewBinder<SearchLabelInfo, SearchHistoryAdapter.SearchHistoryHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SearchHistoryHolder {
        return SearchHistoryHolder(SearchTagCardBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(
        holder: SearchHistoryHolder,
        item: SearchLabelInfo
    ) {
        // Only the history section can be cleared and expanded
        val isHistory = item.title == holder.itemView.context.getString(StringRes2.searchHistoryTitle)

        if (isHistory) {
            ViewVisibility.showView(holder.viewBinder.cover)
        } else {
            ViewVisibility.goneView(holder.viewBinder.cover)
        }
        item.searchLabelList.let {
            // A null or empty list hides the title label, and the flow layout is given an empty
            // list instead of null.
            if (it.isNullOrEmpty()) {
                ViewVisibility.goneView(holder.viewBinder.label)
            } else {
                ViewVisibility.showView(holder.viewBinder.label)
                holder.viewBinder.label.text = item.title
            }
            holder.viewBinder.tagLayout.setItems(it ?: emptyList())
        }

        holder.viewBinder.tagLayout.supportExpend = isHistory
        // The listener is set again on every bind, so the isHistory it captures matches the
        // current item; history clicks send "searchhistory" with 2, while other sections send
        // "searchtags" with 3.
        holder.viewBinder.tagLayout.setOnLabelClickListener(object :
            CustomFlowLayout.OnLabelClickListener {
            override fun onClick(content: String) {
                labelClick.invoke(
                    content,
                    if (isHistory) "searchhistory" else "searchtags",
                    if (isHistory) 2 else 3
                )
            }
        })
        holder.viewBinder.cover.withDebounceClick {
            clearClick.invoke()
        }
    }

    class SearchHistoryHolder(val viewBinder: SearchTagCardBinding) :
        RecyclerView.ViewHolder(viewBinder.root)
}
