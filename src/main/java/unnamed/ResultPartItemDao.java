/*
 * Narrows BaseDao to ResultDetectPartItemBean and declares no extra methods.
 */
package unnamed;

import com.rennevel.aldalor.core.model.ResultDetectPartItemBean;

public interface ResultPartItemDao extends BaseDao<ResultDetectPartItemBean> {
}
