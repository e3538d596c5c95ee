/*
 * Draws one recommended book inside the author section's inner list, where AuthorRecDelegate
 * registers it for DetailRecBookInfo items. Binding marks the holder trackable, hands the item to
 * the book view, and routes row clicks to onBookClickListener with a fixed source tag.
 */
package app.bookdetail.section

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.view.withDebounceClick
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.ui.binding2.OtherBookBinding
import com.torbedor.eva.readUI.ui.detail.DetailRecBookInfo
import callback.TriConsumer

class OtherWorksDelegate(
    private val onBookClickListener: TriConsumer<View, DetailRecBookInfo, String, Unit>,
    override val viewExposedListener: ((View, PageResume) -> Unit)
) : BaseExposeAdapter<DetailRecBookInfo, OtherWorksDelegate.OtherWorksViewHolder>() {

    override fun onBindViewHolder(holder: OtherWorksViewHolder, item: DetailRecBookInfo) {
        ExposeTrack.setUiTrackable(holder, item)
        holder.viewBinding.otherBookView.run {
            bindData(item)
        }

        holder.viewBinding.root.withDebounceClick {
            // The click handler is replaced on each bind so a recycled row reports its current
            // item. The constant tag marks the click as coming from this list.
            onBookClickListener.invoke(holder.exposeView, item, "detail_page_other_work")
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OtherWorksViewHolder {
        val viewBinding = OtherBookBinding.inflate(inflater, parent, false)
        return OtherWorksViewHolder(viewBinding)
    }

    class OtherWorksViewHolder(val viewBinding: OtherBookBinding) : ExposeViewHolder(viewBinding.root)
}
