// Stand-in for PayPal Magnes (lib.android.paypal.com.magnessdk), not in this build: it collects device
// risk data and submits it to PayPal. Here nothing is collected or submitted; collectAndSubmit only
// makes a client metadata id on this machine.
package lib.android.paypal.com.magnessdk;

import android.content.Context;

public final class MagnesSettings {
    private MagnesSettings() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public MagnesSettings build() {
            return new MagnesSettings();
        }
    }
}
