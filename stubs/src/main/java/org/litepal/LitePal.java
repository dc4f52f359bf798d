/*
 * Small stand-in for the LitePal ORM, which no registry serves: only the members this app calls.
 * Rows are kept for real in Android's SQLite (see org.litepal.crud.Store).
 */
package org.litepal;

import android.content.Context;

import org.litepal.crud.Store;

import java.util.List;

public final class LitePal {
    private LitePal() {
    }

    /** Opens the app's model database; every other call needs it first. */
    public static void initialize(Context context) {
        Store.init(context);
    }

    /** conditions[0] is the where clause with ? placeholders, the rest are its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return Store.find(modelClass, null);
    }

    /** Deletes the rows matching conditions (all rows without them); returns how many went. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Store.deleteAll(modelClass, conditions);
    }
}
