/*
 * Binds the VIP recommendation row, which shows up to eight books from a VipRecommendBookUI as
 * cover and title pairs. The pairs are sized to fit four across the screen, and tapping either
 * part opens that book's detail page through ReaderService. onBindViewHolder always calls
 * resetItemWidths first: it sets every cover's width and hides all eight slots, then reveals one
 * slot per book in list order. Slot n uses list index n - 1, so the binding's numbered views and
 * the index checks must stay in step.
 */
package app.membership.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.book.ReaderService
import app.common.view.withDebounceClick
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeViewHolder
import app.ui.binding3.VipRecommendItemBinding
import app.device.ScreenUtils
import app.resource.DrawableRes
import app.util.ViewUtils
import app.vip.ui.VipRecommendBookUI
import com.torbedor.valrovel.book.store.api.RecommendBook
import image.loadImage

class VipRecommendAdapter : BaseExposeAdapter<VipRecommendBookUI, VipRecommendAdapter.ViewHolder>() {
    class ViewHolder(val viewBinding: VipRecommendItemBinding) : ExposeViewHolder(viewBinding.root)
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val viewBinding = VipRecommendItemBinding.inflate(inflater, parent, false)
        return ViewHolder(viewBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: VipRecommendBookUI) {
        // The reset must run before the early return, so that a recycled holder whose item has
        // null books shows no covers or titles left over from its previous item.
        resetItemWidths(holder)
        // A null list leaves every slot hidden. An empty list has the same result, since none of
        // the size checks below pass.
        val list = item.books ?: return
        // Each block is guarded by index < size. A list of 3 books fills slots 1 to 3 and leaves 4
        // to 8 hidden, and books past the eighth are never shown.
        if (list.size > 0) {
            holder.viewBinding.sivVipItemRecommendBook1.visibility = View.VISIBLE
            holder.viewBinding.tvVipItemRecommendBookName1.visibility = View.VISIBLE
            // Every slot loads its cover with the same book_cover_placeholder drawable.
            holder.viewBinding.sivVipItemRecommendBook1.loadImage(list[0].imageUrl) {
                placeholder(DrawableRes.book_cover_placeholder)
            }
            holder.viewBinding.tvVipItemRecommendBookName1.text = list[0].title
            // Each lambda captures the book at this index of the list being bound. A tap therefore
            // opens the book shown by this bind, even after the holder is rebound.
            holder.viewBinding.sivVipItemRecommendBook1.withDebounceClick { onCoverClick(list[0], it) }
            holder.viewBinding.tvVipItemRecommendBookName1.withDebounceClick { onTitleClick(list[0], it) }
        }
        if (1 < list.size) {
            holder.viewBinding.sivVipItemRecommendBook2.visibility = View.VISIBLE
            holder.viewBinding.tvVipItemRecommendBookName2.visibility = View.VISIBLE
            holder.viewBinding.sivVipItemRecommendBook2.loadImage(list[1].imageUrl) {
                placeholder(DrawableRes.book_cover_placeholder)
            }
            holder.viewBinding.tvVipItemRecommendBookName2.text = list[1].title
            holder.viewBinding.sivVipItemRecommendBook2.withDebounceClick { onCoverClick(list[1], it) }
            holder.viewBinding.tvVipItemRecommendBookName2.withDebounceClick { onTitleClick(list[1], it) }
        }
        if (2 < list.size) {
            holder.viewBinding.sivVipItemRecommendBook3.visibility = View.VISIBLE
            holder.viewBinding.tvVipItemRecommendBookName3.visibility = View.VISIBLE
            holder.viewBinding.sivVipItemRecommendBook3.loadImage(list[2].imageUrl) {
                placeholder(DrawableRes.book_cover_placeholder)
            }
            holder.viewBinding.tvVipItemRecommendBookName3.text = list[2].title
            holder.viewBinding.sivVipItemRecommendBook3.withDebounceClick { onCoverClick(list[2], it) }
            holder.viewBinding.tvVipItemRecommendBookName3.withDebounceClick { onTitleClick(list[2], it) }
        }
        if (3 < list.size) {
            holder.viewBinding.sivVipItemRecommendBook4.visibility = View.VISIBLE
            holder.viewBinding.tvVipItemRecommendBookName4.visibility = View.VISIBLE
            holder.viewBinding.sivVipItemRecommendBook4.loadImage(list[3].imageUrl) {
                placeholder(DrawableRes.book_cover_placeholder)
            }
            holder.viewBinding.tvVipItemRecommendBookName4.text = list[3].title
            holder.viewBinding.sivVipItemRecommendBook4.withDebounceClick { onCoverClick(list[3], it) }
            holder.viewBinding.tvVipItemRecommendBookName4.withDebounceClick { onTitleClick(list[3], it) }
        }
        // Slots 5 to 8 use the same width as slots 1 to 4, set in resetItemWidths.
        if (4 < list.size) {
            holder.viewBinding.sivVipItemRecommendBook5.visibility = View.VISIBLE
            holder.viewBinding.tvVipItemRecommendBookName5.visibility = View.VISIBLE
            holder.viewBinding.sivVipItemRecommendBook5.loadImage(list[4].imageUrl) {
                placeholder(DrawableRes.book_cover_placeholder)
            }
            holder.viewBinding.tvVipItemRecommendBookName5.text = list[4].title
            holder.viewBinding.sivVipItemRecommendBook5.withDebounceClick { onCoverClick(list[4], it) }
            holder.viewBinding.tvVipItemRecommendBookName5.withDebounceClick { onTitleClick(list[4], it) }
        }
        if (5 < list.size) {
            holder.viewBinding.sivVipItemRecommendBook6.visibility = View.VISIBLE
            holder.viewBinding.tvVipItemRecommendBookName6.visibility = View.VISIBLE
            holder.viewBinding.sivVipItemRecommendBook6.loadImage(list[5].imageUrl) {
                placeholder(DrawableRes.book_cover_placeholder)
            }
            holder.viewBinding.tvVipItemRecommendBookName6.text = list[5].title
            holder.viewBinding.sivVipItemRecommendBook6.withDebounceClick { onCoverClick(list[5], it) }
            holder.viewBinding.tvVipItemRecommendBookName6.withDebounceClick { onTitleClick(list[5], it) }
        }
        if (6 < list.size) {
            holder.viewBinding.sivVipItemRecommendBook7.visibility = View.VISIBLE
            holder.viewBinding.tvVipItemRecommendBookName7.visibility = View.VISIBLE
            holder.viewBinding.sivVipItemRecommendBook7.loadImage(list[6].imageUrl) {
                placeholder(DrawableRes.book_cover_placeholder)
            }
            holder.viewBinding.tvVipItemRecommendBookName7.text = list[6].title
            holder.viewBinding.sivVipItemRecommendBook7.withDebounceClick { onCoverClick(list[6], it) }
            holder.viewBinding.tvVipItemRecommendBookName7.withDebounceClick { onTitleClick(list[6], it) }
        }
        if (7 < list.size) {
            holder.viewBinding.sivVipItemRecommendBook8.visibility = View.VISIBLE
            holder.viewBinding.tvVipItemRecommendBookName8.visibility = View.VISIBLE
            holder.viewBinding.sivVipItemRecommendBook8.loadImage(list[7].imageUrl) {
                placeholder(DrawableRes.book_cover_placeholder)
            }
            holder.viewBinding.tvVipItemRecommendBookName8.text = list[7].title
            holder.viewBinding.sivVipItemRecommendBook8.withDebounceClick { onCoverClick(list[7], it) }
            // The last slot reads list[7], so an eighth book is the most this row can show.
            holder.viewBinding.tvVipItemRecommendBookName8.withDebounceClick { onTitleClick(list[7], it) }
        }
    }

    /**
     * When ReaderService.insOrNull() returns null, the tap does nothing. The book id is converted
     * to Int before gotoBookDetail is called with the "subscription_center" source tag.
     */
    private fun onCoverClick(book: RecommendBook, v: View) {
        ReaderService.insOrNull()?.gotoBookDetail(book.bookId.toInt(), "subscription_center")
    }

    /**
     * Makes the same call as onCoverClick. Changing only one of the two handlers makes cover and
     * title taps lead to different places.
     */
    private fun onTitleClick(book: RecommendBook, v: View) {
        ReaderService.insOrNull()?.gotoBookDetail(book.bookId.toInt(), "subscription_center")
    }

    /**
     * Only the cover views receive a computed width; the titles keep the widths from the layout.
     * Every cover and title is then set to GONE, which lets onBindViewHolder only ever set views
     * to VISIBLE.
     */
    private fun resetItemWidths(holder: ViewHolder) {
        // 计算每个书籍项的宽度
        // 1. 屏幕宽度
        // 2. 最外层容器的 paddingHorizontal = 16dp
        // 3. Item 之间的间距
        // 4. 计算1个 Item 的宽度

        val screenWidth = ScreenUtils.getScreenWidth(holder.itemView.context)
        // The width fits four covers: screen width minus four times 16dp, minus three 12dp gaps,
        // divided by 4. If dpToPx gives 48 and 36 on a 1080px screen, contentWidth is 1080 - 192 =
        // 888 and itemWidth is (888 - 108) / 4 = 195.
        val paddingHorizontal = ViewUtils.dpToPx(16)
        val contentWidth = screenWidth - paddingHorizontal * 4
        val itemSpace = ViewUtils.dpToPx(12)
        val itemWidth = (contentWidth - itemSpace * 3) / 4F
        val itemWidthInt = itemWidth.toInt()
        // Only the base layoutParams.width field is written here, so no cast to a specific
        // LayoutParams type is needed.
        holder.viewBinding.sivVipItemRecommendBook1.layoutParams.width = itemWidthInt
        holder.viewBinding.sivVipItemRecommendBook2.layoutParams.width = itemWidthInt
        holder.viewBinding.sivVipItemRecommendBook3.layoutParams.width = itemWidthInt
        holder.viewBinding.sivVipItemRecommendBook4.layoutParams.width = itemWidthInt
        holder.viewBinding.sivVipItemRecommendBook5.layoutParams.width = itemWidthInt
        holder.viewBinding.sivVipItemRecommendBook6.layoutParams.width = itemWidthInt
        holder.viewBinding.sivVipItemRecommendBook7.layoutParams.width = itemWidthInt
        holder.viewBinding.sivVipItemRecommendBook8.layoutParams.width = itemWidthInt

        holder.viewBinding.sivVipItemRecommendBook1.visibility = View.GONE
        holder.viewBinding.sivVipItemRecommendBook2.visibility = View.GONE
        holder.viewBinding.sivVipItemRecommendBook3.visibility = View.GONE
        holder.viewBinding.sivVipItemRecommendBook4.visibility = View.GONE
        holder.viewBinding.sivVipItemRecommendBook5.visibility = View.GONE
        holder.viewBinding.sivVipItemRecommendBook6.visibility = View.GONE
        holder.viewBinding.sivVipItemRecommendBook7.visibility = View.GONE
        holder.viewBinding.sivVipItemRecommendBook8.visibility = View.GONE

        // Titles are hidden together with their covers, so a slot never shows a title without its
        // cover.
        holder.viewBinding.tvVipItemRecommendBookName1.visibility = View.GONE
        holder.viewBinding.tvVipItemRecommendBookName2.visibility = View.GONE
        holder.viewBinding.tvVipItemRecommendBookName3.visibility = View.GONE
        holder.viewBinding.tvVipItemRecommendBookName4.visibility = View.GONE
        holder.viewBinding.tvVipItemRecommendBookName5.visibility = View.GONE
        holder.viewBinding.tvVipItemRecommendBookName6.visibility = View.GONE
        holder.viewBinding.tvVipItemRecommendBookName7.visibility = View.GONE
        holder.viewBinding.tvVipItemRecommendBookName8.visibility = View.GONE
    }
}
