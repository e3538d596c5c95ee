/*
 * Base for list rows that host a nested RecyclerView with its own exposure tracking.
 * onCreateViewHolder runs its hooks in a fixed order: inflate the frame, onViewBindingCreated
 * (which attaches an ExposeHelper to the inner list), onCreateAdapter, onAdapterCreated, then
 * onCreateLayoutManager. ListViewHolder then sets the layout manager and adapter on the list. When
 * the outer row is exposed, onExposeViewHolder marks the inner list's expose area dirty and
 * re-runs the inner check, so items inside the nested list are checked with the same PageResume.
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
import app.ui.binding.ListFrameBinding
import com.drakeet.multitype.MultiTypeAdapter
import kotlinx.coroutines.sync.Mutex

abstract class BaseExposeListDelegate<T>: BaseExposeAdapter<T, BaseExposeListDelegate.ListViewHolder>() {

    /**
     * This is shared with subclasses; nothing in this class locks it.
     */
    protected val mutex = Mutex()

    override fun onExposeViewHolder(
        viewHolder: ListViewHolder,
        exposedSource: PageResume
    ) {
        super.onExposeViewHolder(viewHolder, exposedSource)
        // The base exposure for the row itself runs first, then the inner list is rechecked.
        val listLayout = viewHolder.viewBinding.list
        // 标记曝光区域需重新计算，再检查列表内的曝光
        ExposeHelper.getExpose(listLayout).exposeRectIsDirty = true
        // The ?. skips the inner check when getExposeHelper returns null.
        val exposeHelper = ExposeHelper.getExposeHelper(listLayout)
        exposeHelper?.checkExpose(exposedSource)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ListViewHolder {
        val viewBinding = ListFrameBinding.inflate(inflater, parent, false)
        onViewBindingCreated(viewBinding)
        val context = inflater.context
        val adapter = onCreateAdapter(context)
        // This runs before the layout manager is made and before ListViewHolder attaches the
        // adapter, so subclasses can configure the adapter first.
        onAdapterCreated(adapter)
        val layoutManager = onCreateLayoutManager(context)
        return ListViewHolder(viewBinding, adapter, layoutManager)
    }

    /**
     * Overrides that skip super should create their own ExposeHelper for the list, since
     * onExposeViewHolder looks one up for it.
     */
    open fun onViewBindingCreated(viewBinding: ListFrameBinding) {
        // 为列表创建曝光辅助
        ExposeHelper(viewBinding.list)
    }

    abstract fun onAdapterCreated(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>)

    open fun onCreateAdapter(context: Context): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        return MultiTypeAdapter()
    }

    open fun onCreateLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    class ListViewHolder(
        val viewBinding: ListFrameBinding,
        val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        val layoutManager: RecyclerView.LayoutManager
    ) : ExposeViewHolder(viewBinding.root) {
        init {
            viewBinding.list.apply {
                disallowParentInterceptTouchEvent = true
                setLayoutManager(layoutManager)
                setAdapter(adapter)
            }
        }
    }
}
