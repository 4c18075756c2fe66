// Stand-in: the status callback of the OpenVPN service's binder API (see IOpenVPNAPIService).
package de.blinkt.openvpn.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOpenVPNStatusCallback extends IInterface {
    void newStatus(String uuid, String state, String message, String level) throws RemoteException;

    /**
     * Unlike the library's Stub, this one has no asInterface or onTransact, so newStatus reaches
     * it only as a direct call in the same process, never through a binder transaction.
     */
    abstract class Stub extends Binder implements IOpenVPNStatusCallback {
        public Stub() {
            attachInterface(this, IOpenVPNStatusCallback.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
