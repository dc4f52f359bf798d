// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.android.extension.servicekeeper.service.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The server side: keeps attached clients and routes packets to them. */
public interface IpcServer extends IInterface {
    String DESCRIPTOR = "IpcServer";

    void attach(ProcessInfo processInfo, BinderWrapper binder, IpcCallback callback) throws RemoteException;

    void detach(ProcessInfo processInfo, BinderWrapper binder, IpcCallback callback) throws RemoteException;

    void send(String uniqueId, IpcPacket packet) throws RemoteException;

    abstract class Stub extends Binder implements IpcServer {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The server behind a binder of this process; null for other binders. */
        public static IpcServer asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IpcServer ? (IpcServer) local : null;
        }
    }
}
