/*
 * FinalAdapter is an abstract list adapter that keeps the data list and context for subclasses. It
 * supplies count, item and id, and subclasses write getView. The shared ImageLoader is set up when
 * the adapter is built.
 */
package com.rennevel.aldalor.netauction.framework;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类只需实现getView；图片经FinalBitmap的ImageLoader加载
 */
public abstract class FinalAdapter<T> extends BaseAdapter {

	protected List<T> list;
	protected Context context;

	public FinalAdapter(List<T> list, Context context) {
		this.list = list;
		this.context = context;
		// 确保共享的ImageLoader已初始化（滚动时暂停加载要用到它）
		FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows. getItem has no such guard and throws on a null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids are not stable when items are inserted or removed.
		return position;
	}

	public ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}
}
