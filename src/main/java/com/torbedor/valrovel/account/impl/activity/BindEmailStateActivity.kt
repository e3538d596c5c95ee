package com.torbedor.valrovel.account.impl.activity

import android.os.Bundle
import app.account2.LayoutIds
import app.account2.ResourceIds
import app.exposure.BaseStateViewActivity
import com.torbedor.valrovel.account.impl.fragment.BindEmailStateFragment

class BindEmailStateActivity : BaseStateViewActivity() {
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.ACTIVITY_CONTAINER)
        // On first creation, replaces the container's content with commitNow, so the fragment is
        // attached before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(ResourceIds.FRAGMENT_CONTAINER, BindEmailStateFragment.newInstance())
                .commitNow()
        }
    }
}
