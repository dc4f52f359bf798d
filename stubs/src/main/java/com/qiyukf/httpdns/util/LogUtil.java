// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.httpdns.util;

import com.qiyukf.android.extension.log.Logger;

public final class LogUtil {
    public static Logger logger = new Logger("HttpDns");
}
