/*
 * Holds one greenDAO database session for twenty entity types, handing out one DAO per entity over
 * a single shared Database. The constructor does all the work in three fixed stages: it copies
 * each DAO's config from the supplied map and gives the copy its own identity scope, builds each
 * DAO from that copy, and then registers each DAO under its entity class. The per-type configs are
 * the shared state: the DAOs read their entity caches from them, and clear() empties those same
 * caches. After construction the DAOs and configs never change, so the getters only return the
 * objects built here.
 */
package com.rennevel.aldalor.core.modelgen;

import com.rennevel.aldalor.core.model.BaseDetectClassifyBean;
import com.rennevel.aldalor.core.model.BaseDetectPartBean;
import com.rennevel.aldalor.core.model.BaseDetectPartItemBean;
import com.rennevel.aldalor.core.model.BaseDetectPartItemValueBean;
import com.rennevel.aldalor.core.model.BaseDetectRelationBean;
import com.rennevel.aldalor.core.model.BaseVideoPartModel;
import com.rennevel.aldalor.core.model.CarBrandBean;
import com.rennevel.aldalor.core.model.DFSBean;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ProvinceBean;
import com.rennevel.aldalor.core.model.RegionCityBean;
import com.rennevel.aldalor.core.model.ResultDetectPartBean;
import com.rennevel.aldalor.core.model.ResultDetectPartItemBean;
import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;
import com.rennevel.aldalor.core.model.ResultImageModel;
import com.rennevel.aldalor.core.model.ResultRecorderModel;
import com.rennevel.aldalor.core.model.StructuredBakKey;
import com.rennevel.aldalor.core.model.StructuredBakKeyItem;
import com.rennevel.aldalor.core.model.StructuredBakModule;
import com.rennevel.aldalor.core.model.StructuredBakPosition;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs, one per entity type; each copy holds that type's
     * identity scope, the cache of entities loaded through this session, and clear() resets it.
     */
    private final DaoConfig baseDetectClassifyBeanDaoConfig;
    private final DaoConfig baseDetectPartBeanDaoConfig;
    private final DaoConfig baseDetectPartItemBeanDaoConfig;
    private final DaoConfig baseDetectPartItemValueBeanDaoConfig;
    private final DaoConfig baseDetectRelationBeanDaoConfig;
    private final DaoConfig baseVideoPartModelDaoConfig;
    private final DaoConfig carBrandBeanDaoConfig;
    private final DaoConfig detectOrderBeanDaoConfig;
    private final DaoConfig dFSBeanDaoConfig;
    private final DaoConfig provinceBeanDaoConfig;
    private final DaoConfig regionCityBeanDaoConfig;
    private final DaoConfig resultDetectPartBeanDaoConfig;
    private final DaoConfig resultDetectPartItemBeanDaoConfig;
    private final DaoConfig resultDetectReportDataBeanDaoConfig;
    private final DaoConfig resultImageModelDaoConfig;
    private final DaoConfig resultRecorderModelDaoConfig;
    private final DaoConfig structuredBakKeyDaoConfig;
    private final DaoConfig structuredBakKeyItemDaoConfig;
    private final DaoConfig structuredBakModuleDaoConfig;
    private final DaoConfig structuredBakPositionDaoConfig;

    /**
     * One DAO per entity type, each built on the config copy of the same type; these are the
     * objects callers get from the getters and the ones the base class looks up by entity class.
     */
    private final BaseDetectClassifyBeanDao baseDetectClassifyBeanDao;
    private final BaseDetectPartBeanDao baseDetectPartBeanDao;
    private final BaseDetectPartItemBeanDao baseDetectPartItemBeanDao;
    private final BaseDetectPartItemValueBeanDao baseDetectPartItemValueBeanDao;
    private final BaseDetectRelationBeanDao baseDetectRelationBeanDao;
    private final BaseVideoPartModelDao baseVideoPartModelDao;
    private final CarBrandBeanDao carBrandBeanDao;
    private final DetectOrderBeanDao detectOrderBeanDao;
    private final DFSBeanDao dFSBeanDao;
    private final ProvinceBeanDao provinceBeanDao;
    private final RegionCityBeanDao regionCityBeanDao;
    private final ResultDetectPartBeanDao resultDetectPartBeanDao;
    private final ResultDetectPartItemBeanDao resultDetectPartItemBeanDao;
    private final ResultDetectReportDataBeanDao resultDetectReportDataBeanDao;
    private final ResultImageModelDao resultImageModelDao;
    private final ResultRecorderModelDao resultRecorderModelDao;
    private final StructuredBakKeyDao structuredBakKeyDao;
    private final StructuredBakKeyItemDao structuredBakKeyItemDao;
    private final StructuredBakModuleDao structuredBakModuleDao;
    private final StructuredBakPositionDao structuredBakPositionDao;

    /**
     * The map must hold an entry keyed by every one of the twenty DAO classes below; a missing key
     * makes get return null and the clone call on it throws a NullPointerException, so the session
     * is never built. The type argument picks the caching mode for every entity type at once.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session, which keeps it for the generic entity operations
        // and transactions run through this session.
        super(db);

        // Each config is cloned, not used as is, because the map is shared by every session opened
        // from it; a clone gives this session its own identity scope, so entities cached here are
        // not seen by, or stale in, another session.
        baseDetectClassifyBeanDaoConfig = daoConfigMap.get(BaseDetectClassifyBeanDao.class).clone();
        baseDetectClassifyBeanDaoConfig.initIdentityScope(type);

        // Same clone-then-scope pair as above; initIdentityScope must run on the copy before the
        // DAO is built, because the DAO reads its scope from the config when it is constructed and
        // would otherwise run without any cache.
        baseDetectPartBeanDaoConfig = daoConfigMap.get(BaseDetectPartBeanDao.class).clone();
        baseDetectPartBeanDaoConfig.initIdentityScope(type);

        baseDetectPartItemBeanDaoConfig = daoConfigMap.get(BaseDetectPartItemBeanDao.class).clone();
        baseDetectPartItemBeanDaoConfig.initIdentityScope(type);

        baseDetectPartItemValueBeanDaoConfig = daoConfigMap.get(BaseDetectPartItemValueBeanDao.class).clone();
        baseDetectPartItemValueBeanDaoConfig.initIdentityScope(type);

        baseDetectRelationBeanDaoConfig = daoConfigMap.get(BaseDetectRelationBeanDao.class).clone();
        baseDetectRelationBeanDaoConfig.initIdentityScope(type);

        baseVideoPartModelDaoConfig = daoConfigMap.get(BaseVideoPartModelDao.class).clone();
        baseVideoPartModelDaoConfig.initIdentityScope(type);

        carBrandBeanDaoConfig = daoConfigMap.get(CarBrandBeanDao.class).clone();
        carBrandBeanDaoConfig.initIdentityScope(type);

        detectOrderBeanDaoConfig = daoConfigMap.get(DetectOrderBeanDao.class).clone();
        detectOrderBeanDaoConfig.initIdentityScope(type);

        // The lower-case "dFS" spelling comes from the DFSBean entity name, and the field and
        // getter keep it, so code calling getDFSBeanDao() must use that exact casing.
        dFSBeanDaoConfig = daoConfigMap.get(DFSBeanDao.class).clone();
        dFSBeanDaoConfig.initIdentityScope(type);

        provinceBeanDaoConfig = daoConfigMap.get(ProvinceBeanDao.class).clone();
        provinceBeanDaoConfig.initIdentityScope(type);

        regionCityBeanDaoConfig = daoConfigMap.get(RegionCityBeanDao.class).clone();
        regionCityBeanDaoConfig.initIdentityScope(type);

        resultDetectPartBeanDaoConfig = daoConfigMap.get(ResultDetectPartBeanDao.class).clone();
        resultDetectPartBeanDaoConfig.initIdentityScope(type);

        resultDetectPartItemBeanDaoConfig = daoConfigMap.get(ResultDetectPartItemBeanDao.class).clone();
        resultDetectPartItemBeanDaoConfig.initIdentityScope(type);

        resultDetectReportDataBeanDaoConfig = daoConfigMap.get(ResultDetectReportDataBeanDao.class).clone();
        resultDetectReportDataBeanDaoConfig.initIdentityScope(type);

        resultImageModelDaoConfig = daoConfigMap.get(ResultImageModelDao.class).clone();
        resultImageModelDaoConfig.initIdentityScope(type);

        resultRecorderModelDaoConfig = daoConfigMap.get(ResultRecorderModelDao.class).clone();
        resultRecorderModelDaoConfig.initIdentityScope(type);

        structuredBakKeyDaoConfig = daoConfigMap.get(StructuredBakKeyDao.class).clone();
        structuredBakKeyDaoConfig.initIdentityScope(type);

        structuredBakKeyItemDaoConfig = daoConfigMap.get(StructuredBakKeyItemDao.class).clone();
        structuredBakKeyItemDaoConfig.initIdentityScope(type);

        structuredBakModuleDaoConfig = daoConfigMap.get(StructuredBakModuleDao.class).clone();
        structuredBakModuleDaoConfig.initIdentityScope(type);

        // Last of the twenty configs; a new entity type needs its own clone and initIdentityScope
        // pair here, its own field, DAO, registerDao call, clearIdentityScope call and getter, or
        // it will be missing from one of those places.
        structuredBakPositionDaoConfig = daoConfigMap.get(StructuredBakPositionDao.class).clone();
        structuredBakPositionDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is scoped; each takes its config copy and this
        // session, so it can reach the session and, through it, the other registered DAOs.
        baseDetectClassifyBeanDao = new BaseDetectClassifyBeanDao(baseDetectClassifyBeanDaoConfig, this);
        baseDetectPartBeanDao = new BaseDetectPartBeanDao(baseDetectPartBeanDaoConfig, this);
        baseDetectPartItemBeanDao = new BaseDetectPartItemBeanDao(baseDetectPartItemBeanDaoConfig, this);
        // Wrapped only for line length; it follows the same pattern as the other constructions,
        // passing the matching config copy and this session.
        baseDetectPartItemValueBeanDao = new BaseDetectPartItemValueBeanDao(baseDetectPartItemValueBeanDaoConfig,
                this);
        baseDetectRelationBeanDao = new BaseDetectRelationBeanDao(baseDetectRelationBeanDaoConfig, this);
        baseVideoPartModelDao = new BaseVideoPartModelDao(baseVideoPartModelDaoConfig, this);
        carBrandBeanDao = new CarBrandBeanDao(carBrandBeanDaoConfig, this);
        detectOrderBeanDao = new DetectOrderBeanDao(detectOrderBeanDaoConfig, this);
        dFSBeanDao = new DFSBeanDao(dFSBeanDaoConfig, this);
        provinceBeanDao = new ProvinceBeanDao(provinceBeanDaoConfig, this);
        regionCityBeanDao = new RegionCityBeanDao(regionCityBeanDaoConfig, this);
        resultDetectPartBeanDao = new ResultDetectPartBeanDao(resultDetectPartBeanDaoConfig, this);
        resultDetectPartItemBeanDao = new ResultDetectPartItemBeanDao(resultDetectPartItemBeanDaoConfig, this);
        resultDetectReportDataBeanDao = new ResultDetectReportDataBeanDao(resultDetectReportDataBeanDaoConfig, this);
        resultImageModelDao = new ResultImageModelDao(resultImageModelDaoConfig, this);
        resultRecorderModelDao = new ResultRecorderModelDao(resultRecorderModelDaoConfig, this);
        structuredBakKeyDao = new StructuredBakKeyDao(structuredBakKeyDaoConfig, this);
        structuredBakKeyItemDao = new StructuredBakKeyItemDao(structuredBakKeyItemDaoConfig, this);
        structuredBakModuleDao = new StructuredBakModuleDao(structuredBakModuleDaoConfig, this);
        structuredBakPositionDao = new StructuredBakPositionDao(structuredBakPositionDaoConfig, this);

        // Registration maps each entity class to its DAO in the base session, which is how generic
        // calls such as insert, update, delete or load on the session find the right DAO from an
        // entity's runtime class; an entity class left out here fails those calls even though its
        // getter still works.
        registerDao(BaseDetectClassifyBean.class, baseDetectClassifyBeanDao);
        registerDao(BaseDetectPartBean.class, baseDetectPartBeanDao);
        registerDao(BaseDetectPartItemBean.class, baseDetectPartItemBeanDao);
        registerDao(BaseDetectPartItemValueBean.class, baseDetectPartItemValueBeanDao);
        registerDao(BaseDetectRelationBean.class, baseDetectRelationBeanDao);
        registerDao(BaseVideoPartModel.class, baseVideoPartModelDao);
        registerDao(CarBrandBean.class, carBrandBeanDao);
        registerDao(DetectOrderBean.class, detectOrderBeanDao);
        registerDao(DFSBean.class, dFSBeanDao);
        registerDao(ProvinceBean.class, provinceBeanDao);
        registerDao(RegionCityBean.class, regionCityBeanDao);
        registerDao(ResultDetectPartBean.class, resultDetectPartBeanDao);
        registerDao(ResultDetectPartItemBean.class, resultDetectPartItemBeanDao);
        registerDao(ResultDetectReportDataBean.class, resultDetectReportDataBeanDao);
        registerDao(ResultImageModel.class, resultImageModelDao);
        registerDao(ResultRecorderModel.class, resultRecorderModelDao);
        registerDao(StructuredBakKey.class, structuredBakKeyDao);
        registerDao(StructuredBakKeyItem.class, structuredBakKeyItemDao);
        registerDao(StructuredBakModule.class, structuredBakModuleDao);
        // Registration comes last because each call needs the DAO already built; after this line
        // the session is complete and no field is assigned again.
        registerDao(StructuredBakPosition.class, structuredBakPositionDao);
    }

    /**
     * Empties the identity scope of all twenty entity types, so the next query reloads rows from
     * the database instead of returning previously cached objects; entities already held by
     * callers are not touched. With a type that creates no scope there is nothing to clear, and
     * this call has no effect.
     */
    public void clear() {
        baseDetectClassifyBeanDaoConfig.clearIdentityScope();
        baseDetectPartBeanDaoConfig.clearIdentityScope();
        baseDetectPartItemBeanDaoConfig.clearIdentityScope();
        baseDetectPartItemValueBeanDaoConfig.clearIdentityScope();
        baseDetectRelationBeanDaoConfig.clearIdentityScope();
        baseVideoPartModelDaoConfig.clearIdentityScope();
        carBrandBeanDaoConfig.clearIdentityScope();
        detectOrderBeanDaoConfig.clearIdentityScope();
        dFSBeanDaoConfig.clearIdentityScope();
        provinceBeanDaoConfig.clearIdentityScope();
        regionCityBeanDaoConfig.clearIdentityScope();
        resultDetectPartBeanDaoConfig.clearIdentityScope();
        resultDetectPartItemBeanDaoConfig.clearIdentityScope();
        resultDetectReportDataBeanDaoConfig.clearIdentityScope();
        resultImageModelDaoConfig.clearIdentityScope();
        resultRecorderModelDaoConfig.clearIdentityScope();
        structuredBakKeyDaoConfig.clearIdentityScope();
        structuredBakKeyItemDaoConfig.clearIdentityScope();
        structuredBakModuleDaoConfig.clearIdentityScope();
        structuredBakPositionDaoConfig.clearIdentityScope();
    }

    /**
     * Getters return the instance built in the constructor, so repeated calls give the same DAO
     * and share its identity scope; none of them creates anything or touches the database.
     */
    public BaseDetectClassifyBeanDao getBaseDetectClassifyBeanDao() {
        return baseDetectClassifyBeanDao;
    }

    public BaseDetectPartBeanDao getBaseDetectPartBeanDao() {
        return baseDetectPartBeanDao;
    }

    public BaseDetectPartItemBeanDao getBaseDetectPartItemBeanDao() {
        return baseDetectPartItemBeanDao;
    }

    public BaseDetectPartItemValueBeanDao getBaseDetectPartItemValueBeanDao() {
        return baseDetectPartItemValueBeanDao;
    }

    public BaseDetectRelationBeanDao getBaseDetectRelationBeanDao() {
        return baseDetectRelationBeanDao;
    }

    public BaseVideoPartModelDao getBaseVideoPartModelDao() {
        return baseVideoPartModelDao;
    }

    public CarBrandBeanDao getCarBrandBeanDao() {
        return carBrandBeanDao;
    }

    public DetectOrderBeanDao getDetectOrderBeanDao() {
        return detectOrderBeanDao;
    }

    /**
     * Follows the field's casing, giving getDFSBeanDao with an upper-case "DFS" after "get",
     * unlike the lower-case field name.
     */
    public DFSBeanDao getDFSBeanDao() {
        return dFSBeanDao;
    }

    public ProvinceBeanDao getProvinceBeanDao() {
        return provinceBeanDao;
    }

    public RegionCityBeanDao getRegionCityBeanDao() {
        return regionCityBeanDao;
    }

    public ResultDetectPartBeanDao getResultDetectPartBeanDao() {
        return resultDetectPartBeanDao;
    }

    public ResultDetectPartItemBeanDao getResultDetectPartItemBeanDao() {
        return resultDetectPartItemBeanDao;
    }

    public ResultDetectReportDataBeanDao getResultDetectReportDataBeanDao() {
        return resultDetectReportDataBeanDao;
    }

    public ResultImageModelDao getResultImageModelDao() {
        return resultImageModelDao;
    }

    public ResultRecorderModelDao getResultRecorderModelDao() {
        return resultRecorderModelDao;
    }

    public StructuredBakKeyDao getStructuredBakKeyDao() {
        return structuredBakKeyDao;
    }

    public StructuredBakKeyItemDao getStructuredBakKeyItemDao() {
        return structuredBakKeyItemDao;
    }

    public StructuredBakModuleDao getStructuredBakModuleDao() {
        return structuredBakModuleDao;
    }

    /**
     * Last getter; like the others, it returns the DAO built against this session's scoped config
     * copy, so its cache is emptied whenever clear() runs.
     */
    public StructuredBakPositionDao getStructuredBakPositionDao() {
        return structuredBakPositionDao;
    }

}
