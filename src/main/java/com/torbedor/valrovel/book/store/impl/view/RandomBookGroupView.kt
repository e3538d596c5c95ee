/*
 * Stacks rows of book groups vertically to show a list of books of any length. bindData throws
 * away the old rows and builds showRows new ones, three or four books wide, each fed its slice of
 * the list by selectPageBooks. The rows are kept in rows, so viewList can later flatten each row's
 * views into one list.
 */
package com.torbedor.valrovel.book.store.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.store.widget.BaseRandomBookGroupView
import app.store.widget.FourBookGroupView
import app.store.widget.ThreeBookGroupView
import app.util.ViewUtils
import com.torbedor.valrovel.book.store.impl.model.ChannelBook

/**
 * 用于渲染任意多本书籍
 */
class RandomBookGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Read only when bindData creates rows, which copy it then. Set it before binding, because
     * changing it afterwards does not reach existing rows.
     */
    var onBookClickListener: ((View, ChannelBook) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    private val rows = arrayListOf<BaseRandomBookGroupView>()

    // Books that fall into the given row, at most showColumns of them
    private fun selectPageBooks(dataList: List<ChannelBook>?, currentRows: Int, showColumns: Int): List<ChannelBook> {
        val list = arrayListOf<ChannelBook>()
        if (dataList.isNullOrEmpty()) return list
        val start = currentRows * showColumns
        // end is inclusive. For row 2 with 4 columns, start is 8 and end is 11.
        val end = start + showColumns - 1
        for (index in start..end) {
            // Stops at the first index past the list. With 10 books and 4 columns, row 2 gets
            // indices 8 and 9, and row 3 gets an empty list.
            if (index <= (dataList.size - 1))
                list.add(dataList[index])
            else
                break
        }
        return list

    }

    fun bindData(dataList: List<ChannelBook>?, showRows: Int, columns: Int) {
        // Both are cleared together, so rows always matches the children built by this call.
        removeAllViews()
        rows.clear()
        for (currentRow in 0 until showRows) {
            // Any column count other than 3 or 4 gives null, so that row is skipped and nothing is
            // shown.
            val view: BaseRandomBookGroupView? = when (columns) {
                3 -> ThreeBookGroupView(context)
                4 -> FourBookGroupView(context)
                else -> null
            }
            view?.let {
                it.onBookClickListener = onBookClickListener
                addView(it)
                // This runs after addView, because addView gives the child default LinearLayout
                // params, which makes the margin cast below valid. Each row gets a 16 dp bottom
                // margin.
                it.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                (it.layoutParams as LayoutParams).setMargins(0, 0, 0, ViewUtils.dpToPx(16))
                it.bindData(selectPageBooks(dataList, currentRow, columns))
                rows.add(it)
            }
        }
    }

    /**
     * Returns the row views in row order and, within each row, in that row's own order. It is
     * empty until bindData has built rows.
     */
    fun viewList(): List<View> {
        if (rows.isEmpty()) {
            return arrayListOf()
        }
        val list = arrayListOf<View>()
        rows.forEach {
            if (it != null) {
                it.viewList.forEach {
                    list.add(it)
                }
            }
        }
        return list
    }
}
