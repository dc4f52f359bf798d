// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.android.extension.servicekeeper.service.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Told when the server has finished an attach or detach. */
public interface IpcCallback extends IInterface {
    void onComplete() throws RemoteException;

    abstract class Stub extends Binder implements IpcCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
