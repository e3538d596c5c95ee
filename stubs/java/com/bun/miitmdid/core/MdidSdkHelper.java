// Stand-in for the MSA OAID SDK (com.bun.miitmdid, the China device-id alliance's "msa" SDK), which
// isn't served: it reads the OAID from the phone maker's id service after checking the app's
// certificate. This host has no such service and nothing here can check a certificate, so the
// certificate is refused and the SDK answers "manufacturer not supported" (no id, no call back).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    /** The SDK's answer for a maker whose id service it doesn't know. */
    private static final int MANUFACTURER_NOT_SUPPORTED = 1008611;

    public static boolean InitCert(Context context, String certContent) {
        return false;
    }

    public static int InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        return MANUFACTURER_NOT_SUPPORTED;
    }
}
