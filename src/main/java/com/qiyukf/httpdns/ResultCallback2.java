/*
 * Gathers each non-null DomainEntity reported to onResult into the shared map under its own
 * domain, so getIp can read usable cached results.
 */
package com.qiyukf.httpdns;

import com.qiyukf.android.extension.callback.Callback;
import com.qiyukf.httpdns.model.DomainEntity;

import java.util.Map;

final class ResultCallback2 implements Callback {

    final HttpDnsService service;
    final Map resultMap;

    public ResultCallback2(HttpDnsService service, Map map) {
        this.service = service;
        this.resultMap = map;
    }

    @Override
    public final void onResult(Object result) {
        DomainEntity entity = (DomainEntity) result;
        if (entity != null) {
            this.resultMap.put(entity.getDomain(), entity);
        }
    }
}
