/*
 * Static access point for the application context and a few app-wide helpers. The context is
 * fetched lazily from AppEnvironment and cached in a public field, and resources, strings, the
 * debug flag and the root directory name are read through it or through the environment. UI work
 * is posted to the main thread, and toasts are delegated to ToastUtil.
 */
package util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.arch.core.executor.ArchTaskExecutor;

import app.device.ToastUtil;
import app.environment.AppEnvironment;

public class AppContextHolder {
    public static Context appContext;
    /**
     * -100 marks the mode as not yet resolved; any other value is returned directly.
     */
    private static int cachedPreferenceMode = -100;

    public static Context getAppContext() {
        return getApplicationContext();
    }

    public static Context getApplicationContext() {
        // appContext is public and may be assigned elsewhere; only a null value triggers the
        // lookup.
        if (appContext == null) {
            appContext = AppEnvironment.getInstance().getApplicationContext();
        }
        return appContext;
    }

    public static int getPreferenceMode() {
        if (cachedPreferenceMode != -100) {
            return cachedPreferenceMode;
        }
        // Reads Context.MODE_MULTI_PROCESS by reflection. If the field is missing or unreadable,
        // the error is printed and 0 is cached, so later calls skip the lookup.
        try {
            cachedPreferenceMode = Context.class.getField("MODE_MULTI_PROCESS").getInt(null);
            return cachedPreferenceMode;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        cachedPreferenceMode = 0;
        return cachedPreferenceMode;
    }

    public static Resources getResources() {
        return getApplicationContext().getResources();
    }

    public static String getRootDirName() {
        return AppEnvironment.getInstance().getRootDirName();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static boolean isDebug() {
        return AppEnvironment.getInstance().isDebug();
    }

    public static boolean isScreenPortrait() {
        // Requires appContext to be set already, because it is read directly rather than through
        // getApplicationContext. Any orientation other than 0 or landscape counts as portrait.
        int orientation = appContext.getResources().getConfiguration().orientation;
        if (orientation != 0 && orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }

    @SuppressLint("RestrictedApi")
    public static void runOnUiThread(Runnable runnable) {
        ArchTaskExecutor.getInstance().postToMainThread(runnable);
    }

    public static void showToast(String msg) {
        ToastUtil.showShort(msg);
    }
}
