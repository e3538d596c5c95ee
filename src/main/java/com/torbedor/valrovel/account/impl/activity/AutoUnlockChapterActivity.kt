/*
 * Wraps AutoUnlockChapterFragment in the shared container layout. The fragment is created and
 * attached synchronously on first launch only, then restored by the framework on recreation.
 */
package com.torbedor.valrovel.account.impl.activity

import android.os.Bundle
import app.account2.LayoutIds
import app.account2.ResourceIds
import app.exposure.BaseStateViewActivity
import com.torbedor.valrovel.account.impl.fragment.AutoUnlockChapterFragment

class AutoUnlockChapterActivity : BaseStateViewActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.ACTIVITY_CONTAINER)
        // A non-null bundle means the framework is restoring the fragment, so a new one here would
        // be a duplicate.
        if (savedInstanceState==null)
        {
            supportFragmentManager.beginTransaction()
                .replace(ResourceIds.FRAGMENT_CONTAINER, AutoUnlockChapterFragment.newInstance())
                .commitNow()
        }
    }
}
