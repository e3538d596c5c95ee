/*
 * Hosts the rank category nav fragment as the activity's whole content and passes it the launching
 * intent's extras as arguments.
 */
package com.torbedor.valrovel.book.store.impl.fragment.rank.category.nav

import android.os.Bundle
import androidx.fragment.app.commitNow
import app.exposure.BaseStateViewActivity

class BookRankCategoryNavActivity : BaseStateViewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on first creation, because after recreation the fragment manager restores
        // the fragment and replacing it would discard the restored instance.
        if (savedInstanceState == null) {
            val intent = intent
            supportFragmentManager.commitNow {
                replace(
                    android.R.id.content,
                    BookRankCategoryNavFragment().apply {
                        arguments = intent.extras
                    }
                )
            }
        }
    }
}
