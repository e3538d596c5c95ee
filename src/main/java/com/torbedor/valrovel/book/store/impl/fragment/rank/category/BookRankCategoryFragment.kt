/*
 * Shows one ranking category as a column of rank tabs on the left beside a pager of rank lists.
 * Each tab is a RankTabView and each page is a BookRankFragment, both built from the same position
 * in rankCategory.rankList. The category is looked up by the id argument from a view model that
 * can be shared with the parent fragment. The selected tab lives in that view model's
 * verticalCategoryNavSelectedIndex: tab clicks write it, and an observer moves the pager to match.
 */
package com.torbedor.valrovel.book.store.impl.fragment.rank.category

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.common.view.fastUpdateValue
import app.exposure.getClickContentEvent
import com.torbedor.ui.widget.magicindicator.PageIndicatorListener
import app.pager.async.BaseViewPagerFragment
import app.store.widget.CategoryNavigator
import app.store.widget.RankTabView
import app.util.ViewUtils
import com.torbedor.valrovel.book.store.impl.fragment.rank.BookRankFragment
import com.torbedor.ui.widget.magicindicator.MagicIndicator
import com.torbedor.ui.widget.magicindicator.PagerIndicator
import com.torbedor.ui.widget.magicindicator.PagerTitleView
import app.bookstore.rank.BookRankCategoryNavViewModel
import org.json.JSONObject
import tracking.Trackable
import tracking.doTrackEvent
import tracking.putIfAbsent

/***
 * 书城排行榜分类页面
 */
class BookRankCategoryFragment : BaseViewPagerFragment() {

    /**
     * The owner is the parent fragment when there is one, so fragments under the same parent share
     * this instance, including its selected index and toolbar height. Without a parent the
     * fragment scopes it to itself.
     */
    private val viewModel by viewModels<BookRankCategoryNavViewModel>(ownerProducer = {
        parentFragment ?: this
    })

    // A string argument is parsed, any other value is used only if it is already an Int
    private val paramId: Int
        get() {
            // A missing bundle or key gives 0, the same as a bad value. For example, "12" gives
            // 12, "abc" gives 0, and a Long 12 gives 0 because it is not an Int.
            val args = arguments ?: return 0
            if (!args.containsKey(PARAM_KEY_ID)) return 0
            val value = args.get(PARAM_KEY_ID)
            val result: Int? = if (value is String) {
                try {
                    value.toInt()
                } catch (e: Exception) {
                    null
                }
            } else {
                value as? Int
            }
            return result ?: 0
        }

    /**
     * A missing key or a value that is not a String gives an empty string.
     */
    private val paramName: String
        get() {
            val args = arguments
            var name: String? = null
            if (args != null && args.containsKey(PARAM_KEY_NAME)) {
                name = args.get(PARAM_KEY_NAME) as? String
            }
            return name ?: ""
        }

    /**
     * Looked up once, on first use, with paramId. Every reader below treats a null category or
     * list as having no tabs.
     */
    private val rankCategory by lazy {
        viewModel.getRankCategory(paramId)
    }

    override fun attachNavigatorAdapter(navigator: PageIndicatorListener) {
        // Only a CategoryNavigator gets an adapter, and createNavigator always returns one.
        if (navigator is CategoryNavigator) {
            navigator.adapter = createNavigatorAdapter()
        }
    }

    override fun onTitleSelected(pagerTitleView: PagerTitleView, index: Int) {
        // Tapping the tab that is already current returns here, so it neither rewrites the index
        // nor sends a second click event.
        if (viewPager.currentItem == index) return
        viewPager.setCurrentItem(index, false)
        // The observer registered in onViewCreated sees that this value already equals currentItem
        // and does nothing.
        viewModel.verticalCategoryNavSelectedIndex.fastUpdateValue(index)
        // 排行榜榜单类型点击
        mViewTrack.doTrackEvent("ranking".getClickContentEvent(), JSONObject().apply {
            putIfAbsent("position", "rankingtype")
            putIfAbsent("content", getPageTitle(index))
        })
    }

    override fun initTitleView(pagerTitleView: PagerTitleView, index: Int) {
        super.initTitleView(pagerTitleView, index)
        if (pagerTitleView is RankTabView) {
            // A position past the end of the list sets rankItem to null.
            pagerTitleView.rankItem = rankCategory?.rankList?.getOrNull(index)
            pagerTitleView.viewBinding.title.text = getPageTitle(index)
            pagerTitleView.viewBinding.title.text = getPageTitle(index)
            pagerTitleView.viewBinding.title.text = getPageTitle(index)
        }

    }

    override fun getPageTitle(index: Int): CharSequence? {
        return rankCategory?.rankList?.getOrNull(index)?.typeName
    }

    /**
     * Compares ids widened to Long so they match the ids from getViewPagerItemId.
     */
    override fun containsViewPagerItem(id: Long): Boolean {
        return rankCategory?.rankList?.any { it.id.toLong() == id } ?: false
    }

    override fun createNavigator(context: Context): PageIndicatorListener {
        return CategoryNavigator(context)
    }

    override fun createViewPagerFragment(i: Int): Fragment {
        // A missing entry passes id 0 to the page.
        return BookRankFragment.newInstance(
            rankCategory?.rankList?.getOrNull(i)?.id ?: 0
        )
    }

    override val viewPagerFragmentCount: Int get() {
        return rankCategory?.rankList?.size ?: 0
    }

    override fun getViewPagerItemId(i: Int): Long {
        // Falls back to the position when there is no entry. For example, i = 3 with no list gives
        // 3.
        return rankCategory?.rankList?.getOrNull(i)?.id?.toLong() ?: i.toLong()
    }

    override fun createTitleView(context: Context, index: Int): PagerTitleView {
        return RankTabView(context)
    }

    override fun createIndicator(context: Context): PagerIndicator? {
       // Returning null means no indicator is drawn under the tabs.
       return null
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: LinearLayout,
        savedInstanceState: Bundle?
    ): View {
        val context = inflater.context
        val pager = createViewPager(context)
        viewPager = pager
        // The tab column is 80dp wide and full height. The pager takes the remaining width, since
        // -1 is MATCH_PARENT.
        val body = LinearLayout(context).apply {
            this.orientation = LinearLayout.HORIZONTAL
            val indicator = MagicIndicator(context)
            addView(indicator, ViewUtils.dpToPx(80), -1)
            tabIndicator = indicator
            addView(pager, -1, -1)
            onTabIndicatorCreated(indicator)
        }
        return body
    }

    override fun onTrackEvent(trackable: Trackable, event: String, data: JSONObject?): Boolean {
        data?.apply {
            // Adds this category's name to tracked data unless the event already carries "genres".
            putIfAbsent("genres", paramName)
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With swiping turned off, pages change only through tab clicks or the shared index.
        viewPager.isUserInputEnabled = false
        viewModel.toolBarHeightLiveData.observe(viewLifecycleOwner) { toolBarHeight ->
            contentView2?.setPadding(0, toolBarHeight, 0, 0)
        }
        viewModel.verticalCategoryNavSelectedIndex.observe(viewLifecycleOwner) { selectIndex ->
            val currentItem = viewPager.currentItem
            // The guard avoids calling setCurrentItem again when the pager is already on the
            // selected page.
            if (currentItem != selectIndex) {
                viewPager.setCurrentItem(selectIndex, false)
            }
        }
    }


    companion object {
        private const val PARAM_KEY_ID = "param_id"
        private const val PARAM_KEY_NAME = "param_name"

        fun newInstance(id: Int, name: String): BookRankCategoryFragment {
            val fragment = BookRankCategoryFragment()
            val args = Bundle()
            // The id is stored as an Int and the name as a String, which is what paramId and
            // paramName read back.
            args.putInt(PARAM_KEY_ID, id)
            args.putString(PARAM_KEY_NAME, name)
            fragment.arguments = args
            return fragment
        }
    }
}
