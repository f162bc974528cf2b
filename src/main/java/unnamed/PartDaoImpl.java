/*
 * Satisfies PartDao by passing each call through to DbManager.getInstance(). It holds no fields,
 * so all instances behave alike.
 */
package unnamed;

import android.database.SQLException;

import com.rennevel.aldalor.core.model.BaseDetectPartBean;

public class PartDaoImpl implements PartDao {
    @Override
    public void save(BaseDetectPartBean entity) {
        DbManager.getInstance().insert(entity);
    }

    @Override
    public void update(BaseDetectPartBean entity) {
        DbManager.getInstance().update(entity);
    }

    @Override
    public void delete(BaseDetectPartBean entity) {
        DbManager.getInstance().delete(entity);
    }

    /**
     * Returns DbManager's DataList as is; PartRepository calls toList on it.
     */
    @Override
    public DataList<BaseDetectPartBean> queryWhere(Class<BaseDetectPartBean> classz, String where) {
        return DbManager.getInstance().query(classz, where);
    }

    /**
     * The varargs entities are typed Object, so the compiler does not check them against classz.
     */
    @Override
    public void insertAll(Class<BaseDetectPartBean> classz, Object... entities) {
        DbManager.getInstance().insertAll(classz, entities);
    }

    /**
     * Its SQLException is Android's unchecked kind and reaches the caller unchanged.
     */
    @Override
    public void deleteWhere(Class<BaseDetectPartBean> classz, String[] columns, Object... values) throws SQLException {
        DbManager.getInstance().deleteWhere(classz, columns, values);
    }
}
