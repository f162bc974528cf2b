/*
 * Holds one detection report's data as a flat, mutable bean. The data covers vehicle identity,
 * registration and status flags, time strings, prices, image and video lists, voice-note fields,
 * scoring strings, and buyer, platform and city fields. There is no logic beyond storing values.
 * Callers either start from the no-argument constructor, which keeps the field initialisers, or
 * pass all scalar values at once through the long constructor, which replaces them. The two media
 * lists are not constructor parameters and are filled only through their setters. No format or
 * range is checked anywhere, so prices, times and flags pass through exactly as given.
 */
package com.rennevel.aldalor.core.model;

import java.util.List;

/**
 * Each getter returns its field as stored and each setter replaces it, with no synchronisation and
 * no derived values, so callers that share one bean across threads must order writes themselves.
 */
public class ResultDetectReportDataBean {
    /**
     * _id is a boxed Long, so it is null until set, unlike the int fields which start at 0;
     * unboxing it before a value is assigned throws NullPointerException.
     */
    private Long _id;
    /**
     * Most String fields start as "" rather than null, so reading them on a bean from the
     * no-argument constructor gives an empty string; the long constructor copies its arguments
     * directly, so a null argument there is stored as null.
     */
    private String fileId = "";
    /**
     * did, usetype, isAccident, brandId, seriesId, modelId, needScrap, isMortgage, sealUp,
     * illegalSources, isSmuggle, isDealin and appointCityId have no initialiser and start at
     * Java's default 0.
     */
    private int did ;
    private String color = "";
    private String engineNo = "";
    private String carNo = "";
    /**
     * region, unlike its neighbours, starts as the text "-1", so isEmpty() is false for it on a
     * fresh bean while regionName starts empty.
     */
    private String region = "-1";
    private String regionName = "";
    /**
     * mileage is kept as text; no parsing happens here, so any conversion to a number and its
     * error handling fall to the caller.
     */
    private String mileage = "";
    private String env = "";
    private int usetype;
    private String factoryMonth = "";
    private String carBak = "";
    private String engineModel = "";
    /**
     * saleCarNo starts at -1, as do maintain4S, trafficViolation, hasLoan, hasTraded,
     * saleInsurance, hasEnvMark, hasYearMark, compulsoryPolicy and commercialPolicy, so a fresh
     * bean holds a value that differs from both 0 and 1 for these ten fields.
     */
    private int saleCarNo = -1;
    private String importantBak = "";
    private String techniqueBak = "";
    private int maintain4S = -1;
    private String baseConf = "";
    private int isAccident;
    private String vin = "";
    private int brandId;
    private String brandName = "";
    private int seriesId;
    private String seriesName = "";
    private int modelId;
    private String modelName = "";
    private String registeTime = "";
    private String carCode = "";
    private int needScrap;
    private int isMortgage;
    private int sealUp;
    private int illegalSources;
    /**
     * realEngineNo and realVin start at 1, as do canSold, registerCer and drivingLicense, whereas
     * isSmuggle, isDealin and the flags just above start at 0; a default-built bean therefore
     * reports these five as 1 until a setter or the long constructor changes them.
     */
    private int realEngineNo = 1;
    private int realVin = 1;
    private int isSmuggle;
    private int isDealin;
    private int canSold = 1;
    private String illegalBak = "";
    private int registerCer = 1;
    private int drivingLicense = 1;
    private String drivingOwner = "";
    /**
     * purchaseTax is written as 0 explicitly, which is the same value an int field gets without an
     * initialiser.
     */
    private int purchaseTax = 0;
    private int trafficViolation = -1;
    /**
     * The three over-time strings and lastTradeTime are stored as free text with no format
     * enforced here, so callers must agree on a format among themselves.
     */
    private String inspectionOverTime = "";
    private String compulsoryOverTime = "";
    private String commercialOverTime = "";
    private int hasLoan = -1;
    private int hasTraded = -1;
    private String lastTradeTime = "";
    private int saleInsurance = -1;
    private int hasEnvMark = -1;
    private int hasYearMark = -1;
    private int compulsoryPolicy = -1;
    private int commercialPolicy = -1;
    private String accidentRecords = "";
    private String inscerBak = "";
    /**
     * The four price fields are Strings, so values like "12.5" or "" are stored as given; parsing
     * them is left to callers, and nothing keeps evaluateMinPrice at or below evaluateMaxPrice.
     */
    private String buyPrice = "";
    private String expectPrice = "";
    private String evaluateMinPrice = "";
    private String evaluateMaxPrice = "";
    /**
     * imgFiles and videoFiles have package access, no initialiser and no slot in the long
     * constructor, so they stay null until setImgFiles or setVideoFiles runs, and classes in the
     * same package can also write them directly.
     */
    List<DfsImageModel> imgFiles;
    List<DfsVideoModel> videoFiles;
    private String detecteResult = "";
    private String bakResult = "";
    private String voiceBak = "";
    private String voiceFileId = "";
    private String voiceFileTime = "";
    private String startTime = "";
    private String endTime = "";
    private String intellisense = "";
    private String scorerating = "";
    /**
     * pf and pf1 through pf5 are six independent strings, each empty by default with its own
     * accessors; nothing here ties their values together.
     */
    private String pf = "";
    private String pf1 = "";
    private String pf2 = "";
    private String pf3 = "";
    private String pf4 = "";
    private String pf5 = "";



    /**
     * vinState is set to 0 explicitly; vinResult, vinQuery and scrapTime start empty.
     */
    private int vinState = 0;
    private String vinResult = "";
    private String vinQuery = "";
    private String scrapTime = "";
    /**
     * templateId defaults to the text "2", so a bean from the no-argument constructor already
     * carries a non-empty template id.
     */
    private String templateId = "2";
    private String buyerId = "";
    private String buyerName="";
    /**
     * appPlatform defaults to "Android" only on the no-argument path; the long constructor stores
     * whatever is passed, null included.
     */
    private String appPlatform = "Android";

    private int appointCityId ;
    private String appointCityName = "";

    public String getVinQuery() {
        return vinQuery;
    }

    /**
     * Stores the given string as is, including null, which replaces the "" default.
     */
    public void setVinQuery(String vinQuery) {
        this.vinQuery = vinQuery;
    }

    public String getAppointCityName() {
        return appointCityName;
    }

    public void setAppointCityName(String appointCityName) {
        this.appointCityName = appointCityName;
    }

    public int getAppointCityId() {
        return appointCityId;
    }

    /**
     * Accepts any int, including 0 and negatives; no check ties it to appointCityName.
     */
    public void setAppointCityId(int appointCityId) {
        this.appointCityId = appointCityId;
    }


    /**
     * Leaves each field at its initialiser, so this is the only way to get defaults such as "-1"
     * for region, 1 for canSold, "2" for templateId and "Android" for appPlatform.
     */
    public ResultDetectReportDataBean(){

    }
    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }
    /**
     * Takes 86 positional arguments, one per field except imgFiles and videoFiles, and copies each
     * straight in, replacing every initialiser. Many neighbouring parameters share a type, such as
     * long runs of String or int, so swapping two of them still compiles and silently stores
     * values in the wrong fields. Defaults are not applied here: passing null for region or 0 for
     * canSold stores null or 0, not "-1" or 1.
     */
    public ResultDetectReportDataBean(Long _id, String fileId, int did, String color, String engineNo, String carNo, String region, String regionName, String mileage, String env, int usetype, String factoryMonth, String carBak, String engineModel, int saleCarNo, String importantBak, String techniqueBak, int maintain4S, String baseConf, int isAccident, String vin, int brandId, String brandName, int seriesId, String seriesName, int modelId, String modelName, String registeTime, String carCode, int needScrap, int isMortgage, int sealUp, int illegalSources, int realEngineNo, int realVin, int isSmuggle, int isDealin, int canSold, String illegalBak, int registerCer, int drivingLicense, String drivingOwner, int purchaseTax, int trafficViolation, String inspectionOverTime, String compulsoryOverTime, String commercialOverTime, int hasLoan, int hasTraded, String lastTradeTime, int saleInsurance, int hasEnvMark, int hasYearMark, int compulsoryPolicy, int commercialPolicy, String accidentRecords, String inscerBak, String buyPrice, String expectPrice, String evaluateMinPrice, String evaluateMaxPrice,String detecteResult, String bakResult, String voiceBak, String voiceFileId, String voiceFileTime,String startTime,String endTime,String intellisense,String scorerating,String pf,String pf1,String pf2,String pf3,String pf4,String pf5,int vinState,String vinResult,String vinQuery,String scrapTime,String templateId,String buyerId,String buyerName,String appPlatform,int appointCityId,String appointCityName) {
        // _id may be passed as null, which leaves the bean without an id just as the no-argument
        // constructor does.
        this._id = _id;
        this.fileId = fileId;
        this.did = did;
        this.color = color;
        this.engineNo = engineNo;
        this.carNo = carNo;
        this.region = region;
        this.regionName = regionName;
        this.mileage = mileage;
        this.env = env;
        this.usetype = usetype;
        this.factoryMonth = factoryMonth;
        this.carBak = carBak;
        this.engineModel = engineModel;
        this.saleCarNo = saleCarNo;
        this.importantBak = importantBak;
        this.techniqueBak = techniqueBak;
        this.maintain4S = maintain4S;
        this.baseConf = baseConf;
        this.isAccident = isAccident;
        this.vin = vin;
        this.brandId = brandId;
        this.brandName = brandName;
        this.seriesId = seriesId;
        this.seriesName = seriesName;
        this.modelId = modelId;
        this.modelName = modelName;
        this.registeTime = registeTime;
        this.carCode = carCode;
        this.needScrap = needScrap;
        this.isMortgage = isMortgage;
        this.sealUp = sealUp;
        this.illegalSources = illegalSources;
        this.realEngineNo = realEngineNo;
        this.realVin = realVin;
        this.isSmuggle = isSmuggle;
        this.isDealin = isDealin;
        this.canSold = canSold;
        this.illegalBak = illegalBak;
        this.registerCer = registerCer;
        this.drivingLicense = drivingLicense;
        this.drivingOwner = drivingOwner;
        this.purchaseTax = purchaseTax;
        this.trafficViolation = trafficViolation;
        this.inspectionOverTime = inspectionOverTime;
        this.compulsoryOverTime = compulsoryOverTime;
        this.commercialOverTime = commercialOverTime;
        this.hasLoan = hasLoan;
        this.hasTraded = hasTraded;
        this.lastTradeTime = lastTradeTime;
        this.saleInsurance = saleInsurance;
        this.hasEnvMark = hasEnvMark;
        this.hasYearMark = hasYearMark;
        this.compulsoryPolicy = compulsoryPolicy;
        this.commercialPolicy = commercialPolicy;
        this.accidentRecords = accidentRecords;
        this.inscerBak = inscerBak;
        this.buyPrice = buyPrice;
        this.expectPrice = expectPrice;
        this.evaluateMinPrice = evaluateMinPrice;
        this.evaluateMaxPrice = evaluateMaxPrice;
        // detecteResult follows evaluateMaxPrice here and in the parameter list, skipping the two
        // media lists that sit between them in the field order.
        this.detecteResult = detecteResult;
        this.bakResult = bakResult;
        this.voiceBak = voiceBak;
        this.voiceFileId = voiceFileId;
        this.voiceFileTime = voiceFileTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.intellisense = intellisense;
        this.scorerating = scorerating;
        this.pf = pf;
        this.pf1 = pf1;
        this.pf2 = pf2;
        this.pf3 = pf3;
        this.pf4 = pf4;
        this.pf5 = pf5;
        this.vinState = vinState;
        this.vinResult = vinResult;
        this.vinQuery = vinQuery;
        this.scrapTime = scrapTime;
        // templateId and appPlatform are overwritten here too, so a caller who wants the "2" and
        // "Android" defaults must pass them explicitly.
        this.templateId = templateId;
        this.buyerId = buyerId;
        this.buyerName = buyerName;
        this.appPlatform = appPlatform;
        this.appointCityId = appointCityId;
        this.appointCityName = appointCityName;
    }
    /**
     * Returns the boxed id, which stays null on a bean from the no-argument constructor until
     * set_id runs.
     */
    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public int getUsetype() {
        return usetype;
    }

    public void setUsetype(int usetype) {
        this.usetype = usetype;
    }

    public String getFactoryMonth() {
        return factoryMonth;
    }

    public void setFactoryMonth(String factoryMonth) {
        this.factoryMonth = factoryMonth;
    }

    public String getCarBak() {
        return carBak;
    }

    public void setCarBak(String carBak) {
        this.carBak = carBak;
    }


    public String getEngineModel() {
        return engineModel;
    }

    public void setEngineModel(String engineModel) {
        this.engineModel = engineModel;
    }

    public int getSaleCarNo() {
        return saleCarNo;
    }

    public void setSaleCarNo(int saleCarNo) {
        this.saleCarNo = saleCarNo;
    }

    public String getImportantBak() {
        return importantBak;
    }

    public void setImportantBak(String importantBak) {
        this.importantBak = importantBak;
    }

    public String getTechniqueBak() {
        return techniqueBak;
    }

    public void setTechniqueBak(String techniqueBak) {
        this.techniqueBak = techniqueBak;
    }

    public int getMaintain4S() {
        return maintain4S;
    }

    public void setMaintain4S(int maintain4S) {
        this.maintain4S = maintain4S;
    }

    public String getBaseConf() {
        return baseConf;
    }

    public void setBaseConf(String baseConf) {
        this.baseConf = baseConf;
    }

    /**
     * Returns the int as stored; like the other int flags, it is not restricted to 0 and 1
     * anywhere in this class.
     */
    public int getIsAccident() {
        return isAccident;
    }

    /**
     * Takes an int rather than a boolean, so any value is stored, and callers decide what each
     * number means.
     */
    public void setIsAccident(int isAccident) {
        this.isAccident = isAccident;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getRegisteTime() {
        return registeTime;
    }

    public void setRegisteTime(String registeTime) {
        this.registeTime = registeTime;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public int getNeedScrap() {
        return needScrap;
    }

    public void setNeedScrap(int needScrap) {
        this.needScrap = needScrap;
    }

    public int getIsMortgage() {
        return isMortgage;
    }

    public void setIsMortgage(int isMortgage) {
        this.isMortgage = isMortgage;
    }

    public int getSealUp() {
        return sealUp;
    }

    public void setSealUp(int sealUp) {
        this.sealUp = sealUp;
    }

    public int getIllegalSources() {
        return illegalSources;
    }

    public void setIllegalSources(int illegalSources) {
        this.illegalSources = illegalSources;
    }

    public int getRealEngineNo() {
        return realEngineNo;
    }

    public void setRealEngineNo(int realEngineNo) {
        this.realEngineNo = realEngineNo;
    }

    public int getRealVin() {
        return realVin;
    }

    public void setRealVin(int realVin) {
        this.realVin = realVin;
    }

    public int getIsSmuggle() {
        return isSmuggle;
    }

    public void setIsSmuggle(int isSmuggle) {
        this.isSmuggle = isSmuggle;
    }

    public int getIsDealin() {
        return isDealin;
    }

    public void setIsDealin(int isDealin) {
        this.isDealin = isDealin;
    }

    public int getCanSold() {
        return canSold;
    }

    public void setCanSold(int canSold) {
        this.canSold = canSold;
    }

    public String getIllegalBak() {
        return illegalBak;
    }

    public void setIllegalBak(String illegalBak) {
        this.illegalBak = illegalBak;
    }

    public int getRegisterCer() {
        return registerCer;
    }

    public void setRegisterCer(int registerCer) {
        this.registerCer = registerCer;
    }

    public int getDrivingLicense() {
        return drivingLicense;
    }

    public void setDrivingLicense(int drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public String getDrivingOwner() {
        return drivingOwner;
    }

    public void setDrivingOwner(String drivingOwner) {
        this.drivingOwner = drivingOwner;
    }

    public int getPurchaseTax() {
        return purchaseTax;
    }

    /**
     * Accepts any int; this field starts at 0 whereas most of the flags around it start at -1 or
     * 1, so a default bean differs across them.
     */
    public void setPurchaseTax(int purchaseTax) {
        this.purchaseTax = purchaseTax;
    }

    public int getTrafficViolation() {
        return trafficViolation;
    }

    public void setTrafficViolation(int trafficViolation) {
        this.trafficViolation = trafficViolation;
    }

    public String getInspectionOverTime() {
        return inspectionOverTime;
    }

    public void setInspectionOverTime(String inspectionOverTime) {
        this.inspectionOverTime = inspectionOverTime;
    }

    public String getCompulsoryOverTime() {
        return compulsoryOverTime;
    }

    public void setCompulsoryOverTime(String compulsoryOverTime) {
        this.compulsoryOverTime = compulsoryOverTime;
    }

    public String getCommercialOverTime() {
        return commercialOverTime;
    }

    public void setCommercialOverTime(String commercialOverTime) {
        this.commercialOverTime = commercialOverTime;
    }

    public int getHasLoan() {
        return hasLoan;
    }

    public void setHasLoan(int hasLoan) {
        this.hasLoan = hasLoan;
    }

    public int getHasTraded() {
        return hasTraded;
    }

    public void setHasTraded(int hasTraded) {
        this.hasTraded = hasTraded;
    }

    public String getLastTradeTime() {
        return lastTradeTime;
    }

    public void setLastTradeTime(String lastTradeTime) {
        this.lastTradeTime = lastTradeTime;
    }

    public int getSaleInsurance() {
        return saleInsurance;
    }

    public void setSaleInsurance(int saleInsurance) {
        this.saleInsurance = saleInsurance;
    }

    public int getHasEnvMark() {
        return hasEnvMark;
    }

    public void setHasEnvMark(int hasEnvMark) {
        this.hasEnvMark = hasEnvMark;
    }

    public int getHasYearMark() {
        return hasYearMark;
    }

    public void setHasYearMark(int hasYearMark) {
        this.hasYearMark = hasYearMark;
    }

    public int getCompulsoryPolicy() {
        return compulsoryPolicy;
    }

    public void setCompulsoryPolicy(int compulsoryPolicy) {
        this.compulsoryPolicy = compulsoryPolicy;
    }

    public int getCommercialPolicy() {
        return commercialPolicy;
    }

    public void setCommercialPolicy(int commercialPolicy) {
        this.commercialPolicy = commercialPolicy;
    }

    public String getAccidentRecords() {
        return accidentRecords;
    }

    public void setAccidentRecords(String accidentRecords) {
        this.accidentRecords = accidentRecords;
    }

    public String getInscerBak() {
        return inscerBak;
    }

    public void setInscerBak(String inscerBak) {
        this.inscerBak = inscerBak;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getExpectPrice() {
        return expectPrice;
    }

    public void setExpectPrice(String expectPrice) {
        this.expectPrice = expectPrice;
    }

    public String getEvaluateMinPrice() {
        return evaluateMinPrice;
    }

    public void setEvaluateMinPrice(String evaluateMinPrice) {
        this.evaluateMinPrice = evaluateMinPrice;
    }

    public String getEvaluateMaxPrice() {
        return evaluateMaxPrice;
    }

    public void setEvaluateMaxPrice(String evaluateMaxPrice) {
        this.evaluateMaxPrice = evaluateMaxPrice;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it are visible
     * through this bean; the result is null until setImgFiles runs.
     */
    public List<DfsImageModel> getImgFiles() {
        return imgFiles;
    }

    /**
     * Stores the caller's list reference without copying, so the caller and this bean share one
     * list afterwards; passing null clears it.
     */
    public void setImgFiles(List<DfsImageModel> imgFiles) {
        this.imgFiles = imgFiles;
    }

    /**
     * Same sharing as getImgFiles: returns the stored reference, null until setVideoFiles runs.
     */
    public List<DfsVideoModel> getVideoFiles() {
        return videoFiles;
    }

    /**
     * Keeps the passed reference, so later edits to that list show through getVideoFiles.
     */
    public void setVideoFiles(List<DfsVideoModel> videoFiles) {
        this.videoFiles = videoFiles;
    }

    public String getDetecteResult() {
        return detecteResult;
    }

    public void setDetecteResult(String detecteResult) {
        this.detecteResult = detecteResult;
    }

    public String getBakResult() {
        return bakResult;
    }

    public void setBakResult(String bakResult) {
        this.bakResult = bakResult;
    }

    public String getVoiceBak() {
        return voiceBak;
    }

    public void setVoiceBak(String voiceBak) {
        this.voiceBak = voiceBak;
    }

    public String getVoiceFileId() {
        return voiceFileId;
    }

    public void setVoiceFileId(String voiceFileId) {
        this.voiceFileId = voiceFileId;
    }

    public String getVoiceFileTime() {
        return voiceFileTime;
    }

    public void setVoiceFileTime(String voiceFileTime) {
        this.voiceFileTime = voiceFileTime;
    }

    /**
     * Returns the stored text; no ordering check exists between endTime and startTime, whose
     * accessors sit at the end of the class.
     */
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIntellisense() {
        return intellisense;
    }

    public void setIntellisense(String intellisense) {
        this.intellisense = intellisense;
    }

    public String getScorerating() {
        return scorerating;
    }

    public void setScorerating(String scorerating) {
        this.scorerating = scorerating;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getPf1() {
        return pf1;
    }

    public void setPf1(String pf1) {
        this.pf1 = pf1;
    }

    public String getPf2() {
        return pf2;
    }

    public void setPf2(String pf2) {
        this.pf2 = pf2;
    }

    public String getPf3() {
        return pf3;
    }

    public void setPf3(String pf3) {
        this.pf3 = pf3;
    }

    public String getPf4() {
        return pf4;
    }

    public void setPf4(String pf4) {
        this.pf4 = pf4;
    }

    public String getPf5() {
        return pf5;
    }

    public void setPf5(String pf5) {
        this.pf5 = pf5;
    }

    public int getVinState() {
        return vinState;
    }

    public void setVinState(int vinState) {
        this.vinState = vinState;
    }

    public String getVinResult() {
        return vinResult;
    }

    public void setVinResult(String vinResult) {
        this.vinResult = vinResult;
    }

    /**
     * scrapTime is plain text like the other time fields and is not compared with any of them.
     */
    public String getScrapTime() {
        return scrapTime;
    }

    public void setScrapTime(String scrapTime) {
        this.scrapTime = scrapTime;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getAppPlatform() {
        return appPlatform;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    /**
     * Accessors for startTime, declared last; the value is a string, returned exactly as stored.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
