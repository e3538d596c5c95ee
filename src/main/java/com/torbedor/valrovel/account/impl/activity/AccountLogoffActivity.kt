/*
 * Hosts AccountLogoffFragment in the generic activity container. The fragment is placed by a
 * synchronous transaction only when there is no saved state.
 */
package com.torbedor.valrovel.account.impl.activity

import android.os.Bundle
import account.profile.AccountLogoffFragment
import app.account2.LayoutIds
import app.account2.ResourceIds
import app.exposure.BaseStateViewActivity

class AccountLogoffActivity: BaseStateViewActivity() {
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.ACTIVITY_CONTAINER)
        // A restored instance already holds its fragment from the saved state, so only a fresh
        // launch builds one.
        if (savedInstanceState == null)
        {
            supportFragmentManager
                .beginTransaction()
                .replace(ResourceIds.FRAGMENT_CONTAINER, AccountLogoffFragment.newInstance())
                .commitNow()
        }
    }
}
