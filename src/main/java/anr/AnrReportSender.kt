package anr

import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.facebook.GraphResponse
import com.facebook.internal.Utility
import com.facebook.internal.instrument.InstrumentData
import crashshield.CrashShield
import instrument.AnrReportStore
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import settings.FeatureSettings

/**
 * Sends stored ANR reports in batches and starts ANR detection; each method first asks CrashShield
 * whether this object is marked as crashing, returns early if so, and hands any Throwable to
 * CrashShield instead of throwing.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrReportSender {
    private const val ENDPOINT = "anr_reports"
    /**
     * Set by enable and never reset here, so the send-and-start step runs at most once for the
     * life of this object.
     */
    private val enabledFlag = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun enable() {
        if (CrashShield.isObjectCrashing(AnrReportSender::class.java)) {
            return
        }
        try {
            // getAndSet returns the previous value, so every later caller sees true and returns,
            // while @Synchronized keeps concurrent callers in order.
            if (enabledFlag.getAndSet(true)) {
                return
            }
            // Sending depends on the auto-log setting, but AnrDetector.start runs either way.
            if (FeatureSettings.getAutoLogAppEventsEnabled()) {
                sendANRReports()
            }
            AnrDetector.start()
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, AnrReportSender::class.java)
        }
    }

    @JvmStatic
    @VisibleForTesting
    fun sendANRReports() {
        if (CrashShield.isObjectCrashing(AnrReportSender::class.java)) {
            return
        }
        try {
            if (Utility.isDataProcessingRestricted()) {
                return
            }
            // Each stored file becomes one InstrumentData, and reports that are not valid are
            // dropped before sorting.
            val reportFiles: Array<File> = AnrReportStore.listAnrReportFiles()
            val reports = ArrayList<InstrumentData>(reportFiles.size)
            for (file in reportFiles) {
                reports.add(InstrumentData.Builder.load(file))
            }
            val validReports = ArrayList<InstrumentData>()
            val iterator = reports.iterator()
            while (iterator.hasNext()) {
                val data = iterator.next()
                if (data.isValid) {
                    validReports.add(data)
                }
            }
            // The order comes from InstrumentData.compareTo; if that throws, compareReports
            // returns 0 and the pair counts as equal.
            val sortedReports: List<InstrumentData> = validReports.sortedWith(
                Comparator<InstrumentData> { data, other -> compareReports(data, other) }
            )
            val reportArray = JSONArray()
            // At most five reports are sent per batch
            for (index in 0 until Math.min(sortedReports.size, 5)) {
                reportArray.put(sortedReports[index])
            }
            // The callback gets the same sorted list, so its take(5) clears exactly the reports
            // put into reportArray.
            AnrReportStore.sendReports(ENDPOINT, reportArray) { response ->
                clearReportsOnSuccess(sortedReports, response)
            }
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, AnrReportSender::class.java)
        }
    }

    private fun compareReports(data: InstrumentData, other: InstrumentData): Int {
        if (CrashShield.isObjectCrashing(AnrReportSender::class.java)) {
            return 0
        }
        try {
            return data.compareTo(other)
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, AnrReportSender::class.java)
            return 0
        }
    }

    private fun clearReportsOnSuccess(
        sortedReports: List<InstrumentData>,
        response: GraphResponse
    ) {
        if (CrashShield.isObjectCrashing(AnrReportSender::class.java)) {
            return
        }
        try {
            try {
                // Clearing needs no error and a "success" value of true; a null body skips it, and
                // a JSONException from reading "success" is swallowed, so the reports are not
                // cleared.
                if (response.error == null) {
                    val jsonObject = response.jsonObject
                    if (jsonObject?.getBoolean("success") == true) {
                        for (instrumentData in sortedReports.take(5)) {
                            instrumentData.clear()
                        }
                    }
                }
            } catch (e: JSONException) {
            }
        } catch (th: Throwable) {
            CrashShield.handleThrowable(th, AnrReportSender::class.java)
        }
    }
}
