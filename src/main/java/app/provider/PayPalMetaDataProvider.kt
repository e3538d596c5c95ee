/*
 * Exposes PayPalMetaDataImpl through PayPalProvider by delegation, kept from shrinking.
 */
package app.provider

import androidx.annotation.Keep
import router.PayPalProvider

@Keep
@PublishedApi
internal class PayPalMetaDataProvider : PayPalProvider by PayPalMetaDataImpl
