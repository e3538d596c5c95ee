/*
 * Hosts SettingsFragment in the shared container layout. A fresh launch inserts it with commitNow,
 * and a recreated activity relies on the restored one.
 */
package com.torbedor.valrovel.account.impl.activity

import android.os.Bundle
import account.profile.SettingsFragment
import app.account2.LayoutIds
import app.account2.ResourceIds
import app.exposure.BaseStateViewActivity

class SettingsActivity : BaseStateViewActivity() {
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.ACTIVITY_CONTAINER)
        // The saved state already carries the fragment, so a second replace would duplicate it.
        if (savedInstanceState==null)
        {
            supportFragmentManager.beginTransaction()
                .replace(ResourceIds.FRAGMENT_CONTAINER, SettingsFragment.newInstance())
                .commitNow()
        }
    }
}
