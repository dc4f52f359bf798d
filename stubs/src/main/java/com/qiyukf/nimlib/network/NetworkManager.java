// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.network;

import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.network.state.ConnectionInfo;
import com.qiyukf.nimlib.util.NetworkUtils;

public final class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    /** The current connection, or null without one. */
    public ConnectionInfo getConnectionInfo() {
        int type = NetworkUtils.getNetworkType(NimCore.getContext());
        return type < 0 ? null : new ConnectionInfo(type);
    }
}
