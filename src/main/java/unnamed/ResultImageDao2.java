/*
 * Wraps a ResultImageDaoImpl for ResultImageModel rows and builds WHERE clauses for lookups by
 * did, value id and image path. String inputs go through escapeSql, which doubles single quotes so
 * a path stays inside its SQL literal. The single-row finders return the first match or null.
 */
package unnamed;

import android.database.SQLException;

import com.rennevel.aldalor.core.model.ResultImageModel;

import java.util.List;

/**
 * 数据库
 */
public class ResultImageDao2{
	private ResultImageDao dao = new ResultImageDaoImpl();

	public void delete(Object obj) {
		delete((ResultImageModel) obj);
	}

	/**
	 * 保存图片信息
	 */
	public void save(ResultImageModel model) {
		dao.save(model);
	}

	/**
	 * 更改图片信息
	 */
	public void update(ResultImageModel model) {
		dao.update(model);
	}
	
	/**
	 * 删除图片信息
	 */
	public void delete(ResultImageModel model) {
		dao.delete(model);
	}
	
	/**
	 * 根据条件查询数据
	 */
	public List<ResultImageModel> queryWhere(String where) {
		DataList<ResultImageModel> builder = dao.queryWhere(ResultImageModel.class,where);
		return builder.toList();
	}
	

	public void insertAll(Object... obj) {
		dao.insertAll(ResultImageModel.class, obj);
	}
	
	/**
	 * Columns and values pass straight to the underlying dao; SQLException propagates to the
	 * caller.
	 */
	public void deleteWhere(String[] columns, Object... values)
			throws SQLException {
		dao.deleteWhere(ResultImageModel.class, columns, values);
	}

	/**
	 * 根据did查具体车辆信息
	 */
	public List<ResultImageModel> findByDid(int did) {
		String where = " WHERE DID= " + did;
		return queryWhere(where);
	}

	/**
	 * 判读当前车辆某部位图片是否已使用，可相对路径
	 */
	public boolean isImageUsed(int did, String imgPath) {
		// The surrounding % makes the LIKE match any stored path that contains imgPath, so a
		// relative path finds its full stored form; since only quotes are escaped, % and _ inside
		// imgPath still act as wildcards.
		String where = " WHERE DID= " + did + " AND IMG_PATH LIKE '%" + escapeSql(imgPath) + "%'";
		List<ResultImageModel> list = queryWhere(where);
		boolean flag = false;
		if (list != null && list.size() > 0) {
			Logger.e("该图片使用部位名称：" + list.get(0).getMs());
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 根据did,valueId查具体车辆信息
	 */
	public ResultImageModel findByDidAndValueId(int did,int valueId) {
		String where = " WHERE DID= " + did + " AND VALUE_ID= " + valueId;
		List<ResultImageModel> list = queryWhere(where);
		if(list!=null && list.size()>0){
			return list.get(0);
		}else{
			return null;
		}
	}
	
	/**
	 * 根据图片路径查信息
	 */
	public ResultImageModel findByImagePath(String path) {
		String where = " WHERE IMG_PATH= '" + escapeSql(path) + "'";
		List<ResultImageModel> list = queryWhere(where);
		if(list!=null && list.size()>0){
			return list.get(0);
		}else{
			return null;
		}
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// For example a'b.jpg becomes a''b.jpg, which SQL reads back as the single-quoted name.
		return value == null ? null : value.replace("'", "''");
	}
}
