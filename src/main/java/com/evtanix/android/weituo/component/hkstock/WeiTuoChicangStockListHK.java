/*
 * Requests the Hong Kong holdings table, turns each row into a StockListItem and shows it in a
 * ListView through an inner adapter. The request methods send the same filter string, and the
 * middleware delivers replies to receive, which either parses a table or shows a text message as
 * an alert. Parsed rows reach the adapter through a Handler post, and clicks read names and codes
 * back from the adapter's list. In transaction mode a click only notifies the registered
 * listeners; otherwise it opens a stock frame. initTheme depends on init having run, and onRemove
 * unregisters from the queue and drops the adapter.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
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
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.ZhongXinSecurity.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

public class WeiTuoChicangStockListHK extends RelativeLayout implements Component, NetWorkClinet,
		AdapterView.OnItemClickListener {
	/** 持仓列表请求的字段ID */
	private static final int IDS[] = { 2103, 2125, 2147, 3616, 2117,
			2121, 2122, 2124, 2102 };
	/** 下标栏位表示标识 */
	private static final int stockname = 0;
	private static final int shizhi = 1;
	private static final int yingkui = 2;
	private static final int yingkuibi = 3;
	private static final int chicang = 4;
	private static final int keyong = 5;
	private static final int chenben = 6;
	private static final int xianjia = 7;
	/**
	 * The last slot holds the stock code; setItemData stops one short of it, so the code is stored
	 * and read on click but never shown in a row.
	 */
	private static final int stoceKode = 8;

	/** 弹框的ID */
	private final static int DIALOGID_1 = 1;

	/**
	 * Created when the view is constructed, so its posts run on that thread's looper.
	 */
	private Handler mHandler = new Handler();
	/** 标志数据是否成功接收 */
	private boolean receiveDataSuccess;
	/** 是否已经进行了交易操作 */
	private boolean isInTransaction = false;
	/** 退出登录提示的文本ID */
	private static final int TEXTID = 3000;

	/** 控件 */
	private TextView shizhiView;
	private TextView yingkuiView;
	private TextView chicangandcanuseView;
	private TextView chengbenandnewpriceView;
	private LinearLayout titleBarLayout;
	private ListView stockListView;

	/** 适配器 */
	private MyAdapter adapter;

	/** 文交所的类型，为0时显示持仓/可卖 */
	private int wjstype;

	private WindowManager mWm = null;
	private DisplayMetrics mDm = null;

	/**
	 * Created on the first add; add does not check for duplicates, so a listener added twice is
	 * notified twice.
	 */
	private ArrayList<ItemClickStockSelectListner> listners;

	public boolean isReceiveDataSuccess() {
		return receiveDataSuccess;
	}

	public WeiTuoChicangStockListHK(Context context) {
		super(context);
	}

	public WeiTuoChicangStockListHK(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeiTuoChicangStockListHK(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	}

	@Override
	protected void onFinishInflate() {
		init();
		super.onFinishInflate();
	}

	/**
	 * Creates the adapter only once, so a second call keeps the current rows.
	 */
	private void init() {
		titleBarLayout = (LinearLayout) findViewById(R.id.titlebar_layout);
		shizhiView = (TextView) findViewById(R.id.shizhi);
		yingkuiView = (TextView) findViewById(R.id.yingkui);
		chicangandcanuseView = (TextView) findViewById(R.id.chicangandcanuse);
		chengbenandnewpriceView = (TextView) findViewById(R.id.chengbenandnewprice);
		stockListView = (ListView) findViewById(R.id.stockcodelist);
		if (adapter == null) {
			adapter = new MyAdapter();
		}
		if (stockListView != null) {
			stockListView.setAdapter(adapter);
			stockListView.setOnItemClickListener(this);
		}
		// The display metrics are filled here but are not read anywhere else in this class.
		mDm = new DisplayMetrics();
		mWm = (WindowManager) getContext().getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		mWm.getDefaultDisplay().getMetrics(mDm);
	}

	public void initTheme() {
		// When the "wenjiaosuo" property is 0, the holdings column header text is replaced; a
		// missing property gives 10000, which leaves the layout text alone.
		wjstype = MiddlewareProxy.getFunctionManager().getProperty(
				"wenjiaosuo", 10000);
		if (wjstype == 0) {
			chicangandcanuseView
					.setText("\u6301\u4ed3/\u53ef\u5356");
		}
		// The "qsid" config value picks the profit header text; only the values "166" and "331"
		// change it.
		final String qsid = new HangqingConfigManager(AppEntryHolder
				.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid");
		if ("166".equals(qsid)
				|| "331".equals(qsid)) {
			yingkuiView.setText("\u53c2\u8003\u76c8\u4e8f");
		}

		// Must run after init, because every view used here is one of the fields init sets.
		int color = ThemeManager.getColor(getContext(),
				com.evtanix.plat.android.R.color.text_dark_color);
		titleBarLayout.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), com.evtanix.plat.android.R.drawable.jiaoyi_fenlei_title_bar_bg));
		shizhiView.setTextColor(color);
		yingkuiView.setTextColor(color);
		chicangandcanuseView.setTextColor(color);
		chengbenandnewpriceView.setTextColor(color);

		findViewById(androidx.media.R.id.line1).setBackgroundColor(
				ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
		findViewById(R.id.line2).setBackgroundColor(
				ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
		findViewById(R.id.middle_line).setBackgroundColor(
				ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
		stockListView.setDivider(new ColorDrawable(ThemeManager.getColor(
				getContext(), com.evtanix.plat.android.R.color.list_divide_color)));
		stockListView.setDividerHeight(1);

		stockListView
				.setSelector(ThemeManager.getDrawableRes(getContext(),
						com.evtanix.plat.android.R.drawable.list_item_pressed_bg));
	}

	/**
	 * Returns -1 when QueueManagement throws QueueFullException; that -1 is still passed into the
	 * request.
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
	public void receive(StuffBaseStruct stuff) {
		try {
			if (stuff instanceof StuffTableStruct) {
				StuffTableStruct table = (StuffTableStruct) stuff;

				// IDS is a non-empty constant, so every table reply is parsed.
				if (IDS != null && IDS.length > 0) {
					analysisRecivedData(table);
				}
			} else if (stuff instanceof StuffTextStruct) {
				StuffTextStruct text = (StuffTextStruct) stuff;
				String caption = text.getCaption();
				String content = text.getContent();
				int tid = text.getId();
				// A text with id 3000 has its caption and body replaced by the system-info and
				// logged-out resource strings, and it is always shown.
				if (tid == TEXTID) {
                    caption = getResources().getString(com.evtanix.plat.android.R.string.system_info);
					content = getResources().getString(com.evtanix.plat.android.R.string.weituo_login_out);
				}
				// Any other text is shown only while not in transaction mode and before the first
				// reply has been handled; after that it is dropped.
				if (tid == TEXTID) {
					final String caption1 = caption;
					final String content1 = content;
					post(new Runnable() {
						@Override
						public void run() {
							showAlert(caption1, content1);
						}
					});
				} else if (!isInTransaction && !receiveDataSuccess) {
					final String caption1 = caption;
					final String content1 = content;
					post(new Runnable() {
						@Override
						public void run() {
							showAlert(caption1, content1);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set after every reply, including one whose handling threw, so later plain text messages
		// are suppressed.
		receiveDataSuccess = true;
	}

	/**
	 * The table is read column by column: getData(id) returns one value per row, so row j takes
	 * index j of every column. A column missing from the reply leaves that slot's value null and
	 * its color -1; a null cell becomes "".
	 */
	private void analysisRecivedData(StuffTableStruct table) {
		int rowNum = table.getRow();
		final ArrayList<StockListItem> datas = new ArrayList<StockListItem>();
		for (int j = 0; j < rowNum; j++) {
			StockListItem item = new StockListItem();
			for (int i = 0; i < IDS.length; i++) {
				String[] valuearr = table.getData(IDS[i]);
				int[] colorarr = table.getDataColor(IDS[i]);
				String value = null;
				int colorvalue = -1;
				if (valuearr != null && valuearr.length > 0) {
					value = valuearr[j];
					if (value == null) {
						value = "";
					}
				}
				if (colorarr != null && colorarr.length > 0) {
					colorvalue = colorarr[j];
				}
				item.setValue(IDS[i], value, colorvalue);
			}
			datas.add(item);
		}
		// A reply with zero rows posts nothing, so the list keeps showing the previous rows.
		if (rowNum > 0) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The adapter may have been cleared by onRemove before this runs, so it is
					// checked inside the posted task.
					if (adapter != null) {
						adapter.setData(datas);
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	private void showAlert(String caption, String message) {
		String okString = getResources().getString(com.evtanix.plat.android.R.string.label_ok_key);
		Dialog dialog = new AlertDialog.Builder(getContext())
				.setTitle(caption + ":").setMessage(message)
				.setPositiveButton(okString, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();

		// Dismissal is logged with the fixed frame id 3183 and DIALOGID_1, whether the dialog was
		// closed with the button or otherwise.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				MiddlewareProxy.getUserBehaviorInstance()
						.saveDialogDismissOperation(3183,
								DIALOGID_1);
			}
		});
		dialog.show();
	}

	@Override
	public void request() {
		// request uses addRequestToBuffer with frame 3183, requestByRefresh calls request with
		// 3183, and requestByRefreshByFrameid takes the frame id from the caller; all three send
		// the same filter string.
		MiddlewareProxy.addRequestToBuffer(3183,
				1808, getInstanceId(),
				"ctrlcount=1\nctrlid_0=2212\nctrlvalue_0=type*ggt|");
	}

	public void requestByRefresh() {
		MiddlewareProxy.request(3183,
				1808, getInstanceId(),
				"ctrlcount=1\nctrlid_0=2212\nctrlvalue_0=type*ggt|");
	}


	public void requestByRefreshByFrameid(int frameid){
		MiddlewareProxy.request(frameid,
				1808, getInstanceId(),
				"ctrlcount=1\nctrlid_0=2212\nctrlvalue_0=type*ggt|");
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void onRemove() {
		QueueManagement.remove(this);
		adapter = null;
		if (stockListView != null) {
			stockListView.setAdapter(adapter);
		}
	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {
		// Only a value type of 30 is taken as a menu event; menu 6813 triggers a refresh and other
		// menus are ignored.
		if (arg0.getValueType() == 30) {
			EQMenuEventInfo menuEvent = (EQMenuEventInfo) arg0.getValue();
			int menuId = menuEvent.getMenuId();
			// 刷新事件
			if (menuId == 6813) {
				requestByRefresh();
			}
		}
	}

	public void setInTransaction(boolean isInTransaction) {
		this.isInTransaction = isInTransaction;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		List<StockListItem> models = getModel();
		// getModel returns null after onRemove or before the first reply, and then a click does
		// nothing.
		if (models != null && models.size() > 0 && position < models.size()) {
			StockListItem item = models.get(position);
			String stockName = item.getDataValue(IDS[stockname]);
			String stockCode = item.getDataValue(IDS[stoceKode]);
			// In transaction mode the click returns after notifying listeners, with no navigation;
			// with no listeners it does nothing at all.
			if (isInTransaction) {
				EQBasicStockInfo info = new EQBasicStockInfo(stockName,
						stockCode);
				if (listners != null && listners.size() > 0) {
					for (ItemClickStockSelectListner listner : listners) {
						listner.notifySelectStock(info);
					}
				}
				return;
			}
			// Both branches open frame 3180 with the same stock info and page navigation; the
			// utility check only picks the action type.
			if (HexinUtils.isSdkUserForIceCream()) {
				EQGotoFrameAction action = new EQGotoFrameAction(0, 3180);
				EQTechStockInfo info = new EQTechStockInfo(stockName, stockCode);
				info.setPageNavi(3180, 3182);
				action.setParam(new EQGotoParam(21, info));
				MiddlewareProxy.executorAction(action);
			} else {
				EQGotoChargeFrameAction action = new EQGotoChargeFrameAction(1, 3180,
						(byte) 1, 0);
				EQTechStockInfo info = new EQTechStockInfo(stockName, stockCode);
				info.setPageNavi(3180, 3182);
				action.setParam(new EQGotoParam(21, info));
				MiddlewareProxy.executorAction(action);
			}
		}
	}

	private List<StockListItem> getModel() {
		if (adapter == null) {
			return null;
		}
		return adapter.getDatas();
	}

	/**
	 * 显示网格单元内的数据
	 */
	private void setItemData(View line, StockListItem model) {
		if (IDS != null && IDS.length > 0 && model != null) {
			// contentsize is 9 - 1 = 8, so columns 0 to 7 are bound to result0 to result7 and the
			// code at index 8 is skipped.
			final int contentsize = IDS.length - 1;
			for (int i = 0; i < contentsize; i++) {
				View view = null;
				switch (i) {
				case 0:
					view = line.findViewById(com.evtanix.plat.android.R.id.result0);
					break;
				case 1:
					view = line.findViewById(com.evtanix.plat.android.R.id.result1);
					break;
				case 2:
					view = line.findViewById(com.evtanix.plat.android.R.id.result2);
					break;
				case 3:
					view = line.findViewById(com.evtanix.plat.android.R.id.result3);
					// The "qsid" config is read each time a row is bound; when it is "166", column
					// 3 of that row is hidden.
					final String qsid = new HangqingConfigManager(
							AppEntryHolder.getEQAppFrame().getUIManager()
									.getActivity()).getConfig("qsid");
					if ("166".equals(qsid)) {
						view.setVisibility(View.GONE);
					}
					break;
				case 4:
					view = line.findViewById(com.evtanix.plat.android.R.id.result4);
					break;
				case 5:
					view = line.findViewById(com.evtanix.plat.android.R.id.result5);
					break;
				case 6:
					view = line.findViewById(com.evtanix.plat.android.R.id.result6);
					break;
				case 7:
					view = line.findViewById(com.evtanix.plat.android.R.id.result7);
					break;
				}

				String value = model.getDataValue(IDS[i]);

				if (value == null) {
					value = "";
				}
				// getColorValue returns null only for unknown keys, and every id in IDS has a
				// case, so unboxing here gets a value; a color of -1 is passed on for columns
				// missing from the reply.
				int colorValue = model.getColorValue(IDS[i]);

				if (view != null) {
					((TextView) view).setText(value);
					// 设置文字颜色
					((TextView) view).setTextColor(HexinUtils.getTransformedColor(colorValue, getContext()));
				}
			}
		}
	}

	/**
	 * Holds the list set by analysisRecivedData; a null list counts as zero rows.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<StockListItem> datas;

		@Override
		public int getCount() {
			if (datas != null && datas.size() > 0) {
				return datas.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (datas != null && datas.size() > 0 && datas.size() > position) {
				return datas.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when given and rebinds all eight visible columns, so no old text
			// is left on a recycled row.
			if (datas != null && datas.size() > 0 && datas.size() > position) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(
							com.evtanix.plat.android.R.layout.view_chicang_stock_list_item, null);
				}
				StockListItem item = datas.get(position);
				setItemData(convertView, item);
				return convertView;
			}

			return null;
		}

		public void setData(List<StockListItem> datas) {
			this.datas = datas;
		}

		public List<StockListItem> getDatas() {
			return datas;
		}
	}

	/**
	 * Stores one value and one color per slot, indexed by the slot constants and looked up by
	 * field id.
	 */
	private class StockListItem { // 持仓列表单条数据模型

		/** 基础数据 */
		private String[] valueList = null;
		/** 对应价格颜色 */
		private int[] colorList = null;

		public StockListItem() {
			// Values start null and colors 0 until setValue fills them; ids not listed in the
			// switch are ignored.
			valueList = new String[IDS.length];
			colorList = new int[IDS.length];
		}

		/**
		 * 设置数据
		 */
		public void setValue(int key, String value, int color) {
			switch (key) {
			// 证券代码
			case 2102:
				valueList[stoceKode] = value;
				colorList[stoceKode] = color;
				break;
			case 2103:
				valueList[stockname] = value;
				colorList[stockname] = color;
				break;
			case 2125:
				valueList[shizhi] = value;
				colorList[shizhi] = color;
				break;
			case 2147:
				valueList[yingkui] = value;
				colorList[yingkui] = color;
				break;
			case 3616:
				valueList[yingkuibi] = value;
				colorList[yingkuibi] = color;
				break;
			case 2117:
				valueList[chicang] = value;
				colorList[chicang] = color;
				break;
			case 2121:
				valueList[keyong] = value;
				colorList[keyong] = color;
				break;
			case 2122:
				valueList[chenben] = value;
				colorList[chenben] = color;
				break;
			case 2124:
				valueList[xianjia] = value;
				colorList[xianjia] = color;
				break;
			default:
				break;
			}
		}

		/**
		 * Unknown ids return null, and setItemData shows that as "".
		 */
		public String getDataValue(int key) {
			switch (key) {
			case 2102:
				return valueList[stoceKode];
			case 2103:
				return valueList[stockname];
			case 2125:
				return valueList[shizhi];
			case 2147:
				return valueList[yingkui];
			case 3616:
				return valueList[yingkuibi];
			case 2117:
				return valueList[chicang];
			case 2121:
				return valueList[keyong];
			case 2122:
				return valueList[chenben];
			case 2124:
				return valueList[xianjia];
			default:
				return null;
			}
		}

		/**
		 * 获取数据(用于显示颜色)
		 */
		public Integer getColorValue(int key) {
			switch (key) {
			case 2102:
				return Integer.valueOf(colorList[stoceKode]);
			case 2103:
				return Integer.valueOf(colorList[stockname]);
			case 2125:
				return Integer.valueOf(colorList[shizhi]);
			case 2147:
				return Integer.valueOf(colorList[yingkui]);
			case 3616:
				return Integer.valueOf(colorList[yingkuibi]);
			case 2117:
				return Integer.valueOf(colorList[chicang]);
			case 2121:
				return Integer.valueOf(colorList[keyong]);
			case 2122:
				return Integer.valueOf(colorList[chenben]);
			case 2124:
				return Integer.valueOf(colorList[xianjia]);
			default:
				return null;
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
	public void onActivity() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	/**
	 * Implemented by callers that want the selected stock's name and code while the list is in
	 * transaction mode.
	 */
	public interface ItemClickStockSelectListner {
		void notifySelectStock(EQBasicStockInfo info);
	}

	public void addItemClickStockSelectListner(
			ItemClickStockSelectListner listner) {
		if (listners == null) {
			listners = new ArrayList<ItemClickStockSelectListner>();
		}
		// remove takes out only the first matching entry, so a listener added twice stays
		// registered once.
		listners.add(listner);
	}

	public void removeItemClickStockSelectListner(
			ItemClickStockSelectListner listner) {
		if (listners != null) {
			listners.remove(listner);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// A NullPointerException during layout is printed and swallowed, so the layout pass goes
		// on.
		try{
			super.onLayout(changed, l, t, r, b);
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try{
			// Any exception during measuring is printed and swallowed; in that case the measured
			// size is whatever super had set before it threw.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}catch (NullPointerException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec,
			int parentHeightMeasureSpec) {
		// Failures while measuring a single child are printed and swallowed, so the other children
		// are still measured.
		try{
			super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
