/*
 * Wraps an AppCacheManager: each instance owns one manager built from the given context, and every
 * loadImage overload passes its arguments on unchanged. The static downloadBitmap fetches a URL
 * over HttpURLConnection, reads the whole body into memory with readStream and decodes it into a
 * Bitmap. It returns null on a malformed URL, an I/O error or data that cannot be decoded.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader2 {

	private static Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	private static Map<String, SoftReference<Bitmap>> backupCache = new HashMap<String, SoftReference<Bitmap>>();

	private AppCacheManager loader;

	/**
	 * Private, so instances come only from create.
	 */
	private ImageLoader2(Context context) {
		loader = new AppCacheManager(context);
	}

	public static ImageLoader2 create(Context context) {
		return new ImageLoader2(context);
	}

	public void loadImage(String url, ImageView view,
						  int dst_left, int dst_top) {
		loader.loadImage(url, view, dst_left, dst_top);
	}

	public void loadImage(String url, ImageView view,
						  int dst_left, int dst_top, int roundPx) {
		loader.loadImage(url, view, dst_left, dst_top, roundPx);
	}

	public void loadImage(File url, ImageView view,
						  int dst_left, int dst_top, int roundPx) {
		loader.loadImage(url, view, dst_left, dst_top, roundPx);
	}

	public void loadImage(Context context, String url, int width, int height, AppCacheManager.ImageLoadCallback callback) {
		loader.loadImage(context, url, width, height, callback);
	}

	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		URL myFileUrl = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// A connect timeout of 0 means wait without limit.
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			try {
				// Read and decode errors are caught here and leave the bitmap null; readStream has
				// already closed the stream by then.
				byte[] temp = readStream(is);
				if (temp != null) {
					bitmap = BitmapFactory.decodeByteArray(temp, 0, temp.length);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Reads chunks of up to 1024 bytes until read returns -1, then closes the input stream, so
	 * callers cannot reuse it. Example: a 2500-byte body can arrive as reads of 1024, 1024 and 452
	 * bytes, all copied into one 2500-byte array.
	 */
	public static byte[] readStream(InputStream inputStream) throws Exception {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			bout.write(buffer, 0, len);
		}
		bout.close();
		inputStream.close();
		byte[] data = bout.toByteArray();
		return data;
	}
}
