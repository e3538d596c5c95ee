/*
 * Startup step that configures the shared Magnes SDK instance with settings built only from the
 * Application.
 */
package app.risk

import android.app.Application
import lib.android.paypal.com.magnessdk.MagnesSDK
import lib.android.paypal.com.magnessdk.MagnesSettings
import startup.BaseInitializer

/**
 * risk sdk
 */
object RiskSdkInitializer: BaseInitializer() {
    override fun initInner(app: Application) {
        // The builder receives only the Application, so every other setting stays at its default.
        val config = MagnesSettings.Builder(app).build()
        val riskSdk = MagnesSDK.getInstance()
        riskSdk.setUp(config)
    }
}
