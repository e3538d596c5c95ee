/*
 * Base adapter in which each row holds a nested RecyclerView inflated from StoreListBinding.
 * onCreateViewHolder runs the hooks in a fixed order: binding created, which attaches an
 * ExposeHelper to the inner list, then adapter created and handed to onAdapterCreated, then layout
 * manager created. The holder wires the layout manager and adapter into the inner list once, at
 * construction. When a row is exposed, the inner list's helper is asked to check its own items
 * too, so nested items are tracked along with the row.
 */
package store.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeHelper
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.ui.binding.StoreListBinding
import kotlinx.coroutines.sync.Mutex
import com.drakeet.multitype.MultiTypeAdapter

/**
 * 包含二级列表的Adapter基类
 * 用以统一二级列表的RecyclerView样式设置/Mutex声明
 */
abstract class BaseListAdapter<T> : BaseExposeAdapter<T, BaseListAdapter.BaseListViewHolder>() {
    protected val mutex = Mutex()

    /**
     * Defaults to a MultiTypeAdapter; a new adapter is made for every holder, not shared between
     * rows.
     */
    open fun onCreateAdapter(context: Context): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        return MultiTypeAdapter()
    }

    /**
     * Called once per created holder, before the holder attaches the adapter to the list, so
     * registration done here is in place before the first layout.
     */
    abstract fun onAdapterCreated(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>)

    open fun onCreateLayoutManager(context: Context, binding: StoreListBinding): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    /**
     * An override that skips super attaches no ExposeHelper, so getExposeHelper in
     * onExposeViewHolder may return null and the nested check is skipped.
     */
    open fun onViewBindingCreated(viewBinding: StoreListBinding) {
        ExposeHelper(viewBinding.list)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseListViewHolder {
        val viewBinding = StoreListBinding.inflate(inflater, parent, false)
        onViewBindingCreated(viewBinding)
        val adapter = onCreateAdapter(inflater.context)
        onAdapterCreated(adapter)
        val layoutManager = onCreateLayoutManager(inflater.context, viewBinding)
        return BaseListViewHolder(viewBinding, adapter, layoutManager)
    }

    protected override fun onExposeViewHolder(viewHolder: BaseListViewHolder, exposedSource: PageResume) {
        super.onExposeViewHolder(viewHolder, exposedSource)
        val rankBookList = viewHolder.viewBinding.list
        // The dirty flag is set before checkExpose runs, so that check sees it.
        ExposeHelper.getExpose(rankBookList).exposeRectIsDirty = true
        ExposeHelper.getExposeHelper(rankBookList)?.checkExpose(exposedSource)
    }

    class BaseListViewHolder(
        val viewBinding: StoreListBinding,
        val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        val layoutManager: RecyclerView.LayoutManager
    ) : ExposeViewHolder(viewBinding.root) {

        /**
         * A holder is reused across binds, so its inner list keeps the same adapter and layout
         * manager for its whole life.
         */
        init {
            viewBinding.list.disallowParentInterceptTouchEvent = true
            viewBinding.list.layoutManager = layoutManager
            viewBinding.list.adapter = adapter
        }
    }
}
