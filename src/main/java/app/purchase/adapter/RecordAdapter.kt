/*
 * Binds consumption-history entries into record rows whose look depends on the RecordBean given at
 * construction. For USED_POINTS a row shows the icon image and gift type name; for every other
 * type it shows the book cover and title. Every row also gets a formatted date and an amount
 * chosen by type. Each row's click handler first sends a tracking event. Then, when the entry has
 * a book id, it asks ReaderService to open that book with the source "wallet".
 */
package app.purchase.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.book.ReaderService
import app.common.view.withDebounceClick
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.device.DateUtils
import app.points.ConsumptionHistoryItem
import app.ui.binding3.RecordItemBinding
import com.torbedor.valrovel.wallet.impl.model.RecordBean
import image.loadImage
import res.StringRes2
import callback.ClickTrackFunction

class RecordAdapter(
    private var type: RecordBean,
    val clickEventTrack: ClickTrackFunction<View, String, String, String, Unit>,
    override val viewExposedListener: (View, PageResume) -> Unit
) : BaseExposeAdapter<ConsumptionHistoryItem, RecordAdapter.RecordViewHolder>() {

    class RecordViewHolder(val viewBinder: RecordItemBinding) : ExposeViewHolder(viewBinder.root)

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecordViewHolder {
        return RecordViewHolder(
            RecordItemBinding.inflate(
                inflater,
                parent,
                false
            )
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: RecordViewHolder,
        item: ConsumptionHistoryItem
    ) {
        ExposeTrack.setUiTrackable(holder, item)
        // Exactly one of cover and ivIcon ends up visible, and visibility is set explicitly in
        // both branches because holders are reused across items.
        when (type) {
            RecordBean.USED_POINTS -> {
                holder.viewBinder.ivIcon.loadImage(
                    item.icon,
                    IconPlaceholderLoader
                )
                holder.viewBinder.cover.visibility = View.GONE
                holder.viewBinder.ivIcon.visibility = View.VISIBLE
            }

            else -> {
                holder.viewBinder.cover.loadImage(
                    item.bookImg,
                    CoverPlaceholderLoader
                )
                holder.viewBinder.cover.visibility = View.VISIBLE
                holder.viewBinder.ivIcon.visibility = View.GONE
            }
        }
        holder.viewBinder.titleView.text = if (type == RecordBean.USED_POINTS) {
            item.giftTypeName
        } else {
            item.title
        }
        holder.viewBinder.dateView.text = DateUtils.getYearMonthDay(item.createTime)
        holder.viewBinder.dateView.text =
            holder.itemView.context.getString(
                StringRes2.recordDateFormat,
                DateUtils.getYearMonthDay(item.createTime)
            )
        // Prefixes the type's amount field with a minus sign, e.g. USED_COINS with coinAmount 50
        // shows "-50"; a type not listed here gets an empty string.
        holder.viewBinder.amountView.text = when (type) {
            RecordBean.USED_BONUS -> {
                "-" + item.voucherAmount
            }

            RecordBean.USED_COINS -> {
                "-" + item.coinAmount
            }

            RecordBean.USED_POINTS -> {
                "-" + item.amount
            }

            else -> {
                ""
            }
        }
        // Tracking runs before navigation on each click. It receives the clicked view, the book id
        // as text, the book name or an empty string, and a label.
        holder.viewBinder.root.withDebounceClick {
            clickEventTrack.invoke(
                it, item.bookId.toString(), item.bookName.orEmpty(),
                when (type) {
                    RecordBean.USED_COINS -> "coins_used"
                    RecordBean.USED_BONUS -> "bonus_used"
                    else -> ""
                }
            )
            // Without a book id only the tracking event fires; if ReaderService.insOrNull()
            // returns null, nothing opens either.
            item.bookId?.let {
                ReaderService.insOrNull()?.gotoRalvoLia(
                    it,
                    "wallet",
                    isBraneTo = item.isBraneTo
                )
            }
        }
    }
}
