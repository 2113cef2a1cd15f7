/*
 * A page hosting a title bar, a trade-detail list, a tick-by-tick detail list and a refresh
 * button. Lifecycle callbacks (foreground, background, remove) and runtime params fan out to the
 * title bar and both lists in that order. A tip popup is created at inflate time only while a
 * stored show counter is at most 1, and every later tip call checks for null. The theme is applied
 * when the container comes to the foreground, which needs the views bound in onFinishInflate.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.ThemeManager;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.TipPopupController;

public class Level2TradeDetailPage extends RelativeLayout implements Component, View.OnClickListener, ComponentContainer {

	private View contentLayout;
	private Level2TradeDetailComponent detailComponent;
	private Level2TradeZhuBiDetailComponent zhuBiDetailComponent;
	private ImageView refreshButton;
	private TipPopupController tipHelper;
	private Level2TradeDetailTitlebar titlebar;
	private EQBasicStockInfo stockInfo;

	/**
	 * Unlike the other two constructors, this one does not inflate the title bar, so titlebar
	 * stays null.
	 */
	public Level2TradeDetailPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Level2TradeDetailPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTitlebar();
	}

	public Level2TradeDetailPage(Context context) {
		super(context);
		initTitlebar();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
		if (shouldShowTip()) {
			// When the counter is above 1, tipHelper remains null and the lifecycle methods skip
			// every tip call.
			tipHelper = new TipPopupController(this);
		}
	}

	private boolean shouldShowTip() {
		// The counter defaults to 0 when the key is absent, so a fresh install shows the tip. It
		// keeps showing for counter values 0 and 1.
		int showTimes = SPConfig.getIntSPValue(
				"_sp_selfcode_tip",
				"leve2_zhubimingxi_tip ", 0);
		return showTimes <= 1;
	}

	private void initViews() {
		contentLayout = findViewById(R.id.root);
		detailComponent = (Level2TradeDetailComponent) findViewById(R.id.level2_transction_detail);
		zhuBiDetailComponent = (Level2TradeZhuBiDetailComponent) findViewById(R.id.level2_transction_entruststat);
		// This links the two lists so the detail list can drive the tick-by-tick one. Both must be
		// found before any lifecycle or param call reaches them.
		detailComponent.setLevel2TradeZhuBiDetailComponent(zhuBiDetailComponent);

		refreshButton = (ImageView) findViewById(R.id.level2_refresh);
		refreshButton.setOnClickListener(this);
	}

	/**
	 * 
	 * 初始化Titlebar
	 */
	private void initTitlebar() {
		// Inflated with no parent, so the title bar is not a child of this layout. The container
		// places it through getTitleStruct.
		titlebar = (Level2TradeDetailTitlebar) LayoutInflater.from(getContext()).inflate(R.layout.level2_trade_detail_titlebar,
				null);
	}

	private void applyTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		// contentLayout and refreshButton are set in initViews, so this must not run before
		// inflation finishes.
		contentLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.vlist_bg));
		refreshButton.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.level2_refresh));
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct conifg = new TitleBarStruct();
		conifg.setMiddleView(titlebar);
		return conifg;
	}

	@Override
	public void onPageFinishInflate() {
	}

	public int OnNotifyProcess(String hangqingList) {
		return 0;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem menuItem) {
		return false;
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
		// Stops the title bar's real-time feed and pauses both lists. A tip that is waiting to
		// show is cancelled.
		titlebar.onBackground();
		detailComponent.onBackground();
		zhuBiDetailComponent.onBackground();
		if (tipHelper != null) {
			tipHelper.cancelTip();
		}
	}

	@Override
	public void onForeground() {
		titlebar.onForeground();
		detailComponent.onForeground();
		zhuBiDetailComponent.onForeground();
		if (tipHelper != null) {
			tipHelper.scheduleShowTip();
		}
	}

	@Override
	public void onRemove() {
		titlebar.onRemove();
		detailComponent.onRemove();
		zhuBiDetailComponent.onRemove();
		if (tipHelper != null) {
			// 页面移除的时候，释放提示
			tipHelper.release();
		}
	}

	@Override
	public void onComponentContainerForeground() {
		applyTheme();
	}

	@Override
	public void onComponentContainerRemove() {

	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void parseRuntimeParam(EQParam paramEntity) {
		if (paramEntity == null) {
			//do nothing
		} else {
			int jumpType = paramEntity.getValueType();
			int typeStock = 1;
			if (jumpType == typeStock) {
				// Only value type 1 is treated as a stock, and the cast assumes the value really
				// is an EQBasicStockInfo. A null value keeps the earlier stock.
				EQBasicStockInfo info = (EQBasicStockInfo) paramEntity.getValue();
				if (info != null) {
					stockInfo = info;
				}
			}
		}
		// Children get the param even when it is null or not a stock, and each child does its own
		// filtering.
		titlebar.parseRuntimeParam(paramEntity);
		detailComponent.parseRuntimeParam(paramEntity);
		zhuBiDetailComponent.parseRuntimeParam(paramEntity);
	}

	@Override
	public void onClick(View v) {
		// Only the trade-detail list reloads. The click is logged with the current stock, which
		// may still be null.
		if (detailComponent != null) {
			detailComponent.refreshData();
			//成交明细 刷新
			HexinCBASUtil.logClick(1,
					"refresh", //刷新
					stockInfo);
		}
	}

}
