// Stand-in for the MSA OAID SDK's plain id supplier (com.bun.miitmdid, not served; see
// MdidSdkHelper): one made without a device answer holds no id.
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {
    @Override
    public String getOAID() {
        return "";
    }
}
