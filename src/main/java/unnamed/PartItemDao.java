/*
 * Ties BaseDao to BaseDetectPartItemBean entities and declares nothing further.
 */
package unnamed;

import com.rennevel.aldalor.core.model.BaseDetectPartItemBean;

public interface PartItemDao extends BaseDao<BaseDetectPartItemBean> {
}
