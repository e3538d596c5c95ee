/*
 * Renders an author-recommendation section as a nested list of at most two books plus a "see all"
 * footer, built on the DetailSectionDelegate skeleton. The base class creates the inner
 * MultiTypeAdapter, and onAdapterCreated registers OtherWorksDelegate on it so each
 * DetailRecBookInfo row is drawn, clicked and tracked by that delegate. Binding fills the inner
 * adapter, sets the footer text and visibility, and wires the footer click. Exposure passes report
 * the footer only while it is visible.
 */
package app.bookdetail.section

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.view.withDebounceClick
import app.device.AppContext
import app.exposure.ExposeTrack
import app.exposure.PageResume
import app.locale.LocalizedStrings
import app.ui.binding2.ListPanelBinding
import com.torbedor.eva.readUI.ui.detail.AuthorRec
import com.torbedor.eva.readUI.ui.detail.DetailRecBookInfo
import decoration.SpaceItemDecoration
import callback.TriConsumer
import com.drakeet.multitype.MultiTypeAdapter
import res.StringRes2

/**
 * onBookClickListener and viewExposedListener are handed down to the inner rows;
 * onSellAllClickListener fires only from the footer.
 */
class AuthorRecDelegate(
    private val onSellAllClickListener: ((View, AuthorRec) -> Unit),
    private val onBookClickListener: TriConsumer<View, DetailRecBookInfo, String, Unit>,
    override val viewExposedListener: ((View, PageResume) -> Unit),
) : DetailSectionDelegate<AuthorRec>() {

    /**
     * If onCreateAdapter returned another adapter type, the as? cast yields null and no row type
     * is registered.
     */
    override fun onAdapterCreated(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {
        (adapter as? MultiTypeAdapter)?.run {
            register(DetailRecBookInfo::class.java, OtherWorksDelegate(onBookClickListener, viewExposedListener))
        }
    }

    override fun onCreateLayoutManager(context: Context, binding: ListPanelBinding): RecyclerView.LayoutManager {
        // onCreateLayoutManager runs once per created holder, so each new inner list gets exactly
        // one decoration and rebinding adds none.
        binding.listLayout.addItemDecoration(SpaceItemDecoration(12))
        return super.onCreateLayoutManager(context, binding)
    }

    /**
     * Reports each given view only when its visibility is VISIBLE; INVISIBLE and GONE views are
     * skipped.
     */
    private fun exposeVisibleViews(exposedSource: PageResume,
                                   vararg views: View) {
        views.forEach { view ->
            if (view.visibility == View.VISIBLE) {
                viewExposedListener(view, exposedSource)
            }
        }
    }

    /**
     * super first runs the base check over the inner list, then the footer is reported on its own.
     */
    override fun onExposeViewHolder(viewHolder: SectionViewHolder, exposedSource: PageResume) {
        super.onExposeViewHolder(viewHolder, exposedSource)

        viewHolder.viewBinding.footerView.also { textView ->
            exposeVisibleViews(exposedSource, textView)
        }
    }

    override fun onBindViewHolder(holder: SectionViewHolder, item: AuthorRec) {
        item.recBooks?.let { recBooks ->
            holder.viewBinding.root.visibility = View.VISIBLE

            ExposeTrack.run {
                setUiTrackable(holder, item)
                setUiTrackable(holder.viewBinding.footerView, item.seeAllData)
            }

            (holder.adapter as? MultiTypeAdapter)?.run {
                // Caps the inner list at two books: five books show the first two, while one book
                // is shown as is.
                val items = if (recBooks.size > 2) recBooks.take(2) else recBooks
                this.items = items
                // The whole items list is replaced, so a full refresh is used.
                notifyDataSetChanged()
            }

            // item.count is passed as the argument of the multi-form string.
            holder.viewBinding.footerView.text = LocalizedStrings.getMultiString(AppContext.getContext(), StringRes2.str_authors_worl, item.count)

            // Only an explicit false hides the footer; true, or null if the field allows it, keeps
            // it visible.
            if (item.seeAll == false) {
                holder.viewBinding.footerView.visibility = View.GONE
            } else {
                holder.viewBinding.footerView.visibility = View.VISIBLE
            }

            // The handler is set again on each bind, so it captures the current item; it passes
            // holder.exposeView rather than the footer itself.
            holder.viewBinding.footerView.withDebounceClick {
                onSellAllClickListener.invoke(holder.exposeView, item)
            }
        }
    }
}
