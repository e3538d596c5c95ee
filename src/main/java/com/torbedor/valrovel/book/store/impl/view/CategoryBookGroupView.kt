/*
 * Shows up to three books in fixed slots of an inflated layout and forwards slot clicks to one
 * shared listener. bindData hides every slot, then reveals and fills one slot per book in list
 * order.
 */
package com.torbedor.valrovel.book.store.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.view.withDebounceClick
import app.exposure.ExposeTrack
import app.ui.binding.GenresBookViewsBinding
import com.torbedor.valrovel.book.store.impl.model.ChannelBook

class CategoryBookGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val viewBinding: GenresBookViewsBinding = GenresBookViewsBinding.inflate(LayoutInflater.from(context), this)

    val book01: GenresBookView = viewBinding.firstGenresView
    val book02: GenresBookView = viewBinding.secondGenresView
    val book03: GenresBookView = viewBinding.thirdGenresView

    /**
     * Read at click time, so it can be set before or after bindData.
     */
    var onBookClickListener: ((view: View, book: ChannelBook) -> Unit)? = null

    /**
     * Positions are 1-based; any other value yields null, so books past the third are skipped.
     */
    private fun bookViewAt(position: Int): GenresBookView? {
        return when(position) {
            1 -> book01
            2 -> book02
            3 -> book03
            else -> null
        }
    }
    private fun setViewsVisibility(visibility: Int, vararg views: View) {
        views.forEach { it.visibility = visibility }
    }

    fun bindData(datas: List<ChannelBook>?) {
        if (datas.isNullOrEmpty()) {
            // INVISIBLE rather than GONE keeps the group's space in its parent.
            viewBinding.root.visibility = View.INVISIBLE
            return
        } else {
            viewBinding.root.visibility = View.VISIBLE
        }

        // Resets slots left visible by an earlier, longer list; with two books the third slot
        // stays INVISIBLE.
        setViewsVisibility(View.INVISIBLE, book01, book02, book03)

        datas.forEachIndexed { i, book ->
            bookViewAt(i + 1)?.let { bookView ->
                bookView.visibility = View.VISIBLE
                ExposeTrack.setUiTrackable(bookView.viewBinding.root, book)
                bookView.bindData(book)
                // The handler captures this book and this slot view.
                bookView.withDebounceClick {
                    onBookClickListener?.invoke(bookView, book)
                }
            }
        }
    }
}
