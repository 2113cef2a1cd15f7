/*
 * Shows credit-account agreement details as a two-column list of names and values fetched from the
 * middleware. request() checks the login state first: when logged out it queues a toast through
 * MyHandler and jumps to frame 2602, otherwise it asks for frame 2648, page 20761 under this
 * view's queue id. Table replies arrive in receive(), and handTableStruct() pulls out the name and
 * value columns. A refresh message carries them to MyHandler, which stores them in title and value
 * and attaches a new AgreementMsgAdapter that reads both fields for every row.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

/**
 * 融资融券范本协议信息查询界面
 */

public class RzrqAgreementMsgQuery extends LinearLayout implements Component, NetWorkClinet,ComponentContainer{

	public static final int AGREEMENT_FRAMEID = 2648;
	public static final int AGREEMENT_PAGEID = 20761;//查询信用范本协议	
	/**
	 * Built in init() with no Looper argument, so it is bound to the looper of the thread that
	 * runs init(); both the login toast and the table refresh are handled there.
	 */
	private MyHandler handler;
	public static final int HANDLER_LOGIN_FIRST = 1;
	public static final int HANFLER_REFRESH_TABLE = 2;
	
	// 98: 名称列, 99: 数值列
	private final int[] ids ={
		    98,
		    99,
  	};
	private ListView mlist;
	/**
	 * Name column of the last accepted reply. The adapter's row count is its length and value is
	 * read at the same index, so title[i] pairs with value[i].
	 */
	private String[] title;
	private String[] value;
	private AgreementMsgAdapter adapter;
	public RzrqAgreementMsgQuery(Context context) {
		super(context);
	}

	public RzrqAgreementMsgQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	/**
	 * Called from onFinishInflate, so the handler and the list exist only after inflation;
	 * request() and receive() use both and must not run before that.
	 */
	private void init(){
		handler = new MyHandler();
		mlist = (ListView) this
				.findViewById(R.id.listview);
	}
	
	/**
	 * Null replies and replies that are not StuffTableStruct are ignored.
	 */
	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {
		if (stuffBaseStruct != null){
			if (stuffBaseStruct instanceof StuffTableStruct) {
				StuffTableStruct temp = (StuffTableStruct) stuffBaseStruct;
				handTableStruct(temp);
			}
		}
	}
	
	@Override
	public void request() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {//登陆成功后才能查询，否则提示重新登陆
			gotoWeituoLoginFirst();
		} else {
			MiddlewareProxy.request(AGREEMENT_FRAMEID, AGREEMENT_PAGEID, getInstanceId(), null);
		}
	}

	/**
	 * Returns -1 when QueueManagement throws QueueFullException; the exception is only printed, so
	 * the request still goes out with id -1.
	 */
	private int getInstanceId() {
		int id = -1;
		try {
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return id;
	}
	
	/**
	 * The toast is sent through the handler rather than shown here, so it is displayed on the
	 * handler's thread whichever thread calls request(). The jump to frame 2602 is then executed
	 * with its UI-thread flag set to false.
	 */
	private void gotoWeituoLoginFirst() {
    	Message msg = new Message();
    	msg.what = HANDLER_LOGIN_FIRST;
    	handler.sendMessage(msg);
		EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(
				0,
				2602);
		eqGotoFrameAction.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(eqGotoFrameAction);
	}
	
	/**
	 * Runs on the thread that calls receive(). It only reads the title and value columns; the
	 * fields and the ListView are set later, on the handler's thread.
	 */
	private void handTableStruct(StuffTableStruct temp) {
		int counter = ids.length;
		String[] ids_content;
		String[] newTitle = null;
		String[] newValue = null;
		// Each id is read in turn: 98 fills the name column, and any other id (here only 99) fills
		// the value column.
		for (int i = 0; i < counter; i++) {
			if(i >= ids.length){
				break;
			}
			ids_content = handleData(temp.getData(ids[i]));
			if(ids[i] == 98){
				newTitle = ids_content;
			}else{
				newValue = ids_content;
			}
		}
		// If either column is missing or empty, no refresh is sent and the list keeps its previous
		// adapter. The fields keep their previous contents.
		if(newTitle == null || newTitle.length==0 || newValue ==null || newValue.length==0) return;
		//更新table
    	Message msg = new Message();
    	msg.what = HANFLER_REFRESH_TABLE;
    	msg.obj = new String[][]{newTitle, newValue};
    	handler.sendMessage(msg);
	}
	
	/**
	 * Replaces each empty cell with "--" inside the array passed in and returns that same array;
	 * null stays null. For example, {"A", ""} becomes {"A", "--"}.
	 */
	private String[] handleData(String[] data){
		if(data == null) return null;
		for(int i=0;i<data.length;i++){
			if("".equals(data[i])){
				data[i] = "--";
			}
		}
		return data;
	}
	
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
        	switch(msg.what){
        		case HANDLER_LOGIN_FIRST:
        			HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000, 1).show();
        			break;
        		// Both fields are assigned here, on the handler's thread, before the new adapter
        		// is attached, so getView reads a title and value pair from the same reply.
        		case HANFLER_REFRESH_TABLE: {
					String[][] data = (String[][]) msg.obj;
					title = data[0];
					value = data[1];
					adapter = new AgreementMsgAdapter();
					mlist.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
					break;
        	}
        }
    }
    
	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public void onBackground() {
		
	}

	@Override
	public void onForeground() {
		
	}

	@Override
	public void onRemove() {
		
	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {
		
	}


	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}
	
	/**
	 * Stored on each row view with setTag, so recycled rows reuse their two TextViews without
	 * calling findViewById again.
	 */
	public static class ViewHolder{
		public TextView title,value;
	}
	
	public class AgreementMsgAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return title.length;
		}

		@Override
		public Object getItem(int position) {
			return title[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if(view == null){
				holder = new ViewHolder();
				view = LayoutInflater.from(getContext()).inflate(R.layout.page_weituo_rzrq_xysx_query_item, null);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.value = (TextView) view.findViewById(R.id.value);
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			holder.title.setText(title[position]);
			holder.value.setText(value[position]);
			return view;
		}
		
	}

    @Override
    public void onComponentContainerRemove() {
    }

	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public void onComponentContainerForeground() {
		
	}

	@Override
	public void onComponentContainerBackground() {
		
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	
}
