/*
 * Shows a section header for each ChannelRankDataUI: the section name in bold and a more control
 * whose label is item.data.moreTitle. The section data is tagged on the holder for exposure
 * tracking. Only a tap on the more control, not on the whole row, passes the holder's expose view
 * and the item to onMoreClickListener.
 */
package store.ui

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.view.withDebounceClick
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.ui.binding.SectionMoreBinding
import com.torbedor.valrovel.book.store.impl.model.ChannelRankDataUI

internal class SectionMoreAdapter(
    private val onMoreClickListener: (View, ChannelRankDataUI) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit
) :
    BaseExposeAdapter<ChannelRankDataUI, SectionMoreAdapter.SectionMoreHolder>() {

    override fun onBindViewHolder(holder: SectionMoreHolder, item: ChannelRankDataUI) {
        ExposeTrack.setUiTrackable(holder, item.data)
        val viewBinding = holder.viewBinding
        viewBinding.sectionText.text = item.data.name
        // With a null typeface and BOLD, TextView uses the default typeface in its bold style.
        viewBinding.sectionText.setTypeface(null, Typeface.BOLD)
        viewBinding.sectionMore.updateMore(item.data.moreTitle)
        viewBinding.sectionMore.withDebounceClick {
            onMoreClickListener.invoke(holder.exposeView, item)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SectionMoreHolder {
        return SectionMoreHolder(SectionMoreBinding.inflate(inflater, parent, false))
    }

    internal class SectionMoreHolder(val viewBinding: SectionMoreBinding) :
        ExposeViewHolder(viewBinding.root)
}
