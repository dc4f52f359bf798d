// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.net.channel.handler;

import com.qiyukf.nimlib.net.channel.core.ChannelNode;

/** A stage of a channel pipeline. */
public interface ChannelHandler {
    void onHandlerAdded(ChannelNode node);

    void fireException(Throwable e);
}
