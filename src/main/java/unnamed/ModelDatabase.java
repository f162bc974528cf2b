/*
 * Stores plain-field model objects in SQLite by reflection, implementing DataStore with no fixed
 * schema. insertList creates the table from the first element's class and inserts all rows in one
 * transaction. query and queryAll rebuild objects from rows through the same column list, while
 * isSaved and delete match rows by an id field. Column choice, SQL types and value conversion come
 * from columnsOf, createSql and columnValue. A table that already exists keeps its original
 * columns, because the create statement does nothing once the table is there.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.aldalor.framework.database.impl.finaldb.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own database (area and credit region tables). A model class maps to the table
 * ModelObject.tableOf(class), one column per plain field (numbers, booleans, strings); the table is
 * made when the first rows are saved.
 */
public class ModelDatabase extends SQLiteOpenHelper implements DataStore {

    private static final String DB_NAME = "auction.db";

    public ModelDatabase(Context context) {
        // The schema version comes from AreaTableManager. onCreate and onUpgrade do nothing, so a
        // table exists only after insertList has created it.
        super(context, DB_NAME, null, AreaTableManager.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public boolean tableExists(String tableName) {
        // Looks the name up in sqlite_master with the name bound as an argument; the cursor is
        // closed in finally even when reading throws.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Without an id field or an existing table nothing can match, so the answer is false and no
     * query runs. For a numeric id field the column is INTEGER, and SQLite applies that affinity
     * to the bound text before comparing.
     */
    @Override
    public boolean isSaved(ModelObject model) {
        String table = ModelObject.tableOf(model.getClass());
        Field idField = findField(model.getClass(), "id");
        if (idField == null || !tableExists(table)) {
            return false;
        }
        Cursor cursor = getReadableDatabase().rawQuery("SELECT count(*) FROM " + table + " WHERE id=?",
                new String[]{String.valueOf(readField(idField, model))});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Has the same guards as isSaved: a model without an id field or table is ignored silently.
     * Otherwise every row with that id is removed.
     */
    @Override
    public void delete(Object model) {
        String table = ModelObject.tableOf(model.getClass());
        Field idField = findField(model.getClass(), "id");
        if (idField == null || !tableExists(table)) {
            return;
        }
        getWritableDatabase().delete(table, "id=?", new String[]{String.valueOf(readField(idField, model))});
    }

    /**
     * The where text goes into the SQL as is, so it must be a complete SQLite condition without
     * the WHERE keyword.
     */
    @Override
    public <T> DataList<T> query(Class<T> entityClass, String where) {
        return read(entityClass, where);
    }

    @Override
    public <T> DataList<T> queryAll(Class<T> entityClass) {
        return read(entityClass, null);
    }

    @Override
    public void dropTable(Class<?> entityClass) {
        // IF EXISTS makes dropping a missing table a no-op; the next insertList recreates the
        // table from the class's current fields.
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + ModelObject.tableOf(entityClass));
    }

    @Override
    public <T> void insertList(List<T> list) {
        // An empty list gives no class to derive the table from, so nothing is done.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Table and columns come from the first element's runtime class. Later elements are read
        // with those same Field objects, so each must be an instance of that class for Field.get
        // to work.
        Class<?> type = list.get(0).getClass();
        String table = ModelObject.tableOf(type);
        List<Field> fields = columnsOf(type);
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Creating the table inside the transaction ties it to the inserts: if any step
            // throws, endTransaction without success rolls the create back as well.
            db.execSQL(createSql(table, fields));
            for (T item : list) {
                ContentValues values = new ContentValues();
                for (Field f : fields) {
                    Object v = readField(f, item);
                    // Values are mapped to match createSql. Null becomes SQL NULL, a boolean 1 or
                    // 0, a float or double a REAL, any other number a long, and anything else its
                    // toString.
                    if (v == null) {
                        values.putNull(f.getName());
                    } else if (v instanceof Boolean) {
                        values.put(f.getName(), (Boolean) v ? 1 : 0);
                    } else if (v instanceof Double || v instanceof Float) {
                        values.put(f.getName(), ((Number) v).doubleValue());
                    } else if (v instanceof Number) {
                        values.put(f.getName(), ((Number) v).longValue());
                    } else {
                        values.put(f.getName(), v.toString());
                    }
                }
                db.insert(table, null, values);
            }
            // Reached only when no insert threw, so endTransaction then commits the whole batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Builds one new instance per row through the class's no-argument constructor and copies each
     * matching column into its field. A missing table gives an empty DataList rather than an
     * error.
     */
    private <T> DataList<T> read(Class<T> entityClass, String where) {
        List<T> rows = new ArrayList<T>();
        String table = ModelObject.tableOf(entityClass);
        if (tableExists(table)) {
            List<Field> fields = columnsOf(entityClass);
            // A null or blank condition selects all rows; for example, where "id=3" gives SELECT *
            // FROM table WHERE id=3.
            String sql = "SELECT * FROM " + table + (where == null || where.trim().isEmpty() ? "" : " WHERE " + where);
            Cursor cursor = getReadableDatabase().rawQuery(sql, null);
            try {
                while (cursor.moveToNext()) {
                    T item = entityClass.newInstance();
                    for (Field f : fields) {
                        int index = cursor.getColumnIndex(f.getName());
                        // A column missing from the table or holding NULL leaves the field at the
                        // value the constructor gave it.
                        if (index >= 0 && !cursor.isNull(index)) {
                            f.set(item, columnValue(cursor, index, f.getType()));
                        }
                    }
                    rows.add(item);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(entityClass.getName() + " can't be read from " + table, e);
            } finally {
                cursor.close();
            }
        }
        DataList<T> result = new DataList<T>();
        result.setData(rows);
        return result;
    }

    /**
     * Converts a cell to the field's declared type, boxed so that Field.set can unbox it for
     * primitive fields. A boolean is read back from the 1 or 0 that insertList writes; any other
     * type is read as text.
     */
    private static Object columnValue(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        // Cursor has no getByte, so the int is narrowed; for example, 300 becomes 44.
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        return cursor.getString(index);
    }

    /**
     * Declares fields in list order as TEXT, REAL or INTEGER. For example, id (int), name (String)
     * and price (double) give CREATE TABLE IF NOT EXISTS t (id INTEGER, name TEXT, price REAL). No
     * primary key is declared, so rows with equal ids can coexist.
     */
    private static String createSql(String table, List<Field> fields) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            Class<?> t = f.getType();
            String type = t == String.class ? "TEXT"
                    : (t == double.class || t == Double.class || t == float.class || t == Float.class) ? "REAL" : "INTEGER";
            sb.append(i == 0 ? "" : ", ").append(f.getName()).append(' ').append(type);
        }
        return sb.append(')').toString();
    }

    /** Plain fields of the class and its superclasses. */
    private static List<Field> columnsOf(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        // Walks from the class up to, but not including, Object, so the subclass's own fields come
        // first. This order is the column order createSql uses.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || f.isAnnotationPresent(Transient.class) || !isPlain(f.getType())) {
                    continue;
                }
                // Lets private fields be read by insertList and findField's callers and written by
                // read.
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static boolean isPlain(Class<?> t) {
        // Decides which field types become columns; fields of any other type, such as lists or
        // nested objects, are not stored.
        return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class;
    }

    /**
     * Searches only column fields, so an id that is static, transient or of a non-plain type is
     * not found, and isSaved and delete then treat the model as absent.
     */
    private static Field findField(Class<?> type, String name) {
        for (Field f : columnsOf(type)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Turns the checked access exception into an unchecked one; columnsOf has already made the
     * field accessible.
     */
    private static Object readField(Field f, Object target) {
        try {
            return f.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
