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

/**
 *负责tab与 Indicator 的交互, 不负责内容绑定
 */
abstract class MagicIndicatorBinder<T>: BaseExposeAdapter<T, MagicIndicatorBinder.TabViewHolder>() {

    var dataSource:T? = null

    /**
     * A new adapter is built on each bind. It captures this holder and item, so titles and clicks
     * refer to the item of the latest bind.
     */
    private fun createPagerAdapter(viewHolder: TabViewHolder, item:T) : gs.a_2{
        return  object : gs.a_2() {

            override fun getCount(): Int {
                // With the default count of 0, no tabs are shown.
                return getViewPagerFragmentCount(item)
            }

            override fun getTitleView(context: Context, index: Int): gs.d_2 {
                val titleView = createPagerTextView(context, index)
                //绘制文本
                onPagerTitleViewCreated(viewHolder, titleView, index, item)
                return titleView
            }

            override fun getIndicator(context: Context): gs.c_2? {
                // The indicator is optional, and attachIndicator runs only when one is returned.
                val indicator = createIndicator(context)
                if (indicator != null){
                    attachIndicator(indicator)
                }
                return indicator
            }
        }
    }

    private fun onTabClick(viewHolder: TabViewHolder, index: Int, item:T, view:View){
        // The tracked exposeView is passed on instead of the clicked view.
        return onClickTab(viewHolder.exposeView, index, item)
    }

    protected open fun createNavigator(viewHolder: TabViewHolder): ds.a_2 {
        return fs.a_2(viewHolder.itemView.context)
    }

    protected open fun createIndicator(context: Context): gs.c_2? {
        return null
    }

    protected open fun attachIndicator(indicator: gs.c_2){

    }

    protected open fun bindNavigator(viewHolder: TabViewHolder, navigator: ds.a_2, item: T){
        // The setup applies only to fs.a_2. If createNavigator returns another type, it never
        // receives an adapter.
        if (navigator is fs.a_2){
            navigator.setAdjustMode(false)
            navigator.setFollowTouch(false)
            navigator.setSmoothScroll(true)
            navigator.setAdapter(createPagerAdapter(viewHolder, item))
        }
    }

    /**
     * 实现该方法时注意合理判断转换关系
     */
    protected open fun onPagerTitleViewCreated(viewHolder: TabViewHolder, titleView: gs.d_2?, index: Int, item: T) {
        // These checks are independent, so a title view matching several types gets every matching
        // treatment.
        if (titleView is View){
            titleView.withDebounceClick {
                onTabClick(viewHolder, index, item, it)
            }
        }

        if (titleView is TextView){
            val context = titleView.context
            titleView.getPaint().setFakeBoldText(true)
            titleView.text = getTextTitle(index, item)
            // getDimension already returns pixels. Setting the size in px avoids scaling it a
            // second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(DimenRes.tabTitleTextSize))
        }

        if (titleView is js.b){
            val context = titleView.context
            titleView.setNormalColor(context.getColor(ColorRes2.tabTitleNormal))
            titleView.setSelectedColor(context.getColor(ColorRes2.tabTitleSelected))
        }
    }

    override fun onBindViewHolder(holder: TabViewHolder, item: T) {
        // A fresh navigator replaces the previous one on every bind.
        val navigator = createNavigator(holder)
        holder.viewBinding.bookStoreRankTab.navigator = navigator
        bindNavigator(holder, navigator, item)
    }

    class TabViewHolder(
        val viewBinding: SectionMoreBinding2
    ) : ExposeViewHolder(viewBinding.root, viewBinding.bookStoreRankTab)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TabViewHolder {
        val viewBinding = SectionMoreBinding2.inflate(inflater, parent, false)
        return TabViewHolder(viewBinding)
    }


    abstract fun createPagerTextView(context: Context, index: Int): gs.d_2

    /**
     * 实现该方法时注意在[onPagerTitleViewCreated]
     * 是否需要进行[TextView]等类型判断*/
    abstract fun getTextTitle(index: Int, item: T?): String

    protected open fun getViewPagerFragmentCount(item: T?): Int{
        return 0
    }

    abstract fun onClickTab(exposeView:View, index: Int, item: T?)
}
