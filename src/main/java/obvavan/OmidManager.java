/*
 * Static entry point that forwards every call to one shared OmidSession, handing it the
 * application context rather than the context it was given. activateWithOmidApiVersion activates
 * the same way and then returns true.
 */
package obvavan;

import android.content.Context;

public final class OmidManager {
    private static OmidSession session = new OmidSession();
    public static void activate(Context context) {
        session.activate(context.getApplicationContext());
    }
    public static boolean isCompatibleWithOmidApiVersion(String apiVersion) {
        return session.isCompatibleWithOmidApiVersion(apiVersion);
    }

    public static String getVersion() {
        return session.getVersion();
    }
    public static boolean activateWithOmidApiVersion(String omidJsServiceUrl, Context context) {
        session.activate(context.getApplicationContext());

        return true;
    }

    public static boolean isActive() {
        return session.isActive();
    }
}
