/*
 * Shows any layout chosen at creation: newInstance stores the resource id in the arguments under
 * "layoutId", and getLayoutId reads it back whenever the base class asks for the layout.
 */
package com.dradario.parkbrain.frament;

import android.os.Bundle;
import android.support.annotation.LayoutRes;

import com.dradario.parkbrain.frament.base.BaseLoadingFragment;

/**
 * @注释 加载不同的布局
 */
public class LayoutFragment extends BaseLoadingFragment {

	public static LayoutFragment newInstance(@LayoutRes int layoutId) {
		Bundle args = new Bundle();
		args.putInt("layoutId", layoutId);
		LayoutFragment fragment = new LayoutFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return getArguments().getInt("layoutId");
	}

}
