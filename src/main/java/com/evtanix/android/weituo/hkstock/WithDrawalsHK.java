/*
 * A list page that asks the middleware for a table of orders, copies chosen columns of each reply
 * into a row-by-column text matrix and a matching colour matrix, and posts them to the UI thread,
 * where the inner adapter draws each row into a ListView. Text replies are routed by their id:
 * 3000 opens frame 2602, 3008, 3009 and 3024 raise dialogs, and any other id shows an error.
 * Separate runnable and listener classes receive this page and use the static trigger and getter
 * methods to reach its private members. The adapter and views exist only after onFinishInflate, so
 * calls that touch them depend on inflation having happened first.
 */
package com.evtanix.android.weituo.hkstock;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.RefreshListRunnable;
import unnamed.ShowErrorRunnable;
import unnamed.PostDialogRunnable;
import unnamed.WithDrawalsHKConfirmRunnable;
import unnamed.ItemClickListener;
import unnamed.WithDrawalsHKButtonListener;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

/**
 * 港澳通 可撤单数据页面
 *
 */
public class WithDrawalsHK extends RelativeLayout implements Component, ComponentContainer, NetWorkClinet {

	/**
	 * 供外部回调类访问本页面的方法
	 */
	public static WithDrawalsAdapter getAdapter(WithDrawalsHK page) {
		return page.adapter;
	}

	public static TextView getEmptyView(WithDrawalsHK page) {
		return page.emptyView;
	}

	/**
	 * Each static helper only returns a private member or delegates to a private method, so
	 * outside classes can drive the page without these members becoming public.
	 */
	public static void triggerRequestList(WithDrawalsHK page) {
		page.requestList();
	}

	public static void triggerClearData(WithDrawalsHK page) {
		page.clearData();
	}

	public static void triggerRequestDetails(WithDrawalsHK page){
		page.requestDetails();
	}

	/**
	 * 日志识别 TAG
	 */
	static public final String TAG = "WithDrawals";
	private ListView listView;
	private TextView emptyView;
	private Button button;
	/**
	 * Assigned in initViews, so it stays null until onFinishInflate has run; clearData and the
	 * posted list refresh both rely on it.
	 */
	private WithDrawalsAdapter adapter;
	/**
	 * 列 id
	 */
	private int[] columnIds ={2103, 2140, 2127, 2129,
			2126, 2128, 2109,2105,2102 
	};
	/**
	 * 游标
	 */
	private int cursor=0;
	//构造函数=================
	public WithDrawalsHK(Context context) {
		// init is not called here, but init has an empty body, so the three constructors leave the
		// page in the same state.
		super(context);
	}

	public WithDrawalsHK(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public WithDrawalsHK(Context context, AttributeSet attrs, 
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs){
	}

	@Override
	public void onPageFinishInflate() {
	}

	public int OnNotifyProcess(String s) {
		return 0;
	}

	@Override
	public void onForeground() {
	}//end func

	@Override
	public void onBackground() {
	}//end func

	@Override
	public void onRemove() {
		// Gives back the id that getInstanceId allocates for each request this page sends.
		InstanceIdManager.releaseInstanceId(this);
	}//end func

	@Override
	public void onActivity(){
	}//end void

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(EQParam runtimeparam) {
	}

	/**
	 * 中间件返回的内容
	 */
	@Override
	public void receive(StuffBaseStruct message) {
		if (message instanceof StuffTableStruct) {
			// Both matrices have one row per table row and one column per entry in columnIds, kept
			// in that order; for example, 5 rows gives 5-by-9 arrays. A column whose values or
			// colours are null stays null or 0, except id 2129.
			int[][] numbers = new int[((StuffTableStruct) message).getRow()][columnIds.length];
			String[][] strings = new String[((StuffTableStruct) message)
					.getRow()][columnIds.length];
			for (int column = 0; column < columnIds.length && column < columnIds.length; column++) {
				int columnId = columnIds[column];
				// Each column is fetched from the table by its id, not by its position, so the
				// order of columnIds fixes the column order in the matrix.
				String[] values = ((StuffTableStruct) message).getData(columnId);
				int[] ns = ((StuffTableStruct) message).getDataColor(columnId);
				// The copy reads values[row] and ns[row] for every row up to getRow(), so it
				// expects each array to hold at least that many entries.
				if (values != null && ns != null) {
					for (int row = 0; row < ((StuffTableStruct) message).getRow(); row++) {
						strings[row][column] = values[row];
						numbers[row][column] = ns[row];
					}
				}else if(columnId == 2129) {
					//中间件此字段可能会返回null，而界面中余额栏需要显示0
					for (int row = 0; row < ((StuffTableStruct) message).getRow(); row++) {
						strings[row][column] = "0.000";
						if (column > 0) {
							// The placeholder cell takes its colour from the column to its left.
							// 2129 sits at index 3, so it copies the colour of index 2 (id 2127).
							numbers[row][column] = numbers[row][column - 1];
						}
					}
				}
			}
			// The data arrays are replaced whole in the posted list refresh, so both run on the
			// view's UI thread.
			post(new RefreshListRunnable(this, strings, numbers));
		}  else if (message instanceof StuffTextStruct) {
			StuffTextStruct response = (StuffTextStruct) message;

			// The text reply's id, not its content, decides which of four paths handles it.
			int errorCode = response.getId();
			switch (errorCode) {
			case 3000: {
				EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 2602);
				// The action is built with the flag set to false and handed to the middleware
				// executor rather than run here.
				actionRequest.setRuningInUIThread(false);
				MiddlewareProxy.executorAction(actionRequest);
				break;
			}
			case 3009:
			case 3008:
				// 3008 and 3009 share one dialog path, which also receives the code; 3024 uses a
				// different runnable that gets no code.
				postDialog(response.getContent(), response.getCaption(), errorCode);
				break;
			case 3024:
				showDialog(response.getContent(), response.getCaption(), getContext());
				break;
			default:
				// Every other id, including any that are unknown, goes to ShowErrorRunnable on the
				// UI thread along with the whole response.
				post(new ShowErrorRunnable(this, response));
				break;
			}//end switch
		}
	}
	/**
	 * 弹出对话框
	 * @param message 错误提示信息
	 * @param title 错误提示信息的标题
	 * @param errorCode 错误代码
	 */
	private void postDialog(final String message,final String title, int errorCode) {
		// View.post queues the runnable on the UI thread, so receive can call this from whichever
		// thread delivers replies.
		post(new PostDialogRunnable(this, message, title,errorCode));
	}
	/**
	 * 清除 adapter的数据，刷新数据时调用
	 */
	private void clearData(){
		// Null data makes getCount return 0, so the list empties and the ListView shows emptyView
		// in its place.
		adapter.setData(null);
		adapter.setNumbers(null);
		adapter.notifyDataSetChanged();
	}
	/**
	 * 错误提示框
	 * @param errorString 错误提示信息
	 * @param title 错误提示信息的标题
	 * @param context 上下文类
	 */
	public void showDialog(String errorString, String title, Context context) {
		// Posted like postDialog, so callers need not be on the UI thread.
		post(new WithDrawalsHKConfirmRunnable(this, errorString, title));
	}
	/**
	 * 请求港通的明细
	 */
	private void requestDetails(){

		// 委托的明细
		StringBuilder builder = new StringBuilder();
		// The request body is newline-separated key=value pairs. It goes out with ids 2619 and
		// 1822 and this page's instance id, and the answer comes back through receive.
		builder.append("ctrlid_1=2213\n");
		builder.append("ctrlvalue_1=ggt\n");
		builder.append("reqctrl=4630\r\n");
		builder.append("ctrlcount=2\n");
		builder.append("ctrlid_0=2212\n");
		builder.append("ctrlvalue_0=type*ggt|");
		MiddlewareProxy.request(2619,
				1822,
				getInstanceId(),
				builder.toString());
	}
	//内部类=================
	public class WithDrawalsAdapter extends BaseAdapter {
		WithDrawalsAdapter() {
			// An empty array makes getCount 0 until the first refresh arrives.
			data = new String[0][0];
		}

		@Override
		public int getCount() {
			// Null is also accepted, since clearData sets it, and gives no rows.
			return data == null ? 0 : data.length;
		}

		@Override
		public Object getItem(int position) {
			// Rows are read straight from data by position; no item object or stable id is
			// exposed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A new row is inflated only when no recycled view is offered. Recycled views are
				// rebound in full below.
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.withdrawals_item, null);
			}
	        ImageView direction=(ImageView)convertView.findViewById(R.id.direction);
			int color=ThemeManager.getColor(getContext(), R.color.new_blue);
	        // A null column 6 shows no arrow. Rows default to blue, buy rows turn red and sell rows
	        // turn green.
	        if (data[position][6] != null && data[position][6].contains("买")) {
	        	direction.setImageResource(ThemeManager.getDrawableRes(getContext(),R.drawable.new_gb_mairu));
	        	color=ThemeManager.getColor(getContext(), R.color.new_red);
			}else if (data[position][6] != null && data[position][6].contains("卖")) {
	        	direction.setImageResource(ThemeManager.getDrawableRes(getContext(),R.drawable.new_gb_maichu));
	        	color=ThemeManager.getColor(getContext(), R.color.new_green);
			}else {
	        	// Clearing the image is needed for recycled rows, which would otherwise keep an
	        	// arrow from an earlier row.
	        	direction.setImageDrawable(null);
			}
			TextView textView_name=(TextView) convertView.findViewById(R.id.name);
			TextView textView_code=(TextView) convertView.findViewById(R.id.code);
			TextView textView_entrustPrice=(TextView) convertView.findViewById(R.id.entrustPrice);
			TextView textView_entrustCount=(TextView) convertView.findViewById(R.id.entrustCount);
			TextView textView_balance=(TextView) convertView.findViewById(R.id.balance);
			TextView textView_status=(TextView) convertView.findViewById(R.id.status);
			TextView textView_type=(TextView) convertView.findViewById(R.id.type);
			TextView textView_time=(TextView) convertView.findViewById(R.id.time);
			// Matrix columns 0 to 7 go to the eight text views in columnIds order; index 8 (id
			// 2102) is not shown.
			bindText(textView_name,data[position][0],color);
			bindText(textView_code,data[position][1],color);
			bindText(textView_entrustPrice,data[position][2],color);
			bindText(textView_entrustCount,data[position][3],color);
			bindText(textView_balance,data[position][4],color);
			bindText(textView_status,data[position][5],color);
			bindText(textView_type,data[position][6],color);
			bindText(textView_time,data[position][7],color);
			return convertView;
		}
		private void bindText(TextView tv,String text,int color){
			// A view missing from the row layout is skipped rather than causing a failure.
			if (tv!=null) {
				tv.setText(text);
				tv.setTextColor(color);
			}
		}
		public void setData(String[][] data) {
			// Only the reference is stored; the list redraws after notifyDataSetChanged, as
			// clearData calls it.
			this.data = data;
		}
		public void setNumbers(int[][] numbers) {
		}

		private String[][] data;
	}

	@Override
	public void onComponentContainerForeground()
	{
	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onComponentContainerRemove() {

	}

	/**
	 * getInstanceId
	 * @return int The unique instance id
	 */
	private int getInstanceId() {
		// If the queue is full, the exception is only printed and 0 is returned, so the request
		// still goes out with id 0.
		int instanceId = 0;
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch(QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct config = new TitleBarStruct();
		// Title bar shown; getBottomVisiable keeps the bottom bar hidden.
		config.setTitleBarVisible(true);
		return config;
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
	public void request() {
		// A request from outside always fetches the list, never the details.
		requestList();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initViews must run first, because applyTheme uses the listView and emptyView that it
		// assigns.
		initViews();
		applyTheme();
	}

	private void initViews(){
		adapter=new WithDrawalsAdapter();
		listView=(ListView) findViewById(R.id.id_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		button=(Button) findViewById(R.id.btn_withdraw);
		button.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.new_blue_btn));
		// Button clicks and item clicks are handled by separate listener classes that hold this
		// page.
		button.setOnClickListener(new WithDrawalsHKButtonListener(this));
		emptyView=(TextView) findViewById(R.id.empty_list);
		// The ListView then swaps to emptyView by itself whenever the adapter count is 0.
		listView.setEmptyView(emptyView);
	}

	private void applyTheme(){
		setBackgroundColor(ThemeManager.getColor(getContext(),R.color.background_color_1));
		/**
		 * 列表中title栏下方的无数据显示
		 */
		int emptyListTextColor = ThemeManager.getColor(getContext(), R.color.gray_999999);
		// The same grey is reused for the empty text and the four header titles below.
		emptyView.setTextColor(emptyListTextColor);
		listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(),R.color.text_color_6)));
		listView.setDividerHeight(1);
		listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.new_transparent_selector));
		((LinearLayout)findViewById(R.id.title_layout)).setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.new_gb_gztitle_bg));
		((TextView)findViewById(R.id.title_1)).setTextColor(emptyListTextColor);
		((TextView)findViewById(R.id.title_2)).setTextColor(emptyListTextColor);
		((TextView)findViewById(R.id.title_3)).setTextColor(emptyListTextColor);
		((TextView)findViewById(R.id.title_4)).setTextColor(emptyListTextColor);
	}

	public void requestRowDetail(int index) {
		StringBuilder builder = new StringBuilder();
		// index is the row position passed in. It is sent with the same ids, 3184 and 1806, as
		// requestList, so its reply also arrives in receive and is parsed as a table or a text
		// reply.
		builder.append("reqtype=196608").append("\r\n");
		builder.append("keydown=ok").append("\r\n");
		builder.append("ctrlcount=2").append("\r\n");
		builder.append("index=").append(index).append("\r\n");
		builder.append("dataid=ggt").append("\r\n");
		MiddlewareProxy.request(3184, 1806, getInstanceId(), builder.toString());
	}

	private void requestList() {
		StringBuilder builder = new StringBuilder();
		// A single control, 2212, set to type*ggt|; requestDetails sends this same control plus
		// 2213.
		builder.append("ctrlcount=1\n");
		builder.append("ctrlid_0=2212\n");
		builder.append("ctrlvalue_0=type*ggt|");
		MiddlewareProxy.request(3184, 1806,
				                getInstanceId(), builder.toString());
	}
}
