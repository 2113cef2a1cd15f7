/*
 * Builds the paged request text for a rights-issue query list and decides when the list has
 * scrolled past the rows already loaded. getRequestText asks for 20 rows from position 0.
 * requestMoreDataIfNeeded compares the list view's visible range with the model's loaded window
 * and, when needed, sends getRequestText1. That request centres a window on the visible rows
 * unless the application's landscape sort state supplies a start index.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import unnamed.SortState;

/**
 * 
 * 配股查询
 *
 */
public class WeituoQueryRightsIssue extends WeiTuoQueryComponentBase {



	public WeituoQueryRightsIssue(Context context) {
		super(context);
	}

	public WeituoQueryRightsIssue(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// These ids are fixed here, but requestMoreDataIfNeeded sends to the same pair as
		// literals, so changing one here needs the same change there.
		frameId = 2683;
		pageId = 20435;
	}

	@Override
	public String getRequestText() {
		StringBuilder builder = new StringBuilder();
		builder.append("ctrlcount=").append("2\n")
		.append("ctrlid_0=").append(36694).append("\n")
		.append("ctrlvalue_0=").append(0).append("\n")
		.append("ctrlid_1=").append(36695).append("\n")
		.append("ctrlvalue_1=").append(20);
		return builder.toString();
	}

	@Override
	public void requestMoreDataIfNeeded() {
		if (model != null) {
			int first = listview.getFirstVisiblePosition();
			int last = listview.getLastVisiblePosition();
			int rowStart = model.scrollPos;
			int rowEnd = model.scrollPos+model.rows;
			// Because && binds tighter than ||, this fires when the first visible row lies above
			// the loaded window, or when the last visible row reaches the window's end while the
			// model holds at least one row.
			if (first < rowStart || last >= rowEnd && model.rows>0) {
				MiddlewareProxy.request(2683, 20435, getInstanceId(),
						getRequestText1());
			}
		}
	}

	public String getRequestText1() {
		StringBuilder sb = new StringBuilder();
		int index = 0;
		int count = 20;

		if (model != null && model.rows > 0) {
			int first = listview.getFirstVisiblePosition();
			int last = listview.getLastVisiblePosition();
			// The window starts 12 rows above the first visible row, clamped at 0. For example,
			// first=30 and last=40 give index 18, and count max(34, 20) = 34, so count is never
			// below 20.
			index = Math.max(first - 12, 0);
			count = Math.max(last - first + 24, 20);
			
		}
		
		HexinApplication application = (HexinApplication) getContext().getApplicationContext();
		SortState sort = application.getLandscapePage();
		// A sort index other than -1 replaces only the computed start; count keeps its computed
		// value.
		if (sort != null && sort.index!=-1) {
			index = sort.index;
		}
		
		sb.append("ctrlcount=").append("2\n")
		.append("ctrlid_0=").append(36694).append("\n")
		.append("ctrlvalue_0=").append(index).append("\n")
		.append("ctrlid_1=").append(36695).append("\n")
		.append("ctrlvalue_1=").append(count);
		return sb.toString();
	}
}
