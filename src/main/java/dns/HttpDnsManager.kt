/*
 * Resolves host names to IPv4 addresses by asking a DNS-over-HTTPS JSON endpoint, first on a
 * primary server and then on a secondary one, and keeps the answers in a shared in-memory cache.
 * resolve checks the cache first. On a miss it calls loadDnsResult, which queries the servers,
 * parses the answers and passes them to updateCache under a mutex. On the main thread the load
 * runs in the background and the call returns null; on other threads it blocks and then reads the
 * cache again.
 */
package dns

import android.os.Looper
import app.dns.DnsResultCache
import app.dns.DnsResultList
import log.Logger
import app.net.IpAddressChecker
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.OkHttpClient
import okhttp3.Request
import java.lang.reflect.Type
import java.net.InetAddress

object HttpDnsManager {
    // 域名解析结果缓存
    private val cache = java.util.concurrent.CopyOnWriteArrayList<DnsResultCache>()
    /**
     * Each network wait is capped at five seconds and failed connections are not retried, so a
     * blocking resolve waits on at most two queries in turn.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(5, java.util.concurrent.TimeUnit.SECONDS)
        .readTimeout(5, java.util.concurrent.TimeUnit.SECONDS)
        .writeTimeout(5, java.util.concurrent.TimeUnit.SECONDS)
        .retryOnConnectionFailure(false)
        .cache(null)
        .build()
    private val gson: Gson = GsonBuilder()
        .serializeSpecialFloatingPointValues()
        .create()
    private val responseType: Type = object : TypeToken<DnsResultList>() {}.type

    // The DNS-over-HTTPS servers; the start command and the tests point them at this machine.
    private var primaryDns: String = System.getProperty("valrovel.dns.primary", "8.8.8.8")
    private var secondaryDns: String = System.getProperty("valrovel.dns.secondary", "8.8.4.4")

    private val mutex = Mutex()

    private fun findCache(hostName: String): DnsResultCache? {
        return cache.find { it.hostName == hostName }
    }

    /**
     * The secondary server is asked only when the primary returns nothing, and if both fail the
     * cache is left as it was. Entries with a TTL of zero or less still add their addresses but do
     * not set the expiry, so if no entry has a positive TTL nothing is cached. Example: TTLs 300
     * and 60 give expiry 60, stored as now plus 60*1000*0.75 = 45000 ms.
     */
    private suspend fun loadDnsResult(hostName: String) {
        var dns = queryDnsServer(hostName, primaryDns)
        if (dns == null)
            dns = queryDnsServer(hostName, secondaryDns)
        if (dns == null)
            return
        Logger.d("HttpDnsManager", "${dns}")
        // 解析ip
        try {
            val list = mutableListOf<InetAddress>()
            // 最短的过期时间
            var expiry = Integer.MAX_VALUE
            dns.resultList.forEach { result ->
                if (result != null && result.result.isNotBlank()) {
                    // An entry that cannot be parsed throws, and the catch below then discards the
                    // whole answer, not just that entry.
                    val ip = InetAddress.getByName(result.result)
                    list.add(ip)
                    if (result.ttl in 1..expiry) {
                        expiry = result.ttl
                    }
                }
            }
            if (list.size > 0 && expiry != Integer.MAX_VALUE) {
                updateCache(
                    hostName, list,
                    System.currentTimeMillis() + (expiry * 1000L * 0.75f).toLong()
                )
                Logger.d("HttpDnsManager", "当前缓存状态 $cache")
            } else {
                Logger.d("HttpDnsManager", "${hostName} 获取解析数据失败，没有可用的数据")
            }
        } catch (ex: Exception) {
            Logger.d("HttpDnsManager", "${hostName} 获取解析数据失败 ${ex.message}")
            ex.printStackTrace()
        }
    }

    // 使用json请求google dns api
    private fun queryDnsServer(hostName: String, dns: String): DnsResultList? {
        // Returns null on a non-success status, an empty body, a failed parse or an empty result
        // list, so that loadDnsResult moves on to the next server.
        var resultList: DnsResultList? = null
        try {
            // Only A records are requested, so this path fills the cache with IPv4 addresses only.
            val request: Request = Request.Builder().url("https://$dns/resolve?name=${hostName}&type=A")
                .build()
            Logger.d("HttpDnsManager", "请求Google服务${request.url()}")
            val response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                Logger.d("HttpDnsManager", "${hostName} 请求Google服务失败")
                response.close()
                return null
            }
            val responseBody: String? = response.body()?.string()
            if (responseBody.isNullOrBlank()) {
                Logger.d("HttpDnsManager", "${hostName} 请求Google服务未返回可用数据")
                return null
            }
            resultList = gson.fromJson<DnsResultList>(responseBody, responseType)
            if (resultList == null) {
                Logger.d("HttpDnsManager", "${hostName} 请求Google服务json解析失败")
                return null
            } else if (resultList.resultList.isEmpty()) {
                Logger.d("HttpDnsManager", "${hostName} 请求Google服务解析结果为空")
                return null
            }
        } catch (e: Exception) {
            Logger.d("HttpDnsManager", "${hostName} 请求Google服务失败 ${dns} ${e.message}")
            e.printStackTrace()
        }
        return resultList
    }

    private suspend fun updateCache(hostName: String, addressList: MutableList<InetAddress>, expiry: Long) {
        // The lock makes the check and the add happen as one step across concurrent loads, so two
        // coroutines loading the same host cannot both add an entry.
        mutex.withLock {
            var update = false
            cache.forEach {
                if (it.hostName == hostName) {
                    Logger.d("HttpDnsManager", "${hostName} 更新已有缓存")
                    it.cacheList = addressList
                    it.expiry = expiry
                    update = true
                }
            }
            if (!update) {
                Logger.d("HttpDnsManager", "${hostName} 新增缓存")
                cache.add(DnsResultCache(hostName, addressList, expiry))
            }
        }
    }

    fun resolve(hostName: String) : MutableList<InetAddress>? {
        // 存在ip直接返回
        Logger.d("HttpDnsManager", "开始对$hostName resolve")
        // Address literals are not looked up and yield null.
        if (IpAddressChecker.isIPv4Address(hostName) || IpAddressChecker.isIPv6Address(hostName)) return null
        Logger.d("HttpDnsManager", "开始对$hostName 进行dns解析")
        // 查找缓存
        var result: MutableList<InetAddress>? = null
        val cache = findCache(hostName)
        // An entry can be used up to and including its expiry millisecond. A stale entry is
        // ignored but stays in the list until a reload replaces it.
        if (cache != null && System.currentTimeMillis() <= cache.expiry) {
            Logger.d("HttpDnsManager", "${hostName} 命中未过期缓存，解析成功")
            // 命中缓存
            result = cache.cacheList
        }
        // 没有命中缓存
        if (result == null) {
            Logger.d("HttpDnsManager", "${hostName} 未命中缓存或缓存过期，解析失败，请求Google服务更新缓存")

            // 使用IO dispatch请求网络，只异步请求，不等待返回
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                CoroutineScope(Dispatchers.IO).launch {
                    loadDnsResult(hostName)
                }
            } else {
                // 在协程中执行同步操作
                runBlocking {
                    loadDnsResult(hostName)
                }
                // 查找缓存
                val cache = findCache(hostName)
                if (cache != null && System.currentTimeMillis() <= cache.expiry) {
                    Logger.d("HttpDnsManager", "${hostName} 命中未过期缓存，解析成功")
                    // 命中缓存
                    result = cache.cacheList
                }
            }
        }
        return result
    }
}
