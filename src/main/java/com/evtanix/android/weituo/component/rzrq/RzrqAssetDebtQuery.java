/*
 * Shows the credit account's asset and debt figures as a list of name/value rows, with a refresh
 * button and a back button. parseRuntimeParam() picks the page id and the title mode. request()
 * then checks the login state and asks frame 2604 for that page, and the refresh button sends the
 * same request again. Each table reply from receive() is forwarded whole to MyHandler, which
 * extracts the columns in handTableStruct() and swaps in a new MyAdapter.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

/**
 * 融资融券资产负债查询
 *
 */

public class RzrqAssetDebtQuery extends RelativeLayout implements Component, NetWorkClinet, View.OnClickListener, ComponentContainer {
    private static int FRAME_ID = 2604;
    /**
     * Per-instance and changed by parseRuntimeParam, so request() and the refresh button send
     * whichever page id was set last; it stays 1974 until a parameter changes it.
     */
    private int PAGE_ID = 1974;             //融资融券资产负债查询

	private static final int HANDLER_TABLE_UPDATE = 2;
	private static final int HANDLER_LOGIN_FIRST = 1;
	
	private MyHandler handler;
	/**
	 * Written only by handTableStruct on the handler's thread. MyAdapter reads both arrays by
	 * index, pairing title[i] with value[i].
	 */
	private String[] title;
	private String[] value;

	// 98: 名称列, 99: 数值列
	private final int[] ids ={
		98,
		99,
  	};
	private Button refreshBtn,back;
	private ListView lv;
	
	public RzrqAssetDebtQuery(Context context) {
		super(context);
	}

	public RzrqAssetDebtQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	/**
	 * Both buttons use this view as their listener; onClick tells them apart, by id for refresh
	 * and by reference for back.
	 */
	private void init(){
		refreshBtn = (Button)findViewById(R.id.btn_refresh);
		refreshBtn.setOnClickListener(this);
		back = (Button) findViewById(R.id.btnFh);
		back.setOnClickListener(this);
		handler = new MyHandler();
		lv = (ListView) findViewById(R.id.listview);
		initTheme();
	}

	private void initTheme() {
		ThemeManager.setGlobalBackground(this);
	}
	
	/**
	 * The whole table struct is posted, so column extraction and the list update both run on the
	 * handler's thread. Null replies and replies that are not tables are dropped.
	 */
	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {
		if (stuffBaseStruct != null){
			if (stuffBaseStruct instanceof StuffTableStruct) {
				StuffTableStruct temp = (StuffTableStruct) stuffBaseStruct;
				Message msg = new Message(); 
				msg.what = HANDLER_TABLE_UPDATE; 
	        	msg.obj = temp;
	        	handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * A reply that is missing either column, or has an empty one, leaves the fields and the
	 * current adapter as they were.
	 */
	private void handTableStruct(StuffTableStruct temp) {
		int counter = ids.length;
		String[] ids_content;
		String[] newTitle = null, newValue = null;
		for (int i = 0; i < counter; i++) {
			if(i >= ids.length){
				break;
			}
			ids_content = handleData(temp.getData(ids[i]));
			if(ids[i] == 98){//名称
				newTitle = ids_content;
			}else 
				newValue = ids_content;
		}
		if (newTitle != null && newTitle.length != 0 && newValue != null && newValue.length != 0) {
			title = newTitle;
			value = newValue;
			MyAdapter adapter = new MyAdapter(getContext());
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Replaces empty cells with "--" in place and returns the same array, so a name of "" shows as
	 * "--". A null array passes through unchanged.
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
	
	/**
	 * The extra parameter is an empty string; the current PAGE_ID decides which of the two queries
	 * is made.
	 */
	@Override
	public void request() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {//登陆成功后才能查询，否则提示重新登陆
			gotoWeituoLoginFirst();
		} else {
			MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), "");
		}
	}
	
	/**
	 * Falls back to -1 when the queue is full; the exception is only printed and the caller still
	 * sends its request.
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
	 * The toast is queued with View.post, so it runs on the UI thread after this call returns. The
	 * jump to frame 2602 is executed right away, with its UI-thread flag off.
	 */
	private void gotoWeituoLoginFirst() {
        Runnable run = new Runnable(){

			@Override
			public void run() {
				HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first),
						4000, 1).show();
			}
        	
        };
        post(run);
		EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(
				0,
				2602);
		eqGotoFrameAction.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(eqGotoFrameAction);
	}
	
	/**
	 * Refresh sends the query directly and skips the login check that request() makes. Back runs
	 * EQBackAction(1).
	 */
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.btn_refresh){
			MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), "");
		}else if(view == back){
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}
	}
	
	/**
	 * Created in init() with no Looper argument, so it runs on the thread that inflated the view;
	 * receive() relies on this for every table update.
	 */
	private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
        	switch(msg.what){
        		case HANDLER_LOGIN_FIRST:
        			HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first),
							4000, 1).show();
        			break;
        		case HANDLER_TABLE_UPDATE:
        			handTableStruct((StuffTableStruct)msg.obj);
        			break;
        	}
        }
    }
	/**
	 * Releases the queue entry that getInstanceId() obtained from QueueManagement.getId.
	 */
	@Override
	public void onRemove() {
		QueueManagement.remove(this);
	}

	/**
	 * Only parameters of value type 5 are read, and their value is cast to Integer; any other
	 * parameter leaves the page id and page type unchanged. This must run before request() for the
	 * chosen page to be fetched.
	 */
	@Override
	public void parseRuntimeParam(EQParam eQParam) {
		if (eQParam != null) {
			if(eQParam.getValueType() == 5){
				int value = (Integer) eQParam.getValue();
				// 3326 selects asset-debt mode with page 20031. Any other value sets the
				// account-query type and restores PAGE_ID to 1974.
				if(value == 3326){
					pageType = PAGE_TYPE_ZZFZCX;
					PAGE_ID = 20031;//资产负债查询
				}else{
					pageType = PAGE_TYPE_ZHCX;
					PAGE_ID = 1974;
				}
			}
		}
	}
	
	private static final int PAGE_TYPE_ZHCX = 1;//账户查询
	private static final int PAGE_TYPE_ZZFZCX = 2;//资产负债查询
	/**
	 * Starts in account-query mode, so getTitleStruct returns null until a 3326 parameter arrives.
	 */
	private int pageType = PAGE_TYPE_ZHCX;
	/**
	 * In asset-debt mode it returns a new title bar with a fixed title; in account-query mode it
	 * returns null.
	 */
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleBarStruct = new TitleBarStruct();
		if(pageType == PAGE_TYPE_ZZFZCX){
			titleBarStruct.setTitle("信用资产查询");
		}else{
			titleBarStruct = null;
		}
		return titleBarStruct;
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
	public int OnNotifyProcess(String data) {
		return 0;
	}
	@Override
	public boolean getBottomVisiable() {
		return false;
	}
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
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
	public void onBackground() {
		
	}
	
	@Override
	public void onForeground() {
		
	}
		
	private class ViewHolder{
		private TextView title,value;
	}
	
	/**
	 * Row count is title.length. getItem returns null and getItemId returns 0 for every row.
	 */
	private class MyAdapter extends BaseAdapter{
		private LayoutInflater inf;
		
		public MyAdapter(Context context) {
			inf = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return title.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0L;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder holder = null;
			// Text colours are set only when a row is first inflated; recycled rows keep them and
			// reach their TextViews through the ViewHolder tag.
			if(view == null){
				holder = new ViewHolder();
				view = inf.inflate(R.layout.page_weituo_rzrq_asset_debt_item, null);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.value = (TextView) view.findViewById(R.id.value);
				ThemeManager.setTextColor(holder.title, R.color.text_dark_color);
				ThemeManager.setTextColor(holder.value, R.color.text_dark_color);
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			holder.title.setText(title[position]);
			holder.value.setText(value[position]);
			return view;
		}
		
	}

}
