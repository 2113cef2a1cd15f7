/*
 * Shows a list of labelled values for the line query. Titles and control ids come from two
 * resource arrays; one row model is built per title, and an adapter renders the label on the left
 * and the value on the right. request sends an empty-body request for frame 3173 and page 21613
 * when logged in; otherwise it posts a login-first toast and jumps to frame 2602. Replies reach
 * receive, which passes them to MyHandler, and handleCtrlData then fills the models and refreshes
 * the list. init runs on inflate and again on every foreground, rebuilding the models, adapter and
 * handler, so values received earlier are dropped.
 */
package com.evtanix.android.weituo.component.hkustrade.hgstock;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

/**
 *港股线路查询
 */
public class LineQueryHG extends LinearLayout implements Component,NetWorkClinet{

	public static final int FRAME_ID = 3173;
	public static final int PAGE_ID = 21613;
	/**
	 * MyHandler message codes: 1 carries a StuffCtrlStruct to apply, and 2 shows the login-first
	 * toast.
	 */
	public static final int UPDATE_CTRL_DATA = 1;
	public static final int HANDLER_LOGIN_FIRST = 2;
	private ListView lv;
	private MyHandler handler;
	private int[] hgLineQueryCtrlid;
	private String[] hgLineQueryTitle;
	private MyAdapter adapter;
	/**
	 * One model per title, in the same order as hgLineQueryCtrlid, so index i in both arrays
	 * refers to the same row.
	 */
	private HGTLineModel[] models;
	public LineQueryHG(Context context) {
		super(context);
	}
	public LineQueryHG(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onPageFinishInflate() {
		init();
	}
	@Override
	public void onForeground() {
		init();
	}
	@Override
	public void parseRuntimeParam(EQParam param) {
		
	}
	@Override
	public void onRemove() {

	}
	@Override
	public void onBackground() {

	}
	@Override
	public void onActivity() {

	}

	@Override
	public void receive(StuffBaseStruct stuff) {
		// Only control structs are forwarded; other stuff types are ignored. The update goes
		// through the handler so the list changes run on the thread that created the handler in
		// init.
		if(stuff!=null && stuff instanceof StuffCtrlStruct){
			StuffCtrlStruct struct = (StuffCtrlStruct) stuff;
			Message message = new Message();
			message.what = UPDATE_CTRL_DATA;
			message.obj = struct;
			handler.sendMessage(message);
		}
	}
	/**
	 * For each configured control id, the reply's content is split on newlines and the second line
	 * becomes the row value. For example, "Quota\n1000" sets the value to "1000". Single-line
	 * content or a missing control leaves the previous value in place.
	 */
	private void handleCtrlData(StuffCtrlStruct struct){
		if(struct!=null && hgLineQueryCtrlid!=null && hgLineQueryCtrlid.length !=0){
			for (int i = 0; i < hgLineQueryCtrlid.length; i++) {
				int ctrlId = hgLineQueryCtrlid[i];
				String ctrlValue = struct.getCtrlContent(ctrlId);
				if(ctrlValue !=null){
					// 第二行为该项的取值
					String[] multiDataContent = ctrlValue.split("\n");
					if(multiDataContent!=null && multiDataContent.length>1){
						// Rows with control id 0 are the disabled rows in the adapter and never
						// receive a value.
						if (models[i].menuId != 0) {
							models[i].menuValue = multiDataContent[1];
						}
					}
				}
			}
			// The adapter is notified once after all rows are processed, even if no value changed.
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public int OnNotifyProcess(String caller) {
		return 0;
	}
	@Override
	public void request() {
		boolean isLogin = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState();
		if (!isLogin) {
			gotoWeituoLoginFirst();
		} else {
			getInstanceId();
			MiddlewareProxy.addRequestToBuffer(FRAME_ID, LineQueryHG.PAGE_ID, getInstanceId(), "");
		}

	}

	/**
	 * Returns -1 after printing the stack trace when QueueManagement throws QueueFullException.
	 * The caller passes that -1 on to the request unchanged.
	 */
	private int getInstanceId(){
		int id;
		try {
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
			id=-1;
		}
		return id;
	}
	@Override
	public void lock() {
		
	}
	@Override
	public void unlock() {
		
	}

	/**
	 * The toast is posted through the handler. The jump to frame 2602 is sent as an action flagged
	 * not to run on the UI thread.
	 */
	private void gotoWeituoLoginFirst() {
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(msg);
		EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2602);
		gotoFrameAction.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(gotoFrameAction);
	}
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_CTRL_DATA:
				handleCtrlData((StuffCtrlStruct) msg.obj);
				break;
			// With no break here, execution continues into default, which only breaks.
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000, 1).show();;

			default:
				break;
			}
			
		}
	}
	/**
	 * Needs hgLineQueryCtrlid to have at least as many entries as hgLineQueryTitle, because index
	 * i of the id array is read for each title.
	 */
	private void init() {
		lv = (ListView) findViewById(R.id.ggt_edu_query_lv);
		Resources resources = getContext().getResources();
		hgLineQueryTitle = resources.getStringArray(R.array.hg_line_query_title);
		hgLineQueryCtrlid = resources.getIntArray(R.array.hg_line_query_ctrlid);
		
		int arrayLength = hgLineQueryTitle.length;
        models = new HGTLineModel[arrayLength];
		for (int i = 0; i < arrayLength; i++) {
			models[i] = new HGTLineModel(hgLineQueryTitle[i], hgLineQueryCtrlid[i]);
		}
		
		adapter = new MyAdapter();
        adapter.setItems(models);
        lv.setAdapter(adapter);
        handler = new MyHandler();
	}
	
	private class MyAdapter extends BaseAdapter {

		private ArrayList<HGTLineModel> mlist = new ArrayList<HGTLineModel>();

		/**
		 * Copies the array into a new list and swaps it in; a null array keeps the current list.
		 * The list holds the same model objects, so edits made in handleCtrlData show up after
		 * notifyDataSetChanged.
		 */
		public void setItems(HGTLineModel[] models) {
			if (models != null) {
				ArrayList<HGTLineModel> list = new ArrayList<HGTLineModel>();
				for (int i = 0; i < models.length; i++) {
					list.add(models[i]);
				}
				mlist = list;
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public boolean isEnabled(int position) {
			// Rows whose control id is 0 cannot be selected or clicked.
			return mlist.get(position).menuId != 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HGTLineModel model = mlist.get(position);
			// A new row is inflated on every call and convertView is not reused.
			RelativeLayout convert = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_list_item_left_right, null);
			TextView left = (TextView) convert.findViewById(R.id.item_textview_left);
			TextView right = (TextView) convert.findViewById(R.id.item_textview_right);
			left.setText(model.menuText);
			right.setText(model.menuValue);
			return convert;

		}
	}
	private class HGTLineModel{
		public HGTLineModel(String menuText, int menuId) {
			super();
			this.menuText = menuText;
			this.menuId = menuId;
		}
		public String menuText;
		public int menuId;
		/**
		 * Null until a reply fills it, so the right-hand text stays empty until then.
		 */
		public String menuValue;
	}
}
