// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.httpdns.core;

import java.util.Map;

/** Receives the resolved entries by domain. */
public interface ResolveCallback {
    void onResolved(Map map);
}
