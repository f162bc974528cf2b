/*
 * Glide module that makes Glide load GlideUrl models to an InputStream through OkHttp, by
 * replacing the registered loader in registerComponents, while applyOptions leaves the builder as
 * it is.
 */
package com.aldalor.framework.bitmap.impl.glide;

import android.content.Context;

import java.io.InputStream;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

/**
 * 配置Glide，使用okhttp请求网络图片
 */
public class OkHttpGlideModule implements GlideModule {

	/**
	 * No builder options are changed here, so the GlideBuilder keeps whatever it already holds.
	 */
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
	}

	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {
		// GlideUrl models are loaded as InputStream through OkHttpUrlLoader.Factory.
		registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
	}
}
