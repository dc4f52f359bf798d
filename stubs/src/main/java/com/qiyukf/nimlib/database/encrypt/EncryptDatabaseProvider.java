// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.database.encrypt;

import android.content.Context;
import android.util.Log;

import com.qiyukf.nimlib.database.core.Index;
import com.qiyukf.nimlib.database.plain.PlainDatabaseProvider;

/**
 * An encrypted database. No cipher library is available to this stand-in, so opening fails
 * rather than storing the data in the clear.
 */
public class EncryptDatabaseProvider extends PlainDatabaseProvider {
    @Override
    public boolean open(Context context, String dbName, String key, Index[] indexes, int version) {
        Log.e("EncryptDatabase", "no database cipher available; " + dbName + " not opened");
        return false;
    }
}
