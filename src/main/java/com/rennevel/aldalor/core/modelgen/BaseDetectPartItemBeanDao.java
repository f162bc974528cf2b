/*
 * greenDAO data access object that maps BaseDetectPartItemBean to the b_base_part_item SQLite
 * table. The order id, classifyId, partId, name, code, score, ord is shared by the Properties
 * ordinals, the createTable columns, the bind positions (ordinal plus one) and the cursor offsets,
 * so all four must change together. greenDAO binds entities for insert and update through
 * bindValues, rebuilds them from rows through readEntity, and takes the generated row id through
 * updateKeyAfterInsert.
 */
package com.rennevel.aldalor.core.modelgen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennevel.aldalor.core.model.BaseDetectPartItemBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "b_base_part_item".
 */
public class BaseDetectPartItemBeanDao extends AbstractDao<BaseDetectPartItemBean, Long> {

    public static final String TABLENAME = "b_base_part_item";

    /**
     * Properties of entity BaseDetectPartItemBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ClassifyId = new Property(1, int.class, "classifyId", false, "CLASSIFY_ID");
        /**
         * partId is a boxed Long and its column lacks NOT NULL, so an item may have no partId,
         * whereas classifyId is a required int.
         */
        public final static Property PartId = new Property(2, Long.class, "partId", false, "PART_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Code = new Property(4, String.class, "code", false, "CODE");
        public final static Property Score = new Property(5, float.class, "score", false, "SCORE");
        public final static Property Ord = new Property(6, int.class, "ord", false, "ORD");
    }

    public BaseDetectPartItemBeanDao(DaoConfig config) {
        super(config);
    }

    public BaseDetectPartItemBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID INTEGER PRIMARY KEY aliases SQLite's rowid, so an entity inserted with a null id gets
        // a generated key; CLASSIFY_ID, SCORE and ORD are NOT NULL to match their primitive
        // fields.
        db.execSQL("CREATE TABLE " + constraint + "\"b_base_part_item\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLASSIFY_ID\" INTEGER NOT NULL ," + // 1: classifyId
                "\"PART_ID\" INTEGER ," + // 2: partId
                "\"NAME\" TEXT ," + // 3: name
                "\"CODE\" TEXT ," + // 4: code
                "\"SCORE\" REAL NOT NULL ," + // 5: score
                "\"ORD\" INTEGER NOT NULL );"); // 6: ord
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"b_base_part_item\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseDetectPartItemBean entity) {
        // Clearing first stops a reused statement from carrying values over: when partId, name or
        // code is null, its bind is skipped, and the cleared slot stores NULL instead of the
        // previous item's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClassifyId());
        Long partId = entity.getPartId();
        if (partId != null) {
            stmt.bindLong(3, partId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
        // score is widened from float to double for the REAL column and narrowed back by getFloat
        // on read, so the stored float comes back unchanged.
        stmt.bindDouble(6, entity.getScore());
        stmt.bindLong(7, entity.getOrd());
    }

    /**
     * Mirrors the overload above for a raw Android statement, and both must bind the same
     * positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseDetectPartItemBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClassifyId());
        Long partId = entity.getPartId();
        if (partId != null) {
            stmt.bindLong(3, partId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
        stmt.bindDouble(6, entity.getScore());
        stmt.bindLong(7, entity.getOrd());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BaseDetectPartItemBean readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 4, id is column 4 and ord
        // is column 10; partId, name and code are checked with isNull first, while the NOT NULL
        // columns are read directly.
        BaseDetectPartItemBean entity = new BaseDetectPartItemBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // classifyId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // partId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
            cursor.getFloat(offset + 5), // score
            cursor.getInt(offset + 6) // ord
        );
        return entity;
    }

    /**
     * Overwrites all seven fields of an existing instance, using the same offsets as the
     * constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, BaseDetectPartItemBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassifyId(cursor.getInt(offset + 1));
        entity.setPartId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScore(cursor.getFloat(offset + 5));
        entity.setOrd(cursor.getInt(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(BaseDetectPartItemBean entity, long rowId) {
        // Writes the row id SQLite assigned into the entity, so hasKey turns true and later
        // updates address this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BaseDetectPartItemBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BaseDetectPartItemBean entity) {
        // id alone decides whether the entity has a key, and it stays null before insert unless
        // the caller set it.
        return entity.getId() != null;
    }

    /**
     * Returning true allows greenDAO update operations for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
