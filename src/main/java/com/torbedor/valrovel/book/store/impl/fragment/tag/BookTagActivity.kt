/*
 * Opens BookTagFragment as the whole screen, passing the launching intent's extras with
 * param_data_type set to tag.
 */
package com.torbedor.valrovel.book.store.impl.fragment.tag

import android.os.Bundle
import app.exposure.BaseStateViewActivity

class BookTagActivity : BaseStateViewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a fresh launch adds the fragment; after recreation the fragment manager restores
        // the existing one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                val fragment = BookTagFragment().apply {
                    arguments = intent.extras?.apply { putString("param_data_type", "tag") }
                }
                replace(android.R.id.content, fragment)
                commitNow()
            }
        }
    }
}
