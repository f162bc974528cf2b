/*
 * Stores ResultRecorderModel objects in the r_result_recorder table. Its seven columns are an
 * auto-assigned _id, four nullable text fields (did, name, path, lengh), a long creatTime and an
 * int orderNum. createTable and dropTable manage the table, and the bindValues overloads copy an
 * entity into statement positions 1 to 7. The readEntity and readKey methods read it back from
 * columns offset+0 to offset+6, all following the ordinals in Properties.
 */
package com.rennevel.aldalor.core.modelgen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennevel.aldalor.core.model.ResultRecorderModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "r_result_recorder".
 */
public class ResultRecorderModelDao extends AbstractDao<ResultRecorderModel, Long> {

    /**
     * Kept equal to the literal table name in the SQL below.
     */
    public static final String TABLENAME = "r_result_recorder";

    /**
     * Properties of entity ResultRecorderModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Did holds a String in this entity and is stored as TEXT.
         */
        public final static Property Did = new Property(1, String.class, "did", false, "DID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property Lengh = new Property(4, String.class, "lengh", false, "LENGH");
        /**
         * creatTime is a primitive long, written with bindLong and read with getLong, so the full
         * 64-bit value survives the round trip.
         */
        public final static Property CreatTime = new Property(5, long.class, "creatTime", false, "CREAT_TIME");
        public final static Property OrderNum = new Property(6, int.class, "orderNum", false, "ORDER_NUM");
    }

    public ResultRecorderModelDao(DaoConfig config) {
        super(config);
    }

    public ResultRecorderModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only CREAT_TIME and ORDER_NUM are NOT NULL; the four text columns take NULL when the
        // entity field is null.
        db.execSQL("CREATE TABLE " + constraint + "\"r_result_recorder\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"DID\" TEXT ," + // 1: did
                "\"NAME\" TEXT ," + // 2: name
                "\"PATH\" TEXT ," + // 3: path
                "\"LENGH\" TEXT ," + // 4: lengh
                "\"CREAT_TIME\" INTEGER NOT NULL ," + // 5: creatTime
                "\"ORDER_NUM\" INTEGER NOT NULL );"); // 6: orderNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"r_result_recorder\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ResultRecorderModel entity) {
        // Needed because the statement is reused; with a null path, for example, the prior
        // entity's path would otherwise stay bound.
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Text fields are bound at their ordinal plus one, did at 2 through lengh at 5, each only
        // when non-null.
        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(2, did);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        String lengh = entity.getLengh();
        if (lengh != null) {
            stmt.bindString(5, lengh);
        }
        // Bound without a null check: creatTime at position 6 and orderNum at position 7.
        stmt.bindLong(6, entity.getCreatTime());
        stmt.bindLong(7, entity.getOrderNum());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ResultRecorderModel entity) {
        // Android SQLiteStatement variant with the same positions; keep both overloads in sync.
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(2, did);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        String lengh = entity.getLengh();
        if (lengh != null) {
            stmt.bindString(5, lengh);
        }
        stmt.bindLong(6, entity.getCreatTime());
        stmt.bindLong(7, entity.getOrderNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null, never 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ResultRecorderModel readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+6 in order and passes them to the constructor in that
        // order.
        ResultRecorderModel entity = new ResultRecorderModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // did
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lengh
            cursor.getLong(offset + 5), // creatTime
            cursor.getInt(offset + 6) // orderNum
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ResultRecorderModel entity, int offset) {
        // Overwrites all seven fields of an existing instance from the row.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLengh(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatTime(cursor.getLong(offset + 5));
        entity.setOrderNum(cursor.getInt(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(ResultRecorderModel entity, long rowId) {
        // Stores the rowid assigned on insert into the entity and returns it as the key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ResultRecorderModel entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ResultRecorderModel entity) {
        // Requires a non-null entity, because get_id() is called on it directly.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits the base class to refresh existing instances in place.
        return true;
    }

}
