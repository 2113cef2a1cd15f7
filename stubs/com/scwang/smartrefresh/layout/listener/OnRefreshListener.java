/*
 * Stand-in for the refresh layout library 1.x (com.scwang.smartrefresh.layout), which the registry does not serve:
 * written from this project's callers. Called when the header is pulled and let go, or on autoRefresh().
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
