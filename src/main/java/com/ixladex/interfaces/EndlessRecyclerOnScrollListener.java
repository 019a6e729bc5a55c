/*
 * Scroll listener for paged loading. On each scroll it compares the layout manager's item count
 * with the count recorded at the last load. Once the end of the list is in view, it calls
 * onLoadMore with the next page number. resetEndLessRec restores the starting state for a fresh
 * list.
 */
package com.ixladex.interfaces;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = "EndlessRecyclerOnScrollListener";
    protected int ITEM_LEFT_TO_LOAD_MORE = 10;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Item count recorded when the last load finished; a larger count means the new items have
     * arrived.
     */
    private int previousTotal = 0;
    /**
     * Starts true, so no page is requested until the first items appear.
     */
    private boolean loading = true;
    private int visibleThreshold = 10;
    private LinearLayoutManager mLinearLayoutManager;
    private int current_page = 0;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    /**
     * current_page is reset as well, so page numbers start again from page 1.
     */
    public void resetEndLessRec() {
        previousTotal = 0;
        loading = true;
        current_page = 0;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        if (this.loading) {
            // A pending load counts as finished only once the item count grows past previousTotal.
            if (this.totalItemCount > this.previousTotal) {
                this.loading = false;
                this.previousTotal = totalItemCount;
            }
        }
        // Example: 30 items with 8 attached child views gives left = 22, so a load starts once the
        // first visible position reaches 22.
        int left = totalItemCount - visibleItemCount;
        if (!this.loading && left <= firstVisibleItem) {
            // The page number is incremented before the call, so the first request receives page
            // 1. Setting loading blocks repeat requests until more items arrive.
            current_page++;
            this.loading = true;
            onLoadMore(current_page);
        }
    }

    public abstract void onLoadMore(int currentPage);
}
