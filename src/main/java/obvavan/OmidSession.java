/*
 * Keeps an active flag and, on activate, initializes four shared helpers with the given context in
 * a fixed order. A null context fails the check before anything else, and calls made while the
 * flag is set return early, so the helpers are not set up twice. Every API version is reported
 * compatible.
 */
package obvavan;

import android.content.Context;

import omidcore.ContextHolder;
import omidcore.ContextObserver;
import omidcore.ContextRegistry;
import omidcore.JsonComparator;
import omidcore.NullChecks;

public class OmidSession {
    private boolean active;

    private void checkContext(Context context) {
        NullChecks.requireNotNull(context, "Application Context cannot be null");
    }

    String getVersion() {
        return "1.3.0-Bigosg";
    }

    void activate(Context context) {
        checkContext(context);
        if (isActive()) {
            return;
        }
        setActive(true);
        ContextHolder.getInstance().init(context);
        ContextRegistry.getInstance().init(context);
        JsonComparator.init(context);
        ContextObserver.getInstance().init(context);
    }

    void setActive(boolean active) {
        this.active = active;
    }

    boolean isCompatibleWithOmidApiVersion(String apiVersion) {
        return true;
    }

    boolean isActive() {
        return this.active;
    }
}
