// Stand-in for Huawei's ads identifier (com.huawei.hms:ads-identifier), which isn't served (it is on
// Huawei's own repository only): it reads the OAID from HMS Core on Huawei phones. This host has no
// HMS Core, so the id is never available and asking for it fails as the real one does without it.
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static boolean isAdvertisingIdAvailable(Context context) {
        return false;
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("HMS Core is not installed on this device");
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
