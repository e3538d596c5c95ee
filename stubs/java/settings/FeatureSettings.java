// Stand-in for the Facebook SDK's settings (facebook-core, imported here under another package), not in
// this build: automatic app-event logging is off.
package settings;

public final class FeatureSettings {
    private FeatureSettings() {
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return false;
    }
}
