// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.push.net;

/** Keeps a link alive: onHeartbeat runs after each scheduled delay. */
public abstract class AbstractHeartbeat {
    public abstract void schedule(long delay);

    public abstract void cancel();

    protected abstract void onHeartbeat();
}
