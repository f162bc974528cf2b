/*
 * Thin wrapper over ResultPartItemDao for ResultDetectPartItemBean rows. It offers insert, update,
 * delete, bulk insert, column-based delete, and finders that build a WHERE clause from DID
 * together with a value id, item id or part id.
 */
package unnamed;

import android.database.SQLException;

import com.rennevel.aldalor.core.model.ResultDetectPartItemBean;

import java.util.List;

public class DetectPartItemDao {
    private ResultPartItemDao dao = new ResultPartItemDaoImpl();

    /**
     * Casts and forwards, so any entity that is not a ResultDetectPartItemBean throws
     * ClassCastException.
     */
    public void delete(Object entity) { delete((ResultDetectPartItemBean) entity); }
    public void insert(ResultDetectPartItemBean entity) { dao.save(entity); }
    public void update(ResultDetectPartItemBean entity) { dao.update(entity); }
    public void delete(ResultDetectPartItemBean entity) { dao.delete(entity); }
    public List<ResultDetectPartItemBean> query(String where) { return dao.queryWhere(ResultDetectPartItemBean.class, where).toList(); }
    public void insertAll(Object... entities) { dao.insertAll(ResultDetectPartItemBean.class, entities); }
    public void deleteWhere(String[] columns, Object... values) throws SQLException { dao.deleteWhere(ResultDetectPartItemBean.class, columns, values); }

    /**
     * Returns the first matching row, or null when the query returns null or an empty list.
     */
    public ResultDetectPartItemBean findByDidAndValueId(int did, int valueId) {
        List<ResultDetectPartItemBean> list = query(" WHERE DID = " + did + " AND PART_ITEM_VALUE_ID = " + valueId);
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    public ResultDetectPartItemBean findByDidAndItemId(int did, int itemId) {
        List<ResultDetectPartItemBean> list = query(" WHERE DID = " + did + " AND PART_ITEM_ID = " + itemId);
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    public List<ResultDetectPartItemBean> listByDidAndPartId(int did, int partId) {
        return query(" WHERE DID = " + did + " AND PART_ID = " + partId);
    }

    /**
     * Excludes rows whose CD is -1. DetectReportSaver stores item rows with CD set to the chosen
     * value's position, which is 0 or more.
     */
    public List<ResultDetectPartItemBean> listValidByDid(int did) {
        return query(" WHERE CD<> -1 AND DID=" + did);
    }

    /**
     * Same filter as listValidByDid, further narrowed to one part.
     */
    public List<ResultDetectPartItemBean> listValidByDidAndPartId(int did, int partId) {
        return query(" WHERE DID = " + did + " AND PART_ID = " + partId
                + " AND CD <> -1 ");
    }
}
