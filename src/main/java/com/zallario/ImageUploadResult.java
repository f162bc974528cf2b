package com.zallario;

import com.base.JPResult;

/**
 * Answer to one uploaded block: its blockId, whether it was the last, and the file's URL after the
 * last.
 */
public class ImageUploadResult extends JPResult {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		private String blockId;
		private boolean isEnd;
		private String url;

		public String getBlockId() {
			return blockId;
		}

		public void setBlockId(String blockId) {
			this.blockId = blockId;
		}

		public boolean getIsEnd() {
			return isEnd;
		}

		public void setIsEnd(boolean isEnd) {
			this.isEnd = isEnd;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
