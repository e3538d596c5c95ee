/*
 * Container activity for EmailFragment, using the common layout and container id. The fragment is
 * added only on a fresh start and restored by the framework otherwise.
 */
package com.torbedor.valrovel.account.impl.activity

import android.os.Bundle
import app.account2.LayoutIds
import app.account2.ResourceIds
import app.exposure.BaseStateViewActivity
import com.torbedor.valrovel.account.impl.fragment.EmailFragment

class EmailActivity : BaseStateViewActivity() {
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.ACTIVITY_CONTAINER)
        // Creating the fragment again after a restore would sit a duplicate on top of the restored
        // one.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(ResourceIds.FRAGMENT_CONTAINER, EmailFragment.newInstance())
                .commitNow()
        }
    }
}
