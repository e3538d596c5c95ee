/*
 * Shows BookViewedHistoryFragment inside the shared activity container. The fragment is put in
 * place with commitNow on a fresh start, and the FragmentManager restores it on recreation.
 */
package com.torbedor.valrovel.account.impl.activity

import android.os.Bundle
import app.account2.LayoutIds
import app.account2.ResourceIds
import app.exposure.BaseStateViewActivity
import com.torbedor.valrovel.account.impl.fragment.BookViewedHistoryFragment

class BookViewedHistoryActivity : BaseStateViewActivity() {
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.ACTIVITY_CONTAINER)

        // Guards against stacking a second history fragment when the activity is rebuilt from its
        // saved state.
        if (savedInstanceState==null)
        {
            supportFragmentManager
                .beginTransaction()
                .replace(ResourceIds.FRAGMENT_CONTAINER, BookViewedHistoryFragment.newInstance())
                .commitNow()
        }
    }
}
