/*
 * AsyncTask base that, when given a MessageSequenceId, registers itself with TasksManager so
 * cancelTask can find it by that ID. It removes itself from TasksManager when it finishes or is
 * cancelled. Subclasses do their work in doTaskInBackground and handle the result in
 * onTaskFinished.
 */
package com.soldelia;

import android.os.AsyncTask;

import com.zallario.MessageSequenceId;

public abstract class RRHAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	private MessageSequenceId mId = null;

	public RRHAsyncTask(MessageSequenceId id) {
		// A task built with a null ID is never registered, so cancelTask cannot reach it.
		if (id != null) {
			mId = id;

			TasksManager.getInst().addTask(this);
		}
	}



	@Override
	protected final Result doInBackground(Params... params) {

	    Result result = null;
	    try {
	        // Any Throwable other than OutOfMemoryError leaves the result null, and onTaskFinished
	        // then receives null.
	        result = doTaskInBackground(params);
	    } catch (OutOfMemoryError e) {
	        // retry once after running out of memory
	        result = doTaskInBackground(params);
	    } catch (Throwable t) {

	    }
	    return result;
	}

	boolean isIdMatch(MessageSequenceId id) {
		boolean ret = false;
		if (id != null) {
			if (id == mId) {
				ret = true;
			} else if (id.equals(mId)) {
				ret = true;
			}
		}

		return ret;
	}

	@Override
	protected final void onPostExecute(Result result) {
		super.onPostExecute(result);

		onTaskFinished(result);

		// Removed after the callback, so the task is still listed while onTaskFinished runs.
		TasksManager.getInst().removeTask(this);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();

		onTaskCancelled();

		TasksManager.getInst().removeTask(this);
	}

	protected void onTaskCancelled() {

	}

	protected abstract Result doTaskInBackground(Params... params);

	protected abstract void onTaskFinished(Result result);
}
