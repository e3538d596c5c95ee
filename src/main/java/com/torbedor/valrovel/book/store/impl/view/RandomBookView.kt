/*
 * Renders one book card with a cover, a lock marker, a stats line, the name and an optional
 * category subtitle. The cover width is computed so that a given number of cards fits across the
 * screen. Callers set offsetX and marginHor and call measureBookSize, then call bindData and, if
 * wanted, bindCategory for each book.
 */
package com.torbedor.valrovel.book.store.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import app.ui.binding.BookItemBinding
import app.dimen.dpToPx
import app.exposure.ExposeTrack
import image.loadImage
import res.DrawableRes2
import app.device.ScreenUtils
import app.store.widget.BaseChannelBookView

class RandomBookView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseChannelBookView(context, attrs, defStyleAttr, defStyleRes) {
    private val binding: BookItemBinding = BookItemBinding.inflate(LayoutInflater.from(context), this)
    var offsetX = 0
    var marginHor = 12.dpToPx().toInt()

    fun bindCategory(category: String?) {
        // A null or empty category hides the subtitle completely.
        if (category.isNullOrEmpty()) {
            binding.subtitleText.visibility = View.GONE
        } else {
            binding.subtitleText.visibility = View.VISIBLE
            binding.subtitleText.text = category
        }
    }

    override fun bindData(data: ChannelBook, isTop: Boolean?) {

        if (isLockedVipBook(data)) {
            binding.firstImage.visibility = View.VISIBLE
        } else {
            binding.firstImage.visibility = View.GONE
        }
        ExposeTrack.setUiTrackable(binding.root, data)
        binding.avatar.loadImage(data.cover) {
            placeholder(DrawableRes2.bookCoverPlaceholder)
        }
        // A null stats counts as zero viewers, so the views fallback is shown instead.
        if (isTop == true && (data.stats?.viewerCount ?: 0) != 0) {
            binding.group.visibility = View.VISIBLE
            binding.titleText.text = data.stats?.viewerCountStr
            binding.priceText.text = data.name
        } else {
            if (data.views.isNullOrEmpty()) {
                // INVISIBLE rather than GONE keeps the row's space in the layout when there is no
                // views text.
                binding.group.visibility = View.INVISIBLE
            } else {
                binding.group.visibility = View.VISIBLE
            }
            binding.titleText.text = data.views
            binding.priceText.text = data.name
        }
    }

    fun measureBookSize(itemSpanCount: Int) {
        // Subtracts four 12dp paddings, one marginHor gap between each pair of cards, and offsetX
        // from the screen width. At 1080px wide, 3px per dp and span 3: 1080 - 144 - 48 - 36 =
        // 852, so each cover is 284px wide.
        val totalWidth = ScreenUtils.getScreenWidth(context) - 12.dpToPx() * 4 - marginHor * (itemSpanCount - 1) - offsetX
        val itemWidth = totalWidth.toFloat() / itemSpanCount
        val itemSize = itemWidth.toInt()
        binding.avatar.layoutParams.width = itemSize
        // Caps the subtitle at the cover width so that a long category cannot make it wider than
        // the cover.
        binding.subtitleText.maxWidth = itemSize
    }

}
