// Stand-in for Freeme OS's id service (com.android.creator), which isn't served: the binder interface of a
// service that runs on the maker's phones only, never on this host. Only the calls the app makes. A binder from
// another process isn't spoken to (asInterface answers null, and the app then reads no id); an
// object of this process registered under the interface's name is handed back.
package com.android.creator;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IdsSupplier extends IInterface {
    String getOAID() throws RemoteException;

    final class Stub {
        public static IdsSupplier asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface("com.android.creator.IdsSupplier");
            return local instanceof IdsSupplier ? (IdsSupplier) local : null;
        }
    }
}
