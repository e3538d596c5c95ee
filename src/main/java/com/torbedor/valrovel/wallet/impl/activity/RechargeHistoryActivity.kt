/*
 * Hosts the recharge history screen, showing a RechargeHistoryFragment for
 * RecordBean.ACQUIRED_COINS records inside a single fragment container layout.
 */
package com.torbedor.valrovel.wallet.impl.activity

import android.os.Bundle
import app.exposure.BaseStateViewActivity
import com.torbedor.valrovel.wallet.impl.fragment.RechargeHistoryFragment
import com.torbedor.valrovel.wallet.impl.model.RecordBean
import wallet.balance.IdRes
import wallet.balance.LayoutRes

class RechargeHistoryActivity : BaseStateViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutRes.activityFragmentContainer)

        // This runs only on first creation, so a restored fragment is not replaced by a new one;
        // commitNow attaches the fragment synchronously before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(IdRes.fragmentContainer, RechargeHistoryFragment.newInstance(RecordBean.ACQUIRED_COINS))
                    .commitNow()
        }
    }
}
