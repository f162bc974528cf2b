/*
 * Stores and reads ResultRecorderModel entities by delegating each BaseDao operation to
 * DbManager.getInstance(), keeping no state between calls.
 */
package unnamed;

import android.database.SQLException;

import com.rennevel.aldalor.core.model.ResultRecorderModel;

public class RecorderDaoImpl implements RecorderDao {
    /**
     * save maps to DbManager.insert; only the name differs, and the entity is passed through as
     * is.
     */
    @Override
    public void save(ResultRecorderModel entity) {
        DbManager.getInstance().insert(entity);
    }

    @Override
    public void update(ResultRecorderModel entity) {
        DbManager.getInstance().update(entity);
    }

    @Override
    public void delete(ResultRecorderModel entity) {
        DbManager.getInstance().delete(entity);
    }

    /**
     * The where clause is forwarded untouched, and the resulting DataList is returned without
     * conversion.
     */
    @Override
    public DataList<ResultRecorderModel> queryWhere(Class<ResultRecorderModel> classz, String where) {
        return DbManager.getInstance().query(classz, where);
    }

    @Override
    public void insertAll(Class<ResultRecorderModel> classz, Object... entities) {
        DbManager.getInstance().insertAll(classz, entities);
    }

    /**
     * An unchecked Android SQLException from DbManager reaches the caller.
     */
    @Override
    public void deleteWhere(Class<ResultRecorderModel> classz, String[] columns, Object... values) throws SQLException {
        DbManager.getInstance().deleteWhere(classz, columns, values);
    }
}
