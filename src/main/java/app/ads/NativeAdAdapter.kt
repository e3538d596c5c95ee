/*
 * Wraps an AppLovin MAX native ad loader so that one native ad can be loaded, retried, shown
 * inside a caller's view and torn down. loadAd builds a fresh MaxNativeAdLoader, attaches its
 * listeners and stores it. The loader's callbacks update the shared isLoaded, isLoading, maxAd and
 * retryAttempt state and notify extAdListener. A failed load schedules a retry on a main-thread
 * Handler with exponential backoff, and destroyAd cancels those retries. showAd relies on loadAd
 * having stored an ad: it binds the caller's layout into a MaxNativeAdView, renders maxAd into it,
 * fills the rating, icon and media views, and adds the result to the container.
 */
package app.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import app.ad.AdConfig2
import app.ad.AdExtendedListener
import app.ads.techevent.AdClickTechEvent
import app.ads.techevent.AdLoadFailureTechEvent
import app.ads.techevent.AdLoadedTechEvent
import app.ads.techevent.AdStartLoadTechEvent
import app.ads.techevent.AdUserRewardTechEvent
import app.ads.techevent.AdWillShowTechEvent
import app.event2.EventTrace
import app.res.ids.DrawableResIds
import app.res.ids.NativeAdIds
import com.applovin.impl.sdk.nativeAd.AppLovinMediaView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.applovin.sdk.R
import image.loadImage
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * 原生广告
 */
class NativeAdAdapter(private val placementId: String? = "", val adUnitId: String, protected val context: Context, var extAdListener: AdExtendedListener) :
    MaxBaseAd(placementId, AdConfig2(adUnitId), context, extAdListener) {

    /**
     * Replaced on every loadAd call after the previous loader is destroyed. Retry callbacks read
     * this field, so a retry reaches whichever loader is current when it fires.
     */
    private var nativeAdLoader: MaxNativeAdLoader? = null
    private var nativeAdView: MaxNativeAdView? = null
    /**
     * Uses the main looper, so scheduled retries run on the UI thread. Clearing its callbacks
     * cancels every pending retry.
     */
    private val retryHandler = Handler(Looper.getMainLooper())

    override val position: String?
        get() = placementId

    companion object {
        /**
         * Maps the fixed NativeAdIds views inside v onto the MAX native slots, so v must already
         * contain views with those ids. showAd passes its caller-supplied adView here.
         */
        fun createNativeAdView(v: ViewGroup): MaxNativeAdView {

            val binder = MaxNativeAdViewBinder.Builder(v).setTitleTextViewId(NativeAdIds.title)
                .setBodyTextViewId(NativeAdIds.body)
                .setAdvertiserTextViewId(NativeAdIds.advertiser)
                .setIconImageViewId(NativeAdIds.icon)
                .setMediaContentViewGroupId(NativeAdIds.mediaContent)
                .setOptionsContentViewGroupId(NativeAdIds.optionsContent)
                .setCallToActionButtonId(NativeAdIds.callToAction).build()

            return MaxNativeAdView(binder, v.context)
        }
    }

    override var adType: String
        get() = "Native"
        set(value) {}

    override fun destroyAd() {

        log("destroyAd--")

        // Pending retries are cancelled first so that none fires after the loader is torn down.
        retryHandler.removeCallbacksAndMessages(null)
        // The held ad is destroyed through the loader while the loader reference is still set,
        // before the loader itself is destroyed.
        if (maxAd != null)
            nativeAdLoader?.destroy(maxAd)
        nativeAdLoader?.destroy()
        nativeAdLoader = null
        maxAd = null

        isLoaded = false
    }

    override fun isAdExpired(): Boolean {
        // Reports false when no ad is held, rather than treating a missing ad as expired.
        return maxAd?.nativeAd?.isExpired ?: false
    }

    override fun loadAd() {
        // Only a finished load stops a new request. A call made while isLoading is true still
        // replaces the current loader.
        if (isLoaded) {
            return
        }
        isLoading = true
        retryHandler.removeCallbacksAndMessages(null)
        // The old loader is destroyed before a new one is built, so callbacks come from one loader
        // at a time.
        this.nativeAdLoader?.destroy()

        val nativeAdLoader = MaxNativeAdLoader(config.adUnitId, context)
        nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {

            override fun onNativeAdClicked(ad: MaxAd) {
                extAdListener.onAdClicked(position)
                reportAdEvent("task_ad_click")
                clickListener?.invoke(this@NativeAdAdapter)
                EventTrace.report(AdClickTechEvent(ad.placement, ad.adUnitId, adType))
            }

            override fun onNativeAdExpired(ad: MaxAd) {
                isLoaded = false
                maxAd = null
                extAdListener.onAdExpired(position, this@NativeAdAdapter)

                // Reloads on the loader captured when the listener was built, not through the
                // field.
                nativeAdLoader.loadAd()
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                isLoading = false
                errorType = "请求失败"
                extAdListener.onAdLoadFailed(error.message, position)
                // retryAttempt is raised before the delay is computed, so the first failure waits
                // 2^1 = 2 s. The exponent is min(6, retryAttempt), so attempt 3 waits 8 s (8000
                // ms) and attempt 9 still waits 64 s. The value handed to postDelayed is in
                // milliseconds.
                retryAttempt++
                // 指数退避重试，最多等待 2^6 秒
                val delaySeconds = TimeUnit.SECONDS.toMillis(2.0.pow(6.0.coerceAtMost(retryAttempt.toDouble())).toLong())

                // The retry goes through the field rather than the local loader, and it reports a
                // start-load event carrying the current attempt count.
                retryHandler.postDelayed({
                    this@NativeAdAdapter.nativeAdLoader?.loadAd()
                    EventTrace.report(AdStartLoadTechEvent(retryAttempt, adUnitId, adType))
                }, delaySeconds)

                maxAd = null

                reportAdEvent("task_ad_load_result")

                EventTrace.report(AdLoadFailureTechEvent(adUnitId, adType, error.code.toString()))
                log("onNativeAdLoadFailed $error")
            }

            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {

                // Resetting the counter makes the next failure start again at a 2 s delay.
                retryAttempt = 0
                isLoading = false
                isLoaded = true


                // Any previously held ad is destroyed through the loader before the new one
                // replaces it.
                maxAd?.run {
                    this@NativeAdAdapter.nativeAdLoader?.destroy(this)
                }
                maxAd = ad
                reportAdEvent("task_ad_load_result")

                EventTrace.report(AdLoadedTechEvent(maxAd?.adUnitId ?: "", adType))

                extAdListener.onAdLoaded(toSimpleAdData(ad), position, this@NativeAdAdapter)

                log("onNativeAdLoaded")
            }
        })
        // Every revenue callback is forwarded to onUserRewarded. The tech event takes its
        // placement, unit and creative from the held maxAd, not from the callback's ad.
        nativeAdLoader.setRevenueListener {
            extAdListener.onUserRewarded(toSimpleAdData(it), position)
            EventTrace.report(
                AdUserRewardTechEvent(
                    maxAd?.placement, maxAd?.adUnitId ?: "",
                    adType, maxAd?.creativeId ?: "", false, ""
                )
            )
        }
        // Copies the field into a local so the null check smart-casts. When a view is present, the
        // loader is given it at load time.
        val nativeAdView = nativeAdView
        if (nativeAdView != null) {
            nativeAdLoader.loadAd(nativeAdView)
        } else {
            nativeAdLoader.loadAd()
        }

        reportAdEvent("task_ad_load")
        EventTrace.report(AdStartLoadTechEvent(retryAttempt, nativeAdLoader.adUnitId, adType))
        // Stored last. Retries, showAd and destroyAd reach the loader through this field.
        this.nativeAdLoader = nativeAdLoader
    }

    override fun showAd(position: String?, adView: ViewGroup?, container: ViewGroup?) {

        // The will-show event is reported before anything can fail, so it is sent even when the
        // catch below swallows an error.
        EventTrace.report(AdWillShowTechEvent(position ?: "", adUnitId, adType))

        try {
            // A view can have only one parent, so adView is detached before it is wrapped. A null
            // adView fails at the !! and ends in the catch.
            if (adView != null) {
                if (adView.parent != null)
                    (adView.parent as? ViewGroup)?.removeView(adView)
            }
            val nativeAdView = createNativeAdView(adView!!)
            // The ad's view is assigned before render draws maxAd into the bound slots.
            maxAd?.nativeAd?.nativeAdView = nativeAdView

            nativeAdLoader?.render(nativeAdView, maxAd)

            reportAdEvent("task_ad_expose")

            val ad = maxAd?.nativeAd
            if (ad != null) {
                val ratingBar = nativeAdView.findViewById<RatingBar>(NativeAdIds.ratingBar)

                // Without a star rating the bar is hidden instead of showing zero.
                if (ad.starRating != null) {
                    ratingBar?.rating = ad.starRating?.toFloat() ?: 0f
                } else {
                    ratingBar?.visibility = View.GONE
                }

                val iconView = nativeAdView.findViewById<View>(NativeAdIds.icon) as ImageView

                // Finds the SDK's image view inside an AppLovinMediaView so that the loading
                // background goes on the image itself. Any other media view gets the background
                // directly.
                val mediaImageView = (ad.mediaView as? AppLovinMediaView)?.findViewById<ImageView>(R.id.image_view)

                (ad.mediaView?.parent as? ViewGroup)?.removeView(ad.mediaView)

                // The media view is first detached from any earlier parent, then added at full
                // size to the media slot.
                ad.mediaView?.run {
                    nativeAdView.mediaContentViewGroup.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }

                if (mediaImageView != null) {
                    mediaImageView.setBackgroundResource(DrawableResIds.adLoading)
                } else {
                    ad.mediaView?.setBackgroundResource(DrawableResIds.adLoading)
                }

                // The icon is loaded only when a URI exists, and its background is cleared once
                // that image is requested.
                if (null != ad.icon?.uri) {
                    iconView.loadImage(ad.icon?.uri)
                    iconView.background = null
                }

                // Passes the rating bar, icon, media slot and title to the ad as its interactive
                // views within nativeAdView.
                ad.prepareForInteraction(
                    listOf(
                        ratingBar,
                        iconView,
                        nativeAdView.mediaContentViewGroup,
                        nativeAdView.titleTextView
                    ), nativeAdView
                )
                // After prepareForInteraction, the media view is detached and re-added at full
                // size.
                ad.mediaView?.run {
                    (parent as? ViewGroup)?.removeView(this)
                    nativeAdView.mediaContentViewGroup?.addView(
                        maxAd?.nativeAd?.mediaView, FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                }
            }

            // A null container leaves the rendered view unattached.
            container?.addView(nativeAdView)
        } catch (e: Exception) {
            // 展示失败时忽略
        }
    }
}
