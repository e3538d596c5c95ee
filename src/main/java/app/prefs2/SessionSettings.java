package app.prefs2;

import android.content.Context;

import app.device.AppContext;

/**
 * The analytics session interval, kept in the app's own preferences; 30 seconds until one is stored.
 */
public final class SessionSettings {
  static final String PREFS_NAME = "analytics_settings";
  static final String KEY_SESSION_INTERVAL_TIME = "session_interval_time";
  private static final int DEFAULT_SESSION_INTERVAL_TIME = 30 * 1000;
  private static final SessionSettings INSTANCE = new SessionSettings();

  private SessionSettings() {
  }

  public static SessionSettings getInstance() {
    return INSTANCE;
  }

  public int getSessionIntervalTime() {
    return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        .getInt(KEY_SESSION_INTERVAL_TIME, DEFAULT_SESSION_INTERVAL_TIME);
  }
}
