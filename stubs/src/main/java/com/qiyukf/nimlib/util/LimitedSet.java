// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.util;

import java.util.LinkedHashSet;

/** A set that keeps at most maxSize elements, dropping the oldest first. */
public class LimitedSet<E> extends LinkedHashSet<E> {
    private final int maxSize;

    public LimitedSet(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public synchronized boolean add(E e) {
        boolean added = super.add(e);
        while (size() > maxSize) {
            remove(iterator().next());
        }
        return added;
    }

    @Override
    public synchronized boolean contains(Object o) {
        return super.contains(o);
    }
}
