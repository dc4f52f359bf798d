/*
 * Abstract key whose identity is its string value. Each no-argument instance takes a freshly
 * generated id, and mode is always DEFAULT_MODE because the only constructor sets it.
 */
package com.qiyukf.android.extension.servicekeeper.unique;

import com.qiyukf.android.extension.util.IdGenerator;
import com.qiyukf.android.extension.util.ObjectUtils;

import java.util.Arrays;

public abstract class UniqueId<ServiceKeeper> implements UniqueKey<ServiceKeeper> {
    private int mode;
    private String value;

    private UniqueId(String str) {
        this.mode = UniqueIdModes.DEFAULT_MODE;
        this.value = str;
    }

    public UniqueId() {
        this(IdGenerator.generate());
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Requires the exact same runtime class, so two different subclasses with equal values are
     * unequal; mode is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return ObjectUtils.isEqual(this.value, ((UniqueId) obj).value);
    }

    @Override
    public int hashCode() {
        // Hashes only the value, which matches equals; a null value gives 31 instead of throwing.
        return Arrays.hashCode(new Object[]{this.value});
    }

    @Override
    public String toString() {
        return "UniqueId{" + this.value + "}";
    }
}
