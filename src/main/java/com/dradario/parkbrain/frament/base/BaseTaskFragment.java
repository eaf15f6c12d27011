/*
 * Tracks background work so it is cancelled when the fragment is destroyed. It keeps one current
 * loadTask plus a map of named tasks.
 */
package com.dradario.parkbrain.frament.base;

import android.os.AsyncTask;

import com.dradario.library.util.AppUtils;
import com.dradario.parkbrain.manage.task.ErrorToastTask;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseTaskFragment extends BaseFragment {

	protected HashMap<String, AsyncTask> asyncTasks = new HashMap<>();
	protected ErrorToastTask loadTask;

	@SuppressWarnings("all")
	protected void cancelTasks() {
		AppUtils.cancelTask(loadTask);
		for (Map.Entry<String, AsyncTask> entry : asyncTasks.entrySet()) {
			AppUtils.cancelTask(entry.getValue());
		}
		// Clearing after the cancel loop drops references to the cancelled tasks so none is
		// cancelled twice.
		asyncTasks.clear();
	}


	protected void executeTask(ErrorToastTask task) {
		// Cancels the previous load before starting the new one, so executeTask keeps at most one
		// loadTask running.
		AppUtils.cancelTask(loadTask);
		task.execute();
		loadTask = task;
	}

	@Override
	public void onDestroy() {
		// Cancels before super.onDestroy so the tasks are stopped before the views are unbound.
		cancelTasks();
		super.onDestroy();
	}
}
