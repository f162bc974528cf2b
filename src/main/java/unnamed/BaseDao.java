package unnamed;

import android.database.SQLException;

/**
 * Persistence of one detection entity type in the local (greenDAO) database. The DAOs name the
 * same steps in two ways (save/queryWhere/insertAll/deleteWhere and insert/query/saveAll/
 * deleteWhereColumns); each pair forwards to the one a DAO implements.
 */
public interface BaseDao<T> {

    void update(T entity);

    void delete(T entity);

    default void save(T entity) {
        insert(entity);
    }

    default void insert(T entity) {
        save(entity);
    }

    /** where is the condition part of the query (e.g. " WHERE DID = 1"). */
    default DataList<T> queryWhere(Class<T> classz, String where) {
        return query(classz, where);
    }

    default DataList<T> query(Class<T> classz, String where) {
        return queryWhere(classz, where);
    }

    default void insertAll(Class<T> classz, Object... entities) {
        saveAll(classz, entities);
    }

    default void saveAll(Class<T> classz, Object... entities) {
        insertAll(classz, entities);
    }

    /** Deletes the rows whose columns equal values (bound as parameters). */
    default void deleteWhere(Class<T> classz, String[] columns, Object... values) throws SQLException {
        deleteWhereColumns(classz, columns, values);
    }

    default void deleteWhereColumns(Class<T> classz, String[] columns, Object... values) throws SQLException {
        deleteWhere(classz, columns, values);
    }
}
