/*
 * Clears and measures the app's cache. The internal and external cache directories are removed
 * through FileUtils2.deleteDirectory, and the WebView databases and cache folders are deleted.
 * getCacheSize sums both cache directories recursively through getFolderSize into a megabyte
 * string. Errors are printed, not thrown, so callers get no failure signal.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

public class CacheUtils {

	public static void clearInternalCache(Context context) {
		try {
			FileUtils2.deleteDirectory(context.getCacheDir());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void clearExternalCache(Context context) {
		// The external cache is deleted only while storage reports mounted; otherwise the call
		// does nothing.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				FileUtils2.deleteDirectory(context.getExternalCacheDir());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getCacheSize(Context context) {
		// getExternalCacheDir can return null; getFolderSize then fails inside its try and counts
		// that directory as 0.
		long cacheSize = getFolderSize(context.getCacheDir())
				+ getFolderSize(context.getExternalCacheDir());
		// ROUND_DOWN truncates to one decimal: 1,572,864 bytes gives 1.5 and "1.5MB", 2,086,666
		// bytes (about 1.99) gives "1.9MB", and an empty cache gives "0.0MB".
		return new BigDecimal(cacheSize / 1024.0 / 1024.0).setScale(1,
				BigDecimal.ROUND_DOWN).floatValue()
				+ "MB";
	}

	public static void clearWebViewCache(Context context){
		try {
			context.deleteDatabase("webview.db");
			context.deleteDatabase("webviewCache.db");
		} catch (Exception e){
			e.printStackTrace();
		}

		// Builds both paths up front; each is deleted only if it exists, and a failure on one does
		// not stop the other.
		File webcacheDir = new File(context.getFilesDir().getAbsolutePath() + "/webcache");
		File webviewCacheDir = new File(context.getCacheDir().getAbsolutePath() + "/webviewCache");

		//删除webview 缓存目录
		if(webviewCacheDir.exists()) {
			try {
				FileUtils2.deleteDirectory(webviewCacheDir);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//删除webview 缓存目录
		if(webcacheDir.exists()) {
			try {
				FileUtils2.deleteDirectory(webcacheDir);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public static long getFolderSize(java.io.File dir) {
		long size = 0;
		try {
			// listFiles returns null for a missing or non-directory path, so the length access
			// throws and is caught; a failure mid-loop returns the bytes summed so far.
			java.io.File[] subFiles = dir.listFiles();
			for (int i = 0; i < subFiles.length; i++) {
				if (subFiles[i].isDirectory()) {
					size += getFolderSize(subFiles[i]);
				} else {
					size += subFiles[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

}
