/*
 * MicroLoan page whose pageMode picks the request it sends and the title it shows. pageMode starts
 * at 3466 and is replaced by parseRuntimeParam when the runtime parameter has value type 5. Both
 * handled modes send the same one-control request to page 21510; any other mode sends nothing and
 * returns no title struct. getInstanceId asks InstanceIdManager for an id on every call.
 */
package com.evtanix.android.weituo.microloan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import unnamed.TitleBarViewFactory;

public class MicroLoanForSingle extends MicroLoan{
	
	private int pageMode = 3466;
	
    
    public MicroLoanForSingle(Context context) {
        super(context);
    }


    public MicroLoanForSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
	
    @Override
    public void receive(StuffBaseStruct data){
        super.receive(data);
    }
    
    
    @Override
    public void request(){
    	int page = 21510;
    	String content = "";
    	switch(pageMode){
    	case 3466:
    		// Request text in the middleware's key=value form, joined by CRLF: a count followed by
    		// one control id and its value.
    		content = String.format("ctrlcount=1\r\nctrlid_0=34566\r\nctrlvalue_0=%s", (""));
    		MiddlewareProxy.request(
    		        2601, 
    		        page, 
    		        getInstanceId(), 
    		        content);
    		break;
    	case 3467:
    		page = 21510;
    		content = String.format("ctrlcount=1\r\nctrlid_0=34566\r\nctrlvalue_0=%s", (""));
    		MiddlewareProxy.request(
    		        2601, 
    		        page, 
    		        getInstanceId(), 
    		        content);
    		break;
    	}
    }
    
    /**
     * 页面不同 显示的标题也就不同
     */
	@Override
	public TitleBarStruct getTitleStruct(){
		TitleBarStruct config = null;
		String title = "";
		switch(pageMode){
    	case 3466:
    		title = "";
    		break;
    	case 3467:
    		title = "";
    		break;
    	default:
    		// Unknown modes return null rather than building a title bar.
    		return config;
    	}
		config = new TitleBarStruct();
	    config.setMiddleView((TextView) TitleBarViewFactory.createTextView(this.getContext(), title));
		return config;
	}
	
	
	 @Override
	 public void parseRuntimeParam(EQParam data) {
		 if ( data == null )return;
		 // Only a value of type 5 changes the mode; a null parameter or any other type leaves it
		 // as it was.
		 if(data.getValueType() == 5){
			 pageMode = (int)data.getValue();
		 }
	 }

	 @Override
	 protected  int getInstanceId() {
		int instenceId = -1;
		try {
			// A full queue is logged and the method returns -1.
			instenceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instenceId;
	 }
}
