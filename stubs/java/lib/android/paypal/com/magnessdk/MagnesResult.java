// Stand-in for PayPal Magnes (lib.android.paypal.com.magnessdk), not in this build: it collects device
// risk data and submits it to PayPal. Here nothing is collected or submitted; collectAndSubmit only
// makes a client metadata id on this machine.
package lib.android.paypal.com.magnessdk;

public final class MagnesResult {
    private final String paypalClientMetaDataId;

    MagnesResult(String paypalClientMetaDataId) {
        this.paypalClientMetaDataId = paypalClientMetaDataId;
    }

    public String getPaypalClientMetaDataId() {
        return paypalClientMetaDataId;
    }
}
