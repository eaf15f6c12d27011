/*
 * Base fragment for a paged RecyclerView with pull-to-refresh at the top and load-more at the
 * bottom. initView sets up the header, empty text, layout manager and both gesture listeners. The
 * first page then loads through ReloadTask once the fragment is resumed, visible and empty, and a
 * pull reloads it through refreshData; both paths fill items and let showData replace the adapter
 * contents. loadMore fetches page + 1 into nextItems, and appendData appends them, advances page
 * and decides from the batch size whether more pages remain. Subclasses supply fetchPage, the row
 * layout and the view holder creation and binding.
 */
package com.dradario.parkbrain.frament.base;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dradario.library.util.DensityUtil;
import com.dradario.library.views.ptr.PtrClassicFrameLayout;
import com.dradario.library.views.ptr.PtrFrameLayout;
import com.dradario.library.views.ptr.PtrDefaultHandler;
import com.dradario.library.views.ptr.header.MaterialHeader;
import com.dradario.library.views.ptr.loadmore.OnLoadMoreListener;
import com.dradario.library.views.ptr.loadmore.RecyclerAdapterWithFooter;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.manage.task.ErrorToastTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持上拉和下拉刷新的列表界面实现基类，子类只需实现abstract即可
 */
public abstract class BaseRecyclerFragment<T> extends BaseStateFragment
		implements RecyclerAdapterWithFooter.OnExtraBindListener {
	@Bind(R.id.recycler_view)
	protected RecyclerView listView;
	@Bind(R.id.ptr_frame_layout)
	PtrClassicFrameLayout ptrFrameLayout;
	@Bind(R.id.noData)
	FrameLayout layoutEmpty;

	/**
	 * Page last appended. loadMore asks for page + 1, appendData increments it only for a
	 * non-empty batch, and each first-page reload resets it to 1.
	 */
	protected int page = 1; // 页号
	protected boolean showEmptyText = true;
	/**
	 * adapter holds the rows. wrapperAdapter wraps it with the load-more footer and is the one set
	 * on the RecyclerView, so showData announces dataset changes through it.
	 */
	protected RecyclerAdapter adapter;//内容列表
	protected RecyclerAdapterWithFooter wrapperAdapter;

	/**
	 * items is replaced by each first-page fetch and nextItems by each next-page fetch. Only
	 * nextItems is appended, so items does not grow as pages load.
	 */
	protected List<T> items; // 一个页面(第一页)的数据列表
	protected List<T> nextItems; // 一个页面(有效数据)的数据列表
	protected int requestCount;

	protected PtrFrameLayout getRefreshLayout() {
		return ptrFrameLayout;
	}

	protected FrameLayout getEmptyLayout() {
		return layoutEmpty;
	}

	public int getItemCount() {
		if (adapter == null)
			return 0;
		return adapter.getItemCount();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_list_recycler;
	}

	@Override
	public void initView() {
		super.initView();
		setupRefreshLayout();
	}

	protected String getEmptyMessage() {
		return getActivity().getResources().getString(R.string.txt_no_data);
	}

	/**
	 * Uses ptrFrameLayout and listView without null checks, so it needs the views already bound.
	 */
	private void setupRefreshLayout() {
		// header
		final MaterialHeader header = new MaterialHeader(getActivity());
		int[] colors = getResources().getIntArray(R.array.ptr_colors);
		header.setColorSchemeColors(colors);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		header.setPadding(0, DensityUtil.dp2px(15f), 0, DensityUtil.dp2px(10f));
		header.setPtrFrameLayout(ptrFrameLayout);

		ptrFrameLayout.setHeaderView(header);
		ptrFrameLayout.addPtrUIHandler(header);

		// The empty text is set once here, so getEmptyMessage is read once per view setup, not
		// once per load.
		if (showEmptyText && layoutEmpty != null) {
			TextView textView = (TextView) findView(R.id.noData_text);
			if (textView != null)
				textView.setText(getEmptyMessage());
		}

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listView.setLayoutManager(linearLayoutManager);
		// A pull from the top calls refreshData, and the footer's load-more callback calls
		// loadMore.
		ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refreshData();
			}
		});
		ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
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

	@Override
	protected void onReload() {
		loadInBackground();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadIfVisible();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isResumed()) {
			onResume();
		}
	}

	protected void loadIfVisible() {
		if (getUserVisibleHint()) {
			loadData();
		}
	}

	protected boolean hasItems() {
		return adapter != null && adapter.getItemCount() > 0;
	}

	/**
	 * Each call is counted. Online, it loads only when the adapter is empty; offline, it keeps a
	 * filled list with a toast or shows the failed state for an empty one.
	 */
	protected void loadData() {
		requestCount++;
		if (isNetworkConnected()) {
			if (!hasItems())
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
	 * 请求页面数据
	 */
	protected List<T> fetchPage(int page) {
		// The default waits two seconds and returns an empty list; subclasses override it to
		// return the rows of the given page.
		SystemClock.sleep(2000);
		return new ArrayList<>();
	}

	protected void reloadFirstPage() {
		page = 1;
		refreshView();
	}

	/**
	 * 使用items刷新数据列表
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
		// The adapters are built once, keyed on wrapperAdapter, and are then reused with their
		// contents replaced on each reload.
		if (wrapperAdapter == null) {
			adapter = new RecyclerAdapter(getActivity());
			wrapperAdapter = new RecyclerAdapterWithFooter(adapter);
			wrapperAdapter.setOnExtraBindListener(this);
			listView.setAdapter(wrapperAdapter);
		}
		adapter.clear();
		adapter.addAll(items);

		final int count = adapter.getItemCount();
		// The empty layout is shown exactly when the first page brought no rows.
		if (count == 0)
			layoutEmpty.setVisibility(View.VISIBLE);
		else layoutEmpty.setVisibility(View.GONE);
		// With the default page size of 15, a first page of 15 rows turns load-more on and one of
		// 9 rows turns it off.
		if (count >= getPageSize()) {// 此时还有下一页
			ptrFrameLayout.setLoadMoreEnable(true);// 开启自动加载更多
			ptrFrameLayout.loadMoreComplete(true);
		} else {// 没有下一页
			ptrFrameLayout.loadMoreComplete(false);
			ptrFrameLayout.setLoadMoreEnable(false);// 关闭自动加载更多
		}
		wrapperAdapter.notifyDataSetChanged();
	}

	protected int getPageSize() {
		return 15;
	}

	public void loadMore() {
		// When offline or when canLoadMore is false, stopLoadMore ends the footer's loading
		// without a fetch.
		if (!checkNetwork() || !canLoadMore()) {
			stopLoadMore();
			return;
		}
		runSafely(new Runnable() {
			@Override
			public void run() {
				executeTask(new ErrorToastTask(getActivity()) {
					@Override
					protected boolean doWork() throws Exception {
						fetchNextPage();
						return true;
					}

					// On failure page is left unchanged, so the next load-more asks for the same
					// page again.
					@Override
					protected void onFailure() {
						finishTask();
						super.onFailure();
					}

					@Override
					protected void onSuccess() {
						appendData();
					}
				});
			}
		});
	}

	private void finishTask() {
		stopRefreshing();
	}

	/**
	 * 停止更新并关闭刷新动画效果
	 */
	protected void stopLoadMore() {
		runSafely(new Runnable() {
			@Override
			public void run() {
				stopRefreshing();
				ptrFrameLayout.loadMoreComplete(false);
			}
		});
	}

	/**
	 * 停止刷新动画
	 */
	protected void stopRefreshing() {
		if (ptrFrameLayout != null) {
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
	 * 获取下一页的数据项，更新到nextItems变量
	 */
	protected void fetchNextPage() {
		nextItems = fetchPage(page + 1);
	}

	/**
	 * Worked with page 2 and page size 15: a batch of 15 sets page to 3 and keeps load-more on. A
	 * batch of 7 sets page to 3 and turns load-more off. An empty batch leaves page at 2 and turns
	 * load-more off. In each case showItems then appends the batch.
	 */
	protected void appendData() {
		try {
			int size = nextItems.size();
			if (size == 0) {// 如果最后一页刚好上次下拉经取完了，则显示没有更多数据
				stopLoadMoreNoMore();
			} else {
				if (size < getPageSize()) {
					++page;
					stopLoadMoreNoMore(); // 这页取完，但没取满pagesize，说明没有更多数据了
				} else {
					++page;
					ptrFrameLayout.setLoadMoreEnable(true);
					ptrFrameLayout.loadMoreComplete(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		showItems(nextItems);
	}

	/**
	 * 停止更新并由于没数据了关闭动画效果
	 */
	protected void stopLoadMoreNoMore() {
		runSafely(new Runnable() {
			@Override
			public void run() {
				stopRefreshing();
				ptrFrameLayout.setLoadMoreEnable(false);
				ptrFrameLayout.loadMoreComplete(false);
			}
		});
	}

	protected void showItems(final List<T> nextItems) {
		runSafely(new Runnable() {
			@Override
			public void run() {
				adapter.addAll(nextItems);
			}
		});
	}

	/**
	 * Called by the adapter's onCreateViewHolder with a row view inflated from getItemLayout.
	 */
	public abstract RecyclerView.ViewHolder createViewHolder(View view);

	public abstract void bindViewHolder(RecyclerView.ViewHolder viewHolder, T item, final int position);

	protected abstract int getItemLayout();

	/**
	 * 通用异步任务
	 */
	private class FetchTask extends ErrorToastTask {

		public FetchTask() {
			super(BaseRecyclerFragment.this.getActivity());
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


	/**
	 * RecyclerView适配器
	 */
	public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		/**
		 * The adapter keeps its own list and copies references from each batch into it, so
		 * reassigning the fragment's items or nextItems afterwards does not change the rows shown.
		 */
		private Context context;
		private List<T> items = new ArrayList<T>();

		public RecyclerAdapter(Context context) {
			this.context = context;
		}

		public T getItem(final int position) {
			return items.get(position);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		public void clear() {
			items.clear();
			notifyDataSetChanged();
		}

		public void addAll(List<T> subItems) {
			if (subItems != null) {
				items.addAll(subItems);
				notifyDataSetChanged();
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			BaseRecyclerFragment.this.bindViewHolder(holder, getItem(position), position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			int layout = getItemLayout();
			// attachToRoot is false: the RecyclerView attaches the row itself, while parent still
			// supplies the layout params.
			View view = LayoutInflater.from(context).inflate(layout, parent, false);
			return BaseRecyclerFragment.this.createViewHolder(view);
		}
	}
}
