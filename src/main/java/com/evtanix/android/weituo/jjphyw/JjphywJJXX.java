/*
 * A paged list query for fund information. It requests its rows by start index and count, and it
 * requests more when the visible rows leave the loaded window. The runtime parameter sets
 * productType, and a row click opens one of two frames with the row's 2102 code. JjphywJJHB sends
 * "HB" here.
 */
package com.evtanix.android.weituo.jjphyw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.param.EQParam;
import unnamed.SortState;

public class JjphywJJXX extends WeiTuoQueryComponentBase
{ 
    public final static int PAGE_ID = 21793;//请求页面号
    public final static int FRAME_ID = 3128;//请求帧号
    public final static int UPDATE_TABLE_DATA = 1;
    public final static int HANDLER_LOGIN_FIRST = 2;
    /**
     * Null until a string runtime parameter arrives; onItemClick navigates only when this contains
     * "HB" or "FC".
     */
    private String productType=null;
   
    private int startIndex = 0;
    private int pageSize = 20;
   
    public JjphywJJXX(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public JjphywJJXX(Context context)
    {
        this(context, null);
    }
    
    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();    
        // Set after super.onFinishInflate, so the base class uses these page and frame numbers for
        // its requests.
        frameId = FRAME_ID;
        pageId = PAGE_ID;

        FunctionManager fm = MiddlewareProxy.getFunctionManager();
        if (fm != null)
        {
        	int needOn = fm.getIntValue("list_refreshdata_when_scroll", 0);
        	// At flag value 10000, scrollRequestEnabled is set to false.
        	if (needOn == 10000)
        	{
        		scrollRequestEnabled = false;
        	}
        }
        
       
    }

    public void parseRuntimeParam(EQParam arg0)
    {
        if (arg0 != null && arg0.getValueType() == 0)
        {
            String obj = (String) arg0.getValue();
            if (obj != null)
            {
            	productType=obj;
            }
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int mListPostion, long id)
    {   if(model!=null){
	    // The model holds rows from scrollPos onward; clicks outside that loaded window are
	    // ignored.
	    int first=model.scrollPos, count=model.rows;
	    if(mListPostion>= first&&mListPostion<first+count){
	    	int mToallHead = model.getScrollPos();
	    	int pos;
	    	// List positions become model rows: with scrollPos 40, a click at 45 reads row 5.
	    	if(mToallHead > 0){
	    		pos =  mListPostion-mToallHead;
	    	}else {
	    		pos = mListPostion;
	    	}
	    	String code = model.getValueById(pos, 2102);
	    	EQGotoFrameAction ar = null;
	    	// "HB" is checked first and opens frame 3452; "FC" opens frame 3451; any other value
	    	// does nothing.
	    	if(productType != null && productType.contains("HB")){
	    		ar = new EQGotoFrameAction(1, 3452);
	    		
	    	}else if (productType != null && productType.contains("FC")){
	    		ar = new EQGotoFrameAction(1, 3451);
	    	}
	    	if(ar != null){
                ar.setParam(new EQGotoParam(0, code));
                MiddlewareProxy.executorAction(ar);
	    	}
        }
    }        
    }
    
    public String getNoDataTipStr()
    {
        return getResources().getString(R.string.text_no_data);
    }

    public String getRequestText()
    {
    		StringBuilder builder = new StringBuilder();
            // Uses the startIndex and pageSize fields, which start at 0 and 20.
            builder.append("ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=").append(this.startIndex);
            builder.append("\nctrlid_1=36695\nctrlvalue_1=").append(this.pageSize);
            builder.append("\n");
            return builder.toString();
    }

    @Override
    public void requestMoreDataIfNeeded(){
    	if(model!=null){
    		int firstPos = this.listview.getFirstVisiblePosition();//第一个可见项
    		int lastPos = this.listview.getLastVisiblePosition();//最后一个可见项
    		int first=model.scrollPos, count=model.rows;
    		// A request is sent when the first visible row lies before the loaded window, or when
    		// the last visible row lies past a non-empty one.
    		if(firstPos<first||(lastPos>=first+count && model.rows>0)){
    			MiddlewareProxy.request(FRAME_ID,PAGE_ID,getInstanceId(),getRequestText1());
    		}
    	}
    }
    
    private String getRequestText1()
    {
        int startPos = 0;//起始项
        int entryCount = 20;//请求项数
        if (this.model != null && this.model.rows > 0)
        {
            int firstPos = this.listview.getFirstVisiblePosition();
            int lastPos = this.listview.getLastVisiblePosition();
            // Starts two rows above the first visible row; entryCount is capped at 20. For rows 10
            // to 18 this gives start 8 and count min(32, 20) = 20.
            startPos = Math.max(firstPos - 2, 0);
            entryCount =Math.min(lastPos-firstPos+24, 20);
        }
        SortState ps = ((HexinApplication)getContext().getApplicationContext()).getLandscapePage();
        // A saved landscape sort position, when its index is not -1, replaces the computed start.
        if (ps != null && ps.index != -1)
            startPos = ps.index;
        StringBuilder builder = new StringBuilder();
        builder.append("ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=").append(startPos);
        builder.append("\nctrlid_1=36695\nctrlvalue_1=").append(entryCount);
        builder.append("\n");
        return builder.toString();
    }
}
