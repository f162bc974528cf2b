/*
 * Backs ResultPartItemDao with stateless delegation: each method looks up DbManager.getInstance()
 * and forwards its arguments without change.
 */
package unnamed;

import android.database.SQLException;

import com.rennevel.aldalor.core.model.ResultDetectPartItemBean;

public class ResultPartItemDaoImpl implements ResultPartItemDao {
    @Override
    public void save(ResultDetectPartItemBean entity) {
        DbManager.getInstance().insert(entity);
    }

    @Override
    public void update(ResultDetectPartItemBean entity) {
        DbManager.getInstance().update(entity);
    }

    @Override
    public void delete(ResultDetectPartItemBean entity) {
        DbManager.getInstance().delete(entity);
    }

    /**
     * The where string is passed on verbatim, so the caller supplies the full clause text.
     */
    @Override
    public DataList<ResultDetectPartItemBean> queryWhere(Class<ResultDetectPartItemBean> classz, String where) {
        return DbManager.getInstance().query(classz, where);
    }

    /**
     * Entities arrive as Object varargs, so the compiler does not check them against classz, and
     * DbManager receives the array as given.
     */
    @Override
    public void insertAll(Class<ResultDetectPartItemBean> classz, Object... entities) {
        DbManager.getInstance().insertAll(classz, entities);
    }

    @Override
    public void deleteWhere(Class<ResultDetectPartItemBean> classz, String[] columns, Object... values) throws SQLException {
        DbManager.getInstance().deleteWhere(classz, columns, values);
    }
}
