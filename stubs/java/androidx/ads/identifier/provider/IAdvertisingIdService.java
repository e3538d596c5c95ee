// Stand-in for the AndroidX advertising-id provider's service (androidx.ads:ads-identifier-provider), which isn't served: the binder interface of a
// service that Google Play services runs, which isn't on this host. Only the calls the app makes. A binder from
// another process isn't spoken to (asInterface answers null, and the app then reads no id); an
// object of this process registered under the interface's name is handed back.
package androidx.ads.identifier.provider;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAdvertisingIdService extends IInterface {
    String getId() throws RemoteException;

    final class Stub {
        public static IAdvertisingIdService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface("androidx.ads.identifier.provider.IAdvertisingIdService");
            return local instanceof IAdvertisingIdService ? (IAdvertisingIdService) local : null;
        }
    }
}
