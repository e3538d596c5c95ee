/*
 * Wraps one AppLovin MAX banner view behind the app's AdController interface and reports its
 * lifecycle to listeners and analytics. loadAd builds the MaxAdView once and attaches a listener.
 * Its callbacks update the state shared with MaxBaseAd (maxAd, retryAttempt, isShowing, errorType)
 * and forward to bannerAdListener. Later loadAd calls only reload that same view. showAd moves the
 * view into a caller-supplied container, while resume and stop switch its auto-refresh on and off.
 * destroyAd releases the view, so the next loadAd builds a fresh one.
 */
package app.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import app.ad.AdConfig2
import app.ad.AdExtendedListener
import app.ads.techevent.AdClickTechEvent
import app.ads.techevent.AdLoadFailureTechEvent
import app.ads.techevent.AdLoadedTechEvent
import app.ads.techevent.AdShowFailureTechEvent
import app.ads.techevent.AdShowTechEvent
import app.ads.techevent.AdStartLoadTechEvent
import app.ads.techevent.AdUserRewardTechEvent
import app.ads.techevent.AdWillShowTechEvent
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * adUnitId also seeds the AdConfig2 that reportAd falls back to for ad_id while no MaxAd is held.
 */
class MaxBannerAd(
    private val adUnitId: String,
    protected val context: Context,
    override var position: String? = null,
    var bannerAdListener: AdExtendedListener
) : MaxBaseAd(
    position, AdConfig2(adUnitId), context, bannerAdListener
) {

    /**
     * Created by loadAd and cleared by destroyAd; whether it is set drives isLoaded, isAdReady and
     * isAdExpired.
     */
    private var adView: MaxAdView? = null
    /**
     * Fixed label used in every tech event and in the ad_type analytics field; assignments are
     * ignored.
     */
    override var adType: String
        get() = "Banner"
        set(value) {}

    // Loaded state follows the ad view; setting it has no effect
    override var isLoaded: Boolean
        get() = adView != null
        set(value) {}

    /**
     * The view is destroyed before the reference is dropped; retries already posted by
     * onAdLoadFailed read this field and do nothing once it is null.
     */
    override fun destroyAd() {
        adView?.destroy()
        this.maxAd = null
        isLoading = false
        adView = null
    }

    /**
     * Expiry is the inverse of readiness, so a banner counts as expired only when no view exists.
     */
    override fun isAdExpired(): Boolean {
       return !isAdReady()
    }

    /**
     * Since isLoaded is itself adView != null, this is true from the moment loadAd stores the
     * view.
     */
    override fun isAdReady(): Boolean {
        return adView != null && isLoaded
    }

    /**
     * A repeat call on an existing view only asks it to load again, without registering listeners
     * or sending the start-load events below.
     */
    override fun loadAd() {
        if(adView != null){
            adView?.loadAd()
            return
        }
        val adView = MaxAdView(adUnitId, MaxAdFormat.BANNER, context)
        adView.setListener(object : MaxAdViewAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                this@MaxBannerAd.maxAd = ad
                // Success resets the backoff counter, so the next failure starts again at a 2
                // second delay.
                retryAttempt = 0
                isLoaded = true
                bannerAdListener.onAdLoaded(toSimpleAdData(ad), adController = this@MaxBannerAd)
                // maxAd is set just above, so the default state argument of reportAdEvent
                // evaluates to true here.
                reportAdEvent("task_ad_load_result")
                AdLoadedTechEvent(
                    adUnitId=ad.adUnitId?:"",
                    type=adType,
                ).report()
                log("onBannerAdLoaded")
            }

            override fun onAdDisplayed(ad: MaxAd) {
                isShowing = true
                bannerAdListener.onAdShown(toSimpleAdData(ad))
                reportAdEvent("task_ad_expose")
                // The last argument flags whether this display followed at least one failed load.
                AdShowTechEvent(
                    placement = "",
                    adUnitId=adView.adUnitId, type= adType,
                    retryAttempt!=0
                ).report()
            }

            // With maxAd cleared, later analytics events report no network or revenue until the
            // next onAdLoaded.
            override fun onAdHidden(ad: MaxAd) {
                bannerAdListener.onAdClosed()
                this@MaxBannerAd.maxAd = null

            }

            override fun onAdClicked(ad: MaxAd) {
                bannerAdListener.onAdClicked()
                reportAdEvent("task_ad_click")
                AdClickTechEvent(
                    placement = position,
                    adUnitId= ad.adUnitId?:"",
                    type= adType
                ).report()
            }

            override fun onAdLoadFailed(
                adUnitId: String,
                error: MaxError
            ) {
                log("onBannerAdLoadFailed $error")
                // Stored so that the reportAdEvent call below, which passes false, writes it into
                // ad_error_type.
                errorType = "请求失败"
                bannerAdListener.onAdLoadFailed(error.message)
                // Exponential backoff of 2^min(retryAttempt, 6) seconds: failures 1, 2 and 3 wait
                // 2, 4 and 8 s, and every failure from the sixth on waits 64 s.
                retryAttempt++
                val delayMillis = TimeUnit.SECONDS.toMillis(
                    2.0.pow(
                        6.0.coerceAtMost(
                            retryAttempt.toDouble()
                        )
                    ).toLong()
                )
                // The retry runs on the main thread through the field, not the captured local, so
                // a banner destroyed in the meantime is not reloaded.
                Handler(Looper.getMainLooper()).postDelayed({
                    this@MaxBannerAd.adView?.loadAd()
                    AdStartLoadTechEvent(
                        retryAttempt=retryAttempt, adUnitId= adUnitId,
                        type= adType
                    ).report()
                }, delayMillis)
                reportAdEvent("task_ad_load_result", false)
                AdLoadFailureTechEvent(
                    adUnitId= adUnitId,
                    type= adType,
                    errorCode = error.code.toString()
                ).report()
            }

            override fun onAdDisplayFailed(
                ad: MaxAd,
                error: MaxError
            ) {
                // This label also feeds ad_error_type in later failure reports, and clearing maxAd
                // makes the default reportAdEvent state false.
                errorType = "无广告填充"
                isShowing = false
                bannerAdListener.onAdShowFailed(error.message)
                maxAd = null
                AdShowFailureTechEvent(
                    placement = position?:"",
                    adUnitId = ad.adUnitId,
                    type = adType,
                    errorCode = "${error.code}"
                ).report()
            }

            override fun onAdCollapsed(ad: MaxAd) {
                bannerAdListener.onAdCollapsed()
            }

            override fun onAdExpanded(ad: MaxAd) {
                bannerAdListener.onAdExpanded()
            }

        })
        // Each paid-revenue callback sends a tech event built from the stored maxAd.
        adView.setRevenueListener { it.reportRevenuePaid() }
        reportAdEvent("task_ad_load")
        AdStartLoadTechEvent(
            retryAttempt = retryAttempt,
            adUnitId = adView.adUnitId,
            type = adType
        ).report()
        // isLoading is cleared only by destroyAd; the view is stored after its first load so that
        // later calls take the early return above.
        isLoading = true
        adView.loadAd()
        this.adView = adView
    }

    /**
     * Placement, unit id and creative id come from the stored maxAd rather than the receiver, with
     * empty strings when it is null.
     */
    private fun MaxAd.reportRevenuePaid() {
        log("onBannerRevenuePaid")
        AdUserRewardTechEvent(
        placement = maxAd?.placement,
        adUnitId = maxAd?.adUnitId?:"",
        type = adType,
        adId = maxAd?.creativeId?:"",
        isChapter = false,
        uuid = ""
    ).report()
    }

    /**
     * Restarts the banner's automatic refresh along with the base resume handling.
     */
    override fun resume() {
        super.resume()
        adView?.startAutoRefresh()
    }

    override fun showAd(
        placement: String?,
        rootView: ViewGroup?,
        wrapView: ViewGroup?
    ) {
        // Without a view, the listener is told the ad expired and receives this controller to act
        // on.
        if(!isAdReady()){
            bannerAdListener.onAdExpired(placement,this)
            return
        }
        if(isLoaded){
            // Android rejects adding a view that still has a parent, so the view is detached
            // first; the container is emptied so only this banner fills it.
            adView?.let {
                (it.parent as? ViewGroup)?.removeView(it)
                wrapView?.removeAllViews()
                wrapView?.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                adView?.startAutoRefresh()
                AdWillShowTechEvent(
                    placement = placement?:"",
                    adUnitId = adUnitId,
                    type = adType,
                ).report()
            }
        }

    }

    /**
     * Auto-refresh stays paused while stopped; resume or the next showAd turns it back on.
     */
    override fun stop() {
        super.stop()
        adView?.stopAutoRefresh()
    }
}
