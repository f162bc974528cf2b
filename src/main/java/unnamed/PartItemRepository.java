/*
 * Queries and deletes part item beans through its own PartItemDaoImpl, building the where clauses
 * from ids.
 */
package unnamed;

import com.rennevel.aldalor.core.model.BaseDetectPartItemBean;

import java.util.List;

public class PartItemRepository {
    private PartItemDao partItemDao = new PartItemDaoImpl();

    /**
     * The cast routes the call to the typed overload rather than recursing; other types throw
     * ClassCastException.
     */
    public void delete(Object object) {
        delete((BaseDetectPartItemBean) object);
    }

    public void delete(BaseDetectPartItemBean partItemBean) {
        partItemDao.delete(partItemBean);
    }

    public List<BaseDetectPartItemBean> queryPartItems(String where) {
        return partItemDao.queryWhere(BaseDetectPartItemBean.class, where).toList();
    }

    /**
     * For partId 7 the clause is " WHERE PART_ID = 7 ORDER BY ORD ASC", which returns that part's
     * items in ascending ORD order.
     */
    public List<BaseDetectPartItemBean> findPartItemsByPartId(int partId) {
        return queryPartItems(" WHERE PART_ID = " + partId + " ORDER BY ORD ASC");
    }

    /**
     * The id is appended unquoted, giving " WHERE ID = 12" for "12". A null or empty result yields
     * null; otherwise the first row is returned.
     */
    public BaseDetectPartItemBean findPartItemById(String id) {
        final List<BaseDetectPartItemBean> beanList = queryPartItems(" WHERE ID = " + id);
        return beanList == null || beanList.size() <= 0 ? null : beanList.get(0);
    }
}
