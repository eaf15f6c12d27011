/*
 * Shows one of four sibling views at a time (content, load failed, loading, no data) through
 * ViewVisibilityGroup. The group is built in initView, so the show methods work only after
 * onViewCreated. A reload button inside the failed view forwards to onReload.
 */
package com.dradario.parkbrain.frament.base;

import android.view.View;

import com.dradario.library.util.ViewVisibilityGroup;
import com.dradario.parkbrain.R;

public abstract class BaseStateFragment extends BaseLoadingFragment {

	protected ViewVisibilityGroup stateManager;

	/**
	 * Subclasses may override this list; every id passed to showOnly must be in it.
	 */
	protected int[] getStateViewIds() {
		return new int[]{
				R.id.content,
				R.id.loadFailed,
				R.id.loading,
				R.id.noData
		};
	}


	@Override
	public void initView() {
		super.initView();

		// getView() is non-null here because initView is called from onViewCreated.
		stateManager = ViewVisibilityGroup.create(getView(), getStateViewIds());

		bindReloadButton();
	}

	private void bindReloadButton() {
		View loadFailedView = findView(R.id.loadFailed);
		// Both lookups tolerate a layout that has no failed view or no button; then no reload
		// listener is set.
		if (loadFailedView != null) {
			View reLoad = loadFailedView.findViewById(R.id.btnReLoad);
			if (reLoad != null) {
				reLoad.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onReload();
					}
				});
			}
		}
	}

	@Override
	protected void onReload() {
	}

	protected void showContent() {
		stateManager.showOnly(R.id.content);
	}

	protected void showLoadFailed() {
		stateManager.showOnly(R.id.loadFailed);
	}

	protected void showLoadingState() {
		stateManager.showOnly(R.id.loading);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
