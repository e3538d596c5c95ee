// Stand-in for PayPal Magnes (lib.android.paypal.com.magnessdk), not in this build: it collects device
// risk data and submits it to PayPal. Here nothing is collected or submitted; collectAndSubmit only
// makes a client metadata id on this machine.
package lib.android.paypal.com.magnessdk;

import android.content.Context;

import java.util.UUID;

public final class MagnesSDK {
    private static final MagnesSDK INSTANCE = new MagnesSDK();

    private MagnesSDK() {
    }

    public static MagnesSDK getInstance() {
        return INSTANCE;
    }

    public void setUp(MagnesSettings settings) {
    }

    public MagnesResult collectAndSubmit(Context context) {
        return new MagnesResult(UUID.randomUUID().toString().replace("-", ""));
    }
}
