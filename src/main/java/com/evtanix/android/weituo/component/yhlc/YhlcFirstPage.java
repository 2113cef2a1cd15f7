/*
 * Shows a sectioned menu built from two parallel resource arrays, titles and ids, where an id of 0
 * marks a non-clickable group header row. Tapping an item opens a frame through EQGotoFrameAction,
 * and some menu ids are redirected to a shared frame id. Menu id 3083 does not navigate: it sends
 * a middleware request, and the reply decides the next step. receive hands each reply to
 * MyHandler, which either opens frame 3083, shows a risk-test dialog or shows the reply text.
 * init, run from onPageFinishInflate, creates the handler and adapter that clicks and replies
 * depend on.
 */
package com.evtanix.android.weituo.component.yhlc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

/**
 * 客户理财首页
 * 
 */
public class YhlcFirstPage extends LinearLayout implements ComponentContainer, AdapterView.OnItemClickListener, View.OnClickListener, Component, NetWorkClinet {
	
	/**
	 * msgid and content keep only the latest text reply; receive overwrites them before posting,
	 * so the handler reads each reply from the message it was posted with.
	 */
	private int msgid;
	private String content;
	/**
	 * These are the msg.what values receive uses to tell MyHandler how to cast msg.obj.
	 */
	public static final int UPDATE_CTRL_DATA = 4;
	public static final int UPDATE_TEXT_DATA = 5;
	
	private ListView lv;
	private MyAdapter adapter;
	/**
	 * Parallel to yhlcPageTitle, so index i of both arrays forms one row; init indexes it by the
	 * title count, so it must hold at least that many entries.
	 */
	private int[] yhlcZxPageId;
	private String[] yhlcPageTitle;
	
	/**
	 * Stays null until init runs, and receive posts through it.
	 */
	private MyHandler handler;
	

	public YhlcFirstPage(Context context) {
		super(context);
	}

	public YhlcFirstPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int menuid = ((YHLCFirstPageModel)adapter.getItem(position)).menuId;
		// The param keeps the picked menu id even when the switch below changes the target frame.
		// For example, 3094 opens frame 3087 with value 3094, which
		// YhlcProductPortionQuery.parseRuntimeParam maps to page 20369.
		EQGotoFrameAction eqAction = new EQGotoFrameAction(0, menuid);
		EQGotoParam param = new EQGotoParam(5, menuid);
		eqAction.setParam(param);
		// Header rows carry menu id 0 and are disabled in the adapter; this guard also keeps a 0
		// id from navigating.
		if (menuid != 0) {
			switch (menuid) {
				case 3083:
					// The property defaults to 0. When it equals 10000, the request goes to page
					// 20273 with control 36801 set to 1; otherwise page 20366 is requested with an
					// empty body.
					if (MiddlewareProxy.getFunctionManager().getProperty("yhlc_dzhtqs_cxdzhtyds", 0) == 10000) {
						StringBuilder sb = new StringBuilder();
						sb.append("ctrlcount=1").append("\n");
						sb.append("ctrlid_0=36801").append("\n");
						sb.append("ctrlvalue_0=").append("1");
						MiddlewareProxy.request(3080, 20273, getInstanceId(), sb.toString());
					} else {
						MiddlewareProxy.request(3080, 20366, getInstanceId(), "");
					}
					// Returning skips executorAction; for this entry navigation happens only after
					// the reply reaches MyHandler.
					return;
				case 3092:
					eqAction.setGotoFrameId(3089);
					break;
				case 3094:
				case 3095:
					eqAction.setGotoFrameId(3087);
					break;
				case 3108:
					eqAction.setGotoFrameId(3108);
					break;
				case 3109:
					eqAction.setGotoFrameId(3109);
					break;
				// These three ids share frame 3806 and differ only through the param value;
				// showRiskTestDialog reaches the same screen as tapping 3102.
				case 3100:
				case 3101:
				case 3102:
					eqAction.setGotoFrameId(3806);
					break;
				case 3103:
					eqAction.setGotoFrameId(3081);
					break;
				default:
					eqAction.setGotoFrameId(menuid);
					break;
			}
			MiddlewareProxy.executorAction(eqAction);
		}
		
	}
	
	/**
	 * A Handler built with no arguments is bound to the looper of the thread that created it in
	 * init, so replies are handled on that thread.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int updateid = msg.what;
			switch (updateid) {
				case UPDATE_CTRL_DATA:
					// The instanceof check drops a message whose obj is not a ctrl struct.
					if (msg.obj instanceof StuffCtrlStruct) {
						StuffCtrlStruct stuffCtrlStruct = (StuffCtrlStruct) msg.obj;
						handleCtrlData(stuffCtrlStruct);
					}
					break;
				case UPDATE_TEXT_DATA:
					// 该消息id不弹框提示，直接跳转页面
					StuffTextStruct textStruct = (StuffTextStruct) msg.obj;
					if (3092 == textStruct.getId()) {
						// The check above uses the id carried by this message in msg.obj.
						EQGotoFrameAction eqAction = new EQGotoFrameAction(0, 3083);
						MiddlewareProxy.executorAction(eqAction);
					} else {
						// Any other reply id shows the reply content in a one-button notice
						// dialog.
						showRetMsgDialog(textStruct.getId(), textStruct.getContent());
					}
					break;
			}
		}
	}

	@Override
	public void receive(StuffBaseStruct stuff) {
		// Subtypes other than text and ctrl structs are dropped without a message.
		if (stuff instanceof StuffTextStruct) {
			StuffTextStruct textData = (StuffTextStruct) stuff;
			content = textData.getContent();
			msgid = textData.getId();
			Message msg = new Message();
			msg.what = UPDATE_TEXT_DATA;
			msg.obj = textData;
			handler.sendMessage(msg);
		} else if (stuff instanceof StuffCtrlStruct) {
			StuffCtrlStruct ctrlStuff = (StuffCtrlStruct) stuff;
			Message msg = new Message();
			msg.what = UPDATE_CTRL_DATA;
			msg.obj = ctrlStuff;
			handler.sendMessage(msg);
		}
	
	}

	@Override
	public void onPageFinishInflate() {
		init();
	}

	/**
	 * Builds one model per title, pairs it with the id at the same index, then attaches the
	 * adapter.
	 */
	private void init() {
		handler = new MyHandler();

		lv = (ListView)findViewById(R.id.yhlc_firstpage_lv);
		lv.setOnItemClickListener(this);

		Resources res = getContext().getResources();
		yhlcPageTitle = res.getStringArray(R.array.yhlc_firstpage_title);
		yhlcZxPageId = res.getIntArray(R.array.yhlc_firstpage_id);
		int len = yhlcPageTitle.length;

		YHLCFirstPageModel[] yhlcFirstModelList = new YHLCFirstPageModel[len];
		for (int i = 0; i < len; i++) {
			yhlcFirstModelList[i] = new YHLCFirstPageModel(yhlcPageTitle[i], yhlcZxPageId[i]);
		}
		adapter = new MyAdapter();
		adapter.setItems(yhlcFirstModelList);
		lv.setAdapter(adapter);
	}
	
	@Override
	public int OnNotifyProcess(String message) {
		return 0;
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void request() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void lock() {
	}
	
	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onComponentContainerRemove() {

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
	public TitleBarStruct getTitleStruct() {
		return null;
	}

	private class MyAdapter extends BaseAdapter {

		private ArrayList<YHLCFirstPageModel> mlist = new ArrayList<YHLCFirstPageModel>();
		
		/**
		 * Null input keeps the current list. Otherwise the items are copied into a new list, which
		 * replaces the old one before the list view is notified.
		 */
		public void setItems(YHLCFirstPageModel[] models) {
			if (models == null) {
				return;
			}
			ArrayList<YHLCFirstPageModel> tempList = new ArrayList<YHLCFirstPageModel>();
			for (int i = 0; i < models.length; i++) {
				tempList.add(models[i]);
			}
			this.mlist = tempList;
			this.notifyDataSetChanged();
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
			// Header rows return false, so the ListView does not deliver clicks for them.
			return mlist.get(position).menuId != 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call, so a header row never receives an item layout
			// or the reverse.
			YHLCFirstPageModel yhlcFirstItem = mlist.get(position);
			if (yhlcFirstItem.menuId == 0) { // 分组标题栏
				convertView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_teji_title_label, null);
				TextView textView = (TextView) convertView.findViewById(R.id.teji_title_label);
				textView.setText(yhlcFirstItem.menuText);
				convertView.setTag("" + position);
			} else {// 分组列表
				convertView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_kfsjj_firstpage_list_item, null);
				TextView menuName = (TextView) convertView.findViewById(R.id.kfsjj_menu_name);
				menuName.setText(yhlcFirstItem.menuText);
			}
			return convertView;
		}
		
	}
	
	/**
	 * menuId 0 marks a group header; any other value is a clickable entry.
	 */
	private class YHLCFirstPageModel {
		public String menuText = "";
		public int menuId = 0;
		public YHLCFirstPageModel(String menuText, int menuId) {
			this.menuText = menuText;
			this.menuId = menuId;
		}
	}
	
	/**
	 * 获取Instance
	 * 
	 * @return instanceID
	 */
	private int getInstanceId() {
		// -1 is returned when QueueManagement.getId throws QueueFullException, and the 3083
		// request is then sent with -1.
		int instanceid = -1;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceid;
	}
	
	private void showRetMsgDialog(int showid, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
				.setTitle(getResources().getString(R.string.revise_notice))
				.setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * 风险测评提示对话框
	 */
	private void showRiskTestDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
				.setTitle(getResources().getString(R.string.risk_test_msg_title))
				.setMessage(getResources().getString(R.string.risk_test_msg_content))
				.setPositiveButton("马上测评",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						EQGotoFrameAction eqAction = new EQGotoFrameAction(0, 3806);
						EQGotoParam param = new EQGotoParam(5, 3102);
						eqAction.setParam(param);
						MiddlewareProxy.executorAction(eqAction);// 执行跳转
						dialog.dismiss();
					}
				}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * 处理 ctrl类型数据
	 * 
	 * @param stuffCtrlStruct
	 */
	private void handleCtrlData(StuffCtrlStruct stuffCtrlStruct) {
		if (stuffCtrlStruct == null) {
			return;
		}
		// Reads control 36747 from the reply; the result may be null or empty.
		String eachSignValue = stuffCtrlStruct.getCtrlContent(36747);
		if (eachSignValue != null && !eachSignValue.equals("")) {
			eachSignValue = eachSignValue.trim();
		}
		// 有值且不为0时跳转页面，否则提示风险测评
		if (!"0".equals(eachSignValue) && !"".equals(eachSignValue) && eachSignValue != null) {
			EQGotoFrameAction eqAction = new EQGotoFrameAction(0, 3083);
			MiddlewareProxy.executorAction(eqAction);
		} else {
			showRiskTestDialog();
		}

	}

}
