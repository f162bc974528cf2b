/*
 * Fixes BaseDao's entity type to ResultDetectReportDataBean and adds nothing else.
 */
package unnamed;

import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;

public interface ReportDataDao extends BaseDao<ResultDetectReportDataBean> {
}
