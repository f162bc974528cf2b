/*
 * Maps DFSBean objects to the d_dfs table, the widest here with fourteen columns. They are a
 * nullable Long _id key, a group of NOT NULL integer columns, one REAL column rangeProgress, and
 * four nullable text columns: fileName, md5, bucketName and objectKey. AbstractDao drives it:
 * bindValues copies an entity into a prepared statement, readKey and readEntity rebuild one from a
 * cursor row that starts at a given offset, and updateKeyAfterInsert writes the assigned rowid
 * into _id. Every method relies on the single column order set by the Properties ordinals and
 * createTable, so adding or moving a column means changing all of them together.
 */
package com.rennevel.aldalor.core.modelgen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennevel.aldalor.core.model.DFSBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "d_dfs".
 */
public class DFSBeanDao extends AbstractDao<DFSBean, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "d_dfs";

    /**
     * Properties of entity DFSBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is the key; Id at ordinal 1 is an ordinary NOT NULL integer column that getKey and
         * hasKey ignore.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Did = new Property(2, int.class, "did", false, "DID");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property RangeCount = new Property(5, int.class, "rangeCount", false, "RANGE_COUNT");
        /**
         * RangeProgress is a double stored as REAL and read with getDouble, so its value comes
         * back unchanged.
         */
        public final static Property RangeProgress = new Property(6, double.class, "rangeProgress", false, "RANGE_PROGRESS");
        public final static Property Md5 = new Property(7, String.class, "md5", false, "MD5");
        public final static Property NotifyStatus = new Property(8, int.class, "notifyStatus", false, "NOTIFY_STATUS");
        public final static Property IsVideoUpload = new Property(9, int.class, "isVideoUpload", false, "IS_VIDEO_UPLOAD");
        public final static Property NotifyRetryCount = new Property(10, int.class, "notifyRetryCount", false, "NOTIFY_RETRY_COUNT");
        /**
         * BucketName and ObjectKey, like FileName and Md5, are nullable text that is bound only
         * when non-null.
         */
        public final static Property BucketName = new Property(11, String.class, "bucketName", false, "BUCKET_NAME");
        public final static Property ObjectKey = new Property(12, String.class, "objectKey", false, "OBJECT_KEY");
        /**
         * Last column: ordinal 13, cursor offset + 13, bind position 14.
         */
        public final static Property IsModify = new Property(13, int.class, "isModify", false, "IS_MODIFY");
    }

    public DFSBeanDao(DaoConfig config) {
        super(config);
    }

    public DFSBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS; without it, a second call fails because the table
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"d_dfs\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"DID\" INTEGER NOT NULL ," + // 2: did
                "\"FILE_NAME\" TEXT ," + // 3: fileName
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"RANGE_COUNT\" INTEGER NOT NULL ," + // 5: rangeCount
                "\"RANGE_PROGRESS\" REAL NOT NULL ," + // 6: rangeProgress
                "\"MD5\" TEXT ," + // 7: md5
                "\"NOTIFY_STATUS\" INTEGER NOT NULL ," + // 8: notifyStatus
                "\"IS_VIDEO_UPLOAD\" INTEGER NOT NULL ," + // 9: isVideoUpload
                "\"NOTIFY_RETRY_COUNT\" INTEGER NOT NULL ," + // 10: notifyRetryCount
                "\"BUCKET_NAME\" TEXT ," + // 11: bucketName
                "\"OBJECT_KEY\" TEXT ," + // 12: objectKey
                "\"IS_MODIFY\" INTEGER NOT NULL );"); // 13: isModify
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"d_dfs\"";
        db.execSQL(sql);
    }

    /**
     * Each field goes to its ordinal plus one; for example md5 (ordinal 7) binds at 8, objectKey
     * (12) at 13 and isModify (13) at 14. The four strings and _id are skipped when null, which
     * leaves NULL in the row. clearBindings must come first, because a statement bound again would
     * otherwise keep, say, the previous entity's md5 in slot 8.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DFSBean entity) {
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getDid());
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getRangeCount());
        stmt.bindDouble(7, entity.getRangeProgress());
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(8, md5);
        }
        stmt.bindLong(9, entity.getNotifyStatus());
        stmt.bindLong(10, entity.getIsVideoUpload());
        stmt.bindLong(11, entity.getNotifyRetryCount());
        String bucketName = entity.getBucketName();
        if (bucketName != null) {
            stmt.bindString(12, bucketName);
        }
        String objectKey = entity.getObjectKey();
        if (objectKey != null) {
            stmt.bindString(13, objectKey);
        }
        stmt.bindLong(14, entity.getIsModify());
    }

    /**
     * Same binding as the DatabaseStatement overload on the Android SQLiteStatement; positions
     * must match exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DFSBean entity) {
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getDid());
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getRangeCount());
        stmt.bindDouble(7, entity.getRangeProgress());
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(8, md5);
        }
        stmt.bindLong(9, entity.getNotifyStatus());
        stmt.bindLong(10, entity.getIsVideoUpload());
        stmt.bindLong(11, entity.getNotifyRetryCount());
        String bucketName = entity.getBucketName();
        if (bucketName != null) {
            stmt.bindString(12, bucketName);
        }
        String objectKey = entity.getObjectKey();
        if (objectKey != null) {
            stmt.bindString(13, objectKey);
        }
        stmt.bindLong(14, entity.getIsModify());
    }

    /**
     * Reads _id at offset + 0, the first of this entity's columns in the cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Cursor offsets equal the ordinals 0 to 13 added to offset, so with offset 0 md5 comes from
     * column 7 and isModify from column 13. Only _id and the four text columns are null-checked,
     * since the schema declares the others NOT NULL.
     */
    @Override
    public DFSBean readEntity(Cursor cursor, int offset) {
        DFSBean entity = new DFSBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // id
            cursor.getInt(offset + 2), // did
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileName
            cursor.getInt(offset + 4), // status
            cursor.getInt(offset + 5), // rangeCount
            cursor.getDouble(offset + 6), // rangeProgress
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // md5
            cursor.getInt(offset + 8), // notifyStatus
            cursor.getInt(offset + 9), // isVideoUpload
            cursor.getInt(offset + 10), // notifyRetryCount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bucketName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // objectKey
            cursor.getInt(offset + 13) // isModify
        );
        return entity;
    }

    /**
     * Refills an existing DFSBean from the same offsets as the constructor path above; the two
     * must change together.
     */
    @Override
    public void readEntity(Cursor cursor, DFSBean entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setDid(cursor.getInt(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setRangeCount(cursor.getInt(offset + 5));
        entity.setRangeProgress(cursor.getDouble(offset + 6));
        entity.setMd5(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNotifyStatus(cursor.getInt(offset + 8));
        entity.setIsVideoUpload(cursor.getInt(offset + 9));
        entity.setNotifyRetryCount(cursor.getInt(offset + 10));
        entity.setBucketName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setObjectKey(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsModify(cursor.getInt(offset + 13));
     }

    /**
     * _id is INTEGER PRIMARY KEY, so the rowid from the insert is the row's key; an entity
     * inserted with a null _id that gets rowid 12 ends up with _id 12.
     */
    @Override
    protected final Long updateKeyAfterInsert(DFSBean entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(DFSBean entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * Calls entity.get_id() directly, so entity must be non-null.
     */
    @Override
    public boolean hasKey(DFSBean entity) {
        return entity.get_id() != null;
    }

    /**
     * Lets AbstractDao modify existing DFSBean objects, such as assigning _id after an insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
