/*
 * A positions page that holds a capital summary view and a stock list view. On inflate it finds
 * both, gives the summary a fixed height, clears the cross-tab jump flag and applies the theme. It
 * listens for theme changes between foreground and removal, and re-colours itself and both
 * children when the theme changes. Its title bar carries a refresh control; tapping it spins the
 * icon when the network is available and asks both children to reload.
 */
package com.evtanix.android.weituo.component.hkustrade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoTitleBuilder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * Description ：仓位页面
 */
public class HkUsTradeChicangPage extends WeiTuoActionbarFrame implements OnThemeChangeListener {

	private HkUsTradeChichangPersonalCapital personalCapital;
	private HkUsTradeChicangStockList stockList;
	/**
	 * Null until getTitleStruct runs; the refresh click handler reads both this and
	 * mRefreshAnimation.
	 */
	private ImageView mRefreshBtn;
	private RotateAnimation mRefreshAnimation;
	private RelativeLayout mRefreshContainer;

	public HkUsTradeChicangPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HkUsTradeChicangPage(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		// super runs first so the child views exist before init looks them up.
		super.onFinishInflate();
		init();
	}

	private void init() {
		personalCapital = (HkUsTradeChichangPersonalCapital) findViewById(R.id.chicang_personal_capital);
		// Replaces the XML height with a dimension resource while the width matches the parent.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.weituo_chicang_capital_page_height));
		personalCapital.setLayoutParams(layoutParams);
		stockList = (HkUsTradeChicangStockList) findViewById(R.id.chicang_stock_list);
		RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
		if (mRuntimeDataManager != null) {
			mRuntimeDataManager.setCrossTabJump(false);
		}
		initTheme();
	}

	private void initTheme() {
		this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		personalCapital.initTheme();
		stockList.initTheme();
	}

	@Override
	public void onComponentContainerForeground() {
		super.onComponentContainerForeground();
		// Adds the listener on each foreground; onComponentContainerRemove takes it away again.
		ThemeManager.addThemeChangeListener(this);
	}


	@Override
	public void onComponentContainerRemove() {
		ThemeManager.removeThemeChangeListener(this);
	}

	@Override
	public void notifyThemeChanged() {
		initTheme();
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		WeituoTitleBuilder titleBuilder = new WeituoTitleBuilder();
		TitleBarStruct struct = titleBuilder.buildStructWithRefreshBtn(getContext());
		// Tags 3000 and 3001 pick the clickable container and the icon out of the builder's right
		// view.
		mRefreshContainer = (RelativeLayout)struct.getRightView().findViewWithTag(3000);
		mRefreshContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing first lets a repeat tap restart the spin. When offline the icon stays
				// still, but both data requests are still sent.
				mRefreshBtn.clearAnimation();
				if(HXNetworkManager.isAvaliable()){
					mRefreshBtn.startAnimation(mRefreshAnimation);
				}
				if (personalCapital != null) {
					// Each child receives the icon before its request is made.
					personalCapital.setRefreshBtn(mRefreshBtn);
					personalCapital.requestCurrentPageData();
				}
				if (stockList != null) {
					stockList.setRefreshBtn(mRefreshBtn);
					stockList.requestByRefresh();
				}
			}
		});
		// Assigned after the listener is created; the listener reads the field only when clicked.
		mRefreshBtn = (ImageView)struct.getRightView().findViewWithTag(3001);
		mRefreshAnimation = titleBuilder.getRefreshAnimation();
		return struct;
	}

	// Accessors for the page's refresh helpers in package unnamed
	public static ImageView getRefreshButton(HkUsTradeChicangPage page) {
		// These static accessors return the page's fields as they are, so the icon and animation
		// are null before getTitleStruct.
		return page.mRefreshBtn;
	}

	public static RotateAnimation getRefreshAnimation(HkUsTradeChicangPage page) {
		return page.mRefreshAnimation;
	}

	public static HkUsTradeChichangPersonalCapital getPagedDataView(HkUsTradeChicangPage page) {
		return page.personalCapital;
	}

	public static HkUsTradeChicangStockList getRefreshDataView(HkUsTradeChicangPage page) {
		return page.stockList;
	}
}
