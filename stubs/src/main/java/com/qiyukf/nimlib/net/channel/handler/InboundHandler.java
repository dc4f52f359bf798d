// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.net.channel.handler;

/** A stage that takes data read from the channel and learns when it closes. */
public interface InboundHandler extends ChannelHandler {
    void onRead(Object message);

    void onInactive();
}
