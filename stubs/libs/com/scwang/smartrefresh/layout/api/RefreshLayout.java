package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x: the layout as its listeners see it.
 */
public interface RefreshLayout {

    void finishRefresh(int delayed);

    void finishLoadMore();

    void finishLoadMore(int delayed);

    void finishLoadMoreWithNoMoreData();

    void setNoMoreData(boolean noMoreData);
}
