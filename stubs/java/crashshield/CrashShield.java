// Stand-in for the Facebook SDK's crash shield (facebook-core, imported here under another package), not
// in this build: an object whose code threw once is marked as crashing, and its guarded code is skipped
// from then on; the error goes to the log only.
package crashshield;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class CrashShield {
    private static final Set<Object> CRASHING = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private CrashShield() {
    }

    public static boolean isObjectCrashing(Object o) {
        return CRASHING.contains(o);
    }

    public static void handleThrowable(Throwable e, Object o) {
        CRASHING.add(o);
        Log.e("CrashShield", "disabled " + o + " after an error", e);
    }
}
