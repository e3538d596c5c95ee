/*
 * Implements the network layer's IHttp contract as a singleton. It signs request payloads through
 * the native security library, merges the shared public parameters into URLs, parses response
 * bodies into the requested types, and picks release or sandbox base URLs. The public parameters
 * live in PublicParams; they are loaded once when this object initialises and again on every
 * notifyUrlParams call, so appendUrlParams and getUrlParam read whatever that shared state holds
 * at call time. AppInfo's debug flag and flavor decide both the signing edition and the host
 * choice.
 */
package app.provider

import android.util.Base64
import app.common.view.AppInfo
import app.intercept.appendParams
import app.intercept.convertMapToParams
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.IHttp
import com.torbedor.app.net.api.IHttp.Host
import com.torbedor.app.net.api.IHttp.Host.H5
import com.torbedor.app.net.api.IHttp.Host.PHP
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionData
import com.torbedor.security.JNISecurity
import com.torbedor.security.JNISecurity.EDITION
import org.json.JSONArray
import org.json.JSONObject
import app.PublicParams
import java.lang.reflect.Type
import java.util.Locale

internal object HttpImpl : IHttp {

    /**
     * The ChannelRegionData adapter gets a plain Gson without this registration, while every other
     * type goes through Gson's default reflection.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(
            ChannelRegionData::class.java,
            ChannelRegionData.ChannelRegionTypeAdapter(Gson())
        )
        .create()

    /**
     * Runs on first access to the object, so the public parameters are present even before any
     * explicit notifyUrlParams call.
     */
    init {
        notifyUrlParams()
    }

    /**
     * Only "RSA-SHA256" yields a signature; any other algorithm name, or an exception from the
     * native hash, returns an empty string instead of throwing.
     */
    override fun sign(alg: String, origin: String): String {
        return runCatching {
            when (alg) {
                "RSA-SHA256" -> signData(origin)
                else -> ""
            }
        }.getOrNull() ?: ""
    }

    private fun signData(origin: String): String {
        val data = origin.toByteArray(Charsets.UTF_8)
        // Release builds use the RELEASE editions and debug builds the SANDBOX ones, with the
        // flavor choosing within each set; an unknown flavor falls back to fatednovel, e.g. debug
        // plus "tastenovel" gives OVERSEA_TASTENOVEL_SANDBOX.
        val edition = when {
            !AppInfo.debug() -> {
                when (AppInfo.flavor) {
                    "moonstories" -> EDITION.OVERSEA_MOONSTORIES_RELEASE
                    "tastenovel" -> EDITION.OVERSEA_TASTENOVEL_RELEASE
                    "novelpack" -> EDITION.OVERSEA_NOVELPACK_RELEASE
                    else -> EDITION.OVERSEA_FATEDNOVEL_RELEASE
                }
            }

            else -> {
                when (AppInfo.flavor) {
                    "moonstories" -> EDITION.OVERSEA_MOONSTORIES_SANDBOX
                    "tastenovel" -> EDITION.OVERSEA_TASTENOVEL_SANDBOX
                    "novelpack" -> EDITION.OVERSEA_NOVELPACK_SANDBOX
                    else -> EDITION.OVERSEA_FATEDNOVEL_SANDBOX
                }
            }
        }
        // NO_WRAP keeps the encoded signature on one line with no trailing newline.
        return Base64.encodeToString(JNISecurity.hash(edition, data), Base64.NO_WRAP)
    }

    override fun appendUrlParams(url: String?, params: Map<String, String?>?): String? {
        // The cast lets putAll write the public parameters into the caller's map, where they
        // overwrite caller entries with the same key; a null map falls back to the prebuilt
        // PublicParams.paramsStr.
        @Suppress("UNCHECKED_CAST")
        val param = params as MutableMap<String, String?>?
        var newParam = PublicParams.paramsStr
        if (param != null) {
            param.putAll(PublicParams.paramsMap)
            newParam = convertMapToParams(param)
        }
        if (url != null) {
            val lowerUrl = url.lowercase(Locale.ROOT)
            // The check ignores case; URLs for the asset host come back with no parameters
            // appended.
            if (lowerUrl.contains("assets-host.example")) {
                return url
            }
        }
        return url?.appendParams(newParam)
    }

    override fun convertParamsToUrl(
        paramMap: Map<String, String?>?,
        dropLastModify: Boolean,
        encoder: Boolean
    ): String? {
        return convertMapToParams(paramMap, dropLastModify, encoder)
    }

    override fun getUrlParam(key: String): String? {
        return PublicParams.paramsMap[key]
    }

    override fun notifyUrlParams() {
        PublicParams.notifyUrlPublicParams()
    }

    override fun <T : Any?> parseObject(data: String?, type: Type): T? {
        return try {
            // Null data gives null, and JSONObject, JSONArray and String are built directly
            // without Gson; any exception from parsing is rethrown as HttpParseException with code
            // -1.
            when {
                data == null -> null
                type == JSONObject::class.java -> {
                    JSONObject(data)
                }

                type == JSONArray::class.java -> {
                    JSONArray(data)
                }

                type == String::class.java -> {
                    data
                }

                else -> gson.fromJson<T>(data, type)
            }
        } catch (e: Exception) {
            throw HttpParseException(-1, "Gson 解析数据异常", e)
        } as? T
    }

    override fun getHostPath(host: Host): String {
        return when (host) {
            // Any Host other than PHP or H5 gets the sandbox base URL, whatever the build type.
            PHP -> if (!AppInfo.debug()) AppInfo.url else AppInfo.urlSandbox
            H5 -> if (!AppInfo.debug()) AppInfo.urlH5 else AppInfo.urlH5Sandbox
            else -> AppInfo.urlSandbox
        }.apply {
            // A trailing slash is rejected with an exception rather than trimmed, so a
            // misconfigured base URL fails on the first call.
            if (this.endsWith("/")) {
                throw Exception("$host 域名异常，不能以 \"/\" 结尾")
            }
        }
    }
}
