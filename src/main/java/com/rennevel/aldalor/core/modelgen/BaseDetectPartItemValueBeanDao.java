/*
 * Maps BaseDetectPartItemValueBean objects to rows of the b_base_part_item_value table for
 * greenDAO's AbstractDao, which calls these hooks when it inserts, loads and updates entities.
 * Properties gives each field an ordinal. That ordinal is the field's cursor offset, and the
 * ordinal plus one is its bind position, in the same column order that createTable declares.
 * bindValues writes an entity into a prepared statement, and readKey and readEntity rebuild one
 * from a cursor row. updateKeyAfterInsert copies the row id that SQLite assigned back onto the
 * entity. id is the nullable Long key and desc is the only nullable column; all other columns are
 * NOT NULL primitives.
 */
package com.rennevel.aldalor.core.modelgen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennevel.aldalor.core.model.BaseDetectPartItemValueBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "b_base_part_item_value".
 */
public class BaseDetectPartItemValueBeanDao extends AbstractDao<BaseDetectPartItemValueBean, Long> {

    /**
     * Must equal the table name quoted in createTable and dropTable, or queries and DDL would
     * target different tables.
     */
    public static final String TABLENAME = "b_base_part_item_value";

    /**
     * Properties of entity BaseDetectPartItemValueBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key; the last argument is the SQL column name, which for
         * Desc below is DESCRIPTION rather than the field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ItemId = new Property(1, int.class, "itemId", false, "ITEM_ID");
        public final static Property Level = new Property(2, int.class, "level", false, "LEVEL");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESCRIPTION");
        public final static Property Score = new Property(4, float.class, "score", false, "SCORE");
        public final static Property IsAccident = new Property(5, int.class, "isAccident", false, "IS_ACCIDENT");
        public final static Property IsSpecial = new Property(6, int.class, "isSpecial", false, "IS_SPECIAL");
        public final static Property RequiredImg = new Property(7, int.class, "requiredImg", false, "REQUIRED_IMG");
    }

    public BaseDetectPartItemValueBeanDao(DaoConfig config) {
        super(config);
    }

    public BaseDetectPartItemValueBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the SQL becomes CREATE TABLE IF NOT EXISTS and does nothing if
        // the table is already there; when it is false, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"b_base_part_item_value\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ITEM_ID\" INTEGER NOT NULL ," + // 1: itemId
                "\"LEVEL\" INTEGER NOT NULL ," + // 2: level
                "\"DESCRIPTION\" TEXT ," + // 3: desc
                "\"SCORE\" REAL NOT NULL ," + // 4: score
                "\"IS_ACCIDENT\" INTEGER NOT NULL ," + // 5: isAccident
                "\"IS_SPECIAL\" INTEGER NOT NULL ," + // 6: isSpecial
                "\"REQUIRED_IMG\" INTEGER NOT NULL );"); // 7: requiredImg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"b_base_part_item_value\"";
        db.execSQL(sql);
    }

    /**
     * Bind positions are one-based, so each field goes to its ordinal plus one; for example Score,
     * ordinal 4, binds at position 5. A null id or desc is left unbound, which SQLite reads as
     * NULL. clearBindings comes first because a statement can be bound again for another entity,
     * and without it the previous entity's value would stay in a skipped slot.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseDetectPartItemValueBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getItemId());
        stmt.bindLong(3, entity.getLevel());
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
        stmt.bindDouble(5, entity.getScore());
        stmt.bindLong(6, entity.getIsAccident());
        stmt.bindLong(7, entity.getIsSpecial());
        stmt.bindLong(8, entity.getRequiredImg());
    }

    /**
     * Same binding as the DatabaseStatement overload, done on the raw Android statement; both must
     * bind the same positions or inserts would differ by path.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseDetectPartItemValueBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getItemId());
        stmt.bindLong(3, entity.getLevel());
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
        stmt.bindDouble(5, entity.getScore());
        stmt.bindLong(6, entity.getIsAccident());
        stmt.bindLong(7, entity.getIsSpecial());
        stmt.bindLong(8, entity.getRequiredImg());
    }

    /**
     * The key is the first of this entity's columns; offset lets those columns start partway into
     * a wider cursor row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BaseDetectPartItemValueBean readEntity(Cursor cursor, int offset) {
        // Only id and desc are null-checked, since the other columns are NOT NULL and map to
        // primitives. score is stored as REAL through bindDouble and read with getFloat; a float
        // widened to double narrows back exactly, so 0.1f is stored as 0.10000000149011612 and
        // returns as 0.1f.
        BaseDetectPartItemValueBean entity = new BaseDetectPartItemValueBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // itemId
            cursor.getInt(offset + 2), // level
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            cursor.getFloat(offset + 4), // score
            cursor.getInt(offset + 5), // isAccident
            cursor.getInt(offset + 6), // isSpecial
            cursor.getInt(offset + 7) // requiredImg
        );
        return entity;
    }

    /**
     * Fills an existing entity instead of building one, reading the same offsets as the
     * constructor path above.
     */
    @Override
    public void readEntity(Cursor cursor, BaseDetectPartItemValueBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemId(cursor.getInt(offset + 1));
        entity.setLevel(cursor.getInt(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScore(cursor.getFloat(offset + 4));
        entity.setIsAccident(cursor.getInt(offset + 5));
        entity.setIsSpecial(cursor.getInt(offset + 6));
        entity.setRequiredImg(cursor.getInt(offset + 7));
     }

    /**
     * ID is INTEGER PRIMARY KEY, so SQLite uses it as the rowid. Inserting with a null id
     * therefore gets a fresh rowid, say 42, which is set on the entity and returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(BaseDetectPartItemValueBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one whose id has not been assigned yet.
     */
    @Override
    public Long getKey(BaseDetectPartItemValueBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls entity.getId() directly, so callers must pass a non-null entity.
     */
    @Override
    public boolean hasKey(BaseDetectPartItemValueBean entity) {
        return entity.getId() != null;
    }

    /**
     * Tells AbstractDao it may change existing entity objects, for example by setting the key
     * after an insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
