/*
 * Base for the app's fragments. It inflates the subclass layout and binds views with ButterKnife,
 * then on view creation runs initView, initData and onBundleReady in that order. Each created view
 * takes a number from a static counter shared by all fragments; the number appears only in
 * lifecycle log lines, which are off by default. Toast and network helpers send their work through
 * runSafely so it runs on the host activity's UI thread.
 */
package com.dradario.parkbrain.frament.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.dradario.library.ui.CubeFragment;
import com.dradario.library.util.AppUtils;
import com.dradario.library.util.NetworkStatusManager;
import com.dradario.parkbrain.AppContext;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ViewCallback;
import com.dradario.parkbrain.activity.base.ContentViewFinder;

public abstract class BaseFragment extends CubeFragment implements View.OnClickListener, ViewCallback {

	private static final String TAG = BaseFragment.class.getSimpleName();

	/**
	 * Shared by every BaseFragment subclass and advanced once per onCreateView, so a recreated
	 * view gets a new instanceId (first view 0, then 1 if no other fragment created a view in
	 * between).
	 */
	protected static int viewCreateCount = 0;

	private ViewGroup containerView;

	protected int instanceId;
	/**
	 * Starts false, so log() drops every lifecycle message unless this is changed.
	 */
	private boolean logEnabled = false;

	private void log(String message) {
		if (logEnabled) {
			Logger.t(TAG).d(message);
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		final ViewGroup view = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
		ButterKnife.bind(this, view);

		// Post-increment: this fragment takes the current count and the shared counter moves on by
		// one.
		instanceId = viewCreateCount++;
		log(getClass().getSimpleName() + " onCreateView() invoked!!" + instanceId);
		return view;
	}



	/**
	 * Subclasses override this to supply the layout resource that onCreateView inflates.
	 */
	protected int getLayoutId() {
		return 0;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		containerView = ContentViewFinder.DEFAULT.findContentView(getActivity());
		log(getClass().getSimpleName() + " onViewCreated() invoked!!" + instanceId);

		// initView runs before initData so views are set up before data fills them;
		// BaseStateFragment builds its state group in initView.
		initView();
		initData();

		// savedInstanceState is null on a first creation and non-null after a state restore.
		onBundleReady(savedInstanceState);
	}

	protected void initView() {

	}

	protected void initData() {

	}

	protected void onReload() {

	}

	public View findView(int id) {
		View v = getView();
		// Returns null, rather than throwing, before onCreateView or after the view is destroyed.
		return v != null ? v.findViewById(id) : null;
	}

	public void onClick(View v) {

	}

	protected void onBundleReady(Bundle savedInstanceState) {

	}

	@Override
	public void onResume() {
		super.onResume();
		log(getClass().getSimpleName() + " onResume() invoked!!" + instanceId);
	}

	@Override
	public void onStop() {
		super.onStop();
		log(getClass().getSimpleName() + " onStop() invoked!!" + instanceId);
	}

	@Override
	public void onDestroy() {
		ButterKnife.unbind(this);
		super.onDestroy();
		log(getClass().getSimpleName() + " onDestroy() invoked!!" + instanceId);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		log(getClass().getSimpleName() + " onDetach() invoked!!" + instanceId);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		log(getClass().getSimpleName() + " onDestroyView() invoked!!" + instanceId);
	}

	@Override
	public void showToastRes(@StringRes final int res) {
		// Posted through runSafely so callers on background task callbacks can use it.
		runSafely(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getAppContext(), res, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showToast(final CharSequence text) {
		runSafely(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getAppContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void runSafely(Runnable runnable) {
		AppUtils.runOnUi(getActivity(), runnable);
	}

	public AppContext getAppContext() {
		// Works only while the fragment is attached, since it goes through getActivity(); the cast
		// needs the application class to be AppContext.
		return (AppContext) getApplicationContext();
	}

	private Context getApplicationContext() {
		return getActivity().getApplicationContext();
	}

	public boolean isNetworkConnected() {
		return NetworkStatusManager.isConnected(getActivity());
	}

	public void runWhenOnline(Runnable runnable) {
		// Skips the runnable when offline; checkNetwork has already shown the failure toast.
		if (checkNetwork()) {
			runSafely(runnable);
		}
	}

	public boolean checkNetwork() {
		boolean success = false;
		// A detached fragment reports false without a toast.
		if (getActivity() != null) {
			success = NetworkStatusManager.isConnected(getActivity());
			if (!success) {
				showToastRes(R.string.tips_network_connect_failed);
			}
		}
		return success;
	}
}
