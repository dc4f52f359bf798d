// Small stand-in for part of an outside performance-monitoring library that no registry serves: only the member that this tree calls.
package com.google.firebase.perf.network;

/** Would wrap a connection to time it; this stand-in hands the connection back unchanged. */
public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
