/*
 * Query table that sends a middleware request for frameId and pageId with getRequestText as its
 * text when logged in or when autoRequest is false, and calls requestData instead when logged out
 * with autoRequest set. A pageId of 0 blocks the request, and onRemove sets pageId back to 0. Row
 * clicks are turned from list positions into model-relative rows before reaching the registered
 * ItemClickListener.
 */
package com.evtanix.android.weituo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.Component;
import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.struct.EQBasicStockInfo;

public class WeiTuoQueryComponentBase extends WeiTuoColumnDragableTable implements
		Component, NetWorkClinet {

	/**
	 * 帧号
	 */
	public int frameId = 3189;
	/**
	 * 页面号
	 */
	public int pageId = 0;
	/**
	 * 为true时，未登录则先执行requestData()
	 */
	protected boolean autoRequest = true;

	public static final int HANDLER_LOGIN_FIRST = 1;
	/**
	 * Static, so the double-click window is shared by every instance of this class and its
	 * subclasses.
	 */
	private static long lastClickTime;
	

	public WeiTuoQueryComponentBase(Context context) {
		this(context, null);
	}

	public WeiTuoQueryComponentBase(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void request() {
		// With autoRequest false the request goes out regardless of login; pageId 0 still blocks
		// it.
		if (AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState() || !autoRequest) {
			if (pageId != 0) {
				MiddlewareProxy.request(frameId, pageId, getInstanceId(),
						getRequestText());
			}
		} else {
			requestData();
		}
	}
	
	/**
	 * 请求数据
	 * 
	 * @param frameId
	 * @param pageId
	 * @param text
	 */
	public void request0(int frameId, int pageId, String text) {
		MiddlewareProxy.request(frameId, pageId, getInstanceId(), text);
	}
	
	@Override
	public void initViews() {
		super.initViews();
		layoutInflater.inflate(2130903442, this);
		initContent();
	}
	
	public void initContent() {}


	@Override
	public DataCollect getBaseDataCollect() {
		// WeiTuoQueryComponentBase用作最基础的委托查询类，因此排序功能在这个类中取消，如果继承类需要排序功能则重新设置。
		setHeaderSortAble(false);

		return new DataCollect(-1, pageId, frameId, pageType, null, null, null);
	}

	@Override
	public String getExtrRequestStr(boolean isTableClick) {
		return null;
	}

	@Override
	public View getFooterView() {
		return null;
	}

	@Override
	public void onRemove() {
		super.onRemove();

		// Clearing pageId makes later request calls send nothing until a new pageId is set.
		pageId = 0;
	}

	public static interface ItemClickListener {
		public void onItemClick(AndroidColumnDragableTableModel model, int position);
	}

	@Override
	public void performOnItemClickUserDefined(AdapterView<?> arg0, View arg1, int arg2, long arg3, EQBasicStockInfo stockInfo) {
		if (model != null) {
			// Only positions inside the loaded block fire; e.g. scrollPos 40, rows 20 and position
			// 45 reach the listener as row 5, while position 60 is ignored.
			if (arg2 >= model.scrollPos
					&& arg2 < model.scrollPos + model.rows && itemClickListener != null)
				itemClickListener.onItemClick(model, arg2
						- model.scrollPos);
		}
	}
	
	private ItemClickListener itemClickListener;
	public ItemClickListener getOnComponentListItemClickListener() {
		return itemClickListener;
	}
	public void setOnComponentListItemClickListener(ItemClickListener l) {
		itemClickListener = l;
	}
	/**
	 * @return 获取请求文本
	 */
	public String getRequestText(){
		return "";
	}
	
	/*** 重复点击* 
	 * return   布尔型
	 * */
	public Boolean isDoubleClick(){
	     Boolean isRepeat;   
         long time = System.currentTimeMillis();    
         long t = time - lastClickTime;    
         // A gap strictly between 0 and 700 ms is a repeat and leaves lastClickTime unchanged, so
         // fast taps stay measured from the last accepted one; a gap of zero or less counts as a
         // new click.
         if(0<t && t<700 ){    
        	 isRepeat = true;    
         }else{   
        	 isRepeat = false;
             lastClickTime=time;
         }
		return isRepeat;
		
	}
	

}
