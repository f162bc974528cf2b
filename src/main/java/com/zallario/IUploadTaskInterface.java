package com.zallario;

/**
 * Told when all blocks of an UploadTask have been accepted, or when the upload failed.
 */
public interface IUploadTaskInterface {

	void onUploadSuccess(UploadTask task);

	void onUploadError(UploadTask task);
}
