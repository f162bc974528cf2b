/*
 * Maps ResultImageModel objects to rows of one SQLite table through greenDAO's AbstractDao.
 * Statements are bound from entity fields, and cursor rows are read back into entities. Columns 0
 * to 10 keep one order across the Properties ordinals, the DDL, the bind positions (each plus one)
 * and the cursor reads, so these must change together.
 */
package com.rennevel.aldalor.core.modelgen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennevel.aldalor.core.model.ResultImageModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "r_result_detect_image".
*/
public class ResultImageModelDao extends AbstractDao<ResultImageModel, Long> {

    /**
     * Same name as the one written directly into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "r_result_detect_image";

    /**
     * Properties of entity ResultImageModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each property's first argument is its column index and cursor offset; only _id is marked
         * as the primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property CarNo = new Property(1, String.class, "carNo", false, "CAR_NO");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Ms = new Property(3, String.class, "ms", false, "MS");
        public final static Property ValueId = new Property(4, int.class, "valueId", false, "VALUE_ID");
        public final static Property Itemvaluecode = new Property(5, String.class, "itemvaluecode", false, "ITEMVALUECODE");
        public final static Property Kind = new Property(6, int.class, "kind", false, "KIND");
        public final static Property ImgPath = new Property(7, String.class, "imgPath", false, "IMG_PATH");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
        public final static Property Did = new Property(9, int.class, "did", false, "DID");
        public final static Property LastLtemvaluecode = new Property(10, String.class, "lastLtemvaluecode", false, "LAST_LTEMVALUECODE");
    }


    public ResultImageModelDao(DaoConfig config) {
        super(config);
    }
    
    public ResultImageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // String properties become nullable TEXT columns, while int properties become INTEGER NOT
        // NULL, matching which bindValues calls may skip a value.
        db.execSQL("CREATE TABLE " + constraint + "\"r_result_detect_image\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"CAR_NO\" TEXT," + // 1: carNo
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"MS\" TEXT," + // 3: ms
                "\"VALUE_ID\" INTEGER NOT NULL ," + // 4: valueId
                "\"ITEMVALUECODE\" TEXT," + // 5: itemvaluecode
                "\"KIND\" INTEGER NOT NULL ," + // 6: kind
                "\"IMG_PATH\" TEXT," + // 7: imgPath
                "\"STATUS\" INTEGER NOT NULL ," + // 8: status
                "\"DID\" INTEGER NOT NULL ," + // 9: did
                "\"LAST_LTEMVALUECODE\" TEXT);"); // 10: lastLtemvaluecode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, execSQL fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"r_result_detect_image\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ResultImageModel entity) {
        // Clearing stops a skipped null field from reusing the value bound for an earlier entity
        // on a reused statement.
        stmt.clearBindings();
 
        // A null _id is left unbound so SQLite assigns a new rowid on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String carNo = entity.getCarNo();
        if (carNo != null) {
            stmt.bindString(2, carNo);
        }
        // Int fields are always bound because their NOT NULL columns cannot take null; the bind
        // position is the column index plus one, so type at index 2 binds at 3.
        stmt.bindLong(3, entity.getType());
 
        String ms = entity.getMs();
        if (ms != null) {
            stmt.bindString(4, ms);
        }
        stmt.bindLong(5, entity.getValueId());
 
        String itemvaluecode = entity.getItemvaluecode();
        if (itemvaluecode != null) {
            stmt.bindString(6, itemvaluecode);
        }
        stmt.bindLong(7, entity.getKind());
 
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(8, imgPath);
        }
        stmt.bindLong(9, entity.getStatus());
        stmt.bindLong(10, entity.getDid());
 
        String lastLtemvaluecode = entity.getLastLtemvaluecode();
        if (lastLtemvaluecode != null) {
            stmt.bindString(11, lastLtemvaluecode);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw SQLiteStatement, and the two must keep the
     * same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ResultImageModel entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String carNo = entity.getCarNo();
        if (carNo != null) {
            stmt.bindString(2, carNo);
        }
        stmt.bindLong(3, entity.getType());
 
        String ms = entity.getMs();
        if (ms != null) {
            stmt.bindString(4, ms);
        }
        stmt.bindLong(5, entity.getValueId());
 
        String itemvaluecode = entity.getItemvaluecode();
        if (itemvaluecode != null) {
            stmt.bindString(6, itemvaluecode);
        }
        stmt.bindLong(7, entity.getKind());
 
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(8, imgPath);
        }
        stmt.bindLong(9, entity.getStatus());
        stmt.bindLong(10, entity.getDid());
 
        String lastLtemvaluecode = entity.getLastLtemvaluecode();
        if (lastLtemvaluecode != null) {
            stmt.bindString(11, lastLtemvaluecode);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(ResultImageModel entity, long rowId) {
        // Copies the rowid of the new row into the entity so later updates target it.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ResultImageModel entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ResultImageModel entity) {
        // False for an entity whose _id has not been set yet.
        return entity.get_id() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null, not 0, when the key column is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    public ResultImageModel readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset plus 10; for example, with offset 3, status comes
        // from column 11.
        ResultImageModel entity = new ResultImageModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // carNo
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ms
            cursor.getInt(offset + 4), // valueId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // itemvaluecode
            cursor.getInt(offset + 6), // kind
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imgPath
            cursor.getInt(offset + 8), // status
            cursor.getInt(offset + 9), // did
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // lastLtemvaluecode
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ResultImageModel entity, int offset) {
        // Resets every field, including nulling String fields whose column is NULL.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCarNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setMs(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValueId(cursor.getInt(offset + 4));
        entity.setItemvaluecode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setKind(cursor.getInt(offset + 6));
        entity.setImgPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setDid(cursor.getInt(offset + 9));
        entity.setLastLtemvaluecode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
}
