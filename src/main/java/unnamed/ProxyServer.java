/*
 * Picks between a local file address and the original address by checking for a cached file named
 * by the address's hash; nothing is downloaded or served here.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 视频缓存：已缓存到本地（缓存目录 video-cache 下以网址的 MD5 命名）的视频给出本地文件地址，
 * 未缓存的仍用原网址。
 */
public class ProxyServer {

    private final File cacheDir;

    public ProxyServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public String toProxyUrl(String url) {
        File cached = new File(cacheDir, HashUtils.hash(url));
        // isFile is false for a missing path and for a directory, so both fall back to the
        // original address.
        return cached.isFile() ? Uri.fromFile(cached).toString() : url;
    }
}
