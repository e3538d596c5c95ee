// Stand-in for the Facebook SDK's internal utilities (facebook-core), not in this build. Data processing
// for Facebook is always restricted here: nothing the SDK collects is processed or sent off the machine.
package com.facebook.internal;

public final class Utility {
    private Utility() {
    }

    public static boolean isDataProcessingRestricted() {
        return true;
    }
}
