/*
 * Shows one tab per category over a pager of per-category book fragments, driven by the list that
 * the view model's data repo publishes. The base pager fragment loads through dataLoader and
 * observes dataResultLiveData. It then asks this class for titles, page fragments and the start
 * page. Tabs are styled here, and both page entry and tab clicks are reported through the view
 * tracker. The param_id argument from the launching extras picks which category opens first.
 */
package com.torbedor.valrovel.book.store.impl.fragment.category.nav

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import app.common.view.withDebounceClick
import app.exposure.getClickContentEvent
import app.exposure.getEnterPageEvent
import app.pager.async.AsyncListPagerFragment
import app.res.ColorRes2
import app.res.DimenRes
import app.res.StringRes2
import ui.indicator.GradientLineIndicator
import app.ui.widget.ScaleTitleView
import category.CategoryViewModel
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.book.store.impl.fragment.category.BookCategoryFragment
import com.torbedor.valrovel.book.store.impl.model.CategoryInfo
import com.torbedor.ui.widget.magicindicator.MagicIndicator
import com.torbedor.ui.widget.magicindicator.PagerIndicator
import com.torbedor.ui.widget.magicindicator.PagerTitleView
import com.torbedor.ui.widget.magicindicator.ColorTransitionTitleView
import org.json.JSONObject
import tracking.PageInfo2
import tracking.doTrackEvent
import tracking.putIfAbsent

internal class BookCategoryNavFragment : AsyncListPagerFragment<CategoryInfo>(), PageInfo2 {
    private val viewModel: CategoryViewModel by viewModels()

    override fun createIndicator(context: Context): PagerIndicator = GradientLineIndicator(context)

    /**
     * Resolved once on first use; if no context is attached at that moment it falls back to 0, and
     * that 0 then sticks.
     */
    private val topPadding: Int by lazy {
        context?.resources?.getDimensionPixelSize(DimenRes.navIndicatorHeight) ?: 0
    }

    override fun getPageName(): String = "分类详情页"

    override fun getPageType(): String = "genersmore"

    private val paramId: String? get() = arguments?.getString("param_id")

    override fun onResume() {
        super.onResume()
        mViewTrack.doTrackEvent(getPageType().getEnterPageEvent(), JSONObject())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.also { ctx ->
            title = ctx.getText(StringRes2.categoryNavTitle)
            // Pads the pager by the tab strip's height, which createTabIndicator also uses.
            viewPager.setPadding(0, topPadding, 0, 0)
        }
    }

    override fun createTabIndicator(context: Context): MagicIndicator = MagicIndicator(context).apply {
        // -1 is MATCH_PARENT width, and the height matches the pager's top padding.
        layoutParams = ViewGroup.LayoutParams(-1, topPadding)
    }

    override fun getPagerTitle(data: CategoryInfo): CharSequence? = data.name

    override fun createViewPagerFragment(data: CategoryInfo): Fragment =
        BookCategoryFragment.newInstance(data.id.orEmpty(), data.name.orEmpty())

    override val dataLoader: Loadable get() = viewModel.dataRepo

    @Suppress("UNCHECKED_CAST")
    override val dataResultLiveData: LiveData<LoadResult<List<CategoryInfo>>> get() = viewModel.dataRepo.dataResultLiveData as LiveData<LoadResult<List<CategoryInfo>>>

    /**
     * Example: with ids [a, b, c] and param_id b, page 1 opens; an unmatched param_id gives -1 and
     * falls back to page 0.
     */
    override fun getViewPageItemWhenDataChanged(data: List<CategoryInfo>): Int =
        data.indexOfFirst { item -> item.id == paramId }.takeIf { index -> index != -1 } ?: 0

    override fun initTitleView(pagerTitleView: PagerTitleView, index: Int) {
        if (pagerTitleView is View) {
            // Clicks are debounced and routed to onTitleSelected, so a tap both selects the tab
            // and logs the click event.
            pagerTitleView.withDebounceClick { onTitleSelected(pagerTitleView, index) }
        }
        when (pagerTitleView) {
            is TextView -> {
                pagerTitleView.paint.isFakeBoldText = true
                pagerTitleView.text = getPageTitle(index)
            }

        }
        if (pagerTitleView is ColorTransitionTitleView) {
            val context = pagerTitleView.context
            pagerTitleView.normalColor = context.getColor(ColorRes2.tabTitleNormal)
            pagerTitleView.selectedColor = context.getColor(ColorRes2.tabTitleSelected)
        }
        if (pagerTitleView is ScaleTitleView) {
            pagerTitleView.minScale = 1f
        }

    }

    override fun onTitleSelected(pagerTitleView: PagerTitleView, index: Int) {
        super.onTitleSelected(pagerTitleView, index)
        mViewTrack.doTrackEvent("genersmore".getClickContentEvent(), JSONObject().apply {
            putIfAbsent("position", "genres")
            // index comes from the tab position, so it must lie within the loaded list.
            putIfAbsent("genres", list[index].name)
        })
    }
}
