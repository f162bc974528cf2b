package unnamed;

import java.util.List;

/**
 * Local store of model objects: the area/credit tables (ModelDatabase, AppContext.getDatabase())
 * and the detection tables (DbManager).
 */
public interface DataStore {

    boolean isSaved(ModelObject model);

    void delete(Object model);

    /** where is the condition part, e.g. "pid=3". */
    <T> DataList<T> query(Class<T> entityClass, String where);

    <T> DataList<T> queryAll(Class<T> entityClass);

    void dropTable(Class<?> entityClass);

    <T> void insertList(List<T> list);

    default <T> DataList<T> select(Class<T> entityClass) {
        return queryAll(entityClass);
    }

    default <T> DataList<T> selectWhere(Class<T> entityClass, String where) {
        return query(entityClass, where);
    }

    default <T> void saveAll(List<T> list) {
        insertList(list);
    }

    /** Stores whose tables are made up front (greenDAO) do not look them up. */
    default boolean tableExists(String tableName) {
        return true;
    }
}
