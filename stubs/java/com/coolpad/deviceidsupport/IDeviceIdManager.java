// Stand-in for Coolpad's device-id service (com.coolpad.deviceidsupport), which isn't served: the binder interface of a
// service that runs on the maker's phones only, never on this host. Only the calls the app makes. A binder from
// another process isn't spoken to (asInterface answers null, and the app then reads no id); an
// object of this process registered under the interface's name is handed back.
package com.coolpad.deviceidsupport;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDeviceIdManager extends IInterface {
    String getOAID(String packageName) throws RemoteException;

    final class Stub {
        public static IDeviceIdManager asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface("com.coolpad.deviceidsupport.IDeviceIdManager");
            return local instanceof IDeviceIdManager ? (IDeviceIdManager) local : null;
        }
    }
}
