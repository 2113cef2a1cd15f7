/*
 * Lists credit-account liabilities either by a date range or as a scrolling paged list.
 * parseRuntimeParam switches to paged mode when the opening menu item has type 2999, which changes
 * PAGE_ID and hides the date controls. viewMode then decides both the request built by
 * buildRequestParams and the title. In paged mode, requestMoreDataIfNeeded compares the visible
 * rows with the window that model holds. When they leave it, it asks for a new window whose text
 * getRequestText builds.
 */
package com.evtanix.android.weituo.rzrq;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import unnamed.RequestParamFactory;
import unnamed.RequestParam;

public class RzrqLiabilities extends WeiTuoQueryComponentBaseDate implements View.OnClickListener{

	/**
	 * Only parseRuntimeParam sets this, and only to 1, so a view stays in paged mode once
	 * switched.
	 */
	private int viewMode = 0; //显示模式：0 按日期区间查询，1 分页列表查询

    public RzrqLiabilities(Context context) {
        super(context);
    }

    public RzrqLiabilities(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        FRAME_ID = 2685;
        PAGE_ID = 20114;
    }
    
	@Override
    public String buildRequestParams(String startTimeStr, String endTimeStr) {
		RequestParam requestParam = RequestParamFactory.create();
				
		// The first paged request always starts at row 0 and asks for 20 rows, ignoring the dates.
		if(viewMode == 1){
			requestParam.putCtrl(36694, "0");
			requestParam.putCtrl(36695, "20");
		} else {
			requestParam.putCtrl(36633, startTimeStr);
			requestParam.putCtrl(36634, endTimeStr);
		}
        return requestParam.build();
    }
	@Override
	public String getNoDataTipStr() {
		return getResources().getString(R.string.tradquery_no_data_in_date_interval);
	}
	
	@Override
	public void requestMoreDataIfNeeded() {
		if(model != null && viewMode == 1){ //仅分页列表模式支持翻页加载
			int firstVisiblePosition = listview.getFirstVisiblePosition();
			int lastVisiblePosition = listview.getLastVisiblePosition();
			
			// End of the loaded window. With scrollPos 18 and rows 20 it covers positions 18..37,
			// so showing position 38, or a first visible row under 18, triggers a fetch.
			int entrustFirstIndex = model.scrollPos + model.rows;
			if(firstVisiblePosition < model.scrollPos || (lastVisiblePosition >= entrustFirstIndex && model.rows > 0)){
				// Sent as frame 2685, page 20118, with the offset and count text from
				// getRequestText.
				MiddlewareProxy.request(2685, 20118, getInstanceId(), getRequestText());
			}
		}
	}
	
	private String getRequestText(){
		//往上翻页预留12条加载数据
		StringBuilder content = new StringBuilder();
		int nums = 20;
		int offset = 0;
		// With no model or no rows yet, the defaults offset 0 and 20 rows are sent.
		if(model!= null && model.rows > 0){
			int firstVisiblePosition = listview.getFirstVisiblePosition();
			int lastVisiblePosition = listview.getLastVisiblePosition();
			
			// Start 12 rows above the first visible row, but never below 0. The row count is
			// capped at 20 unless more are needed to reach the last visible row. For visible rows
			// 30..37, offset is 18 and nums is 20.
			offset = Math.max(firstVisiblePosition - 12, 0);
			nums = Math.max(Math.min((lastVisiblePosition - firstVisiblePosition + 24), 20), lastVisiblePosition - offset + 1);
		}
		// Two control id and value pairs, one per line, using the same ids 36694 and 36695 that
		// buildRequestParams sets in the first paged request.
		content.append("ctrlcount=2" ).append("\n").
		append("ctrlid_0=36694").append("\n").append("ctrlvalue_0="+offset).append("\n").
		append("ctrlid_1=36695").append("\n").append("ctrlvalue_1="+nums);
		return content.toString() ;
				
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only value type 5 is handled, and its value is cast to MenuItemData. A type of -1 keeps the
		// date-range list (20114), as does a page opened without its menu item.
		if (param != null && param.getValueType() == 5) {
			int extendData = ((MenuListViewWeituo.MenuItemData) param.getValue()).type;
			if(extendData != -1){
				if(extendData == 2999){
					viewMode = 1;
					PAGE_ID = 20118;
					// The date picker and query button are hidden because paged requests do not
					// use dates.
					timeSetView.setVisibility(View.GONE);
					queryButton.setVisibility(View.GONE);
				} else {
					PAGE_ID = 20114;
				}
			}
			
		}
	}
	
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleStruct = new TitleBarStruct();
		// Reads viewMode, so the contract-list title appears only if parseRuntimeParam ran first.
		String titleStr = (viewMode == 1) ? getContext().getResources().getString(R.string.rzrq_liabilities_contract_list) : getContext().getResources().getString(R.string.rzrq_liabilities);
		titleStruct.setTitle(titleStr);
		return titleStruct;
	}
}
