/*
 * Base fragment for a paged ListView. When the fragment is resumed, visible and has an empty
 * adapter, loadInBackground runs ReloadTask. Its doWork calls fetchFirstPage to fill items, and
 * its success path calls showData, which puts items into the adapter and enables load-more only
 * for a full page. refreshData, which ListRefreshHandler calls on a pull, runs the same fetch in
 * its own task that only stops the refresh animation around it. Subclasses supply rows through
 * getItemView and data through fetchPage.
 */
package com.dradario.parkbrain.frament.base;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.dradario.library.views.ptr.PtrClassicFrameLayout;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.manage.task.ErrorToastTask;
import com.dradario.parkbrain.widget.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends BaseStateFragment implements AdapterView.OnItemClickListener {

	@Bind(R.id.list_view)
	protected ListView listView;//内容列表

	@Bind(R.id.ptr_frame_layout)
	protected PtrClassicFrameLayout ptrFrameLayout;//刷新布局

	@Bind(R.id.noData)
	FrameLayout layoutEmpty;//空布局

	/**
	 * Number of the page last shown; both reload paths reset it to 1.
	 */
	protected int page = 1;// 页号

	protected List<T> items;//一个页面的数据列表
	protected BaseListFragment<T>.ListAdapter adapter;
	/**
	 * Counts loadData calls; nothing in this class reads it.
	 */
	protected int requestCount;
	protected boolean autoLoad = true;

	public int getItemCount() {
		if (adapter == null)
			return 0;
		return adapter.getCount();
	}

	public boolean canLoadMore() {
		return true;
	}

	/**
	 * 下拉刷新回调
	 */
	public void refreshData() {
		if (!checkNetwork()) {
			stopRefreshing();
			showLoadFailed();
			return;
		}
		if (!canLoadMore()) {
			stopRefreshing();
			return;
		}
		runSafely(new Runnable() {
			@Override
			public void run() {
				executeTask(new ErrorToastTask(getActivity()) {
					@Override
					protected boolean doWork() throws Exception {
						fetchFirstPage();
						return true;
					}

					@Override
					protected void onFinish() {
						stopRefreshing();
						super.onFinish();
					}

					@Override
					protected void onFailure() {
						stopRefreshing();
					}

					@Override
					protected void onSuccess() {
						reloadFirstPage();
					}
				});
			}
		});
	}

	protected View getItemView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadIfVisible();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible while already resumed replays onResume, so a page that was resumed
		// off-screen loads once it is shown.
		if (isVisibleToUser && isResumed()) {
			onResume();
		}
	}

	protected void loadIfVisible() {
		if (getUserVisibleHint()) {
			loadData();
		}
	}

	protected boolean hasData() {
		return adapter != null && adapter.getCount() > 0;
	}

	/**
	 * Online with data already present, this does nothing, so returning to the screen does not
	 * refetch. Offline, a filled list stays with a toast and an empty one switches to the failed
	 * state.
	 */
	protected void loadData() {
		requestCount++;
		if (isNetworkConnected()) {
			if (!hasData())
				loadInBackground();
		} else {
			if (getItemCount() > 0)
				showToastRes(R.string.tips_network_connect_failed);
			else {
				showLoadFailed();
			}
		}
	}

	public void loadInBackground() {
		runWhenOnline(new Runnable() {
			@Override
			public void run() {
				executeTask(new ReloadTask());
			}
		});
	}

	/**
	 * 获取第1页的数据项，更新到items变量
	 */
	protected void fetchFirstPage() {
		page = 1;
		items = fetchPage(page);
	}

	/**
	 * The default waits two seconds and returns an empty list; subclasses override it to return
	 * the rows of the given page.
	 */
	protected List<T> fetchPage(int page) {
		SystemClock.sleep(2000);
		return new ArrayList<>();
	}

	protected void reloadFirstPage() {
		page = 1;
		refreshView();
	}

	/**
	 * 刷新数据列表
	 */
	protected void refreshView() {
		runSafely(new Runnable() {
			@Override
			public void run() {
				showData();
			}
		});
	}

	public void showData() {
		if (listView == null)
			return;
		if (adapter == null) {
			adapter = new ListAdapter(getActivity());
			listView.setAdapter(adapter);
		}
		adapter.clearItems();
		adapter.addItems(items);
		// With the default page size of 15, a batch of 15 turns load-more on and a batch of 14 or
		// fewer turns it off.
		if (adapter.getCount() >= getPageSize()) {// 此时还有下一页
			ptrFrameLayout.setLoadMoreEnable(true);//开启自动加载更多
			ptrFrameLayout.loadMoreComplete(true);
		} else {// 没有下一页
			ptrFrameLayout.loadMoreComplete(false);
			ptrFrameLayout.setLoadMoreEnable(false);//关闭自动加载更多
		}
		adapter.notifyDataSetChanged();
	}

	protected int getPageSize() {
		return 15;
	}

	/**
	 * 停止刷新动画
	 */
	protected void stopRefreshing() {
		if (ptrFrameLayout != null) {
			// Posting lets task callbacks stop the animation, because the runnable runs on the
			// view's UI thread.
			ptrFrameLayout.post(new Runnable() {
				@Override
				public void run() {
					// The view may have been destroyed and unbound since the post.
					if (ptrFrameLayout != null) ptrFrameLayout.refreshComplete();
				}
			});
		}
	}


	/**
	 * 通用异步任务
	 */
	private class FetchTask extends ErrorToastTask {

		public FetchTask() {
			super(BaseListFragment.this.getActivity());
		}

		@Override
		protected boolean doWork() throws Exception {
			fetchFirstPage();
			return true;
		}

		@Override
		protected void onSuccess() {
			reloadFirstPage();
		}
	}

	/**
	 * 通用异步任务
	 */
	private class ReloadTask extends FetchTask {
		@Override
		protected void onFailure() {
			super.onFailure();
			showLoadFailed();
		}

		@Override
		protected void onFinish() {
			showContent();
		}

		@Override
		protected void onPreExecute() {
			showLoadingState();
		}
	}

	public class ListAdapter extends BaseListAdapter<T> {

		public ListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return BaseListFragment.this.getItemView(position, convertView, parent);
		}
	}

}
