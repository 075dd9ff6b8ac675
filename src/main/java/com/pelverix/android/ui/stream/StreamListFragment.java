package com.pelverix.android.ui.stream;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.feed.Stream;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;

/**
 * A UI that displays the stream list.
 */
public abstract class StreamListFragment extends BaseDialogFragment
										 implements AbsListView.OnScrollListener {
	
	protected ListView listView;
	protected StreamPostAdapter adapter;
	ProgressBar loadMoreProgress;
	/**
	 * The last state reported to onScrollStateChanged; loading more starts only while the list is
	 * not idle.
	 */
	private int scrollState;
	/**
	 * True while a loadMore request is pending; LoadMoreCallback clears it on load and on error.
	 */
	boolean loadingMore;
	/**
	 * This flag will indicate that the end of the stream has been reached.
	 */
	boolean endReached = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Get the listview and set the adapter.
		this.listView = (ListView) container.findViewById(R.id.np__game_stream_list);
		this.listView.setOnScrollListener(this);
		this.adapter = new StreamPostAdapter(getActivity(), createDataSource(), new StreamUserActionsHandler(this, getActivity()));
		
		RelativeLayout listFooterView = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.np__widget_game_stream_load_more_footer, null);
		this.loadMoreProgress = (ProgressBar) listFooterView.findViewById(R.id.np__game_stream_load_more_progress_bar);
		// The footer and header are added before setAdapter; older Android versions require both
		// to be added before the adapter is set.
		this.listView.addFooterView(listFooterView);
		
		this.listView.addHeaderView(createHeaderView());
		
		this.listView.setAdapter(this.adapter);
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * Create the header view for the list view of the stream.
	 * @return Header view.
	 */
	protected abstract View createHeaderView();

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!this.endReached) {
    		// When every row fits on one screen there is nothing further to scroll to, so the
    		// spinner is hidden and no load starts.
    		if (visibleItemCount == totalItemCount) {
    			// Skip load more if we have only 1 screen of data.
    			if (this.loadMoreProgress != null) {
    				this.loadMoreProgress.setVisibility(View.GONE);
    			}
    		} else {
        		// adapter.getCount excludes the header and footer. Example: first visible 10, 8
        		// visible, 18 posts gives 18 >= 18, so more are loaded.
        		boolean loadMore = firstVisibleItem + visibleItemCount >= this.adapter.getCount();
        		// Requiring a non-idle scroll state stops the first layout from starting a load;
        		// loadingMore blocks duplicate requests.
        		if (loadMore && this.scrollState != SCROLL_STATE_IDLE && !this.loadingMore) {
        			this.loadingMore = true;
        			
        			Analytics.logEvent("NPA_STREAM_LOADING_MORE");
        			
        			if (this.loadMoreProgress != null) {
        				this.loadMoreProgress.setVisibility(View.VISIBLE);
        			}
        			
            		this.adapter.loadMore(new LoadMoreCallback(this));
        		}
    		}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// Redraws the visible rows once scrolling stops.
			view.invalidateViews();
		}
		
		this.scrollState = scrollState;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads the stream every time the fragment starts, passing no callback.
		this.adapter.refresh(null);
	}
	
	/**
	 * Create the data source for the adapter.
	 * @return The data source.
	 */
	protected abstract Stream createDataSource();
}
