// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.android.extension.servicekeeper.service.ipc.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.BinderWrapper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IpcCallback;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IpcPacket;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IpcReceiver;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IpcServer;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.ProcessInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The bound service that holds the attached client processes and delivers packets to them. */
public class IPCCommunicationAndroidService extends Service {
    private final Map<ProcessInfo, BinderWrapper> clients = new ConcurrentHashMap<>();

    private final IpcServer.Stub server = new IpcServer.Stub() {
        @Override
        public void attach(ProcessInfo processInfo, BinderWrapper binder, IpcCallback callback) throws RemoteException {
            clients.put(processInfo, binder);
            if (callback != null) {
                callback.onComplete();
            }
        }

        @Override
        public void detach(ProcessInfo processInfo, BinderWrapper binder, IpcCallback callback) throws RemoteException {
            clients.remove(processInfo);
            if (callback != null) {
                callback.onComplete();
            }
        }

        /** Delivers to every attached client but the sender. */
        @Override
        public void send(String uniqueId, IpcPacket packet) throws RemoteException {
            for (BinderWrapper w : clients.values()) {
                if (!w.getProcessInfo().equals(packet.getHeader().getProcessInfo())) {
                    IpcReceiver r = IpcReceiver.Stub.asInterface(w.getBinder());
                    if (r != null) {
                        r.onReceive(uniqueId, packet);
                    }
                }
            }
        }
    };

    public static boolean bindService(Context context, ServiceConnection connection) {
        return context.bindService(new Intent(context, IPCCommunicationAndroidService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return server;
    }
}
