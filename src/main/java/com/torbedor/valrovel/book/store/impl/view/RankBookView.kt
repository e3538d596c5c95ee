/*
 * Binds a ChannelBook into a ranking-list card inflated from FlowCardBinding. bindData fills, in
 * order, the cover, a corner badge driven by isLockedVipBook, a rank marker, the state label,
 * name, description, category and popularity. The rank marker is chosen by rankIndex: ranks 1 to 3
 * play a front animation, ranks 4 to 9 show a fixed icon, and every other value hides all marker
 * views. Keyword tags come from buildKeywordTags and are laid out by addTags into a single-row
 * FlowLayout with "|" separators between them.
 */
package com.torbedor.valrovel.book.store.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import common.CommonDrawables
import app.ui.binding.FlowCardBinding
import res.DrawableRes2
import app.res.RankAnimations
import app.channel.bookstore.BookTagInfo
import app.util.ViewUtils
import app.store.widget.BaseChannelBookView
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import image.loadImage

/**
 * 排行榜书籍视图
 */
class RankBookView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseChannelBookView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflates the card layout into this view, then gives its root full parent width and content
     * height, replacing whatever params inflation left on it.
     */
    private val binding = FlowCardBinding.inflate(LayoutInflater.from(context), this).apply {
        root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * 暴露ViewBinding
     */
    val viewBinding: FlowCardBinding
        get() = binding

    /**
     * 为标签容器（FlowLayout）添加标签
     */
    private fun addTags(book: ChannelBook, tagContainer: ViewGroup) {
        // A container that is not a FlowLayout is left untouched: no settings are applied and its
        // old children are kept.
        val flowLayout = tagContainer as? FlowLayout ?: return
        flowLayout.apply {
            oddLineNumber = true
            setMaxRows(1)
            setSpacing(ViewUtils.dpToPx(4), 0)
        }
        // Removes tags from an earlier bind before adding new ones, so a rebound card never shows
        // the previous book's keywords. This runs before the empty check, so a book with no
        // keywords ends with an empty container.
        tagContainer.removeAllViews()

        val tagInfos = buildKeywordTags(book)
        if (tagInfos.isEmpty()) return

        // Adds each tag followed by a "|" view, except after the last tag, so n tags yield 2n − 1
        // children, each 18dp tall; for example, three keywords give tag, |, tag, |, tag, which is
        // five views.
        tagInfos.forEachIndexed { index, tagInfo ->
            // 添加标签
            tagContainer.addView(
                createTagView(tagInfo.content),
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ViewUtils.dpToPx(18)
                )
            )
            // 添加分隔符
            if (index < tagInfos.size - 1) {
                tagContainer.addView(
                    createTagView("|"),
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ViewUtils.dpToPx(18)
                    )
                )
            }
        }
    }

    /**
     * Collects one BookTagInfo of type 3 per keyword, in the keywords' order. A null keyword list
     * gives an empty list, null or blank entries are skipped, and duplicates are kept.
     */
    override fun buildKeywordTags(data: ChannelBook): List<BookTagInfo> {
        val tags = mutableListOf<BookTagInfo>()

        // KeyWord标签（类型 3）
        data.keywords?.forEach { keyword ->
            if (!keyword.isNullOrBlank()) {
                tags.add(BookTagInfo(keyword, 3))
            }
        }

        return tags
    }

    override fun bindData(data: ChannelBook, hasDivider: Boolean?) {
        // 1. 填充封面图片
        binding.avatar.loadImage(data.cover) {
            placeholder(CommonDrawables.defaultCover)
        }

        // 2. 显示角标
        val isHeadRank = isLockedVipBook(data)
        // Uses GONE rather than INVISIBLE, so the badge takes no space when isLockedVipBook is
        // false.
        binding.image1.visibility = if (isHeadRank) View.VISIBLE else View.GONE
        // 根据排名显示不同的动画和图标
        when (data.rankIndex) {
            // Ranks 1 to 3 show animation1 with the rank's front animation; animation2 gets the
            // matching back animation but stays INVISIBLE, and image2 is hidden. Every branch of
            // this when sets the visibility of image3, animation2, image2 and animation1, so
            // nothing from a previous bind stays visible.
            1 -> {
                // 第一名
                binding.image3.visibility = View.INVISIBLE
                binding.animation2.visibility = View.INVISIBLE
                binding.animation2.setAnimation(RankAnimations.rank1BackAnimation)
                binding.image2.visibility = View.INVISIBLE
                binding.animation1.visibility = View.VISIBLE
                binding.animation1.setAnimation(RankAnimations.rank1FrontAnimation)

            }

            2 -> {
                // 第二名
                binding.image3.visibility = View.INVISIBLE
                binding.animation2.visibility = View.INVISIBLE
                binding.animation2.setAnimation(RankAnimations.rank2BackAnimation)
                binding.image2.visibility = View.INVISIBLE
                binding.animation1.visibility = View.VISIBLE
                binding.animation1.setAnimation(RankAnimations.rank2FrontAnimation)

            }

            3 -> {
                // 第三名
                binding.image3.visibility = View.INVISIBLE
                binding.animation2.visibility = View.INVISIBLE
                binding.animation2.setAnimation(RankAnimations.rank3BackAnimation)
                binding.image2.visibility = View.INVISIBLE
                binding.animation1.visibility = View.VISIBLE
                binding.animation1.setAnimation(RankAnimations.rank3FrontAnimation)

            }

            // Ranks 4 to 9 replace the animation with a static icon in image2, one drawable per
            // rank.
            4 -> {
                binding.image3.visibility = View.INVISIBLE
                binding.animation2.visibility = View.INVISIBLE
                binding.image2.visibility = View.VISIBLE
                binding.image2.setImageResource(DrawableRes2.rank4Icon)
                // 隐藏动画层
                binding.animation1.visibility = View.INVISIBLE
            }

            5 -> {
                binding.image3.visibility = View.INVISIBLE
                binding.animation2.visibility = View.INVISIBLE
                binding.image2.visibility = View.VISIBLE
                binding.image2.setImageResource(DrawableRes2.rank5Icon)
                // 隐藏动画层
                binding.animation1.visibility = View.INVISIBLE

            }

            6 -> {
                binding.image3.visibility = View.INVISIBLE
                binding.animation2.visibility = View.INVISIBLE
                binding.image2.visibility = View.VISIBLE
                binding.image2.setImageResource(DrawableRes2.rank6Icon)

                // 隐藏动画层
                binding.animation1.visibility = View.INVISIBLE

            }

            7 -> {
                binding.image3.visibility = View.INVISIBLE
                binding.animation2.visibility = View.INVISIBLE
                binding.image2.visibility = View.VISIBLE
                binding.image2.setImageResource(DrawableRes2.rank7Icon)

                // 隐藏动画层
                binding.animation1.visibility = View.INVISIBLE

            }

            8 -> {
                binding.image3.visibility = View.INVISIBLE
                binding.animation2.visibility = View.INVISIBLE
                binding.image2.visibility = View.VISIBLE
                binding.image2.setImageResource(DrawableRes2.rank8Icon)

                // 隐藏动画层
                binding.animation1.visibility = View.INVISIBLE

            }

            9 -> {
                binding.image3.visibility = View.INVISIBLE
                binding.animation2.visibility = View.INVISIBLE
                binding.image2.visibility = View.VISIBLE
                binding.image2.setImageResource(DrawableRes2.rank9Icon)

                // 隐藏动画层
                binding.animation1.visibility = View.INVISIBLE

            }

            else -> {
                // 其他排名不显示特殊标记

                binding.image3.visibility = View.INVISIBLE
                // In this branch, reached for rank 0, negative ranks and ranks of 10 or more, all
                // four marker views are hidden but keep their space because INVISIBLE is used.
                binding.animation2.visibility = View.INVISIBLE
                binding.image2.visibility = View.INVISIBLE
                binding.animation1.visibility = View.INVISIBLE
            }
        }

        // 3. 书籍状态
        val bookStateDesc = data.bookStateDesc
        // A null or blank state hides text3 with INVISIBLE, so it keeps its space and the rows
        // below do not shift.
        if (!bookStateDesc.isNullOrBlank()) {
            binding.text3.apply {
                visibility = View.VISIBLE
                text = bookStateDesc
            }
        } else {
            binding.text3.visibility = View.INVISIBLE
        }

        // 4. 填充书名
        binding.text4.text = data.name

        // 5. 添加关键词标签到标签容器
        addTags(data, binding.tagFlow)
        // 6. 填充简介
        binding.text1.text = data.descFormat

        // 7. 填充分类信息
        binding.text5.text = data.categoryName

        // 8. 填充人气值
        binding.text2.text = data.popularCount

    }
}
