/*
 * Lists a page of repurchase records and lets the user stop automatic renewal of one. Every
 * request goes to frameId 2983 and pageId 2007, set after inflation. A click inside the loaded row
 * window posts a confirmation dialog task, and a confirmed dialog calls notifyDialogClick, which
 * sends reqctrl 5113 with five fields of that row. Paging fills pageRequestFormat with a start row
 * and a row count, and a tips message is toasted before the first page is queried again.
 */
package com.evtanix.android.weituo.bjhg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import unnamed.SortState;
import unnamed.StopPageConfirmDialogTask;
import unnamed.ToastWindow;
import com.evtanix.android.weituo.component.bjhg.RePurchaseList;

/**
 * 逆回购停止续做页面
 */
public class RePurChaseStopPage  extends WeiTuoQueryComponentBase implements RePurchaseList.ItemClickSelectListner{
	private String selectedDetail; // 选中行的详细信息
	private String confirmMessage;
	/**
	 * Two values fill the template: ctrlvalue_0 takes the start row and ctrlvalue_1 the row count,
	 * e.g. (0, 12) for the first page.
	 */
	private static String pageRequestFormat = "ctrlcount=2\n"
			+ "ctrlid_0=36694\n"
			+ "ctrlvalue_0=%s\n"
			+ "ctrlid_1=36695\n"
			+ "ctrlvalue_1=%s";
	
	public RePurChaseStopPage(Context context) {
		super(context);
	}

	public RePurChaseStopPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the base class finishes inflating, setting the inherited frameId and pageId
		// that every request here uses.
		initRequestIds();
	}

	private void initRequestIds() {
		frameId = 2983;
		pageId = 2007;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedDetail = buildDetailText(position);
            // Only rows inside the loaded window open the dialog: with scrollPos 20 and rows 12,
            // positions 20 to 31 qualify.
            if(model != null && position>=model.scrollPos && position<model.scrollPos + model.rows){
    			confirmMessage = "您是否确认终止该自动续约?";
    			showDialog("停止续做确认", selectedDetail, getContext(), confirmMessage,position);
    		}
	}
	
	public void showDialog(String title,
			String content,
			final Context context,
			final String confirmMessage,
			final int pos){
		// The dialog is built by a task posted to the view's thread, which receives the title, the
		// detail text and the row position.
		post(new StopPageConfirmDialogTask(this, title, content, pos));
	}
	
	private String buildDetailText(int position) {
		String detail = null;
		// Any exception while reading fields yields null, as does a null model.
		try {
			if(model!=null){
				detail = "1.产品代码:  "+ model.getValueById(position,2102)
						+"\n2.产品名称:  "+model.getValueById(position,2103)
						+"\n3.到期日期:  "+model.getValueById(position,2278)
						+"\n4.成交日期:  "+model.getValueById(position,2139)
						+"\n5.成交编号:  "+model.getValueById(position,2130);
			} 
		} 
		catch (Exception e) {
		} 
		return detail;
	}
	

	@Override
	public void onRemove() {
		InstanceIdManager.releaseInstanceId(this);
	}

	@Override
	public void notifySelectStock(int position) {

	}

	@Override
	public void notifyDialogClick(boolean isConfirm, int position) {
      // Only a confirm sends the stop request, reading fields 2102, 2141, 2139, 2130 and 2135 of
      // the clicked row from the model.
      if(isConfirm){
		MiddlewareProxy.request(frameId, pageId,
				getInstanceId(), 
				"\r\nreqctrl=5113"
				+"\r\nctrlcount=5"
				+"\r\nctrlid_0=2102\r\nctrlvalue_0="+ model.getValueById(position,2102)
				+"\r\nctrlid_1=2141\r\nctrlvalue_1="+model.getValueById(position,2141)
				+"\r\nctrlid_2=2139\r\nctrlvalue_2="+model.getValueById(position,2139)
				+"\r\nctrlid_3=2130\r\nctrlvalue_3="+model.getValueById(position,2130)
		        +"\r\nctrlid_4=2135\r\nctrlvalue_4="+model.getValueById(position,2135)
				);
	
      }	
	}

	@Override
	public void requestHelp(StuffBaseStruct stuffStruct) {
	}
	
	@Override
	public void handleTipsMessage(StuffTextStruct error){
			// The message replaces selectedDetail, shows as a 2000 ms toast, and the list is
			// fetched again from row 0.
			selectedDetail = error.getContent();
			ToastWindow toastWindow = ToastWindow.makeToast(
					getContext(), selectedDetail, 2000, 0);
			toastWindow.showAndScheduleHide();
			sendQuery();
	}

	@Override
	public void request() {
		sendQuery();
	}
	
	private void sendQuery(){
		// Asks for 12 rows from row 0, whatever the scroll position.
		MiddlewareProxy.request(frameId, pageId, getInstanceId(),
				String.format(pageRequestFormat, 0, 12));
	}


	@Override
	public void requestMoreDataIfNeeded() {
		if(model!=null){
				int firstVisibleItem = listview.getFirstVisiblePosition();
				int lastVisibleItem = listview.getLastVisiblePosition();
				int begin = model.scrollPos;
				int second = model.rows;
				// Asks for new rows when the first visible row lies before the loaded window, or
				// the last visible row is at or past its end while rows is positive; with
				// scrollPos 20 and rows 12, first visible 15 or last visible 32 triggers a
				// request.
				if (firstVisibleItem < begin || ((lastVisibleItem >= second + begin) && (second > 0))) {
					String requestString = getRequestText();
		            MiddlewareProxy.request(frameId, pageId, getInstanceId(), requestString);
				}
		 }
	}

	@Override
	public String getRequestText() {
		// Without a model or loaded rows the request covers rows 0 to 19.
		int begin = 0;
		int length = 20;
		if (model != null && model.rows > 0) {
			int firstVisibleItem = listview.getFirstVisiblePosition();
		    int lastVisibleItem = listview.getLastVisiblePosition();
			// Pads 12 rows on each side, capped at 20 unless more are needed to reach the last
			// visible row. For example, visible rows 30 to 40 give begin 18 and length 23.
			begin = Math.max(firstVisibleItem - 12, 0);
			length = Math.max(Math.min(lastVisibleItem - firstVisibleItem + 12 + 12, 20), lastVisibleItem - begin + 1);
		} 
		HexinApplication hxApp = (HexinApplication) getContext().getApplicationContext();
		SortState landscapePage = hxApp.getLandscapePage();
		// A stored landscape page index other than -1 replaces the start row but keeps the
		// computed length.
		if ((landscapePage != null) && (landscapePage.index != -1)) {
			begin = landscapePage.index;
		}
		String request = String.format(pageRequestFormat, begin, length);
		return request;
	}
}
