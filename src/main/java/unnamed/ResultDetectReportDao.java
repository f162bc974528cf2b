/*
 * Forwards save, update, delete and query calls for ResultDetectReportDataBean to a
 * ReportDataDaoImpl and adds a lookup by did.
 */
package unnamed;

import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;

import java.util.List;

/**
 * 数据库
 */

public class ResultDetectReportDao {

	private ReportDataDao dao = new ReportDataDaoImpl();

	public ResultDetectReportDao() {
	}

	/**
	 * Casts and then picks the typed delete overload; an argument that is not a
	 * ResultDetectReportDataBean throws ClassCastException.
	 */
	public void delete(Object obj) {
		delete((ResultDetectReportDataBean) obj);
	}

	/**
	 * 保存文本
	 */
	public void save(ResultDetectReportDataBean model) {
		dao.save(model);
	}

	/**
	 * 更新
	 */
	public void update(ResultDetectReportDataBean model) {
		dao.update(model);
	}

	/**
	 * 删除文本信息
	 */
	public void delete(ResultDetectReportDataBean model) {
		dao.delete(model);
	}

	/**
	 * 根据条件查询数据
	 */
	public List<ResultDetectReportDataBean> queryWhere(String where) {
		DataList<ResultDetectReportDataBean> builder = dao.queryWhere(ResultDetectReportDataBean.class,
				where);
		return builder.toList();
	}

	/**
	 * 根据did查具体信息
	 */
	public ResultDetectReportDataBean findByDid(int did) {
		// Because did is an int, concatenating it keeps the clause well formed; only the first
		// matching row is returned, or null when none match.
		String where = " WHERE DID = " + did;
		List<ResultDetectReportDataBean> list = queryWhere(where);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

}
