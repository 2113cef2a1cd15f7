/*
 * Shows a Hong Kong stock connect capital summary (market value, profit and loss, usable,
 * withdrawable and total funds) in a ViewPager. The pager's pages are built in init() once the
 * layout has inflated. request(), or selecting a page with no data yet, sends a query made from
 * the current frame id and request text. receive() passes a table result to showDataToView, which
 * caches it for the page, reads one value for each entry of IDS and posts setTextViewData to fill
 * and colour the text views. initTheme() recolours every page and reuses the cached table to
 * colour the profit value, while onForeground() forwards a pending buy, sell or transfer request
 * to the trading pages.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evtanix.android.supprtthirdqs.QsDataInfoManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WeiTuoChichangPersonalCapitalHK extends RelativeLayout implements Component, NetWorkClinet,
		ViewPager.OnPageChangeListener {
	/**
	 * Page id sent with every request, together with the frame id and the instance id.
	 */
	private static final int PAGE_ID = 1807;
	private static final String TAG = "WeiTuoChichangPersonalCapitalHK";

	/**
	 * Data ids looked up in the result table, indexed by the capital*Flag constants below (0 to
	 * 5). init() overwrites entries from a resource array and from config properties, and because
	 * the array is static those writes are seen by every instance.
	 */
	private static final int[] IDS = new int[] { 36628, 36629, 36630, 36627,
			36625, 36627 };

	/**
	 * FRAME_IDS and REQ_CONTEXT_TEXTS are parallel arrays. onPageSelected takes entry n of each
	 * for page n, so any page index must stay below three.
	 */
	private static final int[] FRAME_IDS = new int[] { 3183, 2628, 2629 };
	private static final String[] REQ_CONTEXT_TEXTS = new String[] { "reqctrl=2012", "reqctrl=2013",
			"reqctrl=2014" };

	/**
	 * 流通市值
	 */
	private final static int capitalTotalFlag = 0;
	/**
	 * 总盈亏
	 */
	private final static int capitalYKFlag = 1;
	/**
	 * 可用资金
	 */
	private final static int capitalUseFlag = 2;
	/**
	 * 总资产
	 */
	private final static int capitaFlag = 3;

	/**
	 * 可取资金
	 */
	private final static int capitalGetFlag = 4;

	/**
	 * 港股通市值
	 */
	private final static int capitalGgtszFlag = 5;

	/**
	 * Pages shown by the pager. mResultStructList holds one entry per page at the same index, and
	 * that entry stays null until the page's table has arrived.
	 */
	private ArrayList<View> mPageItemList = new ArrayList<View>();
	private ArrayList<StuffTableStruct> mResultStructList = new ArrayList<StuffTableStruct>();
	private LinearLayout mTipsLayout;
	private ViewPager mContainer;
	/**
	 * Id registered for this view in QueueManagement during init() and passed with every request;
	 * onRemove() unregisters it.
	 */
	private int mInstanceid;
	private ChicangViewAdapter mViewAdapter;
	private int mCurrentItemIndex = 0;
	/**
	 * Frame id and request text for the next query. Both start at the first page's entries and
	 * change only in onPageSelected.
	 */
	private int mDefaultFrameId = FRAME_IDS[0];
	private String mDefaultReqContext = REQ_CONTEXT_TEXTS[0];
	/**
	 * Set by init() when the ggt_personal_captal_show_kq property is 10000; initTheme then
	 * replaces the withdrawable-funds label text.
	 */
	private boolean isShowKq;
	private int yzzzFrimaId = 2621;

	public WeiTuoChichangPersonalCapitalHK(Context context) {
		super(context);
	}

	public WeiTuoChichangPersonalCapitalHK(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeiTuoChichangPersonalCapitalHK(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Builds the pager content. It must run after inflation because it looks up the container and
	 * the tips views by id.
	 */
	private void init() {

		// 从资源数组中读取各字段的数据id
		String[] arrData = getResources().getStringArray(R.array.ggt_cc_capital);
		// Only non-empty entries override the defaults, so a shorter or partly blank array keeps
		// the built-in ids. An entry that is not an integer makes parseInt throw, and the array
		// must not be longer than IDS.
		for (int i = 0; i < arrData.length; i++) {
			String data = arrData[i];
			if (data != null && !"".equals(data)) {
				int index = Integer.parseInt(data);
				IDS[i] = index;
			}
		}
		// Either property switches the withdrawable-funds id at index 4; the second one also turns
		// on the alternative label.
		if (MiddlewareProxy.getFunctionManager().getProperty(
				"is_gzzq", 0) == 1) {
			IDS[4] = 36623;
		}
		if (MiddlewareProxy.getFunctionManager().getProperty(
				"ggt_personal_captal_show_kq", 0) == 10000) {
			isShowKq = true;
			IDS[4] = 36623;
		}
		mContainer = (ViewPager) findViewById(R.id.container);
		mTipsLayout = (LinearLayout) findViewById(R.id.tips_layout);

		// 是否只显示人民币一个币种，0，不是1，是
		MiddlewareProxy.getFunctionManager()
				.getProperty("is_only_renminbi", 0);

		// A broker config with qsid 331 gets an alternative item layout. Both layouts need every
		// view id that initTheme and setTextViewData dereference.
		int layoutid = R.layout.component_weituo_ggt_chicang_personal_capital_item;
		HangqingConfigManager qsConfigManager = new HangqingConfigManager(
				AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
		if ("331".equals(qsConfigManager.getConfig("qsid"))) {
			layoutid = R.layout.component_weituo_ggt_chicang_personal_capital_item_guojin;
		}
		LinearLayout linearLayout1 = (LinearLayout) LayoutInflater.from(
				getContext()).inflate(layoutid, null);
		LinearLayout linearLayout2 = (LinearLayout) LayoutInflater.from(
				getContext()).inflate(layoutid, null);
		LinearLayout linearLayout3 = (LinearLayout) LayoutInflater.from(
				getContext()).inflate(layoutid, null);
		mTipsLayout.setVisibility(View.GONE);

		// Only one page is added, so the pager has a single page and mResultStructList receives
		// exactly one null placeholder.
		mPageItemList.add(linearLayout1);
		for (int i = 0; i < mPageItemList.size(); i++) {
			// 设置初始化/切类别的的时候的显示
			mResultStructList.add(null);
		}
		// The adapter reads mPageItemList directly, so the list must be filled before the adapter
		// is attached.
		mViewAdapter = new ChicangViewAdapter();
		mContainer.setAdapter(mViewAdapter);
		mContainer.setOnPageChangeListener(this);
		mContainer.setCurrentItem(mCurrentItemIndex);

		// If the queue is full, the exception is only printed and mInstanceid stays 0, which later
		// requests then carry.
		try {
			mInstanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Applies theme colours to each page. It also hides the stock-connect market value row, which
	 * setTextViewData shows again only when ggt_personal_captal_show_all_item is 10000.
	 */
	public void initTheme() {
		int textColor = ThemeManager.getColor(getContext(),
				R.color.text_light_color);
		int darkColoer = ThemeManager.getColor(getContext(),
				R.color.text_dark_color);
		int dividerColor = ThemeManager.getColor(getContext(),
				R.color.list_divide_color);
		for (int i = 0; i < mPageItemList.size(); i++) {
			View view = mPageItemList.get(i);
			LinearLayout mainLayout = (LinearLayout) view
					.findViewById(R.id.main_layout);
			mainLayout
					.setBackgroundResource(ThemeManager
							.getDrawableRes(
									getContext(),
									R.drawable.weituo_chicang_personal_capital_bg));

			ImageView flagImage = (ImageView) view
					.findViewById(R.id.flag_image);

			TextView currencyText = (TextView) view
					.findViewById(R.id.currency_text);
			currencyText.setTextColor(darkColoer);
			TextView totalassetValue = (TextView) view
					.findViewById(R.id.totalasset_value);
			totalassetValue.setTextColor(darkColoer);
			TextView totalasset = (TextView) view
					.findViewById(R.id.totalasset);
			totalasset.setTextColor(textColor);

			TextView totallosewinValue = (TextView) view
					.findViewById(R.id.totallosewin_value);
			// The profit colour comes from this page's cached table, so a theme change after data
			// has arrived still gives red for a gain, blue for a loss and black for zero or
			// unparseable text. With no table or no values the dark colour is used, and an empty
			// first value leaves the colour as it was.
			StuffTableStruct struct = mResultStructList.get(i);

			if (struct != null) {
				String[] data = struct.getData(IDS[capitalYKFlag]);
				if (data != null && data.length != 0) {
					String value = data[0];
					if (value != null && !"".equals(value)) {
						Double doubleVaule = 0.00;
						try {
							doubleVaule = Double.parseDouble(value);
						} catch (Exception e) {
							doubleVaule = 0.00;
						}
						if (doubleVaule > 0) {
							totallosewinValue.setTextColor(ThemeManager
									.getColor(getContext(), R.color.new_red));
						} else if (doubleVaule < 0) {
							totallosewinValue.setTextColor(ThemeManager
									.getColor(getContext(), R.color.new_blue));
						} else {
							totallosewinValue.setTextColor(ThemeManager
									.getColor(getContext(), R.color.new_black));
						}
					}
				} else {
					totallosewinValue.setTextColor(darkColoer);
				}
			} else {
				totallosewinValue.setTextColor(darkColoer);
			}

			TextView totallosewin = (TextView) view
					.findViewById(R.id.totallosewin);
			totallosewin.setTextColor(textColor);

			TextView totalworthValue = (TextView) view
					.findViewById(R.id.totalworth_value);
			totalworthValue.setTextColor(darkColoer);
			TextView totalworth = (TextView) view
					.findViewById(R.id.totalworth);
			totalworth.setTextColor(textColor);

			TextView cangetValue = (TextView) view
					.findViewById(R.id.canget_value);
			cangetValue.setTextColor(darkColoer);
			TextView canget = (TextView) view.findViewById(R.id.canget);
			canget.setTextColor(textColor);
			if (isShowKq) {
				canget.setText(getResources().getString(
						R.string.weituo_hkustrade_canget_inchicang));
			}
			TextView canuseText = (TextView) view
					.findViewById(R.id.canuse_value);
			canuseText.setTextColor(darkColoer);
			TextView canuse = (TextView) view.findViewById(R.id.canuse);
			canuse.setTextColor(textColor);

			TextView ggtSZValue = (TextView) view
					.findViewById(R.id.ggt_sz_value);
			ggtSZValue.setTextColor(darkColoer);
			ggtSZValue.setVisibility(View.GONE);

			TextView ggt = (TextView) view.findViewById(R.id.canuseggt);
			ggt.setTextColor(textColor);
			ggt.setVisibility(View.GONE);

			View vLayout1 = view.findViewById(R.id.vline1);
			vLayout1.setBackgroundColor(dividerColor);
			View vLayout2 = view.findViewById(R.id.vline2);
			vLayout2.setBackgroundColor(dividerColor);
			View hline = view.findViewById(R.id.hline);
			hline.setBackgroundColor(dividerColor);
		}
		setTipsTheme();
	}

	/**
	 * Marks the dot whose index equals mCurrentItemIndex as selected and every other dot as
	 * normal; the dots are children of mTipsLayout, which init() hides.
	 */
	private void setTipsTheme() {
		int pointNum = mTipsLayout.getChildCount();
		for (int i = 0; i < pointNum; i++) {
			View childView = mTipsLayout.getChildAt(i);
			if (mCurrentItemIndex == i) {
				childView.setBackgroundResource(ThemeManager.getDrawableRes(
						getContext(),
						R.drawable.weituo_chicang_round_point_selected));
			} else {
				childView.setBackgroundResource(ThemeManager.getDrawableRes(
						getContext(),
						R.drawable.weituo_chicang_round_point_normal));
			}
		}
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void lock() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	/**
	 * Checks for pending trade navigation each time the component comes to the front. A launch
	 * from another app takes priority and is read from the remote data map; otherwise a stock
	 * stored in RuntimeDataManager opens the buy or sell page according to its stored buy state.
	 */
	@Override
	public void onForeground() {
		RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame()
				.getRuntimeDataManager();
		if (HexinApplication.getHxApplication().isFromRemoteApp()
				&& QsDataInfoManager.getInstance() != null) {// 远程app启动跳转到买卖股票页
			HashMap<String, String> remoteCallData = QsDataInfoManager
					.getInstance().getRemoteDataMap();

			if (remoteCallData != null) {
				String stockCode = remoteCallData.get("stockcode");
				String stockName = remoteCallData.get("stockname");
				String callstate = remoteCallData.get("callstate");

				// A null, empty or -1 callstate does nothing. States 0 and 1 record the buy state
				// before navigating, while 2 opens the transfer sub-page with an empty stock and
				// then clears the remote transfer info.
				if (callstate != null && !"".equals(callstate)
						&& !"-1".equals(callstate)) {
					if ("0".equals(callstate)) {// 买入
						runtimeDataManager.setBuyState(true);
						jumpToBuyOrSalePage(true, stockName, stockCode);
					} else if ("1".equals(callstate)) {// 卖出
						runtimeDataManager.setBuyState(false);
						jumpToBuyOrSalePage(false, stockName, stockCode);
					} else if ("2".equals(callstate)) {// 转账
						EQGotoChargeFrameAction eqGotoStockAction = new EQGotoChargeFrameAction(
								1,
								3180,
								(byte) 1,
								0);
						EQTechStockInfo stockInfo = new EQTechStockInfo("", "");
						stockInfo.setPageNavi(3180, 3184);// 港股通跳转转账
						eqGotoStockAction.setParam(new EQGotoParam(
								21, stockInfo));
						MiddlewareProxy.executorAction(eqGotoStockAction);

						QsDataInfoManager.getInstance().clearRemoteTransInfo();
					}
				}
			}

		} else if (runtimeDataManager.getTransStock() != null) {// 本app启动跳转到买卖股票页
			EQBasicStockInfo stockInfo = runtimeDataManager.getTransStock();
			jumpToBuyOrSalePage(runtimeDataManager.isBuyState(),
					stockInfo.mStockName, stockInfo.mStockCode);
		}
	}

	/**
	 * 跳转到买卖股页面
	 * 
	 * @param isBuy
	 *            是否是买入股
	 * @param stockName
	 *            股票名称
	 * @param stockCode
	 *            股票代码
	 */
	private void jumpToBuyOrSalePage(boolean isBuy, String stockName,
			String stockCode) {

		// Nothing happens unless both the name and the code are non-empty, so a stored stock
		// missing either is ignored. The stock info carries the trade frame plus the buy or sell
		// sub-page, and the remote transfer info is cleared after the action is dispatched.
		if (stockCode != null && !"".equals(stockCode) && stockName != null
				&& !"".equals(stockName)) {

			EQGotoChargeFrameAction eqGotoStockAction = new EQGotoChargeFrameAction(
					1,
					3180,
					(byte) 1,
					0);
			EQTechStockInfo stockInfo = new EQTechStockInfo(stockName,
					stockCode);
			if (isBuy) {
				stockInfo.setPageNavi(3180, 3181);// 港股通跳转买入页
			} else {
				stockInfo.setPageNavi(3180, 3182);// 卖出
			}

			eqGotoStockAction.setParam(new EQGotoParam(21,
					stockInfo));
			MiddlewareProxy.executorAction(eqGotoStockAction);
			if (QsDataInfoManager.getInstance() != null) {
				QsDataInfoManager.getInstance().clearRemoteTransInfo();
			}
		}
	}

	/**
	 * Unregisters this view from QueueManagement, pairing with the getId call in init().
	 */
	@Override
	public void onRemove() {
		Log.d(TAG, "onForegroud onRemove");
		QueueManagement.remove(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Switching page updates the dots and sets that page's frame id and request text. It queries
	 * only when no table is cached for the page, so revisiting a loaded page shows the stored
	 * values without a new request.
	 */
	@Override
	public void onPageSelected(int pageIndex) {
		mCurrentItemIndex = pageIndex;
		setTipsTheme();

		mDefaultFrameId = FRAME_IDS[mCurrentItemIndex];
		mDefaultReqContext = REQ_CONTEXT_TEXTS[mCurrentItemIndex];
		if (mResultStructList.get(mCurrentItemIndex) == null) {
			requestCurrentPageData();
		}

	}

	private void bindBtnOnClickEvent(final LinearLayout pageItem) {
	}

	/**
	 * Serves the prebuilt views from mPageItemList. Each view is its own page key, so
	 * isViewFromObject compares identity, and views are added to and removed from the pager rather
	 * than recreated.
	 */
	public class ChicangViewAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return mPageItemList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View item = mPageItemList.get(position);
			ViewPager viewPager = (ViewPager) container;
			viewPager.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View item = mPageItemList.get(position);
			ViewPager viewPager = (ViewPager) container;
			viewPager.removeView(item);
		}

	}

	/**
	 * Queries with whatever frame id and request text the current page has set.
	 */
	@Override
	public void request() {
		requestCurrentPageData();
	}

	/**
	 * 请求数据
	 */
	public void requestCurrentPageData() {
		// The query is the page's reqctrl entry followed by one control field. For page 0 it reads
		// reqctrl=2012, then CRLF, then ctrlcount=1 and the ctrlid_0 and ctrlvalue_0 lines.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(mDefaultReqContext);
		stringBuffer
				.append("\r\nctrlcount=1\nctrlid_0=2212\nctrlvalue_0=type*ggt|");
		MiddlewareProxy.request(mDefaultFrameId, PAGE_ID, mInstanceid,
				stringBuffer.toString());
	}

	/**
	 * Fills one page from values indexed like IDS, using only the first value at each position. A
	 * position is skipped when it has no values, or when colors is null or empty.
	 */
	private void setTextViewData(View view, String[][] datas, int[][] colors) {

		TextView totalassetValue = (TextView) view
				.findViewById(R.id.totalasset_value);
		TextView totallosewinValue = (TextView) view
				.findViewById(R.id.totallosewin_value);
		TextView totalworthValue = (TextView) view
				.findViewById(R.id.totalworth_value);
		TextView cangetValue = (TextView) view.findViewById(R.id.canget_value);
		TextView canuseText = (TextView) view.findViewById(R.id.canuse_value);

		TextView ggtSZValue = (TextView) view.findViewById(R.id.ggt_sz_value);
		int length = datas.length;
		for (int i = 0; i < length; i++) {
			if (datas[i] != null && datas[i].length > 0) {
				if (colors != null && colors.length > 0) {
					switch (i) {
					// 流通市值
					case capitalTotalFlag:
						totalassetValue.setText(datas[i][0]);
						break;
					// 盈亏金额
					case capitalYKFlag:
						// Empty profit text skips to the next position without touching the view.
						// A positive number gets a leading plus and red, a negative one blue, and
						// zero or unparseable text black; for example 12.5 shows as +12.5 in red.
						String ktzAmmout = datas[i][0];
						if (ktzAmmout == null || "".equals(ktzAmmout)) {
							continue;
						}
						Double doubleVaule = 0.00;
						try {
							doubleVaule = Double.parseDouble(ktzAmmout);
						} catch (Exception e) {
							doubleVaule = 0.00;
						}

						if (doubleVaule > 0) {
							totallosewinValue.setText("+" + datas[i][0]);
							totallosewinValue.setTextColor(ThemeManager
									.getColor(getContext(), R.color.new_red));
						} else if (doubleVaule < 0) {
							totallosewinValue.setText(datas[i][0]);
							totallosewinValue.setTextColor(ThemeManager
									.getColor(getContext(), R.color.new_blue));
						} else {
							totallosewinValue.setText(datas[i][0]);
							totallosewinValue.setTextColor(ThemeManager
									.getColor(getContext(), R.color.new_black));
						}
						break;
					// 可用资金
					case capitalUseFlag:
						String kyzj = datas[i][0];
						if (kyzj == null || "".equals(kyzj)) {
							// 设置初始为 --
							canuseText.setText("--");

						} else {
							canuseText.setText(datas[i][0]);
						}
						break;

					// 总资产
					case capitaFlag:
						totalworthValue.setText(datas[i][0]);
						break;

					case capitalGetFlag:
						cangetValue.setText(datas[i][0]);
						break;

					case capitalGgtszFlag:
						// isDigitsOnly accepts only digit characters, so 1200 becomes +1200. Text
						// such as 12.50 or -3.00 fails that test: text containing a minus shows
						// 0.00, and any other text is shown unchanged.
						String ggtsz = datas[i][0];
						if (ggtsz != null && !"".equals(ggtsz)) {
							Double ggtSZNum = null;
							boolean isDigits = TextUtils.isDigitsOnly(ggtsz);
							if (isDigits) {
								try {
									ggtSZNum = Double.parseDouble(ggtsz);
								} catch (NumberFormatException e) {
								}
								if (ggtSZNum >= 0) {
									ggtSZValue.setText("+"
											+ datas[i][0]);
								} else {
									ggtSZValue.setText(datas[i][0]);
								}

							} else {
								if (ggtsz.contains("-")) {
									ggtSZValue.setText("0.00");
								} else {
									ggtSZValue.setText(datas[i][0]);
								}
							}
						}

						// The row and its label are revealed here whether or not the value was
						// empty, but only when the property is 10000; execution then falls into
						// default and breaks.
						if (MiddlewareProxy.getFunctionManager().getProperty(
								"ggt_personal_captal_show_all_item", 0) == 10000) {
							ggtSZValue.setVisibility(View.VISIBLE);
							TextView ggt = (TextView) view.findViewById(R.id.canuseggt);
							ggt.setVisibility(View.VISIBLE);
						}

					default:
						break;
					}
				}
			}
		}
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {
	}

	@Override
	public void receive(StuffBaseStruct stuffbasestruct) {

		// Only table results are displayed. They are always stored for the page that is selected
		// when they arrive.
		if (stuffbasestruct instanceof StuffTableStruct) {
			final StuffTableStruct poststruct = (StuffTableStruct) stuffbasestruct;

			// 显示数据
			showDataToView(poststruct, mCurrentItemIndex);
		} else if (stuffbasestruct instanceof StuffTextStruct) {
			final StuffTextStruct poststruct = (StuffTextStruct) stuffbasestruct;
		}

	}

	private void showDataToView(final StuffTableStruct table,
			final int pageIndex) {

		// A null table or an out-of-range page index is ignored. The table is cached first so
		// initTheme can reuse it, then values are copied into arrays here, and only the view
		// update is posted to run on the UI thread.
		if (table != null && pageIndex >= 0 && pageIndex < mPageItemList.size()) {

			mResultStructList.set(pageIndex, table);
			final View pageItem = mPageItemList.get(pageIndex);
			if (pageItem == null) {
				return;
			}

			final String[][] datasContens = new String[IDS.length][];
			final int[][] colorContents = new int[IDS.length][];
			int lenth = IDS.length;
			for (int i = 0; i < lenth; i++) {
				datasContens[i] = table.getData(IDS[i]);
				colorContents[i] = table.getDataColor(IDS[i]);
			}

			post(new Runnable() {
				@Override
				public void run() {
					setTextViewData(pageItem, datasContens, colorContents);
				}
			});
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

	}

	/**
	 * init() runs before super.onFinishInflate(), once the child views from XML exist.
	 */
	@Override
	protected void onFinishInflate() {
		init();
		super.onFinishInflate();
	}

	@Override
	public void unlock() {

	}
}
