// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.network.state;

/** The connection type: a ConnectivityManager type. */
public final class ConnectionInfo {
    private final Integer type;

    public ConnectionInfo(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
