/*
 * greenDAO data access object that maps BaseDetectPartBean to the seven-column b_base_part SQLite
 * table. The Properties ordinals, the createTable column order, the bind positions (ordinal plus
 * one) and the cursor offsets all run id, classifyId, name, code, score, order, catalog, so
 * changing one column means changing all four places. greenDAO writes entities through bindValues,
 * builds them from query rows through readEntity and readKey, and writes the generated row id back
 * through updateKeyAfterInsert.
 */
package com.rennevel.aldalor.core.modelgen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennevel.aldalor.core.model.BaseDetectPartBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "b_base_part".
 */
public class BaseDetectPartBeanDao extends AbstractDao<BaseDetectPartBean, Long> {

    public static final String TABLENAME = "b_base_part";

    /**
     * Properties of entity BaseDetectPartBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ClassifyId = new Property(1, int.class, "classifyId", false, "CLASSIFY_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        public final static Property Score = new Property(4, float.class, "score", false, "SCORE");
        /**
         * The Java property order is stored in column PART_ORDER, so queries should use this
         * Property rather than a column literally named ORDER.
         */
        public final static Property Order = new Property(5, int.class, "order", false, "PART_ORDER");
        public final static Property Catalog = new Property(6, String.class, "catalog", false, "CATALOG");
    }

    public BaseDetectPartBeanDao(DaoConfig config) {
        super(config);
    }

    public BaseDetectPartBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID as INTEGER PRIMARY KEY aliases SQLite's rowid, so an entity with a null id is given
        // one on insert; the NOT NULL columns match the primitive fields classifyId, score and
        // order.
        db.execSQL("CREATE TABLE " + constraint + "\"b_base_part\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLASSIFY_ID\" INTEGER NOT NULL ," + // 1: classifyId
                "\"NAME\" TEXT ," + // 2: name
                "\"CODE\" TEXT ," + // 3: code
                "\"SCORE\" REAL NOT NULL ," + // 4: score
                "\"PART_ORDER\" INTEGER NOT NULL ," + // 5: order
                "\"CATALOG\" TEXT );"); // 6: catalog
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"b_base_part\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseDetectPartBean entity) {
        // Needed because statements are reused: a null name, code or catalog skips its bind, and
        // the cleared slot then writes NULL rather than the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClassifyId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
        // The float score is widened to double for the REAL column and narrowed back by getFloat
        // in readEntity, so a value such as 0.1f comes back as the same float.
        stmt.bindDouble(5, entity.getScore());
        stmt.bindLong(6, entity.getOrder());
        String catalog = entity.getCatalog();
        if (catalog != null) {
            stmt.bindString(7, catalog);
        }
    }

    /**
     * Same bindings for a raw Android statement; keep both overloads in step with the column list.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseDetectPartBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClassifyId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
        stmt.bindDouble(5, entity.getScore());
        stmt.bindLong(6, entity.getOrder());
        String catalog = entity.getCatalog();
        if (catalog != null) {
            stmt.bindString(7, catalog);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BaseDetectPartBean readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 2, id is column 2 and
        // catalog is column 8; nullable text columns are checked with isNull first, while NOT NULL
        // columns are read directly.
        BaseDetectPartBean entity = new BaseDetectPartBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // classifyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.getFloat(offset + 4), // score
            cursor.getInt(offset + 5), // order
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // catalog
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance, using the same offsets as the constructor
     * path.
     */
    @Override
    public void readEntity(Cursor cursor, BaseDetectPartBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassifyId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScore(cursor.getFloat(offset + 4));
        entity.setOrder(cursor.getInt(offset + 5));
        entity.setCatalog(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(BaseDetectPartBean entity, long rowId) {
        // Stores the row id SQLite assigned, so the entity now has a key and later updates or
        // deletes reach this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BaseDetectPartBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BaseDetectPartBean entity) {
        // A key exists only once id is non-null, either set by the caller or written back after
        // insert.
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO run update operations on this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
