/*
 * Binds to a vendor service for a single query. bind creates a connection, and onServiceConnected
 * runs the RemoteCall on the binder, passes the string to the callback under the stored vendor
 * label, then unbinds. Any exception from binding or from the call goes to onOAIDGetError instead.
 */
package oaid;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class OaidServiceConnection implements ServiceConnection {
    private final Context context;
    private final OaidCallback callback;
    private final RemoteCall remoteCall;
    private String vendorName;

    private OaidServiceConnection(Context context, String vendorName, OaidCallback callback, RemoteCall remoteCall) {
        // The application-level context is kept so the binding and unbinding go through a context
        // that outlives a passed-in component.
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
        this.callback = callback;
        this.remoteCall = remoteCall;
        this.vendorName = vendorName;
    }

    private void startBind(Intent intent) {
        try {
            this.context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            this.callback.onOAIDGetError(e);
        }
    }

    public static void bind(Context context, String vendor, Intent intent, OaidCallback callback,
            RemoteCall remoteCall) {
        new OaidServiceConnection(context, vendor, callback, remoteCall).startBind(intent);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            String oaid = this.remoteCall.callRemoteInterface(binder);
            this.callback.onOAIDGetComplete(vendorName, oaid);
        } catch (Exception e) {
            this.callback.onOAIDGetError(e);
        } finally {
            try {
                this.context.unbindService(this);
            } catch (Exception ignored) {
            }

        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Turns the connected binder into an OAID string; a thrown RemoteException is caught and
     * reaches onOAIDGetError.
     */
    @FunctionalInterface
    public interface RemoteCall {
        String callRemoteInterface(IBinder service) throws RemoteException;
    }
}
