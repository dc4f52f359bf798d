// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.android.extension.servicekeeper.service.ipc.observer;

/** Told when the client is attached to the server. */
public interface ConnectionObserver {
    void onConnected();
}
