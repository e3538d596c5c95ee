/*
 * Implements every extended ad callback with an empty body, so an open subclass overrides only the
 * events it cares about and the rest are ignored.
 */
package app.ad

import ads2.AdController
import android.view.View
import app.ads.model.SimpleAdData

open class AdListenerAdapter : AdExtendedListener {
    override fun onAdLoaded(ad: SimpleAdData?, adUnitId: String?, adController: AdController?) {}
    override fun onAdLoadFailed(error: String, adUnitId: String?) {}
    override fun onAdShown(ad: SimpleAdData?, adUnitId: String?) {}
    override fun onAdShowFailed(error: String, adUnitId: String?) {}
    override fun onAdClicked(adId: String?) {}
    override fun onAdClosed(adId: String?) {}
    override fun onUserRewarded(ad: SimpleAdData?, adUnitId: String?) {}

    /**
     * The extended callbacks are no-ops too, so even an empty subclass satisfies both interfaces.
     */
    override fun onNativeViewLoaded(view: View?) {}
    override fun onAdExpanded() {}
    override fun onAdCollapsed() {}
    override fun onAdExpired(adId: String?, adInstance:AdController) {}
}
