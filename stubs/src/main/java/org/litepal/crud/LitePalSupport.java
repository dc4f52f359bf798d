/*
 * Small stand-in for the LitePal ORM's model base class: only the members this app calls.
 * A model's row is its table's row with id baseObjId (0 while unsaved).
 */
package org.litepal.crud;

import java.util.List;

public class LitePalSupport {
    long baseObjId;

    /** Inserts the model, or updates its row once it has one. */
    public boolean save() {
        Store.write(this);
        return true;
    }

    /** Deletes the model's row; returns the number of rows deleted (0 if it was never saved). */
    public int delete() {
        int rows = Store.delete(this);
        baseObjId = 0;
        return rows;
    }

    /**
     * Updates every row matching conditions with this model's values, or saves it as a new row
     * when none match or no conditions are given.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        List<Long> ids = Store.ids(getClass(), conditions);
        if (ids.isEmpty()) {
            baseObjId = 0;
            return save();
        }
        for (long id : ids) {
            baseObjId = id;
            Store.write(this);
        }
        return true;
    }
}
