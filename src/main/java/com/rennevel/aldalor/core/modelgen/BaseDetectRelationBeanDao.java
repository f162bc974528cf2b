/*
 * Maps BaseDetectRelationBean objects to the b_base_relation table for AbstractDao. The key is
 * _id, a nullable Long held in the _id column, while id is an ordinary NOT NULL int column.
 * readKey, getKey, hasKey and updateKeyAfterInsert all use _id. bindValues and readEntity walk the
 * six columns in Properties ordinal order, and desc and linkId are the nullable text columns.
 */
package com.rennevel.aldalor.core.modelgen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennevel.aldalor.core.model.BaseDetectRelationBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "b_base_relation".
 */
public class BaseDetectRelationBeanDao extends AbstractDao<BaseDetectRelationBean, Long> {

    /**
     * Must stay equal to the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "b_base_relation";

    /**
     * Properties of entity BaseDetectRelationBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only property flagged as primary key; filtering on Id instead matches the
         * plain integer column, not the key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESCRIPTION");
        public final static Property ItemValueId = new Property(3, int.class, "itemValueId", false, "ITEM_VALUE_ID");
        /**
         * LinkId is text, unlike the integer ItemValueId and TemplateId, so it binds with
         * bindString and may be null.
         */
        public final static Property LinkId = new Property(4, String.class, "linkId", false, "LINK_ID");
        public final static Property TemplateId = new Property(5, int.class, "templateId", false, "TEMPLATE_ID");
    }

    public BaseDetectRelationBeanDao(DaoConfig config) {
        super(config);
    }

    public BaseDetectRelationBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the call is a no-op on an existing table; without it, a repeated call
        // fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"b_base_relation\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"DESCRIPTION\" TEXT ," + // 2: desc
                "\"ITEM_VALUE_ID\" INTEGER NOT NULL ," + // 3: itemValueId
                "\"LINK_ID\" TEXT ," + // 4: linkId
                "\"TEMPLATE_ID\" INTEGER NOT NULL );"); // 5: templateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"b_base_relation\"";
        db.execSQL(sql);
    }

    /**
     * Positions run from 1 to 6 as ordinal plus one; for example linkId, ordinal 4, binds at
     * position 5. clearBindings stops a reused statement from keeping an earlier entity's _id,
     * desc or linkId when the current value is null, because those slots are skipped and an
     * unbound slot means NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseDetectRelationBean entity) {
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getId());
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
        stmt.bindLong(4, entity.getItemValueId());
        String linkId = entity.getLinkId();
        if (linkId != null) {
            stmt.bindString(5, linkId);
        }
        stmt.bindLong(6, entity.getTemplateId());
    }

    /**
     * Mirrors the DatabaseStatement overload on the Android SQLiteStatement; both must bind
     * identical positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseDetectRelationBean entity) {
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getId());
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
        stmt.bindLong(4, entity.getItemValueId());
        String linkId = entity.getLinkId();
        if (linkId != null) {
            stmt.bindString(5, linkId);
        }
        stmt.bindLong(6, entity.getTemplateId());
    }

    /**
     * Reads _id, the first of this entity's columns counted from offset.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BaseDetectRelationBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order _id, id, desc, itemValueId, linkId, templateId.
        // Only _id and the two text columns are null-checked, because the integer columns are NOT
        // NULL.
        BaseDetectRelationBean entity = new BaseDetectRelationBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
            cursor.getInt(offset + 3), // itemValueId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // linkId
            cursor.getInt(offset + 5) // templateId
        );
        return entity;
    }

    /**
     * In-place counterpart of the method above. A new column has to be added here, in the
     * constructor call and in both bindValues overloads.
     */
    @Override
    public void readEntity(Cursor cursor, BaseDetectRelationBean entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItemValueId(cursor.getInt(offset + 3));
        entity.setLinkId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTemplateId(cursor.getInt(offset + 5));
     }

    /**
     * Sets _id, not id, to the new rowid; because _id is INTEGER PRIMARY KEY the two are the same
     * value.
     */
    @Override
    protected final Long updateKeyAfterInsert(BaseDetectRelationBean entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BaseDetectRelationBean entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * Checks _id rather than id, so a bean with id 7 but a null _id counts as having no key;
     * entity must be non-null.
     */
    @Override
    public boolean hasKey(BaseDetectRelationBean entity) {
        return entity.get_id() != null;
    }

    /**
     * Lets AbstractDao modify the entity objects it handles, such as assigning _id after an
     * insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
