/*
 * A right-side panel for precious-metal quotes that switches between a five-level order book
 * (StockWDMM) and a trade-detail list (StockCJMX) in one frame, with two tab headers and an
 * indicator bar under the active tab. Layout inflation triggers init, which looks up the child
 * views and applies theme colours through setBgStyle. Taps on the panel and on detail rows change
 * mCurrentIndex, and updateView then moves the indicator and swaps the visible child through
 * toggleControl. The panel registers as a user-change listener while it is attached, and name or
 * sid changes re-run init on the view's message queue.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.environment.UserChangeListener;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * 贵金属五档明细控件（包含五档和明细两个页面的控件）
 */
public class SHGoldPriceRight extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener,UserChangeListener, View.OnLongClickListener
{

	/** 五档页的标识 */
	private static final int INDEX_WUDANG = 1;

	/** 明细页的标识 */
	private static final int INDEX_MINGXI = 2;

	/** 未赋值 */
	private static final int UN_TYPE_INIT = -1;

	/** 五档明细总layout */
	private View frameLayout;

	/** 左边框 */
	private View leftBorder;

	/** 底边框 */
	private View bottomBorder;

	/** 右边框 */
	private View rightBorder;

	/** 五档Tab */
	private TextView head_wudang;

	/** 明细Tab */
	private TextView head_mingxi;

	/** 五档-明细下面的指示条五档叶签 */
	private View indicator_wd;

	/** 五档-明细下面的指示条明细 */
	private View indicator_mx;

	/** 分隔线 */
	private View divider0;

	/** 五档控件 */
	private StockWDMM stockWdmm;
	
	/** 可滑动布局 */
	private ScrollView scrollView;

	/** 交易明细布局 */
	private View tradeDetailLayout;

	/** 交易明细的控件 */
	private StockCJMX cjmxComponent;

	/** 最下面的buttonBar背景容器 */
	private View buttonBarContainer;

	/** 最下面的buttonBar */
	private View buttonBar;

	/**
	 * 当前控件的标识
	 */
	private int mCurrentIndex = INDEX_WUDANG;

	/**
	 * Posted from the user-change callbacks so that view lookups and restyling run through this
	 * view's message queue, not on the caller's thread.
	 */
	private Runnable initRunnable = new Runnable() {
		@Override
		public void run() {
			init();
		}
	};

	public SHGoldPriceRight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SHGoldPriceRight(Context context) {
		super(context);
	}

	public SHGoldPriceRight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run after inflation because every field is found by id among the children; casting
	 * failures or missing ids would surface here.
	 */
	private void init() {
		setOnClickListener(this);

		frameLayout = findViewById(R.id.frame_layout);
		leftBorder = findViewById(R.id.left_border);
		bottomBorder = findViewById(R.id.bottom_border);
		rightBorder = findViewById(R.id.right_border);
		indicator_wd = findViewById(R.id.indicator_wd);
		indicator_mx = findViewById(R.id.indicator_mx);
		this.divider0 = findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.divider0);
		this.stockWdmm = (StockWDMM) findViewById(R.id.five_buy_sale_new);
		this.scrollView = (ScrollView) findViewById(R.id.scroll_view);
		this.tradeDetailLayout = findViewById(R.id.mingxilayout);
		this.setOnLongClickListener(this);
		this.cjmxComponent = (StockCJMX) findViewById(R.id.cjmx_component);
		cjmxComponent.setOnItemClickListener(this);
		this.buttonBarContainer = findViewById(R.id.button_bar_container);
		this.buttonBar = findViewById(R.id.button_bar);
		head_wudang = (TextView) findViewById(R.id.head_wudang);
		head_mingxi = (TextView) findViewById(R.id.head_mingxi);

		// Only the five-level header text is set here; the detail header keeps whatever text the
		// layout gives it.
		head_wudang.setText("五档");
		//横屏时的字体大小和tab背景长度、高度的改变
		if (HexinUtils.isLandscape()) {
			int heightPixel = getResources().getDimensionPixelOffset(R.dimen.land_wdmx_head_height);
			HexinUtils.changeViewSize(head_wudang, heightPixel, 1);
			HexinUtils.changeViewSize(head_mingxi, heightPixel, 1);
			heightPixel = getResources().getDimensionPixelOffset(R.dimen.land_stock_wd_mx_tj_textsize);
			head_wudang.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightPixel);
			head_mingxi.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightPixel);
		}

		setBgStyle();
	}

	/**
	 * Re-applies all theme colours and then restores the red indicator for the current page, so it
	 * can be called again after a theme switch without losing which tab is active.
	 */
	public void setBgStyle() {
		Context context = getContext();
		int color = ThemeManager.getColor(context, R.color.curve_bg);
		frameLayout.setBackgroundColor(color);
		this.setBackgroundColor(color);

		color = ThemeManager.getColor(context, R.color.bg_stock_button);
		buttonBarContainer.setBackgroundColor(color);
		buttonBar.setBackgroundColor(color);
		
		color = ThemeManager.getColor(context, R.color.curve_grid);
		leftBorder.setBackgroundColor(color);
		bottomBorder.setBackgroundColor(color);
		rightBorder.setBackgroundColor(color);
		divider0.setBackgroundColor(color);
		
		setTextColor();
		updateIndicatorvisities();

		// Red is applied after updateIndicatorvisities so that the visible indicator carries the
		// highlight colour rather than the grid colour.
		View currentIndicator = getIndicator(mCurrentIndex);
		currentIndicator.setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.wd_red));
	}

	/**
	 * Makes exactly one indicator visible, matching mCurrentIndex; an index other than 1 or 2
	 * gives no indicator and the method returns without changing either one.
	 */
	private void updateIndicatorvisities()
	{
		View indicator = getIndicator(mCurrentIndex);
		if (indicator == null) {
			return;
		}
		if (indicator == this.indicator_mx) {
			indicator_mx.setVisibility(View.VISIBLE);
		}else {
			indicator_mx.setVisibility(View.INVISIBLE);
		}
		
		if (indicator == this.indicator_wd) {
			indicator_wd.setVisibility(View.VISIBLE);
		}else {
			indicator_wd.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Registers the listener early so user changes that happen before attachment still reach this
	 * view.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 注册一个用户变化的监听
		UserInfo user = MiddlewareProxy.getUserInfo();
		if (user != null) {
			user.addUserChangeListener(this);
		}
		init();
		setBgStyle();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing before adding keeps a single registration even when the view is attached again
		// after onFinishInflate already added it.
		UserInfo user = MiddlewareProxy.getUserInfo();
		if (user != null) {
			user.removeUserChangeListener(this);
			user.addUserChangeListener(this);
		}

		// An application-wide toggle type of 1 requests a reset to the five-level page; it is
		// cleared to -1 first so the reset happens only once per request.
		if (HexinApplication.getHxApplication().getToggleControlType() == INDEX_WUDANG) {
			HexinApplication.getHxApplication().setToggleControlType(UN_TYPE_INIT);

			mCurrentIndex = INDEX_WUDANG;
			updateView(mCurrentIndex);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregistering on detach keeps the user object from holding this view after it leaves the
		// window.
		UserInfo user = MiddlewareProxy.getUserInfo();
		if (user != null) {
			user.removeUserChangeListener(this);
		}
	}

	private void setTextColor() {
		int color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
		head_wudang.setTextColor(color);
		head_mingxi.setTextColor(color);
	}

	/**
	 * 这个方法在tab index变换的时候调用。
	 * 
	 * @param index 要显示的页面标识
	 */
	private void toggleControl(int index) {
		// Header colours are reset first, then both children drop their requests and are hidden,
		// so only the page chosen by index is shown and asked to load through
		// requestOnClickToVisible.
		setTextColor();
		removeRequest();
		setViewVisible(View.INVISIBLE);
		switch (index) {
		case INDEX_WUDANG:// 五档
			head_wudang.setText("五档");
			stockWdmm.setVisibility(View.VISIBLE);
			stockWdmm.requestOnClickToVisible();
			break;
		case INDEX_MINGXI:
			this.tradeDetailLayout.setVisibility(View.VISIBLE);
			this.cjmxComponent.requestOnClickToVisible();
			break;
		default:
			break;
		}

	}

	/**
	 * 移除当前控件的请求。
	 */
	private void removeRequest() {
		// 发送注销五档和明细控件的请求包
		stockWdmm.removeRequestStruct();
		cjmxComponent.removeRequestStruct();
	}

	/**
	 * @param visibility 五档和明细布局的可见性
	 */
	private void setViewVisible(int visibility) {
		stockWdmm.setVisibility(visibility);
		this.tradeDetailLayout.setVisibility(visibility);
	}

	/**
	 * Tapping any row of the trade-detail list always returns the panel to the five-level page,
	 * whatever the current index is.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		sendCbasData(mCurrentIndex);
		mCurrentIndex = INDEX_WUDANG;
		updateView(mCurrentIndex);
	}

	@Override
	public void onClick(View view) {
		if (view == this) {
			sendCbasData(mCurrentIndex);
			// Cycles between the two pages: 1 becomes 2, and 2 (or any larger value) wraps to 1.
			if (mCurrentIndex < INDEX_MINGXI) {
				mCurrentIndex += INDEX_WUDANG;
			} else {
				mCurrentIndex = INDEX_WUDANG;
			}
			updateView(mCurrentIndex);
		}
	}

	/**
	 * Long presses on the panel itself are handed to the five-level view, and its result decides
	 * whether the event is consumed.
	 */
	@Override
	public boolean onLongClick(View view) {
		if (view == this) {
			if (stockWdmm != null) {
				return stockWdmm.handleLongClickEvent();
			}
		}
		return false;
	}

	/**
	 * 需要切换界面的时候回调的函数。
	 * 
	 * @param index 要显示的页面标识
	 */
	private void updateView(int index) {

		// Both indicators are hidden first so that, after the switch, only the one for index
		// remains visible.
		setIndicatorInvisible();

		View currentIndicator = getIndicator(index);
		currentIndicator.setVisibility(View.VISIBLE);
		currentIndicator.setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.wd_red));


		toggleControl(index);
	}

	/**
	 * 设置指示条不可见的方法。
	 */
	private void setIndicatorInvisible() {
		indicator_mx.setVisibility(View.INVISIBLE);
		indicator_wd.setVisibility(View.INVISIBLE);
	}

	/**
	 * 根据index获取要显示的指示条。
	 * 
	 * @param index 页面标识
	 * @return 对应的指示条，未知标识时为null
	 */
	private View getIndicator(int index) {
		// Maps 1 to the five-level indicator and 2 to the detail indicator; other values give
		// null.
		View indicator = null;
		switch (index) {
		case INDEX_WUDANG:// 五档
			indicator = indicator_wd;
			break;
		case INDEX_MINGXI:
			indicator = indicator_mx;
			break;
		default:
			break;
		}

		return indicator;
	}

	/**
	 * Both name and sid changes rebuild the panel through the same posted init.
	 */
	@Override
	public void onNameChanged(String oldName, String newName) {
		this.post(initRunnable);
	}

	@Override
	public void onSidChanged(String oldSid, String newSid) {
		this.post(initRunnable);
	}

	/**
	 * Returns false to the UserChangeListener interface for this listener.
	 */
	@Override
	public boolean isMultiable() {
		return false;
	}
	
	private void sendCbasData(int index) {}

	/**
	 * Returns a fixed license key string for this component.
	 */
	@Override
	public String getUserLicense() {
		return "GGBasePageButton";
	}
}
