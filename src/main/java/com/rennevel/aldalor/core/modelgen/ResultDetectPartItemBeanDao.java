/*
 * Maps ResultDetectPartItemBean objects to rows of one SQLite table through greenDAO's
 * AbstractDao, which calls the hooks defined here. createTable and dropTable build the table DDL.
 * The two bindValues overloads copy an entity into an insert or update statement. The readKey and
 * readEntity methods copy a cursor row back into an entity. All of these rely on one shared column
 * order, 0 to 20, used by the Properties ordinals, the DDL, the bind positions (each shifted by
 * one) and the cursor offsets, so a column must be added or moved in all of them together.
 */
package com.rennevel.aldalor.core.modelgen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennevel.aldalor.core.model.ResultDetectPartItemBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "r_result_detect_part_item".
*/
public class ResultDetectPartItemBeanDao extends AbstractDao<ResultDetectPartItemBean, Long> {

    /**
     * Same name as the one written directly into the SQL of createTable and dropTable, so renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "r_result_detect_part_item";

    /**
     * Properties of entity ResultDetectPartItemBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position that readEntity adds to its cursor offset,
         * true marks the primary key, and the last argument is the SQL column name used when these
         * properties build query conditions.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Did = new Property(1, int.class, "did", false, "DID");
        public final static Property ClassifyId = new Property(2, int.class, "classifyId", false, "CLASSIFY_ID");
        public final static Property PartId = new Property(3, int.class, "partId", false, "PART_ID");
        public final static Property PartItemId = new Property(4, int.class, "partItemId", false, "PART_ITEM_ID");
        /**
         * String properties map to nullable TEXT columns, while the int and float properties map
         * to NOT NULL columns in createTable.
         */
        public final static Property PartItemName = new Property(5, String.class, "partItemName", false, "PART_ITEM_NAME");
        public final static Property PartItemCode = new Property(6, String.class, "partItemCode", false, "PART_ITEM_CODE");
        /**
         * A Java float is stored in a REAL column; see the widening note in bindValues.
         */
        public final static Property PartItemScore = new Property(7, float.class, "partItemScore", false, "PART_ITEM_SCORE");
        public final static Property PartItemRemark = new Property(8, String.class, "partItemRemark", false, "PART_ITEM_REMARK");
        public final static Property PartItemValueIds = new Property(9, String.class, "partItemValueIds", false, "PART_ITEM_VALUE_IDS");
        public final static Property PartItemValueDescs = new Property(10, String.class, "partItemValueDescs", false, "PART_ITEM_VALUE_DESCS");
        public final static Property PartItemValueScores = new Property(11, String.class, "partItemValueScores", false, "PART_ITEM_VALUE_SCORES");
        public final static Property IsAccidents = new Property(12, String.class, "isAccidents", false, "IS_ACCIDENTS");
        public final static Property IsSpecials = new Property(13, String.class, "isSpecials", false, "IS_SPECIALS");
        public final static Property RequiredImgs = new Property(14, String.class, "requiredImgs", false, "REQUIRED_IMGS");
        public final static Property PartItemValueLevels = new Property(15, String.class, "partItemValueLevels", false, "PART_ITEM_VALUE_LEVELS");
        public final static Property IsAccident = new Property(16, int.class, "isAccident", false, "IS_ACCIDENT");
        public final static Property IsSpecial = new Property(17, int.class, "isSpecial", false, "IS_SPECIAL");
        public final static Property PartItemValueId = new Property(18, int.class, "partItemValueId", false, "PART_ITEM_VALUE_ID");
        public final static Property Cd = new Property(19, int.class, "cd", false, "CD");
        public final static Property Image = new Property(20, String.class, "image", false, "IMAGE");
    }


    /**
     * Passes the config straight to AbstractDao, leaving out a session.
     */
    public ResultDetectPartItemBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the owning session to AbstractDao.
     */
    public ResultDetectPartItemBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are listed in the same order as the Properties ordinals; the trailing
        // comments give each column's index.
        db.execSQL("CREATE TABLE " + constraint + "\"r_result_detect_part_item\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"DID\" INTEGER NOT NULL ," + // 1: did
                "\"CLASSIFY_ID\" INTEGER NOT NULL ," + // 2: classifyId
                "\"PART_ID\" INTEGER NOT NULL ," + // 3: partId
                "\"PART_ITEM_ID\" INTEGER NOT NULL ," + // 4: partItemId
                "\"PART_ITEM_NAME\" TEXT," + // 5: partItemName
                "\"PART_ITEM_CODE\" TEXT," + // 6: partItemCode
                "\"PART_ITEM_SCORE\" REAL NOT NULL ," + // 7: partItemScore
                "\"PART_ITEM_REMARK\" TEXT," + // 8: partItemRemark
                "\"PART_ITEM_VALUE_IDS\" TEXT," + // 9: partItemValueIds
                "\"PART_ITEM_VALUE_DESCS\" TEXT," + // 10: partItemValueDescs
                "\"PART_ITEM_VALUE_SCORES\" TEXT," + // 11: partItemValueScores
                "\"IS_ACCIDENTS\" TEXT," + // 12: isAccidents
                "\"IS_SPECIALS\" TEXT," + // 13: isSpecials
                "\"REQUIRED_IMGS\" TEXT," + // 14: requiredImgs
                "\"PART_ITEM_VALUE_LEVELS\" TEXT," + // 15: partItemValueLevels
                "\"IS_ACCIDENT\" INTEGER NOT NULL ," + // 16: isAccident
                "\"IS_SPECIAL\" INTEGER NOT NULL ," + // 17: isSpecial
                "\"PART_ITEM_VALUE_ID\" INTEGER NOT NULL ," + // 18: partItemValueId
                "\"CD\" INTEGER NOT NULL ," + // 19: cd
                "\"IMAGE\" TEXT);"); // 20: image
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"r_result_detect_part_item\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ResultDetectPartItemBean entity) {
        // Statements can be reused across entities, and a null field is handled by skipping its
        // bind, so without clearing, a null field would silently keep the previous entity's value.
        stmt.clearBindings();
 
        // A null _id is left unbound, so the INTEGER PRIMARY KEY column gets NULL and SQLite
        // assigns the next rowid, which updateKeyAfterInsert then copies back.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Primitive fields are always bound because their columns are NOT NULL and the getters
        // cannot return null.
        stmt.bindLong(2, entity.getDid());
        stmt.bindLong(3, entity.getClassifyId());
        stmt.bindLong(4, entity.getPartId());
        stmt.bindLong(5, entity.getPartItemId());
 
        // Bind positions are 1-based, so each one is the column index plus one; for example,
        // partItemName has ordinal 5 and binds at 6.
        String partItemName = entity.getPartItemName();
        if (partItemName != null) {
            stmt.bindString(6, partItemName);
        }
 
        String partItemCode = entity.getPartItemCode();
        if (partItemCode != null) {
            stmt.bindString(7, partItemCode);
        }
        // The float is widened to double for binding; 0.1f is stored as 0.10000000149011612, and
        // readEntity's getFloat narrows it back to 0.1f.
        stmt.bindDouble(8, entity.getPartItemScore());
 
        String partItemRemark = entity.getPartItemRemark();
        if (partItemRemark != null) {
            stmt.bindString(9, partItemRemark);
        }
 
        String partItemValueIds = entity.getPartItemValueIds();
        if (partItemValueIds != null) {
            stmt.bindString(10, partItemValueIds);
        }
 
        String partItemValueDescs = entity.getPartItemValueDescs();
        if (partItemValueDescs != null) {
            stmt.bindString(11, partItemValueDescs);
        }
 
        String partItemValueScores = entity.getPartItemValueScores();
        if (partItemValueScores != null) {
            stmt.bindString(12, partItemValueScores);
        }
 
        String isAccidents = entity.getIsAccidents();
        if (isAccidents != null) {
            stmt.bindString(13, isAccidents);
        }
 
        String isSpecials = entity.getIsSpecials();
        if (isSpecials != null) {
            stmt.bindString(14, isSpecials);
        }
 
        String requiredImgs = entity.getRequiredImgs();
        if (requiredImgs != null) {
            stmt.bindString(15, requiredImgs);
        }
 
        String partItemValueLevels = entity.getPartItemValueLevels();
        if (partItemValueLevels != null) {
            stmt.bindString(16, partItemValueLevels);
        }
        // Positions 17 to 20 hold the NOT NULL int columns with indexes 16 to 19.
        stmt.bindLong(17, entity.getIsAccident());
        stmt.bindLong(18, entity.getIsSpecial());
        stmt.bindLong(19, entity.getPartItemValueId());
        stmt.bindLong(20, entity.getCd());
 
        // The last column, index 20, binds at position 21, the highest position in the statement.
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(21, image);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement; the two must keep identical positions and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ResultDetectPartItemBean entity) {
        // Cleared for the same reason as in the other overload, so that skipped nulls do not
        // inherit earlier values.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getDid());
        stmt.bindLong(3, entity.getClassifyId());
        stmt.bindLong(4, entity.getPartId());
        stmt.bindLong(5, entity.getPartItemId());
 
        String partItemName = entity.getPartItemName();
        if (partItemName != null) {
            stmt.bindString(6, partItemName);
        }
 
        String partItemCode = entity.getPartItemCode();
        if (partItemCode != null) {
            stmt.bindString(7, partItemCode);
        }
        stmt.bindDouble(8, entity.getPartItemScore());
 
        String partItemRemark = entity.getPartItemRemark();
        if (partItemRemark != null) {
            stmt.bindString(9, partItemRemark);
        }
 
        String partItemValueIds = entity.getPartItemValueIds();
        if (partItemValueIds != null) {
            stmt.bindString(10, partItemValueIds);
        }
 
        String partItemValueDescs = entity.getPartItemValueDescs();
        if (partItemValueDescs != null) {
            stmt.bindString(11, partItemValueDescs);
        }
 
        String partItemValueScores = entity.getPartItemValueScores();
        if (partItemValueScores != null) {
            stmt.bindString(12, partItemValueScores);
        }
 
        String isAccidents = entity.getIsAccidents();
        if (isAccidents != null) {
            stmt.bindString(13, isAccidents);
        }
 
        String isSpecials = entity.getIsSpecials();
        if (isSpecials != null) {
            stmt.bindString(14, isSpecials);
        }
 
        String requiredImgs = entity.getRequiredImgs();
        if (requiredImgs != null) {
            stmt.bindString(15, requiredImgs);
        }
 
        String partItemValueLevels = entity.getPartItemValueLevels();
        if (partItemValueLevels != null) {
            stmt.bindString(16, partItemValueLevels);
        }
        stmt.bindLong(17, entity.getIsAccident());
        stmt.bindLong(18, entity.getIsSpecial());
        stmt.bindLong(19, entity.getPartItemValueId());
        stmt.bindLong(20, entity.getCd());
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(21, image);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(ResultDetectPartItemBean entity, long rowId) {
        // Stores the rowid SQLite assigned during the insert in the entity, so later updates and
        // deletes of the same object use that key.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ResultDetectPartItemBean entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ResultDetectPartItemBean entity) {
        // Checks only whether _id is set; an entity that has not been inserted yet, with a null
        // _id, reports false.
        return entity.get_id() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that existing rows of this entity may be changed in
        // place by update calls.
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset; SQL NULL becomes a null Long rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    public ResultDetectPartItemBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row, starting at offset; with offset 0, image comes from
        // column 20, but if this table's columns follow 5 other columns in a joined query (offset
        // 5), did comes from column 6.
        ResultDetectPartItemBean entity = new ResultDetectPartItemBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // did
            cursor.getInt(offset + 2), // classifyId
            cursor.getInt(offset + 3), // partId
            cursor.getInt(offset + 4), // partItemId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // partItemName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // partItemCode
            cursor.getFloat(offset + 7), // partItemScore
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // partItemRemark
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // partItemValueIds
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // partItemValueDescs
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // partItemValueScores
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // isAccidents
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // isSpecials
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // requiredImgs
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // partItemValueLevels
            cursor.getInt(offset + 16), // isAccident
            cursor.getInt(offset + 17), // isSpecial
            cursor.getInt(offset + 18), // partItemValueId
            cursor.getInt(offset + 19), // cd
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // image
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ResultDetectPartItemBean entity, int offset) {
        // Overwrites every field of an existing entity, including setting String fields back to
        // null when their column is NULL, so no stale values remain.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDid(cursor.getInt(offset + 1));
        entity.setClassifyId(cursor.getInt(offset + 2));
        entity.setPartId(cursor.getInt(offset + 3));
        entity.setPartItemId(cursor.getInt(offset + 4));
        entity.setPartItemName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPartItemCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Narrows the REAL value back to float, the reverse of the bindDouble widening in
        // bindValues.
        entity.setPartItemScore(cursor.getFloat(offset + 7));
        entity.setPartItemRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPartItemValueIds(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPartItemValueDescs(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPartItemValueScores(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsAccidents(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsSpecials(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRequiredImgs(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPartItemValueLevels(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsAccident(cursor.getInt(offset + 16));
        entity.setIsSpecial(cursor.getInt(offset + 17));
        entity.setPartItemValueId(cursor.getInt(offset + 18));
        entity.setCd(cursor.getInt(offset + 19));
        entity.setImage(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
}
