/*
 * Shows a titled group of similar books laid out in six fixed slots, and hides the whole row when
 * the item carries no book list. Binding passes the click listener and the list down to the group
 * view. Each exposure pass, on a visible row, reports every slot that is itself visible to
 * viewExposedListener.
 */
package app.bookdetail.section

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.device.AppContext
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.locale.LocalizedStrings
import app.ui.binding2.SimilarBooksBinding
import com.torbedor.eva.readUI.ui.detail.DetailRecBookInfo
import com.torbedor.eva.readUI.ui.detail.SimilarRec
import callback.TriConsumer
import res.StringRes2

class SimilarBooksDelegate(
    private val onBookClickListener: TriConsumer<View, DetailRecBookInfo, String, Unit>,
    override val viewExposedListener: ((View, PageResume) -> Unit),
) : BaseExposeAdapter<SimilarRec, SimilarBooksDelegate.SimilarBooksViewHolder>() {

    /**
     * Only views whose visibility is VISIBLE are passed to viewExposedListener.
     */
    private fun exposeVisibleViews(exposedSource: PageResume,
                                   vararg views: View) {
        views.forEach { view ->
            if (view.visibility == View.VISIBLE) {
                viewExposedListener(view, exposedSource)
            }
        }
    }

    override fun onExposeViewHolder(viewHolder: SimilarBooksViewHolder, exposedSource: PageResume) {
        super.onExposeViewHolder(viewHolder, exposedSource)

        // Checks all six fixed book slots on every exposure pass of a visible row, whatever the
        // number of books bound.
        if (viewHolder.viewBinding.root.visibility != View.VISIBLE) return
        viewHolder.viewBinding.bookGroupView.run {
            exposeVisibleViews(exposedSource,
                book01,
                book02,
                book03,
                book04,
                book05,
                book06
            )
        }
    }

    override fun onBindViewHolder(holder: SimilarBooksViewHolder, item: SimilarRec) {
        // With null recBooks the row is hidden.
        if (item.recBooks != null) {
            ExposeTrack.setUiTrackable(holder.itemView, item)
            holder.viewBinding.root.visibility = View.VISIBLE
            holder.viewBinding.titleView.text = LocalizedStrings.getMultiString(AppContext.getContext(), StringRes2.book_name_detail_guess_you_like)
            holder.viewBinding.bookGroupView.run {
                // The listener is assigned on every bind, before bindData receives the list.
                onBookClickListener = this@SimilarBooksDelegate.onBookClickListener
                bindData(item.recBooks)
            }
        } else {
            // A GONE root also makes onExposeViewHolder return early, so no slot of a hidden row
            // is reported.
            holder.viewBinding.root.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimilarBooksViewHolder {
        val viewBinding = SimilarBooksBinding.inflate(inflater, parent,false)
        return SimilarBooksViewHolder(viewBinding)
    }

    class SimilarBooksViewHolder(val viewBinding: SimilarBooksBinding) : ExposeViewHolder(viewBinding.root)
}
