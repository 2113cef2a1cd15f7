/*
 * Stand-in for the refresh layout library 1.x (com.scwang.smartrefresh.layout), which the registry does not serve:
 * written from this project's callers. Called when the footer is pulled up at the end of the content and let go.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
