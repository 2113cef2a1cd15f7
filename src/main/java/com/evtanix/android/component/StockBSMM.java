/*
 * Configures StockWDMM through three overrides: six labels from ask 3 down to bid 3, twelve field
 * ids (two per label), and the name sandang returned by getCbasName.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 三档买卖盘：卖3到卖1、买1到买3，用于位置较窄的个股页。
 */
public class StockBSMM extends StockWDMM {

	private static final int[] FIELD_IDS = { 34, 35, 32, 33, 30, 31, 24, 25, 26, 27, 28, 29 };

	private static final String[] LABELS = { "卖3", "卖2", "卖1", "买1", "买2", "买3" };

	public StockBSMM(Context context) {
		super(context);
	}

	public StockBSMM(Context context, AttributeSet attrs) {
		super(context, attrs);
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
		return "sandang";
	}
}
