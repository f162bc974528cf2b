/*
 * Gives DetectOrderDao a stateless implementation in which each method fetches
 * DbManager.getInstance() and forwards its arguments unchanged.
 */
package unnamed;

import android.database.SQLException;

import com.rennevel.aldalor.core.model.DetectOrderBean;

public class DetectOrderDaoImpl implements DetectOrderDao {
    @Override
    public void save(DetectOrderBean entity) {
        DbManager.getInstance().insert(entity);
    }

    @Override
    public void update(DetectOrderBean entity) {
        DbManager.getInstance().update(entity);
    }

    @Override
    public void delete(DetectOrderBean entity) {
        DbManager.getInstance().delete(entity);
    }

    /**
     * The where text is passed verbatim, so the caller owns its whole syntax, including any WHERE
     * keyword.
     */
    @Override
    public DataList<DetectOrderBean> queryWhere(Class<DetectOrderBean> classz, String where) {
        return DbManager.getInstance().query(classz, where);
    }

    @Override
    public void insertAll(Class<DetectOrderBean> classz, Object... entities) {
        DbManager.getInstance().insertAll(classz, entities);
    }

    /**
     * The throws clause names android.database.SQLException, a RuntimeException, so callers are
     * not forced to catch it.
     */
    @Override
    public void deleteWhere(Class<DetectOrderBean> classz, String[] columns, Object... values) throws SQLException {
        DbManager.getInstance().deleteWhere(classz, columns, values);
    }
}
