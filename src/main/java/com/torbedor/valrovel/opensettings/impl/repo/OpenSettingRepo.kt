/*
 * Fetches the app's startup configuration from the server and spreads its fields into OpenStorage
 * and several app-wide singletons. getAppSettingInfo runs the request on the IO dispatcher, parses
 * the body into OpenSetting, then applies each optional section only when it is present, so an
 * absent section leaves earlier stored values as they were. Sections are applied in order, so a
 * throw midway leaves the earlier ones already written. Every exception is logged and swallowed,
 * and the finally block marks the request finished both here and on OpenSettingImpl, whether it
 * succeeded or not.
 */
package com.torbedor.valrovel.opensettings.impl.repo

import account.api.MineProvider
import app.common.view.AppConfig
import app.common.view.PutUserStyle
import app.common.view.fastUpdateValue
import app.device.AppContext
import app.main.services.ReviewService
import app.net.request.ApiResult
import app.net.request.bindResponse
import app.opensetting.OpenSettingImpl
import app.opensetting.TrackEventSwitch
import app.settings2.OpenSetting
import app.storage.OpenStorage
import app.vip.VipProvider
import billing2.PurchaseProvider
import com.google.gson.GsonBuilder
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.Method
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.Logger

class OpenSettingRepo {

    /**
     * Shared serializer that turns nested config objects into JSON strings before they go into
     * OpenStorage.
     */
    private val gson = GsonBuilder().create()

    /**
     * Becomes true only in the finally block, after success or failure, and is never reset here.
     */
    var getAppSettingInfoFinish = false

    suspend fun getAppSettingInfo() {
        withContext(Dispatchers.IO) {
            try {
                Logger.d("IOpenSettings","客户端启动信息获取")
                val url = http().getHostPath() + "/bookstore/open/app_init"
                val response = httpFetcher().fetch {
                    this.url = url
                    method = Method.GET
                    params = mutableMapOf(
                        "keys" to "audit",
                        "put_user" to PutUserStyle.instance.buildPutUserStringParam()
                    )
                }
                // Status codes of 400 and above are thrown as HttpResponseException so they reach
                // the catch block like any other failure.
                if (response.code >= 400) {
                    throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
                }
                // A null body is also thrown, so parsing never sees a missing string.
                val body: String = response.body.string
                    ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
                // A throw from here skips every storage update below but still runs the finally
                // block.
                val apiResult = ApiResult<OpenSetting>(body, OpenSetting::class.java).getOrThrow()
                apiResult.let {
                    Logger.d("IOpenSettings","客户端启动信息: $it")
                    val openStorage = OpenStorage.instance

                    it.login?.run {
                        openStorage.fbContent = gson.toJson(this.content)
                        openStorage.fbShortContent = gson.toJson(this.shortContent)
                        openStorage.amount = gson.toJson(this.amount)
                    }

                    // Only the first entry of each type is used and later duplicates are ignored;
                    // if no entry has the type, the stored ids keep their old values.
                    it.adConf?.firstOrNull { of ->
                        of.type == "reward"
                    }?.run {
                        openStorage.rewardId = adid
                        openStorage.timeout = timeout
                    }

                    it.adConf?.firstOrNull { of ->
                        of.type == "banner"
                    }?.run {
                        openStorage.bannerId = adid
                    }

                    it.adConf?.firstOrNull { of ->
                        of.type == "native"
                    }?.run {
                        openStorage.nativeId = adid
                    }

                    it.switch?.run {
                        openStorage.priceLineSwitch = priceLine

                        // 好评弹窗
                        ReviewService.holder.insOrNull()?.updateReviewDialogData(positiveReviewPopup == "1",it.popupRule)

                        //强制注册账号（忽略账号系统开关）
                        openStorage.forceRegisterAccountIgnoreLocalAccountSwitch =
                            forceRegisterAccountIgnoreLocalAccount == "1"

                        // 下载书籍兜底方案
                        openStorage.fixDownloadChapterAndResource = openDownloadBook == "1"

                        // The flag is inverted: the style switch is shown unless putInStyle is
                        // exactly "1", so a null value also shows it.
                        AppConfig.instance.showPutUsrStyleSwitch = putInStyle != "1"

                        // 激励章节id
                        openStorage.rewardChapterId = readAdId

                        TrackEventSwitch.instance.updateLimitTrackEventSwitch(techLog)

                        PutUserStyle.instance.audit = audit

                        // vip取消率
                        it.vipConfig?.let { vipConfig ->
                            VipProvider.locator.instOrNull()?.let { vipProvider ->
                                val short = vipCancelShort ?: "0"
                                // Missing cancel rates default to "0"; the whole call is skipped
                                // when vipConfig or the VIP provider is absent.
                                val long = vipCancelLong ?: "0"
                                vipProvider.vipCancelConfig(short, long, vipConfig.vipCancelDay)
                            }
                        }
                    }

                    // 首页tab列表
                    if (!it.homeTabList.isNullOrEmpty()) {
                        // A null or empty list keeps the previously stored tabs.
                        openStorage.homeTabJson = gson.toJson(it.homeTabList)
                    }

                    // 短剧短链渠道号
                    openStorage.shortChannelKey = it.shortChannelKey ?: ""


                    // 支持的语言列表
                    it.languageList?.let { languageList ->
                        if (languageList.isNotEmpty()) {
                            // An empty list is not stored but still goes through the first-launch
                            // check below.
                            openStorage.languageJson = gson.toJson(languageList)
                        }

                        // 首次启动时，当前语言不在支持列表中则切换为英语
                        if (AppConfig.instance.isFirstLaunch) {
                            val language = MineProvider.insOrNull()?.language
                            // Examples: language "EN-US" gives false; an empty list gives true;
                            // language "fr" with list codes "EN-US" and "es" finds no match, so it
                            // switches to "EN-US".
                            val forceUpdate = when {
                                language == "EN-US" -> false
                                languageList.isEmpty() -> true
                                else -> languageList.firstOrNull { lang -> lang.code == language } == null
                            }

                            if (forceUpdate) {
                                // The IO block suspends here until the language update on the main
                                // thread returns.
                                withContext(Dispatchers.Main) {
                                    MineProvider.insOrNull()?.updateLanguage("EN-US") // 修改语言
                                }
                            }
                        }
                    }

                    // 最低付费档位
                    it.baseGear?.let { baseGear ->
                        val feeId = baseGear.feeId
                        // Needs a non-blank fee id and a positive price; a price of 0 skips both
                        // the base price update and the prefetch.
                        if (feeId != null && feeId.isNotBlank() && baseGear.price > 0) {
                            // billing相关
                            val billingProvider = PurchaseProvider.instOrNull()

                            // 更新base档位价格
                            billingProvider?.setBaseGearPrice(baseGear.price)

                            // 预拉取价格
                            val productIds = mutableListOf<String>()
                            // The prefetch list always holds just this one fee id.
                            productIds.add(feeId)
                            // The provider is looked up again here, so a null result skips only
                            // the prefetch.
                            PurchaseProvider.instOrNull()?.prefetchProductDetails(
                                AppContext.getContext(),
                                productIds,
                                1111
                            )
                        }
                    }
                }

            } catch (e: Exception) {
                // The exception is not rethrown, so callers of getAppSettingInfo never see a
                // failure.
                Logger.e("IOpenSettings", "getAppSettingInfo Exception", e)
            } finally {
                getAppSettingInfoFinish = true
                // Sets the shared finished value, so anyone waiting on it proceeds even after a
                // failed request.
                OpenSettingImpl.instance.isOpenSettingRequestFinished.fastUpdateValue(true)
            }
        }
    }

}
