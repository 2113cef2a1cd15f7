/*
 * Holds the position-setting input and its add button. The input is watched by a
 * ChicangSetLayoutTextWatcher that uses the same patterns as ChicangSettingItemView, and the
 * button gets a ChicangSetLayoutAddClickListener. While in the foreground this view is
 * TradeCapitalManager's listener. Only requestHangqing acts on a callback, posting a
 * ChicangSetLayoutSendLogRunnable to the view's thread, while the other capital callbacks do
 * nothing and isNeedUpdateStockListView returns false.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;
import com.evtanix.plugininterface.StockListModel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Pattern;

import unnamed.AbstractCapitalManager;
import unnamed.ChicangSetLayoutAddClickListener;
import unnamed.ChicangSetLayoutSendLogRunnable;
import unnamed.ChicangSetLayoutTextWatcher;
import unnamed.TradeCapitalManager;

/**
 * 持仓设置页：添加按钮进入选股添加持仓（2302），输入框只接受与持仓设置项相同格式的数字；
 * 前台时接收自建持仓的行情请求串，持仓列表不为空时进入虚拟账户的持仓页（2250）
 */
public class ChicangSetLayout extends LinearLayout implements Component,
		AbstractCapitalManager.CapitalListener {

	private EditText inputEdit;
	private View addButton;

	public ChicangSetLayout(Context context) {
		super(context);
	}

	public ChicangSetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		inputEdit = (EditText) findViewById(R.id.input_edit);
		inputEdit.addTextChangedListener(new ChicangSetLayoutTextWatcher(this));
		addButton = findViewById(R.id.add_button);
		addButton.setOnClickListener(new ChicangSetLayoutAddClickListener(this));
	}

	/**
	 * A static accessor so the helper classes can reach the private input.
	 */
	public static EditText getInputEdit(ChicangSetLayout layout) {
		return layout.inputEdit;
	}

	/** 与持仓设置项相同：数字，可带最多三位小数 */
	public static Pattern getInputPattern() {
		// Delegates to ChicangSettingItemView, so the two inputs share one rule.
		return ChicangSettingItemView.getInputPattern();
	}

	/** 清空后的空内容 */
	public static Pattern getAlternatePattern() {
		return ChicangSettingItemView.getAlternatePattern();
	}

	@Override
	public void onForeground() {
		// Replaces any earlier listener, so the page most recently brought to the foreground gets
		// the callbacks.
		TradeCapitalManager.getInstance().listener = this;
	}

	@Override
	public void onBackground() {
		// Clears the listener only while it is still this page, so another page's listener stays
		// in place.
		if (TradeCapitalManager.getInstance().listener == this) {
			TradeCapitalManager.getInstance().listener = null;
		}
	}

	@Override
	public void onRemove() {
		// Removal unregisters just as going to the background does.
		onBackground();
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	@Override
	public int OnNotifyProcess(String notice) {
		return 0;
	}

	@Override
	public void updateCaptialView(Hashtable<Integer, String> chiCang) {
	}

	@Override
	public void updateStockListView(ArrayList<StockListModel> chiCang) {
	}

	@Override
	public boolean isNeedUpdateStockListView() {
		return false;
	}

	/**
	 * 收到自建持仓的行情请求串（"stocklist=...")，回到主线程判断后进入持仓页
	 */
	@Override
	public void requestHangqing(String params) {
		post(new ChicangSetLayoutSendLogRunnable(this, params));
	}
}
