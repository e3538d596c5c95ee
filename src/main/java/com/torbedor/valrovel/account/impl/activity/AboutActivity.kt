/*
 * Screen that shows AboutFragment inside the shared container layout, adding the fragment only
 * during the first onCreate.
 */
package com.torbedor.valrovel.account.impl.activity

import android.os.Bundle
import account.profile.AboutFragment
import app.account2.LayoutIds
import app.account2.ResourceIds
import app.exposure.BaseStateViewActivity

class AboutActivity: BaseStateViewActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.ACTIVITY_CONTAINER)
        // On recreation the FragmentManager restores the fragment it already had, so replacing it
        // again would create a second instance.
        if (savedInstanceState==null)
        {
            supportFragmentManager
                .beginTransaction()
                .replace(ResourceIds.FRAGMENT_CONTAINER, AboutFragment.newInstance())
                .commitNow()
        }
    }
}
