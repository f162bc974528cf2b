/*
 * Persists ResultDetectPartBean objects in the r_result_detect_part table, one row per object.
 * Each row has fourteen columns: an auto-assigned _id, eight ints, four strings and one float
 * score. Properties numbers the fields 0 to 13, and createTable lays out the columns in that
 * order. The bindValues overloads copy an entity into positions 1 to 14 of a statement, and the
 * readEntity methods read columns offset+0 to offset+13 back. Adding or moving a column means
 * changing all of these together.
 */
package com.rennevel.aldalor.core.modelgen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennevel.aldalor.core.model.ResultDetectPartBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "r_result_detect_part".
 */
public class ResultDetectPartBeanDao extends AbstractDao<ResultDetectPartBean, Long> {

    /**
     * Same name as the literal used in createTable and dropTable.
     */
    public static final String TABLENAME = "r_result_detect_part";

    /**
     * Properties of entity ResultDetectPartBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is the only key property; did, classifyId and partId are plain ints with no key or
         * index in the table.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Did = new Property(1, int.class, "did", false, "DID");
        public final static Property ClassifyId = new Property(2, int.class, "classifyId", false, "CLASSIFY_ID");
        public final static Property PartId = new Property(3, int.class, "partId", false, "PART_ID");
        public final static Property PartName = new Property(4, String.class, "partName", false, "PART_NAME");
        public final static Property PartCode = new Property(5, String.class, "partCode", false, "PART_CODE");
        /**
         * The only float field; it is stored in a REAL column and written with bindDouble.
         */
        public final static Property PartScore = new Property(6, float.class, "partScore", false, "PART_SCORE");
        public final static Property PartRemark = new Property(7, String.class, "partRemark", false, "PART_REMARK");
        public final static Property PartOrder = new Property(8, int.class, "partOrder", false, "PART_ORDER");
        public final static Property PartCatalog = new Property(9, String.class, "partCatalog", false, "PART_CATALOG");
        public final static Property Cd = new Property(10, int.class, "cd", false, "CD");
        public final static Property Green = new Property(11, int.class, "green", false, "GREEN");
        public final static Property Yellow = new Property(12, int.class, "yellow", false, "YELLOW");
        public final static Property Red = new Property(13, int.class, "red", false, "RED");
    }

    public ResultDetectPartBeanDao(DaoConfig config) {
        super(config);
    }

    public ResultDetectPartBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every int column and the REAL score are NOT NULL, matching primitive fields that cannot
        // hold null; only _id and the four TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"r_result_detect_part\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"DID\" INTEGER NOT NULL ," + // 1: did
                "\"CLASSIFY_ID\" INTEGER NOT NULL ," + // 2: classifyId
                "\"PART_ID\" INTEGER NOT NULL ," + // 3: partId
                "\"PART_NAME\" TEXT ," + // 4: partName
                "\"PART_CODE\" TEXT ," + // 5: partCode
                "\"PART_SCORE\" REAL NOT NULL ," + // 6: partScore
                "\"PART_REMARK\" TEXT ," + // 7: partRemark
                "\"PART_ORDER\" INTEGER NOT NULL ," + // 8: partOrder
                "\"PART_CATALOG\" TEXT ," + // 9: partCatalog
                "\"CD\" INTEGER NOT NULL ," + // 10: cd
                "\"GREEN\" INTEGER NOT NULL ," + // 11: green
                "\"YELLOW\" INTEGER NOT NULL ," + // 12: yellow
                "\"RED\" INTEGER NOT NULL );"); // 13: red
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"r_result_detect_part\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ResultDetectPartBean entity) {
        // Reset first because the statement is cached; otherwise a skipped null string would carry
        // over the previous entity's value instead of NULL.
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Positions are ordinals plus one: did, ordinal 1, goes to 2, and red, ordinal 13, goes to
        // 14.
        stmt.bindLong(2, entity.getDid());
        stmt.bindLong(3, entity.getClassifyId());
        stmt.bindLong(4, entity.getPartId());
        // Each nullable string is bound only when present; a slot left unbound after clearBindings
        // stores NULL.
        String partName = entity.getPartName();
        if (partName != null) {
            stmt.bindString(5, partName);
        }
        String partCode = entity.getPartCode();
        if (partCode != null) {
            stmt.bindString(6, partCode);
        }
        // The float widens to double for binding, so 0.1f is stored as 0.10000000149011612, and
        // getFloat in readEntity narrows it back to 0.1f.
        stmt.bindDouble(7, entity.getPartScore());
        String partRemark = entity.getPartRemark();
        if (partRemark != null) {
            stmt.bindString(8, partRemark);
        }
        stmt.bindLong(9, entity.getPartOrder());
        String partCatalog = entity.getPartCatalog();
        if (partCatalog != null) {
            stmt.bindString(10, partCatalog);
        }
        // The last four ints, declared int in Properties, fill positions 11 to 14 with no null
        // check.
        stmt.bindLong(11, entity.getCd());
        stmt.bindLong(12, entity.getGreen());
        stmt.bindLong(13, entity.getYellow());
        stmt.bindLong(14, entity.getRed());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ResultDetectPartBean entity) {
        // Raw-statement twin of the overload above; both must bind the same positions.
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getDid());
        stmt.bindLong(3, entity.getClassifyId());
        stmt.bindLong(4, entity.getPartId());
        String partName = entity.getPartName();
        if (partName != null) {
            stmt.bindString(5, partName);
        }
        String partCode = entity.getPartCode();
        if (partCode != null) {
            stmt.bindString(6, partCode);
        }
        stmt.bindDouble(7, entity.getPartScore());
        String partRemark = entity.getPartRemark();
        if (partRemark != null) {
            stmt.bindString(8, partRemark);
        }
        stmt.bindLong(9, entity.getPartOrder());
        String partCatalog = entity.getPartCatalog();
        if (partCatalog != null) {
            stmt.bindString(10, partCatalog);
        }
        stmt.bindLong(11, entity.getCd());
        stmt.bindLong(12, entity.getGreen());
        stmt.bindLong(13, entity.getYellow());
        stmt.bindLong(14, entity.getRed());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset; NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ResultDetectPartBean readEntity(Cursor cursor, int offset) {
        // offset is the index of _id in the cursor, and the other columns sit at offset+1 to
        // offset+13, so the same code works when this entity's columns follow another table's.
        ResultDetectPartBean entity = new ResultDetectPartBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // did
            cursor.getInt(offset + 2), // classifyId
            cursor.getInt(offset + 3), // partId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // partName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // partCode
            cursor.getFloat(offset + 6), // partScore
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // partRemark
            cursor.getInt(offset + 8), // partOrder
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // partCatalog
            cursor.getInt(offset + 10), // cd
            cursor.getInt(offset + 11), // green
            cursor.getInt(offset + 12), // yellow
            cursor.getInt(offset + 13) // red
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ResultDetectPartBean entity, int offset) {
        // Overwrites every field of an existing instance from the row, including _id.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDid(cursor.getInt(offset + 1));
        entity.setClassifyId(cursor.getInt(offset + 2));
        entity.setPartId(cursor.getInt(offset + 3));
        entity.setPartName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPartCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Read with getFloat to match the float field, even though the column is REAL.
        entity.setPartScore(cursor.getFloat(offset + 6));
        entity.setPartRemark(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPartOrder(cursor.getInt(offset + 8));
        entity.setPartCatalog(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCd(cursor.getInt(offset + 10));
        entity.setGreen(cursor.getInt(offset + 11));
        entity.setYellow(cursor.getInt(offset + 12));
        entity.setRed(cursor.getInt(offset + 13));
     }

    @Override
    protected final Long updateKeyAfterInsert(ResultDetectPartBean entity, long rowId) {
        // Copies SQLite's assigned rowid into the entity after the insert and returns it as the
        // key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ResultDetectPartBean entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ResultDetectPartBean entity) {
        // Throws on a null entity; a null _id means the entity was never inserted.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to update loaded and inserted instances in place.
        return true;
    }

}
