package device

/**
 * Implementations are obtained through device(), which looks them up by router path.
 */
interface DeviceInfo {
    /**
     * 获取Android id
     *
     * @param plaintext 是否返回原文
     */
    fun getAndroidId(plaintext: Boolean = false): String

    /**
     * 获取DeviceId
     *
     * @param plaintext 是否返回原文
     */
    fun getDeviceId(plaintext: Boolean = false): String

    /**
     * 获取MCC
     */
    val mcc: String

    /**
     * 获取MNC
     */
    val mnc: String

    /**
     * 获取OAID
     *
     * @param plaintext 是否返回原文
     */
    fun getOaId(plaintext: Boolean = false): String

    /**
     * 获取当前用户屏幕宽高
     */
    val displayWidth: Int
    val displayHeight: Int

    /**
     * Writes into the caller's map in place; nothing is returned.
     */
    fun updateUrlParams(params: MutableMap<String, String>)
}
