/*
 * Base fragment that pairs a ViewPager2 of child fragments with an optional MagicIndicator tab
 * strip. onViewCreated first builds and assigns the FragmentStateAdapter. Then, if tabIndicator is
 * non-null, it creates a navigator, gives a CommonNavigator a PagerAdapter whose count is
 * viewPagerFragmentCount, and binds the indicator to the pager with ViewPagerHelper. The navigator
 * adapter makes one indicator, styled by applyIndicatorStyle, and one title view per position.
 * initTitleView wires each title view for debounced clicks, bold text and tab colours. Subclasses
 * supply the pager, indicator, count and per-position fragments, and may override any of the
 * factory hooks.
 */
package app.pager.async

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.torbedor.ui.widget.magicindicator.PageIndicatorListener
import app.common.view.withDebounceClick
import app.ui.widget.BaseBindingFragment
import app.ui.widget.ScaleTitleView
import res.ColorRes2
import com.torbedor.ui.widget.magicindicator.MagicIndicator
import com.torbedor.ui.widget.magicindicator.ViewPagerHelper
import com.torbedor.ui.widget.magicindicator.CommonNavigator
import com.torbedor.ui.widget.magicindicator.PagerAdapter
import com.torbedor.ui.widget.magicindicator.PagerIndicator
import com.torbedor.ui.widget.magicindicator.PagerTitleView
import com.torbedor.ui.widget.magicindicator.LinePagerIndicator
import com.torbedor.ui.widget.magicindicator.ColorTransitionTitleView

/**
 * Fragment viewPager adapter
 */
abstract class TabPagerFragment : BaseBindingFragment() {

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var viewPagerAdapter: FragmentStateAdapter

    /**
     * tab indicator for this container
     */
    abstract val tabIndicator: MagicIndicator?

    /**
     * tab title view pager
     */
    abstract val viewPager: ViewPager2

    /**
     * view pager fragment count
     */
    abstract val viewPagerFragmentCount: Int

    /**
     * fragment of [ViewPager2.getCurrentItem]
     * */
    abstract fun createViewPagerFragment(position: Int): Fragment

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so a subclass must still be able to return viewPager at this
        // point.
        viewPager.removeAllViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        viewPagerAdapter = createViewPagerAdapter(context)
        viewPager.adapter = viewPagerAdapter
        tabIndicator?.apply {
            val pageIndicatorListener = createNavigator(context)
            // Clipping is turned off only for navigators that are ViewGroups, so their children
            // can draw outside their own bounds.
            if (pageIndicatorListener is ViewGroup) {
                pageIndicatorListener.clipChildren = false
                pageIndicatorListener.clipToPadding = false
            }
            // The adapter is attached before setNavigator, so the navigator already has it when
            // the indicator receives it.
            attachNavigatorAdapter(pageIndicatorListener)
            setNavigator(pageIndicatorListener)
            ViewPagerHelper.bind(this, viewPager)
        }
    }

    /**
     * Default ids equal positions, which matches the 0 until count range in containsViewPagerItem.
     * Overriding one of these two without the other breaks that match.
     */
    open fun getViewPagerItemId(position: Int): Long {
        return position.toLong()
    }

    protected open fun getPageTitle(position: Int): CharSequence? {
        return null
    }

    protected open fun onTitleSelected(pagerTitleView: PagerTitleView, position: Int) {
        // Tapping the tab that is already selected does nothing.
        if (viewPager.currentItem == position) return
        // Smooth scrolling is used only between adjacent pages. For example, going from 2 to 3
        // animates (difference 1), while going from 0 to 3 jumps straight there.
        viewPager.setCurrentItem(
            position,
            Math.abs(viewPager.currentItem - position) == 1
        )
    }

    protected open fun applyIndicatorStyle(pagerIndicator: PagerIndicator) {
        when (pagerIndicator) {
            is LinePagerIndicator -> pagerIndicator.apply {
                setColors(pagerIndicator.context.getColor(ColorRes2.tabSelected))
                mode = 2
                // A radius of half the line height makes the line ends fully round; for example, a
                // line height of 6 gives a radius of 3.
                roundRadius = lineHeight / 2f
            }
        }
    }

    protected open fun attachNavigatorAdapter(pageIndicatorListener: PageIndicatorListener) {
        // Only a CommonNavigator receives an adapter. Any other navigator from createNavigator is
        // installed without one.
        when (pageIndicatorListener) {
            is CommonNavigator -> pageIndicatorListener.adapter = createNavigatorAdapter()
        }
    }

    protected open fun createViewPagerAdapter(context: Context): FragmentStateAdapter {
        return ViewPagerAdapter(this)
    }

    protected open fun createNavigatorAdapter(): PagerAdapter {
        return object : PagerAdapter() {

            override fun getCount(): Int = viewPagerFragmentCount

            override fun getIndicator(context: Context): PagerIndicator? {
                // When createIndicator returns null, the safe call skips also and no indicator is
                // styled.
                return createIndicator(context)?.also(::applyIndicatorStyle)
            }

            override fun getTitleView(context: Context, position: Int): PagerTitleView {
                // With the default createTitleView, initTitleView runs twice on the same view,
                // once inside createTitleView and again here.
                return createTitleView(context, position).also { initTitleView(it, position) }
            }
        }
    }

    protected open fun createIndicator(context: Context): PagerIndicator? {
        return LinePagerIndicator(context)
    }

    protected open fun createTitleView(context: Context, position: Int): PagerTitleView {
        return ScaleTitleView(context).apply { initTitleView(this, position) }
    }

    protected open fun createNavigator(context: Context): PageIndicatorListener {
        return CommonNavigator(context)
    }

    protected open fun initTitleView(pagerTitleView: PagerTitleView, position: Int) {
        /* title view click event */
        if (pagerTitleView is View) {
            // The lambda's view argument is not used; the click goes to onTitleSelected with the
            // position captured at creation.
            pagerTitleView.withDebounceClick { view ->
                onTitleSelected(pagerTitleView, position)
            }
        }
        /* title view */
        if (pagerTitleView is TextView) {
            pagerTitleView.apply {
                paint.isFakeBoldText = true
                setText(getPageTitle(position))
            }
        }
        /* color transition pager title view */
        if (pagerTitleView is ColorTransitionTitleView) {
            pagerTitleView.apply {
                context.apply {
                    // The colours are resolved from the title view's own context, not the
                    // fragment's.
                    setNormalColor(getColor(ColorRes2.tabNormal))
                    setSelectedColor(getColor(ColorRes2.tabSelected))
                }
            }
        }
        if (pagerTitleView is ScaleTitleView) {
            pagerTitleView.minScale = 1F
        }
    }

    open fun containsViewPagerItem(itemId: Long): Boolean {
        // Returns true only for ids 0 through count minus 1. For example, with a count of 3, ids
        // 0, 1 and 2 pass, while 3 and -1 do not.
        return itemId in 0 until viewPagerFragmentCount
    }
}
