/*
 * Adapts a MAX rewarded ad to the shared MaxBaseAd contract and keeps its own isLoaded, isLoading
 * and isShowing flags. The SDK listener set in init drives those flags and maxAd, and forwards
 * each event to loadListener. loadAd, isAdReady and showAd read these flags together with the
 * SDK's own readiness.
 */
package app.ads

import android.content.Context
import android.view.ViewGroup
import app.ad.AdConfig2
import app.ad.AdExtendedListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd

/**
 * 激励广告
 */
class RewardedAdAdapter(placementId: String? = "", adUnitId: String, context: Context, val loadListener: AdExtendedListener) :
    MaxBaseAd(placementId, AdConfig2(adUnitId), context, loadListener) {

    private var rewardedAd: MaxRewardedAd? = null
    override var isLoaded: Boolean = false
    override var isLoading: Boolean = false
    override var isShowing: Boolean = false

    override var adType: String
        get() = "Reward"
        set(value) {}

    /**
     * The listener is attached once, at construction, so every load and show of this adapter
     * reports through it.
     */
    init {
        val instance = MaxRewardedAd.getInstance(config.adUnitId, context)
        instance.setListener(object : MaxRewardedAdListener {
            // loadListener is told before maxAd is assigned, so during this call it still sees the
            // previous maxAd.
            override fun onAdLoaded(ad: MaxAd) {
                isLoaded = true
                isLoading = false
                loadListener.onAdLoaded(toSimpleAdData(ad), adController = this@RewardedAdAdapter)
                maxAd = ad
            }

            override fun onAdDisplayed(ad: MaxAd) {
                loadListener.onAdShown(toSimpleAdData(ad))
            }

            override fun onAdHidden(ad: MaxAd) {
                // Clearing isLoaded after the ad closes lets the next loadAd request a new ad.
                isLoaded = false
                loadListener.onAdClosed()
                maxAd = null
            }

            override fun onAdClicked(ad: MaxAd) {
                loadListener.onAdClicked()
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                // Only isLoading is cleared here, and no retry is scheduled.
                isLoading = false
                loadListener.onAdLoadFailed(error.message)
                maxAd = null
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                loadListener.onAdShowFailed(error.message)
                maxAd = null
            }

            override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                loadListener.onUserRewarded(toSimpleAdData(ad))
            }

        })
        rewardedAd = instance
    }

    override fun destroyAd() {
        rewardedAd?.destroy()
    }

    override fun isAdExpired(): Boolean {
        return !isAdReady()
    }

    override fun isAdReady(): Boolean {
        // The SDK and the local flag must both agree. For example, after onAdHidden the flag is
        // false even if the SDK reports ready.
        return rewardedAd?.isReady == true && isLoaded
    }

    override fun loadAd() {

        // Skips the request while one is in flight or while an ad is already held.
        if (!isLoading && !isLoaded) {
            isLoading = true
            rewardedAd?.loadAd()
        }
    }

    override fun showAd(position: String?, adView: ViewGroup?, container: ViewGroup?) {

        // An unready ad is reported as expired, and nothing is reloaded here.
        if (rewardedAd?.isReady != true) {
            loadListener.onAdExpired(position, this@RewardedAdAdapter)
            return
        }

        rewardedAd?.takeIf { it.isReady }?.showAd()
    }
}
