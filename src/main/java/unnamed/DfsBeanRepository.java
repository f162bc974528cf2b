/*
 * Binds BaseDao to DFSBean and adds no methods of its own.
 */
package unnamed;

import com.rennevel.aldalor.core.model.DFSBean;

public interface DfsBeanRepository extends BaseDao<DFSBean>
{

}
