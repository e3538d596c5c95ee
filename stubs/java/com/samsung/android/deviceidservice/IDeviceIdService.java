// Stand-in for Samsung's device-id service (com.samsung.android.deviceidservice), which isn't served: the binder interface of a
// service that runs on the maker's phones only, never on this host. Only the calls the app makes. A binder from
// another process isn't spoken to (asInterface answers null, and the app then reads no id); an
// object of this process registered under the interface's name is handed back.
package com.samsung.android.deviceidservice;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {
    String getOAID() throws RemoteException;

    final class Stub {
        public static IDeviceIdService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            return local instanceof IDeviceIdService ? (IDeviceIdService) local : null;
        }
    }
}
