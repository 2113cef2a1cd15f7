/*
 * Narrows StockWDMM to the 卖1 and 买1 rows by overriding its field, label and CBAS name hooks, and
 * adds a long-click listener after inflation.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.YdmmLongClickListener;

/**
 * 一档买卖盘：只有卖1、买1两行，用于没有五档行情的品种。长按同样弹出买卖菜单。
 */
public class StockYDMM extends StockWDMM {

	/**
	 * These are the 卖1 and 买1 pairs of StockWDMM's table, so getCurrenrPrice reads cells 0 and 2.
	 */
	private static final int[] FIELD_IDS = { 30, 31, 24, 25 };

	private static final String[] LABELS = { "卖1", "买1" };

	public StockYDMM(Context context) {
		super(context);
	}

	public StockYDMM(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOnLongClickListener(new YdmmLongClickListener(this));
	}

	@Override
	protected String[] getLabels() {
		return LABELS;
	}

	@Override
	protected int[] getFieldIds() {
		return FIELD_IDS;
	}

	@Override
	protected String getCbasName() {
		return "yidang";
	}
}
