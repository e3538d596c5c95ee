// Stand-in for the Facebook SDK's ANR detector (facebook-core, imported here under another package), not in
// this build: a daemon thread posts a tick to the main thread every 500 ms and, when a tick has waited 5 s,
// logs the main thread's stack once. Nothing is stored or sent.
package anr;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AnrDetector {
    private static final long CHECK_INTERVAL_MS = 500;
    private static final long ANR_TIMEOUT_MS = 5000;
    private static final AtomicBoolean started = new AtomicBoolean(false);
    private static volatile long tickPostedAt;

    private AnrDetector() {
    }

    public static void start() {
        if (!started.compareAndSet(false, true)) {
            return;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread watchdog = new Thread(() -> {
            boolean reported = false;
            while (!Thread.currentThread().isInterrupted()) {
                long postedAt = tickPostedAt;
                if (postedAt == 0) {
                    reported = false;
                    tickPostedAt = SystemClock.uptimeMillis();
                    mainHandler.post(() -> tickPostedAt = 0);
                } else if (!reported && SystemClock.uptimeMillis() - postedAt >= ANR_TIMEOUT_MS) {
                    reported = true;
                    Throwable stack = new Throwable("main thread blocked for " + ANR_TIMEOUT_MS + " ms");
                    stack.setStackTrace(Looper.getMainLooper().getThread().getStackTrace());
                    Log.w("AnrDetector", "ANR", stack);
                }
                try {
                    Thread.sleep(CHECK_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "anr-detector");
        watchdog.setDaemon(true);
        watchdog.start();
    }
}
