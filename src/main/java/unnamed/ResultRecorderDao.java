/*
 * Forwards save, delete and query calls for ResultRecorderModel to a RecorderDaoImpl, and
 * findByDid builds its clause from the int did.
 */
package unnamed;

import android.database.SQLException;

import com.rennevel.aldalor.core.model.ResultRecorderModel;

import java.util.List;

/**
 * 数据库
 */

public class ResultRecorderDao {
	private RecorderDao dao = new RecorderDaoImpl();

	/**
	 * Casts and then picks the typed delete overload; an argument that is not a
	 * ResultRecorderModel throws ClassCastException.
	 */
	public void delete(Object obj) {
		delete((ResultRecorderModel) obj);
	}

	/**
	 * 保存录音信息
	 */
	public void save(ResultRecorderModel model) {
		dao.save(model);
	}

	/**
	 * 删除录音信息
	 */
	public void delete(ResultRecorderModel model) {
		dao.delete(model);
	}

	/**
	 * 根据条件查询数据
	 */
	public List<ResultRecorderModel> queryWhere(String where) {
		DataList<ResultRecorderModel> builder = dao.queryWhere(ResultRecorderModel.class, where);
		return builder.toList();
	}

	public void deleteWhere(String[] columns, Object... values)
			throws SQLException {
		dao.deleteWhere(ResultRecorderModel.class, columns, values);
	}

	/**
	 * 根据did查具体车辆信息
	 */
	public List<ResultRecorderModel> findByDid(int did) {
		// Returns all rows with this did rather than only the first, unlike the report lookup.
		String where = " WHERE DID = " + did;
		return queryWhere(where);
	}

}
