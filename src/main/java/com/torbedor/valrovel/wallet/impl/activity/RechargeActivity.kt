/*
 * Hosts the recharge screen by setting a layout with one fragment container and placing a
 * RechargeFragment in it.
 */
package com.torbedor.valrovel.wallet.impl.activity

import android.os.Bundle
import app.exposure.BaseStateViewActivity
import com.torbedor.valrovel.wallet.impl.fragment.RechargeFragment
import wallet.balance.IdRes
import wallet.balance.LayoutRes

class RechargeActivity : BaseStateViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutRes.activityFragmentContainer)

        // This is skipped on recreation, where the restored fragment is already in the container
        // and a second one would be stacked on top.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(IdRes.fragmentContainer, RechargeFragment.newInstance())
                    .commitNow()
        }
    }
}
