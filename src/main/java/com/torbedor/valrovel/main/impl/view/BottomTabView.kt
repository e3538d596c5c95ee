/*
 * Builds a bottom navigation bar with one equally wide NavTabView per tab type from
 * HomeTabManager, and passes tab clicks to the HomeViewModel. HomeTabManager holds the current
 * tab. A click updates it, and then the background and every tab's state are refreshed. initView
 * must run before clicks, red dots or shelf positions do anything, because the tab list starts
 * empty.
 */
package com.torbedor.valrovel.main.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import ui.binding.LinearRootBinding
import app.common.view.AppInfo
import app.common.view.withDebounceClick
import app.main.home.HomeViewModel
import app.navtab.HomeTabManager
import res.ColorRes
import res.DrawableRes
import ui.tab.NavTabView

class BottomTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(
    context, attrs, defStyleAttr, defStyleRes
), View.OnClickListener {

    /**
     * May stay null. Tab switches still update HomeTabManager and this view; only the view model
     * callbacks are skipped.
     */
    var viewModel: HomeViewModel? = null

    private val tabs = mutableListOf<NavTabView>()
    private val binding = LinearRootBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private fun resetTabStates() {
        tabs.forEach { it.resetState() }
    }

    private fun updateBackground() {
        if (AppInfo.flavor == "tastenovel") {
            if (HomeTabManager.getCurrentTab() == "bookshelf") {
                setBackgroundResource(ColorRes.shelfTabBackground)
            } else {
                setBackgroundResource(DrawableRes.tabBackground)
            }
        } else {
            setBackgroundResource(ColorRes.bottomTabBackground)
        }
    }

    /**
     * Half of the bookshelf tab's right edge in its parent's coordinates, so a right edge of 400
     * gives 200. It is 0 when there is no bookshelf tab.
     */
    val shelfX: Float
        get() = tabs.firstOrNull { it.type == "bookshelf" }?.let { it.right.toFloat() / 2.0f } ?: 0f

    val tabShelfLeft: Float
        get() = tabs.firstOrNull { it.type == "bookshelf" }?.let { it.left.toFloat() } ?: 0f

    fun initView() {
        tabs.clear()
        binding.content.removeAllViews()
        // Width 0 with weight 1 splits the row equally, so four tabs on 1080 px get 270 px each.
        val lp = LayoutParams(
            0,
            LayoutParams.MATCH_PARENT
        ).also { it.weight = 1.0f }
        HomeTabManager.getTypeList().forEach { type ->
            val tabView = NavTabView(context).apply { layoutParams = lp }
            tabView.withDebounceClick(listener = this)
            tabs.add(tabView)
            binding.content.addView(tabView)
            tabView.initView(type.type)
        }
        if (AppInfo.flavor != "tastenovel") {
            View(context).apply {
                setBackgroundColor(this.context.getColor(ColorRes.tabDivider))
            }.let { this@BottomTabView.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, 1)) }
        }
        updateBackground()
        resetTabStates()
    }

    override fun onClick(v: View) {
        if (v is NavTabView) onTabClicked(v.type)
    }

    fun onTabClicked(homeTabType: String) {
        // Tapping the current tab again only reports a repeat click and leaves the tab state
        // untouched.
        if (homeTabType == HomeTabManager.getCurrentTab()) {
            viewModel?.repeatClickTab(homeTabType)
        } else {
            // This is set first because updateBackground reads the current tab back from
            // HomeTabManager.
            HomeTabManager.setCurrentTab(homeTabType)
            updateBackground()
            resetTabStates()
            viewModel?.changeTab(homeTabType)
        }
    }

    fun showRedDot(type: String, show: Boolean) {
        tabs.firstOrNull { it.type == type }?.showRedDot(show)
    }

    fun updateRewardTabResource() {
        // The manager's icon id is refreshed before each tab is told to update.
        HomeTabManager.updateRewardIconResId()
        tabs.forEach { it.updateRewardTabResource() }
    }
}
