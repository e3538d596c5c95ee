/*
 * Wraps the SensorsDataAPI SDK in one object so callers can log in, track events, register super
 * properties, flush and clear data through a single place. init is the only method here that
 * starts the SDK: it copies a SensorEventConfig into SensorsConfigOptions and then calls
 * startWithConfigOptions. Every other method simply calls sharedInstance() and forwards its
 * arguments.
 */
package analytics

import android.app.Application
import com.torbedor.analytics.SensorsConfigOptions
import com.torbedor.analytics.SensorsDataAPI
import org.json.JSONObject

object AnalyticsManager {

    fun login(loginId: String, params: JSONObject? = null) {
        SensorsDataAPI.sharedInstance().login(loginId, params)
    }

    fun flush() {
        SensorsDataAPI.sharedInstance().flush()
    }

    fun onAppExit() {
        SensorsDataAPI.sharedInstance().onAppExitClearData()
    }

    fun trackEvent(event: String, params: JSONObject?) {
        SensorsDataAPI.sharedInstance().track(event, params)
    }

    fun registerSuperProperties(properties: JSONObject) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
    }

    /**
     * The block is handed to the SDK as it is and is not called here. Its type allows it to return
     * null.
     */
    fun registerDynamicSuperProperties(block: () -> JSONObject?) {
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(block)
    }

    fun init(app: Application, config: SensorEventConfig) {
        // Each SensorEventConfig field maps to exactly one setter here, so a new config field has
        // no effect until a matching call is added.
        SensorsConfigOptions(config.serverUrl).apply {
            setAutoTrackEventType(config.autoTrackEventType)
            enableLog(config.enableLog)
            enableJavaScriptBridge(config.enableJavaScriptBridge)
            setBlockEvents(config.blockEvents)
            setFlushBulkSize(config.flushBulkSize)
            setFlushInterval(config.flushInterval)
            setMaxCacheSize(config.maxCacheSize)
            enableCollectAndroidId(config.enableCollectAndroidId)
            enableTrackScreenOrientation(config.enableTrackScreenOrientation)
        }.also {
            // also receives the options only after apply has run every setter, so the SDK starts
            // with the complete configuration.
            SensorsDataAPI.startWithConfigOptions(app, it)
        }
    }
}
