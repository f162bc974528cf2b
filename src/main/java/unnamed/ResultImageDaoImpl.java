/*
 * Implements ResultImageDao by forwarding every operation to DbManager.getInstance() with its
 * arguments unchanged, keeping no state.
 */
package unnamed;

import android.database.SQLException;

import com.rennevel.aldalor.core.model.ResultImageModel;

public class ResultImageDaoImpl implements ResultImageDao {
    @Override
    public void save(ResultImageModel entity) {
        DbManager.getInstance().insert(entity);
    }

    @Override
    public void update(ResultImageModel entity) {
        DbManager.getInstance().update(entity);
    }

    @Override
    public void delete(ResultImageModel entity) {
        DbManager.getInstance().delete(entity);
    }

    /**
     * queryWhere returns DbManager's DataList directly; the where text is neither built nor
     * checked here.
     */
    @Override
    public DataList<ResultImageModel> queryWhere(Class<ResultImageModel> classz, String where) {
        return DbManager.getInstance().query(classz, where);
    }

    /**
     * The Object varargs mean that entity types are not compared with classz at compile time.
     */
    @Override
    public void insertAll(Class<ResultImageModel> classz, Object... entities) {
        DbManager.getInstance().insertAll(classz, entities);
    }

    @Override
    public void deleteWhere(Class<ResultImageModel> classz, String[] columns, Object... values) throws SQLException {
        DbManager.getInstance().deleteWhere(classz, columns, values);
    }
}
