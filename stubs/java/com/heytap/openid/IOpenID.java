// Stand-in for OPPO/OnePlus's open-id service (com.heytap.openid), which isn't served: the binder interface of a
// service that runs on the maker's phones only, never on this host. Only the calls the app makes. A binder from
// another process isn't spoken to (asInterface answers null, and the app then reads no id); an
// object of this process registered under the interface's name is handed back.
package com.heytap.openid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOpenID extends IInterface {
    String getSerID(String pkgName, String signature, String type) throws RemoteException;

    final class Stub {
        public static IOpenID asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface("com.heytap.openid.IOpenID");
            return local instanceof IOpenID ? (IOpenID) local : null;
        }
    }
}
