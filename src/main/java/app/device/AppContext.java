package app.device;

import android.app.Application;

/**
 * Holds the Application for code that has no Context of its own. UtilsInit sets it at start.
 */
public final class AppContext {
    public static Application context;

    private AppContext() {
    }

    public static void init(Application app) {
        context = app;
    }

    /**
     * Null until init has run.
     */
    public static Application getContext() {
        return context;
    }
}
