/*
 * Abstract base for list delegates that show a looping banner pager with exposure tracking.
 * Creating a holder inflates the layout and lets subclasses hook the binding. It then builds the
 * LoopBannerAdapter and passes it to onAdapterCreated before the holder attaches it to the banner
 * view. The pager's inner RecyclerView gets its own ExposeHelper, so pages inside the banner are
 * tracked separately from the outer list.
 */
package store.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.banner.LoopBannerAdapter
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeHelper
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import binding.PagerLayoutBinding

/**
 * 轮滚广告banner
 */
abstract class BannerViewPagerDelegate<T> :
    BaseExposeAdapter<T, BannerViewPagerDelegate.BannerViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BannerViewHolder {
        val viewBinding = PagerLayoutBinding.inflate(inflater, parent, false)
        onViewBindingCreated(viewBinding)
        val adapter = onCreateAdapter(inflater.context)
        onAdapterCreated(adapter)
        return BannerViewHolder(viewBinding, adapter)
    }

    open fun onViewBindingCreated(viewBinding: PagerLayoutBinding) {
        // The cast expects the pager's first child to be its internal RecyclerView.
        val recyclerView = viewBinding.bannerView.viewPager?.getChildAt(0) as RecyclerView
        ExposeHelper(recyclerView)
    }

    override fun onExposeViewHolder(
        viewHolder: BannerViewHolder,
        exposedSource: PageResume
    ) {
        super.onExposeViewHolder(viewHolder, exposedSource)
        // 展示banner后需要重置曝光状态
        val recyclerView = viewHolder.viewBinding.bannerView.viewPager?.getChildAt(0) as RecyclerView
        ExposeHelper.getExpose(recyclerView).exposeRectIsDirty = true
        // The inner check reuses the same PageResume source that exposed the outer holder.
        ExposeHelper.getExposeHelper(recyclerView)?.checkExpose(exposedSource)
    }

    abstract fun onAdapterCreated(adapter: LoopBannerAdapter)

    /**
     * This is the default adapter factory. An override's adapter is still passed to
     * onAdapterCreated and attached by the holder.
     */
    open fun onCreateAdapter(context: Context): LoopBannerAdapter {
        return LoopBannerAdapter()
    }

    class BannerViewHolder(
        val viewBinding: PagerLayoutBinding,
        val adapter: LoopBannerAdapter,
    ) : ExposeViewHolder(viewBinding.root) {

        /**
         * Attaching in init binds the adapter to the banner view once per holder, and the adapter
         * is then reused across binds.
         */
        init {
            viewBinding.bannerView.setAdapter(adapter);
        }
    }
}
