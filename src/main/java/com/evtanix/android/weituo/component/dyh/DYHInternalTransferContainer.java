/*
 * Links a query view to a history list after inflation by registering the list as the query's
 * DataBackListener, so the query can pass answers and request notices to the list.
 * DataBackListener lists the calls such a receiver must accept.
 */
package com.evtanix.android.weituo.component.dyh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;

/**
 * 资金内部划转查询组合组件
 */
public class DYHInternalTransferContainer extends LinearLayout {

	/**
	 * DEBUG
	 */
	private final static  String TAG  = "DYHInternalTransferContainer"  ;
	
	
	
	public DYHInternalTransferContainer(Context context, AttributeSet attrs){
		super(context, attrs) ;
		
	}
	
	public DYHInternalTransferContainer(Context context){
		super(context) ;
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate() ;
		init() ;
	}



	private void init() {
		//列表
		DYHInternalTransferHistory lsList = (DYHInternalTransferHistory) findViewById(R.id.nbhzls_list) ;
		//查询
		DYHInternalTransferQuery query = (DYHInternalTransferQuery) findViewById(R.id.nbhzls) ;
		// Both views must be in the inflated layout under these ids and with these types, or the
		// cast or this call fails.
		query.setDataBackListener(lsList) ;
	}
	
	

	
	/**
	 * 组件的数据通知接口-- 这个接口主要用来  组件被激活后 回调,进行  各种请求的 初始化
	 * 
	 * 
	 */
	public static interface DataBackListener {
		
		//设置后返回的数据
		public void setData(StuffBaseStruct stuff) ;
		
		//页面激活后请求
		public void request() ;		
		
		//当点击查询时，将数据同步通知给列表
		public void notifyRequest() ;
		
		
		public int getPageId();
	}
}
