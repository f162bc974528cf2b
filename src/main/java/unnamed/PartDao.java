/*
 * Narrows BaseDao to BaseDetectPartBean and adds no methods beyond those inherited.
 */
package unnamed;

import com.rennevel.aldalor.core.model.BaseDetectPartBean;

public interface PartDao extends BaseDao<BaseDetectPartBean> {
}
