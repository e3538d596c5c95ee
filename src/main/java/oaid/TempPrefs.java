/*
 * Static wrapper around one private SharedPreferences file, named by a fixed string repeated in
 * every method. init stores the application context. Until init runs with a non-null context,
 * reads return the given default (getAll returns null, contains returns false) and writes do
 * nothing. The typed getters, put and remove also ignore a null or empty key, returning the
 * default or doing nothing. Writes use apply, so they are not guaranteed to be on disk when the
 * method returns.
 */
package oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

public class TempPrefs {
    /**
     * Application context set by init; it stays null until then, and every method checks it before
     * touching preferences.
     */
    private static Context context;

    public static void clear() {
        // Copied to a local so the null check and the later use see the same value even if init
        // runs meanwhile.
        Context context = TempPrefs.context;
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "com.torbedor.shortplay.SharedPreferences.temp", Context.MODE_PRIVATE).edit();
        if(editor == null) return;
        // Removes every key in this one file; other preference files are untouched.
        editor.clear();
        editor.apply();
    }

    public static boolean contains(String key) {
        Context context = TempPrefs.context;
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(
                "com.torbedor.shortplay.SharedPreferences.temp",
                Context.MODE_PRIVATE).contains(key);
    }

    /**
     * Returns the map SharedPreferences.getAll gives for this file, or null before init.
     */
    public static Map<String, ?> getAll() {
        Context context = TempPrefs.context;
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(
                "com.torbedor.shortplay.SharedPreferences.temp",
                Context.MODE_PRIVATE).getAll();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (key == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        Context context = TempPrefs.context;
        if (context == null) {
            return defaultValue;
        }
        // If the key holds a value of another type, SharedPreferences throws ClassCastException.
        return context.getSharedPreferences(
                "com.torbedor.shortplay.SharedPreferences.temp",
                Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static Float getFloat(String key, Float defaultValue) {
        if (key == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        Context context = TempPrefs.context;
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(
                "com.torbedor.shortplay.SharedPreferences.temp",
                Context.MODE_PRIVATE).getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        if (key == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        Context context = TempPrefs.context;
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(
                "com.torbedor.shortplay.SharedPreferences.temp",
                Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    /**
     * put stores Long values with putLong, so a value put as an Integer must be read back with
     * getInt, not getLong.
     */
    public static Long getLong(String key, Long defaultValue) {
        if (key == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        Context context = TempPrefs.context;
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(
                "com.torbedor.shortplay.SharedPreferences.temp",
                Context.MODE_PRIVATE).getLong(key, defaultValue);
    }


    public static String getString(String key, String defaultValue) {
        if (key == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        Context context = TempPrefs.context;
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(
                "com.torbedor.shortplay.SharedPreferences.temp",
                Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * Keeps only the application context, so the stored reference outlives any Activity passed in;
     * a null argument leaves the previous context in place.
     */
    public static void init(Context mContext) {
        if (mContext == null) {
            return;
        }
        context = mContext.getApplicationContext();
    }

    public static void put(String key, Object value) {
        if (key == null || TextUtils.isEmpty(key)) {
            return;
        }
        Context context = TempPrefs.context;
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "com.torbedor.shortplay.SharedPreferences.temp", Context.MODE_PRIVATE).edit();
        if(editor == null) return;
        // Known types go to their typed setter, and anything else is stored as its toString text.
        // For example, a Double 1.5 is saved as the string "1.5" and must be read with getString.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory map at once and writes the file in the background.
        editor.apply();
    }

    public static void remove(String key) {
        if (key == null || TextUtils.isEmpty(key)) {
            return;
        }
        Context context = TempPrefs.context;
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "com.torbedor.shortplay.SharedPreferences.temp",
                Context.MODE_PRIVATE).edit();
        if(editor == null) return;
        editor.remove(key);
        editor.apply();
    }
}
