/*
 * Layout holding the AssociatedExpandableList found by R.id.order_list after inflation, exposed
 * through a getter and a setter that can replace it.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evtanix.plat.android.R;

/**
 * 自选股排序列表所在的布局类
 */
public class SortLayout extends RelativeLayout{
	private AssociatedExpandableList mOrderList;
	private boolean mIsInit;

	
	public SortLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();

		bindEvent();
	}

	/**
	 * 绑定控件，只执行一次
	 */
	private void bindEvent(){
		
		// mIsInit limits the lookup to one run, so a repeated onFinishInflate does not overwrite a
		// list set through setmOrderList.
		if(mIsInit){
			return;
		}

		mIsInit = true;
		mOrderList = (AssociatedExpandableList)findViewById(R.id.order_list);
	}

	public SortLayout(Context context) {
		super(context);
	}

	public AssociatedExpandableList getmOrderList() {
		return mOrderList;
	}

	public void setmOrderList(AssociatedExpandableList mOrderList) {
		this.mOrderList = mOrderList;
	}
}
