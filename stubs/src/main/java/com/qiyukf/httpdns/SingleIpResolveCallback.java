// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.httpdns;

import com.qiyukf.httpdns.core.ResolveCallback;
import com.qiyukf.httpdns.model.DomainEntity;
import com.qiyukf.httpdns.util.LogUtil;

import java.util.Map;

/** Logs the addresses found for the one domain that getIp asked about. */
final class SingleIpResolveCallback implements ResolveCallback {
    private final HttpDnsService service;
    private final String domain;

    SingleIpResolveCallback(HttpDnsService service, String domain) {
        this.service = service;
        this.domain = domain;
    }

    @Override
    public void onResolved(Map map) {
        Object entity = map == null ? null : map.get(domain);
        if (entity instanceof DomainEntity && LogUtil.logger.isEnabled()) {
            LogUtil.logger.log("[SingleIpResolveCallback] " + domain + " -> " + ((DomainEntity) entity).getIps());
        }
    }
}
