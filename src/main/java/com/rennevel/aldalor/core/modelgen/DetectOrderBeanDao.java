/*
 * Maps DetectOrderBean objects to rows of the SQLite table d_detect_order through greenDAO's
 * AbstractDao, which calls the hooks below when it inserts, loads, refreshes or updates entities.
 * Four places describe the same 39 columns in the same order: the Properties ordinals, the column
 * list in createTable, the 1-based bind indexes in both bindValues methods, and the cursor offsets
 * in both readEntity methods. A column that is added or moved must therefore be changed in all of
 * them together. Writing goes from entity through bindValues into a prepared statement, and
 * reading goes from a cursor row through readEntity into a new or existing entity. The _id column
 * is the row key: it is empty before the first insert and filled from the SQLite row id
 * afterwards.
 */
package com.rennevel.aldalor.core.modelgen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennevel.aldalor.core.model.DetectOrderBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "d_detect_order".
 */
public class DetectOrderBeanDao extends AbstractDao<DetectOrderBean, Long> {

    /**
     * The same table name is also written out literally in createTable and dropTable, so renaming
     * the table means changing all three spellings.
     */
    public static final String TABLENAME = "d_detect_order";

    /**
     * Properties of entity DetectOrderBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position in the row, so it equals the cursor offset used in
         * readEntity and is one less than the bind index used in bindValues. _id is the only
         * property whose primary-key flag is true.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Properties declared with int.class map to INTEGER NOT NULL columns, because a primitive
         * field has no null to store; String.class properties map to nullable TEXT columns.
         */
        public final static Property Did = new Property(1, int.class, "did", false, "DID");
        /**
         * Address has ordinal 2, so bindValues writes it at index 3 and readEntity reads it from
         * offset + 2. With offset 0 that is the third column, ADDRESS.
         */
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
        public final static Property AddressBak = new Property(3, String.class, "addressBak", false, "ADDRESS_BAK");
        public final static Property AppointmentTime = new Property(4, String.class, "appointmentTime", false, "APPOINTMENT_TIME");
        public final static Property CancelStatus = new Property(5, int.class, "cancelStatus", false, "CANCEL_STATUS");
        public final static Property CarBrand = new Property(6, String.class, "carBrand", false, "CAR_BRAND");
        public final static Property CarBrandId = new Property(7, int.class, "carBrandId", false, "CAR_BRAND_ID");
        public final static Property CarId = new Property(8, int.class, "carId", false, "CAR_ID");
        public final static Property CarModel = new Property(9, String.class, "carModel", false, "CAR_MODEL");
        public final static Property CarModelId = new Property(10, int.class, "carModelId", false, "CAR_MODEL_ID");
        public final static Property CarNo = new Property(11, String.class, "carNo", false, "CAR_NO");
        public final static Property CarType = new Property(12, String.class, "carType", false, "CAR_TYPE");
        public final static Property CarTypeId = new Property(13, int.class, "carTypeId", false, "CAR_TYPE_ID");
        public final static Property Color = new Property(14, String.class, "color", false, "COLOR");
        public final static Property Discharge = new Property(15, String.class, "discharge", false, "DISCHARGE");
        public final static Property GearBox = new Property(16, String.class, "gearBox", false, "GEAR_BOX");
        public final static Property Coordinates = new Property(17, String.class, "coordinates", false, "COORDINATES");
        public final static Property CustomName = new Property(18, String.class, "customName", false, "CUSTOM_NAME");
        public final static Property DetectionType = new Property(19, int.class, "detectionType", false, "DETECTION_TYPE");
        public final static Property DispatchBak = new Property(20, String.class, "dispatchBak", false, "DISPATCH_BAK");
        public final static Property Env = new Property(21, String.class, "env", false, "ENV");
        public final static Property Mark = new Property(22, String.class, "mark", false, "MARK");
        public final static Property NatureId = new Property(23, int.class, "natureId", false, "NATURE_ID");
        public final static Property Region = new Property(24, int.class, "region", false, "REGION");
        public final static Property RegionName = new Property(25, String.class, "regionName", false, "REGION_NAME");
        public final static Property ServiceName = new Property(26, String.class, "serviceName", false, "SERVICE_NAME");
        public final static Property Status = new Property(27, int.class, "status", false, "STATUS");
        public final static Property CancelKind = new Property(28, int.class, "cancelKind", false, "CANCEL_KIND");
        public final static Property CancelReason = new Property(29, String.class, "cancelReason", false, "CANCEL_REASON");
        public final static Property DetectFailedBak = new Property(30, String.class, "detectFailedBak", false, "DETECT_FAILED_BAK");
        public final static Property FileName = new Property(31, String.class, "fileName", false, "FILE_NAME");
        public final static Property ExtDetectId = new Property(32, int.class, "extDetectId", false, "EXT_DETECT_ID");
        public final static Property CheckStartTime = new Property(33, String.class, "checkStartTime", false, "CHECK_START_TIME");
        public final static Property CheckEndTime = new Property(34, String.class, "checkEndTime", false, "CHECK_END_TIME");
        public final static Property IsAddrMatch = new Property(35, int.class, "isAddrMatch", false, "IS_ADDR_MATCH");
        public final static Property TemplateId = new Property(36, String.class, "templateId", false, "TEMPLATE_ID");
        public final static Property DetectActionType = new Property(37, int.class, "detectActionType", false, "DETECT_ACTION_TYPE");
        /**
         * BuyerId closes the list at ordinal 38, giving 39 columns in all; it binds at index 39
         * and is read from offset + 38.
         */
        public final static Property BuyerId = new Property(38, String.class, "buyerId", false, "BUYER_ID");
    };


    /**
     * Builds the DAO from the table configuration only.
     */
    public DetectOrderBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the owning DaoSession to AbstractDao along with the configuration.
     */
    public DetectOrderBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating the table on a database that already has it does nothing
        // instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are created in Properties ordinal order, which every bind index and cursor
        // offset below depends on. _id is INTEGER PRIMARY KEY, which in SQLite makes it the row
        // id, so a row inserted with _id left NULL gets a row id assigned automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"d_detect_order\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"DID\" INTEGER NOT NULL ," + // 1: did
                "\"ADDRESS\" TEXT," + // 2: address
                "\"ADDRESS_BAK\" TEXT," + // 3: addressBak
                "\"APPOINTMENT_TIME\" TEXT," + // 4: appointmentTime
                "\"CANCEL_STATUS\" INTEGER NOT NULL ," + // 5: cancelStatus
                "\"CAR_BRAND\" TEXT," + // 6: carBrand
                "\"CAR_BRAND_ID\" INTEGER NOT NULL ," + // 7: carBrandId
                "\"CAR_ID\" INTEGER NOT NULL ," + // 8: carId
                "\"CAR_MODEL\" TEXT," + // 9: carModel
                "\"CAR_MODEL_ID\" INTEGER NOT NULL ," + // 10: carModelId
                "\"CAR_NO\" TEXT," + // 11: carNo
                "\"CAR_TYPE\" TEXT," + // 12: carType
                "\"CAR_TYPE_ID\" INTEGER NOT NULL ," + // 13: carTypeId
                "\"COLOR\" TEXT," + // 14: color
                "\"DISCHARGE\" TEXT," + // 15: discharge
                "\"GEAR_BOX\" TEXT," + // 16: gearBox
                "\"COORDINATES\" TEXT," + // 17: coordinates
                "\"CUSTOM_NAME\" TEXT," + // 18: customName
                "\"DETECTION_TYPE\" INTEGER NOT NULL ," + // 19: detectionType
                "\"DISPATCH_BAK\" TEXT," + // 20: dispatchBak
                "\"ENV\" TEXT," + // 21: env
                "\"MARK\" TEXT," + // 22: mark
                "\"NATURE_ID\" INTEGER NOT NULL ," + // 23: natureId
                "\"REGION\" INTEGER NOT NULL ," + // 24: region
                "\"REGION_NAME\" TEXT," + // 25: regionName
                "\"SERVICE_NAME\" TEXT," + // 26: serviceName
                "\"STATUS\" INTEGER NOT NULL ," + // 27: status
                "\"CANCEL_KIND\" INTEGER NOT NULL ," + // 28: cancelKind
                "\"CANCEL_REASON\" TEXT," + // 29: cancelReason
                "\"DETECT_FAILED_BAK\" TEXT," + // 30: detectFailedBak
                "\"FILE_NAME\" TEXT," + // 31: fileName
                "\"EXT_DETECT_ID\" INTEGER NOT NULL ," + // 32: extDetectId
                "\"CHECK_START_TIME\" TEXT," + // 33: checkStartTime
                "\"CHECK_END_TIME\" TEXT," + // 34: checkEndTime
                "\"IS_ADDR_MATCH\" INTEGER NOT NULL ," + // 35: isAddrMatch
                "\"TEMPLATE_ID\" TEXT," + // 36: templateId
                "\"DETECT_ACTION_TYPE\" INTEGER NOT NULL ," + // 37: detectActionType
                "\"BUYER_ID\" TEXT);"); // 38: buyerId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail with an SQL
        // error; with true the statement does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"d_detect_order\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DetectOrderBean entity) {
        // Bindings are cleared first because any parameter this method leaves unbound must read as
        // NULL. If the statement still held values from an earlier entity, a null field here would
        // silently take that earlier entity's value.
        stmt.clearBindings();
 
        // _id is bound only when set. Left unbound it stays NULL, so on insert SQLite picks the
        // row id, which updateKeyAfterInsert then copies back into the entity.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Primitive int fields are bound unconditionally with bindLong, widening int to long. They
        // always have a value, which suits their NOT NULL columns; here Did's ordinal 1 gives
        // index 2.
        stmt.bindLong(2, entity.getDid());
 
        // Every String field follows this pattern: a null value is skipped, so its parameter stays
        // NULL after clearBindings.
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
 
        String addressBak = entity.getAddressBak();
        if (addressBak != null) {
            stmt.bindString(4, addressBak);
        }
 
        String appointmentTime = entity.getAppointmentTime();
        if (appointmentTime != null) {
            stmt.bindString(5, appointmentTime);
        }
        // Indexes keep counting through the int fields as well: CancelStatus, ordinal 5, sits at 6
        // between two Strings. Skipping or reordering one field here would shift the value of
        // every later column.
        stmt.bindLong(6, entity.getCancelStatus());
 
        String carBrand = entity.getCarBrand();
        if (carBrand != null) {
            stmt.bindString(7, carBrand);
        }
        // CarBrandId and CarId are adjacent ints at ordinals 7 and 8, hence indexes 8 and 9.
        stmt.bindLong(8, entity.getCarBrandId());
        stmt.bindLong(9, entity.getCarId());
 
        String carModel = entity.getCarModel();
        if (carModel != null) {
            stmt.bindString(10, carModel);
        }
        stmt.bindLong(11, entity.getCarModelId());
 
        String carNo = entity.getCarNo();
        if (carNo != null) {
            stmt.bindString(12, carNo);
        }
 
        String carType = entity.getCarType();
        if (carType != null) {
            stmt.bindString(13, carType);
        }
        stmt.bindLong(14, entity.getCarTypeId());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(15, color);
        }
 
        String discharge = entity.getDischarge();
        if (discharge != null) {
            stmt.bindString(16, discharge);
        }
 
        String gearBox = entity.getGearBox();
        if (gearBox != null) {
            stmt.bindString(17, gearBox);
        }
 
        String coordinates = entity.getCoordinates();
        if (coordinates != null) {
            stmt.bindString(18, coordinates);
        }
 
        String customName = entity.getCustomName();
        if (customName != null) {
            stmt.bindString(19, customName);
        }
        // DetectionType, ordinal 19, binds at 20.
        stmt.bindLong(20, entity.getDetectionType());
 
        String dispatchBak = entity.getDispatchBak();
        if (dispatchBak != null) {
            stmt.bindString(21, dispatchBak);
        }
 
        String env = entity.getEnv();
        if (env != null) {
            stmt.bindString(22, env);
        }
 
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(23, mark);
        }
        stmt.bindLong(24, entity.getNatureId());
        stmt.bindLong(25, entity.getRegion());
 
        String regionName = entity.getRegionName();
        if (regionName != null) {
            stmt.bindString(26, regionName);
        }
 
        String serviceName = entity.getServiceName();
        if (serviceName != null) {
            stmt.bindString(27, serviceName);
        }
        // Status and CancelKind are adjacent ints at ordinals 27 and 28, hence 28 and 29.
        stmt.bindLong(28, entity.getStatus());
        stmt.bindLong(29, entity.getCancelKind());
 
        String cancelReason = entity.getCancelReason();
        if (cancelReason != null) {
            stmt.bindString(30, cancelReason);
        }
 
        String detectFailedBak = entity.getDetectFailedBak();
        if (detectFailedBak != null) {
            stmt.bindString(31, detectFailedBak);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(32, fileName);
        }
        // ExtDetectId, ordinal 32, binds at 33.
        stmt.bindLong(33, entity.getExtDetectId());
 
        String checkStartTime = entity.getCheckStartTime();
        if (checkStartTime != null) {
            stmt.bindString(34, checkStartTime);
        }
 
        String checkEndTime = entity.getCheckEndTime();
        if (checkEndTime != null) {
            stmt.bindString(35, checkEndTime);
        }
        stmt.bindLong(36, entity.getIsAddrMatch());
 
        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(37, templateId);
        }
        // DetectActionType, ordinal 37, binds at 38.
        stmt.bindLong(38, entity.getDetectActionType());
 
        String buyerId = entity.getBuyerId();
        if (buyerId != null) {
            // Index 39 is the highest, matching the 39 columns created in createTable.
            stmt.bindString(39, buyerId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DetectOrderBean entity) {
        // Binds the same values at the same indexes as the DatabaseStatement version above, but
        // against Android's SQLiteStatement directly. The two bodies must stay identical index by
        // index, or a row would be stored differently depending on which statement type
        // AbstractDao passes in.
        stmt.clearBindings();
 
        // As above, a null _id is left unbound so SQLite assigns the row id on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getDid());
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
 
        String addressBak = entity.getAddressBak();
        if (addressBak != null) {
            stmt.bindString(4, addressBak);
        }
 
        String appointmentTime = entity.getAppointmentTime();
        if (appointmentTime != null) {
            stmt.bindString(5, appointmentTime);
        }
        stmt.bindLong(6, entity.getCancelStatus());
 
        String carBrand = entity.getCarBrand();
        if (carBrand != null) {
            stmt.bindString(7, carBrand);
        }
        stmt.bindLong(8, entity.getCarBrandId());
        stmt.bindLong(9, entity.getCarId());
 
        String carModel = entity.getCarModel();
        if (carModel != null) {
            stmt.bindString(10, carModel);
        }
        stmt.bindLong(11, entity.getCarModelId());
 
        String carNo = entity.getCarNo();
        if (carNo != null) {
            stmt.bindString(12, carNo);
        }
 
        String carType = entity.getCarType();
        if (carType != null) {
            stmt.bindString(13, carType);
        }
        stmt.bindLong(14, entity.getCarTypeId());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(15, color);
        }
 
        String discharge = entity.getDischarge();
        if (discharge != null) {
            stmt.bindString(16, discharge);
        }
 
        String gearBox = entity.getGearBox();
        if (gearBox != null) {
            stmt.bindString(17, gearBox);
        }
 
        String coordinates = entity.getCoordinates();
        if (coordinates != null) {
            stmt.bindString(18, coordinates);
        }
 
        String customName = entity.getCustomName();
        if (customName != null) {
            stmt.bindString(19, customName);
        }
        stmt.bindLong(20, entity.getDetectionType());
 
        String dispatchBak = entity.getDispatchBak();
        if (dispatchBak != null) {
            stmt.bindString(21, dispatchBak);
        }
 
        String env = entity.getEnv();
        if (env != null) {
            stmt.bindString(22, env);
        }
 
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(23, mark);
        }
        stmt.bindLong(24, entity.getNatureId());
        stmt.bindLong(25, entity.getRegion());
 
        String regionName = entity.getRegionName();
        if (regionName != null) {
            stmt.bindString(26, regionName);
        }
 
        String serviceName = entity.getServiceName();
        if (serviceName != null) {
            stmt.bindString(27, serviceName);
        }
        stmt.bindLong(28, entity.getStatus());
        stmt.bindLong(29, entity.getCancelKind());
 
        String cancelReason = entity.getCancelReason();
        if (cancelReason != null) {
            stmt.bindString(30, cancelReason);
        }
 
        String detectFailedBak = entity.getDetectFailedBak();
        if (detectFailedBak != null) {
            stmt.bindString(31, detectFailedBak);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(32, fileName);
        }
        stmt.bindLong(33, entity.getExtDetectId());
 
        String checkStartTime = entity.getCheckStartTime();
        if (checkStartTime != null) {
            stmt.bindString(34, checkStartTime);
        }
 
        String checkEndTime = entity.getCheckEndTime();
        if (checkEndTime != null) {
            stmt.bindString(35, checkEndTime);
        }
        stmt.bindLong(36, entity.getIsAddrMatch());
 
        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(37, templateId);
        }
        stmt.bindLong(38, entity.getDetectActionType());
 
        String buyerId = entity.getBuyerId();
        if (buyerId != null) {
            // Last parameter, 39, as in the other bindValues.
            stmt.bindString(39, buyerId);
        }
    }

    /**
     * Reads only the key column at offset + 0 and returns null when the row's _id is NULL, so the
     * key is available without building the whole entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DetectOrderBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-arguments constructor, so the argument order must
        // match both that constructor's parameters and the column order. offset is where this
        // table's columns start in the cursor row and is non-zero when other columns come first;
        // with offset 5, ADDRESS is read from index 7. Nullable _id and String columns are checked
        // with isNull first, while int columns are read with getInt directly, relying on their NOT
        // NULL constraint.
        DetectOrderBean entity = new DetectOrderBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // did
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // addressBak
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appointmentTime
            cursor.getInt(offset + 5), // cancelStatus
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // carBrand
            cursor.getInt(offset + 7), // carBrandId
            cursor.getInt(offset + 8), // carId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // carModel
            cursor.getInt(offset + 10), // carModelId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // carNo
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // carType
            cursor.getInt(offset + 13), // carTypeId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // color
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // discharge
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // gearBox
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // coordinates
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // customName
            cursor.getInt(offset + 19), // detectionType
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // dispatchBak
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // env
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // mark
            cursor.getInt(offset + 23), // natureId
            cursor.getInt(offset + 24), // region
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // regionName
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // serviceName
            cursor.getInt(offset + 27), // status
            cursor.getInt(offset + 28), // cancelKind
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // cancelReason
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // detectFailedBak
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // fileName
            cursor.getInt(offset + 32), // extDetectId
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // checkStartTime
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // checkEndTime
            cursor.getInt(offset + 35), // isAddrMatch
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // templateId
            cursor.getInt(offset + 37), // detectActionType
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38) // buyerId
        );
        // The entity is returned as read; no key or session state is attached here.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DetectOrderBean entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets as the
        // constructor version. The instance keeps its identity while taking the row's current
        // values, including _id, which becomes null if the row's _id is NULL.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDid(cursor.getInt(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddressBak(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppointmentTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCancelStatus(cursor.getInt(offset + 5));
        entity.setCarBrand(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCarBrandId(cursor.getInt(offset + 7));
        entity.setCarId(cursor.getInt(offset + 8));
        entity.setCarModel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCarModelId(cursor.getInt(offset + 10));
        entity.setCarNo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCarType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCarTypeId(cursor.getInt(offset + 13));
        entity.setColor(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDischarge(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setGearBox(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCoordinates(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCustomName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // DetectionType is read from offset + 19, its ordinal, the same column bindValues wrote at
        // index 20.
        entity.setDetectionType(cursor.getInt(offset + 19));
        entity.setDispatchBak(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setEnv(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMark(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setNatureId(cursor.getInt(offset + 23));
        entity.setRegion(cursor.getInt(offset + 24));
        entity.setRegionName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setServiceName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setStatus(cursor.getInt(offset + 27));
        entity.setCancelKind(cursor.getInt(offset + 28));
        entity.setCancelReason(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setDetectFailedBak(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setFileName(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setExtDetectId(cursor.getInt(offset + 32));
        entity.setCheckStartTime(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setCheckEndTime(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setIsAddrMatch(cursor.getInt(offset + 35));
        entity.setTemplateId(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setDetectActionType(cursor.getInt(offset + 37));
        // BuyerId, the last column, comes from offset + 38; every field is assigned, so no value
        // from the entity's previous state survives.
        entity.setBuyerId(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DetectOrderBean entity, long rowId) {
        // After an insert, copies the new SQLite row id into the entity, so hasKey becomes true
        // and later updates or deletes target that row. For example, a fresh entity with _id null
        // inserted as row 12 now has _id 12.
        entity.set_id(rowId);
        // The same id is returned boxed as Long, the DAO's key type.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DetectOrderBean entity) {
        // A null entity yields a null key instead of an exception. A non-null entity still yields
        // null until it has been inserted or given an _id.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DetectOrderBean entity) {
        // A key exists once _id is non-null. Unlike getKey, this reads from the entity directly,
        // so it must be given a non-null entity.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returns true, telling AbstractDao that entities of this type may be refilled in place;
        // the three-argument readEntity does this through the entity's setters.
        return true;
    }

}
