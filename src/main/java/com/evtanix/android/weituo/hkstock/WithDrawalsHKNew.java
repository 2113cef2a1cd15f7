/*
 * A newer form of the order list page: it fetches a table, copies ten chosen columns per row into
 * a text matrix, and posts the matrix to the adapter on the UI thread. The page shows and hides
 * its empty view itself, by posting a runnable chosen by the reply's row count. Rows draw a
 * direction arrow and colour from column 6; column 9 can replace the type text, and column 8 picks
 * a badge background. List, row-detail and detail requests use ids 21603, 21604 and 21605, and
 * text replies are routed by id as in the older page.
 */
package com.evtanix.android.weituo.hkstock;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.NewItemClickListener;
import unnamed.NewButtonClickListener;
import unnamed.ShowEmptyRunnable;
import unnamed.HideEmptyRunnable;
import unnamed.WithDrawalsHKNewNotifyRunnable;
import unnamed.NewShowErrorRunnable;
import unnamed.NewPostDialogRunnable;
import unnamed.NewShowDialogRunnable;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;

/**
 * 港澳通 可撤单新页面
 *
 */
public class WithDrawalsHKNew extends RelativeLayout implements Component, NetWorkClinet{

	/**
	 * 供外部回调类访问本页面的方法
	 */
	public static void triggerRequestList(WithDrawalsHKNew page) {
		// The static helpers give outside runnable and listener classes access to private state
		// and methods; each only returns a field or delegates.
		page.requestList();
	}

	static public final String TAG = "WithDrawals";//日志识别 TAG

	private ListView listView;
	public static WithDrawalsNewAdapter getAdapter(WithDrawalsHKNew page) {
		return page.adapter;
	}

	public static void triggerClearData(WithDrawalsHKNew page) {
		page.clearData();
	}
	public static TextView getEmptyView(WithDrawalsHKNew page) {
		return page.emptyView;
	}
	/**
	 * The list view is also exposed here, so outside classes can reach it directly.
	 */
	public static ListView getListView(WithDrawalsHKNew page) {
		return page.listView;
	}
	private TextView emptyView;

	public static void triggerRequestDetail(WithDrawalsHKNew page) {
		page.requestDetail();
	}

	private WithDrawalsNewAdapter adapter;
	/**
	 * 列 id
	 */
	private int[] columnIds = { 2103, 2140, 2127, 2129, 2126,2128,2109,2105, 2167, 2614 };

	//构造函数=================
	public WithDrawalsHKNew(Context context) {
		// No other setup happens in the constructors; the views are wired only in onFinishInflate.
		super(context);
	}

	public WithDrawalsHKNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WithDrawalsHKNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initViews must run first, since applyTheme reads emptyView and listView from it.
		initViews();
		applyTheme();
	}

	private void initViews() {
		adapter = new WithDrawalsNewAdapter();
		listView = (ListView) findViewById(R.id.id_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NewItemClickListener(this));
		Button button = (Button) findViewById(R.id.btn_withdraw);
		button.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.new_gb_bc_btn));
		button.setOnClickListener(new NewButtonClickListener(this));
		emptyView = (TextView) findViewById(R.id.empty_list);
		// It starts hidden and is never set as the list's empty view; receive posts
		// ShowEmptyRunnable or HideEmptyRunnable depending on the row count.
		emptyView.setVisibility(View.GONE);
	}
	/**
	 * 应用当前主题样式
	 */
	private void applyTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.background_color_1));
		/**
		 * 列表中title栏下方的无数据显示
		 */
		int emptyListTextColor = ThemeManager.getColor(getContext(), R.color.gray_999999);
		// The same grey colours the empty text and the four header titles.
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
	@Override
	public void onPageFinishInflate() {
	}

	public int OnNotifyProcess(String s) {
		return 0;
	}
	public class WithDrawalsNewAdapter extends BaseAdapter {

		private String[][] data;

		/**
		 * data starts null here, so getCount returns 0 until the first setData.
		 */
		WithDrawalsNewAdapter() {
		}

		public void setData(String[][] data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.length;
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
				// Passing parent with attachToRoot false lets the row use its layout params
				// without being added to the parent here.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.new_withdrawals_item_ggt, parent, false);
			}
			int color = ThemeManager.getColor(getContext(), R.color.new_blue);
			// Stays null when column 6 is null or holds neither character; the arrow is then never
			// drawn.
			Drawable direction = null;
			if (data[position][6] != null && data[position][6].contains("买")) {
				direction = getResources().getDrawable(ThemeManager
						.getDrawableRes(getContext(), R.drawable.new_gb_mairu));
				color = ThemeManager.getColor(getContext(), R.color.new_red);
			} else if (data[position][6] != null && data[position][6].contains("卖")) {
				direction = getResources().getDrawable(ThemeManager
						.getDrawableRes(getContext(), R.drawable.new_gb_maichu));
				color = ThemeManager.getColor(getContext(), R.color.new_green);
			}

			TextView textView_name = (TextView) convertView.findViewById(R.id.name);
			TextView textView_code = (TextView) convertView.findViewById(R.id.code);
			TextView textView_entrustPrice = (TextView) convertView.findViewById(R.id.entrustPrice);
			TextView textView_entrustCount = (TextView) convertView.findViewById(R.id.entrustCount);
			TextView textView_balance = (TextView) convertView.findViewById(R.id.balance);
			TextView textView_status = (TextView) convertView.findViewById(R.id.status);
			TextView textView_type = (TextView) convertView.findViewById(R.id.type);
			TextView textView_time = (TextView) convertView.findViewById(R.id.time);

			bindText(textView_name, data[position][0], color);
			bindText(textView_code, data[position][1], color);
			bindText(textView_entrustPrice, data[position][2], color);
			bindText(textView_entrustCount, data[position][3], color);
			bindText(textView_balance, data[position][4], color);
			bindText(textView_status, data[position][5], color);
			bindText(textView_type, data[position][6], color);//方向
			bindText(textView_time, data[position][7], color);
			// Column 9 (id 2614) counts only when non-empty: it can replace the type text, and
			// when a direction exists, the arrow is placed to its left.
			if (!TextUtils.isEmpty(data[position][9])) {
				HangqingConfigManager reader = new HangqingConfigManager(MiddlewareProxy.getUiManager().getActivity());
				String COLLATERALUNDERLYING = reader.getConfig("qsid");
				// If qsid is 322, column 6 stays as the type text; any other value, including
				// null, shows column 9.
				if(!"322".equals(COLLATERALUNDERLYING)) {
					bindText(textView_type, data[position][9], color);
				}
				if(null != direction)
				{
					// setCompoundDrawables does not size the drawable, so its bounds are set to a
					// square the size of the text; for example, a text size of 14.0f gives
					// 14-by-14.
					direction.setBounds(0,0,(int)textView_type.getTextSize(),(int)textView_type.getTextSize());
					textView_type.setCompoundDrawablePadding(2);
					textView_type.setCompoundDrawables(direction, null, null, null);
				}
			}
			if (data[position][8] != null) {
				Bitmap bitmap = null;
				ImageView imageView = (ImageView) convertView.findViewById(R.id.img);
				// Column 8 (id 2167) chooses the badge: 9 is green, 8 is blue, and any other value
				// leaves the background as it was.
				if (data[position][8].equals("9")) {
					bitmap = ThemeManager.getTransformedBitmap(getContext(), R.drawable.bg_entrust_right_green);
				} else if (data[position][8].equals("8")) {
					bitmap = ThemeManager.getTransformedBitmap(getContext(), R.drawable.bg_entrust_right_blue);
				}
				if (bitmap != null) {
					// Built with the page's resources so the bitmap gets the display's density.
					BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
					imageView.setBackgroundDrawable(bd);
				}
			}
			return convertView;
		}

		private void bindText(TextView tv, String text, int color) {
			if (tv != null) {
				tv.setText(text);
				tv.setTextColor(color);
			}
		}
	}

	@Override
	public void onForeground() {
	}//end func

	@Override
	public void onBackground() {
	}//end func

	@Override
	public void onRemove() {
		InstanceIdManager.releaseInstanceId(this);
	}//end func

	@Override
	public void onActivity() {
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
			// Same copy as the older page, but 10 columns wide. 2129 is again at index 3, so its
			// placeholder copies the colour of index 2.
			int[][] numbers = new int[((StuffTableStruct) message).getRow()][columnIds.length];
			String[][] strings = new String[((StuffTableStruct) message)
					.getRow()][columnIds.length];
			for (int column = 0; column < columnIds.length
					&& column < columnIds.length; column++) {
				int columnId = columnIds[column];
				String[] values = ((StuffTableStruct) message).getData(columnId);
				int[] ns = ((StuffTableStruct) message).getDataColor(columnId);
				if (values != null && ns != null) {
					for (int row = 0; row < ((StuffTableStruct) message)
							.getRow(); row++) {
						strings[row][column] = values[row];
						numbers[row][column] = ns[row];
					}
				} else if (columnId == 2129) {
					// 中间件此字段可能会返回null，而界面中余额栏需要显示0
					for (int row = 0; row < ((StuffTableStruct) message)
							.getRow(); row++) {
						strings[row][column] = "0.000";
						if (column > 0) {
							numbers[row][column] = numbers[row][column - 1];
						}
					}
				}
			}
			// The empty-state runnable is posted before the data notify; View.post runs them on
			// the UI thread in that order.
			if (((StuffTableStruct) message).getRow() < 1) {// 空数据
				post(new ShowEmptyRunnable(this));
			} else {
				post(new HideEmptyRunnable(this));
			}
			// Posted so the adapter data and notification change on the view's UI thread.
			post(new WithDrawalsHKNewNotifyRunnable(this, strings));
		} else if (message instanceof StuffTextStruct) {
			StuffTextStruct response = (StuffTextStruct) message;

			int errorCode = response.getId();
			// Same routing as the older page: 3000 goes to frame 2602, 3008 and 3009 share one
			// dialog, and 3024 uses a second.
			switch (errorCode) {
				case 3000: {
					EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 2602);
					actionRequest.setRuningInUIThread(false);
					MiddlewareProxy.executorAction(actionRequest);
					break;
				}
				case 3009:
				case 3008:
					postDialog(response.getContent(), response.getCaption(), errorCode);
					break;
				case 3024:
					showDialog(response.getContent(), response.getCaption(), getContext());
					break;
				default:
					// Any other id, including an unknown one, shows the reply as an error.
					post(new NewShowErrorRunnable(this, response));
					break;
			}// end switch
		}
	}
	/**
	 * 弹出对话框
	 * @param message
	 *            错误提示信息
	 * @param title
	 *            错误提示信息的标题
	 * @param errorCode
	 *            错误代码
	 */
	private void postDialog(final String message, final String title,
			int errorCode) {
		// Queued with View.post, so receive can call this off the UI thread.
		post(new NewPostDialogRunnable(this, message, title, errorCode));
	}
	/**
	 * 清除 adapter的数据，刷新数据时调用
	 */
	private void clearData() {
		// getCount treats null data as 0 rows, so the list draws nothing after this.
		adapter.setData(null);
		adapter.notifyDataSetChanged();
	}
	/**
	 * 错误提示框
	 * @param errorString
	 *            错误提示信息
	 * @param title
	 *            错误提示信息的标题
	 * @param context
	 *            上下文类
	 */
	public void showDialog(String errorString, String title, Context context) {
		// The context argument is not passed on; the runnable receives this page.
		post(new NewShowDialogRunnable(this, errorString, title));
	}

	@Override
	public void request() {
		// Outside refreshes always reload the list.
		requestList();
	}
	private void requestList() {
		// The list request carries no parameters, only ids 3184 and 21603 and this page's instance
		// id.
		MiddlewareProxy.request(3184,
				21603,
				getInstanceId(),
				"");
	}
	/**
	 * getInstanceId
	 * @return int The unique instance id
	 */
	private int getInstanceId() {
		// A full queue leaves the id at 0; the exception is printed and the request is sent
		// anyway.
		int instanceId = 0;
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	/**
	 * 请求港通的明细
	 */
	public void requestRowDetail(int index) {

		// 委托的明细
		String params = String.format(
				"ctrlcount=1\n"
						+"ctrlid_0=34816\n"
						+"ctrlvalue_0=%s",
				index);

		// The index fills %s as the value of control 34816; for example, index 3 gives
		// ctrlvalue_0=3.
		MiddlewareProxy.request(3184,
				21604,
				getInstanceId(),
				params);
	}

	private void requestDetail(){
		String params = "";

		// Sent with an empty parameter string and id 21605; like every request here, the reply
		// comes back through receive.
		MiddlewareProxy.request(3184,
				21605,
				getInstanceId(),
				params);
	}
}
