// Stand-in for the Facebook SDK's instrumentation storage (facebook-core, imported here under another
// package), not in this build: ANR reports are files anr_log_*.json in the temp folder (the app's cache on
// a device). Reports are never sent: the callback gets a response carrying an error, so nothing is cleared.
package instrument;

import com.facebook.FacebookException;
import com.facebook.GraphResponse;

import org.json.JSONArray;

import java.io.File;

public final class AnrReportStore {
    private AnrReportStore() {
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public static File[] listAnrReportFiles() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "instrument");
        File[] files = dir.listFiles((d, name) -> name.startsWith("anr_log_") && name.endsWith(".json"));
        return files != null ? files : new File[0];
    }

    public static void sendReports(String endpoint, JSONArray reports, Callback callback) {
        callback.onCompleted(new GraphResponse(null, new FacebookException("reports to " + endpoint + " are not sent here")));
    }
}
