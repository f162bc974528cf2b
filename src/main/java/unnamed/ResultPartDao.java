/*
 * Specialises BaseDao for ResultDetectPartBean entities and adds no members.
 */
package unnamed;

import com.rennevel.aldalor.core.model.ResultDetectPartBean;

public interface ResultPartDao extends BaseDao<ResultDetectPartBean> {
}
