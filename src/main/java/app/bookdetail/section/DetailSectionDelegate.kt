/*
 * Supplies a template for detail-page sections whose row is a ListPanelBinding holding its own
 * nested RecyclerView. onCreateViewHolder drives the hooks in a fixed order: binding created,
 * adapter created, adapter configured by the subclass, layout manager created. SectionViewHolder
 * then attaches the manager and adapter to the inner list. On each exposure pass, the inner list's
 * exposure state is marked dirty and checked, so nested items get their own exposure check.
 */
package app.bookdetail.section

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeHelper
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.ui.binding2.ListPanelBinding
import com.drakeet.multitype.MultiTypeAdapter

abstract class DetailSectionDelegate<T> : BaseExposeAdapter<T, DetailSectionDelegate.SectionViewHolder>() {

    /**
     * This is the only abstract hook; subclasses use it to set up the adapter, for example by
     * registering row types.
     */
    abstract fun onAdapterCreated(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>)

    /**
     * The constructed ExposeHelper is not stored here. onExposeViewHolder later looks one up from
     * the list and skips the check when none is returned.
     */
    open fun onViewBindingCreated(viewBinding: ListPanelBinding) {
        viewBinding.listLayout.apply {
            ExposeHelper(this)
        }
    }

    open fun onCreateAdapter(context: Context): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        return MultiTypeAdapter()
    }

    /**
     * LinearLayoutManager(context) lays items out vertically, so subclasses calling super get a
     * vertical list.
     */
    open fun onCreateLayoutManager(context: Context, binding: ListPanelBinding): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SectionViewHolder {
        val viewBinding = ListPanelBinding.inflate(inflater, parent, false)
        onViewBindingCreated(viewBinding)

        val adapter = onCreateAdapter(inflater.context)
        // The adapter must exist before the subclass configures it, and both must exist before the
        // holder attaches them in its init.
        onAdapterCreated(adapter)

        val layoutManger = onCreateLayoutManager(inflater.context, viewBinding)
        return SectionViewHolder(viewBinding, adapter, layoutManger)
    }

    override fun onExposeViewHolder(viewHolder: SectionViewHolder, exposedSource: PageResume) {
        super.onExposeViewHolder(viewHolder, exposedSource)

        viewHolder.viewBinding.listLayout.also { listLayout ->
            ExposeHelper.getExpose(listLayout).exposeRectIsDirty = true
            ExposeHelper.getExposeHelper(listLayout)?.checkExpose(exposedSource)
        }
    }

    class SectionViewHolder(val viewBinding: ListPanelBinding,
                            val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
                            val layoutManager: RecyclerView.LayoutManager) : ExposeViewHolder(viewBinding.root) {
        /**
         * Runs once per holder, so the adapter and layout manager stay bound to this inner list
         * for the holder's whole life.
         */
        init {
            viewBinding.listLayout.apply {
                disallowParentInterceptTouchEvent = true
                setLayoutManager(this@SectionViewHolder.layoutManager)
                setAdapter(this@SectionViewHolder.adapter)
            }
        }
    }
}
