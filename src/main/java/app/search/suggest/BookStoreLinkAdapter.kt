/*
 * Binds a SearchRecHeader row that ignores the item's data and only wires a debounced click that
 * switches the main tab to the book store.
 */
package app.search.suggest

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.view.withDebounceClick
import app.main.services.MainTabService
import app.search.model.SearchRecHeader
import app.search.view.BookStoreLinkBinding
import com.drakeet.multitype.ItemViewBinder

class BookStoreLinkAdapter : ItemViewBinder<SearchRecHeader, BookStoreLinkAdapter.BookStoreLinkHolder>() {
    override fun onBindViewHolder(
        holder: BookStoreLinkHolder,
        item: SearchRecHeader
    ) {
        holder.viewBinder.jumpToBookStore.withDebounceClick {
            // When insOrNull yields null, the safe call skips gotoTab and the click does nothing.
            MainTabService.holder.insOrNull()?.gotoTab("bookstore")
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BookStoreLinkHolder {
        return BookStoreLinkHolder(BookStoreLinkBinding.inflate(inflater, parent, false))
    }

    class BookStoreLinkHolder(val viewBinder:BookStoreLinkBinding) : RecyclerView.ViewHolder(viewBinder.root)
}
