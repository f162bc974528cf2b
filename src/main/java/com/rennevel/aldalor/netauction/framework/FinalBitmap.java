/*
 * Wraps the Universal Image Loader singleton, which is set up with lower thread priority, one
 * memory copy per URI, MD5-named disk cache files and last-in-first-out task order. create builds
 * this wrapper once and configures the loader. The display overloads then pass a URL or path, a
 * view and optional options and listener straight through to the loader.
 */
package com.rennevel.aldalor.netauction.framework;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

/**
 * 图片加载框架
 */

public class FinalBitmap {
    private Context mContext;
    private ImageLoaderConfiguration mConfig;

    private static FinalBitmap mFinalBitmap;

    private ImageLoader imageLoader;

    /**
     * The constructor is private, so instances come only from create, which runs this init only
     * once.
     */
    private FinalBitmap(Context mContext) {
        this.mContext = mContext;
        mConfig = new ImageLoaderConfiguration.Builder(this.mContext)
                //线程优先级
                .threadPriority(Thread.NORM_PRIORITY - 1)
                //当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
                .denyCacheImageMultipleSizesInMemory()
                //设置缓存文件的名字
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                //任务按后进先出顺序处理
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(mConfig);
    }

    /**
     * 加载网络图片
     *
     * @param imageView
     * @param imgUrl    网络图片地址
     */
    public void display(ImageView imageView, String imgUrl) {
        imageLoader.displayImage(imgUrl, imageView);
    }

    /**
     * 加载网络图片
     *
     * @param imageView
     * @param imgUrl    网络图片地址
     * @param options   显示参数
     */
    public void display(ImageView imageView, String imgUrl, DisplayImageOptions options) {
        imageLoader.displayImage(imgUrl, imageView, options);
    }

    /**
     * 加载网络、本地图片
     *
     * @param imgUri   网络图片地址、本地图片地址
     * @param imgView
     * @param listener 图片下载回调
     */
    public void display(String imgUri, ImageView imgView, ImageLoadingListener listener) {
        imageLoader.displayImage(imgUri, imgView, listener);
    }

    /**
     * 加载网络、本地图片
     *
     * @param imgUri   网络图片地址、本地图片地址
     * @param imgView
     * @param options  显示参数
     * @param listener 图片下载回调
     */
    public void display(String imgUri, ImageView imgView, DisplayImageOptions options, ImageLoadingListener listener) {
        imageLoader.displayImage(imgUri, imgView, options, listener);
    }

    /**
     * 加载SD卡上图片
     *
     * @param imageView
     * @param imgPath
     * @param options
     */
    public void display(String imgPath, ImageView imageView, DisplayImageOptions options) {
        // Turns a filesystem path into a file URI, because the loader picks the image source by
        // URI scheme. Note that this overload takes the path first, while the URL overload with
        // the same types takes the view first.
        imageLoader.displayImage(Uri.fromFile(new File(imgPath)).toString(), imageView, options, null);
    }

    public void setImageLoaderConfiguration(ImageLoaderConfiguration config) {
        mConfig = config;
        // The loader is destroyed before it is re-initialized, because calling init on a loader
        // that is already initialized keeps the old configuration.
        imageLoader.destroy();
        imageLoader.init(mConfig);
    }

    /**
     * @param context
     * @return 单例
     */
    public static synchronized FinalBitmap create(Context context) {
        if (mFinalBitmap == null) {
            // Stores the application context rather than the caller's, so the singleton does not
            // keep an Activity alive after it finishes.
            mFinalBitmap = new FinalBitmap(context.getApplicationContext());
        }
        return mFinalBitmap;
    }

    /**
     * 获取该imurl缓存中的图片文件
     *
     * @param imgUrl
     * @return
     */
    public File getDiscCache(String imgUrl) {
        // Looks up the disk cache file for this URL under the MD5 naming scheme. Returns null if
        // the image has not been cached.
        return DiscCacheUtil.findInCache(imgUrl, imageLoader.getDiscCache());
    }

    /**
     * 清除缓存
     */
    public void cleanCache() {
        // Clears only the disk cache; images already held in the memory cache stay.
        imageLoader.getDiscCache().clear();
    }
}
