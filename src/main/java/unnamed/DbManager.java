/*
 * Owns the app's single greenDAO session over the database file named in dbName and implements
 * DataStore on top of it. The lazily built instance opens a writable database through
 * DbOpenHelper, wraps it in a DaoMaster and starts one DaoSession. Entity inserts, updates,
 * deletes, counts and queries go through that session, while dropTable and deleteWhere run raw SQL
 * on the same database handle.
 */
package unnamed;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.rennevel.aldalor.core.modelgen.DaoMaster;
import com.rennevel.aldalor.core.modelgen.DaoSession;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

public class DbManager implements DataStore {
    private final String dbName = "auc_detection.db";
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed
     * instance.
     */
    private static volatile DbManager instance;

    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }

        return instance;
    }
    /**
     * 数据库管理类
     */
    private DbManager(){
        DbOpenHelper helper = new DbOpenHelper(AppGlobals.getContext(), dbName, null);
        // Opening the database for writing here lets DbOpenHelper create or upgrade the schema
        // before any DAO is used.
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public long count(Class entityClass) {
        // getDao looks up the DAO registered for the entity class, so the class must be one of the
        // generated entities.
        AbstractDao dao = daoSession.getDao(entityClass);
        return dao.count();
    }

    public void insert(Object model) {
        daoSession.insert(model);
    }

    public void update(Object model) {
        daoSession.update(model);
    }

    @Override
    public boolean isSaved(ModelObject model) {
        return false;
    }

    @Override
    public void delete(Object model) {
        daoSession.delete(model);
    }

    @Override
    public <T> DataList<T> query(Class<T> entityClass, String where) {
        DataList<T> dataList = new DataList<T>();;
        // where goes to greenDAO's queryRaw as the WHERE part of its own SELECT for the entity, not
        // as a full statement.
        dataList.setData(daoSession.queryRaw(entityClass, where));

        return dataList;
    }

    @Override
    public <T> DataList<T> queryAll(Class<T> entityClass) {
        return null;
    }

    @Override
    public void dropTable(Class<?> entityClass) {
        AbstractDao dao = daoSession.getDao(entityClass);
        String tableName = dao.getTablename();
        // IF EXISTS turns a repeated drop of the same table into a no-op.
        database.execSQL("DROP TABLE IF EXISTS "+ tableName);
    }

    public <T> void insertAll(Class clazz, T... list) {
        // insertInTx writes all given entities in one transaction.
        daoSession.getDao(clazz).insertInTx(list);
    }

    @Override
    public <T> void insertList(List<T> list) {

    }

    public void deleteAll(Class clazz) {
        daoSession.deleteAll(clazz);
    }

    /**
     * Joins each column as "col=?" with AND, e.g. columns {"a","b"} on table T give "DELETE FROM T
     * WHERE a=? AND b=? ". whereValues bind to the placeholders in order, so their count must
     * match the columns. An empty column array drops the WHERE and deletes every row.
     */
    public <T> void deleteWhere(Class<T> clazz, String[] whereColomns, Object... whereValues) throws SQLException {
        AbstractDao dao = daoSession.getDao(clazz);
        String tableName = dao.getTablename();
        StringBuffer whereStr = new StringBuffer();

        whereStr.append("DELETE FROM " + tableName);
        int whereSize = whereColomns.length;
        if (whereSize > 0) {
            whereStr.append(" WHERE ");
            for (int i = 0; i < whereSize; i++) {
                if (i == whereSize - 1) {
                    whereStr.append(whereColomns[i] + "=" + "? ");
                } else {
                    whereStr.append(whereColomns[i] + "=" + "? AND ");
                }
            }
        }

        String sql = whereStr.toString();
        // Only the statement with its placeholders is logged, not the bound values.
        Logger.debug("执行SQL:" + sql);
        // 条件值以绑定参数传入
        if (whereSize > 0) {
            database.execSQL(sql, whereValues);
        } else {
            database.execSQL(sql);
        }
    }
}
