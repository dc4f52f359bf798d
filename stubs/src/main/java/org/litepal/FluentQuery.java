/*
 * Small stand-in for the LitePal ORM's query builder: only the members this app calls.
 */
package org.litepal;

import org.litepal.crud.Store;

import java.util.List;

public final class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Store.find(modelClass, conditions);
    }
}
