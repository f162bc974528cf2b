/*
 * Implements ClassifyDao by handing each call straight to the object returned by
 * DbManager.getInstance(). It keeps no state, so every operation looks the manager up afresh.
 */
package unnamed;

import android.database.SQLException;

import com.rennevel.aldalor.core.model.BaseDetectClassifyBean;

public class ClassifyDaoImpl implements ClassifyDao {
    @Override
    public void save(BaseDetectClassifyBean entity) {
        DbManager.getInstance().insert(entity);
    }

    @Override
    public void update(BaseDetectClassifyBean entity) {
        DbManager.getInstance().update(entity);
    }

    @Override
    public void delete(BaseDetectClassifyBean entity) {
        DbManager.getInstance().delete(entity);
    }

    @Override
    public DataList<BaseDetectClassifyBean> queryWhere(Class<BaseDetectClassifyBean> classz, String where) {
        return DbManager.getInstance().query(classz, where);
    }

    /**
     * The entities are an untyped Object varargs array, so the compiler does not check them
     * against classz.
     */
    @Override
    public void insertAll(Class<BaseDetectClassifyBean> classz, Object... entities) {
        DbManager.getInstance().insertAll(classz, entities);
    }

    /**
     * android.database.SQLException is unchecked, so this throws clause does not force callers to
     * handle it.
     */
    @Override
    public void deleteWhere(Class<BaseDetectClassifyBean> classz, String[] columns, Object... values) throws SQLException {
        DbManager.getInstance().deleteWhere(classz, columns, values);
    }
}
