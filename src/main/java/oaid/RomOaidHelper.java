package oaid;

import android.content.Context;

/**
 * The identity code's name for reading the OAID from the phone maker's own source: that read is
 * {@link OaidManager#create}, which identity2.OaidManager can't name (it has the same simple name,
 * and its field "oaid" hides the package).
 */
public final class RomOaidHelper {

    private RomOaidHelper() {
    }

    public static String create(Context context, RomOaidListener listener) {
        return OaidManager.create(context, listener);
    }
}
