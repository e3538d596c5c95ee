/*
 * Hosts the wallet screen by putting a WalletFragment into a layout that has a single fragment
 * container.
 */
package com.torbedor.valrovel.wallet.impl.activity

import android.os.Bundle
import app.exposure.BaseStateViewActivity
import com.torbedor.valrovel.wallet.impl.fragment.WalletFragment
import wallet.balance.IdRes
import wallet.balance.LayoutRes

class WalletActivity : BaseStateViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activityFragmentContainer)
        // A non-null saved state means the fragment was already restored, so the transaction is
        // skipped to avoid a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(IdRes.fragmentContainer, WalletFragment.newInstance())
                    .commitNow()
        }
    }
}
