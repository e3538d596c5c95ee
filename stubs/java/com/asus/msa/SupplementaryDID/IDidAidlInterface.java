// Stand-in for ASUS's supplementary device-id service (com.asus.msa), which isn't served: the binder interface of a
// service that runs on the maker's phones only, never on this host. Only the calls the app makes. A binder from
// another process isn't spoken to (asInterface answers null, and the app then reads no id); an
// object of this process registered under the interface's name is handed back.
package com.asus.msa.SupplementaryDID;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDidAidlInterface extends IInterface {
    String getOAID() throws RemoteException;

    final class Stub {
        public static IDidAidlInterface asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            return local instanceof IDidAidlInterface ? (IDidAidlInterface) local : null;
        }
    }
}
