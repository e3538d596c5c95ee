/*
 * Widens the basic ad callback interface with native-view, expand/collapse and expiry events, so
 * one implementer receives both sets of callbacks.
 */
package app.ad

import ads2.AdController
import android.view.View
import app.ads.model.SimpleAdData

interface AdExtendedListener : AdListener {
    // 继承的回调方法
    override fun onAdLoaded(ad: SimpleAdData?, adUnitId: String?, adController: AdController?)
    /**
     * These re-declared overrides keep AdListener's null defaults, since Kotlin overrides inherit
     * the base parameter defaults.
     */
    override fun onAdLoadFailed(error: String, adUnitId: String?)
    override fun onAdShown(ad: SimpleAdData?, adUnitId: String?)
    override fun onAdShowFailed(error: String, adUnitId: String?)
    override fun onAdClicked(adId: String?)
    override fun onAdClosed(adId: String?)
    override fun onUserRewarded(ad: SimpleAdData?, adUnitId: String?)

    // 扩展回调方法
    fun onNativeViewLoaded(view: View?)
    fun onAdExpanded()
    fun onAdCollapsed()
    fun onAdExpired(adId: String?, adInstance:AdController)
}
