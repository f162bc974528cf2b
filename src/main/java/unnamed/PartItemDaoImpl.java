/*
 * Backs PartItemDao with one-line delegations to DbManager.getInstance(), adding no validation,
 * caching or transaction handling of its own.
 */
package unnamed;

import android.database.SQLException;

import com.rennevel.aldalor.core.model.BaseDetectPartItemBean;

public class PartItemDaoImpl implements PartItemDao {
    @Override
    public void save(BaseDetectPartItemBean entity) {
        DbManager.getInstance().insert(entity);
    }

    @Override
    public void update(BaseDetectPartItemBean entity) {
        DbManager.getInstance().update(entity);
    }

    @Override
    public void delete(BaseDetectPartItemBean entity) {
        DbManager.getInstance().delete(entity);
    }

    /**
     * The where string reaches DbManager untouched, so PartItemRepository's clauses, which start
     * with " WHERE", are sent exactly as built.
     */
    @Override
    public DataList<BaseDetectPartItemBean> queryWhere(Class<BaseDetectPartItemBean> classz, String where) {
        return DbManager.getInstance().query(classz, where);
    }

    /**
     * Entities are accepted as Object varargs, so their type is not checked against classz at
     * compile time.
     */
    @Override
    public void insertAll(Class<BaseDetectPartItemBean> classz, Object... entities) {
        DbManager.getInstance().insertAll(classz, entities);
    }

    @Override
    public void deleteWhere(Class<BaseDetectPartItemBean> classz, String[] columns, Object... values) throws SQLException {
        DbManager.getInstance().deleteWhere(classz, columns, values);
    }
}
