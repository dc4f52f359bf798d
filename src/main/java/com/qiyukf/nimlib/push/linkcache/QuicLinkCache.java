/*
 * Provides the QUIC link-type cache as a lazily created single instance; the base constructor
 * loads the saved response and registers the LBS callback on the first getInstance.
 */
package com.qiyukf.nimlib.push.linkcache;

import com.qiyukf.nimlib.push.net.lbs.LbsAddress;

public final class QuicLinkCache extends LbsLinkCache {

    private static QuicLinkCache instance;

    private QuicLinkCache() {
        // empty implement
    }

    public static synchronized QuicLinkCache getInstance() {
        if (instance == null) {
            instance = new QuicLinkCache();
        }
        return instance;
    }

    @Override
    public final LbsAddress.LinkType getLinkType() {
        return LbsAddress.LinkType.QUIC;
    }
}
