/*
 * Abstract ConstraintLayout base for book cards: each subclass fills itself from a
 * DetailRecBookInfo in bindData, using the protected helpers shared here. The three tag factories
 * each build a new tag view of a different type on this card's context, cap its width and set its
 * text, but never add it to the layout. formatScore keeps one decimal with ties going to the even
 * digit, so 4.25 gives "4.2".
 */
package com.torbedor.eva.readUI.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.dpToPx
import com.torbedor.eva.readUI.ui.detail.DetailRecBookInfo
import detail.BookTagInfo
import java.math.BigDecimal
import java.math.RoundingMode

abstract class BookCardBaseView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    abstract fun bindData(data: DetailRecBookInfo)

    /**
     * 创建金色标签
     */
    protected fun createGoldenTag(tag: String, maxWidth: Int = dpToPx(100)): TagLabelView =
        TagLabelView(context).apply {
            // The default cap is 100 dp converted to pixels by dpToPx.
            setTagMaxWith(maxWidth)
            setText(tag)
        }

    /**
     * 创建 icon 标签
     */
    protected fun createIconTag(tag: String, maxWidth: Int = dpToPx(100)): TagLabelSecondaryView =
        TagLabelSecondaryView(context).apply {
            setTagMaxWith(maxWidth)
            setText(tag)
        }

    /**
     * 创建普通标签
     */
    protected fun createNormalTag(tag: String, maxWidth: Int = dpToPx(100)): TagLabelCompactView =
        TagLabelCompactView(context).apply {
            setTagMaxWith(maxWidth)
            setText(tag)
        }

    /**
     * 格式化评分，保留1位小数
     */
    protected fun formatScore(score: Double): String =
        BigDecimal(score).setScale(1, RoundingMode.HALF_EVEN).toPlainString()

    /**
     * A null tags list gives an empty list, and null or blank strings are skipped. Each kept
     * string becomes a BookTagInfo with the fixed second argument 3, in the source order.
     */
    protected open fun buildTags(data: DetailRecBookInfo): MutableList<BookTagInfo> {
        val tags = mutableListOf<BookTagInfo>()
        data.tags?.forEach { item ->
            if (!item.isNullOrBlank()) {
                tags.add(BookTagInfo(item, 3))
            }
        }
        return tags
    }
}
