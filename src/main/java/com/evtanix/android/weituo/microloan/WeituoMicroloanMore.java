/*
 * Microloan "more" menu page. After inflation it registers itself as the menu list's item-click
 * listener. Each item's type decides the action: type 1 sends a status request through the
 * middleware, and any other type becomes a frame jump, with a few codes remapped. The title bar
 * shows the microloan title unless a function switch asks for none. Most lifecycle and container
 * callbacks are empty.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import unnamed.TitleBarViewFactory;

/**
 * 微贷更多页面
 *
 */
public class WeituoMicroloanMore extends LinearLayout implements View.OnClickListener, Component, ComponentContainer,
		NetWorkClinet, MenuListViewWeituo.MenuItemClickListener
{
	
	/**
	 * Found in initPageComponent; null before inflation.
	 */
	private MenuListViewWeituo menuListView; //菜单列表控件

	public WeituoMicroloanMore(Context context) {
		super(context);
	}

	public WeituoMicroloanMore(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onClick(View v) {
		
	}

	public void receive(StuffBaseStruct msg) {
		
	}
	
	protected void onFinishInflate() {
		super.onFinishInflate();
		initPageComponent();	
	}

	/**
	 * 显示信息对话框
	 *
	 * @param msg
	 */
	public void showRetMsgDialog(String msg){
		// Passing null as the positive button's listener still dismisses the dialog when it is
		// tapped.
		AlertDialog pwdErrorDialog = new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.alert_dialog_tips)).setMessage(msg).setPositiveButton("确定", null).create();
		pwdErrorDialog.show();
	}

	public void request() {
		
	}

	public void onPageFinishInflate() {
		
	}

	public int OnNotifyProcess(String param) {
		return 0;
	}

	public void onBackground() {
		
	}

	public void onForeground() {
		
	}

	public void onRemove() {
		
	}

	public void onActivity() {
		
	}

	public void lock() {
		
	}

	public void unlock() {
		
	}

	public void parseRuntimeParam(EQParam param) {
		
	}
	
	/**
	 * 初始化页面控件
	 */
	public void initPageComponent() {
		menuListView = (MenuListViewWeituo) findViewById(R.id.menu_listview);
		// Without this registration onItemClick is never called.
		menuListView.setIMenuOnItemClick(this);
	}
	
	/**
	 * 获取实例ID
	 *
	 * @return the instance id
	 */
	private int getInstanceId() {
		// Stays -1 if the id queue is full; the exception is only printed.
		int instanceId = -1;
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	/**
	 * 菜单点击事件
	 *
	 * @param itemData
	 * @return
	 */
	@Override
	public boolean onItemClick(MenuListViewWeituo.MenuItemData itemData) {
		// The item type serves both as the request selector and as the default frame id.
		int request = itemData.type;
		if (request == 1) {
			// Builds a control list of count 1, control id 36732 and value "isGetStatusNum", with
			// lines separated by CRLF.
			String content = String.format("ctrlcount=1\r\nctrlid_0=36732\r\nctrlvalue_0=%s",
					"isGetStatusNum");
			MiddlewareProxy.request(2601, 21525, getInstanceId(), content);
		} else {
			// Codes 1000, 1001 and 1002 go to frame 3415 with the original code as parameter. 2000
			// goes to frame 3464 with parameter 3465, and 3466 goes to frame 3464 with parameter
			// 3466. Any other code jumps to the frame of the same number.
			EQGotoFrameAction ar = new EQGotoFrameAction(0, request);
			EQGotoParam ap = new EQGotoParam(5, request);
			switch (request) {
				case 1000:
				case 1001:
				case 1002:
					request = 3415;
					break;
				case 2000:
					ap.setValue(Integer.valueOf(3465));
					request = 3464;
					break;
				case 3466:
					ap.setValue(Integer.valueOf(3466));
					request = 3464;
					break;
			}
			// Needed because the switch may change request after the action was built with the
			// original code.
			ar.setGotoFrameId(request);
			ar.setParam(ap);
			MiddlewareProxy.executorAction(ar);
		}
		// Reports every item click as handled.
		return true;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// A non-zero value for this function key means no title struct is supplied.
		if(MiddlewareProxy.getFunctionManager().getFunctionValue("microloan_title_transform_by_pagenavi", 0) != 0){
			return null;
		}
		TitleBarStruct titleView = new TitleBarStruct();
		
		String title = getContext().getResources().getString(R.string.weituo_microloan_title);
		titleView.setMiddleView(TitleBarViewFactory.createTextView(getContext(), title));
		
		return titleView;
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
		// The bottom area is hidden for this container.
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
}
