/*
 * Provides the WebSocket link-type cache as one lazily created instance; creating it runs the base
 * constructor, which loads the saved response and registers for LBS updates.
 */
package com.qiyukf.nimlib.push.linkcache;

import com.qiyukf.nimlib.push.net.lbs.LbsAddress;

public final class WebSocketLinkCache extends LbsLinkCache {

    private static WebSocketLinkCache instance;

    private WebSocketLinkCache() {
        // empty implement
    }

    public static synchronized WebSocketLinkCache getInstance() {
        if (instance == null) {
            instance = new WebSocketLinkCache();
        }
        return instance;
    }

    @Override
    public final LbsAddress.LinkType getLinkType() {
        return LbsAddress.LinkType.WEBSOCKET;
    }
}
