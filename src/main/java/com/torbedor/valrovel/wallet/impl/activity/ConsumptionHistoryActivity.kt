/*
 * Hosts the consumption history screen. It sets a layout with a single fragment container and
 * fills it with a ConsumptionHistoryFragment that lists RecordBean.USED_BONUS records.
 */
package com.torbedor.valrovel.wallet.impl.activity

import android.os.Bundle
import app.exposure.BaseStateViewActivity
import com.torbedor.valrovel.wallet.impl.fragment.ConsumptionHistoryFragment
import com.torbedor.valrovel.wallet.impl.model.RecordBean
import wallet.balance.IdRes
import wallet.balance.LayoutRes

class ConsumptionHistoryActivity : BaseStateViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activityFragmentContainer)
        // This runs only on first creation, because after recreation the fragment manager restores
        // the existing fragment and adding one again would stack a duplicate; commitNow attaches
        // the fragment before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(
                            IdRes.fragmentContainer,
                            ConsumptionHistoryFragment.newInstance(RecordBean.USED_BONUS)
                    )
                    .commitNow()
        }
    }
}
