/*
 * Startup hooks: when the base context is attached, it sets up the router, hands it to the reader
 * service and installs the language provider. When the app is created, it runs the main
 * initializer.
 */
package com.torbedor.valrovel

import android.content.Context
import app.BaseApplication
import com.torbedor.router.api.Router
import app.language.LanguageCodeResolver
import app.locale.LanguageManager
import app.book.ReaderService
import startup.AppInitializer

class EvaApplication : BaseApplication() {
    companion object {
        var createTime = System.currentTimeMillis()
    }

    override fun attachBaseContextInitialization(context: Context?) {
        Router.getInstance().init(this)
        // The reader service gets the router only after Router.init has run, and nothing happens
        // if insOrNull returns null.
        ReaderService.insOrNull()?.afterInitRouter(Router.getInstance())
        LanguageManager.setLanguageProvider(LanguageCodeResolver())
    }

    override fun onCreateInitialization() {
        AppInitializer.init(this)
    }
}
