/*
 * Builds the item list for the mine page. It fetches a page config from the frequency list
 * endpoint, using parameters filled in by FrequencyParamsSetter, and turns the config's entries
 * into adapter items. A returned list starts with a user info item and ends with a grid item, with
 * VIP and wallet items in config order between them. An HttpException during the fetch or parse is
 * swallowed, so a failed request still yields the user info and grid items.
 */
package com.torbedor.valrovel.account.impl.repo

import android.os.Bundle
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.base.api.Loadable
import app.common.view.AppConfig
import app.common.view.PutUserStyle
import app.listpage.BaseDataRepo
import app.mine.MineGridAdapter
import app.mine.UserInfoAdapter
import app.mine.VipAdapter
import app.mine.WalletAdapter
import app.minepage.MinePageConfig
import app.net.request.ApiResult
import app.net.request.RequestBuilder2
import app.net.request.Response
import app.net.request.ResponseBody
import app.net.request.bindResponse
import app.main.services.MainTabService
import java.io.InputStream
import kotlin.reflect.KClass

class MineRepo : BaseDataRepo<List<Any>>() {
    /**
     * Neither from nor bundle is read, so every call sends the same request.
     */
    override suspend fun loadData(from: Loadable.From, bundle: Bundle?): List<Any> {
        val url = "${http().getHostPath()}/bookstore/open/frequency/list"
        val block = FrequencyParamsSetter()
        val result = try {
            val ignoreResponseCode = false
            val response = httpFetcher().fetch {
                setUrl(url)
                block(this)
            }
            // A status of 400 or above throws here; the catch below turns that into a null result.
            if (!ignoreResponseCode && response.code >= 400) {
                throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
            }
            // Read the body as the raw type requested (String here)
            val type: KClass<*> = String::class
            val text: String? = when (type) {
                Response::class -> response as String
                ResponseBody::class -> response.body as String
                // This branch is taken because type is String::class; it reads the whole body as
                // one string.
                String::class -> response.body.string
                ByteArray::class -> response.body.byteArray as String
                InputStream::class -> response.body.stream as String
                ApiResult::class -> {
                    response.body.string
                    throw HttpParseException(
                        -2,
                        "reified无法保留嵌套范型，必须指定type方可解析数据，或使用httpGeneric函数请求接口"
                    ).bindResponse(response)
                }
                else -> http().parseObject(response.body.string, String::class.java)
            }
            if (text == null) {
                throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
            }
            // Wraps the text with MinePageConfig as the target class; getOrNull below pulls the
            // config out, and a null there is handled like a failed request.
            ApiResult<MinePageConfig>(text, MinePageConfig::class.java)
        } catch (e: HttpException) {
            null
        }
        val config = result?.getOrNull()
        val data = mutableListOf<Any>()
        data.add(UserInfoAdapter.UserInfoState())
        // With no config or an empty dataList nothing is added here, so a failed fetch gives
        // [UserInfoState, GridItem].
        if (config != null && config.dataList.isNotEmpty()) {
            config.dataList.forEach {
                // Styles other than these two are skipped, and repeated styles each add an item,
                // so two ad_my_vip entries give two VipItems.
                if (it.style == "ad_my_vip") {
                    data.add(VipAdapter.VipItem())
                } else if (it.style == "ad_my_wallet") {
                    data.add(WalletAdapter.WalletItem())
                }
            }
        }
        data.add(MineGridAdapter.GridItem())
        return data
    }

    private class FrequencyParamsSetter : (RequestBuilder2) -> Unit {
        override fun invoke(builder: RequestBuilder2) {
            // When insOrNull gives null, frequency_id is put in the map with a null value.
            val info = MainTabService.holder.insOrNull()
            builder.setParams(
                mutableMapOf(
                    "frequency_id" to info?.personalKey,
                    "installation_time" to AppConfig.instance.firstLaunchTime.toString(),
                    "put_user" to PutUserStyle.instance.buildPutUserStringParam()
                )
            )
        }
    }
}
