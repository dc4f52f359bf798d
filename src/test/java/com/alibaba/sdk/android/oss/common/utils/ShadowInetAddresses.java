package com.alibaba.sdk.android.oss.common.utils;

import android.net.InetAddresses;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Android's test for an IP address literal under Robolectric (robolectric.properties lists this shadow): Robolectric's
 * own answers true for any name the machine resolves ("localhost"), so the object-store SDK took the backend stand-in's
 * host name for an IP address and sent a null Host header. Only a dotted IPv4 address or an IPv6 literal is numeric.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {
    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":") && address.matches("[0-9a-fA-F:.%]+");
    }
}
