/*
 * Exposes the AppSettings contract as a class that can be instantiated, forwarding each member it
 * declares to the OpenSettingImpl singleton. Every proxy instance therefore shares that one
 * object's state and storage reads, and none keeps values of its own.
 */
package app.opensetting

import androidx.lifecycle.LiveData
import app.config2.HomeTabInfo
import app.config2.LanguageInfo
import app.settings.AppSettings

class OpenSettingProxy : AppSettings {
    /**
     * Holds a reference to the object itself rather than a copy, so reads always see current
     * storage.
     */
    private val delegate = OpenSettingImpl

    override suspend fun getOpenSettingInfo() = delegate.getOpenSettingInfo()

    /**
     * This is the same LiveData object as the delegate's, but typed read-only so users of the
     * proxy can observe it without posting values.
     */
    override val isOpenSettingRequestFinished: LiveData<Boolean>
        get() = delegate.isOpenSettingRequestFinished

    override val isRequestSettingFinished: Boolean
        get() = delegate.isRequestSettingFinished

    override val homeTabData: List<HomeTabInfo>?
        get() = delegate.homeTabData

    override val languageList: List<LanguageInfo>?
        get() = delegate.languageList

    override val fbLoginAmount: String?
        get() = delegate.fbLoginAmount

    override val fbLoginShortDesc: String?
        get() = delegate.fbLoginShortDesc

    override val fbLoginDesc: String?
        get() = delegate.fbLoginDesc

    override val bannerAdId: String?
        get() = delegate.bannerAdId

    override val nativeAdId: String?
        get() = delegate.nativeAdId

    override val rewardId: String?
        get() = delegate.rewardId

    override val priceLineSwitch: Boolean
        get() = delegate.priceLineSwitch

    override val chapterRewardId: String?
        get() = delegate.chapterRewardId

    override val shortChannelKey: String
        get() = delegate.shortChannelKey

    override val authSwitch: Boolean
        get() = delegate.authSwitch

    override val openBookDownloadSwitch: Boolean
        get() = delegate.openBookDownloadSwitch

    /**
     * TrackEventSwitch decides this through the delegate, and names with no stored switch are
     * reported.
     */
    override fun isReportTechEvent(eventName: String): Boolean {
        return delegate.isReportTechEvent(eventName)
    }

    override val timeout: Int
        get() = delegate.timeout
}
