package app.device;

import android.os.Handler;
import android.os.Looper;

/**
 * Posting work to the main thread. UtilsInit sets currentHandler at start; until then a handler
 * on the main looper is made on first use.
 */
public final class AppUtil {
    public static Handler currentHandler;

    private AppUtil() {
    }

    public static Handler getCurrHandler() {
        if (currentHandler == null) {
            currentHandler = new Handler(Looper.getMainLooper());
        }
        return currentHandler;
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getCurrHandler().post(runnable);
        }
    }

    public static void postDelay(long delayMillis, Runnable runnable) {
        getCurrHandler().postDelayed(runnable, delayMillis);
    }
}
