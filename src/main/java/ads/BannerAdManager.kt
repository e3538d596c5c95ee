/*
 * Holds one banner ad controller for the whole process. init stores the application and creates
 * the listener. loadAd builds and loads the controller, showBanner puts it in a container, and
 * onDestroy tears it down so a later loadAd can build a fresh one. init must run before loadAd,
 * because loadBannerAd does nothing without an application and uses adListener!!. Listener
 * callbacks set isLoaded and isShow and forward loads and clicks to the optional hooks at the
 * bottom.
 */
package ads

import android.app.Application
import android.view.ViewGroup
import ads2.AdController
import app.ad.AdConfig2
import app.ad.AdListenerAdapter
import app.ads.model.SimpleAdData
import app.settings.AppSettings
import com.torbedor.valrovel.ads.platform.AdFeature
import unnamed.AdLauncher

object BannerAdManager {
    var application: Application? = null

    var isLoaded = false
    var isShow = false
    private var bannerAd: AdController? = null
    private var adListener: AdListenerAdapter? = null

    fun init(application: Application) {
        // Only the first call takes effect; later applications are ignored.
        if (this.application != null) return
        this.application = application

        adListener = BannerAdListener()
    }

    fun loadAd() {
        // Any existing controller, loaded or not, blocks a second load until onDestroy clears it.
        if (bannerAd != null) return
        loadBannerAd()
    }

    private fun loadBannerAd() {
        application?.let {
            // If the settings instance or its banner id is missing, the controller gets an empty
            // id string.
            bannerAd = AdLauncher.getAdInstance(it, AdFeature.BANNER, AdConfig2(AppSettings.DEFAULT.instOrNull()?.bannerAdId ?: ""), listener = adListener!!, scene = "阅读器章节")
            bannerAd?.loadAd()
        }
    }

    fun autoRefreshEnable(enable: Boolean) {
        if (enable) {
            bannerAd?.resume()
        } else {
            bannerAd?.stop()
        }
    }

    fun showBanner(bannerContainer: ViewGroup?) {
        // Whatever the container held is removed before the ad is shown in it.
        bannerContainer?.removeAllViews()
        bannerAd?.showAd(adContainer = bannerContainer)
    }

    fun stop() {
        bannerAd?.stop()
    }

    fun onDestroy() {
        bannerAd?.destroyAd()
        bannerAd = null
        // The flags are reset along with the controller, so a new load starts from false.
        isLoaded = false
        isShow = false
    }

    class BannerAdListener : AdListenerAdapter() {
        override fun onAdLoaded(adData: SimpleAdData?, errorHint: String?, adController: AdController?) {
            super.onAdLoaded(adData, errorHint, adController)
            isLoaded = true
            // If no hook is set, only the flag changes.
            onBannerLoaded?.invoke()
        }

        override fun onAdLoadFailed(error: String, errorCode: String?) {
            super.onAdLoadFailed(error, errorCode)
        }

        override fun onAdShown(adData: SimpleAdData?, errorHint: String?) {
            super.onAdShown(adData, errorHint)
            isShow = true
        }

        override fun onAdClicked(adId: String?) {
            super.onAdClicked(adId)
            clickTrack?.invoke()
        }
    }

    var clickTrack: (() -> Unit)? = null
    var onBannerLoaded: (() -> Unit)? = null
}
