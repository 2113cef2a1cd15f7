/*
 * Hosts two login views inside a ViewSwitcher and forwards lifecycle and request calls to
 * whichever view is currently shown. After inflation, init gathers both views into an array
 * indexed by login type and starts on the AG view at index 0. Tab clicks arrive through the shared
 * WeituoNaviStatusControl singleton, which this page listens to only while in the foreground. A
 * tab click backgrounds the old view, switches the displayed child, then foregrounds the new view
 * and requests its data before updating the title bar status.
 */
package com.evtanix.android.weituo.component.hkustrade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentClinet;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.android.weituo.component.WeituoNaviStatusControl;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;

public class PagenaviHkUsWeituoLogin extends LinearLayout implements ComponentClinet, View.OnClickListener, NetWorkClinet, Component, ComponentContainer, WeituoNaviStatusControl.OnTabClickListener
{

	public PagenaviHkUsWeituoLogin(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PagenaviHkUsWeituoLogin(Context context)
	{
		super(context);

	}

	public static final String TAG = "PagenaviHkUsWeituoLogin";

	public final static int READSUCC = 0;

	public final static int READFAIL = 1;

	private WeituoLogin mUserLogin;

	private HkUsTradeLogin mHkUsTradeLogin;

	private MyHandler myHandler;

	private TitleBarStruct mTitleBarStruct;

	/**
	 * Indexed by HkUsLoginType.getType(): slot 0 holds the user login view and slot 1 the HK/US
	 * trade view, so this order must match the ViewSwitcher's child order.
	 */
	private ComponentClinet[] mComponents;

	/**
	 * Stays null unless init finds the ViewSwitcher. onForeground, onRemove, onActivity and
	 * setCurrentLoginType use it without a null check, so they depend on that lookup having
	 * succeeded.
	 */
	private ComponentClinet mCurrentComponentClinet;

	private ViewSwitcher vsLoginType;
	
	private RuntimeDataManager runtimeDataManager;

	class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
		}

		public void showMessage(String str)
		{
		}
	}

	enum HkUsLoginType
	{
		AG(0),HKUS(1);
		/**
		 * The same value serves as both the ViewSwitcher child index and the mComponents index.
		 */
		private int type;
		HkUsLoginType(int type){
			this.type = type;
		}
		
		public int getType(){
			return type;
		}
		public void setType(int type){
			this.type = type;
		}
	}

	private void init()
	{
		if (myHandler == null)
		{
			myHandler = new MyHandler();
		}

		mComponents = new ComponentClinet[2]; // HKUS,两种登录方式

		vsLoginType = (ViewSwitcher) findViewById(R.id.vs_login);
		mUserLogin = (WeituoLogin) findViewById(R.id.view_user);
		mComponents[0] = mUserLogin;
		mHkUsTradeLogin = (HkUsTradeLogin) findViewById(R.id.view_hkus);
		mComponents[1] = mHkUsTradeLogin;
		if (vsLoginType != null)
		{
			// Showing child 0 and pointing the current view at mUserLogin keep the switcher and
			// the delegate in step from the start.
			vsLoginType.setDisplayedChild(HkUsLoginType.AG.getType());
			mCurrentComponentClinet = mUserLogin;
		}
		
		if(runtimeDataManager == null){
			runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
		}
		

	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		// init runs here because findViewById can only find the child views once inflation has
		// finished.
		init();
	}

	@Override
	public void onPageFinishInflate()
	{
		if (mCurrentComponentClinet != null)
		{
			mCurrentComponentClinet.onPageFinishInflate();
		}
	}

	@Override
	public void onClick(View paramView)
	{
	}

	@Override
	public void lock()
	{
	}

	@Override
	public void onBackground()
	{
		if (mCurrentComponentClinet != null)
		{
			mCurrentComponentClinet.onBackground();
		}
		// Unregistering stops tab clicks from switching views while the page is hidden.
		// onForeground registers the listener again.
		WeituoNaviStatusControl.getInstance().removeTabClickListener();

	}

	@Override
	public void onForeground()
	{
		mCurrentComponentClinet.onForeground();

		// 设置TabClick监听器
		WeituoNaviStatusControl.getInstance().setOnTabClickListener(this);

	}

	@Override
	public void parseRuntimeParam(EQParam paramEQParam)
	{
	}

	@Override
	public void onRemove()
	{

		mCurrentComponentClinet.onRemove();
	}

	@Override
	public void unlock()
	{
	}

	@Override
	public void onActivity()
	{

		mCurrentComponentClinet.onActivity();
	}

	/**
	 * The order is required: the old view is backgrounded before the reference changes. For
	 * example, onGMGClick passes HKUS with type 1, so child 1 is shown, mComponents[1] becomes
	 * current, and it is then foregrounded and asked to request. Choosing the type that is already
	 * shown still runs the full background, foreground and request cycle.
	 */
	private void setCurrentLoginType(HkUsLoginType loginType)
	{
		mCurrentComponentClinet.onBackground();

		vsLoginType.setDisplayedChild(loginType.getType());
		mCurrentComponentClinet = mComponents[loginType.getType()];
		
		mCurrentComponentClinet.onForeground();
		mCurrentComponentClinet.request();
	}

	@Override
	public void request()
	{

		if (mCurrentComponentClinet != null)
		{
			mCurrentComponentClinet.request();
		}
	}

	@Override
	public TitleBarStruct getTitleStruct()
	{

		if (mTitleBarStruct == null){

			mTitleBarStruct = new TitleBarStruct();

		}

		// Every call sets the status to label 0, state 0, whichever view is current.
		setHGLoginState();

		return mTitleBarStruct;
	}

	@Override
	public int OnNotifyProcess(String paramString)
	{
		return 0;
	}

	@Override
	public void receive(StuffBaseStruct paramStuffBaseStruct)
	{
	}

	private void setHGLoginState()
	{
		setState(0, 0);
	}

	private void setGMGLoginState()
	{
		setState(1, 0);
	}

	/**
	 * Passes the label, the state and the shared mTitleBarStruct to the navigation control. In
	 * this class label 0 stands for the AG tab, label 1 for the GMG tab, and state is always 0.
	 */
	private void setState(int label, int state)
	{
		WeituoNaviStatusControl.getInstance().setStatus(label, state, mTitleBarStruct);
	}

	@Override
	public void onAGClick()
	{
		setCurrentLoginType(HkUsLoginType.AG);
		// The title status is updated only after the switch has completed.
		setHGLoginState();
	}

	@Override
	public void onGMGClick()
	{
		setCurrentLoginType(HkUsLoginType.HKUS);
		setGMGLoginState();
	}

	@Override
	public boolean onMenuItemSelected(MenuItem menuItem) {
		return false;
	}

	@Override
	public void onComponentContainerForeground() {
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onComponentContainerRemove() {
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

}
