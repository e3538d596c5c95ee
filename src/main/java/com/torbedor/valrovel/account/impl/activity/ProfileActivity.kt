/*
 * Displays ProfileFragment in the common container layout. The fragment is attached synchronously
 * on the first onCreate and restored automatically after recreation.
 */
package com.torbedor.valrovel.account.impl.activity

import android.os.Bundle
import account.profile.ProfileFragment
import app.account2.LayoutIds
import app.account2.ResourceIds
import app.exposure.BaseStateViewActivity

class ProfileActivity : BaseStateViewActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.ACTIVITY_CONTAINER)
        // Replacing again on a restore would leave two profile fragments in the container.
        if (savedInstanceState==null)
        {
            supportFragmentManager.beginTransaction()
                .replace(ResourceIds.FRAGMENT_CONTAINER, ProfileFragment.newInstance())
                .commitNow()
        }
    }
}
