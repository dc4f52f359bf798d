// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.push.net.lbs;

import com.qiyukf.nim.highavailable.NativeHighAvailableGetLbsResponseCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Passes each server list answer to every registered callback. */
public final class HighAvailableLbsManager {
    private static final HighAvailableLbsManager INSTANCE = new HighAvailableLbsManager();
    private final List<NativeHighAvailableGetLbsResponseCallback> callbacks = new CopyOnWriteArrayList<>();

    public static HighAvailableLbsManager getInstance() {
        return INSTANCE;
    }

    public void registerLbsResponseCallback(NativeHighAvailableGetLbsResponseCallback callback) {
        callbacks.add(callback);
    }

    public void onLbsResponse(int code, String response) {
        for (NativeHighAvailableGetLbsResponseCallback c : callbacks) {
            c.onGetLbsResponse(code, response);
        }
    }
}
