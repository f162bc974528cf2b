/*
 * Gives each upload a 32-character hex id made from a random UUID with its dashes removed. Each
 * setter takes an upload detail and returns this same builder, so calls can be chained.
 */
package com.zallario;

import java.util.UUID;

public class ImageUploadBuilder {
	private final String mUUID;
	public ImageUploadBuilder() {
		mUUID = UUID.randomUUID().toString().replaceAll("-", "");
	};
	public ImageUploadBuilder setImageLength(long length) {
		return this;
	}
	public ImageUploadBuilder setIsCompression(int isCompression) {
		return this;
	}
	public ImageUploadBuilder setSegmentationSize(int size) {
		return this;
	}
	public ImageUploadBuilder setUploadResult(int result) {
		return this;
	}
	public ImageUploadBuilder setLastBlockId(String lastBlockId) {
		return this;
	}
	public ImageUploadBuilder setFailedMessage(String msg) {
		return this;
	}
	
	public String getUUID() {
		return mUUID;
	}
	
}
