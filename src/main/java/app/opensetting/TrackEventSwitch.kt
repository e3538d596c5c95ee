/*
 * Decides whether a named tech tracking event is reported. updateLimitTrackEventSwitch matches a
 * switch string, position by position, against a fixed ordered list of event names. It stores the
 * results in a concurrent map that isReportTrackEvent reads, and names missing from the map are
 * reported.
 */
package app.opensetting

import java.util.concurrent.ConcurrentHashMap
import log.Logger

object TrackEventSwitch {
    val instance get() = this

    /**
     * Order matters here: the character at index i of the switch string controls the event at
     * index i of this list.
     */
    private val limitedTrackEvents = mutableListOf(
        "task_rd_tech_open_book_trace",
        "task_rd_tech_get_book_catalog",
        "task_rd_tech_get_book_resource",
        "task_rd_tech_task_ad_max_init",
        "task_rd_tech_task_ad_max_start_load",
        "task_rd_tech_task_ad_max_loaded",
        "task_rd_tech_task_ad_max_load_failure",
        "task_rd_tech_task_ad_max_will_show",
        "task_rd_tech_task_ad_max_show",
        "task_rd_tech_task_ad_max_show_success",
        "task_rd_tech_task_ad_max_show_failure",
        "task_rd_tech_task_ad_max_click",
        "task_rd_tech_task_ad_max_hide",
        "task_rd_tech_task_ad_max_reward_user",
    )

    // true上报，false不上报
    private val limitedTrackEventSwitch: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()

    fun isReportTrackEvent(eventName: String): Boolean {
        // Defaults to reporting, both for names that were never set and when the lookup throws,
        // which is logged.
        return runCatching {
            limitedTrackEventSwitch[eventName] ?: true
        }.getOrElse {
            Logger.v3.e("tech_log_switch", it.toString())
            true
        }
    }

    fun updateLimitTrackEventSwitch(switchValue: String?) {
        runCatching {
            // Null or empty input clears every stored switch, which restores reporting for all
            // events.
            if (switchValue.isNullOrEmpty()) {
                limitedTrackEventSwitch.clear()
                return
            }
            val limitedSwitch = switchValue.toList()
            // Only the overlap is applied. With "0100", the first four events get true, false,
            // true, true, while later events keep their previous map values instead of being
            // reset.
            val min = limitedSwitch.size.coerceAtMost(limitedTrackEvents.size)
            if (min <= 0) {
                limitedTrackEventSwitch.clear()
                return
            }
            Logger.v3.e("tech_log_switch", limitedSwitch.toString())
            for (i in 0 until min) {
                // 为"1"时不上报，其余上报
                val shouldReport = limitedSwitch[i].toString() != "1"
                limitedTrackEventSwitch[limitedTrackEvents[i]] = shouldReport
            }
        }.onSuccess {
            Logger.v3.e("tech_log_switch", limitedTrackEventSwitch.toString())
        }.onFailure {
            Logger.v3.e("tech_log_switch", limitedTrackEventSwitch.toString())
        }
    }

}
