/*
 * Hosts the verification-code screen. It reads the email from the launching intent, using an empty
 * string when it is absent, and places a VerificationCodeFragment built with that email into the
 * container.
 */
package com.torbedor.valrovel.account.impl.activity

import android.os.Bundle
import app.account2.LayoutIds
import app.account2.ResourceIds
import app.exposure.BaseStateViewActivity
import com.torbedor.valrovel.account.impl.fragment.VerificationCodeFragment

class VerificationCodeActivity : BaseStateViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityVerificationCode)

        val email = intent.extras?.getString("KEY_EMAIL").orEmpty()
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, so adding it again would discard that instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(ResourceIds.fragmentContainer, VerificationCodeFragment.newInstance(email))
                .commitNow()
        }
    }

    companion object
}
