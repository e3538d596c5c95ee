/*
 * Shows one AuthorBookInfo in the same book-info layout that GenresBookView uses, but it extends
 * ConstraintLayout directly, so it has its own tag-building, tag-creation and score-formatting
 * helpers. bindData loads the cover, hides the view-count icon and the state label, fills in the
 * name, description and score, and rebuilds the tags.
 */
package com.torbedor.valrovel.book.store.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.channel.bookstore.BookTagInfo
import com.torbedor.valrovel.book.store.impl.view.FlowLayout as FlowContainer
import app.store.widget.TagLayout
import app.ui.binding.BookInfoBinding
import app.util.ViewUtils
import com.torbedor.valrovel.book.store.impl.model.AuthorBookInfo
import image.loadImage
import java.math.BigDecimal
import java.math.RoundingMode
import res.StoreDrawables

class NormalBookView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    val viewBinding: BookInfoBinding = BookInfoBinding.inflate(LayoutInflater.from(context), this)

    private fun AuthorBookInfo.fillTags(target: ViewGroup) {
        // Tags are rebuilt only when the binding's tag container is a FlowLayout. For any other
        // container, its current children are left untouched.
        if (target !is FlowContainer) return
        target.removeAllViews()
        buildTagList(this).forEach {
            target.addView(createNormalTag(it.content, ViewUtils.dpToPx(150)))
        }
    }

    fun buildTagList(data: AuthorBookInfo): List<BookTagInfo> {
        val list = arrayListOf<BookTagInfo>()
        // If tags is null, the result is an empty list. Null and blank entries are skipped, and
        // each kept tag gets the fixed value 3.
        data.tags?.forEach { tag ->
            if (!tag.isNullOrBlank())
                list.add(BookTagInfo(tag, 3))
        }
        return list
    }

    /**
     * Width is the maximum tag width handed to TagLayout. It defaults to 100 dp, and fillTags
     * passes 150 dp.
     */
    fun createNormalTag(tag: String, width: Int = ViewUtils.dpToPx(100)): TagLayout {
        return TagLayout(context).apply {
            setTagMaxWith(width)
            setText(tag)
        }
    }

    fun formatScore(score: Double): String {
        // BigDecimal(score) uses the exact binary value of the double. So 8.25, which is exact,
        // rounds half-even to "8.2", and 8.35, which is stored just below that value, gives "8.3".
        // NaN or infinity throws NumberFormatException.
        return BigDecimal(score).setScale(1, RoundingMode.HALF_EVEN).toPlainString()
    }

    fun bindData(data: AuthorBookInfo) {
        viewBinding.coverImage.loadImage(data.cover) {
            placeholder(StoreDrawables.placeholderCover)
        }
        // Both elements are hidden on every bind, and iconLeft and labelOne are never touched
        // here.
        viewBinding.iconRight.visibility = View.INVISIBLE
        viewBinding.labelThree.visibility = View.INVISIBLE
        viewBinding.labelFive.text = data.name
        viewBinding.labelTwo.text = data.descFormat
        viewBinding.labelFour.text = formatScore(data.score)
        data.fillTags(viewBinding.tagLayout)
    }
}
