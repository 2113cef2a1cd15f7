/*
 * Margin delivery-note page on the shared date-range base: it asks frame 2684, page 20115, with a
 * default range from one month back to today. Its helper classes supply the date listeners and the
 * header and empty-result tasks.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.middleware.MiddlewareProxy;

import unnamed.JiaogedanEmptyRunnable;
import unnamed.JiaogedanEndDateListener;
import unnamed.JiaogedanHeaderRunnable;
import unnamed.JiaogedanStartDateListener;

/**
 * 融资融券交割单查询：按日期区间查询（默认截至今天的一个月）
 */
public class GuoJinRzrqJiaogedan extends GuoJinRzrqDateQuery {
	private static final int FRAME_ID = 2684;
	private static final int PAGE_ID = 20115;

	public GuoJinRzrqJiaogedan(Context context) {
		super(context);
	}

	public GuoJinRzrqJiaogedan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int defaultRangeMonths() {
		return 1;
	}

	@Override
	protected void sendQuery(String startValue, String endValue) {
		// Besides start 36633 and end 36634, a third control 2175 is always sent with value 0, so
		// ctrlcount is 3 under reqctrl 2032.
		String text = "reqctrl=2032\nctrlcount=3\nctrlid_0=36633\nctrlvalue_0=" + startValue
				+ "\nctrlid_1=36634\nctrlvalue_1=" + endValue
				+ "\nctrlid_2=2175\nctrlvalue_2=0";
		MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), text);
	}

	@Override
	protected DatePickerDialog.OnDateSetListener createStartDateListener() {
		return new JiaogedanStartDateListener(this);
	}

	@Override
	protected DatePickerDialog.OnDateSetListener createEndDateListener() {
		return new JiaogedanEndDateListener(this);
	}

	@Override
	protected Runnable createHeaderTask(AndroidColumnDragableTableModel tableModel, String[] heads) {
		return new JiaogedanHeaderRunnable(this, tableModel, heads);
	}

	@Override
	protected Runnable createEmptyTask() {
		return new JiaogedanEmptyRunnable(this);
	}
}
