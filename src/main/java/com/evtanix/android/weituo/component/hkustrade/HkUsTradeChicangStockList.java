/*
 * Shows a swipeable list of per-stock rows fetched through the middleware and turns each row's
 * swipe buttons into buy, sell or quote navigation. A request goes out tagged with this view's
 * queue id, and receive then gets one of two replies. A table is split by analysisRecivedData into
 * StockListItem rows of the ten IDS fields, filtered by currentType and handed to a new MyAdapter
 * on the handler's thread. A text reply is shown as an alert. MyAdapter binds the first eight
 * fields of a row to result0 to result7, while the code and market fields stay hidden and feed
 * onFunctionClick; onFinishInflate must run before any theme or data call, since init caches every
 * child view.
 */
package com.evtanix.android.weituo.component.hkustrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.android.weituo.hkustrade.view.SwipeMenu;
import com.evtanix.android.weituo.hkustrade.view.SwipeMenuCreator;
import com.evtanix.android.weituo.hkustrade.view.SwipeMenuItem;
import com.evtanix.android.weituo.hkustrade.view.SwipeMenuListView;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongXinSecurity.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

public class HkUsTradeChicangStockList extends RelativeLayout implements Component, NetWorkClinet{
	/**
	 * Bound to the looper of the thread that builds the view; analysisRecivedData posts the
	 * adapter swap through it rather than running it on whatever thread calls receive.
	 */
	private Handler mHandler = new Handler();

	public HkUsTradeChicangStockList(Context context) {
		super(context);
	}

	public HkUsTradeChicangStockList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HkUsTradeChicangStockList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private SwipeMenuListView stockListView;

	private LinearLayout titleBarLayout;

	private TextView chengbenandnewpriceView;
	private TextView shizhiView;
	private TextView chicangandcanuseView;
	private TextView yingkuiView;
	private View mDivider0, mDivider1;

	private static final int shizhi = 1;// 市值
	private static final int yingkui = 2;// 盈亏
	private static final int yingkuibi = 3;// 盈亏比
	private static final int chicang = 4;// 持仓
	private static final int keyong = 5;// 可用
	private static final int chenben = 6;// 成本
	private static final int xianjia = 7;// 现价
	private static final int stoceKode = 8;// 代码
	private static final int stockScdm = 9;//市场代码
	private static final int stockname = 0;// 名称
	/**
	 * Becomes true after the first receive call of any kind and is never reset in this class; once
	 * true, text replies other than TEXTID no longer raise an alert.
	 */
	private boolean receiveDataSuccess;

	/**
	 * Id of a text reply whose caption and content are replaced by the local system-info and
	 * logout strings, and which alerts every time it arrives.
	 */
	private static final int TEXTID = 3000;

	// The currency page the list is shown on (HKChiCangPage): 4 keeps HK rows, 10 rows that are
	// neither HK nor US, any other type US rows, as RequestHQClient filters; -1 keeps every row.
	private int currentType = -1;

	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}

	/**
	 * Reads the market field (2108), so setValue must already have stored it for this row; a null
	 * market is passed to the StockMarketUtils checks as it is.
	 */
	private boolean isOfCurrentType(StockListItem item) {
		String market = item.getDataValue(2108);
		switch (currentType) {
			case -1:
				return true;
			case 4:
				return StockMarketUtils.isHK(market);
			case 10:
				return !StockMarketUtils.isHK(market) && !StockMarketUtils.isUS(market);
			default:
				return StockMarketUtils.isUS(market);
		}
	}


	/**
	 * Prefixes for the quote-page code of a five-digit HKEX stock, for example 00700 becomes
	 * HK0700 and 80737 becomes K80737.
	 */
	private static final String STARTHK = "HK";
	private static final String STARTK = "K";


	/**
	 * Field ids of the reply table; an id's index here is also its slot in StockListItem. Indices
	 * 0 to 7 are shown in result0 to result7, while 8 (code) and 9 (market) are only read by
	 * clicks and filtering.
	 */
	public static final int[] IDS = { 2103,// 名称
			2125, // 市值
			2147, // 盈亏
			3616, // 盈亏比
			2117, // 持仓
			2121, // 可用
			2122, // 成本
			2124, // 现价
			2102, // 股票代码
			2108,	//代码市场
			};

	public boolean isReceiveDataSuccess() {
		return receiveDataSuccess;
	}

	@Override
	protected void onFinishInflate() {
		init();
		super.onFinishInflate();
	}

	/**
	 * Caches the child views, creates the adapter only if none exists yet, and wires it and the
	 * swipe menu to the list; without a stockcodelist view the list stays null and later adapter
	 * swaps skip it.
	 */
	private void init() {
		titleBarLayout = (LinearLayout)findViewById(R.id.titlebar_layout);
		mDivider0 = findViewById(R.id.divider0);
		mDivider1 = findViewById(R.id.divider1);
		shizhiView = (TextView) findViewById(R.id.shizhi);
		yingkuiView = (TextView) findViewById(R.id.yingkui);
		chicangandcanuseView = (TextView) findViewById(R.id.chicangandcanuse);
		chengbenandnewpriceView = (TextView) findViewById(R.id.chengbenandnewprice);

		stockListView = (SwipeMenuListView) findViewById(R.id.stockcodelist);
		if (adapter == null) {
			adapter = new MyAdapter();
		}

		if (stockListView != null) {
			stockListView.setAdapter(adapter);
			createMenuSelection(stockListView);
		}
	}


	private void createMenuSelection(final SwipeMenuListView stockListView) {
		stockListView.setMenuCreator(new SwipeMenuCreator() {
			// The menu width is split among the three buttons with integer division, so 300px
			// gives 100px each and 301px also gives 100px each, leaving 1px unused.
			private int totoalNum = 3;

			@Override
			public void create(SwipeMenu menu) {

				// 买入
				SwipeMenuItem buyItem = new SwipeMenuItem(
						HexinApplication.getHxApplication());
				int widthpx = (int) getResources().getDimension(
						com.evtanix.plat.android.R.dimen.slide_view_width);
				buyItem.setWidth(widthpx / totoalNum);
				buyItem.setIcon(com.evtanix.plat.android.R.drawable.slide_buy);
				buyItem.setBackground(com.evtanix.plat.android.R.drawable.chicang_item_bg);
				menu.addMenuItem(buyItem);

				// 卖出
				SwipeMenuItem sellItem = new SwipeMenuItem(
						HexinApplication.getHxApplication());
				sellItem.setWidth(widthpx / totoalNum);
				sellItem.setIcon(com.evtanix.plat.android.R.drawable.slide_sell);
				sellItem.setBackground(com.evtanix.plat.android.R.drawable.chicang_item_bg);
				menu.addMenuItem(sellItem);

				// 市价
				SwipeMenuItem marketItem = new SwipeMenuItem(
						HexinApplication.getHxApplication());
				marketItem.setWidth(widthpx / totoalNum);
				marketItem.setIcon(com.evtanix.plat.android.R.drawable.slide_market);
				marketItem.setBackground(com.evtanix.plat.android.R.drawable.chicang_item_bg);

				menu.addMenuItem(marketItem);

			}
		});

		// 点击事件
		stockListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					// index is the button's position in the order added above (0 buy, 1 sell, 2
					// market), which is the index onFunctionClick switches on; pos is looked up in
					// whichever adapter is current when the button is tapped.
					@Override
					public boolean onMenuItemClick(int pos, SwipeMenu menu,
							int index) {
						StockListItem item = (StockListItem) adapter.getItem(pos);
						onFunctionClick(item, index);
						return true;
					}
				});

		// A plain tap on a row only slides its menu open; navigation happens only through the menu
		// buttons.
		stockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				stockListView.smoothOpenMenu(pos);
			}
		});
	}

	/**
	 * Needs init to have run, since it writes to the cached title bar, dividers and list; dividers
	 * become a 1px theme-coloured line and the row selector is transparent.
	 */
	public void initTheme() {
		int textColor = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color);
		titleBarLayout.setBackgroundColor(ThemeManager.getColor(
				getContext(), com.evtanix.plat.android.R.color.apply_item_bg));
		shizhiView.setTextColor(textColor);
		yingkuiView.setTextColor(textColor);
		chicangandcanuseView.setTextColor(textColor);
		chengbenandnewpriceView.setTextColor(textColor);
		int listDivideColor = ThemeManager.getColor(getContext(),
				com.evtanix.plat.android.R.color.list_divide_color);
		mDivider0.setBackgroundColor(listDivideColor);
		mDivider1.setBackgroundColor(listDivideColor);
		findViewById(androidx.media.R.id.line1).setBackgroundColor(listDivideColor);
		findViewById(R.id.line2).setBackgroundColor(listDivideColor);
		findViewById(R.id.middle_line).setBackgroundColor(listDivideColor);
		stockListView.setDivider(new ColorDrawable(listDivideColor));
		stockListView.setDividerHeight(1);
		stockListView.setSelector(com.evtanix.plat.android.R.color.transparent);
	}

	/**
	 * Returns -1 when QueueManagement throws QueueFullException, and the request is then sent with
	 * that id.
	 */
	private int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public void receive(StuffBaseStruct stuffStruct) {
		// 网络返回数据
		try {
			// Posted before any parsing so the refresh icon stops for every reply, including one
			// that later throws.
			clearRefreshAnimation();
			if (stuffStruct instanceof StuffTableStruct) {
				StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffStruct;
				if (IDS != null && IDS.length > 0) {
					analysisRecivedData(stuffTableStruct);
				}
			} else if (stuffStruct instanceof StuffTextStruct) {
				StuffTextStruct stuffTextStruct = (StuffTextStruct) stuffStruct;
				String stuffCaption = stuffTextStruct.getCaption();
				String stuffContent = stuffTextStruct.getContent();
				int stuffId = stuffTextStruct.getId();
				// A TEXTID reply drops the server's caption and content in favour of the local
				// strings; any other text reply keeps its own.
				if (stuffId == TEXTID) {
					stuffCaption = getResources().getString(
							com.evtanix.plat.android.R.string.system_info);
					stuffContent = getResources().getString(
							com.evtanix.plat.android.R.string.weituo_login_out);
				}
				if (stuffId == TEXTID) {
					final String caption = stuffCaption;
					final String content = stuffContent;
					// View.post runs the dialog on the UI thread whatever thread delivered the
					// reply.
					post(new Runnable() {

						@Override
						public void run() {
							showAlert(caption, content);
						}
					});
				} else {
					// Other text replies alert only until the first receive has completed; after
					// that they are dropped without a message.
					if (!receiveDataSuccess) {
						final String caption = stuffCaption;
						final String content = stuffContent;
						post(new Runnable() {

							@Override
							public void run() {
								showAlert(caption, content);
							};
						});

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so a reply that throws while being parsed still counts as received.
		receiveDataSuccess = true;
	}

	/**
	 * Builds one StockListItem per table row by reading each IDS column at row i. Every column
	 * that is present must hold at least rowCount entries. A missing or empty column leaves the
	 * value null and a missing colour array leaves the colour -1, while a null cell inside a
	 * present column becomes an empty string.
	 */
	private void analysisRecivedData(StuffTableStruct stuffTableStruct) {
		final ArrayList<StockListItem> datas = new ArrayList<StockListItem>();

		int rowCount = stuffTableStruct.getRow();
		for (int i = 0; i < rowCount; i++) {
			StockListItem stockListItem = new StockListItem();
			for (int j = 0; j < IDS.length; j++) {
				String[] stringArray = stuffTableStruct.getData(IDS[j]);
				int[] intArray = stuffTableStruct.getDataColor(IDS[j]);

				String value = null;
				int valueColor = -1;
				if (stringArray != null && stringArray.length > 0) {
					value = stringArray[i];
					if (value == null) {
						value = "";
					}
				}
				if (intArray != null && intArray.length > 0) {
					valueColor = intArray[i];
				}
				stockListItem.setValue(IDS[j], value, valueColor);
			}
			// Filtering waits until the whole row is filled, since isOfCurrentType reads the
			// market field; rows of another type are dropped here, not hidden by the adapter.
			if (isOfCurrentType(stockListItem)) {
				datas.add(stockListItem);
			}
		}

		// A fresh adapter is built for every table, an empty one included, and set on the
		// handler's thread, so the shared adapter is never changed in place during a
		// scroll.
		{
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					adapter = new MyAdapter();
					adapter.setData(datas);
					if (stockListView != null) {
						stockListView.setAdapter(adapter);
					}
				}
			});
		}
	}

	/**
	 * Shows a one-button dialog titled with the caption plus a colon, so a caption Info gives
	 * Info:; the OK and dismiss listeners are empty, so closing it only hides it.
	 */
	private void showAlert(final String caption, String content) {
		String confirmButton = getResources().getString(
				com.evtanix.plat.android.R.string.label_ok_key);
		String title = caption + ":";
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getContext()).setTitle(title).setMessage(content)
				.setPositiveButton(confirmButton, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}

				});
		AlertDialog dialog = alertDialogBuilder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
			}
		});
		dialog.show();
	}

	@Override
	public void request() {
		// Buffers a request with frame 3301 and page 22111; requestByRefresh sends the same ids
		// through MiddlewareProxy.request, and requestByRefreshByFrameid replaces 3301 with the
		// caller's frame id.
		MiddlewareProxy.addRequestToBuffer(3301, 22111,
				getInstanceId(), "");
	}

	public void requestByRefresh() {
		MiddlewareProxy.request(3301, 22111,
				getInstanceId(), "");
	}

	public void requestByRefreshByFrameid(int frameId) {
		MiddlewareProxy.request(frameId, 22111, getInstanceId(),
				"");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {
		// Re-applies the theme and empties the current adapter on every foreground, so rows stay
		// blank until the next table reply installs a new adapter.
		initTheme();
		adapter.setData(null);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
		// Drops this view's queue registration, then detaches and clears the adapter; a later
		// table reply would still build and set a fresh one.
		QueueManagement.remove(this);
		adapter = null;
		if (stockListView != null) {
			stockListView.setAdapter(adapter);
		}
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {
	}

	@Override
	public int OnNotifyProcess(String s) {
		return 0;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only a menu event (value type 30) with menu id 6813 triggers a refresh; every other
		// param is ignored.
		if (param.getValueType() == 30) {
			EQMenuEventInfo event = (EQMenuEventInfo) param.getValue();
			if (event.getMenuId() == 6813) {
				requestByRefresh();
			}
		}
	}

	/**
	 * Holds the rows of one table reply; setData keeps the given list by reference, and a null or
	 * empty list reports zero rows.
	 */
	public class MyAdapter extends BaseAdapter {

		private List<StockListItem> datas;

		@Override
		public int getCount() {
			int count = 0;
			if (datas != null && datas.size() > 0) {
				count = datas.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			StockListItem data = null;
			// An out-of-range position or missing data gives null instead of throwing.
			if (datas != null && datas.size() > 0 && datas.size() > position) {
				data = datas.get(position);
			}
			return data;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View viewRet = null;
			// Returns null when the position is past the data; otherwise it reuses convertView or
			// inflates view_chicang_stock_list_item3, fills it, and sets the theme background
			// again on each bind so a recycled row shows the current theme.
			if (datas != null && datas.size() > 0 && datas.size() > position) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(
							com.evtanix.plat.android.R.layout.view_chicang_stock_list_item3, null);
				}
				viewRet = convertView;
				StockListItem item = datas.get(position);
				setItemData(convertView, item);
				if (item != null) {
					int resId = ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.chicang_item_bg);
					convertView.setBackgroundResource(resId);
				}
			}
			return viewRet;
		}

		public void setData(List<StockListItem> datas) {
			this.datas = datas;
		}
	}

	private void setItemData(View convertView, StockListItem item) {
		if (IDS != null && IDS.length > 0 && item != null) {
			// Loops over IDS indices 0 to 8; only 0 to 7 map to a result view, so index 8 reaches
			// the default branch with no view and nothing is shown for it, and index 9 is never
			// visited.
			int rowCount = IDS.length - 1;
			for (int i = 0; i < rowCount; i++) {
				TextView view = null;
				switch (i) {
				case 0:
					view = (TextView) convertView
							.findViewById(com.evtanix.plat.android.R.id.result0);
					break;
				case 1:
					view = (TextView) convertView
							.findViewById(com.evtanix.plat.android.R.id.result1);
					break;
				case 2:
					view = (TextView) convertView
							.findViewById(com.evtanix.plat.android.R.id.result2);
					break;
				case 3:
					view = (TextView) convertView
							.findViewById(com.evtanix.plat.android.R.id.result3);
					break;
				case 4:
					view = (TextView) convertView
							.findViewById(com.evtanix.plat.android.R.id.result4);
					break;
				case 5:
					view = (TextView) convertView
							.findViewById(com.evtanix.plat.android.R.id.result5);
					break;
				case 6:
					view = (TextView) convertView
							.findViewById(com.evtanix.plat.android.R.id.result6);
					break;
				case 7:
					view = (TextView) convertView
							.findViewById(com.evtanix.plat.android.R.id.result7);
					break;
				default:

					break;
				}
				int key = IDS[i];
				String value = item.getDataValue(key);
				// A field that was never set is shown as an empty string rather than the text
				// null.
				if (value == null) {
					value = "";
				}
				int color = item.getColorValue(key);
				if (view != null) {
					// getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to
					// avoid scaling it a second time.
					float textSize = getResources().getDimension(
							com.evtanix.plat.android.R.dimen.weituo_font_size_large);
					view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					view.setText(value);
					view.setTextColor(HexinUtils.getTransformedHkUsColor(color, getContext()));
				}
			}
		}
	}

	/**
	 * One table row as two parallel arrays sized by IDS; each known field id maps to the slot
	 * equal to its index in IDS, and any other id is ignored on write and gives null on read.
	 */
	public static class StockListItem {
		private String[] valueList = null;
		private int[] colorList = null;

		public StockListItem() {
			valueList = new String[IDS.length];
			colorList = new int[IDS.length];
		}

		/**
		 * Overwrites both the text and the colour for a known key; a null text clears that slot.
		 */
		public void setValue(int key, String v, int color) {
			// 默认展示的8个字段
			switch (key)
			{
			case 2103:
				valueList[0] = v;
				colorList[0] = color;
				break;
			case 2125:
				valueList[1] = v;
				colorList[1] = color;
				break;
			case 2147:
				valueList[2] = v;
				colorList[2] = color;
				break;
			case 3616:
				valueList[3] = v;
				colorList[3] = color;
				break;
			case 2117:
				valueList[4] = v;
				colorList[4] = color;
				break;
			case 2121:
				valueList[5] = v;
				colorList[5] = color;
				break;
			case 2122:
				valueList[6] = v;
				colorList[6] = color;
				break;
			case 2124:
				valueList[7] = v;
				colorList[7] = color;
				break;

			//	隐藏列
			case 2102:
				valueList[8] = v;
				colorList[8] = color;
				break;
			case 2108:
				valueList[9] = v;
				colorList[9] = color;
				break;
			}
		}

		public String getDataValue(int key) {
			String v = null;
			switch (key)
			{
			case 2103:
				v = valueList[0];
				break;
			case 2125:
				v = valueList[1];
				break;
			case 2147:
				v = valueList[2];
				break;
			case 3616:
				v = valueList[3];
				break;
			case 2117:
				v = valueList[4];
				break;
			case 2121:
				v = valueList[5];
				break;
			case 2122:
				v = valueList[6];
				break;
			case 2124:
				v = valueList[7];
				break;
			case 2102:
				v = valueList[8];
				break;
			case 2108:
				v = valueList[9];
				break;
			}
			return v;
		}

		/**
		 * Boxes the stored colour, so a known key always gives a number (0 if its slot was never
		 * written) and only an unknown key gives null.
		 */
		public Integer getColorValue(int key) {
			Integer v = null;
			switch (key)
			{
			case 2103:
				v = colorList[0];
				break;
			case 2125:
				v = colorList[1];
				break;
			case 2147:
				v = colorList[2];
				break;
			case 3616:
				v = colorList[3];
				break;
			case 2117:
				v = colorList[4];
				break;
			case 2121:
				v = colorList[5];
				break;
			case 2122:
				v = colorList[6];
				break;
			case 2124:
				v = colorList[7];
				break;
			case 2102:
				v = colorList[8];
				break;
			case 2108:
				v = colorList[9];
				break;
			}
			return v;
		}

		// A value from the quote reply keeps the colour the row already has for that key
		public void setValue(int key, String v) {
			// An unknown key gives a null colour, which becomes -1, and the write that follows is
			// then ignored by the switch.
			Integer color = getColorValue(key);
			setValue(key, v, color == null ? -1 : color);
		}
	}

	/**
	 * Replaced rather than changed in place by each table reply, and set to null by onRemove.
	 */
	private MyAdapter adapter;

	/**
	 * Reads name, code and market from slots 0, 8 and 9, and a row missing name or code does
	 * nothing. Index 0 opens the buy page and 1 the sell page through gotoFrame, and 2 opens the
	 * quote page; a null market skips the HKEX rewrite and reaches the frames as an empty string.
	 */
	public void onFunctionClick(StockListItem item, int index) {
		String name = item.getDataValue(IDS[0]);
		String stockCode = item.getDataValue(IDS[8]);
		String scdm  = item.getDataValue(IDS[9]);

		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(stockCode)) {
			// 判空
			return;
		}

		switch (index) {
			case 0:
				// 买入
				gotoFrame(2933, name, stockCode, scdm);
				break;
			case 1:
				// 卖出
				gotoFrame(2934, name, stockCode, scdm);
				break;
			case 2:
				//港股通市场代码为HKEX的5位代码
				if("HKEX".equals(scdm) && (stockCode.length() == 5)){
					//代码0开头的去掉首位后加HK
					if(stockCode.startsWith("0")){
						// substring(1, 5) drops the leading zero of the five digits, so 00700
						// gives HK0700; other five-digit HKEX codes get K in front, so 80737 gives
						// K80737, and codes of any other length or market pass unchanged.
						stockCode = STARTHK + stockCode.substring(1, 5);
					}else{
						//其他的加K
						stockCode = STARTK + stockCode;
					}
				}

				// 市价点击
				gotoMarketFrame(stockCode, name);

				break;
			default:
				break;
		}
	}


	/**
	 * Opens frame 2205 with the stock's name and code as an EQGotoParam of type 1 marked by
	 * setUsedForAll; the code may already carry the HK or K prefix added in onFunctionClick.
	 */
	private void gotoMarketFrame(String stockCode, String stockName) {
		EQBasicStockInfo eQBasicStockInfo = new EQBasicStockInfo(stockName, stockCode);
		EQGotoUnknownFrameAction gotoMarketAction = new EQGotoUnknownFrameAction(1, 2205, (byte) 1, null);
		EQGotoParam goLongParam = new EQGotoParam(1, eQBasicStockInfo);
		goLongParam.setUsedForAll();
		gotoMarketAction.setParam(goLongParam);
		MiddlewareProxy.executorAction(gotoMarketAction);
	}

	/**
	 * @param pageId
	 *            页面id
	 * @param name
	 *            股票名称
	 * @param stockcode
	 *            股票代码
	 * @param scdm
	 *            市场代码
	 */
	private void gotoFrame(int pageId, String name, String stockcode, String scdm) {
		// Both branches open frame 2930 with the same stock info and navigation 2607 to pageId;
		// they differ only in the action class, the charge-frame action being used when
		// isSdkUserForIceCream is false.
		if(!HexinUtils.isSdkUserForIceCream()){
			gotoFrieeUser(pageId,name, stockcode, scdm);
		}else{
			gotoIceCreamUser(pageId,name, stockcode, scdm);
		}

	}

	private void gotoIceCreamUser(int pageId, String name, String stockcode, String scdm){
		EQGotoFrameAction gotoAction = new EQGotoFrameAction(0, 2930);
		// A null or empty market becomes an empty string before it goes into the stock info.
		EQTechStockInfo info = new EQTechStockInfo(name, stockcode, TextUtils.isEmpty(scdm) ? "" : scdm);
		info.setPageNavi(2607, pageId);
		EQGotoParam gotoPram = new EQGotoParam(21, info);
		gotoAction.setParam(gotoPram);
		MiddlewareProxy.executorAction(gotoAction);
	}

	private void gotoFrieeUser(int pageId, String name, String stockcode, String scdm){
		EQGotoChargeFrameAction gotoAction = new EQGotoChargeFrameAction(1, 2930, (byte) 1, 0);
		EQTechStockInfo info = new EQTechStockInfo(name, stockcode, TextUtils.isEmpty(scdm) ? "" : scdm);
		info.setPageNavi(2607, pageId);
		EQGotoParam gotoPram = new EQGotoParam(21, info);
		gotoAction.setParam(gotoPram);
		MiddlewareProxy.executorAction(gotoAction);
	}

	/**
	 * Created on the first add; duplicates are kept, and remove drops only the first matching
	 * entry.
	 */
	private ArrayList<WeiTuoChicangStockList.OnStockSelectListener> listners;

	public void addItemClickStockSelectListner(WeiTuoChicangStockList.OnStockSelectListener listner) {
		if (listners == null) {
			listners = new ArrayList<WeiTuoChicangStockList.OnStockSelectListener>();
		}
		listners.add(listner);
	}

	public void removeItemClickStockSelectListner(WeiTuoChicangStockList.OnStockSelectListener listner) {
		if (listners != null) {
			listners.remove(listner);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// An exception from the superclass layout pass is printed and swallowed, so the call
		// returns normally.
		try {
			super.onLayout(changed, l, t, r, b);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring follows the same rule: NullPointerException and any other exception are only
		// printed.
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec,
			int parentHeightMeasureSpec) {
		try {
			super.measureChild(child, parentWidthMeasureSpec,
					parentHeightMeasureSpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Optional icon set by the owner; clearRefreshAnimation checks for null, so the list works
	 * without one.
	 */
	private ImageView mRefreshBtn;

	/**
	 * 刷新按钮控件
	 * @param refreshBtn
	 */
	public void setRefreshBtn(ImageView refreshBtn) {
		mRefreshBtn = refreshBtn;
	}

	/**
	 * 停止刷新按钮动画
	 */
	private void clearRefreshAnimation() {
		post(new Runnable() {

			public void run() {
				if(mRefreshBtn!=null) {
					mRefreshBtn.clearAnimation();
				}
			}
		});
	}

	// Accessors for the list's refresh icon and adapter in package unnamed
	public static ImageView getRefreshButton(HkUsTradeChicangStockList list) {
		// Static reads of private fields; the adapter returned is null after onRemove, and a held
		// reference goes stale once the next table reply installs a new one.
		return list.mRefreshBtn;
	}

	public static BaseAdapter getAdapter(HkUsTradeChicangStockList list) {
		return list.adapter;
	}
}
