/*
 * Wraps a DetectOrderDao for DetectOrderBean rows and adds lookups by DID and by buyer, each built
 * as a raw WHERE string.
 */
package unnamed;

import com.rennevel.aldalor.core.model.DetectOrderBean;

import java.util.List;

public class DetectOrderRepository {
    private DetectOrderDao dao = new DetectOrderDaoImpl();

    /**
     * Casts and forwards, so any entity that is not a DetectOrderBean throws ClassCastException.
     */
    public void delete(Object entity) { delete((DetectOrderBean) entity); }
    public void insert(DetectOrderBean entity) { dao.insert(entity); } public void update(DetectOrderBean entity) { dao.update(entity); }
    public void delete(DetectOrderBean entity) { dao.delete(entity); } public List<DetectOrderBean> query(String where) { return dao.queryWhere(DetectOrderBean.class, where).toList(); }

    public boolean existsByDid(int did) {
        List<DetectOrderBean> list = query(" WHERE DID = " + did);
        return list != null && list.size() > 0;
    }

    public DetectOrderBean findByDid(int did) {
        List<DetectOrderBean> list = query(" WHERE DID = " + did);
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * Matches only orders with status 303, cancel kind 0 and the given action type. Sorting by DID
     * descending makes the first row the one with the highest DID.
     */
    public DetectOrderBean findLatestByBuyer(String buyerId, int actionType) {
        String where = " WHERE BUYER_ID = " + buyerId + " AND STATUS =303 AND CANCEL_KIND = 0 AND DETECT_ACTION_TYPE = "
                + actionType + " ORDER BY DID DESC";
        List<DetectOrderBean> list = query(where);
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }
}
