/*
 * FinalDb is a lazily created singleton that wraps one private SQLite database file. findAll first
 * checks the sqlite_master catalog for the entity's table and returns an empty list when it is
 * absent. Otherwise it selects every row and builds one entity per row by reflection. Columns are
 * matched to fields by name, and the table name comes from @Table or the class name.
 */
package com.rennevel.aldalor.netauction.framework;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennevel.aldalor.netauction.framework.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库（afinal风格）：一个实体类对应一张表，表名取@Table(name)，没有注解时取类名；
 * 列为实体的非静态字段。
 */
public class FinalDb {

    private static final String DB_NAME = "afinal.db";
    private static FinalDb instance;

    /**
     * Opened once in the constructor and never closed by this class.
     */
    private final SQLiteDatabase db;

    private FinalDb(Context context) {
        // The application context keeps the singleton from holding a reference to a short-lived
        // Activity.
        db = context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * Synchronized so that concurrent first calls open only one instance. The context is used only
     * on the first call and ignored after that.
     */
    public static synchronized FinalDb create(Context context) {
        if (instance == null) {
            instance = new FinalDb(context);
        }
        return instance;
    }

    /** All rows of the entity's table; an empty list when the table does not exist yet. */
    public <T> List<T> findAll(Class<T> clazz) {
        List<T> list = new ArrayList<>();
        String table = tableName(clazz);
        // Querying a missing table would raise an SQLite error. The catalog check turns that case
        // into an empty result.
        if (!tableExists(table)) {
            return list;
        }
        Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor, clazz));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private boolean tableExists(String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static String tableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        // Without @Table the fully qualified name is used with dots turned into underscores. For
        // example, a.b.Car becomes a_b_Car, not the simple name.
        return table != null ? table.name() : clazz.getName().replace('.', '_');
    }

    private static <T> T fromCursor(Cursor cursor, Class<T> clazz) {
        try {
            // The entity class needs a no-argument constructor, or this step throws and is wrapped
            // below.
            T entity = clazz.getDeclaredConstructor().newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                int index = cursor.getColumnIndex(field.getName());
                // A missing column or SQL NULL leaves the field at its constructor value, such as
                // 0 for an int or null for a String.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                // Needed because entity fields are usually private.
                field.setAccessible(true);
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    // Booleans are stored as integers, so any non-zero value reads as true. For
                    // example, 2 reads as true.
                    field.set(entity, cursor.getInt(index) != 0);
                }
            }
            return entity;
        } catch (Exception e) {
            // Reflection failures become unchecked exceptions. One bad row aborts the whole
            // findAll, and the finally block in findAll still closes the cursor.
            throw new RuntimeException("cannot read " + clazz.getName(), e);
        }
    }
}
