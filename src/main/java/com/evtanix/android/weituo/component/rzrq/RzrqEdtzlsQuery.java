/*
 * Lists past credit limit adjustments for a date range. The base query component handles the list,
 * and both constructors point it at frame 2697 and page 20036. When a range is picked in the
 * Date2Select view, a request with two date controls goes to that frame and page.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.WeituoDrwtQueryComponentBase;
import com.evtanix.android.view.Date2Select;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/***
 * 融资融券额度调整历史查询
 *
 */
public class RzrqEdtzlsQuery extends WeituoDrwtQueryComponentBase implements Date2Select.OnDateLister
{

	public static final int FRAME_ID = 2697;
	public static final int PAGE_ID  = 20036;
	private Date2Select mDate2Select;

	public RzrqEdtzlsQuery(Context context){
		super(context);
		init();
	}

	public RzrqEdtzlsQuery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init(){
		// init runs after the base constructor has returned, so the base fields hold these ids
		// only from that point on.
		DRWT_FRAME_ID = FRAME_ID;
		DRWT_PAGE_ID = PAGE_ID;
	}
	
	@Override
	public void onQueryDateClick(String startDate, String endDate)
	{
		// The result is newline-separated key=value pairs. With start S and end E it reads
		// ctrlcount=2, ctrlid_0=36633, ctrlvalue_0=S, ctrlid_1=36634, ctrlvalue_1=E.
		StringBuilder paramListBuilder = new StringBuilder();
		paramListBuilder.append("ctrlcount=2");
		paramListBuilder.append("\nctrlid_0=36633");
		paramListBuilder.append("\nctrlvalue_0=").append(startDate);
		paramListBuilder.append("\nctrlid_1=36634");
		paramListBuilder.append("\nctrlvalue_1=").append(endDate);
		// getInstanceId() is called before the field instanceid is passed to the request. Its
		// return value is not used.
		getInstanceId();
		MiddlewareProxy.request(FRAME_ID, PAGE_ID, instanceid,
				paramListBuilder.toString());
	}

	@Override
	public void onPageFinishInflate()
	{
		super.onPageFinishInflate();
		mDate2Select = (Date2Select) findViewById(R.id.rzrq_query_date);
		mDate2Select.setDefaultDate(0);
		// The listener is registered after the default date is set, so picking a range calls
		// onQueryDateClick.
		mDate2Select.registerOnQueryListener(this);
	}

}
