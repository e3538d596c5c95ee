/*
 * An activity that shows the VIP fragment with light status and navigation bar content on themed
 * bar colors.
 */
package com.torbedor.valrovel.wallet.impl.vip

import android.os.Bundle
import wallet.balance.IdRes
import wallet.balance.LayoutRes
import app.exposure.BaseStateViewActivity
import com.gyf.immersionbar.ImmersionBar
import theme.ColorRes2

class VipActivity : BaseStateViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activityVip)
        ImmersionBar.with(this)
            .statusBarColor(ColorRes2.statusBarBackground)
            .statusBarDarkFont(false)
            .navigationBarColor(ColorRes2.navigationBarBackground)
            .navigationBarDarkIcon(false)
            .init()
        // commitNow runs the replace synchronously, so the fragment is attached before onCreate
        // returns, and it runs on every creation, restores included.
        supportFragmentManager.beginTransaction()
            .replace(
                IdRes.fragmentContainer,
                VipFragment.newInstance().apply {
                    arguments = Bundle().apply {
                        // This argument tells the fragment it was opened with the "FROM_PERSONAL"
                        // source.
                        putString("from", "FROM_PERSONAL")
                    }
                }
            )
            .commitNow()
    }

}
