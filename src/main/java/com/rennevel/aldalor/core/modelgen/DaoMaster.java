/*
 * Ties the twenty entity DAOs into one greenDAO schema at version 1. The static helpers create or
 * drop every table by calling each DAO's own createTable or dropTable. The constructor registers
 * each DAO class with the base master, so its config lands in daoConfigMap, and newSession hands
 * that map and the wrapped database to a DaoSession. OpenHelper opens the database file at the
 * same schema version and builds all tables when the database is first created.
 */
package com.rennevel.aldalor.core.modelgen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs and creates their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to OpenHelper. Android's open helper compares it with the
     * version stored in the database file, so raising it sends existing installs down the upgrade
     * path instead of onCreate.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BaseDetectClassifyBeanDao.createTable(db, ifNotExists);
        BaseDetectPartBeanDao.createTable(db, ifNotExists);
        BaseDetectPartItemBeanDao.createTable(db, ifNotExists);
        BaseDetectPartItemValueBeanDao.createTable(db, ifNotExists);
        BaseDetectRelationBeanDao.createTable(db, ifNotExists);
        BaseVideoPartModelDao.createTable(db, ifNotExists);
        CarBrandBeanDao.createTable(db, ifNotExists);
        DetectOrderBeanDao.createTable(db, ifNotExists);
        DFSBeanDao.createTable(db, ifNotExists);
        ProvinceBeanDao.createTable(db, ifNotExists);
        RegionCityBeanDao.createTable(db, ifNotExists);
        ResultDetectPartBeanDao.createTable(db, ifNotExists);
        ResultDetectPartItemBeanDao.createTable(db, ifNotExists);
        ResultDetectReportDataBeanDao.createTable(db, ifNotExists);
        ResultImageModelDao.createTable(db, ifNotExists);
        ResultRecorderModelDao.createTable(db, ifNotExists);
        StructuredBakKeyDao.createTable(db, ifNotExists);
        StructuredBakKeyItemDao.createTable(db, ifNotExists);
        StructuredBakModuleDao.createTable(db, ifNotExists);
        StructuredBakPositionDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BaseDetectClassifyBeanDao.dropTable(db, ifExists);
        BaseDetectPartBeanDao.dropTable(db, ifExists);
        BaseDetectPartItemBeanDao.dropTable(db, ifExists);
        BaseDetectPartItemValueBeanDao.dropTable(db, ifExists);
        BaseDetectRelationBeanDao.dropTable(db, ifExists);
        BaseVideoPartModelDao.dropTable(db, ifExists);
        CarBrandBeanDao.dropTable(db, ifExists);
        DetectOrderBeanDao.dropTable(db, ifExists);
        DFSBeanDao.dropTable(db, ifExists);
        ProvinceBeanDao.dropTable(db, ifExists);
        RegionCityBeanDao.dropTable(db, ifExists);
        ResultDetectPartBeanDao.dropTable(db, ifExists);
        ResultDetectPartItemBeanDao.dropTable(db, ifExists);
        ResultDetectReportDataBeanDao.dropTable(db, ifExists);
        ResultImageModelDao.dropTable(db, ifExists);
        ResultRecorderModelDao.dropTable(db, ifExists);
        StructuredBakKeyDao.dropTable(db, ifExists);
        StructuredBakKeyItemDao.dropTable(db, ifExists);
        StructuredBakModuleDao.dropTable(db, ifExists);
        StructuredBakPositionDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the raw Android database in greenDAO's StandardDatabase, so both constructors end in
     * the same registration path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registerDaoClass call records a config for that DAO in the inherited daoConfigMap,
     * which newSession later passes on.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BaseDetectClassifyBeanDao.class);
        registerDaoClass(BaseDetectPartBeanDao.class);
        registerDaoClass(BaseDetectPartItemBeanDao.class);
        registerDaoClass(BaseDetectPartItemValueBeanDao.class);
        registerDaoClass(BaseDetectRelationBeanDao.class);
        registerDaoClass(BaseVideoPartModelDao.class);
        registerDaoClass(CarBrandBeanDao.class);
        registerDaoClass(DetectOrderBeanDao.class);
        registerDaoClass(DFSBeanDao.class);
        registerDaoClass(ProvinceBeanDao.class);
        registerDaoClass(RegionCityBeanDao.class);
        registerDaoClass(ResultDetectPartBeanDao.class);
        registerDaoClass(ResultDetectPartItemBeanDao.class);
        registerDaoClass(ResultDetectReportDataBeanDao.class);
        registerDaoClass(ResultImageModelDao.class);
        registerDaoClass(ResultRecorderModelDao.class);
        registerDaoClass(StructuredBakKeyDao.class);
        registerDaoClass(StructuredBakKeyItemDao.class);
        registerDaoClass(StructuredBakModuleDao.class);
        registerDaoClass(StructuredBakPositionDao.class);
    }

    /**
     * Uses the Session identity scope, under which greenDAO keeps one object per loaded key for
     * the life of the session, so repeated loads return the same instance.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the scope, for example IdentityScopeType.None to skip that per-key
     * caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * Both constructors pin the version to SCHEMA_VERSION, so subclasses cannot open the file
         * at another version.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Android calls this only when the database is first created, so plain CREATE TABLE
         * without IF NOT EXISTS is used; a table that already exists would make it throw.
         */
        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
