package unnamed

import android.app.Application
import android.content.Context
import ads.BannerAdManager
import ads.NativeAdManager
import ads2.AdController
import app.ad.AdConfig2
import app.ad.AdExtendedListener
import app.ads.MaxBannerAd
import app.ads.NativeAdAdapter
import com.torbedor.valrovel.ads.platform.AdFeature

/**
 * Starts the reader's ads and builds the MAX controller for each kind of ad. StartupInitializer
 * runs init after MaxAdManager.init, so the SDK is already initializing.
 */
object AdLauncher {

    fun init(app: Application) {
        // The banner and native managers load nothing until they have the application.
        BannerAdManager.init(app)
        NativeAdManager.init(app)
    }

    /**
     * ReadAdControl calls this once the read-ad config enables the banner.
     */
    fun startBannerAd() {
        BannerAdManager.loadAd()
    }

    /**
     * ReadAdControl calls this once the read-ad config enables the in-page native ads.
     */
    fun startNativeAd() {
        NativeAdManager.loadAd()
    }

    /**
     * The scene is the placement the controller reports its events under.
     */
    fun getAdInstance(
        context: Context,
        feature: AdFeature,
        config: AdConfig2,
        listener: AdExtendedListener,
        scene: String? = null,
    ): AdController = when (feature) {
        AdFeature.BANNER -> MaxBannerAd(config.adUnitId, context, scene, listener)
        AdFeature.NATIVE -> NativeAdAdapter(scene, config.adUnitId, context, listener)
    }
}
