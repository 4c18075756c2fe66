// Stand-in: the OpenVPN service that the app binds, a device-level VPN engine that is not rebuilt
// here. It tunnels nothing; it only reports the states that the app's callers wait for.
package de.blinkt.openvpn.api;

import android.app.Service;
import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;
import android.os.RemoteException;
import java.util.LinkedHashSet;
import java.util.Set;

public class OpenVPNStandInService extends Service {
    private final Set<IOpenVPNStatusCallback> callbacks = new LinkedHashSet<>();
    private String state = "NOPROCESS";

    private final IOpenVPNAPIService.Stub binder = new IOpenVPNAPIService.Stub() {
        @Override
        public Intent prepare(String packageName) {
            // Null once the user has allowed VPNs, else the Intent that asks.
            return VpnService.prepare(OpenVPNStandInService.this);
        }

        @Override
        public void startVPN(String config) throws RemoteException {
            for (String line : config.split("\n")) {
                String[] words = line.trim().split("\\s+");
                if (words.length > 1 && words[0].equals("remote")) {
                    report("CONNECTED", "SUCCESS," + words[1]);
                    return;
                }
            }
        }

        @Override
        public void disconnect() throws RemoteException {
            report("NOPROCESS", "");
        }

        @Override
        public void registerStatusCallback(IOpenVPNStatusCallback callback) throws RemoteException {
            callbacks.add(callback);
            callback.newStatus("", state, "", state);
        }
    };

    private void report(String newState, String message) throws RemoteException {
        state = newState;
        for (IOpenVPNStatusCallback callback : callbacks) {
            callback.newStatus("", state, message, state);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
