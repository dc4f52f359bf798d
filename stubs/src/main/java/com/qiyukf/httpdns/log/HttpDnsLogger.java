// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.httpdns.log;

public final class HttpDnsLogger {
    public static void log(String msg) {
        com.qiyukf.httpdns.util.LogUtil.logger.log(msg);
    }
}
