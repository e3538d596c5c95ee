/*
 * Shows point records as a three-tab pager of acquired, used and expired entries, and each tab
 * holds a history fragment built for its RecordBean type. The class fills in BaseViewPagerFragment
 * hooks for the pager, the navigator, the title views and the fragment and title for each index.
 * createContentView adds the pager to the layout's frame and keeps it in createdPager and the
 * inherited viewPager. After the view exists, onViewCreated may open a later tab requested through
 * the launching intent's extras.
 */
package wallet.pages

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.torbedor.ui.widget.magicindicator.PageIndicatorListener
import com.torbedor.ui.widget.magicindicator.PagerIndicator
import com.torbedor.ui.widget.magicindicator.PagerTitleView
import app.indicator.tab.TabTitleView
import com.torbedor.ui.widget.magicindicator.CommonNavigator as TitleNavigator
import app.pager.async.BaseViewPagerFragment
import app.res.StringRes2
import app.ui.binding3.TabIndicatorBinding2
import com.torbedor.valrovel.wallet.impl.fragment.ConsumptionHistoryFragment
import com.torbedor.valrovel.wallet.impl.fragment.RechargeHistoryFragment
import com.torbedor.valrovel.wallet.impl.model.RecordBean
import org.json.JSONObject
import tracking.Trackable

class PointRecordPage : BaseViewPagerFragment() {
    lateinit var viewBinding: TabIndicatorBinding2
    /**
     * Pager from createViewPager; it is null until createContentView runs, and while null
     * setCurrentPager changes nothing.
     */
    private var createdPager: ViewPager2? = null

    /**
     * Selects a page immediately, with no scroll animation; valid indices are 0 to 2.
     */
    fun setCurrentPager(index: Int = 0) {
        createdPager?.setCurrentItem(index, false)
    }

    /**
     * createNavigator always yields a TitleNavigator here, so the adapter is set; other navigator
     * types would be skipped.
     */
    override fun attachNavigatorAdapter(navigator: PageIndicatorListener) {
        if (navigator is TitleNavigator) {
            navigator.adapter = createNavigatorAdapter()
        }
    }

    /**
     * Tab text is taken from getPageTitle so that each label names the page at the same index.
     */
    override fun initTitleView(pagerTitleView: PagerTitleView, index: Int) {
        super.initTitleView(pagerTitleView, index)
        if (pagerTitleView is TabTitleView) {
            pagerTitleView.viewBinding.textView.text = getPageTitle(index)
            pagerTitleView.viewBinding.textView.text = getPageTitle(index)
            pagerTitleView.viewBinding.textView.text = getPageTitle(index)
            // From API 26 the label shrinks or grows between 8 and 24 dip in 1 dip steps to fit;
            // earlier versions keep a fixed size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pagerTitleView.viewBinding.textView.setAutoSizeTextTypeUniformWithConfiguration(
                    8, 24, 1, TypedValue.COMPLEX_UNIT_DIP
                )
            }
        }
    }

    /**
     * Earned and expired points both use RechargeHistoryFragment with different RecordBean types,
     * and spent points use ConsumptionHistoryFragment; an index outside 0..2 falls back to earned
     * points.
     */
    override fun createViewPagerFragment(index: Int): Fragment {
        return when (index) {
            0 -> RechargeHistoryFragment.newInstance(RecordBean.ACQUIRED_POINTS)
            1 -> ConsumptionHistoryFragment.newInstance(RecordBean.USED_POINTS)
            2 -> RechargeHistoryFragment.newInstance(RecordBean.EXPIRED_POINTS)
            else -> {
                RechargeHistoryFragment.newInstance(RecordBean.ACQUIRED_POINTS)
            }
        }
    }

    /**
     * Keep in step with the three branches above and in getPageTitle, because onViewCreated clamps
     * to this count minus one.
     */
    override val viewPagerFragmentCount: Int get() {
        return 3
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: LinearLayout,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = TabIndicatorBinding2.inflate(inflater, container, false)
        val context = inflater.context
        val pager = createViewPager(context)
        createdPager = pager
        // viewPager always receives a pager, either the created one or a new ViewPager2 when
        // creation returned null.
        viewPager = pager ?: ViewPager2(context)
        viewBinding.frame.addView(createdPager)
        // tabIndicator is assigned first, then onTabIndicatorCreated receives the same view.
        tabIndicator = viewBinding.indicator
        onTabIndicatorCreated(viewBinding.indicator)

        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Open the sub tab requested by the launching intent when this page's tab is targeted
        activity?.intent?.extras?.let { bundle ->
            val subTab = bundle.getString("subTebTyp")?.toIntOrNull() ?: 0
            // Missing or unparsable values fall back to 0.
            val tab = bundle.getString("tebTyp")?.toIntOrNull() ?: 0
            // This page reacts only to a tab value of 2, and only when the sub tab is positive.
            if (tab == 2 && subTab > 0) {
                // A subTab of 9 is clamped by minOf(9, 2) = 2, the expired tab, while a subTab of
                // 1 opens the used tab.
                viewPager.setCurrentItem(minOf(subTab, viewPagerFragmentCount - 1), false)
            }
        }
    }

    override fun onTrackEvent(
        trackable: Trackable,
        event: String,
        params: JSONObject?
    ): Boolean {
        // Returns false for any tracking event.
        return false
    }

    override fun isTopLevel(): Boolean {
        return false
    }

    override fun getPageTitle(index: Int): CharSequence {
        // The order matches createViewPagerFragment, and out-of-range indices get an empty title.
        val id = when (index) {
            0 -> StringRes2.wallet_page_tab_acquired
            1 -> StringRes2.wallet_page_tab_used
            2 -> StringRes2.wallet_page_tab_expired
            else -> return ""
        }
        return getString(id)
    }

    override fun createNavigator(context: Context): PageIndicatorListener {
        return TitleNavigator(context)
    }

    /**
     * No PagerIndicator is created for these tabs.
     */
    override fun createIndicator(context: Context): PagerIndicator? {
        return null
    }

    /**
     * Every tab is a TabTitleView, the type initTitleView expects.
     */
    override fun createTitleView(context: Context, index: Int): PagerTitleView {
        return TabTitleView(context)
    }

    companion object {
        fun newInstance(): PointRecordPage {
            return PointRecordPage()
        }
    }
}
