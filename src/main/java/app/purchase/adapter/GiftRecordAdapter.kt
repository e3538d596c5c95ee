/*
 * Renders gift and points record rows for an exposure-tracked list, using one record kind fixed at
 * construction. Each bind sets the icon, title and creation date, then hides the amount and
 * balance views before the record kind decides which of them reappear. Expired kinds prefix the
 * trade amount with a minus sign, and every other kind gets a plus sign.
 */
package app.purchase.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.device.DateUtils
import app.points.RechargeHistoryItem
import app.ui.binding3.PayDetailBinding
import bn.DrawableRes2
import bn.StringRes2
import com.torbedor.valrovel.wallet.impl.model.RecordBean
import image.loadImage

class GiftRecordAdapter(
    type: RecordBean,
    val clickEventTrack: (View, String) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit
) : BaseExposeAdapter<RechargeHistoryItem, GiftRecordAdapter.GiftRecordViewHolder>() {
    /**
     * Nothing here reassigns this, so every row takes the same branch below.
     */
    private var recordType = type

    class GiftRecordViewHolder(val viewBinder: PayDetailBinding) :
        ExposeViewHolder(viewBinder.root)

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: GiftRecordViewHolder,
        item: RechargeHistoryItem
    ) {
        /**
         * Registers this holder and item with exposure tracking, which reports through
         * viewExposedListener.
         */
        ExposeTrack.setUiTrackable(holder, item)
        holder.viewBinder.iconImage.loadImage(item.icon) {
            placeholder(DrawableRes2.iconPlaceholder)
        }
        holder.viewBinder.titleText.text = item.gift_type_name

        holder.viewBinder.subtitleText.text = holder.itemView.context.getString(
            StringRes2.createTimeFormat,
            DateUtils.getYearMonthDay(item.createTime)
        )
        /**
         * These views start hidden on each bind because holders are reused, and a row bound
         * earlier with these views shown would otherwise stay visible.
         */
        holder.viewBinder.amountText.visibility = View.GONE
        holder.viewBinder.balanceText.visibility = View.GONE

        if (recordType == RecordBean.ACQUIRED_BONUS || recordType == RecordBean.ACQUIRED_POINTS) {
            holder.viewBinder.amountText.text = holder.itemView.context.getString(
                StringRes2.acquiredExpireFormat,
                DateUtils.getYearMonthDay(item.expire_time?:0)
            )
            holder.viewBinder.amountText.visibility = View.VISIBLE
        }

        /**
         * This check is separate from the acquired one, so acquired kinds reach the else branch
         * and get a plus sign.
         */
        if (recordType == RecordBean.EXPIRED_BONUS || recordType == RecordBean.EXPIRED_POINTS) {
            holder.viewBinder.amountText.text = holder.itemView.context.getString(
                StringRes2.expiredExpireFormat,
                holder.itemView.context.getString(StringRes2.expiredLabel),
                DateUtils.getYearMonthDay(item.expire_time?:0)
            )
            holder.viewBinder.amountText.visibility = View.VISIBLE
            holder.viewBinder.balanceText.visibility = View.VISIBLE
            // For example, a tradeAmount of 50 reads "-50" for expired kinds and "+50" for all
            // others.
            holder.viewBinder.footerText.text = "-" + item.tradeAmount
        } else {
            holder.viewBinder.footerText.text = "+" + item.tradeAmount
        }

    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): GiftRecordViewHolder {
        return GiftRecordViewHolder(PayDetailBinding.inflate(inflater, parent, false))
    }

}
