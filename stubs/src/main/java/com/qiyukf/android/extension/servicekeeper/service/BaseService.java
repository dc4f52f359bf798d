// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.android.extension.servicekeeper.service;

import com.qiyukf.android.extension.servicekeeper.unique.UniqueKey;

/** A service kept by the service keeper, known by its unique id. */
public abstract class BaseService<Id extends UniqueKey> {
    private Id uniqueId;

    public Id getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(Id uniqueId) {
        this.uniqueId = uniqueId;
    }
}
