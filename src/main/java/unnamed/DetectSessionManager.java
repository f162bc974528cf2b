/*
 * Loads inspection images for ImageViews through a process-wide singleton. displayImage checks an
 * in-memory LRU cache keyed by URI and target size. On a miss, a three-thread pool fetches the
 * image: network images go through a disk cache file named by the URI hash, and local files are
 * decoded directly. The main thread then sets the result only if the view still wants that key.
 * The pending map ties views to their latest request. clearCache, removeImage and clearAll drop
 * entries when photos are retaken, deleted or the session ends.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 检测过程中的图片加载器：本地照片（{@link #LOCAL_IMAGE_DIR}）和网络图片按显示配置解码，
 * 放进内存缓存，网络图片可缓存到磁盘。一次检测结束时由检测页清空。
 */
public class DetectSessionManager {

    /** 检测照片的本地目录（不带结尾分隔符） */
    public static final String LOCAL_IMAGE_DIR = AppGlobals.ROOT_DIR + "images";

    /** 本地照片路径（绝对路径）的开头；网络图片以 http 开头 */
    public static final String LOCAL_PATH_PREFIX = "/";

    private static DetectSessionManager instance;

    /**
     * The cache budget is one eighth of the maximum heap, measured in bytes through each bitmap's
     * byte count.
     */
    private final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 每个 ImageView 最后一次要显示的图，迟到的旧结果不再设置 */
    private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

    /**
     * Lazily created under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized DetectSessionManager getInstance() {
        if (instance == null) {
            instance = new DetectSessionManager();
        }
        return instance;
    }

    public void displayImage(String uri, ImageView view, DisplayOptions options) {
        displayImage(false, uri, view, null, options);
    }

    /**
     * @param refresh  true 时不用内存里的旧图，重新从文件或网络读取（同名文件被重拍后用）
     * @param callback 加载完成后收到图片（失败时为 null），可为 null
     */
    public void displayImage(boolean refresh, final String uri, final ImageView view,
                             final AppCacheManager.ImageLoadCallback callback, final DisplayOptions options) {
        if (view == null) {
            return;
        }
        // The size is part of the key, so one URI shown at 200x200 and at 800x600 occupies two
        // cache entries.
        final String key = uri + "#" + options.getWidth() + "x" + options.getHeight();
        synchronized (pending) {
            // Recorded before any early return, so a view switched to an empty URI also ignores
            // any older load still running.
            pending.put(view, key);
        }
        if (TextUtils.isEmpty(uri)) {
            // With no URI, the default image wins over the placeholder; with neither set, the view
            // is cleared.
            int empty = options.getDefaultImage() != 0 ? options.getDefaultImage() : options.getPlaceholder();
            if (empty != 0) {
                view.setImageResource(empty);
            } else {
                view.setImageDrawable(null);
            }
            return;
        }
        if (refresh) {
            // Removing the entry forces the fetch below, and the reload flag makes a network image
            // download again instead of using its disk file.
            memoryCache.remove(key);
        } else {
            Bitmap cached = memoryCache.get(key);
            if (cached != null) {
                view.setImageBitmap(cached);
                if (callback != null) {
                    // On a cache hit the callback runs at once on the calling thread, before this
                    // method returns.
                    callback.onResourceReady(cached);
                }
                return;
            }
        }
        if (options.getPlaceholder() != 0) {
            view.setImageResource(options.getPlaceholder());
        }
        final boolean reload = refresh;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(uri, options, reload);
                if (bitmap != null) {
                    // Only successful decodes are cached, so a failure is retried on the next
                    // request.
                    memoryCache.put(key, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (pending) {
                            // If the view was given another key since this request, for example
                            // after being recycled in a list, the late result is dropped and the
                            // callback is skipped.
                            if (!key.equals(pending.get(view))) {
                                return;
                            }
                        }
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else if (options.getDefaultImage() != 0) {
                            view.setImageResource(options.getDefaultImage());
                        }
                        if (callback != null) {
                            callback.onResourceReady(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** 丢掉该图片在内存里的所有尺寸，下次显示时重新读取 */
    public void clearCache(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        String prefix = uri + "#";
        // Iterating a snapshot lets entries be removed from the live cache without disturbing the
        // loop.
        for (String key : memoryCache.snapshot().keySet()) {
            if (key.startsWith(prefix)) {
                memoryCache.remove(key);
            }
        }
    }

    /** 删除照片前调用：丢掉它的内存缓存和网络图片的磁盘缓存 */
    public void removeImage(String uri) {
        clearCache(uri);
        if (isNetwork(uri)) {
            // The disk file exists only for network URIs and uses the same hash name as fetch.
            new File(getDiskDir(), String.valueOf(uri.hashCode())).delete();
        }
    }

    public void clearMemoryCache() {
        memoryCache.evictAll();
    }

    /** 一次检测结束：清空内存缓存、磁盘缓存和待显示的记录 */
    public void clearAll() {
        clearMemoryCache();
        synchronized (pending) {
            pending.clear();
        }
        // listFiles can return null, for example when the directory cannot be listed, hence the
        // check.
        File[] files = getDiskDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private Bitmap fetch(String uri, DisplayOptions options, boolean reload) {
        try {
            if (isNetwork(uri)) {
                File file = new File(getDiskDir(), String.valueOf(uri.hashCode()));
                // Locking on the interned path string makes two threads asking for the same URI
                // share one download and decode instead of writing the file at the same time.
                synchronized (file.getAbsolutePath().intern()) {
                    // A missing or empty file, or a forced reload, triggers a download; otherwise
                    // the cached file is reused.
                    if (reload || !file.exists() || file.length() == 0) {
                        try {
                            download(uri, file);
                        } catch (Exception e) {
                            // A partial file is deleted so a later request does not decode broken
                            // data, and the exception is rethrown to the outer handler.
                            file.delete();
                            throw e;
                        }
                    }
                    Bitmap bitmap = decode(file, options.getWidth(), options.getHeight());
                    if (!options.isCacheOnDisk()) {
                        // With disk caching off, the file lives only as long as this decode.
                        file.delete();
                    }
                    return bitmap;
                }
            }
            File file = new File(uri.startsWith("file://") ? uri.substring(7) : uri);
            return file.exists() ? decode(file, options.getWidth(), options.getHeight()) : null;
        } catch (Exception e) {
            Logger.e("图片加载失败:" + uri + " " + e.getMessage());
            return null;
        }
    }

    private static boolean isNetwork(String uri) {
        return uri != null && (uri.startsWith("http://") || uri.startsWith("https://"));
    }

    private static void download(String url, File target) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        InputStream in = conn.getInputStream();
        FileOutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
    }

    /** 按目标宽高取 2 的幂采样解码，宽高为 0 时解码原图 */
    private static Bitmap decode(File file, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            int sample = 1;
            // The sample doubles while the halved size still covers the target: for 4000x3000 and
            // a 1000x750 target it goes 1 to 2 to 4 and stops, decoding 1000x750.
            while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
    }

    private static File getDiskDir() {
        Context context = AppGlobals.getContext();
        // The directory is created on demand, so every caller gets a usable path even after
        // clearAll.
        File dir = new File(context.getCacheDir(), "detect_images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
