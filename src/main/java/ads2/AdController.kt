package ads2

import android.view.ViewGroup
import app.ad.AdListener

/**
 * isAdExpired defaults to !isAdReady, which defaults to isLoaded. Overriding either one changes
 * expiry.
 */
interface AdController {
    /**
     * These three flags are independent; nothing here keeps them consistent with each other.
     */
    var isLoaded: Boolean
    var isLoading: Boolean
    var isShowing: Boolean

    // Ad type
    var adType: String

    // Ad listener for callbacks
    var listener: AdListener

    // Optional click listener for ads
    var clickListener: ((AdController) -> Unit)?

    // Function to load ad content
    fun loadAd()

    // Function to show ad with optional containers
    fun showAd(adId: String? = "", adContainer: ViewGroup? = null, overlayContainer: ViewGroup? = null)

    // Function to check if the ad is ready to be shown. Default implementation based on 'isLoaded'.
    fun isAdReady(): Boolean = isLoaded

    // Function to check if the ad has expired. Default implementation.
    fun isAdExpired(): Boolean = !isAdReady()

    // Get current ad ID. Default implementation returns an empty string.
    fun currentAdId(): String = ""

    // Function to resume ad (if needed). Default empty implementation.
    fun resume() {}

    // Function to stop ad (if needed). Default empty implementation.
    fun stop() {}

    // Function to destroy ad
    fun destroyAd()
}
