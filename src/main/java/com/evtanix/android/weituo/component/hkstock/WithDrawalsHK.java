/*
 * Shows a server-supplied order table in a ListView and routes the user's actions on it back to
 * the server. Every request goes through MiddlewareProxy, tagged with an instance id from
 * QueueManagement, and every reply comes back through receive. A table reply is copied column by
 * column into a string grid and handed to the inner adapter. A text reply either opens a one- or
 * two-button dialog, switches frame, or shows its message in the empty view. Views are wired only
 * in onFinishInflate, so theme and adapter work assume inflation has already happened.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

public class WithDrawalsHK extends RelativeLayout 
	implements NetWorkClinet, Component, ComponentContainer {
	
	public static final String TAG = "WithDrawals";

	/** 传递给服务器的pageid */
	private static final int PAGEID = 1806;

	/** 传递给服务器的FRAMEID */
	private static final int FRAMEID = 3184;

	private ListView listView;

	private SimpleTableAdapter simpleTableAdapter;

	private TextView emptyView;
	
	private Button mRefreshButton;

	private int DIALOGID_0 = 0;

	/**
	 * Frame and page ids used only by confirmRequest, the request sent when the second
	 * confirmation dialog's OK button is pressed.
	 */
	private static final int WEITUOCONFIRMFRAMEID = 2619;
	
	private static final int WEITUOCONFIRMPAGEID = 1822;
	
	/**
	 * Server column ids read from each table reply, in this order: position i here becomes column
	 * i of the adapter grid, so the grid has nine columns. getView reads columns 0 through 7 and
	 * uses column 6 (id 2109) to tell buy from sell.
	 */
	private int[] ids = new int[] { 2103, 2140, 2127, 2129, 2126, 2128, 2109,
			2105, 2102};

	/**
	 * No widget setup happens in any constructor; the list, refresh button and empty view are
	 * found and wired in onFinishInflate.
	 */
	public WithDrawalsHK(Context context) {
		super(context);
	}

	public WithDrawalsHK(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public WithDrawalsHK(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet atts) {
	}

	@Override
	public int OnNotifyProcess(String param) {
		return 0;
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {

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
	public void onComponentContainerRemove() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {

		return false;
	}

	/**
	 * Theme colors are reapplied every time the component comes to the front; this needs listView,
	 * so it must follow onFinishInflate.
	 */
	@Override
	public void onForeground() {
		initTheme();
	}

	/**
	 * 根据当前主题设置控件颜色和背景。
	 */
	private void initTheme() {
		((TextView) this.findViewById(R.id.title_text_1))
				.setTextColor(ThemeManager.getColor(getContext(),
						R.color.textblack));
		((TextView) this.findViewById(R.id.title_text_2))
				.setTextColor(ThemeManager.getColor(getContext(),
						R.color.textblack));
		((TextView) this.findViewById(R.id.title_text_3))
				.setTextColor(ThemeManager.getColor(getContext(),
						R.color.textblack));	
		((TextView) this.findViewById(R.id.title_text_4))
				.setTextColor(ThemeManager.getColor(getContext(),
						R.color.textblack));

		// The header row gets a theme drawable, while the whole view and the list share the global
		// background color.
		this.findViewById(R.id.title).setBackgroundResource(
				ThemeManager.getDrawableRes(getContext(),
						R.drawable.dragable_list_title_bg));
		this.setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.global_bg));
		listView
		.setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.global_bg));
	}
	
	/**
	 * The container's entry point for loading data is simply a fresh list request.
	 */
	@Override
	public void request() {
		refreshRequest();
	}

	@Override
	public void onRemove() {
		// Drops the registration that getInstanceId created in QueueManagement for this component.
		QueueManagement.remove(this);
	}
    @Override
	public void parseRuntimeParam(EQParam eqParam) {
    }

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public void receive(StuffBaseStruct data) {
		if (data instanceof StuffTableStruct) {
			final StuffTableStruct tableStruct = (StuffTableStruct) data;
			int row = tableStruct.getRow();//得到行数
			// The grid is sized rows × columns from the reply; for example 3 rows gives two 3×9
			// arrays.
			final int[][] colors = new int[row][ids.length];
			final String[][] strPositive = new String[row][ids.length];
			for (int i = 0; i < ids.length; i++) {
				if (i < ids.length) {
					int id = ids[i];
					String[] temp = tableStruct.getData(id);
					int[] iTemp = tableStruct.getDataColor(id);
					// A column is copied only when both its text and its color arrays are present,
					// and each array is read for every row index up to row.
					if(null != temp && null != iTemp ){
						for (int m = 0; m < row; m++) {
							strPositive[m][i] = temp[m];
							colors[m][i] = iTemp[m];
						}
					}else{
						    // When the 2129 column is missing, every row gets "0.000" and borrows
						    // the color of the previous column; 2129 sits at index 3, so
						    // colors[n][3] takes colors[n][2]. Any other missing column keeps null
						    // text and color 0.
						    if(id == 2129){
								for(int n=0;n<row;n++){
									strPositive[n][i] = "0.000";
									if(i>0){
										colors[n][i]=colors[n][i-1];
									}
								}
						    }
					}
				}
			}
			// The adapter arrays are replaced and the list is told of the change together, on the
			// UI thread.
			this.post(new Runnable() {
				@Override
				public void run() {
					// The adapter is created in onFinishInflate, so this check covers a reply that
					// arrives before inflation finished.
					if (simpleTableAdapter != null) {
						simpleTableAdapter.setValues(strPositive);
						simpleTableAdapter.setColors(colors);
						simpleTableAdapter.notifyDataSetChanged();
					}
				}
			});
		} else if (data instanceof StuffTextStruct) {
			final StuffTextStruct textStruct = (StuffTextStruct) data;
			int id = textStruct.getId();
			if(3008 == id || 3009 == id){
				//3008:只有【确定】按钮，关闭后刷新列表
				//3009:委托撤单请求，只有【确定】按钮
				showDialog(textStruct.getCaption(), textStruct.getContent(), id);
			}else if(3024  == id){
				//二次确认
				showDialog(textStruct.getCaption(), textStruct.getContent(), getContext());
			}else if(3000 == id){
				// Id 3000 shows nothing here; it builds a frame-change action targeting frame 2602
				// and hands it to MiddlewareProxy.
				EQGotoFrameAction eqaction = new EQGotoFrameAction(0, 2602);
				eqaction.setRuningInUIThread(false);
				MiddlewareProxy.executorAction(eqaction);
			}else{
				// Any other text id refreshes the list and puts the message, minus its last
				// character, into the empty view; for example "No data." becomes "No data". Null
				// or empty content leaves the empty view's text as it was.
				this.post(new Runnable() {
					@Override
					public void run() {
						simpleTableAdapter.notifyDataSetChanged();
						if (textStruct.getContent() != null && !""
								.equals(textStruct.getContent())) {
							emptyView.setText(textStruct.getContent()
									.substring(
											0,
											textStruct.getContent().length() - 1));
						}
					}
				});
			}
		}
	}
	
	/**
	 * The dialog is built inside post, so it is created on the UI thread whatever thread receive
	 * was called on.
	 */
	private void showDialog(final String caption,final String content,final int id) {
		this.post(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), caption,content,
						getContext().getResources().getString(R.string.label_ok_key));
				((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(dialog != null ){
							dialog.dismiss();
						}
					}
				});
				
				// The dismiss listener runs for the OK button and for any other way the dialog
				// closes, so the follow-up for 3008 is placed here rather than in the click
				// handler.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						if(3008 == id && simpleTableAdapter != null){
							// With more than one row left the list is requested again; with one
							// row or none it is cleared locally instead. For example a count of 1
							// leads to null values, getCount returns 0 and the empty view shows.
							if(simpleTableAdapter.getCount() > 1){
								refreshRequest();
							}else{
								updateLIstViewToNull();
							}
						}
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Null values are valid here because getCount returns 0 for null, so getView is never asked
	 * for a row of the cleared grid.
	 */
	private void updateLIstViewToNull() {
		simpleTableAdapter.setValues(null);
		simpleTableAdapter.setColors(null);
		simpleTableAdapter.notifyDataSetChanged();
		
	}

	/**二次委托确认dialog
	 * @param title
	 * @param content
	 * @param context
	 */
	public void showDialog(final String title, final String content,
			final Context context) {
		this.post(new Runnable() {
			@Override
			public void run() {
				// OK sends confirmRequest before closing the dialog; Cancel only closes it and
				// sends nothing.
				final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, getContext()
						.getResources().getString(R.string.dailog_btn_cancel),
						getContext().getResources().getString(R.string.label_ok_key));
				((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmRequest();
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
				((Button) dialog.findViewById(R.id.cancel_btn)).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(dialog != null ){
							dialog.dismiss();
						}
					}
				});
				dialog.show();
			}
		});
	}

	private void confirmRequest() {
		 // The parameter string is fixed, so every confirmation sends the same fields whichever
		 // row was tapped.
		 MiddlewareProxy.request(WEITUOCONFIRMFRAMEID, WEITUOCONFIRMPAGEID,
				getInstanceId(), "ctrlid_1=2213\nctrlvalue_1=ggt\nreqctrl=4630\r\nctrlcount=2\nctrlid_0=2212\nctrlvalue_0=type*ggt|");
	}

	/**
	 * 请求港股通可撤委托列表
	 */
	private void refreshRequest() {
		// The finished string is "ctrlcount=1\nctrlid_0=2212\nctrlvalue_0=type*ggt|".
		final int ctrlcount = 1;
		final StringBuilder sb = new StringBuilder();
		sb.append("ctrlcount=").append(ctrlcount).append("\n");

		sb.append("ctrlid_0=").append(2212).append("\n");

		sb.append("ctrlvalue_0=").append("type").append("*").append("ggt")
				.append("|");
		// The table comes back later through receive, matched to this component by the instance
		// id.
		MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(),
				sb.toString());
	}

	/**
	 * Only the string grid is kept; getView picks each row's text color from the buy/sell rule on
	 * column 6, not from the colors grid.
	 */
	class SimpleTableAdapter extends BaseAdapter {
		/**
		 * Starts as an empty array so getCount returns 0 before the first table reply arrives.
		 */
		private String[][] mValues = new String[0][0];

		@Override
		public int getCount() {

			// Null is set by updateLIstViewToNull when the last row is cleared.
			if (mValues == null) {
				return 0;
			}
			if (mValues.length == 0) {
				return 0;
			}
			return mValues.length;
		}

		public void setValues(String[][] values) {
			this.mValues = values;
		}
			
		public void setColors(int[][] colors) {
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
			// Recycled row views are reused, so every field below is set again each time,
			// including the icon.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.view_result_table_item2, null);
			}
			ImageView imageBuySale = (ImageView) convertView.findViewById(R.id.buysale_image);
			int textColor = ThemeManager.getColor(getContext(), R.color.new_black);
			// A column 6 value containing 买 gets the buy icon and red text; one containing 卖 gets
			// the sell icon and blue text. Anything else clears the icon, so a recycled row does
			// not keep a stale one, and the text stays new_black.
			if(mValues[position][6] != null && mValues[position][6].contains("买")){
				//买入
				imageBuySale.setImageDrawable(WithDrawalsHK.this.getResources().getDrawable(R.drawable.weituo_withdrawals_buy_icon));
				textColor = ThemeManager.getColor(getContext(), R.color.new_red);
			}else if(mValues[position][6] != null && mValues[position][6].contains("卖")){
				//卖出
				imageBuySale.setImageDrawable(WithDrawalsHK.this.getResources().getDrawable(R.drawable.weituo_withdrawals_sale_icon));
				textColor = ThemeManager.getColor(getContext(), R.color.new_blue);
			}else{
				imageBuySale.setImageDrawable(null);
			}
				
			TextView textView0 = (TextView) convertView
					.findViewById(R.id.result0);
			setData(textView0, mValues[position][0],textColor);

			TextView textView1 = (TextView) convertView
					.findViewById(R.id.result1);
			setData(textView1, mValues[position][1],textColor);

			TextView textView2 = (TextView) convertView
					.findViewById(R.id.result2);
			setData(textView2, mValues[position][2],textColor);

			TextView textView3 = (TextView) convertView
					.findViewById(R.id.result3);
			setData(textView3, mValues[position][3],textColor);

			TextView textView4 = (TextView) convertView
					.findViewById(R.id.result4);
			setData(textView4, mValues[position][4],textColor);

			TextView textView5 = (TextView) convertView
					.findViewById(R.id.result5);
			setData(textView5, mValues[position][5],textColor);

			TextView textView6 = (TextView) convertView
					.findViewById(R.id.result6);
			setData(textView6, mValues[position][6],textColor);

			TextView textView7 = (TextView) convertView
					.findViewById(R.id.result7);
			setData(textView7, mValues[position][7],textColor);
			return convertView;
		}

		/**
		 * The null check lets a row layout leave out any of the result views without failing.
		 */
		private void setData(TextView textView, String text, int textColor) {
			if (textView != null) {
				textView.setText(text);
				textView.setTextColor(textColor);
			}
		}
	}

	/**
	 * onFinishInflate runs after the child views exist, which init needs for its findViewById
	 * calls.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		simpleTableAdapter = new SimpleTableAdapter();
		listView = (ListView) findViewById(R.id.codelist);
		listView.setAdapter(simpleTableAdapter);
		// Tapping a row sends that row's list position to the server as the index; the reply comes
		// back through receive.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long id) {
				localRequest(position);
			}
		});
		mRefreshButton = (Button) findViewById(R.id.refresh_buttom);
		mRefreshButton.setBackgroundResource(ThemeManager
                .getDrawableRes(getContext(), R.drawable.refresh_button_img));
		mRefreshButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshRequest();
			}
		});
		
		emptyView = (TextView) findViewById(R.id.empty_note);
		// The ListView shows emptyView on its own whenever the adapter count is 0, which is how
		// the text set in receive becomes visible.
		listView.setEmptyView(emptyView);   //设置空视图
	}

	/**
	 * Lines end in "\r\n"; for position 2 the request ends with "index=2\r\ndataid=ggt\r\n".
	 */
	protected void localRequest(int index) {
		final StringBuilder sb = new StringBuilder();
		sb.append("reqtype=196608").append("\r\n");
		sb.append("keydown=ok").append("\r\n");
		sb.append("ctrlcount=2").append("\r\n");
		sb.append("index=").append(index).append("\r\n");
		sb.append("dataid=").append("ggt").append("\r\n");
		MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(),
				sb.toString());
	}

	/**
	 * If the queue is full, the exception is printed and 0 is returned, so the request still goes
	 * out with instance id 0.
	 */
	private int getInstanceId() {
		int instanceid = 0;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceid;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// Apart from being made visible, the title bar keeps TitleBarStruct's default settings.
		TitleBarStruct titleBarStruct = new TitleBarStruct();
		titleBarStruct.setTitleBarVisible(true);
		return titleBarStruct;
	}

	

}
