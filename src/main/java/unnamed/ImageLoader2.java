package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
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

	/**
	 * Returns null when the connection or decoding fails. It does network I/O, so it must not run
	 * on the main thread.
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		URL myFileUrl = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// A timeout of 0 means the connect waits without limit.
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// A null stream is treated as a failure and raised as a RuntimeException.
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			try {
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
	 * Reads the whole stream in 1 KB chunks and closes the input stream as well.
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
