/*
 * Hosts the category navigation fragment full screen and passes the launching intent's extras to
 * it as arguments.
 */
package com.torbedor.valrovel.book.store.impl.fragment.category.nav

import android.os.Bundle
import app.exposure.BaseStateViewActivity

internal class BookCategoryNavActivity : BaseStateViewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only added on a fresh start, because after recreation the fragment manager restores the
        // existing one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                val fragment = BookCategoryNavFragment()
                fragment.arguments = intent.extras
                replace(android.R.id.content, fragment)
                commitNow()
            }
        }
    }
}
