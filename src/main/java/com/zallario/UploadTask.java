/*
 * Describes one file to upload and splits it into fixed-size blocks. createItemList decides
 * whether an image is compressed into a temporary file, then builds one UploadTaskItem per block.
 * Each item carries the source id, path, action, type and event id. It also reports the file
 * length, block count and compression choice to the builder. The manager drains the item list one
 * block at a time, and uploadFinish or uploadError notifies the listener and then deletes any
 * temporary file.
 */
package com.zallario;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.HashUtils;
import unnamed.ImageCompressor;

public class UploadTask {
	public static final long DEFAULT_ITEM_SIZE = 50L * 1024; // 默认块的大小
	public static final int DEFAULT_MAX_WIDTH = 640; // 最大宽
	public static final int DEFAULT_MAX_HEIGHT = 480; //最大高
	private static final int UPLOAD_IMAGE_MAX_SIZE = 500;

	/**
	 * Resource id shared by all blocks of this task. It is a hash of the path plus the
	 * construction time to the second, or the caller's uuid in the last constructor.
	 */
	private String mSourceId;
	private long item_max_size = DEFAULT_ITEM_SIZE;
	private String mPath; //文件对应地址
	private int action;
	private int type;
	private String eventId;
	private String tTmpPath;    //待上传文件路径，压缩时为临时文件
	private int mCustomMaxWidth = DEFAULT_MAX_WIDTH;
	private int mCustomMaxHeight = DEFAULT_MAX_HEIGHT;
	private IUploadTaskInterface listener;
	private ArrayList<UploadTaskItem> mItems = new ArrayList<UploadTaskItem>();
	private boolean mChecked = false;
	private boolean mImageFile = true; // 是否为图片文件
	private boolean mFinished = false;
	private String mUrl;    //原云存储路径
	private boolean needCompress = true;

	public UploadTask(String path) {
		mPath = path;
		mSourceId = HashUtils.hash(mPath + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()));
	}

	public UploadTask(String path, IUploadTaskInterface listener) {
		mPath = path;
		mSourceId = HashUtils.hash(mPath + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()));
		this.listener = listener;
	}

	public UploadTask(String path, IUploadTaskInterface listener, int maxWidth, int maxHeight) {

		mPath = path;
		mCustomMaxWidth = maxWidth;
		mCustomMaxHeight = maxHeight;

		mSourceId = HashUtils.hash(mPath + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()));
		this.listener = listener;
	}

	/**
	 * A positive max_block replaces the 50 KB block size, and zero or a negative value keeps the
	 * default. The width and height limits stay at 640 by 480.
	 */
	public UploadTask(String path, IUploadTaskInterface listener, String uuid, int max_block, boolean isImageFile) {
		mPath = path;
		mSourceId = uuid;
		this.listener = listener;
		if (max_block > 0) {
			item_max_size = max_block;
		} else {
			item_max_size = DEFAULT_ITEM_SIZE;
		}
		mImageFile = isImageFile;
	}

	/**
	 * @return the mPath
	 */
	public String getFilePath() {
		return mPath;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEventId() {
		return eventId;
	}

	public ArrayList<UploadTaskItem> getItemList() {
		return mItems;
	}

	public ArrayList<UploadTaskItem> createItemList(ImageUploadBuilder builder) { // 文件分块
		// Blocks are built only while the list is empty, so a repeated call returns the same items
		// until the manager has removed them all.
		if (mItems.size() == 0) {
			if (!mChecked && mImageFile) {
				builder.setIsCompression(1);
				mChecked = true; // 压缩图片
				if(needCompress) {
					// Both custom limits must be positive; otherwise the 640 by 480 defaults
					// apply.
					if (mCustomMaxWidth > 0 && mCustomMaxHeight > 0) {
						tTmpPath = ImageCompressor.compress(mPath, true, mCustomMaxWidth, mCustomMaxHeight, UPLOAD_IMAGE_MAX_SIZE);
					} else {
						tTmpPath = ImageCompressor.compress(mPath, true, DEFAULT_MAX_WIDTH, DEFAULT_MAX_HEIGHT, UPLOAD_IMAGE_MAX_SIZE);
					}
				}else{
					tTmpPath = mPath;
				}
			} else {
				builder.setIsCompression(2);
				tTmpPath = mPath;
			}
			// With no path, no blocks are created, and the manager treats the resulting empty list
			// as a failure.
			if (tTmpPath != null) {
				File f = new File(tTmpPath);
				long file_length = f.length();	//获取文件大小
				builder.setImageLength(file_length);
				long extra = file_length % item_max_size;
				// The count rounds up. A 122880-byte file with 51200-byte blocks leaves 20480
				// bytes over, which gives 3 blocks; an empty file gives 0 blocks.
				int segmentation = (int) (file_length / item_max_size + (extra != 0 ? 1
						: 0)); // 块数，每块大小为item_max_size
				builder.setSegmentationSize(segmentation);
				for (int i = 0; i < segmentation; i++) {
					UploadTaskItem item = new UploadTaskItem(); 
					item.setTotalSize(file_length);
					item.setBlockIndex(i);
					// Only the last block can be shorter; in the example above the sizes are
					// 51200, 51200 and 20480.
					item.setItemSize(i == segmentation - 1 && extra != 0 ? extra : item_max_size);
					item.setIsEnd(i == segmentation - 1);
					item.setResourceId(mSourceId);
					item.setPath(tTmpPath);
					item.setItemMaxSize(item_max_size);
					item.isImage = mImageFile;
					item.setAction(action);
					item.setType(type);
					item.setEventId(eventId);
					mItems.add(item);                        //依次添加每块
				}
			}
		}
		return mItems;
	}

	private void removeTempFile() {
		// Only a separate compressed copy is deleted; the original file at mPath never is.
		if (tTmpPath != null && !tTmpPath.equals(mPath)) {
			File file = new File(tTmpPath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	public void setFinish(boolean finsihed) {
		mFinished = finsihed;
	}

	public boolean isFinished() {
		return mFinished;
	}

	public long getItemSize() {
		return item_max_size;
	}

	/**
	 * The listener is told before the temporary file is removed.
	 */
	public void uploadFinish(ImageUploadBuilder builder) {
		if (listener != null) {
			listener.onUploadSuccess(this);
		}
		removeTempFile();
	}

	public void uploadError(ImageUploadBuilder builder) {
		if (listener != null) {
			listener.onUploadError(this);
		}
		removeTempFile();
	}

	public void setNeedCompress(boolean needCompress) {
		this.needCompress = needCompress;
	}
}
