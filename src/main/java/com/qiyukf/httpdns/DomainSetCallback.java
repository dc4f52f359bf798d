/*
 * Collects each domain name passed to onResult into the shared set, so preprocessing can report
 * which domains still need a network resolve.
 */
package com.qiyukf.httpdns;

import com.qiyukf.android.extension.callback.Callback;

import java.util.Set;

final class DomainSetCallback implements Callback {

    final HttpDnsService service;
    final Set domainSet;

    public DomainSetCallback(HttpDnsService service, Set set) {
        this.service = service;
        this.domainSet = set;
    }

    @Override
    public final void onResult(Object str) {
        this.domainSet.add((String) str);
    }
}
