/*
 * Holds one block of an UploadTask: the shared resource id, the zero-based block index, the
 * block's byte size, its offset within the file at the path, and whether it is the last block.
 */
package com.zallario;

public class UploadTaskItem {
	private String resourceId;                
	private String orderId;              
	private long blockId;
	private boolean isEnd;   
	private String mPath;   
	private long mTotalSize;    
	private long mItemMaxSize;
	private long mItemSize;
	public String eventId = "";
	
	private int action;
	private int type;
	public boolean isImage = false;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public long getBlockIndex() {
		return blockId;
	}

	public void setBlockIndex(long blockId) {
		this.blockId = blockId;
	}

	/**
	 * Encodes the flag as the "1" or "0" text that is sent as the isEnd request parameter.
	 */
	public String getIsEndString() {
		return isEnd ? "1" : "0";
	}

	public boolean getIsEnd() {
		return isEnd;
	}

	public void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	public String getPath() {
		return mPath;
	}

	public void setPath(String path) {
		this.mPath = path;
	}

	public long getTotalSize() {
		return mTotalSize;
	}

	public void setTotalSize(long totalSize) {
		this.mTotalSize = totalSize;
	}
	
	public void setItemMaxSize(long max) {
		mItemMaxSize = max;
	}
	
	public long getItemSize() {
		return mItemSize;
	}
	
	public void setItemSize(long itemSize) {
		this.mItemSize = itemSize;
	}
	
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
	
	public String getEventId() {
		return eventId;
	}
	
	/**
	 * Gives the block's byte offset in the file as index times the maximum block size, so block 2
	 * of 51200-byte blocks starts at 102400. A negative product is reported as 0.
	 */
	public long getDataStartPosition() {
		long pos = blockId * mItemMaxSize;
		return pos >= 0 ? pos : 0;
	}
	
	/**
	 * Lists the total size, block index, block size and start offset, separated by spaces.
	 */
	@Override
	public String toString() {
		return mTotalSize + " " 
				+ blockId + " " 
				+ mItemSize + " " 
				+ getDataStartPosition() + " "; 

	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
