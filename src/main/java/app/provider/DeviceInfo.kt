/*
 * Gathers system and device values for reporting: the carrier code, MCC and MNC, the Android ID,
 * screen size and a combined network code. getNetAndApnType joins resolveNetworkType, which covers
 * the connection and APN, with getPhoneNetworkType, which covers the radio type. getParamP21 and
 * getParamP9 pass their results through the param() extension. Every context lookup goes through
 * getContext, which throws when AppContext has no Application. Several readers catch failures and
 * fall back to fixed values such as "", 1, 2 or 99.
 */
package app.provider

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.device.AppContext
import app.intercept.param
import app.main.services.PrivacyService
import app.permission2.PermissionManager
import device.DeviceInfo as DeviceInfoSource
import java.net.URLEncoder
import java.util.Locale
import log.Logger

/**
 * 获取系统及设备信息
 */
object DeviceInfo : DeviceInfoSource {

    /**
     * 分辨率（短边）
     */
    private val shortSide = lazy {
        // Computed on first access and then kept. Taking the smaller side makes the value
        // independent of orientation: 1080x2340 gives 1080 here and 2340 for longSide. Missing
        // resources give 0, and if getContext throws, the lazy stays uninitialised and retries on
        // the next read.
        getContext().resources?.displayMetrics?.run {
            minOf(widthPixels, heightPixels)
        } ?: 0
    }
    /**
     * 分辨率（长边）
     */
    private val longSide = lazy {
        getContext().resources?.displayMetrics?.run {
            maxOf(widthPixels, heightPixels)
        } ?: 0
    }

    /**
     * 获取全局 Context
     */
    fun getContext(): Application = AppContext.getContext() ?: throw Exception("检查是否执行 ContextUtils.init")



    /**
     * 网络类型：APN 类型 + 手机网络制式 * 100，出错时返回 99
     */
    fun getNetAndApnType(context: Context): Int = runCatching { resolveNetworkType(context) + getPhoneNetworkType(context) * 100 }.getOrElse { 99 }

    /**
     * For example, Wi-Fi (3) with networkType 13 and a network class of 3 gives 3 + (3*100+13)*100
     * = 31303. An exception anywhere gives 99, which is also what no network with no radio type
     * produces (99 + 0).
     */
    fun getParamP21() = getNetAndApnType(getContext()).param()

    /**
     * 0-获取运营商信息
     * IMSI 取前5位 46000
     */
    fun getParamP9(): String {
        val manager = getTelephonyManager()
        // A missing TelephonyManager reports "2", the same code getCarrierCode uses when no SIM is
        // ready.
        val code = if (manager == null) "2" else getCarrierCode(manager)
        return code.param()
    }

    @SuppressLint("HardwareIds")
    override fun getAndroidId(force: Boolean): String = try {
        // Any exception while reading the setting is printed and "" is returned.
        Settings.Secure.getString(getContext().contentResolver, Settings.Secure.ANDROID_ID)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }

    /**
     * 6-Mobile Country Code 移动国家代码,中国的为460;
     */
    override val mcc: String
        get() = try {
            // The SIM operator is tried first and the network operator second, so "46001" gives
            // "460". Empty or missing strings fall through to "".
            getTelephonyManager()?.simOperator?.takeIf { it.isNotEmpty() }?.take(3) ?: getTelephonyManager()?.networkOperator?.takeIf { it.isNotEmpty() }?.take(3) ?: ""
        } catch (e: Exception) {
            Logger.instance.e("", "getMcc Exception", e)
            ""
        }

    /**
     * 7-Mobile Network Code 移动网络号码，中国移动为00，中国联通为01,中国电信为03;
     */
    override val mnc: String
        get() = try {
            // Uses the same sources and order as mcc but keeps the last two digits, so "46001"
            // gives "01".
            getTelephonyManager()?.simOperator?.takeIf { it.isNotEmpty() }?.takeLast(2) ?: getTelephonyManager()?.networkOperator?.takeIf { it.isNotEmpty() }?.takeLast(2) ?: ""
        } catch (e: Exception) {
            Logger.instance.e("", "getMnc Exception", e)
            ""
        }

    /**
     * 手机网络制式：getNetworkClass * 100 + networkType
     * 无权限或无法获取时返回 0
     */
    private fun getPhoneNetworkType(context: Context): Int {
        // Only an explicit false blocks the lookup. When PermissionManager has no instance, the
        // check is skipped and the radio type is still read.
        if (PermissionManager.instOrNull()?.hasPhoneStatePermission(context) == false) return 0//无权限，返回 0
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return 0
        val networkType: Int = manager.networkType
        if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) return 0
        val managerClass = manager.javaClass
        return try {
            // getNetworkClass is looked up by reflection on the runtime class. If the lookup or
            // the call fails, the bare networkType is returned without the class part, so 13 comes
            // back instead of 313.
            val getNetworkClassMethod = managerClass.getDeclaredMethod("getNetworkClass", Int::class.javaPrimitiveType)
            (getNetworkClassMethod.invoke(manager, networkType) as Int) * 100 + networkType
        } catch (e: Exception) {
            networkType
        }
    }

    /**
     * APN 类型
     * 未同意隐私协议或获取网络信息出错返回 1
     * 无可用网络返回 99
     * wifi 返回 3
     * 移动网络按 APN 区分，未识别的返回 1
     */
    private fun resolveNetworkType(context: Context, info: NetworkInfo? = null): Int {

        val privacyAgreed = PrivacyService.holder.insOrNull()?.isPrivacyAgreed()?.value ?: false
        // Without privacy consent no connectivity call is made, and 1 is returned.
        if (!privacyAgreed) return 1

        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        var networkInfo = info
        // A passed-in info skips the active-network query. If that query throws, 1 is returned at
        // once.
        if (networkInfo == null && connMgr != null) {
            networkInfo = try {
                connMgr.activeNetworkInfo
            } catch (e: Exception) {
                return 1
            }
        }
        if (networkInfo == null) return 99
        if (networkInfo.state != NetworkInfo.State.CONNECTED) {
            if (connMgr == null) return 99
            // When the active network isn't connected, the last connected mobile entry in
            // allNetworkInfo replaces it. If none is found, the state stays unconnected and the
            // method ends with 99.
            val allNetworkInfo: Array<NetworkInfo> = connMgr.allNetworkInfo ?: return 99
            for (candidateInfo in allNetworkInfo) {
                if (candidateInfo.state == NetworkInfo.State.CONNECTED && candidateInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    networkInfo = candidateInfo
                }
            }
        }

        if (networkInfo?.state == NetworkInfo.State.CONNECTED) {
            if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                return 3
            }
            if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                // The APN from extraInfo is lowercased so that "CMNET" and "cmnet" match the same
                // branch. An unknown or missing APN falls to 1.
                val apn = networkInfo.extraInfo?.lowercase(Locale.ROOT) ?: ""
                return when (apn) {
                    "cmnet" -> 1
                    "cmwap" -> 0
                    "ctnet" -> 10
                    "ctwap" -> 9
                    "uninet" -> 8
                    "uniwap" -> 2
                    "3gwap" -> 4
                    "3gnet" -> 5
                    "ctlte" -> 11
                    "#777" -> 10
                    else -> {
                        1
                    }
                }
            }
            // A connected network that is neither Wi-Fi nor mobile also gives 1.
            return 1
        }
        return 99
    }

    /**
     * TelephonyManager 用于获取 SIM卡运营商信息，电话机网络信息，IMEI 等
     */
    private fun getTelephonyManager(): TelephonyManager? = getContext().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    /**
     * SIM卡运营商
     * 0，或46000 ，中国移动,有些设备 46002 也是中国移动
     * 1，或46001 ，中国联通
     * 3，46003 ，中国电信
     * 2，未能获取到 SIM 卡, 使用默认的 2 上报
     * 其他运营商返回 TelephonyManager.getSimOperator()
     */
    private fun getCarrierCode(manager: TelephonyManager): String {
        // A SIM that isn't ready, or an empty operator, yields "2". Known operator codes map to
        // "0", "1" or "3", and any other code, such as "46020", is returned unchanged.
        if (TelephonyManager.SIM_STATE_READY != manager.simState) return "2"
        val simOperator = manager.simOperator
        if (TextUtils.isEmpty(simOperator)) return "2"
        return when (simOperator) {
            "46000", "46002", "46007" -> "0"
            "46001" -> "1"
            "46003", "46005", "46011" -> "3"
            else -> simOperator
        }
    }

    override fun getDeviceId(force: Boolean): String = ""

    override fun getOaId(force: Boolean): String = ""

    override fun updateUrlParams(params: MutableMap<String, String>) {
    }

    override val displayWidth: Int get() = shortSide.value // 分辨率（短边）

    override val displayHeight: Int get() = longSide.value // 分辨率（长边）

    /**
     * 转码参数
     */
    fun urlEncode(src: String): String = runCatching { URLEncoder.encode(if (!TextUtils.isEmpty(src)) src.replace(" ".toRegex(), "") else "fff", "utf-8") }.getOrNull() ?: src
}
