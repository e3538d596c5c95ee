package oaid;

import com.torbedor.utils.LOG;

/**
 * The identity/thread-pool code's log calls, written to the app's one logger ({@link LOG}).
 */
public final class TrackUtils {

    private static final String TAG = "TrackUtils";

    private TrackUtils() {
    }

    public static void I(String tag, String msg) {
        LOG.I(tag, msg);
    }

    public static void E(String tag, String msg) {
        LOG.E(tag, msg);
    }

    public static void log(String tag, String msg) {
        LOG.I(tag, msg);
    }

    public static void v(String msg) {
        LOG.V(TAG, msg);
    }

    public static void e(String msg) {
        LOG.e(msg);
    }

    public static void e(Throwable t) {
        LOG.e(t);
    }
}
