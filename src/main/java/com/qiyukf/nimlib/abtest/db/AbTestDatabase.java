/*
 * Wraps a database file named abtest.db that holds one table, ab_test_table, whose columns come
 * from AbTestTableColumn, and opens it at schema version 1.
 */
package com.qiyukf.nimlib.abtest.db;

import android.content.Context;

import com.qiyukf.nimlib.database.core.DatabaseWrapper;
import com.qiyukf.nimlib.database.core.Index;
import com.qiyukf.nimlib.database.plain.PlainDatabaseProvider;

public final class AbTestDatabase extends DatabaseWrapper {

    public AbTestDatabase(Context context) throws IllegalAccessException, InstantiationException {
        // The provider is created by reflection, so its instantiation failures surface as the
        // checked exceptions this constructor declares.
        super(PlainDatabaseProvider.class.newInstance());
        open(context, "abtest.db", null, new Index[]{
                new Index("ab_test_table")
                        .addColumn(new AbTestTableColumn())
        }, 1);
    }

}
