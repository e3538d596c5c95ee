package deviceid;

import android.text.TextUtils;

/**
 * The device ids the app restored at start (IdentityManager.init), for analytics: IMEI as given,
 * and IMEI_2, the v2 id, which is the IMEI where there is one and the Android id otherwise. Both
 * are "" until restoreIMEI runs.
 */
public class DeviceIdentifiers {
    public static volatile String IMEI = "";
    public static volatile String IMEI_2 = "";

    public static void restoreIMEI(String imei, String androidId) {
        IMEI = imei == null ? "" : imei;
        IMEI_2 = !TextUtils.isEmpty(imei) ? imei : (androidId == null ? "" : androidId);
    }
}
