/*
 * List page built on WeituoDrwtQueryComponentBase: querying and drawing the table are left to the
 * base class, and receive() only delegates to it. After the base class finishes its inflate step,
 * init() points the base query at FRAME_ID and PAGE_ID and registers this page as its row-click
 * listener. A runtime parameter of value type 12 is kept, and its value is read as an Integer
 * frame id. Clicking a row with both a name and a code opens that frame with the row's stock info.
 */
package com.evtanix.android.weituo.component.xtlc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.WeituoDrwtQueryComponentBase;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;

/**
 * [委托]系统理财,选择操作界面,选择已开通委托理财账号的基金进行认购或申购操作
 */
public class XtlcKrg extends WeituoDrwtQueryComponentBase implements WeituoDrwtQueryComponentBase.OnComponentListItemClickListener {

	public static final int PAGE_ID = 20344; // 系统理财-可认购列表

	public static final int FRAME_ID = 3045;// 系统理财-可认购列表

	public static final int PAGE_ID_OPEN_OR_CANCEL = 20725;

	private EQParam param = null;

	public XtlcKrg(Context context) {
		this(context, null);
	}

	public XtlcKrg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void init() {
		// Must run before the base class sends its query, because the query uses these two fields.
		DRWT_FRAME_ID = FRAME_ID;
		DRWT_PAGE_ID = PAGE_ID;
		setOnComponentListItemClickListener(this);
	}

	@Override
	public void onPageFinishInflate() {
		super.onPageFinishInflate();
		init();
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onRemove() {
		// Removes this page from QueueManagement so it is no longer registered there after
		// removal.
		QueueManagement.remove(this);
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void parseRuntimeParam(EQParam eqparam) {
		if (null != eqparam) {
			switch (eqparam.getValueType()) {
			// Other value types are ignored, so param stays null and row clicks go nowhere.
			case 12:
				param = eqparam;
				break;
			}
		}
	}

	@Override
	public void receive(StuffBaseStruct baseStruct) {
		super.receive(baseStruct);
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemClick(ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel tableModalAndroid, int currentRow) {
		String stockName = tableModalAndroid.getValueById(currentRow, 2102);
		String stockCode = tableModalAndroid.getValueById(currentRow, 2631);
		// Rows missing the name (id 2102) or the code (id 2631) are ignored. The frame id comes
		// from param; the stock info is built with an empty first field, then the name, then the
		// code.
		if(!TextUtils.isEmpty(stockName) && !TextUtils.isEmpty(stockCode)){
			if(param != null && param.getValueType() == 12){
				EQGotoFrameAction gotoAction = new EQGotoFrameAction(1, ((Integer)param.getValue()).intValue());
				EQBasicStockInfo stockInfo = new EQBasicStockInfo("", stockName, stockCode);
				gotoAction.setParam(new EQParam(1, stockInfo));
				MiddlewareProxy.executorAction(gotoAction);
			}
		}
	}

	@Override
	public int OnNotifyProcess(String notifyStr) {
		return 0;
	}
}
