/*
 * A date-range history entrust query page that sets its frame and page ids and can cap the query
 * span from config. requestByDate builds key-value request text of control ids and values and
 * sends the first 20 rows. The template it stores in requestBuilder keeps two %s placeholders for
 * start row and row count. requestMoreDataIfNeeded later fills those placeholders from the visible
 * list window through getRequestText. A runtime parameter switches to an extended form with a
 * fifth control, which takes effect at the next date request.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import unnamed.SortState;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;

public class LsWeituoQuery extends WeiTuoQueryComponentBaseDate {

    public static final int FRAMEID_H = 2611;
    public static final int PAGEID_H = 20507;
    private StringBuilder requestBuilder;
    /**
     * Set only by parseRuntimeParam and never reset here, so once true it stays true for this
     * instance.
     */
    private boolean extendedQuery = false;
	
	public LsWeituoQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LsWeituoQuery(Context context) {
		super(context);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		FRAME_ID = FRAMEID_H;
		PAGE_ID = PAGEID_H;
		// Only config value 10000 turns the cap on; the day count then comes from a string
		// resource, falling back to 30 if it is not a parseable integer.
		if(MiddlewareProxy.getFunctionManager().getConfigValue("history_query_is_limit",0)==10000){
			limitQueryRange = true;
			try{
				maxQueryDays = Integer.parseInt(getResources().getString(R.string.history_query_limit_days));
			}catch(Exception e){
				maxQueryDays = 30;
			}
		}
	}
	
	@Override
    public void requestByDate(String beginDate, String endDate) {
	    if(extendedQuery){
	        requestBuilder = new StringBuilder("ctrlcount=5\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s");
            // When isToday holds for both dates, the two date controls are sent with empty values
            // instead of the dates.
            if (isToday(beginDate) && isToday(endDate)) {
                requestBuilder.append("\r\nctrlid_2=").append(36633).append("\r\nctrlvalue_2=").append("\r\nctrlid_3=")
                        .append(36634).append("\r\nctrlvalue_3=").append("\r\nctrlid_4=").append("2109")
                        .append("\r\nctrlvalue_4=").append("gznhg").append("\r\nreqctrl=2025\r\n");
                // The placeholders get start row 0 and count 20; requestBuilder keeps the
                // unformatted template so later paging can reuse it.
                MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), String.format(requestBuilder.toString(), 0, 20));
            } else {
                requestBuilder.append("\r\nctrlid_2=").append(36633).append("\r\nctrlvalue_2=").append(beginDate)
                        .append("\r\nctrlid_3=").append(36634).append("\r\nctrlvalue_3=").append(endDate)
                        .append("\r\nctrlid_4=").append("2109").append("\r\nctrlvalue_4=").append("gznhg")
                        .append("\r\nreqctrl=2025\r\n");
                MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), String.format(requestBuilder.toString(), 0, 20));
            }
	    }else{
	        // Same layout as the extended form minus the fifth control, hence ctrlcount is 4.
	        requestBuilder = new StringBuilder("ctrlcount=4\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s");
            if (isToday(beginDate) && isToday(endDate)) {
                requestBuilder.append("\r\nctrlid_2=").append(36633).append("\r\nctrlvalue_2=").append("\r\nctrlid_3=")
                        .append(36634).append("\r\nctrlvalue_3=").append("\r\nreqctrl=2025\r\n");
                MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), String.format(requestBuilder.toString(), 0, 20));
            } else {
                requestBuilder.append("\r\nctrlid_2=").append(36633).append("\r\nctrlvalue_2=").append(beginDate)
                        .append("\r\nctrlid_3=").append(36634).append("\r\nctrlvalue_3=").append(endDate)
                        .append("\r\nreqctrl=2025\r\n");
                MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), String.format(requestBuilder.toString(), 0, 20));
            }
	    }
    }

    /**
     * 获得请求文本
     */
    private String getRequestText() {
        int d = 0;
        int e = 20;
        int index = 0;

        // 根据当前可见区域计算请求的起始位置和条数
        if (model != null && model.rows > 0) {
            int f = listview.getFirstVisiblePosition();
            int h = listview.getLastVisiblePosition();
            if (model.rows > 0) {
                // The start row backs up from the first visible row by at most 12, or by less when
                // rows minus the visible span is smaller, then is clamped at 0; for example first
                // 30, last 40, rows 50 gives 30 - min(40, 12) = 18.
                d = f - Math.min(model.rows - (h - f), 12);
                d = Math.max(d, 0);
            }
            e = h - f + 24;
            // The span plus 24 is at least 24 whenever last is not before first, so the count then
            // always ends up 20.
            e = Math.min(e, 20);
        }

        // 取横竖屏切换记录
        HexinApplication application = (HexinApplication) getContext().getApplicationContext();
        SortState sortState = application.getLandscapePage();
        // A saved landscape-switch position with an index other than -1 takes priority over the
        // computed start row.
        if (sortState != null && sortState.index != -1) {
            index = sortState.index;
        } else {
            index = d;
        }
        // requestBuilder must already hold the template from requestByDate; called earlier it
        // would be null.
        return String.format(requestBuilder.toString(), index, e);
    }

    @Override
    public void requestMoreDataIfNeeded() {
        if (model != null) {
            int f = listview.getFirstVisiblePosition();
            int h = listview.getLastVisiblePosition();
            // 滚动到上面加载
            if (f < model.scrollPos) {
                MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), getRequestText());
                return;
            }
            // 滚动到下面加载
            if (h >= model.scrollPos + model.rows) {
                if (model.rows <= 0) {
                    return;
                }
                MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), getRequestText());
            }
        }
    }
    
    @Override
    public void parseRuntimeParam(EQParam arg0){
        // Only value type 5 is checked; its value is cast to Integer, and only 4643 turns on the
        // extended query.
        if(arg0.getValueType()==5){
            int type=((Integer)arg0.getValue()).intValue();
            switch(type){
                case 4643:
                    extendedQuery = true;
                    break;
            }
        }
    }
	
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct header = new TitleBarStruct();
		header.setTitle(super.getContext().getResources()
				.getString(R.string.weituo_query_str));
		return header;
	}
}
