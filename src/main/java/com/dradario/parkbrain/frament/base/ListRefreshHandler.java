package com.dradario.parkbrain.frament.base;

import android.view.View;

import com.dradario.library.views.ptr.PtrFrameLayout;
import com.dradario.library.views.ptr.PtrDefaultHandler;

/**
 * Links pull-to-refresh to fragment.refreshData, and passes fragment.listView to
 * PtrDefaultHandler.checkContentCanBePulledDown in place of the content view.
 */
class ListRefreshHandler extends PtrDefaultHandler {

	BaseListFragment fragment;

	ListRefreshHandler(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.listView, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		fragment.refreshData();
	}
}
