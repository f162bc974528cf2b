/*
 * Specialises BaseDao for ResultRecorderModel and adds nothing.
 */
package unnamed;

import com.rennevel.aldalor.core.model.ResultRecorderModel;

public interface RecorderDao extends BaseDao<ResultRecorderModel> {
}
