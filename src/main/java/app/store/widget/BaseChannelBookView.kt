/*
 * Abstract ConstraintLayout base for store views that show one ChannelBook. Subclasses implement
 * bindData and reuse the protected helpers for keyword tags, VIP locking, tag views and score
 * text.
 */
package app.store.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.channel.bookstore.BookTagInfo
import app.common.view.AppInfo
import app.util.ViewUtils
import design.ColorRes2
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import java.math.BigDecimal
import java.math.RoundingMode

abstract class BaseChannelBookView constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    abstract fun bindData(book: ChannelBook, isRandomRecommend: Boolean? = false)

    /**
     * Builds tags in a fixed order and labels each with its source. Recommend keywords get 1.
     * Operation keywords get 2, but only when no recommend keyword survives the blank filter.
     * Regular keywords get 3. For example, recommend [" ", "x"], operation ["y"] and keywords
     * ["z"] give x(1), z(3).
     */
    protected open fun buildKeywordTags(data: ChannelBook): List<BookTagInfo> {
        val keywords: MutableList<BookTagInfo> = mutableListOf()

        data.recommendKeywords?.filter { !it.isNullOrBlank() }?.forEach {
            keywords.add(BookTagInfo(it, 1))
        }

        //空的时候展示运营关键词
        if (keywords.size == 0) {
            data.operationKeywords?.filter { !it.isNullOrBlank() }?.forEach {
                keywords.add(BookTagInfo(it, 2))
            }
        }
        data.keywords?.filter { !it.isNullOrBlank() }?.forEach {
            keywords.add(BookTagInfo(it, 3))
        }

        return keywords
    }

    protected fun isLockedVipBook(book: ChannelBook): Boolean {
        return book.isVipBook && !AppInfo.vipPkg()
    }

    protected fun createTagView(tag: String): TextView {
        return AppCompatTextView(context).apply {
            textSize = 12f
            gravity = Gravity.CENTER_HORIZONTAL
            setTextColor(context.getColor(ColorRes2.tagText))
            text = tag
        }
    }

    /**
     * The default width cap is 100 dp converted to pixels.
     */
    protected fun createNormalTag(tag: String, tagMaxWidth: Int = ViewUtils.dpToPx(100)): TagLayout {
        return TagLayout(context).apply {
            setTagMaxWith(tagMaxWidth)
            setText(tag)
        }
    }

    protected fun formatScore(score: Double): String {
        // BigDecimal(Double) keeps the double's exact binary value, so rounding works on that
        // value. For example, 8.25 is exact and rounds half-even to 8.2, while 8.35 is stored
        // slightly below and gives 8.3.
        return BigDecimal(score).setScale(1, RoundingMode.HALF_EVEN).toPlainString()
    }

}
