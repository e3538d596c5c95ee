/*
 * Serves app settings from one shared object, and almost every property reads straight from
 * OpenStorage.instance on each access, so values follow whatever storage holds at that moment. The
 * settings fetch and its finished flag come from a single OpenSettingRepo. Whether a tech event is
 * reported is decided by TrackEventSwitch. List settings are stored as JSON text and parsed with
 * Gson each time they are read.
 */
package app.opensetting

import androidx.lifecycle.MutableLiveData
import app.config2.HomeTabInfo
import app.config2.LanguageInfo
import app.settings.AppSettings
import app.storage.OpenStorage
import com.google.gson.GsonBuilder
import com.torbedor.valrovel.opensettings.impl.repo.OpenSettingRepo
import com.google.gson.reflect.TypeToken

object OpenSettingImpl : AppSettings {
    val instance get() = this
    private val gson = GsonBuilder().create()
    private val settingRepo = OpenSettingRepo()

    override suspend fun getOpenSettingInfo() = settingRepo.getAppSettingInfo()

    override val isRequestSettingFinished: Boolean
        get() = settingRepo.getAppSettingInfoFinish

    override val chapterRewardId: String?
        get() = OpenStorage.instance.rewardChapterId

    override val shortChannelKey: String
        get() = OpenStorage.instance.shortChannelKey

    override val authSwitch: Boolean
        get() = OpenStorage.instance.forceRegisterAccountIgnoreLocalAccountSwitch

    override val homeTabData: List<HomeTabInfo>?
        get() {
            // Null or blank stored JSON yields null. Otherwise a fresh list is parsed on every
            // call, with a TypeToken so Gson keeps the element type. Malformed JSON makes Gson
            // throw to the caller.
            OpenStorage.instance.homeTabJson?.let {
                if (it.isNotBlank()) {
                    return gson.fromJson<List<HomeTabInfo>>(it, object : TypeToken<List<HomeTabInfo>>() {}.type)
                }
            }
            return null
        }

    override val languageList: List<LanguageInfo>?
        get() {
            OpenStorage.instance.languageJson?.let {
                if (it.isNotBlank()) {
                    return gson.fromJson<List<LanguageInfo>>(it, object : TypeToken<List<LanguageInfo>>() {}.type)
                }
            }
            return null
        }

    override val fbLoginAmount: String?
        get() = OpenStorage.instance.amount

    override val fbLoginShortDesc: String?
        get() = OpenStorage.instance.fbShortContent

    override val fbLoginDesc: String?
        get() = OpenStorage.instance.fbContent

    override val bannerAdId: String?
        get() = OpenStorage.instance.bannerId

    override val nativeAdId: String?
        get() = OpenStorage.instance.nativeId

    override val rewardId: String?
        get() = OpenStorage.instance.rewardId

    override val timeout: Int
        get() = OpenStorage.instance.timeout

    /**
     * The value is stored as text, so only exactly "1" turns it on; "0", "true" or an empty value
     * all read as false.
     */
    override val priceLineSwitch: Boolean
        get() = OpenStorage.instance.priceLineSwitch == "1"

    /**
     * Starts at false. It is typed MutableLiveData, so anything holding this object can post to
     * it.
     */
    override val isOpenSettingRequestFinished: MutableLiveData<Boolean> = MutableLiveData(false)

    override fun isReportTechEvent(eventName: String): Boolean {
        return TrackEventSwitch.isReportTrackEvent(eventName)
    }

    override val openBookDownloadSwitch: Boolean
        get() = OpenStorage.instance.fixDownloadChapterAndResource
}
