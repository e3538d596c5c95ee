/*
 * Declares the app-wide settings provider: ad ids, login texts, switches, home tabs, languages and
 * the request timeout, next to a suspend getOpenSettingInfo and two finished flags. The DEFAULT
 * companion looks the implementation up by its route path.
 */
package app.settings

import androidx.lifecycle.LiveData
import app.config2.HomeTabInfo
import app.config2.LanguageInfo
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

interface AppSettings: IProvider {
    /**
     * 接口是否校验
     */
    val authSwitch:Boolean
    val homeTabData: List<HomeTabInfo>?
    val languageList: List<LanguageInfo>?

    val bannerAdId: String?
    val nativeAdId: String?
    val rewardId: String?
    val chapterRewardId: String?

    val fbLoginAmount: String?
    val fbLoginDesc: String?
    val fbLoginShortDesc: String?

    val openBookDownloadSwitch: Boolean
    val priceLineSwitch: Boolean
    val shortChannelKey: String

    /**
     * 接口请求时间
     */
    val timeout:Int
    suspend fun getOpenSettingInfo()
    val isOpenSettingRequestFinished: LiveData<Boolean>
    val isRequestSettingFinished:Boolean

    /**
     * 指定的技术事件是否需要上报
     */
    fun isReportTechEvent(eventName: String): Boolean

    companion object DEFAULT {
        /**
         * The result is nullable, so every caller has to handle a missing provider.
         */
        fun instOrNull(): AppSettings? =
            insOrNull(AppSettings::class, "/main/normal/settings")
    }

}
