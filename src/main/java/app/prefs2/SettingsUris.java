package app.prefs2;

import android.net.Uri;

import app.device.AppContext;

/**
 * The content URIs on which the analytics settings announce a change: the data-collect switch and the
 * session interval. Built from the app's own package name, so they never leave this device.
 */
public final class SettingsUris {
  private static volatile SettingsUris instance;

  private final Uri dataCollectUri;
  private final Uri sessionTimeUri;

  private SettingsUris(String packageName) {
    Uri base = Uri.parse("content://" + packageName + ".AnalyticsSettingsProvider");
    this.dataCollectUri = Uri.withAppendedPath(base, "data_collect");
    this.sessionTimeUri = Uri.withAppendedPath(base, "session_interval_time");
  }

  public static SettingsUris getInstance() {
    if (instance == null) {
      synchronized (SettingsUris.class) {
        if (instance == null) {
          instance = new SettingsUris(AppContext.getContext().getPackageName());
        }
      }
    }
    return instance;
  }

  public Uri getDataCollectUri() {
    return dataCollectUri;
  }

  public Uri getSessionTimeUri() {
    return sessionTimeUri;
  }
}
