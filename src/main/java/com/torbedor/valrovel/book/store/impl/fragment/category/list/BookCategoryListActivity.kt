/*
 * Shows BookCategoryListFragment as the activity's entire content view.
 */
package com.torbedor.valrovel.book.store.impl.fragment.category.list

import android.os.Bundle
import app.exposure.BaseStateViewActivity

class BookCategoryListActivity : BaseStateViewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the existing fragment, so adding another
        // would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, BookCategoryListFragment())
                .commitNow()
        }
    }

}
