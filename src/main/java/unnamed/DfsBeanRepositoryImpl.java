/*
 * Backs DfsBeanRepository with the DbManager singleton, which is looked up again on every call;
 * query returns DbManager's DataList, and DfsBeanManager.queryList unwraps it.
 */
package unnamed;

import android.database.SQLException;

import com.rennevel.aldalor.core.model.DFSBean;

/**
 * Every method hands the call to the DbManager instance, and no state is kept here.
 */
public class DfsBeanRepositoryImpl implements DfsBeanRepository  {
    @Override
    public void insert(DFSBean o) {
        DbManager.getInstance().insert(o);
    }

    @Override
    public void update(DFSBean o) {
        DbManager.getInstance().update(o);
    }

    @Override
    public void delete(DFSBean o) {
        DbManager.getInstance().delete(o);
    }

    @Override
    public DataList<DFSBean> query(Class<DFSBean> clazz, String where) {
        return DbManager.getInstance().query(clazz,where);
    }

    @Override
    public void saveAll(Class<DFSBean> clazz, Object... args) {
        // saveAll maps to DbManager.insertAll with the same class and arguments.
        DbManager.getInstance().insertAll(clazz,args);
    }

    @Override
    public void deleteWhereColumns(Class<DFSBean> clazz, String[] columns, Object... args) throws SQLException {
        // Maps to DbManager.deleteWhere, and is the only method here with a throws clause
        // (android.database.SQLException).
        DbManager.getInstance().deleteWhere(clazz,columns,args);
    }
}
