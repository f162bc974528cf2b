/*
 * Loads images from http(s) URLs or local paths into ImageViews or callbacks. load records the
 * requested key for the view and answers from the memory LruCache when it can. Otherwise it
 * fetches on a three-thread pool, where fetch downloads to a file named after the url's hash and
 * decodes it with optional downsampling. The bitmap may then be rounded and cached before it is
 * posted to the main thread. The posted task sets the bitmap only if the view's last requested key
 * still matches. The caches, pool and pending map are static, so every instance shares them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image loader with a memory cache and a disk cache (cacheDir/images). Bitmaps are fetched and
 * decoded on a small thread pool and set on the main thread; a view that got another url in the
 * meantime is left alone.
 */
public class AppCacheManager {

    public interface ImageLoadCallback {
        void onResourceReady(Bitmap bitmap);
    }

    private static AppCacheManager instance;
    /**
     * The budget is one eighth of the maximum heap, counted in bitmap bytes, so eviction follows
     * memory use rather than count. A 256 MB heap gives 32 MB.
     */
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /**
     * At most three fetches run at once; the rest wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    /** The last key asked for per view. */
    private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AppCacheManager(Context context) {
        // Using the application context keeps the singleton from holding an activity. The given
        // context is the fallback when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AppCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppCacheManager(context);
        }
        return instance;
    }

    public void loadImage(String url, ImageView view, int loadingResId, int failResId) {
        // Width and height 0 mean a full-size decode.
        load(url, view, loadingResId, failResId, 0, 0, 0, true, true);
    }

    public void loadImage(String url, ImageView view, int loadingResId, int failResId, int roundPx) {
        load(url, view, loadingResId, failResId, roundPx, 0, 0, true, true);
    }

    public void loadImage(File file, ImageView view, int loadingResId, int failResId, int roundPx) {
        // fetch ignores the disk flag for local paths, so false here only matters if the path is
        // an http(s) url.
        load(file == null ? null : file.getAbsolutePath(), view, loadingResId, failResId, roundPx, 0, 0, true, false);
    }

    /** Loads url (or a local path) scaled to about width x height and hands it to callback. */
    public void loadImage(Context context, final String url, final int width, final int height, final ImageLoadCallback callback) {
        // Bypasses the memory cache and the per-view key check. The callback runs on the main
        // thread and receives null when the url is empty or fetching fails.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url, width, height, true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResourceReady(bitmap);
                        }
                    }
                });
            }
        });
    }

    public void loadBitmap(Context context, String url, int width, int height, ImageLoadCallback callback) {
        loadImage(context, url, width, height, callback);
    }

    public void display(String url, ImageView view, int loadingResId, int failResId) {
        load(url, view, loadingResId, failResId, 0, 0, 0, true, true);
    }

    /** A local file scaled down to about width x height. */
    public void display(File file, ImageView view, int width, int height) {
        // This is the only view-loading overload that passes a target size, so only it
        // downsamples.
        load(file == null ? null : file.getAbsolutePath(), view, 0, 0, 0, width, height, true, false);
    }

    public void displayImage(String url, ImageView view) {
        load(url, view, 0, 0, 0, 0, 0, true, true);
    }

    public void displayImage(String url, ImageView view, int loadingResId, int failResId, int roundPx,
                             boolean cacheInMemory, boolean cacheOnDisk) {
        load(url, view, loadingResId, failResId, roundPx, 0, 0, cacheInMemory, cacheOnDisk);
    }

    /** Empties the memory cache. */
    public void clearCache() {
        // Disk files stay, so the next load decodes again from disk without the network.
        memoryCache.evictAll();
    }

    /** Empties the memory and the disk cache. */
    public void clearAll() {
        clearCache();
        File[] files = getDiskDir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private void load(final String url, final ImageView view, int loadingResId, final int failResId,
                      final int roundPx, final int width, final int height,
                      final boolean cacheInMemory, final boolean cacheOnDisk) {
        if (view == null) {
            return;
        }
        // Size and radius are part of the key, so one url at different sizes or radii is cached
        // separately. For example, "a.jpg" with radius 8 gives "a.jpg#0x0r8".
        final String key = url + "#" + width + "x" + height + "r" + roundPx;
        synchronized (pending) {
            // Recorded before the empty and cache checks, so an older fetch still running for this
            // view finds a different key and is dropped.
            pending.put(view, key);
        }
        // An empty url shows the fail image, or keeps the current image when failResId is 0, and
        // starts no fetch.
        if (TextUtils.isEmpty(url)) {
            if (failResId != 0) {
                view.setImageResource(failResId);
            }
            return;
        }
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (loadingResId != 0) {
            view.setImageResource(loadingResId);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = fetch(url, width, height, cacheOnDisk);
                // a drawable id (0xPPTTNNNN, as PhotoPagerAdapter passes) is no corner radius
                if (bitmap != null && roundPx > 0 && (roundPx >>> 24) == 0) {
                    // roundPx 12 gives 12 >>> 24 = 0 and is rounded. Any value of 1 << 24 or more
                    // leaves the bitmap unrounded.
                    bitmap = toRoundCorner(bitmap, roundPx);
                }
                // Caching happens even if the view has moved on to another key, so a later request
                // for this key is served from memory.
                if (bitmap != null && cacheInMemory) {
                    memoryCache.put(key, bitmap);
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (pending) {
                            // A view reused for another url in the meantime keeps its newer
                            // request.
                            if (!key.equals(pending.get(view))) {
                                return;
                            }
                        }
                        if (result != null) {
                            view.setImageBitmap(result);
                        } else if (failResId != 0) {
                            view.setImageResource(failResId);
                        }
                    }
                });
            }
        });
    }

    private Bitmap fetch(String url, int width, int height, boolean cacheOnDisk) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            File file;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // The file name is the decimal url hashCode, which can be negative, for example
                // "-12345".
                file = new File(getDiskDir(), String.valueOf(url.hashCode()));
                // An empty file counts as absent and is downloaded again.
                if (!file.exists() || file.length() == 0) {
                    download(url, file);
                }
                Bitmap bitmap = decode(file, width, height);
                // Without the disk cache the file is deleted after decoding, so each such load
                // downloads again.
                if (!cacheOnDisk) {
                    file.delete();
                }
                return bitmap;
            }
            file = new File(url.startsWith("file://") ? url.substring(7) : url);
            return file.exists() ? decode(file, width, height) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private void download(String url, File target) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        File tmp = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            in = conn.getInputStream();
            // The download goes to a temporary file in the same directory and is renamed at the
            // end, so a partial download never appears under the target name.
            tmp = File.createTempFile("dl_" + target.getName(), ".tmp", target.getParentFile());
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            out = null;
            // A failed rename throws, so fetch returns null.
            if (!tmp.renameTo(target)) {
                throw new IOException("rename failed");
            }
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            conn.disconnect();
            // After a successful rename the temporary file no longer exists, so this only removes
            // partial downloads.
            if (tmp != null) {
                tmp.delete();
            }
        }
    }

    private static Bitmap decode(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A width or height of 0 decodes at full size.
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int sample = 1;
            // Picks the largest power of two that keeps both sides at least the requested size.
            // For a 4000x3000 file and 500x500, the loop gets 2 then 4, stops because 3000/8 = 375
            // < 500, and decodes 1000x750.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private static Bitmap toRoundCorner(Bitmap bitmap, int roundPx) {
        // The rounded rectangle is drawn first, and SRC_IN then keeps bitmap pixels only inside
        // it. ARGB_8888 gives the corners transparency.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    private File getDiskDir() {
        // Created on first use, including by clearAll, so listFiles there has a directory to read.
        File dir = new File(context.getCacheDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
