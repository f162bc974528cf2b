/*
 * Fulfils RelationDao through direct delegation to DbManager.getInstance(), one call per method,
 * with no fields or checks.
 */
package unnamed;

import android.database.SQLException;

import com.rennevel.aldalor.core.model.BaseDetectRelationBean;

public class RelationDaoImpl implements RelationDao {
    /**
     * save is DbManager.insert under the BaseDao name; update and delete follow the same one-line
     * pattern.
     */
    @Override
    public void save(BaseDetectRelationBean entity) {
        DbManager.getInstance().insert(entity);
    }

    @Override
    public void update(BaseDetectRelationBean entity) {
        DbManager.getInstance().update(entity);
    }

    @Override
    public void delete(BaseDetectRelationBean entity) {
        DbManager.getInstance().delete(entity);
    }

    @Override
    public DataList<BaseDetectRelationBean> queryWhere(Class<BaseDetectRelationBean> classz, String where) {
        return DbManager.getInstance().query(classz, where);
    }

    /**
     * Because entities are plain Object varargs, the compiler cannot confirm that they are
     * relation beans matching classz.
     */
    @Override
    public void insertAll(Class<BaseDetectRelationBean> classz, Object... entities) {
        DbManager.getInstance().insertAll(classz, entities);
    }

    @Override
    public void deleteWhere(Class<BaseDetectRelationBean> classz, String[] columns, Object... values) throws SQLException {
        DbManager.getInstance().deleteWhere(classz, columns, values);
    }
}
