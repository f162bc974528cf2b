/*
 * Uploads queued UploadTasks one at a time, each as a chain of multipart requests that carry one
 * block apiece. startNextUploadTask takes the head of the queue and builds its blocks.
 * processUploadTask removes the next block, and uploadItemData sends it. Every response, transport
 * error or local failure goes to processUploadResult. A success whose data marks the end finishes
 * the task and starts the next one, other successes send the following block, and a failure
 * reports the task's error. The chain advances only from these callbacks, which share mCurrentTask
 * and mLastBlockId.
 */
package com.zallario;

import android.util.Log;

import com.soldelia.RRHAsyncTask;
import com.base.ApnManager;
import com.base.JPBaseModel;
import com.base.JPResponse;
import com.base.MultipartRequest;
import com.base.UrlConst;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Vector;

import unnamed.HashUtils;
import unnamed.NumberUtil;
import unnamed.TextUtil;

public class UploadTaskManager {
	private Vector<UploadTask> mTasks = new Vector<UploadTask>();
	private UploadTask mCurrentTask;
	private UploadTaskItem mCurrentItem;
	private final MessageSequenceId messageSequenceId;
	private final String mUrl;
	/**
	 * Block id last acknowledged by the server. It starts at "-999" and is not reset between
	 * tasks, so a failure report uses the last value any task received.
	 */
	private String mLastBlockId = "-999";
	private String mMemberId;
	private String mAccountLossToken;

	public UploadTaskManager(MessageSequenceId seqId) {
		this(seqId, UrlConst.getUploadImageUrl());
	}

	public UploadTaskManager(MessageSequenceId seqId, String url) {
		messageSequenceId = seqId;
		mUrl = url;
	}

	public UploadTaskManager(MessageSequenceId seqId, String url, String memberId, String AccountLossToken) {
		this(seqId, url);
		mAccountLossToken = AccountLossToken;
		mMemberId = memberId;
	}

	/**
	 * Only queues the task; nothing is uploaded until prepareAndStartUploadTasks is called.
	 */
	public void addImageTask(UploadTask task) {
		mTasks.add(task);
	}

	public void prepareAndStartUploadTasks() {
		if (!mTasks.isEmpty()) {
			// After a background pass over the queue, the first task starts. If the pass is
			// cancelled, the head task is reported as failed and the whole queue is dropped.
			new RRHAsyncTask<Void, Void, Void>(null) {
				@Override
				protected Void doTaskInBackground(Void... params) {
					for (int i = 0; (i < mTasks.size()) && !isCancelled(); i++) {
						mTasks.get(i).getItemList();
					}
					return null;
				}

				@Override
				protected void onTaskFinished(Void result) { 
					startNextUploadTask();
				}

				@Override
				protected void onTaskCancelled() {
					if (mTasks.size() > 0) {
						mCurrentTask = mTasks.get(0);
						mCurrentTask.uploadError(null); // 当前任务标记为错误
					}
					mTasks.clear(); // 清空队列
				}
			}.execute();
		}
	}

	private void startNextUploadTask() {
		if (mTasks.size() > 0) {
			ImageUploadBuilder builder = new ImageUploadBuilder();
			mCurrentTask = mTasks.get(0);
			// The task leaves the queue before its upload begins, so cancelAll does not stop the
			// task that is currently uploading.
			mTasks.remove(mCurrentTask); // 删除掉正在上传的任务
			mCurrentTask.createItemList(builder);
			processUploadTask(mCurrentTask, builder); // 开始上传第一块
		}
	}

	public void cancelAll() {
		mTasks.removeAllElements(); // 清空任务
	}

	private void processUploadTask(UploadTask task, final ImageUploadBuilder builder) {
		if (task != null) {
			ArrayList<UploadTaskItem> items = task.getItemList();
			// An empty list here means either that no blocks were built or that every block was
			// sent without the server marking the end; both cases count as failure.
			if (items.size() > 0) { // 还有未上传的块
				mCurrentItem = items.get(0);
				items.remove(mCurrentItem);
				uploadItemData(mCurrentItem, builder); // 上传一块
			} else {
				processUploadResult(null, "UploadTaskManager--->processUploadTask---> items.size() is 0 or negative", builder); // 上传错误处理
			}
		}
	}

	private void uploadItemData(UploadTaskItem item, final ImageUploadBuilder builder) {
		MultipartRequest request = new MultipartRequest(ImageUploadResult.class, mUrl, new Response.Listener<JPResponse>() {

			@Override
			public void onResponse(JPResponse response) {
				if (response != null) {
					ImageUploadResult uploadResult = (ImageUploadResult) response.getResult();
					if (uploadResult != null) {
						processUploadResult(uploadResult, uploadResult.getError().getReturnMessage(), builder);
					} else {
						processUploadResult(null, "UploadTaskManager--->uploadItemData--->onResponse--->result is null", builder);
					}
				} else {
					processUploadResult(null, "UploadTaskManager--->uploadItemData--->onResponse--->response is null", builder);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) { // 上传任务错误处理
				processUploadResult(null, "UploadTaskManager--->uploadItemData--->MultipartRequest--->VolleyError--->msg is " + error.getMessage(), builder);
			}
		});
		request.addParam("sourceId", item.getResourceId());
		request.addParam("fileKey", item.getResourceId());
		request.addParam("blockId", String.valueOf(item.getBlockIndex() + 1)); // 块序号从1开始
		request.addParam("isEnd", item.getIsEndString());
		request.addParam("action", item.getAction() + "");
		request.addParam("fcAucEventID", item.getEventId());
		request.addParam("type", item.getType() + "");
		request.addParam("network", "5");
		request.addParam("network", String.valueOf(ApnManager.getNetWorkTypeForResponse()));

		if(TextUtil.isNotEmpty(mAccountLossToken)){
			request.addParam("accountLossToken", mAccountLossToken);
		}
		if(TextUtil.isNotEmpty(mMemberId)){
			request.addParam("memberID", mMemberId);
		}
		// A missing file fails the task without sending anything.
		File file = new File(item.getPath());
		if (!file.exists()) {
			processUploadResult(null, "UploadTaskManager--->uploadItemData--->file is not exists", builder);
		} else {
			// Every request from this manager carries the same sequence id as its tag.
			request.setTag(messageSequenceId);
			try {
				// The chunk covers itemSize bytes starting at the block's offset, for example
				// 20480 bytes from 102400 for the third block of a 122880-byte file.
				request.addParam("chunk", new FileInputStream(file), item.getDataStartPosition(), item.getItemSize(),
						item.getPath());
				request.addParam("sum", HashUtils
						.hash((String) request.getParams().get("chunk")));
			} catch (Exception e) {
				Log.e("test", e.getMessage());
			}
			JPBaseModel model = new JPBaseModel();
			model.sendRequest(request);
		}
	}

	private void processUploadResult(ImageUploadResult result, String msg, final ImageUploadBuilder builder) {
		if (result != null) {
			if (result.isSuccessful()) {
				ImageUploadResult.Data data = result.getData();
				// Keeps the previous id when the response carries no data.
				mLastBlockId = data != null ? data.getBlockId() : mLastBlockId;
				// Only the server's end flag completes a task; the local isEnd of the block that
				// was sent does not.
				if (data != null && data.getIsEnd()) {
					mCurrentTask.setUrl(result.getData().getUrl());
					builder.setUploadResult(1);
					mCurrentTask.uploadFinish(builder); 
					startNextUploadTask();
				} else {
					processUploadTask(mCurrentTask, builder);
				}
			} else {
				builder.setUploadResult(2);
				builder.setFailedMessage(
						"UploadTaskManager--->processUploadResult--->getReturnCodeInt is =" + result.getReturnCode()
								+ "---getReturnMessage=" + result.getError().getReturnMessage());
				// Reports the block to resume from as the last acknowledged id plus one, so "3"
				// gives "4". After a failure the queue is not advanced.
				builder.setLastBlockId(NumberUtil.toInt(mLastBlockId, -999) + 1 + ""); // 获取下一块
				mCurrentTask.uploadError(builder);
			}
		} else {
			builder.setFailedMessage(msg);
			builder.setUploadResult(2);
			builder.setLastBlockId(NumberUtil.toInt(mLastBlockId, -999) + 1 + "");
			mCurrentTask.uploadError(builder);
		}
	}
}
