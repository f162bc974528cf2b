/*
 * Supplies ResultPartDao through single-call delegation to DbManager.getInstance(), adding no
 * checks or caching.
 */
package unnamed;

import android.database.SQLException;

import com.rennevel.aldalor.core.model.ResultDetectPartBean;

public class ResultPartDaoImpl implements ResultPartDao {
    /**
     * save and update map to DbManager.insert and DbManager.update and pass the entity unchanged.
     */
    @Override
    public void save(ResultDetectPartBean entity) {
        DbManager.getInstance().insert(entity);
    }

    @Override
    public void update(ResultDetectPartBean entity) {
        DbManager.getInstance().update(entity);
    }

    @Override
    public void delete(ResultDetectPartBean entity) {
        DbManager.getInstance().delete(entity);
    }

    @Override
    public DataList<ResultDetectPartBean> queryWhere(Class<ResultDetectPartBean> classz, String where) {
        return DbManager.getInstance().query(classz, where);
    }

    @Override
    public void insertAll(Class<ResultDetectPartBean> classz, Object... entities) {
        DbManager.getInstance().insertAll(classz, entities);
    }

    /**
     * deleteWhere hands columns and values over as given; its Android SQLException is a
     * RuntimeException, so callers need not catch it.
     */
    @Override
    public void deleteWhere(Class<ResultDetectPartBean> classz, String[] columns, Object... values) throws SQLException {
        DbManager.getInstance().deleteWhere(classz, columns, values);
    }
}
