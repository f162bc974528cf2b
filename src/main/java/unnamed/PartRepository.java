/*
 * Provides part bean deletion and lookups by catalog or id over its own PartDaoImpl.
 */
package unnamed;

import com.rennevel.aldalor.core.model.BaseDetectPartBean;

import java.util.List;

public class PartRepository {
    private PartDao partDao = new PartDaoImpl();

    public void delete(Object object) {
        delete((BaseDetectPartBean) object);
    }

    public void delete(BaseDetectPartBean partBean) {
        partDao.delete(partBean);
    }

    public List<BaseDetectPartBean> queryParts(String where) {
        return partDao.queryWhere(BaseDetectPartBean.class, where).toList();
    }

    /**
     * catalog is spliced in unquoted, so it must already be a valid value expression; rows are
     * sorted by PART_ORDER ascending.
     */
    public List<BaseDetectPartBean> findPartsByCatalog(String catalog) {
        return queryParts(" WHERE CATALOG = " + catalog + " ORDER BY PART_ORDER ASC");
    }

    /**
     * Returns null when the query yields null or no rows; otherwise it returns the first row, even
     * if several match.
     */
    public BaseDetectPartBean findPartById(String id) {
        final List<BaseDetectPartBean> beanList = queryParts(" WHERE ID = " + id);
        return beanList == null || beanList.size() <= 0 ? null : beanList.get(0);
    }
}
