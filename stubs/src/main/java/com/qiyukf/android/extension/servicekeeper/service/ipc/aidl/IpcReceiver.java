// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.android.extension.servicekeeper.service.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The client side: takes packets that the server routes to a service id. */
public interface IpcReceiver extends IInterface {
    String DESCRIPTOR = "IpcReceiver";

    void onReceive(String uniqueId, IpcPacket packet) throws RemoteException;

    abstract class Stub extends Binder implements IpcReceiver {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The receiver behind a binder of this process. */
        public static IpcReceiver asInterface(IBinder binder) {
            return binder == null ? null : (IpcReceiver) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
