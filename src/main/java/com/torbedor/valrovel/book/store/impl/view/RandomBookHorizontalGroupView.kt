/*
 * Shows a horizontally scrolling grid of book cards and passes card clicks and exposure events to
 * listeners set on this view. Callers assign exposelistner and onBookClickListener, then call
 * bindData, which rebuilds the list with a fresh BookAdapter on every call. ScrollListener shows
 * or hides two edge views in the list layout as the user scrolls. BookAdapter sizes each card
 * through RandomBookView when it creates the card, and binds the book data later.
 */
package com.torbedor.valrovel.book.store.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.view.withDebounceClick
import app.ui.binding.ListLayoutBinding
import app.ui.binding.RandomBookBinding
import app.exposure.BaseBindingAdapter
import app.exposure.ExposeHelper
import app.exposure.ExposeTrack
import app.exposure.PageResume
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import app.dimen.dpToPx

class RandomBookHorizontalGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var binding: ListLayoutBinding? = null
    /**
     * Read once per bindData call and handed to the adapter, so a later change only takes effect
     * on the next bind.
     */
    var exposelistner: ((View, PageResume) -> Unit)? = null
    var onBookClickListener: ((View, ChannelBook) -> Unit)? = null

    fun bindData(
        dataList: List<ChannelBook>?,
        rowNum: Int,
        showCategory: Boolean = false,
        isLoop: Boolean = false
    ) {
        // Drops the previous grid so that repeated calls replace it rather than stack a second
        // one.
        removeAllViews()
        val itemBinding = ListLayoutBinding.inflate(LayoutInflater.from(context), this, false)
        // In horizontal orientation the span count is the number of rows, and GridLayoutManager
        // rejects a rowNum below 1.
        var manager =
            GridLayoutManager(context, rowNum, LinearLayoutManager.HORIZONTAL, false)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        itemBinding.list.disallowParentInterceptTouchEvent = true
        itemBinding.list.needInterceptOrientation = LinearLayoutManager.HORIZONTAL
        itemBinding.list.layoutManager = manager
        val adapter = BookAdapter(exposelistner)
        // Reads onBookClickListener at click time, so a listener assigned after binding is still
        // called.
        adapter.clickItem = { view, book ->
            onBookClickListener?.invoke(view, book)
        }

        itemBinding.list.adapter = adapter
        adapter.showCategory = showCategory
        // Caps the grid at twelve columns: rowNum 2 keeps at most 24 books. A null list binds as
        // empty.
        val itemMaxSize = rowNum * 12
        adapter.updateItems(dataList?.take(itemMaxSize) ?: emptyList())
        val exposeHeper = ExposeHelper(itemBinding.list)
        itemBinding.list.addOnScrollListener(ScrollListener(itemBinding))
        binding = itemBinding
        addView(itemBinding.root)

    }

    @Suppress("unused")
    fun viewList(): List<View> {
        // Returns an empty list until bindData has run. The loop runs one index past the last
        // child, where getChildAt returns null, so that index adds nothing.
        return ArrayList<View>().apply {
            val llm = binding?.list?.layoutManager
            if (llm is LinearLayoutManager) {
                val lastVisibleItemPos = llm.childCount
                (0..lastVisibleItemPos).forEach { index ->
                    llm.getChildAt(index)?.let {
                        add(it)
                    }
                }
            }
        }
    }

    class ScrollListener(private val binding: ListLayoutBinding) :
        RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            recyclerView.layoutManager?.let { llm ->
                if (llm is LinearLayoutManager) {

                    val firstCompletelyVisibleItemPos =
                        llm.findFirstCompletelyVisibleItemPosition()

                    // secondView is hidden only while the first item is fully on screen, which is
                    // at the start of the list.
                    if (firstCompletelyVisibleItemPos == 0) {
                        binding.secondView.isVisible = false
                    } else {
                        binding.secondView.isVisible = true
                    }

                    val lastVisibleItemPos = llm.findLastCompletelyVisibleItemPosition()
                    val total = recyclerView.adapter?.itemCount ?: 0
                    // firstView shows while items remain past the last fully visible one: with 24
                    // items it hides once position 23 is fully visible. A result of -1, when no
                    // item is fully visible, keeps it shown. Both views change only on scroll
                    // events.
                    if (total > 0 && lastVisibleItemPos < total - 1) {
                        binding.firstView.isVisible = true
                    } else {
                        binding.firstView.isVisible = false
                    }
                }
            }
        }
    }

    class BookAdapter(
        viewExposedListener: ((View, PageResume) -> Unit)? = null
    ) :
        BaseBindingAdapter<ChannelBook, RandomBookBinding>(
            viewExposedListener = viewExposedListener,
        ) {
        var showCategory: Boolean = false
        var clickItem: ((View, ChannelBook) -> Unit)? = null

        override fun bind(binding: RandomBookBinding, item: ChannelBook) {
            ExposeTrack.setUiTrackable(binding.root, item)
            val bookView = binding.randomBookView
            // Always binds as top, so the viewer count is shown instead of the views text whenever
            // it is nonzero.
            bookView.bindData(item, true)
            if (showCategory) {
                bookView.bindCategory(item.categoryName)
            }

            binding.root.withDebounceClick {
                clickItem?.invoke(binding.root, item)
            }
        }


        override fun createBinding(parent: ViewGroup): RandomBookBinding {
            val binding = RandomBookBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // The spacing is set before measureBookSize because that method reads offsetX and
            // marginHor. Each card is sized so that three fit across the screen.
            binding.randomBookView.offsetX = 12.dpToPx().toInt()
            binding.randomBookView.marginHor = 8.dpToPx().toInt()
            binding.randomBookView.measureBookSize(3)
            return binding
        }


    }
}
