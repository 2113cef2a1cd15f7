/*
 * Market table for the 民间期货 list, built on MarketTableBase. It adds the paging lines to each
 * request and opens a detail frame when a loaded row is tapped. A tap records the first visible
 * row, which onForeground restores on API 14 and up.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.data.List;

public class CivilFuturesTable extends MarketTableBase{
	private int lastPostion = -1;
	//正负
	public static final int ZHENGFU = 34822;
	public static final int ZHENGZHI = 34823;
	public CivilFuturesTable(Context context) {
		super(context);
	}
	
	public CivilFuturesTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CivilFuturesTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected String standardData(String data, int columnId) {
		return data;
	}
	
	@Override
	protected void appendRequestContent(StringBuilder strbuilder,
			int startIndex, int fixedLineNum) {
		// Adds newline-separated lines, for example startIndex 20 and fixedLineNum 15 give
		// "rowcount=15\nstartrow=20\nreqctrl=3704". No newline follows the last line.
		strbuilder.append("rowcount=");
		strbuilder.append(fixedLineNum);
		strbuilder.append("\n");
		strbuilder.append("startrow=");
		strbuilder.append(startIndex);
		strbuilder.append("\n");
		strbuilder.append("reqctrl=3704");
	}
	
	/**
	 * 民间期货 
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		// Saved before the model check, so even a tap that is ignored updates the position
		// restored in onForeground.
		lastPostion = getFirstVisiblePosition();
		MarketTableBaseModel tableBaseModel = adapter.getModel();
		if(tableBaseModel == null)
			return;
		// The model holds only the window from scrollPos to scrollPos+rows-1, so taps outside it
		// do nothing. With scrollPos 40 and rows 20, position 45 maps to model row 5.
		if(position>=tableBaseModel.scrollPos&&position<tableBaseModel.scrollPos+tableBaseModel.rows){
			String name = tableBaseModel.getValueById(position-tableBaseModel.scrollPos, 55);
			String code = tableBaseModel.getValueById(position-tableBaseModel.scrollPos, 4);
			//民间期货 2264
			EQGotoUnknownFrameAction eqGotoUnknownFrameAction = new EQGotoUnknownFrameAction(1,2264,(byte)1);
			EQBasicStockInfo basicStockInfo = new EQBasicStockInfo(name, code);
			TitleLabelListStruct struct = new TitleLabelListStruct();
			List nameList = new List();
			List codeList = new List();
			// Collects column 55 and column 4 for every loaded row, so the list index and both
			// lists share the model's row order.
			for (int i = 0; i < tableBaseModel.rows; i++) {
				nameList.add(tableBaseModel.getValueById(i, 55));
				codeList.add(tableBaseModel.getValueById(i,4));
			}
			struct.setStockListIndex(position-tableBaseModel.scrollPos);
			struct.setStockNameList(nameList);
			struct.setStockCodeList(codeList);
			MiddlewareProxy.saveTitleLabelListStruct(struct);
			EQGotoParam eqGotoParam = new EQGotoParam(1, basicStockInfo);
			eqGotoParam.setUsedForAll();
			eqGotoUnknownFrameAction.setParam(eqGotoParam);
			MiddlewareProxy.executorAction(eqGotoUnknownFrameAction);
		}
	}
	
	@Override
	public void onForeground() {
		if (Build.VERSION.SDK_INT >= 14) {
			// -1 means no row has been tapped yet, so nothing is restored.
			if(lastPostion!=-1){
				setSelection(lastPostion);
			}
		}
	}
	
	@Override
	protected void performMenuItemClick(MenuItem item) {
		super.performMenuItemClick(item);
	}
	@Override
	protected int getFrameId() {
		return 2274;
	}
	
	@Override
	protected int getPageId() {
		return 1302;
	}
	@Override
	protected int getThirdLineDef() {
		// ZHENGFU and ZHENGZHI are handed to the base class through these two line definitions.
		return ZHENGFU;
	}
	@Override
	protected int getOtherLineDef() {
		return ZHENGZHI;
	}
}
