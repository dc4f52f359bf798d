// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.net.quic;

import com.qiyukf.nimlib.push.net.lbs.LbsAddress;

/** A channel failure on a given kind of link. */
public class ChannelException extends com.qiyukf.nimlib.net.channel.core.ChannelException {
    private final LbsAddress.LinkType linkType;

    public ChannelException(LbsAddress.LinkType linkType, String message) {
        super(linkType + ": " + message);
        this.linkType = linkType;
    }

    public LbsAddress.LinkType getLinkType() {
        return linkType;
    }
}
