/*
 * Shared base for the app's AppLovin MAX ad wrappers, holding state that subclass SDK callbacks
 * write: the last loaded MaxAd, the retry count and the error label. reportAdEvent builds a JSON
 * analytics payload from that state through reportAd and sends it via AnalyticsManager. Subclasses
 * must therefore update maxAd, retryAttempt and errorType before calling it. Loading, showing and
 * destruction are left abstract.
 */
package app.ads

import android.content.Context
import android.view.ViewGroup
import ads2.AdController
import analytics.AnalyticsManager
import app.ad.AdConfig2
import app.ad.AdListener
import app.ads.model.SimpleAdData
import com.applovin.mediation.MaxAd
import org.json.JSONObject
import log.Logger
import tracking.putIfAbsent
import java.util.Locale

abstract class MaxBaseAd(
    protected open val position: String? = null,
    protected open val config: AdConfig2,
    private val context: Context,
    override var listener: AdListener
) : AdController {

    /**
     * Null before any load and after a subclass clears it; reports then fall back to config values
     * and zero revenue.
     */
    var maxAd: MaxAd? = null
    /**
     * Counts consecutive failed loads; subclasses reset it to 0 on success.
     */
    var retryAttempt: Int = 0
    override var clickListener: ((AdController) -> Unit)? = null
    override var isLoaded: Boolean = false
    override var isLoading: Boolean = false
    override var isShowing: Boolean = false
    abstract override var adType: String

    var errorType: String = ""

    fun log(any: Any?) {
        Logger.i("MaxNewAd", any.toString())
    }

    /**
     * Returns an empty string when no ad is held.
     */
    override fun currentAdId(): String {
        return maxAd?.creativeId ?: ""
    }

    override fun isAdExpired(): Boolean {
        return super.isAdExpired()
    }

    override fun isAdReady(): Boolean {
        return super.isAdReady()
    }

    abstract override fun destroyAd()

    fun adEcpm(ecpm: Double): String = String.format(Locale.US, "%.5f", ecpm)

    abstract override fun loadAd()

    /**
     * Success reports add eCPM, network and an empty error type, while failures add only
     * errorType. ad_amount counts requests including the current one: after two failures
     * retryAttempt is 2, giving ad_amount 3 and is_ad_retry true.
     */
    fun reportAd(obj: JSONObject?, adState: Boolean) {
        obj?.apply {

            putIfAbsent("ad_state", adState)
            if (adState) {
                putIfAbsent("ad_ecpm", adEcpm(maxAd?.revenue ?: 0.0).toDouble())
                putIfAbsent("ad_source", maxAd?.networkName)
                putIfAbsent("ad_error_type", "")
            } else {
                putIfAbsent("ad_error_type", errorType)
            }
            putIfAbsent("ad_platform", "Max")
            putIfAbsent("ad_id", maxAd?.adUnitId ?: config.adUnitId)
            putIfAbsent("ad_amount", (retryAttempt + 1))
            putIfAbsent("ad_request_type", "预下载")
            putIfAbsent("ad_type", adType)
            putIfAbsent("is_ad_retry", retryAttempt > 0)
            putIfAbsent("trigger_conditions", position)
        }
    }

    /**
     * Each call starts from an empty object. By default success means isLoaded plus a stored
     * maxAd, so callers pass false explicitly for failures.
     */
    fun reportAdEvent(event: String, state: Boolean = isLoaded && maxAd != null) {
        val obj = JSONObject()
        reportAd(obj, state)
        AnalyticsManager.trackEvent(event, obj)
    }


    override fun resume() {
        super.resume()
    }

    abstract override fun showAd(
        placement: String?,
        rootView: ViewGroup?,
        wrapView: ViewGroup?
    )

    override fun stop() {
        super.stop()
    }


    /**
     * adId is filled with the unit id as well, not the creative id.
     */
    fun toSimpleAdData(ad: MaxAd): SimpleAdData {
        return SimpleAdData(
            adUnitId = ad.adUnitId,
            adId = ad.adUnitId,
            revenue = ad.revenue
        )
    }
}
