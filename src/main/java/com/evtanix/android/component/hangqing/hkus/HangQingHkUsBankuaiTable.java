/*
 * Table of sector rows that switches between two modes by pageType. parseRuntimeParam sets
 * pageType and meiguMode from the runtime parameter, and those two fields then choose the title
 * refresh button, the request built by getBaseDataCollect, the statistics id and the click target.
 * getBaseDataCollect first stores a default sort state for the page, adjustColumnWidth stretches
 * the non-fixed columns to fill the screen, and a row click opens a page for the code read from
 * the 34338 column.
 */
package com.evtanix.android.component.hangqing.hkus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.listener.OnConponentCreateCbasId;
import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import unnamed.HkUsBankuaiTableRefreshClickListener;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.android.component.SortItemDataState;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQHQStockInfo;
import unnamed.TitleBarViewFactory;
import com.evtanix.android.component.model.ColumnDragableTableModelProcessor;

public class HangQingHkUsBankuaiTable extends ColumnDragableTable implements ComponentContainer, OnConponentCreateCbasId {

	/**
	 * Five ids against three names; the 34338 value is read back by onItemClick, and init also
	 * adds it to dataIds.
	 */
	private final static int[] columnIds = new int[] {  
        55,// 名称
		34313,// 涨幅
		35284, 4
			,34338// 领涨股代码 (不显示)
	};

	private final static String[] columnNames = new String[] { "名称", "涨幅",
		"领涨股"};

	/**
	 * Default sort request: order 0 on the 34313 column, shared by every instance because the
	 * field is static.
	 */
	private static String sortParams = "sortorder=0\n" + "sortid=34313";

	private int pageType = 4080;
	
	private boolean meiguMode = true;

	public HangQingHkUsBankuaiTable(Context context) {
		super(context);
	}

	public HangQingHkUsBankuaiTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init(Context context, AttributeSet attrs) {
		super.init(context, attrs);
		// Requests the 34338 value with each row so onItemClick can fetch it through getValueById.
		this.dataIds.add(Integer.valueOf(34338)); //领涨股ID
	}

	/**
	 * 用于设置Title栏Title内的按钮信息
	 */
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct ps = new TitleBarStruct();
		View footerView;
		// Only pageType 4098 gets a refresh icon wired to this table; every other page type gets a
		// placeholder.
		if (pageType == 4098) {
			footerView = TitleBarViewFactory.createIconWithPlaceholderView(getContext(),
					R.drawable.refresh_selector, new HkUsBankuaiTableRefreshClickListener(
					this));
		} else {
			footerView = TitleBarViewFactory.createPlaceholderView(getContext());
		}
		ps.setRightView(footerView);
		return ps;
	}
	
	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem menu) {
		return false;
	}

	@Override
	public View getFooterView() {
		return null;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only value type 40 is read, and its value must be an Integer; 4098 turns meiguMode off
		// and any other page type turns it on, so meiguMode always follows the latest pageType.
		if (param.getValueType() == 40) {
				pageType = ((Integer) param.getValue()).intValue();
				if(pageType == 4098){
					meiguMode = false;
				}
				else{
					meiguMode = true;
				}
				
		}
	}
	
	@Override
	public void adjustColumnWidth(){
        mColumnWidth = (int) getResources().getDimension(R.dimen.header_column_width);
        mColumnFixWidth = (int) getResources().getDimension(R.dimen.zdp60);
		int displayW = HexinUtils.getWindowWidth();
		int colNum = getColumnNumberWithoutFixColumn();
        //显示View的实际宽度大于需要现实列的宽度之和,重新计算宽度以到默认均为分配宽度
        if (displayW > 0 && displayW > (mColumnFixWidth+(mColumnWidth*colNum))){
            //不能整除时向上取整
            if ((displayW - mColumnFixWidth)%colNum == 0){
                mColumnWidth =  (displayW - mColumnFixWidth)/colNum;
            }else{
                mColumnWidth =  (displayW - mColumnFixWidth)/colNum + 1;
            }
        }else{
            super.adjustColumnWidth();
        }
	}
	
	private int getColumnNumberWithoutFixColumn(){
		// Always 2, since the first of the three named columns is the fixed one; it is never 0, so
		// the divisions in adjustColumnWidth cannot divide by zero.
		return columnNames.length - 1;
	}
	
    @Override
	public void fillItemValues(DragableListViewItem itemView, int index,
			AndroidColumnDragableTableModel tableModel) {
		// Columns 2 and 1 get their draw options before the values are set, and the row's id-4
		// value is passed along with its values and colors.
		itemView.setTableItemDrawOption(2, (byte) 3);
		itemView.setTableItemDrawOption(1, (byte) 2);
		if (tableModel != null) {
			itemView.setValuesWithOneLine(tableModel.getValues()[index],
					ColumnDragableTableModelProcessor.getColor(tableModel.getColors()[index]), mColumnWidth,
					mColumnFixWidth, tableModel.getValueById(index, 4),
                    tableModel.filterIndex);
			itemView.setContentAlign(1, (byte) 1);

		}
	}
	
    @Override
	public void onForeground() {
		// Column 2 is made unsortable and the widths are recomputed before super.onForeground
		// runs.
		header.setItemsSortable(getSortableFlags(2));
		adjustColumnWidth();
		super.onForeground();
		
	}
	

	/**
	 * Returns one flag per named column, all true except the listed indexes; 0 and out-of-range
	 * indexes are ignored, so getSortableFlags(2) gives {true, true, false}.
	 */
	private boolean[] getSortableFlags(int... exceptions)

	{

		boolean[] result = new boolean[columnNames.length];

		for (int i = 0; i < result.length; i++)
		{

			result[i] = true;
		}

		for (int e : exceptions)
		{

			if (e > 0 && e < result.length)
			{

				result[e] = false;

			}

		}

		return result;

	}
	


	public void initSortData() {

		// The default is stored only when no sort exists for this pageType, so a sort chosen
		// earlier for the same page type is kept.
		SortItemDataState sortData = getSortStateData(pageType);

		if (sortData == null) {
			sortData = new SortItemDataState(0, 34313, null, sortParams);
			addFrameSortData(pageType, sortData);
		}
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
	public String getExtrRequestStr(boolean flag) {
		return null;
	}
	
	@Override
	public DataCollect getBaseDataCollect() {
		initSortData();
		if(meiguMode){
			return new DataCollect(pageType,
		            1352, 2280,
		            2, columnIds, columnNames, sortParams);
		}
		else{
			return new DataCollect(pageType,
		            1355, 2280,
		            2, columnIds, columnNames, sortParams);
		}
	}
	

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reports sort column, order and 1-based row: order 1 and position 2 give "<sort
        // name>.asc.3", and any other order is reported as desc.
        HexinCBASUtil.sendStandardJumpPageCbas(header.getSortByName() + "." + (header.getSortOrder() == 1 ? "asc" : "desc") + "." + (position + 1)
            , null, true);
		EQBasicStockInfo stockInfo = null;
		if (view instanceof DragableListViewItem) {
			stockInfo = ((DragableListViewItem) view).getStockInfo();
		}
		if (stockInfo == null || model == null) {
			return;
		}
		int index = position;
        // The model index is the list position minus the scroll offset; with offset 20 and
        // position 25 the code is read from row 5.
        int scrolledCount = model.getScrollPos();
        if (scrolledCount > 0){
            index = index - scrolledCount;
        }
		String stockcode = model.getValueById(index,
				34338);

		// The code from the 34338 column becomes the action's parameter, while the EQGotoParam
		// carries the clicked row's own name and code with pageType as control id.
		EQGotoFrameAction action = new EQGotoUnknownFrameAction(1, 2281, (byte)1, stockcode);

		EQHQStockInfo stockPosition;
		if(meiguMode){
			stockPosition = new EQHQStockInfo(stockInfo.mStockName, stockInfo.mStockCode);

		}
		else{
			stockPosition = new EQHQStockInfo(stockInfo.mStockName, stockInfo.mStockCode);
		}
		stockPosition.setCtrlID(pageType);
		action.setParam(new EQGotoParam(1, stockPosition));
		MiddlewareProxy.executorAction(action);
	}
    
    @Override
    public String onComponentCreateCbasId(String cbasId){
    	
    	String sb = "";
    	
    	if (meiguMode){
    		sb = "meigu";
    	}else{
    		sb = "ganggu";
    	}
    	
    	// Gives "list_meiguhangye" when meiguMode is on and "list_gangguhangye" otherwise.
    	return "list_" + sb + "hangye";
    }
}
