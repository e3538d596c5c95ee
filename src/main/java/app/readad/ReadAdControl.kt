/*
 * Holds the reader's banner and native ad configs as process-wide state and decides whether each
 * ad type may be shown. initAdConfig registers an observer on the account name. Each time it
 * fires, the configs are fetched on a background coroutine and stored by ad type, and each ad
 * whose show check passes is started.
 */
package app.readad

import com.torbedor.ad.repo.ReadAdRepo
import com.torbedor.valrovel.common.account.AccountUtil

import app.reader.ad.ReadAdConfig
import app.common.view.PutUserStyle

import unnamed.AdLauncher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ReadAdControl {

    var bannerAdConfig: ReadAdConfig? = null
    var nativeAdConfig: ReadAdConfig? = null

    /**
     * Zero while no native config has been loaded.
     */
    val showSteps: Int
        get() = nativeAdConfig?.showSteps ?: 0

    fun initAdConfig() {
        // This registration is never removed in the code shown, so the observer stays attached for
        // the life of the process.
        AccountUtil.account().liveName.observeForever(ConfigRefreshObserver)
    }

    // Reloads the ad config whenever the account name changes and starts the enabled ads
    private object ConfigRefreshObserver : (String) -> Unit {
        override fun invoke(key: String) {
            GlobalScope.launch(Dispatchers.IO) {
                val resultList = withContext(Dispatchers.IO) {
                    try {
                        ReadAdRepo.getReadAdConfig()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                resultList?.let {
                    // Entries with any other adType are ignored; if two entries share a type, the
                    // later one overwrites the earlier.
                    it.forEach { bean ->
                        if (bean.adType == "banner") {
                            bannerAdConfig = bean
                        } else if (bean.adType == "native") {
                            nativeAdConfig = bean
                        }
                    }
                }

                // These checks run even after a failed fetch, so configs loaded earlier can still
                // start ads.
                if (isShowBannerAd()) {
                    AdLauncher.startBannerAd()
                }
                if (isShowNativeAd()) {
                    AdLauncher.startNativeAd()
                }
            }
        }
    }

    fun isShowBannerAd(): Boolean {
        // Both the audit check and the config's showAd flag must pass; a missing config counts as
        // false.
        return PutUserStyle.isSafeAudit() && bannerAdConfig?.showAd == true
    }

    fun isShowNativeAd(): Boolean {
        return PutUserStyle.isSafeAudit() && nativeAdConfig?.showAd == true
    }
}
