// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.database;

/** Whether the message database of the logged-in account is open. */
public final class DatabaseManager {
    private static final DatabaseManager INSTANCE = new DatabaseManager();
    private volatile boolean open = true;

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
