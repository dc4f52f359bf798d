// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.httpdns.track.network;

import java.util.ArrayList;
import java.util.List;

/** Remembers the networks left, oldest first, at most twenty. */
public final class NetworkChangeTracker {
    private static final NetworkChangeTracker INSTANCE = new NetworkChangeTracker();
    private final List<String> previous = new ArrayList<>();

    public static NetworkChangeTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void track(String previousNetworkType) {
        previous.add(previousNetworkType);
        if (previous.size() > 20) {
            previous.remove(0);
        }
    }

    public synchronized List<String> getPrevious() {
        return new ArrayList<>(previous);
    }
}
