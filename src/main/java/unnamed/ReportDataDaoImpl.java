/*
 * Persists ResultDetectReportDataBean entities by forwarding each BaseDao call to
 * DbManager.getInstance(). The class holds no state, so any instance behaves the same.
 */
package unnamed;

import android.database.SQLException;

import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;

public class ReportDataDaoImpl implements ReportDataDao {
    @Override
    public void save(ResultDetectReportDataBean entity) {
        DbManager.getInstance().insert(entity);
    }

    @Override
    public void update(ResultDetectReportDataBean entity) {
        DbManager.getInstance().update(entity);
    }

    @Override
    public void delete(ResultDetectReportDataBean entity) {
        DbManager.getInstance().delete(entity);
    }

    /**
     * Whatever where text arrives is passed on without validation, and DbManager's DataList is
     * returned as is.
     */
    @Override
    public DataList<ResultDetectReportDataBean> queryWhere(Class<ResultDetectReportDataBean> classz, String where) {
        return DbManager.getInstance().query(classz, where);
    }

    @Override
    public void insertAll(Class<ResultDetectReportDataBean> classz, Object... entities) {
        DbManager.getInstance().insertAll(classz, entities);
    }

    /**
     * Columns and values go to DbManager as given; the declared SQLException is unchecked.
     */
    @Override
    public void deleteWhere(Class<ResultDetectReportDataBean> classz, String[] columns, Object... values) throws SQLException {
        DbManager.getInstance().deleteWhere(classz, columns, values);
    }
}
