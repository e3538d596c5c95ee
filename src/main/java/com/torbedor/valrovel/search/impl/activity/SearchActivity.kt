/*
 * Hosts the search screen: it sets the activity layout and places a new SearchFragment in the
 * container view.
 */
package com.torbedor.valrovel.search.impl.activity

import android.os.Bundle

import app.exposure.BaseStateViewActivity
import com.torbedor.valrovel.search.impl.fragment.SearchFragment
import ids.LayoutIds
import ids.ViewIds

/**
 * 搜索activity
 */
class SearchActivity : BaseStateViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activitySearch)
        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment and replacing again would build a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(ViewIds.container, SearchFragment.newInstance())
                .commitNow()
        }
    }
}
