/*
 * Hosts a page made of two child views found by id after inflation, plus a refresh button whose
 * listener is given this page. The static getters hand those two children to outside code. Theme
 * colors are applied at inflation and again on notifyThemeChanged, which is registered when the
 * container comes to the foreground and unregistered on removal.
 */
package com.evtanix.android.weituo.component.hkstock;

import unnamed.RefreshPageClickListener;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class WeiTuoChicangHKPage extends RelativeLayout implements ComponentContainer, OnThemeChangeListener{

	private WeiTuoChichangPersonalCapitalHK personalCapital;
	private WeiTuoChicangStockListHK stockList;
	
	private Button refreshBtn;	//刷新按钮
	
	public static WeiTuoChichangPersonalCapitalHK getPersonalCapital(WeiTuoChicangHKPage page) {
		return page.personalCapital;
	}

	public static WeiTuoChicangStockListHK getStockList(WeiTuoChicangHKPage page) {
		return page.stockList;
	}

	public WeiTuoChicangHKPage(Context context) {
		super(context);
	}

	public WeiTuoChicangHKPage(Context context, AttributeSet attrs){
		super(context, attrs);
		
	}
	
	@Override
	protected void onFinishInflate() {
		// init runs before super.onFinishInflate and needs the inflated children, so it cannot run
		// in a constructor.
		init();
		super.onFinishInflate();
	}
	
	private void init(){
		
		personalCapital = (WeiTuoChichangPersonalCapitalHK) findViewById(R.id.chicang_personal_capital);
		
		stockList = (WeiTuoChicangStockListHK) findViewById(R.id.chicang_stock_list);
		
		refreshBtn = (Button) findViewById(R.id.refresh_buttom);
		refreshBtn.setOnClickListener(new RefreshPageClickListener(this));
		// The cross-tab jump flag is cleared on every inflation, but only when the runtime data
		// manager is available.
		RuntimeDataManager mRuntimeDataManager=MiddlewareProxy.getmRuntimeDataManager();
		if(mRuntimeDataManager!=null){
			mRuntimeDataManager.setCrossTabJump(false);
		}
		initTheme();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleBarStruct = new TitleBarStruct();
		titleBarStruct.setTitleBarVisible(true);
		return titleBarStruct;
	}
	
	@Override
	public boolean getBottomVisiable() {
		return false;
	}
	
	@Override
	public void onComponentContainerForeground() {
		ThemeManager.addThemeChangeListener(this);
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onComponentContainerRemove() {
	    ThemeManager.removeThemeChangeListener(this);
	}
	
	/**
	 * Also calls initTheme on both children, so a theme change recolors them through this page.
	 */
	private void initTheme(){
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		personalCapital.initTheme();
		stockList.initTheme();
		refreshBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.refresh_button_img));
	}
	@Override
	public void notifyThemeChanged() {
		initTheme();
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
}
