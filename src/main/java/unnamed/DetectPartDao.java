/*
 * Thin wrapper over ResultPartDao for ResultDetectPartBean rows. It offers insert, update, delete,
 * bulk insert, column-based delete, and finders that each append a WHERE clause to query.
 */
package unnamed;

import android.database.SQLException;

import com.rennevel.aldalor.core.model.ResultDetectPartBean;

import java.util.List;

public class DetectPartDao {
    private ResultPartDao dao = new ResultPartDaoImpl();

    /**
     * Casts and forwards, so any entity that is not a ResultDetectPartBean throws
     * ClassCastException.
     */
    public void delete(Object entity) { delete((ResultDetectPartBean) entity); }
    public void insert(ResultDetectPartBean entity) { dao.save(entity); }
    public void update(ResultDetectPartBean entity) { dao.update(entity); }
    public void delete(ResultDetectPartBean entity) { dao.delete(entity); }
    public List<ResultDetectPartBean> query(String where) { return dao.queryWhere(ResultDetectPartBean.class, where).toList(); }
    /**
     * Takes the beans as an Object array; DetectReportSaver passes a list's toArray() here.
     */
    public void insertAll(Object... entities) { dao.insertAll(ResultDetectPartBean.class, entities); }
    public void deleteWhere(String[] columns, Object... values) throws SQLException { dao.deleteWhere(ResultDetectPartBean.class, columns, values); }

    public List<ResultDetectPartBean> findByDid(int did) {
        return query(" WHERE DID =" + did);
    }

    public List<ResultDetectPartBean> findByDidAndCatalog(int did, String catalog) {
        // catalog is placed into the clause as given. Rows come back ordered by PART_ORDER
        // ascending.
        return query(" WHERE DID =" + did + " AND PART_CATALOG = " + catalog + " ORDER BY PART_ORDER ASC");
    }

    public List<ResultDetectPartBean> findByDidAndPartId(int did, int partId) {
        return query(" WHERE DID =" + did + " AND PART_ID = " + partId);
    }

    public List<ResultDetectPartBean> findByClassifyAndDid(int classifyId, int did) {
        return query(" WHERE CLASSIFY_ID = " + classifyId + " AND DID = " + did);
    }
}
