/*
 * Binds viewed-book entries into rows with cover, title, author, last-read date and shelf state,
 * and forwards row, add-to-shelf and delete taps to three constructor callbacks. It extends the
 * exposure-tracking base adapter, so each bind first hands the holder and item to ExposeTrack.
 * Every callback receives the holder's expose view as its source view rather than the view that
 * was tapped.
 */
package app.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.account2.BackgroundResources
import app.binding.TagView
import app.common.view.withDebounceClick
import app.device.ToastUtil
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.util.DateFormatter
import bn.DrawableRes2
import bn.StringRes2
import com.torbedor.valrovel.account.impl.model.IBookItemUI
import image.loadImage

class ViewedBookAdapter(
    private val clickDeleteViewed: (sourceView: View, bookItem: IBookItemUI) -> Unit,
    private val clickAddBookShelf: (sourceView: View, bookItem: IBookItemUI) -> Unit,
    private val clickToRalvoLia: (sourceView: View, bookItem: IBookItemUI) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit,
) :
    BaseExposeAdapter<IBookItemUI, ViewedBookAdapter.ViewedBookHolder>() {

    override fun onBindViewHolder(holder: ViewedBookHolder, iBookItemUI: IBookItemUI) {
        // This runs before any view is filled, tying the holder to this item for exposure
        // tracking; viewExposedListener comes from the constructor for the base adapter.
        ExposeTrack.setUiTrackable(holder, iBookItemUI)
        val bookItem = iBookItemUI.iBookItem
        // iBookItem may be null; then the cover gets a null URL and the title and author texts
        // become empty, while the placeholder drawable is set in the loadImage options block.
        holder.viewBinder.bookCover.loadImage(bookItem?.coverUrl) {
            placeholder(DrawableRes2.book_cover_placeholder)
        }
        holder.viewBinder.tvBookName.text = bookItem?.name
        holder.viewBinder.tvAuthor.text = bookItem?.author
        val context = holder.viewBinder.root.context
        val timeFormat = context.getString(StringRes2.settings_viewed_time)
        // lastReadTimeStr is null when there is no item or no lastReadTime; otherwise it is
        // DateFormatter's short date, filled into the localized settings_viewed_time format.
        val lastReadTimeStr = bookItem?.lastReadTime?.let { DateFormatter.getDateShortStr(it) }
        holder.viewBinder.tvViewedTime.text = String.format(timeFormat, lastReadTimeStr)

        // A null item counts as not on the shelf, so it gets the add icon.
        if (bookItem?.inShelf == true) {
            holder.viewBinder.addBookShelf.setImageResource(BackgroundResources.ic_book_in_shelf)
        } else {
            holder.viewBinder.addBookShelf.setImageResource(BackgroundResources.ic_book_add_shelf)
        }

        holder.viewBinder.root.withDebounceClick {
            clickToRalvoLia(holder.exposeView, iBookItemUI)
        }

        holder.viewBinder.addBookShelf.withDebounceClick {
            // Read the item again at click time
            val currentBookItem = iBookItemUI.iBookItem
            // The icon chosen at bind time can be stale, so inShelf is checked again here: a book
            // already on the shelf, or a missing item, makes the tap do nothing. The success toast
            // is shown right after the callback returns, without waiting on any result from it.
            if (currentBookItem != null && !currentBookItem.inShelf) {
                clickAddBookShelf(holder.exposeView, iBookItemUI)
                ToastUtil.showShort(holder.viewBinder.addBookShelf.context.getString(StringRes2.add_bookshelf_success))
            }
        }

        holder.viewBinder.deleteBook.withDebounceClick {
            // Delete taps are forwarded with no state check, unlike the shelf button.
            clickDeleteViewed(holder.exposeView, iBookItemUI)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewedBookHolder {
        val binding = TagView.inflate(inflater, parent, false)
        return ViewedBookHolder(binding)
    }

    class ViewedBookHolder(val viewBinder: TagView) :
        ExposeViewHolder(viewBinder.root)

}
