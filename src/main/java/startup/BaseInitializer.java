package startup;

import android.app.Application;
import android.os.SystemClock;
import android.util.Log;

/**
 * One step of the app's start. init runs initInner once per process, however often it is called,
 * and logs the step with its duration; getInitialized tells whether it has run.
 */
public abstract class BaseInitializer {
    private static final String TAG = "AppInitializer";
    private volatile boolean initialized;

    protected abstract void initInner(Application app);

    public boolean getInitialized() {
        return initialized;
    }

    public synchronized void init(Application app) {
        if (initialized) {
            return;
        }
        long start = SystemClock.elapsedRealtime();
        initInner(app);
        initialized = true;
        Log.i(TAG, "init " + getClass().getSimpleName() + " done in " + (SystemClock.elapsedRealtime() - start) + " ms");
    }
}
