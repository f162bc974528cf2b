/*
 * Implements PartItemValueDao as a thin pass-through: every operation calls
 * DbManager.getInstance() and forwards its arguments without change, and the class keeps no state.
 */
package unnamed;

import android.database.SQLException;

import com.rennevel.aldalor.core.model.BaseDetectPartItemValueBean;

public class PartItemValueDaoImpl implements PartItemValueDao {
    @Override
    public void save(BaseDetectPartItemValueBean entity) {
        DbManager.getInstance().insert(entity);
    }

    @Override
    public void update(BaseDetectPartItemValueBean entity) {
        DbManager.getInstance().update(entity);
    }

    @Override
    public void delete(BaseDetectPartItemValueBean entity) {
        DbManager.getInstance().delete(entity);
    }

    /**
     * No clause is added or checked here; an item-id filter such as the one from
     * PartItemValueRepository arrives already built.
     */
    @Override
    public DataList<BaseDetectPartItemValueBean> queryWhere(Class<BaseDetectPartItemValueBean> classz, String where) {
        return DbManager.getInstance().query(classz, where);
    }

    /**
     * classz and the Object varargs are independent, so the compiler does not catch mixed bean
     * types.
     */
    @Override
    public void insertAll(Class<BaseDetectPartItemValueBean> classz, Object... entities) {
        DbManager.getInstance().insertAll(classz, entities);
    }

    @Override
    public void deleteWhere(Class<BaseDetectPartItemValueBean> classz, String[] columns, Object... values) throws SQLException {
        DbManager.getInstance().deleteWhere(classz, columns, values);
    }
}
