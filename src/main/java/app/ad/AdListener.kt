/*
 * Declares the core ad lifecycle callbacks for load, show, click, close and reward, each taking an
 * ad unit id or ad id that defaults to null.
 */
package app.ad

import ads2.AdController
import app.ads.model.SimpleAdData

interface AdListener {
    fun onAdLoaded(ad: SimpleAdData?, adUnitId: String? = null, adController: AdController? = null)
    fun onAdLoadFailed(error: String, adUnitId: String? = null)
    fun onAdShown(ad: SimpleAdData?, adUnitId: String? = null)
    fun onAdShowFailed(error: String, adUnitId: String? = null)
    fun onAdClicked(adId: String? = null)
    fun onAdClosed(adId: String? = null)
    fun onUserRewarded(ad: SimpleAdData?, adUnitId: String? = null)
}
