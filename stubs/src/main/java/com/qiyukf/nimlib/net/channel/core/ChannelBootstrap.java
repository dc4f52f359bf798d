// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.net.channel.core;

import com.qiyukf.nimlib.net.quic.QuicEventLoop;
import com.qiyukf.nimlib.net.websocket.WebSocketChannel;

/** Makes the pipeline of a new WebSocket channel on its own loop. */
public final class ChannelBootstrap {
    public ChannelPipeline create() {
        return new WebSocketChannel(new QuicEventLoop(), null).getChannel();
    }
}
