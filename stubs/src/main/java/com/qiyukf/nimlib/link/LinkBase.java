// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.link;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A named channel between the SDK's processes; sent text goes to the registered receivers. */
public abstract class LinkBase {
    public interface Receiver {
        void onReceive(String channel, String type, String packet);
    }

    private final List<Receiver> receivers = new CopyOnWriteArrayList<>();

    public abstract String getChannelName();

    public void addReceiver(Receiver receiver) {
        receivers.add(receiver);
    }

    protected void send(String packet, String type) {
        for (Receiver r : receivers) {
            r.onReceive(getChannelName(), type, packet);
        }
    }
}
