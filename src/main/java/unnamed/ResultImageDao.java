/*
 * Binds BaseDao to ResultImageModel entities and declares no extra operations.
 */
package unnamed;

import com.rennevel.aldalor.core.model.ResultImageModel;

public interface ResultImageDao extends BaseDao<ResultImageModel> {
}
