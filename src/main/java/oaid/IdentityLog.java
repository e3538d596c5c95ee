package oaid;

import com.torbedor.utils.LOG;

/**
 * The identity code's log, written to the app's one logger ({@link LOG}). Its info lines are
 * written only after init(true), as the identity setup is told whether this is a debug build.
 */
public final class IdentityLog {

    private static volatile boolean debug;

    private IdentityLog() {
    }

    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void I(String tag, String msg) {
        if (debug) {
            LOG.I(tag, msg);
        }
    }
}
