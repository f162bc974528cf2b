/*
 * Declares BaseDao for BaseDetectRelationBean and adds no extra methods.
 */
package unnamed;

import com.rennevel.aldalor.core.model.BaseDetectRelationBean;

public interface RelationDao extends BaseDao<BaseDetectRelationBean> {
}
