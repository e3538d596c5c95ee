/*
 * Fills an inflated container with styled, clickable text chips, one per tag. Colors and sizes are
 * read from resources once at construction. Each createTagView call clears the container before
 * adding new chips, so repeated calls replace the chips rather than append to them.
 */
package com.torbedor.eva.readUI.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.view.withDebounceClick
import app.reader.nav.DrawableRes2
import databinding.ScrollSingleLayoutBinding
import resources.ColorRes2
import resources.DimenRes

class ScrollSingleLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: ScrollSingleLayoutBinding = ScrollSingleLayoutBinding.inflate(LayoutInflater.from(context), this)
    private val tagTextColor = context.resources.getColor(ColorRes2.tagText)
    /**
     * This is the same dimension as tagMargin, so the inner horizontal padding equals the margin
     * on each side.
     */
    private val paddingHorizontal = context.resources.getDimensionPixelSize(DimenRes.tagSpacing)
    private val paddingVertical = context.resources.getDimensionPixelSize(DimenRes.tagPaddingVertical)
    private val tagMargin = context.resources.getDimensionPixelSize(DimenRes.tagSpacing)

    fun createTagView(tags: List<String>, click: (String) -> Unit) {
        binding.tagContainer.removeAllViews()

        tags.forEach { tag ->
            if (tag.isEmpty()) return@forEach

            val tagView = TextView(context)
            tagView.text = tag
            tagView.gravity = Gravity.CENTER
            tagView.includeFontPadding = true
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            tagView.setTextColor(tagTextColor)
            tagView.setBackgroundResource(DrawableRes2.tagBackground)
            tagView.setPadding(
                    paddingHorizontal, paddingVertical,
                    paddingHorizontal, paddingVertical
            )

            fun invokeClick(tag: String, v: View) = click(tag)

            // Each chip captures its own tag, and the listener set through withDebounceClick
            // passes that tag to click.
            tagView.withDebounceClick { invokeClick(tag, it) }

            tagView.layoutParams = LinearLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The margin sits on both sides, so neighbouring chips end up two tagMargin apart.
                setMargins(tagMargin, 0, tagMargin, 0)
            }

            binding.tagContainer.addView(tagView)
        }
    }
}
