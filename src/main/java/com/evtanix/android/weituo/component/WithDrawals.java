/*
 * Runs a withdrawal page that requests a table of orders, shows each row with a buy or sell icon,
 * and sends a key-down request for the row a user picks. onFinishInflate binds the views and
 * creates the adapter, and onForeground applies the theme and calls refreshRequest. receive copies
 * the reply columns listed in ids into text and colour arrays, caches the reply in the last login
 * account's data cache, and hands the arrays to uiHandler as a TableData message. Text replies are
 * dispatched by id to a page jump, a dialog or the empty-list tip. useAlternateMode, set by
 * parseRuntimeParam, moves every request to a second set of pages.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.data.WTCDLBDataItem;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import com.evtanix.android.weituo.yyb.BaseAccount;
import unnamed.AccountHeaderView;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import unnamed.NoMessageView;
import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.RefreshCallback;
import unnamed.WithDrawalsPageRefreshClickListener;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import unnamed.WithDrawalsPageResultDialogTask;
import unnamed.UpdateEmptyTipRunnable;
import unnamed.ShowRetryDialogTask;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.WeiTuoDataManager;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import unnamed.WithDrawalsHandler;
import unnamed.WithDrawalsItemClickListener;

/**
 * 
 *	撤单页面
 */
public class WithDrawals extends WeiTuoActionbarFrame implements NetWorkClinet {

	public static final String TAG = "WithDrawals";

	public static final int HANDLER_UPDATE_ADAPTER_DATA = 1;

	/**
	 * Column order here is the column order of each adapter row. getView shows the first eight
	 * columns and reads column 6, field 2109, for the buy or sell icon; column 8 is copied but not
	 * shown.
	 */
	public static int[] ids = new int[] { 
		2103,//	证券名称
		2140,//	委托价格
		2127,//	委托数量
		2129,//	成交数量
		2126,//	委托时间
		2128,//	废单原因 
		2109,
		2105,
		2102 //	合同号
	};


	// 框架控件
	/** 标题栏的列表布局 */
	private LinearLayout contentLayout;
	/** 标题栏控件 */
	private TextView headerText1;
	private TextView headerText2;
	private TextView headerText3;
	private TextView headerText4;

	// 列表控件
	private ListView listView;
	private TableAdapter adapter;
	// 无消息控件
	/** 无消息提示框 */
	private TextView emptyView;
	/** 设置无消息控件中单选框初始焦点 */
	private TextView focusView;

	// 操作按钮
	private Button actionButton;

	// 标题栏
	private int selectedIndex = 0;
	private AccountHeaderView titleHelper = new AccountHeaderView();
	/**
	 * Only parseRuntimeParam sets this, to true; nothing in this class sets it back to false.
	 */
	private boolean useAlternateMode = false;
	// 空控件帮助类
	private NoMessageView emptyHelper;
	/**
	 * Built on the main Looper, so messages sent from receive are handled on the UI thread
	 * whatever thread receive runs on.
	 */
	private Handler uiHandler = new WithDrawalsHandler(this,Looper.getMainLooper());

	public WithDrawals(Context context) {
		super(context);
	}

	public WithDrawals(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WithDrawals(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onForeground() {
		applyTheme();

		emptyView.setVisibility(View.GONE);// 界面可见时，无消息控件隐藏
		focusView.requestFocus();// 默认焦点设置为当前获取到焦点的控件

		// Runs on every foreground, so returning to the page always reloads the list.
		refreshRequest();
	}

	@Override
	public void onRemove() {
		// The adapter is emptied and then dropped, so adapter is null afterwards; updateEmptyView
		// and clearAdapterData dereference it and must not run after removal.
		InstanceIdManager.releaseInstanceId(this);
		if (adapter != null) {
			adapter.setColors(null);
			adapter.setTexts(null);
			adapter.notifyDataSetChanged();
			adapter = null;
		}
		
		titleHelper.clearListener();
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null) {
			Object value = param.getValue();

			int from = param.getValueType();
			// A stock info value clears the runtime stock selected for trading, independently of
			// the value-type check below.
			if (value instanceof EQBasicStockInfo) {

				RuntimeDataManager runtimedataManager = MiddlewareProxy
						.getmRuntimeDataManager();
				if (runtimedataManager != null) {
					runtimedataManager.setTransStock(null);
				}
			}
			if (from == 5) {
				// With type 5 the value must be an Integer; only 4643 turns on alternate mode, and
				// any other id leaves the mode as it was.
				int jumpPageID = ((Integer) param.getValue()).intValue();
				if (jumpPageID == 4643) {
					useAlternateMode = true;
				}
			}
		}
	}

	@Override
	public void receive(final StuffBaseStruct msg) {
		if (msg instanceof StuffTableStruct) {
			StuffTableStruct table = (StuffTableStruct) msg;
			int rowCount = table.getRow();
			// Rows come from table.getRow() and columns from ids, so a 3-row reply gives 3 by 9
			// arrays.
			String[][] dataText = new String[rowCount][ids.length];
			int[][] dataTextColor = new int[rowCount][ids.length];
			
			for (int j = 0; j < ids.length && j < ids.length; j++) {
				int id = ids[j];
				String[] datas = table.getData(id);
				int[] colors = table.getDataColor(id);
				// A field with no data or no colours leaves that column as null text and colour 0
				// in every row; each field that is present must have at least rowCount entries.
				if (datas != null && colors != null) {
					for (int i = 0; i < rowCount; i++) {
						dataText[i][j] = datas[i];
						dataTextColor[i][j] = colors[i];
					}
				}
			}
			
			WTCDLBDataItem dataItem = new WTCDLBDataItem();
			dataItem.setPayload(msg);
			// The cache entry keeps the whole reply with a timestamp. It is stored only when a
			// last login account with a cache manager exists.
			dataItem.setTimestamp(WeiTuoDataManager.getTimestamp());
			BaseAccount activeAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
			if(activeAccount != null && activeAccount.getDataCacheManager() != null){
				activeAccount.getDataCacheManager().setData(dataItem);
			}
			
			TableData tableData = new TableData(dataText, dataTextColor);
			// The arrays reach the adapter only through uiHandler, as the obj of a
			// HANDLER_UPDATE_ADAPTER_DATA message.
			Message message = uiHandler.obtainMessage(HANDLER_UPDATE_ADAPTER_DATA, tableData);
			uiHandler.sendMessage(message);
			
		}else if(msg instanceof StuffTextStruct){
			StuffTextStruct errorResponse = (StuffTextStruct)msg;
			int weituoType = errorResponse.getId();
			switch (weituoType) {
			// 3000 opens page 2602 off the UI thread.
			case 3000: {
				// 2602 equals WeituoYzzzAgreement.SIGN_FRAMEID.
				EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
				action.setRuningInUIThread(false);
				MiddlewareProxy.executorAction(action);
				break;
			}
			// 3008 and 3009 share one dialog task, which also receives the id.
			case 3008:
			case 3009:
				postDialogMessage(errorResponse.getCaption(), errorResponse.getContent(), weituoType);
				break;
			case 3024:
				showDialog(errorResponse.getCaption(), errorResponse.getContent(), getContext());
				break;
			default:
				// Any other id posts the empty-list tip and overwrites the cached entry with a
				// null payload, so the cache no longer holds the earlier list.
				post(new UpdateEmptyTipRunnable(this,errorResponse));
				
				//清空数据
				WTCDLBDataItem dataItem = new WTCDLBDataItem();
				dataItem.setPayload(null);
				dataItem.setTimestamp(WeiTuoDataManager.getTimestamp());
				BaseAccount activeAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
				if(activeAccount != null && activeAccount.getDataCacheManager() != null){
					activeAccount.getDataCacheManager().setData(dataItem);
				}
				break;
			}
			
		}
	}

	// 列表为空时显示无消息提示
	private void updateEmptyView() {
		// The no-message view is attached whenever the adapter has no rows, including after
		// clearAdapterData sets texts to null.
		emptyHelper.setAttached(this, adapter.getCount() <= 0);
	}
	
	private void postDialogMessage(String title, String message, int weituoType){
		post(new WithDrawalsPageResultDialogTask(this, title, message, weituoType));
	}
	
	public static TableAdapter getAdapter(WithDrawals withDrawals) {
		return withDrawals.adapter;
	}

	public static NoMessageView getEmptyHelper(WithDrawals withDrawals) {
		return withDrawals.emptyHelper;
	}

	/**
	 * These static helpers expose private state and methods to the handler, listeners and tasks
	 * that are given this view.
	 */
	public static void invokeClearAdapter(WithDrawals withDrawals) {
		withDrawals.clearAdapterData();
	}

	public static void refreshEmptyView(WithDrawals withDrawals) {
		withDrawals.updateEmptyView();
	}

	private void clearAdapterData(){
		adapter.setTexts(null);
		adapter.setColors(null);
		adapter.notifyDataSetChanged();
	}

	/* 在非主线程显示弹出框一般使用此方法,通过post切到android 主线程执行 */
    public void showDialog(String title,String message,Context context) {
    	post(new ShowRetryDialogTask(this,title,message));
    }

	public void sendRequest() {
		// Both modes send a single reqctrl line to frame 2619; the page and value depend on the
		// mode.
		if (useAlternateMode) {
			MiddlewareProxy.request(2619, 20512,
					getInstanceId(), "reqctrl=2015");
		} else {
			MiddlewareProxy.request(2619, 1822,
					getInstanceId(), "reqctrl=4630");
		}
	}

	@Override
	public void request() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		// 框架控件
		focusView = (TextView) findViewById(R.id.edit);
		// Made focusable in touch mode so that onForeground's requestFocus can land on it.
		focusView.setFocusable(true);
		focusView.setFocusableInTouchMode(true);

		contentLayout = (LinearLayout) findViewById(R.id.ll_table_head_content);
		headerText1 = ((TextView) findViewById(2131558932));
		headerText2 = ((TextView) findViewById(2131558933));
		headerText3 = ((TextView) findViewById(2131558934));
		headerText4 = ((TextView) findViewById(2131558935));
		// The adapter exists from inflation until onRemove, which is the only span in which
		// updateEmptyView and clearAdapterData can use it.
		adapter = new TableAdapter();
		listView = (ListView) findViewById(R.id.table_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new WithDrawalsItemClickListener(this));
		actionButton = (Button) findViewById(R.id.bt);
		actionButton.setOnClickListener(new WithDrawalsPageRefreshClickListener(this));
		actionButton.setVisibility(View.VISIBLE);
		// 无消息控件中的提示文本框
		emptyView = (TextView) findViewById(R.id.text_nocontent);
		emptyHelper = new NoMessageView(getContext());
	}

	/**
	 * 应用主题颜色
	 */
	private void applyTheme() {
		// One colour serves the four header texts and the empty tip.
		int color = ThemeManager.getColor(getContext(), 2131493832);
		setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));
		contentLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838530));

		headerText1.setTextColor(color);
		headerText2.setTextColor(color);
		headerText3.setTextColor(color);
		headerText4.setTextColor(color);

		findViewById(R.id.divider).setBackgroundColor(ThemeManager.getColor(getContext(), 2131493505));
		findViewById(R.id.divider1).setBackgroundColor(ThemeManager.getColor(getContext(), 2131493505));
		findViewById(R.id.divider2).setBackgroundColor(ThemeManager.getColor(getContext(), 2131493505));
		listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), 2131493505)));
		listView.setDividerHeight(1);
		listView.setSelector(ThemeManager.getDrawableRes(getContext(), 2130838752));
		emptyView.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
	}

	/**
	 * 列表条目点击事件
	 * 
	 * @param index
	 *            列表索引
	 */
	public void requestItemKeyDown(int index) {
		StringBuilder sb = new StringBuilder();
		// Both branches build the same body and differ only in page, 20511 here and 1806
		// otherwise; for index 3 the body is
		// "reqtype=196608\r\nkeydown=ok\r\nctrlcount=1\r\nindex=3\r\n".
		if (useAlternateMode) {
			sb.append("reqtype=196608\r\n").append("keydown=ok\r\n")
					.append("ctrlcount=1\r\n").append("index=").append(index)
					.append("\r\n");
			MiddlewareProxy.request(2683,
					20511, getInstanceId(),
					sb.toString());
		} else {
			sb.append("reqtype=196608\r\n").append("keydown=ok\r\n")
					.append("ctrlcount=1\r\n").append("index=").append(index)
					.append("\r\n");
			MiddlewareProxy.request(2683, 1806,
					getInstanceId(), sb.toString());
		}
	}

	/**
	 * 页面刷新事件
	 */
	public void refreshRequest() {
		// Alternate mode sends page 20510 a one-control request on field 2109; normal mode asks
		// page 1806 with no body.
		if (useAlternateMode) {
			MiddlewareProxy.request(2683,
					20510, getInstanceId(),
					"ctrlcount=1\r\n" + "ctrlid_0=2109\r\n"
							+ "ctrlvalue_0=gznhg");
		} else {
			MiddlewareProxy.request(2683, 1806,
					getInstanceId(), null);
		}
	}

	/**
	 * 获取实例ID<br>
	 * 
	 * @return 返回实例ID或者0(该实例ID为默认值，只在分配实例ID异常时使用)
	 */
	private int getInstanceId() {
		int instanceId = 0;
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct struct = null;
		// The function flag takes priority: 10000 gives a plain title and shows the bottom button.
		// Otherwise, on any page but 4642, the button is hidden and the account header with a
		// refresh callback is built. Page 4642 gets null and the button keeps its visibility.
		if (MiddlewareProxy.getFunctionManager().getInt(
				"weituo_transation_page_title",
				0) == 10000) {
			actionButton.setVisibility(View.VISIBLE);
			struct = new TitleBarStruct();
			struct.setTitle(getContext().getResources().getString(2131169072));
		} else {
			if (MiddlewareProxy.getCurrentPageId() != 4642) {
				actionButton.setVisibility(View.GONE);
				titleHelper.setRefreshEnabled(true);
				titleHelper.setClickListener(new RefreshCallback(this));
				titleHelper.setLabel(null);
				struct = titleHelper
						.createViewWithCallback(getContext(), stateListener);
			}
		}
		return struct;
	}

	@Override
	public boolean handleBack(String aStuffId, String aSubStuffId,
			TransLoginInfo aRequestInfo) {
		// When the base class handles the back event this returns false. Otherwise the list is
		// reloaded, the title bar is rebuilt when an activity is present, and it returns true.
		if (super.handleBack(aStuffId, aSubStuffId,
				aRequestInfo)) {
			return false;
		} else {
			refreshRequest();
			if (MiddlewareProxy.getUiManager() != null
					&& MiddlewareProxy.getUiManager().getActivity() != null) {
				MiddlewareProxy.getUiManager().getTitleBar()
						.setTitleBarStruct(getTitleStruct(), null);
			}
			return true;
		}
	}

	

	/**
	 * 列表控件适配器
	 */
	public class TableAdapter extends BaseAdapter {
		/**
		 * Starts as an empty array, so getCount is 0 before data arrives; setTexts(null) also
		 * reads as 0 rows.
		 */
		private String[][] texts = new String[0][0];
		/**
		 * Starts null; any non-empty texts needs colours of the same shape set with it, since
		 * getView indexes both.
		 */
		private int[][] colors;

		@Override
		public int getCount() {
			return texts == null ? 0 : texts.length;
		}

		/**
		 * 文字颜色<br>
		 * 文字颜色与文字内容的行列对应<br>
		 * 
		 * @param colors
		 *            文字颜色
		 */
		public void setColors(int[][] colors) {
			this.colors = colors;
		}

		/**
		 * 文字内容<br>
		 * 
		 * @param texts
		 *            文字内容
		 */
		public void setTexts(String[][] texts) {
			this.texts = texts;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row view is inflated only when none is recycled; every cell is reset below, so
				// reused views show no stale data.
				convertView = LayoutInflater.from(getContext()).inflate(2130904768, null);
			}
			// colors must have the same shape as texts. Each row needs at least 8 columns, and
			// a null column 6 shows no icon.
			bindCell((TextView) convertView.findViewById(2131563846),texts[position][0],HexinUtils.getTransformedColor(colors[position][0], getContext()));// 证券名称

			bindCell((TextView) convertView.findViewById(R.id.tv_item2),texts[position][1],HexinUtils.getTransformedColor(colors[position][1], getContext()));// 委托价格

			bindCell((TextView) convertView.findViewById(R.id.tv_item3),texts[position][2],HexinUtils.getTransformedColor(colors[position][2], getContext()));// 委托数量

			bindCell((TextView) convertView.findViewById(R.id.tv_item4),texts[position][3],HexinUtils.getTransformedColor(colors[position][3], getContext()));// 成交数量

			bindCell((TextView) convertView.findViewById(R.id.tv_item6),texts[position][4],HexinUtils.getTransformedColor(colors[position][4], getContext()));// 委托时间
			
			bindCell((TextView) convertView.findViewById(R.id.tv_item_hide_1),texts[position][5],HexinUtils.getTransformedColor(colors[position][5], getContext()));

			bindCell((TextView) convertView.findViewById(R.id.tv_item_hide_2),texts[position][6],HexinUtils.getTransformedColor(colors[position][6], getContext()));

			bindCell((TextView) convertView.findViewById(R.id.tv_item_hide_3),texts[position][7],HexinUtils.getTransformedColor(colors[position][7], getContext()));

			ImageView tv=(ImageView)convertView.findViewById(R.id.img_right);
			
			// The buy check (买) runs before the sell check (卖), so text containing both gets the
			// buy icon; a row matching neither has its image cleared, so a recycled view keeps no
			// old icon.
			if(texts[position][6] != null && texts[position][6].contains("买")){
				tv.setImageResource(ThemeManager.getDrawableRes(getContext(), 2130839883));
					
				
			}else if(texts[position][6] != null && texts[position][6].contains("卖")){
				tv.setImageResource(ThemeManager.getDrawableRes(getContext(), 2130839885));
				
				
				
			}else{
				tv.setImageBitmap(null);
			}
			return convertView;
		}

		private void bindCell(TextView cell,String text,int Color) {
			// A layout without that id is skipped instead of failing.
			if (cell != null) {
				cell.setText(text);	
				cell.setTextColor(Color);
			}
		}
	}
	
	/**
	 * Carries a text array and its matching colour array together as one Message obj.
	 */
	public class TableData {
		private String[][] texts;
		private int[][] colors;
		
		public TableData(String[][] texts,int[][] colors) {
			this.texts = texts;
			this.colors = colors;
		}

		public String[][] getTexts() {
			return texts;
		}

		public int[][] getColors() {
			return colors;
		}
		
	}

	// Static accessor for QueryOnDismissListener
	public static int getSelectedIndex(WithDrawals withDrawals) {
		return withDrawals.selectedIndex;
	}
}
