/*
 * Sets up analytics at startup: it registers a tracker, watches privacy consent, and registers a
 * reporter for EventTrace events. The tracker is initialized only after consent, using the
 * application saved in initInner. The observer removes itself on the first true value. The
 * reporter prefixes each event name, drops events the settings do not allow, tags tracking_type as
 * rd, sends the event to SensorsDataAPI and may flush it; any exception is logged.
 */
package app.tracking2

import android.app.Application
import androidx.lifecycle.Observer
import app.common.view.AppInfo
import app.event2.EventTrace
import app.main.services.PrivacyService
import app.settings.AppSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.torbedor.analytics.SensorsDataAPI
import log.Logger
import org.json.JSONObject
import startup.BaseInitializer
import tracking.Tracker

/**
 * @description 神策服务
 */
object TechTrackModule : BaseInitializer(), Observer<Boolean> {

    private var app: Application? = null

    /**
     * For example "launch" becomes "task_rd_tech_launch", and an already prefixed name is returned
     * unchanged.
     */
    private fun String.ensureTechPrefix(): String =
        if (this.startsWith("task_rd_tech_")) this else "task_rd_tech_$this"

    override fun initInner(application: Application) {
        app = application
        // 注册神策跟踪器
        Tracker.registry.registerTracker(SensorTrack.instance)

        // 隐私状态监听
        PrivacyService.insOrNull()?.isPrivacyAgreed()?.observeForever(this)

        // 注册神策跟踪事件 reporter
        EventTrace.registerReporter(TechTraceReporter())
    }

    override fun onChanged(t: Boolean) {
        // 隐私同意，初始化神策跟踪器
        if (t == true) {
            // Removed before initializing, so later consent changes do not initialize the tracker
            // again.
            PrivacyService.insOrNull()?.isPrivacyAgreed()?.removeObserver(this)
            // app is set in initInner; if it is still null, this returns after the observer is
            // removed.
            val app = this@TechTrackModule.app ?: return
            SensorTrack.instance.initTracker(app)
        }
    }

    class TechTraceReporter : EventTrace.TraceReporter {
        override fun report(trace: EventTrace, flushNow: Boolean) {
            try {
                // Returns quietly when the SDK has no shared instance.
                val sensorInst = SensorsDataAPI.sharedInstance() ?: return
                val eventName = trace.eventName.ensureTechPrefix()
                // The prefixed name is the one checked against settings; a missing settings
                // instance drops the event.
                if (AppSettings.DEFAULT.instOrNull()?.isReportTechEvent(eventName) != true) return
                // The trace is serialized with Gson and reparsed, and tracking_type then
                // overwrites any field of that name.
                val json = JSONObject(gson.toJson(trace))
                json.put("tracking_type", "rd")
                sensorInst.track(eventName, json)
                if (AppInfo.instance.debug()) {
                    Logger.d("ZYTechTrack", "$eventName $json")
                }
                if (flushNow) {
                    sensorInst.flush()
                }
            } catch (e: Exception) {
                // All exceptions, serialization included, are logged and swallowed, so reporting
                // never throws to the caller.
                Logger.e("AbsTechTrace", "AbsTechTrace report Exception", e)
            }
        }

    }

    private val gson: Gson = GsonBuilder().serializeSpecialFloatingPointValues().create()

}
