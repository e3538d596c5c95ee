/*
 * Fills a book detail item with its lock icon, cover, view count, status, name, description, score
 * and keyword tags. bindData sets every field on each call, so a reused view keeps nothing from
 * the previous book, and bindTags rebuilds the tag row from buildKeywordTags.
 */
package com.torbedor.valrovel.book.store.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.R
import app.store.widget.BaseChannelBookView
import app.ui.binding.StoreItemDetailBinding
import app.util.ViewUtils
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import image.ImageRequestBuilder
import image.loadImage

class FeedBookView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseChannelBookView(context, attrs, defStyleAttr, defStyleRes) {

    val viewBinding: StoreItemDetailBinding = StoreItemDetailBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Old tags are cleared first because the same group is refilled on every bind; each tag gets
     * 150 dp converted to pixels as the second argument to createNormalTag.
     */
    private fun bindTags(book: ChannelBook, group: ViewGroup) {
        group.removeAllViews()
        val tags = buildKeywordTags(book)
        if (tags.isNotEmpty()) {
            tags.forEach {
                group.addView(createNormalTag(it.content, ViewUtils.dpToPx(150)))
            }
        }
    }

    override fun bindData(data: ChannelBook, debugMode: Boolean?) {
        // The lock icon shows only when isLockedVipBook is true; otherwise GONE frees its space.
        if (isLockedVipBook(data)) {
            viewBinding.iconLeft.visibility = View.VISIBLE
        } else {
            viewBinding.iconLeft.visibility = View.GONE
        }

        viewBinding.coverImage.apply {
            loadImage(data.cover, PlaceholderConfig)
        }

        // A blank view count hides the icon but keeps its space, and labelOne still gets the raw
        // value.
        if (data.views.isNullOrBlank()) {
            // 占位
            viewBinding.iconRight.visibility = View.INVISIBLE
        } else {
            viewBinding.iconRight.visibility = View.VISIBLE
        }
        viewBinding.labelOne.text = data.views

        if (data.bookStateDesc.isNotBlank()) {
            viewBinding.labelThree.visibility = View.VISIBLE
            viewBinding.labelThree.text = data.bookStateDesc
        } else {
            // 占位
            viewBinding.labelThree.visibility = View.INVISIBLE
        }
        viewBinding.labelFive.text = data.name
        viewBinding.labelTwo.text = data.descFormat
        viewBinding.labelFour.text = formatScore(data.score)

        bindTags(data, viewBinding.tagLayout)
    }

    /**
     * One shared object applies the default cover placeholder, so no new lambda is built per bind.
     */
    private object PlaceholderConfig: (ImageRequestBuilder) -> Unit {
        override fun invoke(builder: ImageRequestBuilder) {
            builder.placeholder(R.drawable.default_book_cover)
        }

    }
}
