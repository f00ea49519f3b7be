// Stand-in for the XRecyclerView library: a RecyclerView that adds a load-more footer after the
// app's items and calls LoadingListener.onLoadMore when the list is scrolled to its end while
// load-more is enabled and no load is running (isLoadingData). There is no pull-to-refresh
// gesture: setPullRefreshEnabled is accepted and onRefresh is never called.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class XRecyclerView extends RecyclerView {
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    public boolean isLoadingData;
    public View footView;
    private boolean loadingMoreEnabled = true;
    private LoadingListener loadingListener;

    private final Runnable checkLoadMore = new Runnable() {
        @Override
        public void run() {
            if (loadingListener == null || !loadingMoreEnabled || isLoadingData) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int itemCount = layoutManager.getItemCount();
            if (layoutManager.getChildCount() > 0 && itemCount > layoutManager.getChildCount()
                    && layoutManager.findLastVisibleItemPosition() >= itemCount - 1) {
                isLoadingData = true;
                ((LoadingMoreFooter) footView).setState(LoadingMoreFooter.STATE_LOADING);
                loadingListener.onLoadMore();
            }
        }
    };

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LoadingMoreFooter footer = new LoadingMoreFooter(context);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setState(LoadingMoreFooter.STATE_COMPLETE);
        footView = footer;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            ((LoadingMoreFooter) footView).setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The library's wrapper also puts a pull-to-refresh header before the app's items; this
        // stub adds only the footer after them, so position p here is the app's position p.
        super.setAdapter(new WrapAdapter(adapter));
    }

    // Checked after the scroll or layout has finished, not inside it.
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        removeCallbacks(checkLoadMore);
        post(checkLoadMore);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            removeCallbacks(checkLoadMore);
            post(checkLoadMore);
        }
    }

    /** The app's adapter with the footer as one more item at the end. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(footView) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position);
            }
        }
    }
}
