/*
 * Shows up to six similar-book cards from one inflated layout, binding list entries to slots 1–6
 * in order and hiding the slots left over. Each bound card gets a debounced click that passes the
 * card, its book and the fixed source string "detail_page_similar" to onBookClickListener. The
 * listener is read when the click happens, so it can be set after binding. Entries past the sixth
 * are ignored.
 */
package com.torbedor.eva.readUI.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.view.withDebounceClick
import app.ui.binding2.SimilarBookGroupBinding
import callback.TriConsumer
import com.torbedor.eva.readUI.ui.detail.DetailRecBookInfo

class SimilarBookGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * While this is null, clicks on cards do nothing.
     */
    var onBookClickListener: TriConsumer<View, DetailRecBookInfo, String, Unit>? = null

    private val viewBinding = SimilarBookGroupBinding.inflate(LayoutInflater.from(context), this)

    val book01: SimilarBookView = viewBinding.rbvBookDetailSimilarGroupView1
    val book02: SimilarBookView = viewBinding.rbvBookDetailSimilarGroupView2
    val book03: SimilarBookView = viewBinding.rbvBookDetailSimilarGroupView3
    val book04: SimilarBookView = viewBinding.rbvBookDetailSimilarGroupView4
    val book05: SimilarBookView = viewBinding.rbvBookDetailSimilarGroupView5
    val book06: SimilarBookView = viewBinding.rbvBookDetailSimilarGroupView6

    fun bindData(data: List<DetailRecBookInfo>) {
        // Made visible on every call, even for an empty list.
        viewBinding.root.visibility = View.VISIBLE

        // Slots past the end of the list are hidden, so three or fewer books fill only the first row.
        for (slot in data.size + 1..6) {
            getBookAt(slot)?.visibility = View.GONE
        }

        // The upper bound is min(5, size - 1): 4 books bind indices 0..3, 8 books bind only 0..5,
        // and an empty list gives the empty range 0..-1, so nothing is bound.
        for (index in 0..5.coerceAtMost(data.size - 1)) {
            getBookAt(index + 1)?.apply {
                // Captured so the click lambda reports the card view itself.
                val card = this
                val model = data[index]

                visibility = View.VISIBLE
                bindData(model)
                withDebounceClick { view ->
                    onBookClickListener?.invoke(card, model, "detail_page_similar")
                }
            }
        }
    }

    /**
     * Maps a 1-based slot to its card; any other number gives null, so callers using ?. do
     * nothing.
     */
    private fun getBookAt(index: Int): SimilarBookView? {
        return when (index) {
            1 -> book01
            2 -> book02
            3 -> book03
            4 -> book04
            5 -> book05
            6 -> book06
            else -> null
        }
    }
}
