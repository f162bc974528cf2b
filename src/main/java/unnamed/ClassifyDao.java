/*
 * Binds the generic BaseDao contract to BaseDetectClassifyBean rows and adds no methods.
 */
package unnamed;

import com.rennevel.aldalor.core.model.BaseDetectClassifyBean;

public interface ClassifyDao extends BaseDao<BaseDetectClassifyBean> {
}
