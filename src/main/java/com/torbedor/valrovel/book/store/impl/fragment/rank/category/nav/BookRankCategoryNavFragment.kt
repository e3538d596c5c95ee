/*
 * Shows ranking categories as a tab pager, where each RankCategory becomes a tab title and a
 * BookRankCategoryFragment page. The list comes from the nav repo in a fragment-scoped
 * BookRankCategoryNavViewModel, which the base pager observes through dataResultLiveData and
 * triggers through dataLoader. createContentView builds a FrameLayout that holds the pager with an
 * indicator toolbar inflated on top and keeps that binding. onViewCreated then styles the toolbar,
 * so it must run after createContentView. Toolbar height changes are pushed into the view model,
 * and page entry and tab selection emit tracking events.
 */
package com.torbedor.valrovel.book.store.impl.fragment.rank.category.nav

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import app.ui.binding.IndicatorTabBinding
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.book.store.impl.fragment.rank.category.BookRankCategoryFragment
import app.exposure.getClickContentEvent
import app.exposure.getEnterPageEvent
import app.common.view.fastUpdateValue
import app.common.view.withDebounceClick
import com.gyf.immersionbar.ImmersionBar
import ui.indicator.GradientLineIndicator
import log.Logger
import app.channel.bookstore.RankCategory
import com.torbedor.ui.widget.magicindicator.PagerIndicator
import com.torbedor.ui.widget.magicindicator.PagerTitleView
import org.json.JSONObject
import app.pager.async.AsyncListPagerFragment
import resource.ColorRes2
import resource.StringRes2
import com.torbedor.ui.widget.magicindicator.ColorTransitionTitleView
import tracking.PageInfo2
import tracking.doTrackEvent
import tracking.putIfAbsent
import app.bookstore.rank.BookRankCategoryNavViewModel
import app.ui.widget.ScaleTitleView

class BookRankCategoryNavFragment : AsyncListPagerFragment<RankCategory>(), PageInfo2 {

    companion object {
        const val TAG = "BookRank_CategoryNavFragment"
    }

    /**
     * This is set in createContentView and read in onViewCreated, and it stays null if
     * createContentView never ran.
     */
    private var binding: IndicatorTabBinding? = null

    private val navViewModel by viewModels<BookRankCategoryNavViewModel>()

    /**
     * The repo's LiveData is looked up once, on first use, through the view model.
     */
    private val navDataResultLiveData by lazy {
        navViewModel.navRepo.dataResultLiveData
    }

    override fun getPageName(): String
        = "排行榜页"

    override fun getPageType(): String
        = "ranking"

    /**
     * Exposes the repo's LiveData, cast to the result type that the base pager observes.
     */
    override val dataResultLiveData: LiveData<LoadResult<List<RankCategory>>> get() {
        return navDataResultLiveData as LiveData<LoadResult<List<RankCategory>>>
    }

    override val dataLoader: Loadable
        get() = navViewModel.navRepo

    override fun isTopLevel(): Boolean = false

    /**
     * Uses the category id as the page id and falls back to the position when the id is missing,
     * so a null id at position 2 gives 2L.
     */
    override fun getViewPagerItemId(position: Int): Long {
        return list.getOrNull(position)?.id?.toLong() ?: position.toLong()
    }

    /**
     * Ids are compared as produced by getViewPagerItemId, so a position-based id is matched too.
     */
    override fun containsViewPagerItem(itemId: Long): Boolean {
        return list.indices.any { getViewPagerItemId(it) == itemId }
    }

    override fun getPagerTitle(data: RankCategory): CharSequence = data.name ?: ""

    /**
     * A null id becomes 0 and a null name becomes an empty string.
     */
    override fun createViewPagerFragment(data: RankCategory): Fragment {
        return BookRankCategoryFragment.newInstance(
            data.id ?: 0,
            data.name ?: ""
        )
    }

    /**
     * The pager is added first so that the indicator binding, inflated into the same FrameLayout
     * afterwards, draws above it. viewPager and tabIndicator are assigned here for the base class.
     */
    override fun createContentView(inflater: LayoutInflater, container: LinearLayout, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val viewPager = createViewPager(context)
        this.viewPager = viewPager
        val root = FrameLayout(context)
        root.addView(viewPager)
        val formooler = IndicatorTabBinding.inflate(inflater, root, true)
        tabIndicator = formooler.indicator
        binding = formooler
        // This is called only after tabIndicator is assigned, so the base class can set up the
        // indicator it refers to.
        onTabIndicatorCreated(formooler.indicator)
        return root
    }

    override fun onResume() {
        super.onResume()
        // The enter-page event fires on every resume, not only on the first one.
        mViewTrack.doTrackEvent(
            getPageType().getEnterPageEvent(), JSONObject()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a binding there is no toolbar to set up.
        val binding = binding ?: return

        // Makes the toolbar root the title bar and gives it dark status and navigation icons on
        // the bar background colour.
        ImmersionBar
            .with(this)
            .titleBar(binding.root)
            .statusBarColor(ColorRes2.bar_background)
            .statusBarDarkFont(true)
            .navigationBarColor(ColorRes2.bar_background)
            .navigationBarDarkIcon(true)
            .init()

        binding.root.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onToolBarLayoutChanged(
                v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom
            )
        }
        binding.root.withDebounceClick(listener = ::onRootClicked)
        binding.titleText.apply {
            text = this@BookRankCategoryNavFragment.context?.getText(StringRes2.reader_level_search_title)
        }
        // Invisible rather than gone, so the right icon keeps its layout space.
        binding.iconRight.isInvisible = true
        // When the fragment is not nested in another fragment, it centres the title and shows a
        // back icon that finishes the host.
        if (parentFragment == null) {
            binding.titleText.gravity = Gravity.CENTER
            binding.iconLeft.isVisible = true
            binding.iconLeft.withDebounceClick(listener = ::onBackClicked)
        }
    }

    // Swallows clicks on the toolbar.
    private fun onRootClicked(v: View) {

    }

    private fun onToolBarLayoutChanged(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // For example, top 0 and bottom 144 gives 144, which is published through the shared view
        // model.
        val height = bottom - top
        Logger.i(
            TAG,
            "【ToolBar】布局发生变化，最新的高度为：$height"
        )
        navViewModel.toolBarHeightLiveData.fastUpdateValue(height)
    }

    /**
     * Each title is configured by the interfaces it implements, and one view can match several of
     * these branches.
     */
    override fun initTitleView(pagerTitleView: PagerTitleView, index: Int) {
        if (pagerTitleView is View) {
            // A tap goes through onTitleSelected, so it is tracked the same way as a selection.
            pagerTitleView.withDebounceClick {
                handleTitleClick(pagerTitleView, index, it)
            }
        }
        if (pagerTitleView is TextView) {
            pagerTitleView.paint.isFakeBoldText = true
            pagerTitleView.text = getPageTitle(index)
        }
        if (pagerTitleView is ColorTransitionTitleView) {
            val context = pagerTitleView.context
            pagerTitleView.normalColor = context.getColor(ColorRes2.tab_title_normal)
            pagerTitleView.selectedColor = context.getColor(ColorRes2.tab_title_selected)
        }
        if (pagerTitleView is ScaleTitleView) {
            pagerTitleView.minScale = 1F
        }
    }

    override fun onTitleSelected(pagerTitleView: PagerTitleView, index: Int) {
        super.onTitleSelected(pagerTitleView, index)
        // Records a click-content event carrying the name of the category shown at this tab index.
        mViewTrack.doTrackEvent(
            getPageType().getClickContentEvent(),
            JSONObject().apply {
                putIfAbsent("position", "genres")
                putIfAbsent("genres", list[index].name)
            },
        )
    }

    private fun handleTitleClick(pagerTitleView: PagerTitleView, index: Int, view: View) {
        onTitleSelected(pagerTitleView, index)
    }

    override fun createIndicator(context: Context): PagerIndicator = GradientLineIndicator(context)

    /**
     * Finishes the host activity.
     */
    private fun onBackClicked(v: View) {
        finish()
    }
}
