package app.provider

import app.device.AppContext
import router.PayPalProvider

/**
 * Nothing is cached: each read of the ID runs collection again with the application context.
 */
internal object PayPalMetaDataImpl : PayPalProvider {
    /**
     * Gets the PayPal client metadata ID.
     *
     * @return the PayPal client metadata ID
     */
    override fun getPayPalClientMetaDataID(): String
        {
            return lib.android.paypal.com.magnessdk.MagnesSDK.getInstance()
                .collectAndSubmit(AppContext.context).paypalClientMetaDataId
        }
}
