package unnamed;

import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;

/**
 * 生成与保存报告结果回调
 */
public interface DetectReportListener {

	/**
	 * 保存文件
	 */
	void onReportSaved(ResultDetectReportDataBean data);

	/**
	 * 获取报告路径
	 */
	void onPathResolved(String remotePath);

	/**
	 * 结果
	 */
	void onResult(int requestCode, String desc);

}
