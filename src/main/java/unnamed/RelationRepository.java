/*
 * Deletes and queries relation beans through a private RelationDaoImpl, converting query results
 * with toList.
 */
package unnamed;

import com.rennevel.aldalor.core.model.BaseDetectRelationBean;

import java.util.List;

public class RelationRepository {
    private RelationDao relationDao = new RelationDaoImpl();

    /**
     * The cast selects the typed overload and avoids self-recursion; non-bean arguments throw
     * ClassCastException.
     */
    public void delete(Object object) {
        delete((BaseDetectRelationBean) object);
    }

    public void delete(BaseDetectRelationBean relationBean) {
        relationDao.delete(relationBean);
    }

    public List<BaseDetectRelationBean> queryRelations(String where) {
        return relationDao.queryWhere(BaseDetectRelationBean.class, where).toList();
    }
}
