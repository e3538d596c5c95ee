/*
 * Shows BookAuthorFragment as the whole content view, passing it the author id and title from the
 * launching Intent.
 */
package com.torbedor.valrovel.book.store.impl.fragment.author

import android.os.Bundle
import app.exposure.BaseStateViewActivity

class BookAuthorActivity: BaseStateViewActivity() {

    /**
     * A missing key or a non-String value yields an empty string.
     */
    val authorId:String by lazy {
        val extras = intent.extras
        val value = if (extras != null && extras.containsKey("author_id")) extras.get("author_id") else null
        (value as? String) ?: ""
    }

    val authorTitle:String by lazy {
        val extras = intent.extras
        val value = if (extras != null && extras.containsKey("param_title")) extras.get("param_title") else null
        (value as? String) ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, where the fragment manager already restores the fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().run {
                replace(android.R.id.content, BookAuthorFragment().apply {
                    // If the Intent has no extras, arguments stay null and neither value is put.
                    arguments = intent.extras?.apply {
                        putString("author_id",authorId)
                    }?.apply {
                        putString("param_title",authorTitle)
                    }
                })
                commitNow()
            }
        }
    }
}
