/*
 * Specialises BaseDao for DetectOrderBean entities and adds no members of its own.
 */
package unnamed;

import com.rennevel.aldalor.core.model.DetectOrderBean;

public interface DetectOrderDao extends BaseDao<DetectOrderBean> {
}
