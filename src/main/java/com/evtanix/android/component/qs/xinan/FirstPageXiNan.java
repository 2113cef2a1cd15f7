/*
 * Page container that registers its node types, hosts a FirstPageDynamicQs child and routes entry
 * actions to frames. The constructor reads the qsid config and registers an ads node sized from
 * the default banner, an entry list node using this page's grid factory, and a banner item type,
 * all before onFinishInflate runs. onFinishInflate then finds the dynamic child, builds the title
 * bar, joins LoginStateManager, hides the bottom bar and creates the shared sdkInterface.
 * Foreground, background and removal calls are passed on to the dynamic child, and removal also
 * leaves LoginStateManager.
 */
package com.evtanix.android.component.qs.xinan;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.android.component.firstpage.qs.EntryListQs;
import com.evtanix.android.component.firstpage.qs.FirstPageDynamicQs;
import com.evtanix.android.component.firstpage.qs.FirstpageNodeCreatorQs;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.AdsYunYingNode;
import com.evtanix.app.AppEntryHolder;
import unnamed.XiNanOpenClickListener;
import unnamed.BannerItemType;
import unnamed.BundleParam;
import com.evtanix.android.ui.Component;
import unnamed.PushServiceListener;
import com.evtanix.middleware.session.HangqingConfigManager;
import unnamed.EmptyComponent;
import unnamed.EntryGridFactory;
import unnamed.EntryListNode;
import unnamed.LoginStateManager;
import unnamed.LogUtils;
import unnamed.NodeTypeRegistry;
import com.evtanix.app.event.param.EQParam;
import unnamed.SdkInterface;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.UserInfo;
import com.evtanix.android.ui.ComponentContainer;

/**
 *	首页 
 *
 */
public class FirstPageXiNan extends LinearLayout implements View.OnClickListener, LoginStateManager.DataChangeListener, Component, ComponentContainer, PushServiceListener{
	private final String qsid;
	public static final String WEBID = "webid";
	/**
	 * Static, so all instances share it and the last one inflated replaces it; it is null until
	 * some instance's onFinishInflate has run, which dispatchAction relies on for 5007 and 5008.
	 */
	private static SdkInterface sdkInterface=null;
	public View feedbackButton;
	private TitleBarStruct titleStruct;
	private ImageView badgeImage;	
	public FirstPageDynamicQs firstPageDynamicQs;
	private View bottomBar;//底部导航栏

	public FirstPageXiNan(Context context, AttributeSet attrs) {
		super(context, attrs);
		qsid = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid");
		// The returned array is read with index 1 as the ad width and index 0 as the ad height.
		int size[] = HexinUtils.calculateSizeOfScreen(R.drawable.default_banner);
		FirstpageNodeCreatorQs.creatNodeBuilder(new FirstpageNodeCreatorQs.DefaultNodeBuilder());
		AdsYunYingNode ayn = new AdsYunYingNode(R.layout.qs_firstpage_ads);
		ayn.adWidth = size[1];
		ayn.adHeight = size[0];
		NodeTypeRegistry.register(ayn);
		EntryListNode entryListNode = new EntryListNode(R.layout.qs_firstpagelistentry);
		entryListNode.setViewAdapter2(new EntryGridFactory(this));
		NodeTypeRegistry.register(entryListNode);
		NodeTypeRegistry.register(new BannerItemType());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		firstPageDynamicQs = (FirstPageDynamicQs) findViewById(R.id.qs_dynamic_firstpage);
		initTitle();
		// Paired with removeListener in onComponentContainerRemove.
		LoginStateManager.getInstance().addListener(this);
		bottomBar = findViewById(R.id.ll_bottom);
		if(bottomBar != null){
			bottomBar.setVisibility(View.GONE);
		}
		sdkInterface = new EmptyComponent(getContext());
	}
	
	private void initTitle() {
		titleStruct = new TitleBarStruct();
		View titleView = LayoutInflater.from(getContext()).inflate(R.layout.layout_title,null);
		badgeImage = (ImageView) titleView.findViewById(R.id.badge);
		badgeImage.setOnClickListener(new XiNanOpenClickListener(this));
		titleStruct.setMiddleView(titleView);
		titleStruct.setTitleBarLeftVisible(false);
		titleStruct.setTitleBarRightVisible(false);
		titleStruct.setTitleBarMiddleVisible(true);
	}

	//事件流程的封装
	public void dispatchAction(int actionId,EntryListQs.EntryItem entry){
		// Each action starts as a goto to frame actionId carrying an EQGotoParam. 5004 swaps in a
		// bundle holding the entry's title and jumpUrl, 3065 redirects to frame 1568 with the
		// original param, and 5008 and 5007 call sdkInterface login and register without sending
		// any action. entry must not be null, since it is logged first.
		LogUtils.logDebug("FirstPageXiNan", entry.toString());
		EQGotoFrameAction aq = new EQGotoFrameAction(0, actionId);
		aq.setParam(new EQGotoParam(5, actionId));
		if(actionId == 5004){
			aq.setGotoFrameId(5004);
			Bundle b = new Bundle();
			b.putString("9",entry.title);
			b.putString("19", entry.jumpUrl);
			aq.setParam(new BundleParam(4, b));	
			MiddlewareProxy.executorAction(aq);
		} else if (actionId == 3065) {
			aq.setGotoFrameId(1568);
			MiddlewareProxy.executorAction(aq);
		} else if(actionId==5008){
			sdkInterface.login();
		} else if(actionId==5007){
			sdkInterface.register();
		} else{
			MiddlewareProxy.executorAction(aq);
		}
	}
	
	/**
	 * Skips one extra character after flag: flag "id" with "x?id=42" gives "42". If flag is
	 * absent, null is returned. If the start lies past the end, substring throws
	 * StringIndexOutOfBoundsException.
	 */
	private static String extractAfter(String flag,String source){
		int start = source.indexOf(flag);
		if (start < 0) {
			return null;
		}
		return source.substring(start+flag.length()+1);
	}
	
	/**
	 * With no user info the answer is true; otherwise it is the user's isTemporary flag.
	 */
	private boolean isUserAllowed(){
		UserInfo info = MiddlewareProxy.getUserInfo();
		return info == null ? true :info.isTemporary();
	}
	
	/**
	 * Acts only when v is the very object stored in feedbackButton, opening frame 5004 with the
	 * feedback title and URL from resources.
	 */
	@Override
	public void onClick(View v) {
		
		if (feedbackButton == v) {
			EQGotoFrameAction aq = new EQGotoFrameAction(0,5004);
			Bundle b = new Bundle();
			b.putString("9", getResources().getString(R.string.feedback_dhcx));
			b.putString("19", getResources().getString(R.string.feedback_url));
			aq.setParam(new BundleParam(4, b));
			MiddlewareProxy.executorAction(aq);  
		}
	}

	public int OnNotifyProcess(String s) {
		return 0;
	}

	@Override
	public void parseRuntimeParam(EQParam params) {
	}
	
	@Override
	public void onPageFinishInflate() {
		
	}
	
	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void notityPushUpdate() {
		
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	/**
	 * status is unboxed, so it must not be null: true shows the red dot, false a transparent one,
	 * and nothing changes before initTitle has set badgeImage.
	 */
	@Override
	public void notifyBadgeUpdate(Boolean status, Object badge) {
		if (badgeImage != null) {
			if (status) {
				badgeImage.setImageResource(R.drawable.red_dot);
			} else {
				badgeImage.setImageResource(R.drawable.transparent_dot);
			}
		}
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		return titleStruct;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * The bottom bar is hidden again on every return to the foreground, not only at inflation;
	 * firstPageDynamicQs must already have been found in onFinishInflate, as it is called without
	 * a null check.
	 */
	@Override
	public void onComponentContainerForeground() {
		setTitleBGRes();
		if(bottomBar != null){
			bottomBar.setVisibility(View.GONE);
		}
		firstPageDynamicQs.onComponentContainerForeground();
	}

	@Override
	public void onComponentContainerBackground() {
		firstPageDynamicQs.onComponentContainerBackground();
	}

	@Override
	public void onComponentContainerRemove() {
		LoginStateManager.getInstance().removeListener(this);
		firstPageDynamicQs.onComponentContainerRemove();
	}
	
	/**
	 * 设置title的背景图片
	 */
	public void setTitleBGRes(){
		// Does nothing when either the UI manager or its title bar is missing.
		if(MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null ){
			MiddlewareProxy.getUiManager().getTitleBar().setBGBitmapRes(R.drawable.new_mainmenu_title_bg);
		}
	}
	public static SdkInterface getSdkInterface(){
		return sdkInterface;
	}
	
	public static String getQsid(FirstPageXiNan vic){
		return vic.qsid;
	}
	
	/**
	 * Public static entry to extractAfter, with the same null and bounds behaviour.
	 */
	public static String extractValue(String flag,String source){
		return extractAfter(flag,source);
	}
	
	/**
	 * Static access to isUserAllowed for code outside this class.
	 */
	public static boolean isPageAllowed(FirstPageXiNan vic){
		return vic.isUserAllowed();
	}
}
