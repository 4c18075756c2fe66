// Stand-in: the binder API of the OpenVPN service, a device-level VPN engine that is not rebuilt
// here. Only the members that the app calls; same-process binder, no IPC marshalling.
package de.blinkt.openvpn.api;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOpenVPNAPIService extends IInterface {
    Intent prepare(String packageName) throws RemoteException;

    void startVPN(String config) throws RemoteException;

    void disconnect() throws RemoteException;

    void registerStatusCallback(IOpenVPNStatusCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNAPIService {
        private static final String DESCRIPTOR = IOpenVPNAPIService.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOpenVPNAPIService asInterface(IBinder binder) {
            return binder == null ? null : (IOpenVPNAPIService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
