/*
 * Binds one ChannelBook onto a book-info layout inflated into this view. bindData sets the lock
 * and view-count icons, the cover, the text labels and the score, then rebuilds the tag row from
 * the book's keyword tags. Every optional element has its visibility set on each call, so a
 * recycled view can be rebound to another book without stale icons showing.
 */
package com.torbedor.valrovel.book.store.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.store.widget.BaseChannelBookView
import app.ui.binding.BookInfoBinding
import app.util.ViewUtils
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import image.loadImage
import res.StoreDrawables

class GenresBookView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseChannelBookView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflated into this view when it is constructed, and bindData writes to the layout only
     * through this binding.
     */
    val viewBinding: BookInfoBinding = BookInfoBinding.inflate(LayoutInflater.from(context), this)

    private fun ChannelBook.fillTags(target: ViewGroup) {
        // The old tags are cleared first, so rebinding replaces the previous book's tags rather
        // than appending to them.
        target.removeAllViews()
        buildKeywordTags(this).forEach {
            target.addView(createNormalTag(it.content, ViewUtils.dpToPx(150)))
        }
    }

    override fun bindData(data: ChannelBook, pic: Boolean?) {
        if (isLockedVipBook(data)) {
            viewBinding.iconLeft.visibility = View.VISIBLE
        } else {
            viewBinding.iconLeft.visibility = View.GONE
        }
        viewBinding.coverImage.loadImage(data.cover) {
            placeholder(StoreDrawables.placeholderCover)
        }
        // The icon is set to INVISIBLE rather than GONE, so it keeps its space and the
        // neighbouring views do not shift when the view count is missing.
        if (!data.views.isNullOrBlank()) {
            viewBinding.iconRight.visibility = View.VISIBLE
        } else {
            viewBinding.iconRight.visibility = View.INVISIBLE
        }
        // Always assigned, so a null or blank count clears the text left from an earlier bind.
        viewBinding.labelOne.text = data.views
        if (data.bookStateDesc.isNotBlank()) {
            viewBinding.labelThree.visibility = View.VISIBLE
            viewBinding.labelThree.text = data.bookStateDesc
        } else {
            // Only hidden here, so labelThree still holds the earlier book's text, out of sight.
            viewBinding.labelThree.visibility = View.INVISIBLE
        }
        viewBinding.labelFive.text = data.name
        viewBinding.labelTwo.text = data.descFormat
        viewBinding.labelFour.text = formatScore(data.score)
        data.fillTags(viewBinding.tagLayout)
    }
}
