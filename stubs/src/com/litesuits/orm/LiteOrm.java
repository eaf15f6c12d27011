/*
 * Imitates the LiteOrm object store on Android's SQLiteOpenHelper. save, query and deleteAll each
 * open the writable database, create the class's table on first use and map each non-static,
 * non-transient field, inherited ones included, to a column by reflection. Tables already created
 * are remembered per instance in createdTables, and a schema version change is handed to the
 * config's update listener.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the LiteOrm object store (LiteOrm is not served by any registry), with the calls
 * the app makes. Each class gets a table in SQLite named after it, with a column per field
 * (String, numbers and booleans); values always go in as parameters.
 */
public class LiteOrm {
    private static final String TAG = "LiteOrm";
    private static final List<Class<?>> INTEGER_TYPES = Arrays.<Class<?>>asList(boolean.class, Boolean.class,
            byte.class, Byte.class, short.class, Short.class, int.class, Integer.class, long.class, Long.class);

    private final DataBaseConfig config;
    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> createdTables = new HashSet<>();

    private LiteOrm(final DataBaseConfig config) {
        this.config = config;
        helper = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made on first use of each class.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (config.onUpdateListener != null) {
                    config.onUpdateListener.onUpdate(db, oldVersion, newVersion);
                }
            }
        };
    }

    public static LiteOrm newCascadeInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    /**
     * This store keeps no links between objects, so the cascade view is this same instance.
     */
    public LiteOrm cascade() {
        // Unlike LiteOrm, where the cascade view is a separate object that also saves and loads
        // related objects, this stub returns the same instance.
        return this;
    }

    /**
     * Inserts the object, or replaces the row that has the same primary key.
     *
     * @return the row id
     */
    public long save(Object entity) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ensureTable(db, entity.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : getFields(entity.getClass())) {
                putValue(values, field.getName(), field.get(entity));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        log("save " + tableName(entity.getClass()) + " " + values);
        return db.insertWithOnConflict(tableName(entity.getClass()), null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> cls = builder.getQueryClass();
        SQLiteDatabase db = helper.getWritableDatabase();
        ensureTable(db, cls);
        log("query " + tableName(cls) + " where " + builder.getWhere());
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = db.query(tableName(cls), null, builder.getWhere(), builder.getWhereArgs(),
                null, null, null);
        try {
            List<Field> fields = getFields(cls);
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    if (!cursor.isNull(index)) {
                        field.set(item, readValue(cursor, index, field.getType()));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * @return the number of rows deleted
     */
    public int deleteAll(Class<?> cls) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ensureTable(db, cls);
        log("deleteAll " + tableName(cls));
        return db.delete(tableName(cls), "1", null);
    }

    private void ensureTable(SQLiteDatabase db, Class<?> cls) {
        if (createdTables.contains(cls)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sql.append('"').append(tableName(cls)).append("\" (");
        List<Field> fields = getFields(cls);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(field.getName()).append("\" ").append(columnType(field.getType()));
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                sql.append(" PRIMARY KEY");
            }
        }
        sql.append(')');
        log(sql.toString());
        db.execSQL(sql.toString());
        createdTables.add(cls);
    }

    private static String tableName(Class<?> cls) {
        return cls.getName().replace('.', '_');
    }

    private static List<Field> getFields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static boolean isReal(Class<?> type) {
        return type == double.class || type == Double.class || type == float.class || type == Float.class;
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (isReal(type)) {
            return "REAL";
        }
        if (INTEGER_TYPES.contains(type)) {
            return "INTEGER";
        }
        throw new IllegalArgumentException("Field type not stored: " + type);
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (isReal(value.getClass())) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, ((Number) value).longValue());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getLong(index) != 0;
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }

    private void log(String message) {
        if (config.debugged) {
            Log.d(TAG, message);
        }
    }
}
