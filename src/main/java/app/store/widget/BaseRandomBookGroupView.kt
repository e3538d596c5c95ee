/*
 * Abstract ConstraintLayout base for a row of RandomBookView cells that shows up to columns()
 * books. A debounced click on a cell is forwarded to a listener along with the view and its book.
 * Subclasses supply the root view and column count. bindData needs viewList to hold at least as
 * many views as the books it shows.
 */
package app.store.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.view.withDebounceClick
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import com.torbedor.valrovel.book.store.impl.view.RandomBookView

abstract class BaseRandomBookGroupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    abstract fun rootView(): View

    abstract fun columns(): Int

    private val bookViews: MutableList<RandomBookView> = ArrayList()

    // 书籍点击回调
    private var bookClickListener: ((View, ChannelBook) -> Unit)? = null

    var onBookClickListener: ((View, ChannelBook) -> Unit)?
        set(value) {
            bookClickListener = value
        }
        get() {
            return bookClickListener
        }

    val viewList: MutableList<RandomBookView>
        get() = bookViews

    fun bindData(data: List<ChannelBook>) {
        // Every cell is first sized for the column count and hidden, so unused cells stay
        // invisible but keep their layout space.
        bookViews.forEach { bookView ->
            bookView.measureBookSize(columns())
            bookView.visibility = View.INVISIBLE
        }
        // The last index to fill is the smaller of columns()-1 and the last data index. For
        // example, 3 columns and 5 books give 2, while 3 columns and no books give -1, which
        // returns early.
        val end = (columns() - 1).coerceAtMost(data.size - 1)
        if (end < 0) {
            return
        }
        for (i in 0..end) {
            val book = data[i]
            val bookView = bookViews[i]
            bookView.visibility = View.VISIBLE
            bookView.bindData(book)
            // The listener is read at click time, so setting onBookClickListener after bindData
            // still takes effect.
            bookView.withDebounceClick {
                bookClickListener?.invoke(bookView, book)
            }
        }
    }

}
