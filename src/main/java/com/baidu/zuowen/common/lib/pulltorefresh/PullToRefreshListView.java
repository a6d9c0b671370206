/*
 * Puts a ListView in the pull-to-refresh frame and listens to its scrolling. onScroll records
 * whether the last row is on screen, and onScrollStateChanged reports it to the listener once the
 * scroll settles. setEmptyView places an empty view in the frame beside the list, and the list
 * switches between the two.
 */
package com.baidu.zuowen.common.lib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    private boolean mLastItemVisible;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = new ListView(context);
        // The frame is the list's only scroll listener; another setOnScrollListener on the list
        // would replace it and stop the last-item reports.
        listView.setOnScrollListener(this);
        return listView;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    // shown in the list's place while the adapter has no rows
    public void setEmptyView(View emptyView) {
        // Index 2 puts it after the header (0) and the list (1) and before the footer. ListView
        // shows it and hides itself while the adapter is empty, and the reverse otherwise.
        addView(emptyView, 2, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        getRefreshableView().setEmptyView(emptyView);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Rows 5 to 9 of 10 visible gives 5 + 5 >= 10, so true; an empty list never counts.
        mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }

    // heard once a scroll comes to rest with the last row in view
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the flag from the last onScroll is checked, so a fling past the end reports once,
        // when it stops.
        if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnLastItemVisibleListener != null) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
    }
}
