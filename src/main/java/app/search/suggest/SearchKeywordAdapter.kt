/*
 * Binds a plain String item to the single text view of each row, with no click handling or
 * exposure tracking attached.
 */
package app.search.suggest

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.search.view.SearchTextBinding
import com.drakeet.multitype.ItemViewBinder

class SearchKeywordAdapter :
    ItemViewBinder<String, SearchKeywordAdapter.SearchKeywordHolder>() {


    override fun onBindViewHolder(holder: SearchKeywordHolder, item: String) {
        holder.viewBinder.text.text = item
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SearchKeywordHolder {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView.
        return SearchKeywordHolder(SearchTextBinding.inflate(inflater, parent, false))
    }

    class SearchKeywordHolder(val viewBinder: SearchTextBinding) :
        RecyclerView.ViewHolder(viewBinder.root)
}
