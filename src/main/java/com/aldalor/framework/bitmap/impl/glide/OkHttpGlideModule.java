package com.aldalor.framework.bitmap.impl.glide;

import android.content.Context;

import java.io.InputStream;

import unnamed.GlideRequests;
import unnamed.ImageLoaderBuilder;
import unnamed.ImageLoaderModule;
import unnamed.ImageUrl;
import unnamed.OkHttpUrlLoader;

/**
 * 配置Glide，使用okhttp请求网络图片
 */
public class OkHttpGlideModule implements ImageLoaderModule {

	/**
	 * Left empty, so the builder keeps its defaults.
	 */
	@Override
	public void applyOptions(Context context, ImageLoaderBuilder builder) {
	}

	@Override
	public void registerComponents(Context context, GlideRequests glideRequests) {
		// ImageUrl models are loaded as InputStream through OkHttpUrlLoader.Factory.
		glideRequests.register(ImageUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
	}
}
