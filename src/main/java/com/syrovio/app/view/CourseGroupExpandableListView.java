package com.syrovio.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.syrovio.app.R;

/**
 * Paged expandable list. When its last row comes into view while more pages remain, it shows
 * the loading footer and asks the OnLoadListener for the next page once; onLoadComplete tells it
 * the page arrived and whether another one follows.
 */
public class CourseGroupExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	public interface OnLoadListener {
		void onLoad();
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnLoadListener onLoadListener;
	private View footerContent;
	private View loadMoreText;
	private View loadingView;
	private View loadingText;
	private int pageSize;
	private boolean loading;
	/** False until a full page has arrived. */
	private boolean hasMore;

	public CourseGroupExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public CourseGroupExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View footView = LayoutInflater.from(context).inflate(R.layout.listview_load_footer, null);
		footerContent = footView.findViewById(R.id.footer_contentLayout);
		loadMoreText = footView.findViewById(R.id.footer_tipsTextView_loadmore);
		loadingView = footView.findViewById(R.id.footer_progressBar);
		loadingText = footView.findViewById(R.id.footer_tipsTextView_loading);
		addFooterView(footView, null, false);
		// At start both loading and hasMore are false, so the footer content stays hidden and no
		// page is asked for until onLoadComplete(true).
		showFooter();
		setOnScrollListener(this);
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/**
	 * A page has arrived; hasMore tells whether the next one may be asked for.
	 */
	public void onLoadComplete(boolean hasMore) {
		this.loading = false;
		this.hasMore = hasMore;
		showFooter();
	}

	private void showFooter() {
		// With no more pages and nothing loading, the whole footer is gone, not just its texts.
		footerContent.setVisibility(hasMore || loading ? View.VISIBLE : View.GONE);
		loadMoreText.setVisibility(loading ? View.GONE : View.VISIBLE);
		loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
		loadingText.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Asks for the next page when the last row shows, more remain, no page is on its way and the
	 * list holds at least one full page.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		ExpandableListAdapter adapter = getExpandableListAdapter();
		// pageSize is compared with groups, not rows, and defaults to 0, which lets any size pass.
		// With pageSize 10, a list of 7 groups never asks for more. totalItemCount includes the
		// footer, so the end of the list means the footer has come into view.
		if (!loading && hasMore && onLoadListener != null && adapter != null
				&& adapter.getGroupCount() >= pageSize
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Set before onLoad, so scroll events while the page is on its way ask nothing more.
			// Only onLoadComplete clears it.
			loading = true;
			showFooter();
			onLoadListener.onLoad();
		}
	}
}
