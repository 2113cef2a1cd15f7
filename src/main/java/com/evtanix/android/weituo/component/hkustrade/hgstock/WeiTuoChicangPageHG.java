/*
 * Holdings page container that pairs a personal capital panel with a stock list panel, both looked
 * up by id after inflation, and links a title-bar refresh button to them. getTitleStruct builds a
 * title with a refresh button, finds the clickable container and the icon by view tags 3000 and
 * 3001, and keeps the rotation animation. Each click reloads both panels. Theme colours are
 * applied at inflation and again on each theme change while the listener is registered.
 */
package com.evtanix.android.weituo.component.hkustrade.hgstock;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoTitleBuilder;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoType;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class WeiTuoChicangPageHG extends RelativeLayout implements ComponentContainer, OnThemeChangeListener{
	
	private WeiTuoChichangPersonalCapitalHG personalCapital;
	private WeiTuoChicangStockListHG stockList;
    private RelativeLayout mRefreshContainer;
    private ImageView mRefreshBtn;
    private RotateAnimation mRefreshAnimation;
	
	public WeiTuoChicangPageHG(Context context) {
		super(context);
	}
	public WeiTuoChicangPageHG(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onFinishInflate() {
		// The children exist once inflation has finished, so init can find both panels by id.
		init();
		super.onFinishInflate();
	}
	private void init() {
		personalCapital = (WeiTuoChichangPersonalCapitalHG) findViewById(R.id.chicang_personal_capital);
		stockList = (WeiTuoChicangStockListHG) findViewById(R.id.chicang_stock_list);
		RuntimeDataManager redManager = MiddlewareProxy.getmRuntimeDataManager();
		if (redManager != null) {
			// Clears the cross-tab jump flag each time this page is inflated; this step is skipped
			// when there is no runtime data manager.
			redManager.setCrossTabJump(false);
		}
		initTheme();
	}
	/**
	 * Called from init and from notifyThemeChanged. Both panels must already have been found,
	 * because they are called without null checks.
	 */
	private void initTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		personalCapital.initTheme();
		stockList.initTheme();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	@Override
	public TitleBarStruct getTitleStruct() {
	    WeituoTitleBuilder builder = new WeituoTitleBuilder();
	    TitleBarStruct titleStruct = builder.buildStructWithRefreshBtn(getContext(), WeituoType.HG);
		mRefreshContainer = (RelativeLayout) titleStruct.getRightView().findViewWithTag(3000);
		// The listener reads mRefreshBtn and mRefreshAnimation only when clicked, so the
		// assignments just below this call take effect before any click.
		mRefreshContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // Clearing first stops any spin already running. The spin restarts only when the
                // network is available, so offline the icon stays still while the panels still
                // send their requests.
                mRefreshBtn.clearAnimation();
                if (HXNetworkManager.isAvaliable()) {
                    mRefreshBtn.startAnimation(mRefreshAnimation);
                }
		        if(personalCapital!=null){
		            // Each panel receives the icon before it starts its request.
		            personalCapital.setRefreshBtn(mRefreshBtn);
		            personalCapital.requestCurrentPageData();
                }
		        if (stockList!=null) {
		            stockList.setRefreshBtn(mRefreshBtn);
		            stockList.requestByRefresh();
                }
			}
		});
		mRefreshBtn = (ImageView) titleStruct.getRightView().findViewWithTag(3001);
		mRefreshAnimation = builder.getRefreshAnimation();
		return titleStruct;
	}
	
	@Override
	public void onComponentContainerForeground() {
	    // The theme listener is added on foreground and removed only on container removal. The
	    // background callback does not remove it, so a backgrounded page still receives theme
	    // changes.
	    ThemeManager.addThemeChangeListener(this);
	}
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
	@Override
	public void onComponentContainerBackground() {

	}
	@Override
	public boolean getBottomVisiable() {
		return true;
	}
	@Override
	public void onComponentContainerRemove() {
	    ThemeManager.removeThemeChangeListener(this);
	}
	@Override
	public void notifyThemeChanged() {
        initTheme();
	}
	
	
}
