/*
 * Activity shell for AccountSettingsFragment, reusing the common container layout. The fragment is
 * inserted with commitNow on first launch and left to the FragmentManager afterwards.
 */
package com.torbedor.valrovel.account.impl.activity

import android.os.Bundle
import app.account2.LayoutIds
import app.account2.ResourceIds
import app.exposure.BaseStateViewActivity
import com.torbedor.valrovel.account.impl.fragment.AccountSettingsFragment

class AccountSettingsActivity: BaseStateViewActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.ACTIVITY_CONTAINER)
        // Skipped after a configuration change or process restore, because the previous fragment
        // comes back from the saved state.
        if (savedInstanceState==null)
        {
            supportFragmentManager.beginTransaction().replace(ResourceIds.FRAGMENT_CONTAINER,
                AccountSettingsFragment.newInstance())
                .commitNow()
        }
    }

}
