/*
 * Provides a horizontal, centred "more" button made of text plus an icon, inflated from
 * ImageTextBinding; callers set both through updateMore.
 */
package com.torbedor.valrovel.book.store.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.ui.binding.ImageTextBinding
import res.DrawableRes2
import app.util.ViewUtils

/**
 * 区域更多按钮视图（图标+文字）
 */
class SectionMoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: ImageTextBinding = ImageTextBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
        // Padding is asymmetric: 8dp left, 2dp right, and 4dp top and bottom.
        setPadding(
            ViewUtils.dpToPx(8),
            ViewUtils.dpToPx(4),
            ViewUtils.dpToPx(2),
            ViewUtils.dpToPx(4)
        )
        gravity = Gravity.CENTER
    }

    /**
     * A null or empty title makes the root INVISIBLE, keeping its space, while the text and icon
     * are still assigned. When no icon is passed, DrawableRes2.defaultMoreIcon is used.
     */
    fun updateMore(title: String?, icon: Int = DrawableRes2.defaultMoreIcon) {
        binding.root.visibility = if (title.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        binding.text.text = title
        binding.image.setImageResource(icon)
    }
}
