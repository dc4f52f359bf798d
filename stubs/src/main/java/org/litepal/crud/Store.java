/*
 * Part of the small stand-in for the LitePal ORM: keeps model rows in Android's SQLite, one table
 * per model class (its simple name), one column per stored field (primitives, their boxes and
 * String, declared below LitePalSupport; a field named id mirrors the row id). Columns are added
 * as models gain fields. Values always go in as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class Store {
    private static SQLiteOpenHelper helper;
    private static final Set<String> readyTables = new HashSet<>();

    private Store() {
    }

    /** The app's model database is map.db: the name that the flight-history backup copies. */
    public static synchronized void init(Context context) {
        // Name and version are fixed here rather than read from litepal.xml as in LitePal, and
        // both callbacks are empty: tables are made lazily in db(), which can add columns but
        // never drops or retypes one.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "map.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        readyTables.clear();
    }

    public static <T> List<T> find(Class<T> type, String[] conditions) {
        List<T> result = new ArrayList<>();
        try (Cursor c = db(type).query(table(type), null, clause(conditions), args(conditions), null, null, "id")) {
            List<Field> fields = fields(type);
            while (c.moveToNext()) {
                T model = newModel(type);
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0) {
                        f.set(model, read(c, i, f.getType()));
                    }
                }
                setId((LitePalSupport) model, c.getLong(c.getColumnIndexOrThrow("id")));
                result.add(model);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    public static int deleteAll(Class<?> type, String[] conditions) {
        return db(type).delete(table(type), clause(conditions), args(conditions));
    }

    static List<Long> ids(Class<?> type, String[] conditions) {
        List<Long> ids = new ArrayList<>();
        try (Cursor c = db(type).query(table(type), new String[]{"id"}, clause(conditions), args(conditions), null, null, "id")) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids;
    }

    static void write(LitePalSupport model) {
        Class<?> type = model.getClass();
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(type)) {
                put(values, f.getName(), f.get(model));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = db(type);
        if (model.baseObjId > 0) {
            db.update(table(type), values, "id = ?", new String[]{String.valueOf(model.baseObjId)});
        } else {
            // insertOrThrow lets a failed insert throw SQLException, so LitePalSupport.save()
            // never returns false, unlike LitePal's save(), which catches the failure and returns
            // false.
            setId(model, db.insertOrThrow(table(type), "id", values));
        }
    }

    static int delete(LitePalSupport model) {
        if (model.baseObjId <= 0) {
            return 0;
        }
        Class<?> type = model.getClass();
        return db(type).delete(table(type), "id = ?", new String[]{String.valueOf(model.baseObjId)});
    }

    private static synchronized SQLiteDatabase db(Class<?> type) {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(type);
        if (readyTables.add(table)) {
            // Each table starts with only its id column, created on the first use of its class in
            // this process, not from the litepal.xml mapping list that LitePal reads.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> columns = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (c.moveToNext()) {
                    columns.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
                }
            }
            for (Field f : fields(type)) {
                String name = f.getName();
                if (!columns.contains(name.toLowerCase(Locale.ROOT))) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + name + " " + sqlType(f.getType()));
                }
                Column column = f.getAnnotation(Column.class);
                if (column != null && column.index()) {
                    db.execSQL("CREATE INDEX IF NOT EXISTS " + table + "_" + name + " ON " + table + " (" + name + ")");
                }
            }
        }
        return db;
    }

    private static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || sqlType(f.getType()) == null || f.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Boolean) {
            values.put(key, (Boolean) v ? 1 : 0);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(key, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(key, ((Number) v).longValue());
        } else {
            values.put(key, (String) v);
        }
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (c.isNull(i)) {
            return t.isPrimitive() ? (t == boolean.class ? (Object) false : convert(0L, t)) : null;
        }
        if (t == String.class) {
            return c.getString(i);
        }
        if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        }
        if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        }
        if (t == boolean.class || t == Boolean.class) {
            return c.getLong(i) != 0;
        }
        return convert(c.getLong(i), t);
    }

    private static Object convert(long v, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return (int) v;
        }
        if (t == short.class || t == Short.class) {
            return (short) v;
        }
        if (t == byte.class || t == Byte.class) {
            return (byte) v;
        }
        if (t == float.class) {
            return (float) v;
        }
        if (t == double.class) {
            return (double) v;
        }
        return v;
    }

    private static void setId(LitePalSupport model, long id) {
        model.baseObjId = id;
        for (Class<?> c = model.getClass(); c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("id");
                f.setAccessible(true);
                if (f.getType() == long.class || f.getType() == Long.class) {
                    f.set(model, id);
                } else if (f.getType() == int.class || f.getType() == Integer.class) {
                    f.set(model, (int) id);
                }
                return;
            } catch (NoSuchFieldException ignored) {
                // the model has no id field of its own
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T newModel(Class<T> type) {
        try {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal model " + type.getName() + " needs a no-argument constructor", e);
        }
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
