/*
 * Layout that, once inflated, links its transfer-history list to the internal-transfer query view
 * so results from the query reach the list through setData, and applies the theme background.
 */
package com.evtanix.android.weituo.component.dyh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;

/**
 * 证券转银行记录容器
 *
 */
public class DYHStockAndBkTransferContainer extends LinearLayout {
	
	public DYHStockAndBkTransferContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DYHStockAndBkTransferContainer(Context context) {
		super(context);
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}
	
	private void init(){
		// Both child views must exist in the inflated layout; the history view is given to the
		// query view as its data-back listener.
		DYHStockAndBKTransferHistory yzzhls = (DYHStockAndBKTransferHistory)findViewById(R.id.yzzhls_list);
		DYHInternalTransferQuery nbhzls = (DYHInternalTransferQuery) findViewById(R.id.nbhzls);
		nbhzls.setDataBackListener(yzzhls);
		
		
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
	}
	
	
	/**
	 * 回传数据的接口
	 *
	 */
	public interface DataBackListener {
		
		/**
		 * Implemented by views that accept a data structure passed back from another view.
		 */
		public void setData(StuffBaseStruct arg0);

	}

}
