package com.dradario.parkbrain.frament.base;

import android.view.View;

import com.dradario.library.views.ptr.PtrFrameLayout;
import com.dradario.library.views.ptr.a_2;

/**
 * Links pull-to-refresh to fragment.refreshData, and passes fragment.listView to a_2.a in place of
 * the content view.
 */
class ListRefreshHandler extends a_2 {

	BaseListFragment fragment;

	ListRefreshHandler(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean b(PtrFrameLayout frame, View content, View header) {
		return a_2.a(frame, fragment.listView, header);
	}

	@Override
	public void a(PtrFrameLayout frame) {
		fragment.refreshData();
	}
}
