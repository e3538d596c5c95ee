/*
 * Supplies a head block for the reader's opening page through two steps. First, onLoadPageAdItem
 * reserves space: it measures the book title in a temporary bold 21sp TextView and returns a
 * JNIAdItem whose rect height holds that text plus padding. Later, onDrawPageAdItem inflates a
 * two-line layout at that reserved height and adds it to the page view: the publisher and tags go
 * on one line and the title on the other. Both steps resolve the title the same way, using the
 * parentViewmodel lookup by fileType and falling back to bookItem.name. The remaining callbacks do
 * nothing.
 */
package app.reader.page

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.dimen.dpToPx
import app.reader.callback.AdDrawListener
import app.reader.callback.PageAdLoader
import app.braneto.ShortReadFragment
import app.ui.binding2.ReaderTextPairBinding
import bn.ColorRes2
import com.torbedor.iReader.JNI.controler.PageView
import com.torbedor.iReader.JNI.ui.JNIAdItem
import com.torbedor.iReader.JNI.ui.JNIAdItemCallback

class PageHeadAdHandler(val fragment: ShortReadFragment) : PageAdLoader, JNIAdItemCallback, AdDrawListener {

    /**
     * Joins items in list order and stops at the first one that would overflow the width minus
     * horizontal padding, so a shorter item later in the list is dropped too. For example, with
     * 100 available, items of 40 and 50 and a separator of 10, the total is 40 + 10 + 50 = 100, so
     * both fit.
     */
    fun displayItemsWithinWidth(
        textView: TextView,
        itemList: List<String>,
        separator: String = " | ",
        width: Int = textView.width // 默认 TextView 的宽度
    ): String {
        // Only this empty case writes to the TextView; the normal path just returns the text for
        // the caller to set.
        if (itemList.isEmpty()) {
            textView.text = ""
            return ""
        }

        val paint = textView.paint
        val availableWidth = width - textView.paddingLeft - textView.paddingRight
        var currentWidth = 0f
        val displayedItems = StringBuilder()

        // 遍历 itemList，判断添加元素后加上分隔符是否还能显示
        for (item in itemList) {
            // 计算 item 和分隔符的宽度
            val itemWidth = paint.measureText(item)
            // A separator is charged only before the second and later items, never before the
            // first.
            val separatorWidth = if (displayedItems.isNotEmpty()) paint.measureText(separator) else 0f

            // 检查是否能在当前行显示下一个 item 和分隔符
            if (currentWidth + itemWidth + separatorWidth <= availableWidth) {
                if (displayedItems.isNotEmpty()) {
                    displayedItems.append(separator)
                    currentWidth += separatorWidth
                }
                displayedItems.append(item)
                currentWidth += itemWidth
            } else {
                break // 如果当前宽度超过 TextView 的可用宽度，停止添加
            }
        }
        return displayedItems.toString()
    }

    @SuppressLint("SetTextI18n")
    override fun onDrawPageAdItem(view: PageView?, item: JNIAdItem?) {
        // Only the page-head item type is drawn here; every other type leaves the page untouched.
        if (item?.adType == JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_PAGE_HEAD.value) {
            val bookItem = fragment.mBook?.bookItem ?: return
            val translationBinding = ReaderTextPairBinding.inflate(LayoutInflater.from(fragment.context), view, false)
            val position = fragment.parentViewmodel?.findBookName(bookItem.fileType.toString())
            // A null or empty lookup result falls back to the book's own name, the same rule used
            // when the height was measured.
            val bookName = if(TextUtils.isEmpty(position)) fragment.mBook?.bookItem?.name ?: "" else position
            translationBinding.secondLine.text = bookName
            // Uses the height that onLoadPageAdItem reserved, so the drawn block fills exactly the
            // space the layout left for it.
            translationBinding.root.layoutParams.height = item.adRect.height().toInt()
            val tags = fragment.parentViewmodel?.findBookTags(bookItem.fileType.toString())
            val txtWidth = (view?.width?:0) - 40.dpToPx()
            // The publisher and its two trailing spaces are measured first, so the tags only get
            // the width that remains on the line.
            val publisherTxtWidth = translationBinding.firstLine.paint.measureText(bookItem.publisher +"  ")
            translationBinding.firstLine.text = bookItem.publisher +"  " + displayItemsWithinWidth(translationBinding.firstLine, tags?: emptyList(), " | ", txtWidth.toInt() - publisherTxtWidth.toInt())
            if (fragment.viewModel?.isNightMode() == true) {
                translationBinding.secondLine.setTextColor(Color.parseColor("#FFA5A5A5"))
                translationBinding.firstLine.setTextColor(Color.parseColor("#59A5A5A5"))
            } else {
                translationBinding.secondLine.setTextColor(Color.BLACK)
                translationBinding.firstLine.setTextColor(translationBinding.root.context.getColor(ColorRes2.authorTagText))
            }
            view?.addView(translationBinding.root)
        }
    }



    override fun onLoadPagePatchAdItem(
        curPageIndex: Int,
        curChapterId: Int,
        nCurParaIndex: Int,
        nCurOffset: Int,
        isLayout: Boolean,
        isAnimation: Boolean
    ): Array<JNIAdItem?>? {
        return null
    }

    override fun onLoadPageAdItem(
        pageIndex: Int,
        chapterId: Int,
        nCurParaIndex: Int,
        nCurOffset: Int,
        pageRect: RectF,
        layoutRect: RectF,
        adType: Int,
        isFirst: Boolean
    ): JNIAdItem? {
        // A head item is built only for chapter 0, paragraph 0 of the head type when a book is
        // loaded; any other request gets null.
        if(JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_PAGE_HEAD.value == adType
            && 0 == chapterId
            && 0 == nCurParaIndex
            && fragment.mBook?.bookItem!= null
        ) {
            val textView = TextView(fragment.context)
            val bookName = fragment.parentViewmodel?.findBookName(fragment.mBook?.bookItem?.fileType.toString())
               val displayName = if(TextUtils.isEmpty(bookName))   fragment.mBook?.bookItem?.name ?: "" else bookName
            textView.text = displayName
            textView.textSize = 21.0f
            textView.setTypeface(textView.typeface, Typeface.BOLD)
            textView.paint.isFakeBoldText = true
            textView.setLineSpacing(3.dpToPx(), 1f)
            // An exact width of the page minus 40dp lets the title wrap, and an unspecified height
            // lets measuredHeight grow with the number of lines.
            textView.measure(
                View.MeasureSpec.makeMeasureSpec(pageRect.width().toInt() - 40.dpToPx().toInt(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val measuredHeight = textView.measuredHeight
            val item = JNIAdItem()
            item.adType = adType
            item.adId = 1006
            item.adForbidSelfPage = false
            // Only the bottom carries a value: the title height plus 56dp of padding (40dp +
            // 16dp). For example, at density 3, a 200px title gives 200 + 120 + 48 = 368px.
            item.adRect = RectF(0f, 0f, 0f, (measuredHeight +  40.dpToPx() + 16.dpToPx()).toFloat())
            return item
        }
        return null
    }

    override fun activeAdImageRect(rect: RectF?) {

    }

    override fun onShow(item: JNIAdItem?) {

    }

    override fun onHide(item: JNIAdItem?) {

    }

    override fun onDestory(item: JNIAdItem?) {

    }

    override fun onManageDetailPage() {

    }
}
