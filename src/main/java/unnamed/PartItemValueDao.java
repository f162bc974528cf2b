/*
 * Applies BaseDao to BaseDetectPartItemValueBean and adds no further operations.
 */
package unnamed;

import com.rennevel.aldalor.core.model.BaseDetectPartItemValueBean;

public interface PartItemValueDao extends BaseDao<BaseDetectPartItemValueBean> {
}
