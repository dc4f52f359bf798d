// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.database;

/** Life-cycle queries of an opened database. */
public interface DatabaseHandle {
    boolean isValid();

    boolean isReady();

    void clear();

    void release();
}
