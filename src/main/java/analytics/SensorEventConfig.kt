package analytics

/**
 * Every field except serverUrl has a default, and init passes each field unchanged to its
 * SensorsConfigOptions setter, so a config needs only the URL.
 */
data class SensorEventConfig(
    val serverUrl: String,
    val autoTrackEventType: Int = 0,
    // 开启日志
    val enableLog: Boolean = false,
    // 开启JavaScript bridge
    val enableJavaScriptBridge: Boolean = false,
    // 拦截神策事件发送
    val blockEvents: List<String> = emptyList(),
    //设置数据发送的最大条数
    val flushBulkSize: Int = 20,
    // 定时器周期 默认3000
    val flushInterval: Int = 3000,
    //设置数据库最大缓存值 (字节 Byte)默认是32MB(1024*1024*32字节数)
    val maxCacheSize: Long = 1024L * 1024L * 32L,
    // 是否采集 AndroidID
    val enableCollectAndroidId: Boolean = false,
    // 采集屏幕方向属性
    val enableTrackScreenOrientation: Boolean = false
)
