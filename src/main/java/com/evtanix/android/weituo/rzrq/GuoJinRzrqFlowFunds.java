/*
 * Margin fund-flow page on the shared date-range base: it asks frame 2604, page 2017, and its
 * default range of 0 months makes the first query cover only today. The date listeners and the
 * header and empty-result tasks come from its own helper classes, each given this page.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.middleware.MiddlewareProxy;

import unnamed.FlowFundsEmptyRunnable;
import unnamed.FlowFundsEndDateListener;
import unnamed.FlowFundsHeaderRunnable;
import unnamed.FlowFundsStartDateListener;

/**
 * 融资融券历史资金流水查询：按日期区间查询（默认查询今天）
 */
public class GuoJinRzrqFlowFunds extends GuoJinRzrqDateQuery {
	private static final int FRAME_ID = 2604;
	private static final int PAGE_ID = 2017;

	public GuoJinRzrqFlowFunds(Context context) {
		super(context);
	}

	public GuoJinRzrqFlowFunds(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int defaultRangeMonths() {
		return 0;
	}

	@Override
	protected void sendQuery(String startValue, String endValue) {
		// Sends reqctrl 2027 with two controls, 36633 for the start and 36634 for the end, both
		// yyyyMMdd, separated by \n.
		String text = "reqctrl=2027\nctrlcount=2\nctrlid_0=36633\nctrlvalue_0=" + startValue
				+ "\nctrlid_1=36634\nctrlvalue_1=" + endValue;
		MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), text);
	}

	@Override
	protected DatePickerDialog.OnDateSetListener createStartDateListener() {
		return new FlowFundsStartDateListener(this);
	}

	@Override
	protected DatePickerDialog.OnDateSetListener createEndDateListener() {
		return new FlowFundsEndDateListener(this);
	}

	@Override
	protected Runnable createHeaderTask(AndroidColumnDragableTableModel tableModel, String[] heads) {
		return new FlowFundsHeaderRunnable(this, tableModel, heads);
	}

	@Override
	protected Runnable createEmptyTask() {
		return new FlowFundsEmptyRunnable(this);
	}
}
