/*
 * Provides a fixed-style bottom refresh bar inflated from TextImageBinding; it exposes no method
 * to change its content.
 */
package com.torbedor.valrovel.book.store.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding.TextImageBinding
import res.DrawableRes2
import app.util.ViewUtils

/**
 * 书城底部刷新视图
 */
class StoreBottomRefreshView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = TextImageBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Lays out its children horizontally and centred, with 12dp side padding and 9dp vertical
     * padding, over the bottomRefreshBackground drawable.
     */
    init {
        orientation = HORIZONTAL
        setPadding(
            ViewUtils.dpToPx(12),
            ViewUtils.dpToPx(9),
            ViewUtils.dpToPx(12),
            ViewUtils.dpToPx(9)
        )
        gravity = Gravity.CENTER
        setBackgroundResource(DrawableRes2.bottomRefreshBackground)
    }
}
