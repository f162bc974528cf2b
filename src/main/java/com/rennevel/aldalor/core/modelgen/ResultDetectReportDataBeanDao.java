/*
 * Maps ResultDetectReportDataBean objects to rows of the SQLite table r_result_detect_report,
 * filling in the per-entity hooks that greenDAO's AbstractDao calls for its insert, update, load,
 * refresh and query operations. Five places share one column order, from ordinal 0 for _id to
 * ordinal 85 for appointCityName: the Properties class, the column list in createTable, the
 * parameter numbers in both bindValues methods, and the cursor offsets in both readEntity methods.
 * Writing puts ordinal n at statement parameter n + 1, and reading takes it from cursor column
 * offset + n. Any column change must be made in all five places.
 */
package com.rennevel.aldalor.core.modelgen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "r_result_detect_report".
 */
public class ResultDetectReportDataBeanDao extends AbstractDao<ResultDetectReportDataBean, Long> {

    /**
     * The createTable and dropTable SQL strings hard-code this name again, so renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "r_result_detect_report";

    /**
     * Properties of entity ResultDetectReportDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only Property whose fourth argument is true, which marks it as the
         * primary key. It is a boxed Long, so an unsaved entity can hold null here and let SQLite
         * choose the id on insert.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Each Property's first argument is its ordinal and its last argument is the column name
         * that createTable creates. Here ordinal 1 is bound at statement parameter 2 and read from
         * cursor column offset + 1. QueryBuilder conditions such as FileId.eq(value) are built
         * against the column FILE_ID.
         */
        public final static Property FileId = new Property(1, String.class, "fileId", false, "FILE_ID");
        /**
         * An int.class Property like this one backs an INTEGER NOT NULL column. Because the Java
         * value is primitive it can never be absent, so bindValues binds it unconditionally and
         * readEntity reads it without an isNull check.
         */
        public final static Property Did = new Property(2, int.class, "did", false, "DID");
        public final static Property Color = new Property(3, String.class, "color", false, "COLOR");
        public final static Property EngineNo = new Property(4, String.class, "engineNo", false, "ENGINE_NO");
        public final static Property CarNo = new Property(5, String.class, "carNo", false, "CAR_NO");
        public final static Property Region = new Property(6, String.class, "region", false, "REGION");
        public final static Property RegionName = new Property(7, String.class, "regionName", false, "REGION_NAME");
        /**
         * Mileage is a String Property with a TEXT column, so sorting or comparing by it orders
         * values as text rather than by numeric size.
         */
        public final static Property Mileage = new Property(8, String.class, "mileage", false, "MILEAGE");
        public final static Property Env = new Property(9, String.class, "env", false, "ENV");
        /**
         * Column names are the property names split at capitals and upper-cased. usetype has no
         * inner capital, so its column is USETYPE, not USE_TYPE; queries should go through this
         * Property instead of a hand-typed name.
         */
        public final static Property Usetype = new Property(10, int.class, "usetype", false, "USETYPE");
        public final static Property FactoryMonth = new Property(11, String.class, "factoryMonth", false, "FACTORY_MONTH");
        public final static Property CarBak = new Property(12, String.class, "carBak", false, "CAR_BAK");
        public final static Property EngineModel = new Property(13, String.class, "engineModel", false, "ENGINE_MODEL");
        public final static Property SaleCarNo = new Property(14, int.class, "saleCarNo", false, "SALE_CAR_NO");
        public final static Property ImportantBak = new Property(15, String.class, "importantBak", false, "IMPORTANT_BAK");
        public final static Property TechniqueBak = new Property(16, String.class, "techniqueBak", false, "TECHNIQUE_BAK");
        /**
         * A digit followed by a capital is also split, which is how maintain4S becomes
         * MAINTAIN4_S. Raw SQL written against this table has to use that exact spelling.
         */
        public final static Property Maintain4S = new Property(17, int.class, "maintain4S", false, "MAINTAIN4_S");
        public final static Property BaseConf = new Property(18, String.class, "baseConf", false, "BASE_CONF");
        public final static Property IsAccident = new Property(19, int.class, "isAccident", false, "IS_ACCIDENT");
        /**
         * Vin at ordinal 20 and VinState, VinResult and VinQuery at ordinals 76 to 78 are separate
         * columns, and the schema enforces no link between them. VinState is an int and never
         * null; the other three are TEXT and may be null.
         */
        public final static Property Vin = new Property(20, String.class, "vin", false, "VIN");
        public final static Property BrandId = new Property(21, int.class, "brandId", false, "BRAND_ID");
        public final static Property BrandName = new Property(22, String.class, "brandName", false, "BRAND_NAME");
        public final static Property SeriesId = new Property(23, int.class, "seriesId", false, "SERIES_ID");
        public final static Property SeriesName = new Property(24, String.class, "seriesName", false, "SERIES_NAME");
        public final static Property ModelId = new Property(25, int.class, "modelId", false, "MODEL_ID");
        public final static Property ModelName = new Property(26, String.class, "modelName", false, "MODEL_NAME");
        public final static Property RegisteTime = new Property(27, String.class, "registeTime", false, "REGISTE_TIME");
        public final static Property CarCode = new Property(28, String.class, "carCode", false, "CAR_CODE");
        /**
         * Ordinals 29 through 37 are a run of nine consecutive int Properties. That is why both
         * bindValues methods bind parameters 30 to 38 back to back with no null checks in between.
         */
        public final static Property NeedScrap = new Property(29, int.class, "needScrap", false, "NEED_SCRAP");
        public final static Property IsMortgage = new Property(30, int.class, "isMortgage", false, "IS_MORTGAGE");
        public final static Property SealUp = new Property(31, int.class, "sealUp", false, "SEAL_UP");
        public final static Property IllegalSources = new Property(32, int.class, "illegalSources", false, "ILLEGAL_SOURCES");
        public final static Property RealEngineNo = new Property(33, int.class, "realEngineNo", false, "REAL_ENGINE_NO");
        public final static Property RealVin = new Property(34, int.class, "realVin", false, "REAL_VIN");
        public final static Property IsSmuggle = new Property(35, int.class, "isSmuggle", false, "IS_SMUGGLE");
        public final static Property IsDealin = new Property(36, int.class, "isDealin", false, "IS_DEALIN");
        public final static Property CanSold = new Property(37, int.class, "canSold", false, "CAN_SOLD");
        public final static Property IllegalBak = new Property(38, String.class, "illegalBak", false, "ILLEGAL_BAK");
        public final static Property RegisterCer = new Property(39, int.class, "registerCer", false, "REGISTER_CER");
        public final static Property DrivingLicense = new Property(40, int.class, "drivingLicense", false, "DRIVING_LICENSE");
        public final static Property DrivingOwner = new Property(41, String.class, "drivingOwner", false, "DRIVING_OWNER");
        public final static Property PurchaseTax = new Property(42, int.class, "purchaseTax", false, "PURCHASE_TAX");
        public final static Property TrafficViolation = new Property(43, int.class, "trafficViolation", false, "TRAFFIC_VIOLATION");
        /**
         * The three OverTime Properties are String, not int, so unlike the int fields around them
         * they can be null and are stored as nullable TEXT.
         */
        public final static Property InspectionOverTime = new Property(44, String.class, "inspectionOverTime", false, "INSPECTION_OVER_TIME");
        public final static Property CompulsoryOverTime = new Property(45, String.class, "compulsoryOverTime", false, "COMPULSORY_OVER_TIME");
        public final static Property CommercialOverTime = new Property(46, String.class, "commercialOverTime", false, "COMMERCIAL_OVER_TIME");
        /**
         * Though named like flags, HasLoan, HasTraded and the other is/has Properties are plain
         * int columns. Any int value round-trips through this DAO, not just 0 and 1, and nothing
         * here restricts the range.
         */
        public final static Property HasLoan = new Property(47, int.class, "hasLoan", false, "HAS_LOAN");
        public final static Property HasTraded = new Property(48, int.class, "hasTraded", false, "HAS_TRADED");
        public final static Property LastTradeTime = new Property(49, String.class, "lastTradeTime", false, "LAST_TRADE_TIME");
        public final static Property SaleInsurance = new Property(50, int.class, "saleInsurance", false, "SALE_INSURANCE");
        public final static Property HasEnvMark = new Property(51, int.class, "hasEnvMark", false, "HAS_ENV_MARK");
        public final static Property HasYearMark = new Property(52, int.class, "hasYearMark", false, "HAS_YEAR_MARK");
        /**
         * CompulsoryPolicy is an int and never null, while CompulsoryOverTime at ordinal 45 is
         * nullable TEXT. A row can therefore hold one without the other.
         */
        public final static Property CompulsoryPolicy = new Property(53, int.class, "compulsoryPolicy", false, "COMPULSORY_POLICY");
        public final static Property CommercialPolicy = new Property(54, int.class, "commercialPolicy", false, "COMMERCIAL_POLICY");
        public final static Property AccidentRecords = new Property(55, String.class, "accidentRecords", false, "ACCIDENT_RECORDS");
        public final static Property InscerBak = new Property(56, String.class, "inscerBak", false, "INSCER_BAK");
        /**
         * Price values are typed String and stored as TEXT. A QueryBuilder comparison such as
         * BuyPrice.gt("9") therefore compares text, not numbers, and treats "9" as greater than
         * "10".
         */
        public final static Property BuyPrice = new Property(57, String.class, "buyPrice", false, "BUY_PRICE");
        public final static Property ExpectPrice = new Property(58, String.class, "expectPrice", false, "EXPECT_PRICE");
        public final static Property EvaluateMinPrice = new Property(59, String.class, "evaluateMinPrice", false, "EVALUATE_MIN_PRICE");
        public final static Property EvaluateMaxPrice = new Property(60, String.class, "evaluateMaxPrice", false, "EVALUATE_MAX_PRICE");
        public final static Property DetecteResult = new Property(61, String.class, "detecteResult", false, "DETECTE_RESULT");
        public final static Property BakResult = new Property(62, String.class, "bakResult", false, "BAK_RESULT");
        public final static Property VoiceBak = new Property(63, String.class, "voiceBak", false, "VOICE_BAK");
        public final static Property VoiceFileId = new Property(64, String.class, "voiceFileId", false, "VOICE_FILE_ID");
        public final static Property VoiceFileTime = new Property(65, String.class, "voiceFileTime", false, "VOICE_FILE_TIME");
        /**
         * StartTime and EndTime are plain TEXT. Nothing in this DAO parses them or checks that one
         * precedes the other, so any ordering by them is a text ordering.
         */
        public final static Property StartTime = new Property(66, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(67, String.class, "endTime", false, "END_TIME");
        public final static Property Intellisense = new Property(68, String.class, "intellisense", false, "INTELLISENSE");
        public final static Property Scorerating = new Property(69, String.class, "scorerating", false, "SCORERATING");
        public final static Property Pf = new Property(70, String.class, "pf", false, "PF");
        public final static Property Pf1 = new Property(71, String.class, "pf1", false, "PF1");
        public final static Property Pf2 = new Property(72, String.class, "pf2", false, "PF2");
        public final static Property Pf3 = new Property(73, String.class, "pf3", false, "PF3");
        public final static Property Pf4 = new Property(74, String.class, "pf4", false, "PF4");
        public final static Property Pf5 = new Property(75, String.class, "pf5", false, "PF5");
        /**
         * VinState, ordinal 76, is bound at parameter 77. It is the only unconditional bindLong
         * between parameters 56 and 84.
         */
        public final static Property VinState = new Property(76, int.class, "vinState", false, "VIN_STATE");
        public final static Property VinResult = new Property(77, String.class, "vinResult", false, "VIN_RESULT");
        public final static Property VinQuery = new Property(78, String.class, "vinQuery", false, "VIN_QUERY");
        public final static Property ScrapTime = new Property(79, String.class, "scrapTime", false, "SCRAP_TIME");
        public final static Property TemplateId = new Property(80, String.class, "templateId", false, "TEMPLATE_ID");
        public final static Property BuyerId = new Property(81, String.class, "buyerId", false, "BUYER_ID");
        public final static Property BuyerName = new Property(82, String.class, "buyerName", false, "BUYER_NAME");
        public final static Property AppPlatform = new Property(83, String.class, "appPlatform", false, "APP_PLATFORM");
        /**
         * At ordinal 84 and parameter 85, AppointCityId is an int and never null, while the next
         * Property, AppointCityName, is nullable TEXT. A stored row may have a city id with a NULL
         * name, because the schema does not tie the two together.
         */
        public final static Property AppointCityId = new Property(84, int.class, "appointCityId", false, "APPOINT_CITY_ID");
        /**
         * This is the highest ordinal, 85. With 86 Properties, the last statement parameter used
         * is 86 and the last cursor column read is offset + 85. A new Property would take ordinal
         * 86 and need matching additions in createTable, in both bindValues methods and in both
         * readEntity methods.
         */
        public final static Property AppointCityName = new Property(85, String.class, "appointCityName", false, "APPOINT_CITY_NAME");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession. The base class takes everything
     * it needs for this table from the config.
     */
    public ResultDetectReportDataBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant used when the DAO belongs to a DaoSession. It passes the session to AbstractDao
     * along with the config.
     */
    public ResultDetectReportDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Builds the optional clause. With ifNotExists true the CREATE does nothing when the table
        // already exists; with false, SQLite raises an error for an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order, matching Properties. Every int Property gets
        // INTEGER NOT NULL and every String Property gets nullable TEXT. _id is INTEGER PRIMARY
        // KEY, which in SQLite aliases the rowid, so inserting NULL there makes SQLite assign the
        // id.
        db.execSQL("CREATE TABLE " + constraint + "\"r_result_detect_report\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"FILE_ID\" TEXT," + // 1: fileId
                "\"DID\" INTEGER NOT NULL ," + // 2: did
                "\"COLOR\" TEXT," + // 3: color
                "\"ENGINE_NO\" TEXT," + // 4: engineNo
                "\"CAR_NO\" TEXT," + // 5: carNo
                "\"REGION\" TEXT," + // 6: region
                "\"REGION_NAME\" TEXT," + // 7: regionName
                "\"MILEAGE\" TEXT," + // 8: mileage
                "\"ENV\" TEXT," + // 9: env
                "\"USETYPE\" INTEGER NOT NULL ," + // 10: usetype
                "\"FACTORY_MONTH\" TEXT," + // 11: factoryMonth
                "\"CAR_BAK\" TEXT," + // 12: carBak
                "\"ENGINE_MODEL\" TEXT," + // 13: engineModel
                "\"SALE_CAR_NO\" INTEGER NOT NULL ," + // 14: saleCarNo
                "\"IMPORTANT_BAK\" TEXT," + // 15: importantBak
                "\"TECHNIQUE_BAK\" TEXT," + // 16: techniqueBak
                "\"MAINTAIN4_S\" INTEGER NOT NULL ," + // 17: maintain4S
                "\"BASE_CONF\" TEXT," + // 18: baseConf
                "\"IS_ACCIDENT\" INTEGER NOT NULL ," + // 19: isAccident
                "\"VIN\" TEXT," + // 20: vin
                "\"BRAND_ID\" INTEGER NOT NULL ," + // 21: brandId
                "\"BRAND_NAME\" TEXT," + // 22: brandName
                "\"SERIES_ID\" INTEGER NOT NULL ," + // 23: seriesId
                "\"SERIES_NAME\" TEXT," + // 24: seriesName
                "\"MODEL_ID\" INTEGER NOT NULL ," + // 25: modelId
                "\"MODEL_NAME\" TEXT," + // 26: modelName
                "\"REGISTE_TIME\" TEXT," + // 27: registeTime
                "\"CAR_CODE\" TEXT," + // 28: carCode
                "\"NEED_SCRAP\" INTEGER NOT NULL ," + // 29: needScrap
                "\"IS_MORTGAGE\" INTEGER NOT NULL ," + // 30: isMortgage
                "\"SEAL_UP\" INTEGER NOT NULL ," + // 31: sealUp
                "\"ILLEGAL_SOURCES\" INTEGER NOT NULL ," + // 32: illegalSources
                "\"REAL_ENGINE_NO\" INTEGER NOT NULL ," + // 33: realEngineNo
                "\"REAL_VIN\" INTEGER NOT NULL ," + // 34: realVin
                "\"IS_SMUGGLE\" INTEGER NOT NULL ," + // 35: isSmuggle
                "\"IS_DEALIN\" INTEGER NOT NULL ," + // 36: isDealin
                "\"CAN_SOLD\" INTEGER NOT NULL ," + // 37: canSold
                "\"ILLEGAL_BAK\" TEXT," + // 38: illegalBak
                "\"REGISTER_CER\" INTEGER NOT NULL ," + // 39: registerCer
                "\"DRIVING_LICENSE\" INTEGER NOT NULL ," + // 40: drivingLicense
                "\"DRIVING_OWNER\" TEXT," + // 41: drivingOwner
                "\"PURCHASE_TAX\" INTEGER NOT NULL ," + // 42: purchaseTax
                "\"TRAFFIC_VIOLATION\" INTEGER NOT NULL ," + // 43: trafficViolation
                "\"INSPECTION_OVER_TIME\" TEXT," + // 44: inspectionOverTime
                "\"COMPULSORY_OVER_TIME\" TEXT," + // 45: compulsoryOverTime
                "\"COMMERCIAL_OVER_TIME\" TEXT," + // 46: commercialOverTime
                "\"HAS_LOAN\" INTEGER NOT NULL ," + // 47: hasLoan
                "\"HAS_TRADED\" INTEGER NOT NULL ," + // 48: hasTraded
                "\"LAST_TRADE_TIME\" TEXT," + // 49: lastTradeTime
                "\"SALE_INSURANCE\" INTEGER NOT NULL ," + // 50: saleInsurance
                "\"HAS_ENV_MARK\" INTEGER NOT NULL ," + // 51: hasEnvMark
                "\"HAS_YEAR_MARK\" INTEGER NOT NULL ," + // 52: hasYearMark
                "\"COMPULSORY_POLICY\" INTEGER NOT NULL ," + // 53: compulsoryPolicy
                "\"COMMERCIAL_POLICY\" INTEGER NOT NULL ," + // 54: commercialPolicy
                "\"ACCIDENT_RECORDS\" TEXT," + // 55: accidentRecords
                "\"INSCER_BAK\" TEXT," + // 56: inscerBak
                "\"BUY_PRICE\" TEXT," + // 57: buyPrice
                "\"EXPECT_PRICE\" TEXT," + // 58: expectPrice
                "\"EVALUATE_MIN_PRICE\" TEXT," + // 59: evaluateMinPrice
                "\"EVALUATE_MAX_PRICE\" TEXT," + // 60: evaluateMaxPrice
                "\"DETECTE_RESULT\" TEXT," + // 61: detecteResult
                "\"BAK_RESULT\" TEXT," + // 62: bakResult
                "\"VOICE_BAK\" TEXT," + // 63: voiceBak
                "\"VOICE_FILE_ID\" TEXT," + // 64: voiceFileId
                "\"VOICE_FILE_TIME\" TEXT," + // 65: voiceFileTime
                "\"START_TIME\" TEXT," + // 66: startTime
                "\"END_TIME\" TEXT," + // 67: endTime
                "\"INTELLISENSE\" TEXT," + // 68: intellisense
                "\"SCORERATING\" TEXT," + // 69: scorerating
                "\"PF\" TEXT," + // 70: pf
                "\"PF1\" TEXT," + // 71: pf1
                "\"PF2\" TEXT," + // 72: pf2
                "\"PF3\" TEXT," + // 73: pf3
                "\"PF4\" TEXT," + // 74: pf4
                "\"PF5\" TEXT," + // 75: pf5
                "\"VIN_STATE\" INTEGER NOT NULL ," + // 76: vinState
                "\"VIN_RESULT\" TEXT," + // 77: vinResult
                "\"VIN_QUERY\" TEXT," + // 78: vinQuery
                "\"SCRAP_TIME\" TEXT," + // 79: scrapTime
                "\"TEMPLATE_ID\" TEXT," + // 80: templateId
                "\"BUYER_ID\" TEXT," + // 81: buyerId
                "\"BUYER_NAME\" TEXT," + // 82: buyerName
                "\"APP_PLATFORM\" TEXT," + // 83: appPlatform
                "\"APPOINT_CITY_ID\" INTEGER NOT NULL ," + // 84: appointCityId
                "\"APPOINT_CITY_NAME\" TEXT);"); // 85: appointCityName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails with an SQLite error; with
        // true it does nothing. Either way, a successful drop discards every stored row of this
        // table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"r_result_detect_report\"";
        db.execSQL(sql);
    }

    /**
     * Writes one entity into a prepared DatabaseStatement. Parameter numbers are 1-based, so the
     * Property with ordinal n goes to parameter n + 1. The overload taking SQLiteStatement repeats
     * exactly the same bindings and must be changed together with this one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ResultDetectReportDataBean entity) {
        // Bindings persist across executions of a prepared statement, and AbstractDao reuses its
        // statements for many entities. Clearing resets every parameter to NULL, so a String field
        // skipped below because it is null is stored as NULL and not as the previous entity's
        // value.
        stmt.clearBindings();
 
        // When _id is null it is left unbound, so the cleared NULL reaches the INTEGER PRIMARY KEY
        // column and SQLite picks the row id. A non-null _id is written as given, and inserting an
        // id already present runs into the primary key.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        // Every String field follows this pattern: bind only when non-null, and otherwise rely on
        // clearBindings. An empty string is not null, so it is stored as empty TEXT and reads back
        // as "" rather than null.
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }
        // did is primitive, so it is always bound, at parameter 3 (ordinal 2 + 1). bindLong widens
        // the int to long, so no value can overflow on the way in.
        stmt.bindLong(3, entity.getDid());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(4, color);
        }
 
        String engineNo = entity.getEngineNo();
        if (engineNo != null) {
            stmt.bindString(5, engineNo);
        }
 
        String carNo = entity.getCarNo();
        if (carNo != null) {
            stmt.bindString(6, carNo);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(7, region);
        }
 
        String regionName = entity.getRegionName();
        if (regionName != null) {
            stmt.bindString(8, regionName);
        }
 
        String mileage = entity.getMileage();
        if (mileage != null) {
            stmt.bindString(9, mileage);
        }
 
        String env = entity.getEnv();
        if (env != null) {
            stmt.bindString(10, env);
        }
        // usetype goes to parameter 11 for ordinal 10. A getter returning 0 stores 0, which on
        // read cannot be told apart from a value deliberately set to 0.
        stmt.bindLong(11, entity.getUsetype());
 
        String factoryMonth = entity.getFactoryMonth();
        if (factoryMonth != null) {
            stmt.bindString(12, factoryMonth);
        }
 
        String carBak = entity.getCarBak();
        if (carBak != null) {
            stmt.bindString(13, carBak);
        }
 
        String engineModel = entity.getEngineModel();
        if (engineModel != null) {
            stmt.bindString(14, engineModel);
        }
        // Skipping the nullable engineModel at parameter 14 does not shift this index to 14,
        // because each call names its parameter number explicitly. saleCarNo therefore always
        // lands at 15.
        stmt.bindLong(15, entity.getSaleCarNo());
 
        String importantBak = entity.getImportantBak();
        if (importantBak != null) {
            stmt.bindString(16, importantBak);
        }
 
        String techniqueBak = entity.getTechniqueBak();
        if (techniqueBak != null) {
            stmt.bindString(17, techniqueBak);
        }
        // Parameter 18 for ordinal 17, the column MAINTAIN4_S.
        stmt.bindLong(18, entity.getMaintain4S());
 
        String baseConf = entity.getBaseConf();
        if (baseConf != null) {
            stmt.bindString(19, baseConf);
        }
        stmt.bindLong(20, entity.getIsAccident());
 
        // vin goes to parameter 21. A null vin is stored as NULL, and an equality condition such
        // as Vin.eq(value) never matches a NULL column.
        String vin = entity.getVin();
        if (vin != null) {
            stmt.bindString(21, vin);
        }
        // brandId, seriesId and modelId (parameters 22, 24 and 26) alternate with their nullable
        // name strings. A stored row can hold an id together with a NULL name.
        stmt.bindLong(22, entity.getBrandId());
 
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(23, brandName);
        }
        stmt.bindLong(24, entity.getSeriesId());
 
        String seriesName = entity.getSeriesName();
        if (seriesName != null) {
            stmt.bindString(25, seriesName);
        }
        stmt.bindLong(26, entity.getModelId());
 
        String modelName = entity.getModelName();
        if (modelName != null) {
            stmt.bindString(27, modelName);
        }
 
        String registeTime = entity.getRegisteTime();
        if (registeTime != null) {
            stmt.bindString(28, registeTime);
        }
 
        String carCode = entity.getCarCode();
        if (carCode != null) {
            stmt.bindString(29, carCode);
        }
        // These nine int fields, ordinals 29 to 37, go to parameters 30 to 38. The order of the
        // calls does not matter because each names its parameter, but changing any parameter
        // number would misplace a value.
        stmt.bindLong(30, entity.getNeedScrap());
        stmt.bindLong(31, entity.getIsMortgage());
        stmt.bindLong(32, entity.getSealUp());
        stmt.bindLong(33, entity.getIllegalSources());
        stmt.bindLong(34, entity.getRealEngineNo());
        stmt.bindLong(35, entity.getRealVin());
        stmt.bindLong(36, entity.getIsSmuggle());
        stmt.bindLong(37, entity.getIsDealin());
        stmt.bindLong(38, entity.getCanSold());
 
        String illegalBak = entity.getIllegalBak();
        if (illegalBak != null) {
            stmt.bindString(39, illegalBak);
        }
        stmt.bindLong(40, entity.getRegisterCer());
        stmt.bindLong(41, entity.getDrivingLicense());
 
        String drivingOwner = entity.getDrivingOwner();
        if (drivingOwner != null) {
            stmt.bindString(42, drivingOwner);
        }
        stmt.bindLong(43, entity.getPurchaseTax());
        stmt.bindLong(44, entity.getTrafficViolation());
 
        String inspectionOverTime = entity.getInspectionOverTime();
        if (inspectionOverTime != null) {
            stmt.bindString(45, inspectionOverTime);
        }
 
        String compulsoryOverTime = entity.getCompulsoryOverTime();
        if (compulsoryOverTime != null) {
            stmt.bindString(46, compulsoryOverTime);
        }
 
        String commercialOverTime = entity.getCommercialOverTime();
        if (commercialOverTime != null) {
            stmt.bindString(47, commercialOverTime);
        }
        stmt.bindLong(48, entity.getHasLoan());
        stmt.bindLong(49, entity.getHasTraded());
 
        String lastTradeTime = entity.getLastTradeTime();
        if (lastTradeTime != null) {
            stmt.bindString(50, lastTradeTime);
        }
        // Five consecutive int fields, ordinals 50 through 54, go to parameters 51 through 55.
        stmt.bindLong(51, entity.getSaleInsurance());
        stmt.bindLong(52, entity.getHasEnvMark());
        stmt.bindLong(53, entity.getHasYearMark());
        stmt.bindLong(54, entity.getCompulsoryPolicy());
        stmt.bindLong(55, entity.getCommercialPolicy());
 
        String accidentRecords = entity.getAccidentRecords();
        if (accidentRecords != null) {
            stmt.bindString(56, accidentRecords);
        }
 
        String inscerBak = entity.getInscerBak();
        if (inscerBak != null) {
            stmt.bindString(57, inscerBak);
        }
 
        // buyPrice is bound as text exactly as the entity holds it. No parsing or validation
        // happens here, so whatever string the getter returns is what the column stores.
        String buyPrice = entity.getBuyPrice();
        if (buyPrice != null) {
            stmt.bindString(58, buyPrice);
        }
 
        String expectPrice = entity.getExpectPrice();
        if (expectPrice != null) {
            stmt.bindString(59, expectPrice);
        }
 
        String evaluateMinPrice = entity.getEvaluateMinPrice();
        if (evaluateMinPrice != null) {
            stmt.bindString(60, evaluateMinPrice);
        }
 
        String evaluateMaxPrice = entity.getEvaluateMaxPrice();
        if (evaluateMaxPrice != null) {
            stmt.bindString(61, evaluateMaxPrice);
        }
 
        // This getter and its column keep the spelling DETECTE_RESULT used in Properties and
        // createTable. A rename must keep the getter, Property and column in agreement.
        String detecteResult = entity.getDetecteResult();
        if (detecteResult != null) {
            stmt.bindString(62, detecteResult);
        }
 
        String bakResult = entity.getBakResult();
        if (bakResult != null) {
            stmt.bindString(63, bakResult);
        }
 
        String voiceBak = entity.getVoiceBak();
        if (voiceBak != null) {
            stmt.bindString(64, voiceBak);
        }
 
        String voiceFileId = entity.getVoiceFileId();
        if (voiceFileId != null) {
            stmt.bindString(65, voiceFileId);
        }
 
        String voiceFileTime = entity.getVoiceFileTime();
        if (voiceFileTime != null) {
            stmt.bindString(66, voiceFileTime);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(67, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(68, endTime);
        }
 
        String intellisense = entity.getIntellisense();
        if (intellisense != null) {
            stmt.bindString(69, intellisense);
        }
 
        String scorerating = entity.getScorerating();
        if (scorerating != null) {
            stmt.bindString(70, scorerating);
        }
 
        String pf = entity.getPf();
        if (pf != null) {
            stmt.bindString(71, pf);
        }
 
        String pf1 = entity.getPf1();
        if (pf1 != null) {
            stmt.bindString(72, pf1);
        }
 
        String pf2 = entity.getPf2();
        if (pf2 != null) {
            stmt.bindString(73, pf2);
        }
 
        String pf3 = entity.getPf3();
        if (pf3 != null) {
            stmt.bindString(74, pf3);
        }
 
        String pf4 = entity.getPf4();
        if (pf4 != null) {
            stmt.bindString(75, pf4);
        }
 
        String pf5 = entity.getPf5();
        if (pf5 != null) {
            stmt.bindString(76, pf5);
        }
        // vinState, ordinal 76, is the only unconditional bind between parameters 56 and 84.
        stmt.bindLong(77, entity.getVinState());
 
        String vinResult = entity.getVinResult();
        if (vinResult != null) {
            stmt.bindString(78, vinResult);
        }
 
        String vinQuery = entity.getVinQuery();
        if (vinQuery != null) {
            stmt.bindString(79, vinQuery);
        }
 
        String scrapTime = entity.getScrapTime();
        if (scrapTime != null) {
            stmt.bindString(80, scrapTime);
        }
 
        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(81, templateId);
        }
 
        String buyerId = entity.getBuyerId();
        if (buyerId != null) {
            stmt.bindString(82, buyerId);
        }
 
        String buyerName = entity.getBuyerName();
        if (buyerName != null) {
            stmt.bindString(83, buyerName);
        }
 
        String appPlatform = entity.getAppPlatform();
        if (appPlatform != null) {
            stmt.bindString(84, appPlatform);
        }
        // Parameter 85 for ordinal 84. The int is bound even when it is 0.
        stmt.bindLong(85, entity.getAppointCityId());
 
        // Last binding, ordinal 85 at parameter 86, the highest parameter number the statement
        // receives. A statement prepared with fewer columns would fail at this bind.
        String appointCityName = entity.getAppointCityName();
        if (appointCityName != null) {
            stmt.bindString(86, appointCityName);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's own SQLiteStatement. The two
     * must use identical parameter numbers, or rows written through one path would read back
     * scrambled through readEntity.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ResultDetectReportDataBean entity) {
        // The reset is needed here for the same reason: without it, a null String field would keep
        // the value bound for the previous entity.
        stmt.clearBindings();
 
        // As in the other overload, a null _id stays NULL, so SQLite assigns the rowid on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }
        // Parameter 3 for ordinal 2. Compare with the DatabaseStatement version whenever either
        // one is edited.
        stmt.bindLong(3, entity.getDid());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(4, color);
        }
 
        String engineNo = entity.getEngineNo();
        if (engineNo != null) {
            stmt.bindString(5, engineNo);
        }
 
        String carNo = entity.getCarNo();
        if (carNo != null) {
            stmt.bindString(6, carNo);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(7, region);
        }
 
        String regionName = entity.getRegionName();
        if (regionName != null) {
            stmt.bindString(8, regionName);
        }
 
        String mileage = entity.getMileage();
        if (mileage != null) {
            stmt.bindString(9, mileage);
        }
 
        String env = entity.getEnv();
        if (env != null) {
            stmt.bindString(10, env);
        }
        stmt.bindLong(11, entity.getUsetype());
 
        String factoryMonth = entity.getFactoryMonth();
        if (factoryMonth != null) {
            stmt.bindString(12, factoryMonth);
        }
 
        String carBak = entity.getCarBak();
        if (carBak != null) {
            stmt.bindString(13, carBak);
        }
 
        String engineModel = entity.getEngineModel();
        if (engineModel != null) {
            stmt.bindString(14, engineModel);
        }
        stmt.bindLong(15, entity.getSaleCarNo());
 
        String importantBak = entity.getImportantBak();
        if (importantBak != null) {
            stmt.bindString(16, importantBak);
        }
 
        String techniqueBak = entity.getTechniqueBak();
        if (techniqueBak != null) {
            stmt.bindString(17, techniqueBak);
        }
        stmt.bindLong(18, entity.getMaintain4S());
 
        String baseConf = entity.getBaseConf();
        if (baseConf != null) {
            stmt.bindString(19, baseConf);
        }
        stmt.bindLong(20, entity.getIsAccident());
 
        String vin = entity.getVin();
        if (vin != null) {
            stmt.bindString(21, vin);
        }
        stmt.bindLong(22, entity.getBrandId());
 
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(23, brandName);
        }
        stmt.bindLong(24, entity.getSeriesId());
 
        String seriesName = entity.getSeriesName();
        if (seriesName != null) {
            stmt.bindString(25, seriesName);
        }
        stmt.bindLong(26, entity.getModelId());
 
        String modelName = entity.getModelName();
        if (modelName != null) {
            stmt.bindString(27, modelName);
        }
 
        String registeTime = entity.getRegisteTime();
        if (registeTime != null) {
            stmt.bindString(28, registeTime);
        }
 
        String carCode = entity.getCarCode();
        if (carCode != null) {
            stmt.bindString(29, carCode);
        }
        // Parameters 30 to 38, the same nine int fields as in the first overload.
        stmt.bindLong(30, entity.getNeedScrap());
        stmt.bindLong(31, entity.getIsMortgage());
        stmt.bindLong(32, entity.getSealUp());
        stmt.bindLong(33, entity.getIllegalSources());
        stmt.bindLong(34, entity.getRealEngineNo());
        stmt.bindLong(35, entity.getRealVin());
        stmt.bindLong(36, entity.getIsSmuggle());
        stmt.bindLong(37, entity.getIsDealin());
        stmt.bindLong(38, entity.getCanSold());
 
        String illegalBak = entity.getIllegalBak();
        if (illegalBak != null) {
            stmt.bindString(39, illegalBak);
        }
        stmt.bindLong(40, entity.getRegisterCer());
        stmt.bindLong(41, entity.getDrivingLicense());
 
        String drivingOwner = entity.getDrivingOwner();
        if (drivingOwner != null) {
            stmt.bindString(42, drivingOwner);
        }
        stmt.bindLong(43, entity.getPurchaseTax());
        stmt.bindLong(44, entity.getTrafficViolation());
 
        String inspectionOverTime = entity.getInspectionOverTime();
        if (inspectionOverTime != null) {
            stmt.bindString(45, inspectionOverTime);
        }
 
        String compulsoryOverTime = entity.getCompulsoryOverTime();
        if (compulsoryOverTime != null) {
            stmt.bindString(46, compulsoryOverTime);
        }
 
        String commercialOverTime = entity.getCommercialOverTime();
        if (commercialOverTime != null) {
            stmt.bindString(47, commercialOverTime);
        }
        stmt.bindLong(48, entity.getHasLoan());
        stmt.bindLong(49, entity.getHasTraded());
 
        String lastTradeTime = entity.getLastTradeTime();
        if (lastTradeTime != null) {
            stmt.bindString(50, lastTradeTime);
        }
        stmt.bindLong(51, entity.getSaleInsurance());
        stmt.bindLong(52, entity.getHasEnvMark());
        stmt.bindLong(53, entity.getHasYearMark());
        stmt.bindLong(54, entity.getCompulsoryPolicy());
        stmt.bindLong(55, entity.getCommercialPolicy());
 
        String accidentRecords = entity.getAccidentRecords();
        if (accidentRecords != null) {
            stmt.bindString(56, accidentRecords);
        }
 
        String inscerBak = entity.getInscerBak();
        if (inscerBak != null) {
            stmt.bindString(57, inscerBak);
        }
 
        String buyPrice = entity.getBuyPrice();
        if (buyPrice != null) {
            stmt.bindString(58, buyPrice);
        }
 
        String expectPrice = entity.getExpectPrice();
        if (expectPrice != null) {
            stmt.bindString(59, expectPrice);
        }
 
        String evaluateMinPrice = entity.getEvaluateMinPrice();
        if (evaluateMinPrice != null) {
            stmt.bindString(60, evaluateMinPrice);
        }
 
        String evaluateMaxPrice = entity.getEvaluateMaxPrice();
        if (evaluateMaxPrice != null) {
            stmt.bindString(61, evaluateMaxPrice);
        }
 
        String detecteResult = entity.getDetecteResult();
        if (detecteResult != null) {
            stmt.bindString(62, detecteResult);
        }
 
        String bakResult = entity.getBakResult();
        if (bakResult != null) {
            stmt.bindString(63, bakResult);
        }
 
        String voiceBak = entity.getVoiceBak();
        if (voiceBak != null) {
            stmt.bindString(64, voiceBak);
        }
 
        String voiceFileId = entity.getVoiceFileId();
        if (voiceFileId != null) {
            stmt.bindString(65, voiceFileId);
        }
 
        String voiceFileTime = entity.getVoiceFileTime();
        if (voiceFileTime != null) {
            stmt.bindString(66, voiceFileTime);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(67, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(68, endTime);
        }
 
        String intellisense = entity.getIntellisense();
        if (intellisense != null) {
            stmt.bindString(69, intellisense);
        }
 
        String scorerating = entity.getScorerating();
        if (scorerating != null) {
            stmt.bindString(70, scorerating);
        }
 
        String pf = entity.getPf();
        if (pf != null) {
            stmt.bindString(71, pf);
        }
 
        String pf1 = entity.getPf1();
        if (pf1 != null) {
            stmt.bindString(72, pf1);
        }
 
        String pf2 = entity.getPf2();
        if (pf2 != null) {
            stmt.bindString(73, pf2);
        }
 
        String pf3 = entity.getPf3();
        if (pf3 != null) {
            stmt.bindString(74, pf3);
        }
 
        String pf4 = entity.getPf4();
        if (pf4 != null) {
            stmt.bindString(75, pf4);
        }
 
        String pf5 = entity.getPf5();
        if (pf5 != null) {
            stmt.bindString(76, pf5);
        }
        // Parameter 77 for ordinal 76, matching the first overload.
        stmt.bindLong(77, entity.getVinState());
 
        String vinResult = entity.getVinResult();
        if (vinResult != null) {
            stmt.bindString(78, vinResult);
        }
 
        String vinQuery = entity.getVinQuery();
        if (vinQuery != null) {
            stmt.bindString(79, vinQuery);
        }
 
        String scrapTime = entity.getScrapTime();
        if (scrapTime != null) {
            stmt.bindString(80, scrapTime);
        }
 
        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(81, templateId);
        }
 
        String buyerId = entity.getBuyerId();
        if (buyerId != null) {
            stmt.bindString(82, buyerId);
        }
 
        String buyerName = entity.getBuyerName();
        if (buyerName != null) {
            stmt.bindString(83, buyerName);
        }
 
        String appPlatform = entity.getAppPlatform();
        if (appPlatform != null) {
            stmt.bindString(84, appPlatform);
        }
        // Parameter 85 for ordinal 84, the same as in the first overload.
        stmt.bindLong(85, entity.getAppointCityId());
 
        // Ordinal 85 to parameter 86, the last column. It is skipped when null, like every other
        // String.
        String appointCityName = entity.getAppointCityName();
        if (appointCityName != null) {
            stmt.bindString(86, appointCityName);
        }
    }

    /**
     * Reads only the primary key, from the first of this entity's columns at cursor position
     * offset. isNull is checked first so that a NULL key comes back as null instead of whatever
     * getLong yields for NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 the key comes from column 0. With offset 10, because other columns precede
        // this entity's, it comes from column 10.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ResultDetectReportDataBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row, where offset is the index of this entity's
        // first column. With offset 0, appointCityName comes from column 85; with offset 10, from
        // column 95. The arguments are positional, so swapping two String arguments would compile
        // and silently exchange fields. Nullable columns go through isNull; int columns are read
        // directly because the schema declares them NOT NULL.
        ResultDetectReportDataBean entity = new ResultDetectReportDataBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileId
            cursor.getInt(offset + 2), // did
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // color
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // engineNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // carNo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // region
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // regionName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mileage
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // env
            cursor.getInt(offset + 10), // usetype
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // factoryMonth
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // carBak
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // engineModel
            cursor.getInt(offset + 14), // saleCarNo
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // importantBak
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // techniqueBak
            cursor.getInt(offset + 17), // maintain4S
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // baseConf
            cursor.getInt(offset + 19), // isAccident
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // vin
            cursor.getInt(offset + 21), // brandId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // brandName
            cursor.getInt(offset + 23), // seriesId
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // seriesName
            cursor.getInt(offset + 25), // modelId
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // modelName
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // registeTime
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // carCode
            cursor.getInt(offset + 29), // needScrap
            cursor.getInt(offset + 30), // isMortgage
            cursor.getInt(offset + 31), // sealUp
            cursor.getInt(offset + 32), // illegalSources
            cursor.getInt(offset + 33), // realEngineNo
            cursor.getInt(offset + 34), // realVin
            cursor.getInt(offset + 35), // isSmuggle
            cursor.getInt(offset + 36), // isDealin
            cursor.getInt(offset + 37), // canSold
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // illegalBak
            cursor.getInt(offset + 39), // registerCer
            cursor.getInt(offset + 40), // drivingLicense
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // drivingOwner
            cursor.getInt(offset + 42), // purchaseTax
            cursor.getInt(offset + 43), // trafficViolation
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // inspectionOverTime
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // compulsoryOverTime
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // commercialOverTime
            cursor.getInt(offset + 47), // hasLoan
            cursor.getInt(offset + 48), // hasTraded
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // lastTradeTime
            cursor.getInt(offset + 50), // saleInsurance
            cursor.getInt(offset + 51), // hasEnvMark
            cursor.getInt(offset + 52), // hasYearMark
            cursor.getInt(offset + 53), // compulsoryPolicy
            cursor.getInt(offset + 54), // commercialPolicy
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // accidentRecords
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // inscerBak
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // buyPrice
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // expectPrice
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // evaluateMinPrice
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // evaluateMaxPrice
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // detecteResult
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // bakResult
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // voiceBak
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // voiceFileId
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // voiceFileTime
            cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66), // startTime
            cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // endTime
            cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68), // intellisense
            cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69), // scorerating
            cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70), // pf
            cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71), // pf1
            cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72), // pf2
            cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73), // pf3
            cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74), // pf4
            cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75), // pf5
            cursor.getInt(offset + 76), // vinState
            cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77), // vinResult
            cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78), // vinQuery
            cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79), // scrapTime
            cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80), // templateId
            cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81), // buyerId
            cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82), // buyerName
            cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83), // appPlatform
            cursor.getInt(offset + 84), // appointCityId
            cursor.isNull(offset + 85) ? null : cursor.getString(offset + 85) // appointCityName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ResultDetectReportDataBean entity, int offset) {
        // Overwrites an existing instance field by field from the row at the given offset. Every
        // field is assigned, so a NULL column sets the field back to null instead of leaving the
        // old value. For example, a NULL _id in the row makes set_id(null) clear the id the
        // instance held before.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // int columns use getInt without an isNull check. Every offset here must match the one
        // used for the same field in the constructor-based readEntity above.
        entity.setDid(cursor.getInt(offset + 2));
        entity.setColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEngineNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCarNo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRegion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRegionName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMileage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEnv(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // offset + 10 feeds setUsetype. It reads back the value written by bindLong at parameter
        // 11.
        entity.setUsetype(cursor.getInt(offset + 10));
        entity.setFactoryMonth(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCarBak(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEngineModel(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSaleCarNo(cursor.getInt(offset + 14));
        entity.setImportantBak(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTechniqueBak(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMaintain4S(cursor.getInt(offset + 17));
        entity.setBaseConf(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsAccident(cursor.getInt(offset + 19));
        entity.setVin(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBrandId(cursor.getInt(offset + 21));
        entity.setBrandName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSeriesId(cursor.getInt(offset + 23));
        entity.setSeriesName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setModelId(cursor.getInt(offset + 25));
        entity.setModelName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setRegisteTime(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setCarCode(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // Offsets 29 to 37 fill the nine consecutive int fields in ordinal order.
        entity.setNeedScrap(cursor.getInt(offset + 29));
        entity.setIsMortgage(cursor.getInt(offset + 30));
        entity.setSealUp(cursor.getInt(offset + 31));
        entity.setIllegalSources(cursor.getInt(offset + 32));
        entity.setRealEngineNo(cursor.getInt(offset + 33));
        entity.setRealVin(cursor.getInt(offset + 34));
        entity.setIsSmuggle(cursor.getInt(offset + 35));
        entity.setIsDealin(cursor.getInt(offset + 36));
        entity.setCanSold(cursor.getInt(offset + 37));
        entity.setIllegalBak(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setRegisterCer(cursor.getInt(offset + 39));
        entity.setDrivingLicense(cursor.getInt(offset + 40));
        entity.setDrivingOwner(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setPurchaseTax(cursor.getInt(offset + 42));
        entity.setTrafficViolation(cursor.getInt(offset + 43));
        entity.setInspectionOverTime(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setCompulsoryOverTime(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setCommercialOverTime(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setHasLoan(cursor.getInt(offset + 47));
        entity.setHasTraded(cursor.getInt(offset + 48));
        entity.setLastTradeTime(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setSaleInsurance(cursor.getInt(offset + 50));
        entity.setHasEnvMark(cursor.getInt(offset + 51));
        entity.setHasYearMark(cursor.getInt(offset + 52));
        entity.setCompulsoryPolicy(cursor.getInt(offset + 53));
        entity.setCommercialPolicy(cursor.getInt(offset + 54));
        entity.setAccidentRecords(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setInscerBak(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        // offset + 57 reads buyPrice back as the same string that was bound. No numeric conversion
        // happens on either the write or the read side.
        entity.setBuyPrice(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setExpectPrice(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setEvaluateMinPrice(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setEvaluateMaxPrice(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setDetecteResult(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setBakResult(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setVoiceBak(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setVoiceFileId(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setVoiceFileTime(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setStartTime(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setEndTime(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setIntellisense(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        entity.setScorerating(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
        entity.setPf(cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70));
        entity.setPf1(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        entity.setPf2(cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72));
        entity.setPf3(cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73));
        entity.setPf4(cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74));
        entity.setPf5(cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75));
        // offset + 76 for vinState, the same column that bindValues fills at parameter 77.
        entity.setVinState(cursor.getInt(offset + 76));
        entity.setVinResult(cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77));
        entity.setVinQuery(cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78));
        entity.setScrapTime(cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79));
        entity.setTemplateId(cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80));
        entity.setBuyerId(cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81));
        entity.setBuyerName(cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82));
        entity.setAppPlatform(cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83));
        // offset + 84 for appointCityId, an int column read directly.
        entity.setAppointCityId(cursor.getInt(offset + 84));
        // Last column, offset + 85. After this call, every field of the entity reflects the row.
        entity.setAppointCityName(cursor.isNull(offset + 85) ? null : cursor.getString(offset + 85));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ResultDetectReportDataBean entity, long rowId) {
        // The insert reports the new row's rowid. Because _id is INTEGER PRIMARY KEY, the rowid is
        // the _id value, so writing it back keeps the in-memory entity in step with its row. For
        // example, inserting with a null _id into a table whose largest id is 41 normally yields
        // 42, which becomes the entity's _id.
        entity.set_id(rowId);
        // The same value is returned to AbstractDao as the entity's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ResultDetectReportDataBean entity) {
        // A null entity is allowed and yields null. Otherwise the key is the entity's current _id,
        // which stays null until the entity is inserted or given one.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ResultDetectReportDataBean entity) {
        // True once _id is non-null, whether the caller set it or updateKeyAfterInsert wrote it.
        // The entity is dereferenced directly, so callers must pass a non-null one.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // The constant true holds for every instance; no per-entity state is consulted.
        return true;
    }
    

}
