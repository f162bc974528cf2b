/*
 * Turns a comma-separated list of image paths into one ResultImageModel of type 4 saved under the
 * given did. Paths starting with LOCAL_IMAGE_DIR are skipped, and each other path becomes a file
 * name under that same directory. The names are joined with commas in input order, and nothing is
 * saved when no name remains. The isNet argument is not read.
 */
package unnamed;

import android.text.TextUtils;

import com.rennevel.aldalor.core.model.ResultImageModel;

import java.io.File;

public class NetworkImageDeleter {
	private static final String TAG = "apv";
	private ResultImageDao2 imageDao = new ResultImageDao2();
	private String imageDir=DetectSessionManager.LOCAL_IMAGE_DIR;

	/**
	 * @param imgPath　本地图片地址，or网络地址http
	 */
	public void deleteNetworkImages(int did, String imgPath, boolean isNet) {
		if (TextUtils.isEmpty(imgPath)) {
			return;
		}
		String[] str = imgPath.split(",");

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < str.length; i++) {
			String imgUrl = str[i];
			if (TextUtils.isEmpty(imgUrl)) {
				continue;
			}
			String imgName = "";
			if (!imgUrl.startsWith(DetectSessionManager.LOCAL_IMAGE_DIR)) {
				// Keeps the text after the last '/' through the first ".jpg" (or to the end if there
				// is none), e.g. "x/y/p1.jpg?t=2" gives imageDir + "/p1.jpg".
				int jpgIndex = imgUrl.indexOf(".jpg");
				imgName = imageDir+File.separator+imgUrl.substring(imgUrl.lastIndexOf("/") + 1, jpgIndex < 0 ? imgUrl.length() : jpgIndex + 4);
			} else {
				continue;
			}

			// Checking whether the buffer is empty decides whether a comma is needed, so the
			// joined string never starts with a comma.
			if (TextUtils.isEmpty(sb.toString())) {
				sb.append(imgName);
			} else {
				sb.append("," + imgName);
			}
		}
		if (TextUtils.isEmpty(sb.toString())) {
			return;
		}

		Logger.e(TAG + " 删除网络图片:" + sb.toString());

		ResultImageModel resultImage = new ResultImageModel();
		resultImage.setDid(did);
		resultImage.setImgPath(sb.toString());
		resultImage.setType(4);
		imageDao.save(resultImage);
	}

}
