/*
 * Listens on the main thread for settings URI changes and forwards them to the analytics API: the
 * data-collection URI enables collection, and the session-time URI applies the currently stored
 * session interval.
 */
package analytics.observer;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.torbedor.analytics.AnalyticsLog;
import com.torbedor.analytics.SensorsDataAPI;

import app.prefs2.SessionSettings;
import app.prefs2.SettingsUris;

public class AnalyticsSettingsObserver extends ContentObserver {

    public AnalyticsSettingsObserver() {
        super(new Handler(Looper.getMainLooper()));
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        try {
            if (SettingsUris.getInstance().getDataCollectUri().equals(uri)) {
                //数据采集开关
                SensorsDataAPI.sharedInstance().enableDataCollect();
            } else if (SettingsUris.getInstance().getSessionTimeUri().equals(uri)) {
                //session 间隔时长
                SensorsDataAPI.sharedInstance().setSessionIntervalTime(SessionSettings.getInstance().getSessionIntervalTime());
            }
        } catch (Exception e) {
            // Exceptions from matching or applying a change are logged here and not rethrown out
            // of the observer callback.
            AnalyticsLog.printStackTrace(e);
        }
    }
}
