package ads

import android.app.Application
import ads2.AdController
import app.ad.AdConfig2
import app.ad.AdListenerAdapter
import app.settings.AppSettings
import com.torbedor.valrovel.ads.platform.AdFeature
import unnamed.AdLauncher

/**
 * Keeps one native ad loaded for the reader's in-page ad cards. Each card takes the loaded ad once
 * through getAdInstance, which starts loading the next.
 */
object NativeAdManager {
    var application: Application? = null

    private var nativeAd: AdController? = null

    fun init(application: Application) {
        // Only the first call has any effect; later applications are ignored.
        if (this.application != null) return
        this.application = application
    }

    fun loadAd() {
        // Does nothing while an ad is held or loading, until a card takes it.
        if (nativeAd != null) return
        application?.let {
            // A missing settings instance gives an empty ad ID.
            nativeAd = AdLauncher.getAdInstance(it, AdFeature.NATIVE, AdConfig2(AppSettings.DEFAULT.instOrNull()?.nativeAdId ?: ""), listener = AdListenerAdapter(), scene = "阅读器章节")
            nativeAd?.loadAd()
        }
    }

    fun hasAd(): Boolean = nativeAd?.isAdReady() == true

    /**
     * Null when no ad is ready; the card then shows the recharge guide instead.
     */
    fun getAdInstance(): AdController? {
        val ad = nativeAd?.takeIf { it.isAdReady() } ?: return null
        nativeAd = null
        loadAd()
        return ad
    }

    /**
     * A card hands its ad back here when it is destroyed; a shown native ad is not shown again, so
     * it is destroyed.
     */
    fun recycleAdInstance(ad: AdController) {
        ad.destroyAd()
    }
}
