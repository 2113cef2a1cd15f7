/*
 * Margin liabilities page on the shared date-range base: it asks frame 2685, page 20114, with a
 * default range from one month back to today. Its helper classes supply the date listeners and the
 * header and empty-result tasks.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.middleware.MiddlewareProxy;

import unnamed.LiabilitiesEmptyRunnable;
import unnamed.LiabilitiesEndDateListener;
import unnamed.LiabilitiesHeaderRunnable;
import unnamed.LiabilitiesStartDateListener;

/**
 * 融资融券负债查询：按日期区间查询负债明细（默认截至今天的一个月）
 */
public class GuoJinRzrqLiabilities extends GuoJinRzrqDateQuery {
	private static final int FRAME_ID = 2685;
	private static final int PAGE_ID = 20114;

	public GuoJinRzrqLiabilities(Context context) {
		super(context);
	}

	public GuoJinRzrqLiabilities(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int defaultRangeMonths() {
		return 1;
	}

	@Override
	protected void sendQuery(String startValue, String endValue) {
		// Unlike the other two range pages, no reqctrl line is sent, only the two date controls
		// 36633 and 36634.
		String text = "ctrlcount=2\nctrlid_0=36633\nctrlvalue_0=" + startValue
				+ "\nctrlid_1=36634\nctrlvalue_1=" + endValue;
		MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), text);
	}

	@Override
	protected DatePickerDialog.OnDateSetListener createStartDateListener() {
		return new LiabilitiesStartDateListener(this);
	}

	@Override
	protected DatePickerDialog.OnDateSetListener createEndDateListener() {
		return new LiabilitiesEndDateListener(this);
	}

	@Override
	protected Runnable createHeaderTask(AndroidColumnDragableTableModel tableModel, String[] heads) {
		return new LiabilitiesHeaderRunnable(this, tableModel, heads);
	}

	@Override
	protected Runnable createEmptyTask() {
		return new LiabilitiesEmptyRunnable(this);
	}
}
