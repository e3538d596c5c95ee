/*
 * Renders a group's tags as TextViews in a flow layout, giving each one a gradient ring background
 * chosen by its position. Views are created without data; onBindFlowItemView later fills the text,
 * marks each tag for exposure tracking and attaches a debounced click that reports the view, the
 * tag and the whole group. Indexes past the tag list produce hidden views.
 */
package store.ui

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import callback.TriConsumer
import app.common.view.withDebounceClick
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionTagGroupUI as ChannelRegionTagGroupItem
import com.torbedor.valrovel.book.store.impl.model.TagInfo
import app.device.AppContext
import app.ui.drawable.GradientRingDrawable
import app.exposure.ExposeTrack
import app.exposure.PageResume
import res.ColorRes2
import res.DimenRes

class TagFlowAdapter(
    val onTagClickListener: TriConsumer<View, TagInfo, ChannelRegionTagGroupItem, Unit>,
    viewExposedListener: ((exposeView: View, resume: PageResume) -> Unit),
) :
    FlowAdapter<ChannelRegionTagGroupItem>() {

    override val viewExposedListener = viewExposedListener

    companion object {
        // tag backgrounds cycle through this many gradients
        private const val COLOR_COUNT = 5

        /**
         * The ring uses the two gradient colours, a shared stroke colour and an offset dimension.
         * It returns null when no application context is available, and the tag is then left
         * without a background.
         */
        private fun createGradientDrawable(@ColorRes startColor: Int, @ColorRes endColor: Int): GradientRingDrawable? {
            val context = AppContext.context ?: return null
            val offset = context.resources.getDimensionPixelOffset(DimenRes.offset)
            val backgroundDrawable = GradientRingDrawable(
                context.getColor(startColor),
                context.getColor(endColor),
                context.getColor(ColorRes2.strokeColor),
                offset,
            )
            backgroundDrawable.setStrokeWidth(context.resources.getDimension(DimenRes.strokeWidth))
            return backgroundDrawable
        }

        private fun createTagBackground(index: Int): GradientRingDrawable? {
            // The end colour cycles by index modulo 5 while the start colour is shared. For
            // example, index 7 gives 2, which selects tagEndColor2. The else branch is reached
            // only for negative indexes, such as -1 % 5 = -1. A new drawable is built on every
            // bind.
            return when (index % COLOR_COUNT) {
                0 -> createGradientDrawable(ColorRes2.tagStartColor, ColorRes2.tagEndColor0)

                1 -> createGradientDrawable(ColorRes2.tagStartColor, ColorRes2.tagEndColor1)

                2 -> createGradientDrawable(ColorRes2.tagStartColor, ColorRes2.tagEndColor2)

                3 -> createGradientDrawable(ColorRes2.tagStartColor, ColorRes2.tagEndColor3)

                4 -> createGradientDrawable(ColorRes2.tagStartColor, ColorRes2.tagEndColor4)

                else -> createGradientDrawable(ColorRes2.tagStartColor, ColorRes2.tagEndColor4)
            }
        }

    }

    override fun onCreateFlowItemView(holder: FlowViewHolder): View {
        val context = holder.viewBinding.root.context
        val textView = TextView(context)
        val horizontalPadding = context.resources.getDimensionPixelSize(DimenRes.paddingHorizontal)
        val verticalPadding = context.resources.getDimensionPixelSize(DimenRes.paddingVertical)
        // getDimension already returns pixels, so the unit is given as PX to prevent the size from
        // being scaled a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(DimenRes.textSize))
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        textView.setTextColor(
            context.getColor(ColorRes2.tagTextColor)
        )
        return textView
    }

    /**
     * A null tag list counts as zero tags.
     */
    override fun getFlowItemCount(item: ChannelRegionTagGroupItem) = item.data.tagList?.size ?: 0


    override fun onBindFlowItemView(view: View, index: Int, item: ChannelRegionTagGroupItem) {
        // getOrNull turns an index past the list into null, and the view is then collapsed with
        // GONE instead of throwing.
        val tag = item.data.tagList?.getOrNull(index)
        if (tag == null) {
            view.visibility = View.GONE
            return
        } else {
            view.visibility = View.VISIBLE
            ExposeTrack.setUiTrackable(view, tag)
            view.setBackgroundDrawable(createTagBackground(index))
            (view as TextView).text = tag.name
            view.withDebounceClick {
                onTagClickListener.invoke(view, tag, item)
            }
            return
        }
    }

    override fun onBindViewHolder(holder: FlowViewHolder, item: ChannelRegionTagGroupItem) {
        // The holder is marked with the group data before the base binding runs.
        ExposeTrack.setUiTrackable(holder, item.data)
        super.onBindViewHolder(holder, item)
    }
}
