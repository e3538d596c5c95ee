// Stand-in for the MSA OAID SDK's listener (com.bun.miitmdid, not served; see MdidSdkHelper): it is
// handed the supplier of the ids the SDK read.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
