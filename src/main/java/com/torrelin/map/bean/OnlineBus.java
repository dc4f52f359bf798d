package com.torrelin.map.bean;

/** Event: whether the phone has no network for the country look-up. */
public class OnlineBus {
    private final boolean offline;

    public OnlineBus(boolean offline) {
        this.offline = offline;
    }

    public boolean getOffline() {
        return offline;
    }
}
