/*
 * Binds a ChannelBook into a two-column recommendation card built from BookTagsBinding. The column
 * width is computed once at construction and reused both for the cover width and as the width
 * limit for each keyword tag. bindData then fills the badge, cover, score, name, description and
 * tags, hiding each part that has no data.
 */
package com.torbedor.valrovel.book.store.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import common.CommonDrawables
import app.ui.binding.BookTagsBinding
import app.util.ViewUtils
import app.store.widget.BaseChannelBookView
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import app.device.ScreenUtils
import image.loadImage

class RecommendBookView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseChannelBookView(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: BookTagsBinding
    private var itemWidth = 0

    /**
     * Width example: a 1080px screen at density 3 loses 96px for the 32dp, leaving (1080 − 96) / 2
     * = 492px per column; the division is done as a Double and truncated by toInt.
     */
    init {
        binding = BookTagsBinding.inflate(LayoutInflater.from(context), this)
        // 屏幕宽度减去 32dp 后两列平分
        itemWidth =
            ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(
                context,
                32.0
            ))
                    / 2.0).toInt()
        binding.avatarImage.layoutParams.width = itemWidth
    }

    /**
     * Returns whether any tag was added, so the caller can hide the tag row; a non-FlowLayout
     * container returns false without being cleared. Each tag is capped at itemWidth minus 20dp,
     * for example 492 − 60 = 432px at density 3.
     */
    private fun addTags(book: ChannelBook, container: ViewGroup): Boolean {
        val flowLayout = container as? FlowLayout ?: return false
        var hasTags = false
        flowLayout.apply {
            setMaxRows(1)
            setSpacing(ViewUtils.dpToPx(4), 0)
        }
        container.removeAllViews()

        val tags = buildKeywordTags(book)
        if (tags.isNotEmpty()) {
            hasTags = true
            tags.forEach { tag ->
                container.addView(
                    createNormalTag(
                        tag.content,
                        itemWidth - ViewUtils.dpToPx(10 + 10)
                    )
                )
            }
        }
        return hasTags
    }

    override fun bindData(data: ChannelBook, hasDivider: Boolean?) {
        // 角标
        val isHeadRank = isLockedVipBook(data)
        binding.coverImage.visibility = if (isHeadRank) View.VISIBLE else View.GONE

        // 加载封面
        binding.avatarImage.loadImage(data.cover) { placeholder(CommonDrawables.defaultCover) }

        // 显示评分信息
        val score = data.score
        // Only an exact 0.0 hides the score group, and INVISIBLE keeps its space; formatScore
        // still runs and fills authorText either way.
        if (score == 0.0) {
            binding.infoGroup.visibility = View.INVISIBLE
        } else {
            binding.infoGroup.visibility = View.VISIBLE
        }
        binding.authorText.text = formatScore(data.score)

        // 填充书名
        binding.summaryText.text = data.name


        // 简介
        binding.titleText.apply {
            val format = data.descFormat
            visibility = if (format.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = data.descFormat
        }
        binding.tagLayout.visibility = if (addTags(
                data,
                binding.tagLayout
            )
        ) View.VISIBLE else View.GONE
    }
}
