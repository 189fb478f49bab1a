package com.midetec.kebabpalace.base;

import android.os.AsyncTask;

/*
 * Runs the callbacks' work in the background, then completes them on the UI thread.
 */

public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Integer, Boolean> {

	private IAsyncCallback[] callbacks;

	@Override
	protected Boolean doInBackground(IAsyncCallback... params) {
		// Kept because onPostExecute gets only the result and must complete the same callbacks in
		// the same order.
		this.callbacks = params;
		for (IAsyncCallback callback : params) {
			callback.workToDo();
		}
		// Always true; if a callback throws, none of the onComplete calls run.
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		for (IAsyncCallback callback : this.callbacks) {
			callback.onComplete();
		}
	}
}
