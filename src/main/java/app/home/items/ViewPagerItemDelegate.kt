/*
 * Base for list rows that host a looping pager. onCreateViewHolder inflates the pager layout, lets
 * onViewBindingCreated attach an ExposeHelper to the pager's inner RecyclerView, builds the
 * LoopBannerAdapter through an overridable factory, and passes it to the subclass's
 * onAdapterCreated. The holder attaches the adapter only after that call, so subclasses register
 * their item delegates first. When the outer row is exposed, the inner list is marked dirty and
 * checked so the pages inside report their own exposure.
 */
package app.home.items

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.banner.LoopBannerAdapter
import bannerbinding.PagerLayoutBinding
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeHelper
import app.exposure.ExposeViewHolder
import app.exposure.PageResume

abstract class ViewPagerItemDelegate<T : Any> :
    BaseExposeAdapter<T, ViewPagerItemDelegate.ViewPagerViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewPagerViewHolder {
        val viewBinding = PagerLayoutBinding.inflate(inflater, parent, false)
        onViewBindingCreated(viewBinding)

        val adapter = onCreateAdapter(inflater.context)
        onAdapterCreated(adapter)
        return ViewPagerViewHolder(viewBinding, adapter)
    }

    open fun onViewBindingCreated(viewBinding: PagerLayoutBinding) {
        // The pager's first child is taken as the RecyclerView that holds the pages.
        val recyclerView = viewBinding.pager.viewPager?.getChildAt(0) as RecyclerView
        // The instance is not kept here. onExposeViewHolder later looks it up from the same
        // RecyclerView.
        ExposeHelper(recyclerView)
    }

    abstract fun onAdapterCreated(adapter: LoopBannerAdapter)

    open fun onCreateAdapter(context: Context): LoopBannerAdapter {
        return LoopBannerAdapter()
    }

    override fun onExposeViewHolder(viewHolder: ViewPagerViewHolder, exposedSource: PageResume) {
        super.onExposeViewHolder(viewHolder, exposedSource)
        // 内层 RecyclerView 需要单独触发曝光检查
        val recyclerView = viewHolder.viewBinding.pager.viewPager?.getChildAt(0) as RecyclerView
        // The safe call below skips the inner check when no helper is found for this RecyclerView.
        ExposeHelper.getExpose(recyclerView).exposeRectIsDirty = true
        val helper = ExposeHelper.getExposeHelper(recyclerView)
        helper?.checkExpose(exposedSource)
    }

    class ViewPagerViewHolder(val viewBinding: PagerLayoutBinding, val adapter: LoopBannerAdapter) :
        ExposeViewHolder(viewBinding.root) {
        init {
            // Runs after onAdapterCreated, so the delegates are already registered when the pager
            // receives the adapter.
            viewBinding.pager.setAdapter(adapter)
        }
    }
}
