/*
 * Binds a ChannelBook into a compact ranking card from AnimatedBookCardBinding and registers the
 * root for exposure tracking with the bound book. Ranks 1 to 3 show a front animation in
 * loadingAnimation, ranks 4 to 8 show a static icon in tagImage, and other ranks show neither; the
 * cover, name, category and popularity are filled alongside.
 */
package com.torbedor.valrovel.book.store.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import common.CommonDrawables
import app.ui.binding.AnimatedBookCardBinding
import app.exposure.ExposeTrack
import res.DrawableRes2
import app.res.RankAnimations
import app.store.widget.BaseChannelBookView
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import image.loadImage

/**
 * 简化排行榜书籍视图
 */
class SimpleRankBookView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseChannelBookView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The root gets full parent width and content height after inflation.
     */
    private val binding = AnimatedBookCardBinding.inflate(LayoutInflater.from(context), this).apply {
        root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * 暴露ViewBinding
     */
    val viewBinding: AnimatedBookCardBinding
        get() = binding

    override fun bindData(data: ChannelBook, hasDivider: Boolean?) {
        val isHeadRank: Boolean = isLockedVipBook(data)
        binding.coverImage.visibility = if (isHeadRank) View.VISIBLE else View.GONE

        // 设置曝光追踪
        ExposeTrack.setUiTrackable(binding.root, data)

        // 填充封面图片
        binding.avatarImage.loadImage(data.cover) {
            placeholder(CommonDrawables.defaultCover)
        }

        // 上方标签：根据排序显示不同的动画或图标
        val isTopRank = data.rankIndex <= 3
        // 显示或隐藏tagImage
        binding.tagImage.visibility = if (isTopRank) View.INVISIBLE else View.VISIBLE
        // 显示或隐藏排名动画
        binding.loadingAnimation.visibility = if (isTopRank) View.VISIBLE else View.INVISIBLE
        // 根据排名显示不同的动画和图标

        when (data.rankIndex) {
            // Visibility of both marker views is already set from rankIndex <= 3; the branches for
            // ranks 1 to 8 only load content, and else overrides both.
            1 -> {
                // 第一名
                binding.loadingAnimation.setAnimation(RankAnimations.rank1FrontAnimation)
            }
            2 -> {
                // 第二名
                binding.loadingAnimation.setAnimation(RankAnimations.rank2FrontAnimation)
            }
            3 -> {
                // 第三名
                binding.loadingAnimation.setAnimation(RankAnimations.rank3FrontAnimation)
            }
            // Ranks 4 to 8 only set the icon, because tagImage was already made VISIBLE above.
            4 -> binding.tagImage.setImageResource(DrawableRes2.rank4Icon)
            5 -> binding.tagImage.setImageResource(DrawableRes2.rank5Icon)
            6 -> binding.tagImage.setImageResource(DrawableRes2.rank6Icon)
            7 -> binding.tagImage.setImageResource(DrawableRes2.rank7Icon)
            8 -> binding.tagImage.setImageResource(DrawableRes2.rank8Icon)
            else -> {
                // Reached for rank 9 and above, and also for 0 or negative ranks, which the <= 3
                // test had treated as top ranks; both marker views end up INVISIBLE.
                binding.tagImage.visibility = View.INVISIBLE
                binding.loadingAnimation.visibility = View.INVISIBLE
            }
        }

        // 填充中间信息区
        // 书名
        binding.subtitleText.text = data.name
        // 分类信息
        binding.countText.text = data.categoryName
        // 人气值
        binding.titleText.text = data.popularCount
    }
}
