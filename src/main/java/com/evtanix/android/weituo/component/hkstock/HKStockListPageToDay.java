/*
 * Shows one of two Hong Kong stock lists in a table: a trades list with page ID 21609 by default,
 * or an orders list with page ID 21610 once parseRuntimeParam receives flag 3187. requestRefresh
 * sends request 1830 for the current page ID, and receive turns the returned table into new value
 * and colour arrays. Those arrays are swapped in on the UI thread, where SimpleTableAdapter draws
 * them. Text replies open a one-button dialog, and reply ID 3005 also empties the list. Header
 * labels are set in updateView through MyHandler, and theme colours are applied again on each
 * onForeground.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * 今日成交列表和今日委托列表
 * 
 */

public class HKStockListPageToDay extends WeiTuoActionbarFrame implements
		Component, NetWorkClinet, View.OnClickListener {

	/**
	 * 港股通当日成交列表页面ID
	 */
	public static final int PAGEID_GGT_DRCJ = 21609;
	/**
	 * 港股通当日委托列表页面ID
	 */
	public static final int PAGEID_GGT_DRWT = 21610;

	/**
	 * Message code that parseRuntimeParam sends so MyHandler calls updateView.
	 */
	private final static int UPDATE_PAGE_VIEW = 1;

	private ListView listView;
	/**
	 * The position in this array is the column index in values and colors. Indexes 0 to 7 fill
	 * result0 to result7, index 8 picks the market image, and index 9 replaces result6's text.
	 */
	private int[] ChengjiaoID = { 2103, // 代码
			2141, // 名称
			2129, // 买卖标志
			0, // 去掉成交回报标志
			2128, // 成交价格
			0, // 去掉成交量
			2109, // 成交金额
			2131, // 币种
			2167, // 市场标识
			2614, // 买卖状态标示
	};
	// 当日委托的列id
	private int WeituoID[] = { 2103, // 代码
			2140, // 名称
			2127, // 委托状态
			2129, // 买卖标志
			2126, // 委托价格
			2128, // 成交价格
			2109, // 委托金额
			2105, // 委托数量
			2167, // 市场标识
			2614, // 买卖状态标示
	};
	/**
	 * Either 3186 or 3187. getTitleStruct and updateView switch on it.
	 */
	private int pageType = 3186;// 默认当日成交
	private int mPageID = HKStockListPageToDay.PAGEID_GGT_DRCJ;
	private SimpleTableAdapter simpleTableAdapter;
	/**
	 * Starts empty, so getCount returns 0 before the first reply. colors stays null until then,
	 * but no row is ever drawn while the count is 0.
	 */
	private String values[][] = new String[0][0];
	private int colors[][];
	private TextView titleTV1, titleTV2, titleTV3, titleTV4;
	/**
	 * Chooses which ID array receive copies and how wide each row is. parseRuntimeParam points it
	 * at WeituoID.
	 */
	private int[] mIds = ChengjiaoID;// 表头域ID
	private Button mRefreshImg;// 刷新按钮
	/**
	 * Created in onFinishInflate. parseRuntimeParam uses it, so it must run after inflation.
	 */
	private MyHandler handler;// 更新表头

	public HKStockListPageToDay(Context context) {
		super(context);
	}

	public HKStockListPageToDay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds fresh [row][column] arrays from the table, which is read column by column. For
	 * example, 2 rows with 10 IDs gives 2x10 arrays, and column j is read with getData(mIds[j])
	 * and getDataColor(mIds[j]).
	 */
	public void receive(StuffBaseStruct stuffdatastruct) {

		if (stuffdatastruct instanceof StuffTableStruct) {
			StuffTableStruct table = (StuffTableStruct) stuffdatastruct;
			final int row = table.getRow();
			final int[][] newColors = new int[row][mIds.length];
			final String[][] newValues = new String[row][mIds.length];
			for (int j = 0; j < mIds.length; j++) {
				if (j >= mIds.length) {
					break;
				}
				String[] data = table.getData(mIds[j]);
				int[] dataColor = table.getDataColor(mIds[j]);
				// If either the data or the colour array is missing, that column stays null text
				// with colour 0 in every row.
				if (data != null && dataColor != null) {
					for (int i = 0; i < row; i++) {
						newValues[i][j] = data[i];
						newColors[i][j] = dataColor[i];
					}
				}
			}
			// Both fields change and the adapter is notified in one posted step, so the list never
			// sees new values with old colours.
			post(new Runnable() {
				@Override
				public void run() {
					colors = newColors;
					values = newValues;
					simpleTableAdapter.notifyDataSetChanged();
				}
			});
			// An empty table still replaces the old rows with nothing, then shows the toast.
			if (row == 0) {
				post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getContext(), "没有数据列表信息",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		} else if (stuffdatastruct instanceof StuffTextStruct) {
			final StuffTextStruct text = (StuffTextStruct) stuffdatastruct;
			// Reply 3005 clears values only. colors is left as it was, but a count of 0 stops any
			// row from reading it.
			if (text.getId() == 3005) {
				// 这里处理没有数据的情况,清空数据并刷新界面
				post(new Runnable() {
					@Override
					public void run() {
						values = new String[0][0];
						simpleTableAdapter.notifyDataSetChanged();
					}
				});
			}
			// Runs for every text reply, not just 3005.
			showDialog(text.getCaption(), text.getContent());
		}
	}

	/**
	 * Posts to the view's thread, so receive can call it from any thread. The dialog's OK button
	 * only dismisses it.
	 */
	public void showDialog(final String title, final String content) {
		post(new Runnable() {
			@Override
			public void run() {
				final Dialog tipDialog = DialogFactory.getOneBtnDialog(
						getContext(), title, content, getResources().getString(
								R.string.button_ok));
				tipDialog.findViewById(R.id.ok_btn).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								tipDialog.dismiss();
							}
						});
				tipDialog.show();
			}
		});
	}

	@Override
	public void request() {
		requestRefresh();
	}

	public void requestRefresh() {
		// Tags the request with this view's queue ID, which is -1 if the queue is full.
		MiddlewareProxy.request(1830, mPageID, getInstanceId(), "");
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// init must come first because it finds the views and adapter that later calls use.
		init();
		handler = new MyHandler();
	}

	private void initTheme() {
		// Colours are read from ThemeManager on each call, so a theme change shows up on the next
		// onForeground.
		int dark_color = ThemeManager.getColor(getContext(),
				R.color.text_dark_color);
		setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.global_bg));
		listView.setDivider(new ColorDrawable(ThemeManager.getColor(
				getContext(), R.color.list_divide_color)));
		listView.setDividerHeight(1);
		listView.setSelector(ThemeManager.getDrawableRes(getContext(),
				R.drawable.list_item_pressed_bg));
		titleTV1.setTextColor(dark_color);
		titleTV2.setTextColor(dark_color);
		titleTV3.setTextColor(dark_color);
		titleTV4.setTextColor(dark_color);
		LinearLayout title = (LinearLayout) findViewById(R.id.title);
		title.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.dragable_list_title_bg));
		mRefreshImg.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.refresh_button_img));
	}

	private void init() {
		listView = (ListView) findViewById(R.id.codelist);
		titleTV1 = (TextView) findViewById(R.id.title_text_1);
		titleTV2 = (TextView) findViewById(R.id.title_text_2);
		titleTV3 = (TextView) findViewById(R.id.title_text_3);
		titleTV4 = (TextView) findViewById(R.id.title_text_4);
		mRefreshImg = (Button) findViewById(R.id.refresh_buttom);
		mRefreshImg.setOnClickListener(this);
		simpleTableAdapter = new SimpleTableAdapter();
		listView.setAdapter(simpleTableAdapter);
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == UPDATE_PAGE_VIEW) {
				updateView();
			}
		}
	}

	@Override
	public void onClick(View v) {
		Button btn = null;
		if (v instanceof Button) {
			btn = (Button) v;
		}
		// Only the refresh button sends a request. Any other view, or any view that is not a
		// Button, is ignored.
		if (btn == mRefreshImg) {
			requestRefresh();
		}

	}

	/**
	 * Reads values and colors live from the outer view. Each row needs at least 10 columns, and
	 * both ID arrays have exactly 10.
	 */
	class SimpleTableAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return values.length;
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
			// Recycled rows are reused, so every cell, icon and image below is reset on each call.
			if (null == convertView) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.view_result_table_ggt_today, parent, false);
			}
			TextView result0 = (TextView) convertView
					.findViewById(R.id.result0);
			setData(result0, values[position][0], colors[position][0]);
			TextView result1 = (TextView) convertView
					.findViewById(R.id.result1);
			setData(result1, values[position][1], colors[position][1]);
			TextView result2 = (TextView) convertView
					.findViewById(R.id.result2);
			setData(result2, values[position][2], colors[position][2]);
			TextView result3 = (TextView) convertView
					.findViewById(R.id.result3);
			setData(result3, values[position][3], colors[position][3]);
			TextView result4 = (TextView) convertView
					.findViewById(R.id.result4);
			setData(result4, values[position][4], colors[position][4]);
			TextView result5 = (TextView) convertView
					.findViewById(R.id.result5);
			setData(result5, values[position][5], colors[position][5]);
			TextView result6 = (TextView) convertView
					.findViewById(R.id.result6);
			setData(result6, values[position][6], colors[position][6]);
			TextView result7 = (TextView) convertView
					.findViewById(R.id.result7);
			setData(result7, values[position][7], colors[position][7]);
			// Clears any icon left from a recycled row before one is chosen.
			result6.setCompoundDrawables(null, null, null, null);
			// When column 9 has text, it replaces column 6 in result6. The icon then depends on
			// column 2's colour: new_blue gets the sale icon, new_red gets the buy icon, and any
			// other colour gets none.
			if (!TextUtils.isEmpty(values[position][9])) {
				setData(result6, values[position][9], colors[position][9]);
				Drawable drawable = null;
				if (HexinUtils.getTransformedColor(colors[position][2],
						getContext()) == ThemeManager.getColor(getContext(),
						R.color.new_blue)) {
					drawable = getResources().getDrawable(
							R.drawable.ggt_type_sale);
				} else if (HexinUtils.getTransformedColor(colors[position][2],
						getContext()) == ThemeManager.getColor(getContext(),
						R.color.new_red)) {
					drawable = getResources().getDrawable(
							R.drawable.ggt_type_buy);
				}
				if (drawable != null) {
					// The icon is a square as wide as the text size.
					drawable.setBounds(0, 0, (int) result6.getTextSize(),
							(int) result6.getTextSize());
					result6.setCompoundDrawablePadding(2);
					// 设置显示位置
					result6.setCompoundDrawables(drawable, null, null, null);
				}
			}

			// With no market flag the market image is left blank.
			ImageView marketImage = (ImageView) convertView
					.findViewById(R.id.market_image);
			// Cleared first so a recycled row does not keep the previous row's image.
			marketImage.setBackgroundDrawable(null);
			if (values[position][8] == null) {
				return convertView;
			}
			Bitmap bitmap = null;
			// Only "9" and "8" pick an image. Other values leave the background blank.
			if (values[position][8].equals("9")) {
				bitmap = ThemeManager.getTransformedBitmap(getContext(),
						R.drawable.ic_sgt_vertical);
			} else if (values[position][8].equals("8")) {
				bitmap = ThemeManager.getTransformedBitmap(getContext(),
						R.drawable.ic_hgt_vertical);
			}
			if (bitmap != null) {
				marketImage.setBackgroundDrawable(new BitmapDrawable(
						getResources(), bitmap));
			}

			return convertView;
		}

		/**
		 * Skips a null TextView. Each raw colour value goes through HexinUtils before it is
		 * applied.
		 */
		private void setData(TextView tv, String data, int color) {
			if (tv != null) {
				tv.setText(data);
				tv.setTextColor(HexinUtils.getTransformedColor(color,
						getContext()));
			}
		}
	}

	private int getInstanceId() {
		// Stays -1 when QueueFullException is thrown.
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public void onForeground() {
		initTheme();
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onRemove() {
		// Releases the queue ID that getInstanceId obtained.
		QueueManagement.remove(this);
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
	public int OnNotifyProcess(String paramString) {
		return 0;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only value type 5 is read, and its value must be an Integer. Flag 3187 switches to the
		// orders page, its ID array and type 3187. Any other flag keeps the current setup, and
		// nothing switches back to 3186. Either way a message is sent so the headers refresh.
		if (param.getValueType() == 5) {
			int flag = ((Integer) param.getValue()).intValue();
			if (flag == 3187) {
				pageType = 3187;
				mPageID = HKStockListPageToDay.PAGEID_GGT_DRWT;
				mIds = WeituoID;
			}
			handler.sendEmptyMessage(UPDATE_PAGE_VIEW);
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// Only type 3187 gets a title. Type 3186 returns null.
		String title = null;
		switch (pageType) {
		case 3187:
			title = getResources()
					.getString(R.string.ggt_drwt_title);
			break;
		}
		TitleBarStruct titleStruct = null;
		if (title != null) {
			titleStruct = new TitleBarStruct();
			titleStruct.setTitle(title);
		}
		return titleStruct;
	}

	private void updateView() {
		int flag = 0;
		// The default is 0, so titleTV2 changes on the orders page only when the property is set
		// to 10000.
		flag = MiddlewareProxy.getFunctionManager().getProperty(
				"ggt_drwt_query_show_average_price", 0);
		switch (pageType) {
		case 3186:
			// The trades page sets all four headers. The orders page keeps its layout headers,
			// except for the optional change to titleTV2.
			titleTV1.setText("成交时间");
			titleTV2.setText(R.string.ggt_chengjiao_query_header_cjj);
			titleTV3.setText("成交量");
			titleTV4.setText("成交额");
			break;
		case 3187:
			if (flag == 10000) {
				titleTV2.setText(R.string.weituojia);
			}
			break;
		}
	}
}
