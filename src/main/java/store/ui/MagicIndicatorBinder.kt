/*
 * Base binder for a tab strip row. Each bind creates a navigator, puts it on the row's indicator
 * view and lets bindNavigator give it a PagerAdapter built around the bound item. That adapter
 * calls the subclass hooks: getViewPagerFragmentCount for the tab count, createPagerTextView plus
 * onPagerTitleViewCreated for each title, and createIndicator with attachIndicator for the
 * indicator. A tab tap goes through onTabClick to the abstract onClickTab, together with the tab
 * index and the holder's exposeView. This class never reads dataSource; it is a public field for
 * subclasses to set.
 */
package store.ui

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.common.view.withDebounceClick
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeViewHolder
import app.res.ColorRes2
import app.res.DimenRes
import app.ui.binding.SectionMoreBinding2
import com.torbedor.ui.widget.magicindicator.CommonNavigator
import com.torbedor.ui.widget.magicindicator.PageIndicatorListener
import com.torbedor.ui.widget.magicindicator.PagerAdapter
import com.torbedor.ui.widget.magicindicator.PagerIndicator
import com.torbedor.ui.widget.magicindicator.PagerTitleView
import com.torbedor.ui.widget.magicindicator.SimplePagerTitleView

/**
 *负责tab与 Indicator 的交互, 不负责内容绑定
 */
abstract class MagicIndicatorBinder<T>: BaseExposeAdapter<T, MagicIndicatorBinder.TabViewHolder>() {

    var dataSource:T? = null

    /**
     * The adapter captures this holder and item. Showing a different item therefore needs a new
     * adapter, which each bind provides.
     */
    private fun createPagerAdapter(viewHolder: TabViewHolder, item:T) : PagerAdapter{
        return  object : PagerAdapter() {

            override fun getCount(): Int {
                // The base count is 0, so no tabs appear unless a subclass overrides
                // getViewPagerFragmentCount.
                return getViewPagerFragmentCount(item)
            }

            override fun getTitleView(context: Context, index: Int): PagerTitleView {
                val titleView = createPagerTextView(context, index)
                //绘制文本
                onPagerTitleViewCreated(viewHolder, titleView, index, item)
                return titleView
            }

            override fun getIndicator(context: Context): PagerIndicator? {
                // With the default createIndicator returning null, attachIndicator is never called
                // and no indicator is drawn.
                val indicator = createIndicator(context)
                if (indicator != null){
                    attachIndicator(indicator)
                }
                return indicator
            }
        }
    }

    private fun onTabClick(viewHolder: TabViewHolder, index: Int, item:T, view:View){
        return onClickTab(viewHolder.exposeView, index, item)
    }

    protected open fun createNavigator(viewHolder: TabViewHolder): PageIndicatorListener {
        // This runs on every bind, so each bind replaces the previous navigator with a fresh one.
        return CommonNavigator(viewHolder.itemView.context)
    }

    protected open fun createIndicator(context: Context): PagerIndicator? {
        return null
    }

    protected open fun attachIndicator(indicator: PagerIndicator){

    }

    protected open fun bindNavigator(viewHolder: TabViewHolder, navigator: PageIndicatorListener, item: T){
        // The setup applies only to a CommonNavigator. If createNavigator returns another type, it
        // never receives an adapter.
        if (navigator is CommonNavigator){
            navigator.setAdjustMode(false)
            navigator.setFollowTouch(false)
            navigator.setSmoothScroll(true)
            navigator.setAdapter(createPagerAdapter(viewHolder, item))
        }
    }

    /**
     * 实现该方法时注意合理判断转换关系
     */
    protected open fun onPagerTitleViewCreated(viewHolder: TabViewHolder, titleView: PagerTitleView?, index: Int, item: T) {
        // These type checks are independent rather than else-if. A title view that matches several
        // types gets every matching setup: a click handler, then text and size, then colours.
        if (titleView is View){
            titleView.withDebounceClick {
                onTabClick(viewHolder, index, item, it)
            }
        }

        if (titleView is TextView){
            val context = titleView.context
            titleView.getPaint().setFakeBoldText(true)
            titleView.text = getTextTitle(index, item)
            // getDimension already returns pixels, so the size is set in PX units to avoid scaling
            // it a second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(DimenRes.tabTitleTextSize))
        }

        if (titleView is SimplePagerTitleView){
            val context = titleView.context
            titleView.setNormalColor(context.getColor(ColorRes2.tabTitleNormal))
            titleView.setSelectedColor(context.getColor(ColorRes2.tabTitleSelected))
        }
    }

    override fun onBindViewHolder(holder: TabViewHolder, item: T) {
        // The navigator is assigned to the indicator before bindNavigator gives it an adapter.
        val navigator = createNavigator(holder)
        holder.viewBinding.indicator.navigator = navigator
        bindNavigator(holder, navigator, item)
    }

    class TabViewHolder(
        val viewBinding: SectionMoreBinding2
    ) : ExposeViewHolder(viewBinding.root, viewBinding.indicator)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TabViewHolder {
        val viewBinding = SectionMoreBinding2.inflate(inflater, parent, false)
        return TabViewHolder(viewBinding)
    }


    /**
     * This is called once for each tab index from 0 up to the count minus one.
     */
    abstract fun createPagerTextView(context: Context, index: Int): PagerTitleView

    /**
     * 实现该方法时注意在[onPagerTitleViewCreated]
     * 是否需要进行[TextView]等类型判断*/
    abstract fun getTextTitle(index: Int, item: T?): String

    /**
     * The item may be null here, so overrides must handle that case.
     */
    protected open fun getViewPagerFragmentCount(item: T?): Int{
        return 0
    }

    abstract fun onClickTab(exposeView:View, index: Int, item: T?)
}
