/*
 * An activity that hosts the welfare fragment, created with false, in its container.
 */
package com.torbedor.valrovel.welfare.impl.act

import android.os.Bundle
import app.exposure.BaseStateViewActivity
import welfareres.WelfareIdRes
import welfareres.WelfareLayoutRes
import app.welfare2.WelfareFragment

class RewardActivity : BaseStateViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(WelfareLayoutRes.activityReward)

        // This runs only on first creation, because after a restore the fragment manager brings
        // back the existing fragment, and replacing would discard it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(WelfareIdRes.fragmentContainer, WelfareFragment.newInstance(false))
                .commitNow()
        }
    }
}
