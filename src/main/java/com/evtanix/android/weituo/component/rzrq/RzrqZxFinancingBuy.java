package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 两融的融资买入组件
 */
public class RzrqZxFinancingBuy extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, View.OnFocusChangeListener, View.OnClickListener,
		View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
		SoftKeyboard.OnImeActionListener, StockWDMMView.StockWDMMSelectChangeListner, WeiTuoChicangStockList.OnStockSelectListener,
		StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener {
	/**
	 * Shared two-decimal format that getDecimalFormat returns whenever the price has fewer than
	 * three decimals.
	 */
	DecimalFormat doubleFormat = new  DecimalFormat("#0.00");
	/**
	 * 重新更新页面
	 */
	private static final int HANDLER_CTRL_UPDATE = 1;
	/**
	 * 更新文本
	 */
	private static final int HANDLER_TEXT_UPDATE = 2;
	/**
	 * 通知编辑框修改股票代码
	 */
	private static final int HANDLER_SET_EDIT_CODE = 3;
	/**
	 * 操作出错
	 */
	private static final int HANDLER_EDIT_ERRO = 4;
	/**
	 * 未登录，其他跳转
	 */
	private static final int HANDLER_LOGIN_FIRST = 5;
	/**
	 * 点划选股票列表
	 */
	private static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;
	/**
	 * HANDLER_TABLE_UPDATE
	 */
	private static final int HANDLER_TABLE_UPDATE = 7;
	/**
	 * 自动查询
	 */
	private static final int HANDLER_AUTO_SEARCH = 8;
	/**
	 * 价格提示确认
	 */
	private static final int HANDLER_INFO_NOTICE = 9;
	/**
	 * textId
	 */
	class TextStruct{
		/**
		 * Message text shown by the error and notice dialogs.
		 */
		private String textContent;
		/**
		 * Routes the dialog's follow-up: in createErroDialog 1 refocuses the price, 2 the volume
		 * and 0 nothing; in createNoticeDialog 0 makes OK go on with requestBuyStock.
		 */
		private int textId;
	}

	/**
	 * Positive whole number without a leading zero, used for the volume: "100" passes, while "0"
	 * and "010" fail.
	 */
	private static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*");
	/**
	 * Digits only, the integer form of a price that isPriceRight accepts.
	 */
	private static final Pattern PRICE_PATTERN = Pattern.compile("[0-9]*");
	/**
	 * Digits, a dot and one to three decimals; isPriceRight replaces it with a pattern allowing
	 * any number of decimals each time it runs, so this first value only lasts until the first
	 * price check.
	 */
	private static Pattern PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");
	
	/**
	 * 交易页面1级ID
	 */
	private static final int ZX_FINANCING_BUY_FRAME_ID = 2604;
    /**
     * 交易页面2级ID 
     */
    private static final int ZX_FINANCING_BUY_PAGEID_ID = 20757;
    /**
     * 交易reqctrl
     */
    private static final String ZX_FINANCING_BUY_REQCTRL = "2026";  
    
    /**
     * Reqctrl sent with the buy request from requestBuyStock; ZX_FINANCING_BUY_REQCTRL goes with
     * the lookups that getRequestEdit builds.
     */
    private static final String ZX_FINANCING_BUY_REQCTRL1="2027";
    /**
     * 获取交易价格
     */
    private static final String ZX_FINANCING_BUY_PRICE_REQ = "reqtype=262144\nctrlcount=2\nctrlid_0=2127\nctrlvalue_0=";
    /**
     * 获取交易股票代码
     */
    private static final String ZX_FINANCING_BUY_CODE_REQ = "reqtype=262144\nctrlcount=2\nctrlid_0=2102\nctrlvalue_0=";
    /**
     * 市价委托
     */
    private static final String ZX_FINANCING_BUY_SJWT_REQ = "\nctrlid_1=36845\nctrlvalue_1="; 
    /**
     * 股票名称
     */
    private TextView stockName;
    /**
     * current price
     */
    private EditText stockPrice;
    /**
     * current volume
     */
    private EditText stockVolume;
    /**
     * buy or sale button
     */
    private Button buyOrSaleButton;
    /**
     * 当前股票代码
     */
    private String strStockCode;
    /**
     * 当前股票名称
     */
    private String strStockName;
    /**
     * 买入价最小值
     */
    private String strMinPrice;
    /**
     * 买入价最大值
     */
    private String strMaxPrice;
    /**
     * 搜索记录列表
     */
    private ListView listView;
    /**
     * StockListAdapter 股票列表
     */
    private StockListAdapter stockListAdapter;
    /**
     * SearchLogListAdapter 搜索框搜索记录
     */
    private SearchLogListAdapter searchLogListAdapter;
    private AutoCompleteTextView autoStockCode;// 股票代码
    /**
     * 五档买卖组件
     */
    private StockWDMMView stockWDMMView;
    /**
     * 软键盘集合
     */
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;
    /**
	 * 动画变量
	 */
	private Animation hiddenAnimation;
	/**
	 * 最大可买股数
	 */
	private TextView couldbuy;
	/**
	 * 委托金额
	 */
	private TextView couldbuy_volumn;
	/**
	 * 股票最大可买股数
	 */
	private String strMaxAvailableBuyValue;
	// 时价委托
	/**
	 * 时价委托部分组件
	 */
	private Button contentBtn, refreshBtn;
	/**
	 * Selects a market order over a limit order; its state decides the request layout in
	 * getRequestStock and getRequestEdit and is saved to RuntimeDataManager in onBackground.
	 */
	private CheckBox sjCheckBox;
	private RelativeLayout relative_shijia_weituo, relative_content_price;
	/**
	 * Parallel to v_ssdialogNames: the code at index i is sent as decisionCode when name i is
	 * chosen; both lists come from the "1" key of the decision map.
	 */
	private Vector<String> v_sscode;
	private Vector<String> v_ssdialogNames;
	/**
	 * Same pairing for the "0" key, used when marketId equals HUA.
	 */
	private Vector<String> v_hscode;
	private Vector<String> v_hsdialogNames;
	/**
	 * Market-order method code taken from the selected index of v_hscode or v_sscode and sent as
	 * the value of control 2213.
	 */
	private String decisionCode;
	/**
	 * Second line of control 2167 from the latest ctrl reply; it chooses which name list the
	 * method dialog shows.
	 */
	private String marketId;
	private String[] ssdialogNames = null;
	private String[] hsdialogNames = null;
	/**
	 * Selected index shared by both method lists; setShijiaSelection resets it to 0 whenever a new
	 * stock's controls arrive.
	 */
	private int fundNameIndex = 0;
	/**
	 * Created in init on the inflating thread, so each posted message is handled on that thread;
	 * set to null in onRemove.
	 */
	private MyUIHandler handler;
	/**
	 * Code-field text as it was before the latest edit, stored with each saved search.
	 */
	private String textViewRecentText;
	private TextView viewMinPrice, viewMaxPrice;
	private ButtonOnClick buttonOnClick;
	/**
	 * Values compared against marketId: HUA selects the hs lists and SHENGA the ss lists.
	 */
	private static final String HUA = "0";
	private static final String SHENGA = "1";
	private static final int DIALOGID_0 = 0;

	/**
	 * Placeholder that clear writes to the method button; while the button shows it and the market
	 * row is not GONE, tapping the button opens no dialog.
	 */
	private static final String Text = "不支持市价委托";

	/**
	 * Key prefix in the decision map; the suffixes "0" and "1" select the two markets.
	 */
	private static final String DECIDE = "marketdeicde";

	/**
	 * contentAddBtn 
	 */
	private TextView content_price_sub, content_price_add;

	/**
	 * Created on the first non-empty price edit and released in onRemove.
	 */
	private PriceChangeRequestClient client;
     
	/**
	 * 默认价格小数位数
	 */
	private static final int DEFAULT_PRICE_DECIMALS = 3;
	
	/**
	 * Step used by the price minus and plus buttons; setCtrlStruct recomputes it from the decimals
	 * of the server price.
	 */
	private  double subValue = 0.01;  

	/**
	 * Only the two-argument constructor loads the decision lists; with this one v_sscode, v_hscode
	 * and both name arrays stay null.
	 */
	public RzrqZxFinancingBuy(Context context) {
		super(context);
	}

	public RzrqZxFinancingBuy(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	/**
	 * Map read from RuntimeDataManager; when it is null all method lists stay unset.
	 */
	private HashMap<String, String> decideMap = null;
	/**
	 * Runs from the attribute constructor before inflation has finished, so it only reads the
	 * decision map and touches no views.
	 */
	@Override
	public void init(Context context, AttributeSet attrs) {

		decideMap = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().getMarketDec();
		if (decideMap != null) {
			setDeciSelection();
		}
	}

	/**
	 * Each map value is a pipe-separated run alternating code and display name: "a|X|b|Y" gives
	 * codes [a, b] and names [X, Y], because even positions are codes and odd positions are names.
	 */
	private void setDeciSelection() {
		String decideStr0 = decideMap.get(DECIDE + "0");
		String decideStr1 = decideMap.get(DECIDE + "1");
		v_sscode = new Vector<String>();
		v_hscode = new Vector<String>();
		v_ssdialogNames = new Vector<String>();
		v_hsdialogNames = new Vector<String>();
		if (decideStr1 != null) {
			String[] strSS = decideStr1.split("\\|");
			for (int i = 0; i < strSS.length; i++) {
				int j = i % 2;
				if (j == 0) {
					v_sscode.add(strSS[i]);
				} else {
					v_ssdialogNames.add(strSS[i]);
				}
			}
		}
		if (decideStr0 != null) {
			String[] strHS = decideStr0.split("\\|");
			for (int i = 0; i < strHS.length; i++) {
				int j = i % 2;
				if (j == 0) {
					v_hscode.add(strHS[i]);
				} else {
					v_hsdialogNames.add(strHS[i]);
				}
			}
		}

		// The arrays stay null when a value is missing or holds a single field; setShijiaSelection
		// then leaves the button text as it is.
		if (v_ssdialogNames != null && v_ssdialogNames.size() > 0) {
			ssdialogNames = new String[v_ssdialogNames.size()];
			v_ssdialogNames.toArray(ssdialogNames);
		}
		if (v_hsdialogNames != null && v_hsdialogNames.size() > 0) {
			hsdialogNames = new String[v_hsdialogNames.size()];
			v_hsdialogNames.toArray(hsdialogNames);
		}
	}
	
	/**
	 * init() is guarded by isInit, so a second call leaves the listeners as they are.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Views must be looked up before initTheme styles them, so this order is required.
		init();
		
		initTheme();
		
	}

	/**
	 * Applies theme colours and backgrounds to the form; stockName, buyOrSaleButton and the inputs
	 * must already have been set by init.
	 */
	private void initTheme(){
		ThemeManager.setGlobalBackground(this);
		ThemeManager.setTextDarkColorIn(stockName);
		ThemeManager.setBackgroundDrawableRes(buyOrSaleButton, R.drawable.jiaoyi_btn_buy_bg);
		ThemeManager.setBackgroundDrawableRes(findViewById(R.id.tip), R.drawable.jiaoyi_fenlei_title_bar_bg);
		ThemeManager.setTextDarkColorIn((TextView)findViewById(R.id.rzrq_zx_rzmr_stockname));
		ThemeManager.setTextDarkColorIn((TextView)findViewById(R.id.rzrq_zx_rzmr_auto_stockcode));
		ThemeManager.setTextDarkColorIn((TextView)findViewById(R.id.rzrq_zx_rzmr_content_price_sub));
		ThemeManager.setTextDarkColorIn((TextView)findViewById(R.id.rzrq_zx_rzmr_content_price_add));
		ThemeManager.setTextDarkColorIn((TextView)findViewById(R.id.rzrq_zx_rzmr_stockprice));
		ThemeManager.setTextDarkColorIn((TextView)findViewById(R.id.rzrq_zx_rzmr_stockvolume));
		ThemeManager.setTextDarkColorIn((TextView)findViewById(R.id.rzrq_zx_rzmr_couldbuy));
		ThemeManager.setTextDarkColorIn((TextView)findViewById(R.id.rzrq_zx_rzmr_couldbuy_volumn));
		ThemeManager.setTextDarkColorIn((TextView)findViewById(R.id.tip));
		ThemeManager.setBackgroundDrawableRes(autoStockCode, R.drawable.jiaoyi_input_buy_bg);
		ThemeManager.setBackgroundDrawableRes(stockPrice, R.drawable.jiaoyi_input_buy_bg);
		ThemeManager.setBackgroundDrawableRes(stockVolume, R.drawable.jiaoyi_input_buy_bg);
		ThemeManager.setBackgroundDrawableRes(content_price_add, R.drawable.jiaoyi_buy_plus_bg);
		ThemeManager.setBackgroundDrawableRes(content_price_sub, R.drawable.jiaoyi_buy_minus_bg);
		
		
		
		ThemeManager.setGlobalBackground(findViewById(R.id.stock_search));
	}
	
	
	
	/**
	 * Makes sure views and listeners are wired only once.
	 */
	private boolean isInit = false;

	
	/**
	 * 初始化控件
	 */
	private void init() {
		if (isInit) {
			return;
		}
		isInit = true;
		// Pixel margins for the code row: with scaledDensity 2.0, 4dp gives (int)(8 + 1) = 9 and
		// 10dp gives (int)(20 + 1) = 21.
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		dipWidth_4 = (int) (dm.scaledDensity * 4F + 1);
		dipWidth_10 = (int) (dm.scaledDensity * 10F + 1);
		handler = new MyUIHandler();
		stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale);
		stockWDMMView.addStockWDMMSelectChangeListner(this);

		autoStockCode = (AutoCompleteTextView) findViewById(R.id.rzrq_zx_rzmr_auto_stockcode);
		autoStockCode.setOnKeyListener(this);
		autoStockCode.setOnFocusChangeListener(this);
		autoStockCode.setOnItemClickListener(this);
		autoStockCode.setOnClickListener(this);
		// Only records the text before each change, so saveCodeToSeachLog can store what the user
		// had typed.
		autoStockCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				textViewRecentText = s.toString();

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Suggestion adapter for the code field, started with a null cursor; this component
		// receives its keyboard events.
		stockListAdapter = new StockListAdapter(getContext(), null, true);
		stockListAdapter.setShowTost(true);
		stockListAdapter.setKeyboardListener(this);// 设置代码键盘监听

		autoStockCode.setAdapter(stockListAdapter);

		stockName = (TextView) findViewById(R.id.rzrq_zx_rzmr_stockname);

		relative_content_price = (RelativeLayout) findViewById(R.id.rzrq_zx_rzmr_content_price);
		relative_shijia_weituo = (RelativeLayout) findViewById(R.id.rzrq_zx_rzmr_content_shijia_weituo);
		sjCheckBox = (CheckBox) findViewById(R.id.rzrq_zx_rzmr_checkbox_shijia);
		sjCheckBox.setOnCheckedChangeListener(this);
		contentBtn = (Button) findViewById(R.id.rzrq_zx_rzmr_spinner_shijia_weituo);
		contentBtn.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		listView.setOnTouchListener(this);
		// Search log limited to ten rows; the search panel starts hidden when the log is empty.
		Cursor cursor = getSearchLogCursor();
		searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
		listView.setAdapter(searchLogListAdapter);

		if (searchLogListAdapter.getCount() <= 0) {
			LinearLayout stockSearchLayout = (LinearLayout) findViewById(R.id.stock_search);
			stockSearchLayout.setVisibility(GONE);

		}

		// Slide-out animation that hiddenListView uses to hide the search panel.
		hiddenAnimation = AnimationUtils.loadAnimation(
				getContext(), R.anim.push_left_out);

		content_price_sub=(TextView) findViewById(R.id.rzrq_zx_rzmr_content_price_sub); 
		content_price_add=(TextView) findViewById(R.id.rzrq_zx_rzmr_content_price_add);
		content_price_sub.setOnClickListener(this);
		content_price_add.setOnClickListener(this);

		couldbuy = (TextView) findViewById(R.id.rzrq_zx_rzmr_couldbuy);
		couldbuy_volumn = (TextView) findViewById(R.id.rzrq_zx_rzmr_couldbuy_volumn);
		viewMinPrice = (TextView) findViewById(R.id.rzrq_zx_rzmr_dietingprice);
		viewMaxPrice = (TextView) findViewById(R.id.rzrq_zx_rzmr_zhangtingprice);

		stockPrice = (EditText) findViewById(R.id.rzrq_zx_rzmr_stockprice);
		stockPrice.setOnKeyListener(this);
		stockPrice.setOnFocusChangeListener(this);
		stockPrice.setOnClickListener(this);
		// Rejects a price with a leading dot or a second dot by restoring the previous text;
		// otherwise it updates the order amount and asks PriceChangeRequestClient for the buyable
		// volume.
		stockPrice.addTextChangedListener(new TextWatcher() {
			// Cursor position and text captured in beforeTextChanged, so a rejected edit can be
			// undone.
			private int cursorIndex;
			private String tmp = null;
			private String beforeString = null;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// 获取当前光标位置
				cursorIndex = stockPrice.getSelectionStart();
				beforeString = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				String sString = s.toString();
				int preLength = sString.length();
				boolean rightPrice = true;
				StringBuffer sb = new StringBuffer();
				// tmp holds the text this watcher is writing back. The setText below calls this
				// method again with that text, and this equality test stops the restored text from
				// being checked a second time.
				if (sString != null && !sString.equals(tmp)) {
					int dotCount = 0;
					// Stops at the first fault, a dot at index 0 or the second dot found, so
					// "1.2.3" fails at its second dot.
					for (int i = 0; i < sString.length(); i++) {
						if (sString.charAt(i) == '.') {
							if (i == 0) {// 判断以“.”开头的
								sb.append(getResources().getString(
										R.string.weituo_price_notice1));
								rightPrice = false; // 小数点放到第一
								break;
							}
							dotCount++;
						}

						if (dotCount > 1) {
							sb.append(getResources().getString(
									R.string.weituo_price_notice2));
							rightPrice = false; // 两个以上小数点
							break;
						}

					}

					// Undoes the edit: the cursor moves left by the number of characters removed
					// and is capped at the text length, so typing a dot at the end of "12.5" gives
					// preLength 5, textLength 4 and a cursor of 4 - 1 = 3.
					if (rightPrice == false) {
						tmp = beforeString;
						int textLength = tmp.length();
						stockPrice.setText(tmp);
						tmp = null;
						Editable etext = stockPrice.getText();
						if (etext != null) {
							// 设置文字为当前最新长度
							Selection.setSelection(
									etext,
									Math.min(cursorIndex
											- (preLength - textLength), etext
											.toString().length()));
							stockPrice.invalidate();
							HXToast toast = HXToast.makeText(getContext(), sb.toString(),
									4000, 0);
							toast.show();
						}
						// Returning here skips the amount and buyable-volume updates for the
						// rejected text.
						return;
					}

					// The amount is price times volume, printed with the price's own decimal
					// count: 10.125 × 200 shows ￥2025.000, while 10.5 × 200 shows ￥2100.00.
					String stockvolume = stockVolume.getText().toString();
					if (sString != null && !"".equals(sString)
							&& stockvolume != null && !"".equals(stockvolume)) {
						try {
							double price = Double.parseDouble(sString);
							int stockvo = Integer.parseInt(stockvolume);
							double result = price * stockvo;
							try {
								couldbuy_volumn.setText("￥"+ getDecimalFormat(sString).format(result));
								if (couldbuy_volumn.getVisibility() == INVISIBLE) {
									couldbuy_volumn.setVisibility(VISIBLE);
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						// With either field empty the amount is hidden, and an empty price also
						// hides the buyable-volume label.
						couldbuy_volumn.setVisibility(INVISIBLE);
						if (sString == null || "".equals(sString)) {
							couldbuy.setVisibility(INVISIBLE);
						}
					}

					// Every non-empty price change schedules a fresh buyable-volume query,
					// including text set by setCtrlStruct and notifySelectPrice, since setText
					// fires this watcher too.
					if (sString != null && !"".equals(sString)) {
						if (client == null) {
							client = new PriceChangeRequestClient();
						}
						client.request();
					}
				}
			}

		});
		stockVolume = (EditText) findViewById(R.id.rzrq_zx_rzmr_stockvolume);
		stockVolume.setOnKeyListener(this);
		stockVolume.setOnFocusChangeListener(this);
		stockVolume.setOnClickListener(this);
		// Recomputes the amount on volume edits by the same rule as the price watcher; no
		// buyable-volume query is sent from here.
		stockVolume.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String sString = s.toString();
				String stockPriceString = stockPrice.getText().toString();
				if (sString != null && !"".equals(sString)
						&& stockPriceString != null && !"".equals(stockPriceString)) {
					try {
						double price = Double.parseDouble(stockPriceString);
						int stockVo = Integer.parseInt(sString);
						double result = price * stockVo;
						try {
							couldbuy_volumn.setText("￥"+ getDecimalFormat(stockPriceString).format(result));
							if (couldbuy_volumn.getVisibility() == INVISIBLE) {
								couldbuy_volumn.setVisibility(VISIBLE);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					couldbuy_volumn.setVisibility(INVISIBLE);
				}
			}
		});

		refreshBtn = (Button) findViewById(R.id.btn_refresh);
		refreshBtn.setOnClickListener(this);

		buyOrSaleButton = (Button) findViewById(R.id.rzrq_zx_rzmr_btn_buy);
		buyOrSaleButton.setOnClickListener(this);
		// Listener for the method dialog; its starting index is replaced by the first item the
		// user taps.
		buttonOnClick = new ButtonOnClick(1);

		// Table inherited from ColumnDragableTableWeiTuo: handleTableData fills its rows, and
		// onItemClick ignores taps on it.
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(mHandler);
		// toast and loading are inherited strings used by the base table.
		toast = getResources().getString(R.string.list_notice);
		loading = getResources().getString(R.string.list_loading);
	}

	/**
	 * At most ten search-log rows from MiddlewareProxy.
	 */
	public Cursor getSearchLogCursor() {
		Cursor cursor = MiddlewareProxy.querySearchLog(10);
		return cursor;
	}

	/**
	 * A stock passed in the runtime parameter is kept in stockInfo, so request() can reload it
	 * later, and is loaded through the same HANDLER_SET_EDIT_CODE path as a typed code.
	 */
	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null) {
			Object value = param.getValue();
			if (value instanceof EQBasicStockInfo) {
				stockInfo = (EQBasicStockInfo) value;
				stockWDMMView.setStockInfo((EQBasicStockInfo)value);
				stockWDMMView.request();
				Message msg = new Message();
				msg.what = HANDLER_SET_EDIT_CODE;
				msg.obj = stockInfo.mStockCode;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Called by the middleware; each reply is forwarded to MyUIHandler, so view updates run on the
	 * handler's thread. Ctrl replies are dropped while in the background, but text and table
	 * replies are still handled.
	 */
	@Override
	public void receive(StuffBaseStruct obj) {
		if (obj instanceof StuffCtrlStruct) {
			if(isInBackground){
				return;
			}
			StuffCtrlStruct stuff = (StuffCtrlStruct) obj;
			Message msg = new Message();
			msg.what = HANDLER_CTRL_UPDATE;
			msg.obj = stuff;
			handler.sendMessage(msg);
		} else if (obj instanceof StuffTextStruct) {
			Message msg = new Message();
			msg.what = HANDLER_TEXT_UPDATE;
			msg.obj = obj;
			handler.sendMessage(msg);
		} else if (obj instanceof StuffTableStruct) {
			Message msg = new Message();
			msg.what = HANDLER_TABLE_UPDATE;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}
 
	/**
	 * Without a login it shows a toast and jumps to frame 2602; with one it reloads the remembered
	 * stock, if any, and then asks page 20760 of the same frame with an empty body.
	 */
	@Override
	public void request() {
		RuntimeDataManager manager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
		boolean isLogin = manager.isLoginState();
		if (!isLogin) {
			gotoWeituoLoginFirst();
		} else {
			if(stockInfo!=null){
				stockWDMMView.setStockInfo(stockInfo);
				stockWDMMView.request();
				Message msg = new Message();
				msg.what = HANDLER_SET_EDIT_CODE;
				msg.obj = stockInfo.mStockCode;
				handler.sendMessage(msg);
			}
			MiddlewareProxy.request(ZX_FINANCING_BUY_FRAME_ID,
					20760, getInstanceId(), "");
		}
	}

	/**
	 * 买入股票请求方法
	 */
	private void requestBuyStock() {
		// 36615 is the control id that carries the volume in the built request; a null string
		// means validation failed and an error dialog is already queued.
		String  requestStr= getRequestStock("36615",ZX_FINANCING_BUY_REQCTRL1); 	
		if(requestStr==null){
			return;
		}
		MiddlewareProxy.request(ZX_FINANCING_BUY_FRAME_ID,
				ZX_FINANCING_BUY_PAGEID_ID, getInstanceId(), requestStr);
	}

	/**
	 * 获得从后台取到的值同时组装这一部分数据
	 * 
	 * @param ctrlId
	 *            委托数量的ctrlid
	 * @param reqctrl
	 *            reqctrl
	 * @return 请求字符串
	 */
	private String getRequestStock(String ctrlId, String reqctrl) {
		// Checks run in the order code, price, volume and stop at the first fault; each fault
		// posts HANDLER_EDIT_ERRO, whose textId picks the field to refocus.
		String code = autoStockCode.getText().toString();
		String price = stockPrice.getText().toString();
		String volume = stockVolume.getText().toString();
		// decimals returns 3 for every code, so case 2 always uses transaction_price_notice2.
		int decimal = decimals(code);
		TextStruct ss = new TextStruct();
		Message msg=new Message();
		msg.what=HANDLER_EDIT_ERRO;
		StringBuilder builder = new StringBuilder();
		if (!(isStockcodeRight(code))) {
			ss.textId = 0;
			ss.textContent = getResources().getString(R.string.stock_not_exist);
			msg.obj=ss;
			handler.sendMessage(msg);
			return null;
		} else {
			// isPriceRight codes: 0 means the price or a limit price is missing, 1 means outside
			// (0, 1000], 2 means not in number form, and 3 means accepted.
			switch (isPriceRight(price, decimal)) {
			case 0:
				ss.textId = 1;
				ss.textContent = getResources().getString(R.string.buy_price_notice);
				msg.obj=ss;
				handler.sendMessage(msg);
				return null;
				
			case 1:
				ss.textId = 1;
				ss.textContent = getResources().getString(R.string.transaction_price_notice1);
				msg.obj=ss;
				handler.sendMessage(msg);
				return null;
				
			case 2:
				ss.textId = 1;
				if(decimal==3){
					ss.textContent = getResources().getString(R.string.transaction_price_notice2);
				}else {
					ss.textContent = getResources().getString(R.string.transaction_price_notice3);
				}
				msg.obj=ss;
				handler.sendMessage(msg);
				return null;
			case 3:
				// 正确
				break;
			default:
				break;
			}
		}
		// An empty or malformed volume, such as "0" or "12a", reaches case 0.
		if (isVolumnRight(volume) == false) {
			ss.textId = 2;
			switch (checkBuyVolumn(volume)) {
			case 0:
				ss.textContent = getResources().getString(R.string.buy_volume_notice);
				msg.obj=ss;
				handler.sendMessage(msg);
				return null;
			case 1:
				ss.textContent = getResources().getString(
						R.string.transaction_volume_notice);
				msg.obj=ss;
				handler.sendMessage(msg);
				return null;
			case 2: 
				ss.textContent = getResources().getString(R.string.buy_volume_notice1);
				msg.obj=ss;
				handler.sendMessage(msg);
				return null;
			default:
				break;
			}
			return null;
		}
		
		// Market order: four controls, with the price fixed at -1 and the chosen method code in
		// control 2213. A limit order sends three controls with the typed price and ends with the
		// reqctrl line.
		if(sjCheckBox.isChecked()){
			//时价委托构造
			builder.append("ctrlcount=4\n");
			builder.append("ctrlid_0="+"2102"+"\n");
			builder.append("ctrlvalue_0="+code+"\n");
			
			builder.append("ctrlid_1="+"2127");
			builder.append("\nctrlvalue_1="+"-1");
			//reqtype 金额还是数量
			builder.append("\n");
			builder.append("ctrlid_2="+ctrlId+"\n");
			builder.append("ctrlvalue_2="+volume);
			builder.append("\nctrlid_3="+"2213");
			builder.append("\nctrlvalue_3="+decisionCode);
		}else {
			builder.append("ctrlcount=3"+"\n");
			builder.append("ctrlid_0="+"2102"+"\n");
			builder.append("ctrlvalue_0="+code+"\n");
			builder.append("ctrlid_1="+"2127"+"\n");
			builder.append("ctrlvalue_1="+price+"\n");
			//reqtype 金额还是数量
			builder.append("ctrlid_2="+ctrlId+"\n");
			builder.append("ctrlvalue_2="+volume+"\n");
			builder.append("reqctrl="+reqctrl);
		}
		String requestStr = builder.toString();
		// Stays disabled until the confirmation dialog is answered or dismissed; onClick clears
		// the volume right after this string is built.
		buyOrSaleButton.setClickable(false);
		return requestStr;
	}

	

	/**
	 * 股票代码是否正确
	 */
	private boolean isStockcodeRight(String code) {
		// Only the length is checked, so any six-character text passes.
		if (code != null && code.length() == 6) {
			return true;
		}
		return false;
	}
	/**
	 * 根据传入的string返回不同的精度
	 * @param str
	 * @return
	 */
	private DecimalFormat getDecimalFormat(String str){
		// Counts the characters after the first dot; with no dot, indexOf gives -1 and the whole
		// string is measured, so "12" counts 2 and gets the two-place format, while "1.234" gets
		// "#0.000".
		String abstractStr = str.substring(str.indexOf(".") + 1);
		int jingdu = abstractStr.length();
		DecimalFormat dFormat;
		if(jingdu<3){
			dFormat = doubleFormat;
		}else {
			StringBuffer sb = new StringBuffer("#0.");
			for (int i = 0; i < jingdu; i++) {
				sb.append("0");
			}
			dFormat = new DecimalFormat(sb.toString());
		}
		return dFormat;
	}
	/**
	 * 判断价格输入时，委托价格是否正确
	 */
	private int isPriceRight(String price, int decimal) {

		// Both limit prices must be known, so a price check made before the ctrl reply arrives
		// returns 0.
		if (price != null && price.length() > 0 && strMaxPrice != null
				&& strMaxPrice.length() > 0 && strMinPrice != null
				&& strMinPrice.length() > 0) {

			PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d+");
			Matcher price0 = PRICE_PATTERN.matcher(price);
			Matcher price2 = PRICE_PATTERN2.matcher(price);

			if (price0.matches() || price2.matches()) {
				try {
					double temp1 = Float.parseFloat(price);	
					// For example 0 and 1000.5 return 1 and 12.34 returns 3; the limit prices are
					// compared separately, in isPriceLegal.
					if ( temp1 <= 0 || temp1 > 1000) {
						return 1;
					} else {
						return 3;
					}
				} catch (Exception e) {
				}
				return 3;
			} else {
				return 2;
			}
		} else {
			return 0;
		}
	}


	/**
	 * 判断输入的买入数量（股数）是否正确
	 * 
	 * @return boolean true:正确
	 */
	private boolean isVolumnRight(String volumn) {
		// True only when checkBuyVolumn reports 3.
		if (volumn != null && checkBuyVolumn(volumn) == 3) {
			return true;
		}
		return false;
	}

	/**
	 * 判断输入的买入数量（股数）
	 * 
	 * @return 3 正确；0 不正确
	 */
	private int checkBuyVolumn(String volumn) {
		// Any string that is not a positive integer without leading zeros gives 0.
		if (!isDigital(volumn)) {
			return 0;
		}
		return 3;
	}

	public boolean isDigital(String number) {
		Matcher flag = DIGITAL_PATTERN.matcher(number);
		if (flag.matches()) {
			return true;
		}

		return false;

	}

	/**
	 * 未登录时提示并跳转到委托登录页面
	 */
	private void gotoWeituoLoginFirst() {
		// The toast message is posted first, then the jump action is flagged not to run on the UI
		// thread and handed to MiddlewareProxy.
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(msg);
		EQGotoFrameAction ea = new EQGotoFrameAction(0, 2602);
		ea.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(ea);
	}

        public void onPageFinishInflate() {
        }
      
	/**
	 * Pixel margins computed in init and used by stretchAET and shrinkAET.
	 */
	private int dipWidth_10;
	private int dipWidth_4;
	/**
	 * Set by onBackground and cleared by onForeground; while it is true, receive drops ctrl
	 * replies.
	 */
	private boolean isInBackground = false;

	public void onActivity() { }
	
	/**
	 * Destroys the custom keyboards, which onForeground rebuilds, restores the quote layout, saves
	 * the market-order checkbox state to RuntimeDataManager and stops real-time quotes.
	 */
	@Override
	public void onBackground() {
		closeSoftKeyBoards();
		isInBackground=true;
		setCtrlVisibility(false);

		
		hideSoftKeyboard();
		// With false nothing is closed; cursors are only released in onRemove.
		closeSqlite(false);

		RuntimeDataManager manager = AppEntryHolder.getEQAppFrame()
				.getRuntimeDataManager();
		if (sjCheckBox.isChecked()) {
			manager.setWeiTuoUseShijia(true);
		} else {
			manager.setWeiTuoUseShijia(false);
		}

		stockWDMMView.requestStopRealTimeData();
	}

	
	/**
	 * Listeners added here are removed in onRemove; initSoftKeyBoard must run again because
	 * onBackground destroyed the previous keyboards.
	 */
	@Override
	public void onForeground() {
		isInBackground=false;
		MiddlewareProxy.addSelfStockChangeListener(searchLogListAdapter);
		MiddlewareProxy.addSelfStockChangeListener(stockListAdapter);
		
		if(searchLogListAdapter==null){
			searchLogListAdapter = new SearchLogListAdapter(getContext(),getSearchLogCursor());
		}
		hiddenListView(false);
		clearFocus();
		initSoftKeyBoard();
		
	}

	@Override
	public void lock()
	{
		
	}

	@Override
	public void unlock()
	{
		
	}

	
	/**
	 * Releases the listeners, the cursors, the quote view and the queue ids of this component and
	 * of the price client; handler is nulled last, so nothing may post to it afterwards.
	 */
	@Override
	public void onRemove() {
		MiddlewareProxy.removeSelfStockChangeListener(searchLogListAdapter);
		MiddlewareProxy.removeSelfStockChangeListener(stockListAdapter);

		if (stockListAdapter != null) {
			stockListAdapter.setKeyboardListener(null);
		}
		closeSqlite(true);
		if (stockWDMMView != null) {
			stockWDMMView.onRemove();
			stockWDMMView.removeStockWDMMSelectChangeListner(this);
			stockWDMMView = null;
		}
		QueueManagement.remove(this);
		if(client!=null){
			client.onRemove();
			client = null;
		}

		stockInfo = null;
		hiddenAnimation = null;
		handler = null;
		
	}

	@Override
	public int OnNotifyProcess(String content)
	{
		return 0;
	}

	/**
	 * Hides and destroys each custom keyboard; the list entries remain, so initSoftKeyBoard clears
	 * and refills the list.
	 */
	private void closeSoftKeyBoards() {
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				EditSoftKayBoard editBoard = editSoftKayBoardList.get(i);
				if (editBoard != null) {
					SoftKeyboard softKeyBoard = editBoard.softKeyBoard;
					if (softKeyBoard != null) {
						softKeyBoard.hideWindow();
						softKeyBoard.onDestroy();
					}

				}
			}
		}
	}

	/**
	 * With flag true, both cursors are closed and the suggestion adapter is detached from the code
	 * field.
	 */
	private void closeSqlite(boolean flag) {
		
		// close stockListAdapter
		if (flag && stockListAdapter != null) {
			stockListAdapter.closeCursor();
			stockListAdapter.notifyDataSetChanged();
			stockListAdapter = null;
			autoStockCode.setAdapter(stockListAdapter);

		}
		// close searchLogListAdapter
		if (flag && searchLogListAdapter != null) {
			searchLogListAdapter.closeCursor();
			searchLogListAdapter.notifyDataSetChanged();
			searchLogListAdapter = null;
		}
	}

	public void onClick(View view) {
		int id = view.getId();
		Message msg = new Message();
		TextStruct struct = new TextStruct();
		// Buy: hide the keyboards, require a code, optionally check the price against the limits,
		// then build and send the order.
		if (id == R.id.rzrq_zx_rzmr_btn_buy) {
			handleSoftKeyBoard(null);
			String code = autoStockCode.getText().toString();

			if (code == null || "".equals(code)) {
				struct.textId = 0;
				struct.textContent = getResources().getString(
						R.string.stock_input_first);
				msg.what = HANDLER_EDIT_ERRO;
				msg.obj = struct;
				handler.sendMessage(msg);
			} else {
				// The limit-price check runs only when the function property is_price_legal equals
				// 10000; a price outside the range shows a notice whose OK still sends the order
				// through requestBuyStock.
				if (MiddlewareProxy.getFunctionManager().getProperty("is_price_legal",0) == 10000){
					if (!isPriceLegal()) {
						struct.textId = 0;
						struct.textContent = getResources().getString(R.string.price_is_illegal);
						msg.what = HANDLER_INFO_NOTICE;
						msg.obj = struct;
						handler.sendMessage(msg);
						return;
					}
				}

				RuntimeDataManager manager = AppEntryHolder.getEQAppFrame()
						.getRuntimeDataManager();
				// The code is stored before sending; the volume is cleared only after
				// getRequestStock has read it.
				manager.setSaleStockCode(code);

				requestBuyStock();
				stockVolume.setText(null);
			}
		} else if (view == autoStockCode) {
			// Tapping the code field widens it, hides the quote and shows the search log.
			stretchAET();

			handleSoftKeyBoard(view);

			displayListView();
		} else if (view == stockPrice || view == stockVolume) {
			handleSoftKeyBoard(view);
		} else if(view == content_price_sub){
			// Minus: subtract the step, keep the old price if the result is not positive, and
			// never go below the limit-down price, so 10.00 with a step of 0.01 and a limit of
			// 9.00 gives 9.99, while 9.00 stays 9.00.
			String priceStr = stockPrice.getText().toString();
			if(priceStr!=null&&!"".equals(priceStr)){
				stockPrice.requestFocus();
				double price = Double.parseDouble(priceStr);
				double result = price - subValue;      
				if (result > 0.0) {
					price = result;
				}
				if (strMinPrice != null ) {
					// 不低于跌停价
					double dieting = Double.parseDouble(strMinPrice);
					if (price <= dieting) {
						price = dieting;
					}
				}
				// The result is printed with the step's decimals, so a step of 0.01 gives two
				// places.
				stockPrice.setText(getDecimalFormat(subValue+"").format(price));
				Editable etext = stockPrice.getText();
				if (etext != null) {
					String string = etext.toString();
					if (string != null) {
						Selection.setSelection(etext, string.length());
					}
				}
			}
		} else if(view == content_price_add){
			// Plus mirrors minus and is capped at the limit-up price, so 10.99 with a step of 0.01
			// and a limit of 11.00 becomes 11.00.
			String priceStr = stockPrice.getText().toString();
			if(priceStr!=null&&!"".equals(priceStr)){
				stockPrice.requestFocus();
				double price = Double.parseDouble(priceStr);
				double result = price + subValue;
				if (result > 0.0) {
					price = result;
				}
				if (strMaxPrice != null ) {
					// 不高于涨停价
					double maxPrice = Double.parseDouble(strMaxPrice);
					if (price >= maxPrice) {
						price = maxPrice;
					}
				}
				stockPrice.setText(getDecimalFormat(subValue+"").format(price));
				Editable etext = stockPrice.getText();
				if (etext != null) {
					String string = etext.toString();
					if (string != null) {
						Selection.setSelection(etext, string.length());
					}
				}
			}
		} else if (id == R.id.btn_refresh) {
			 // Refresh reruns the login check and reloads the current stock.
			 request();
		} else if (id == R.id.rzrq_zx_rzmr_spinner_shijia_weituo) {
			// No dialog opens before a stock is loaded, or while the button still shows the
			// unsupported text and the market row is not GONE.
			if (stockName.getText().equals("股票名称")) {
				return;
			}
			if (relative_shijia_weituo.getVisibility() != View.GONE
					&& contentBtn.getText().toString().equals(Text)) {
				return;
			}
			showShiJiaDialog();
		}
	}

	/**
	 * Checking selects the first method of the stock's market once a stock is loaded and swaps the
	 * price row for the market row; unchecking swaps them back.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (!stockName.getText().equals("股票名称")
					&& !stockName.getText().equals("")) {
				setShijiaSelection();
			}
			hideSoftKeyboard();
			relative_content_price.setVisibility(View.INVISIBLE);
			relative_shijia_weituo.setVisibility(View.VISIBLE);
		} else {
			relative_content_price.setVisibility(View.VISIBLE);
			relative_shijia_weituo.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Posted so it runs on the UI thread; the items come from the list that matches marketId, the
	 * current choice is preselected, and no dialog appears while marketId is unknown.
	 */
	public void showShiJiaDialog() {
		post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle("市价委托方式");
				if (marketId != null) {
					if (marketId.equals(HUA)) {
						builder.setSingleChoiceItems(hsdialogNames,
								fundNameIndex, buttonOnClick);

					} else if (marketId.equals(SHENGA)) {
						builder.setSingleChoiceItems(ssdialogNames,
								fundNameIndex, buttonOnClick); // 设置单选按钮
					}

					builder.setNegativeButton("取消", buttonOnClick);
					builder.show();
				}
			}
		});
	}

	/**
	 * Focus shows this field's custom keyboard; the code field also moves the cursor to the end
	 * and switches to search mode.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			handleSoftKeyBoard(view);
			if (view == autoStockCode) {
				Editable etext = autoStockCode.getText();
				if (etext != null) {
					String string = etext.toString();
					if (string != null) {
						Selection.setSelection(etext, string.length());
					}
				}
				stretchAET();
				displayListView();
			}
		}
	}

	/**
	 * Taps on the search log or the suggestion list save the code and load it through
	 * HANDLER_SET_EDIT_CODE_FROM_LIST; taps on the table are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
		String stockCode;
		// 此处在自动补全列表被点击时，自动搜索
		if (adapter == listView) {
			if (searchLogListAdapter == null) {
				return;
			}
			stockCode = searchLogListAdapter.getStockCode(pos);
			saveCodeToSeachLog(stockCode);
		} else if (adapter == listview) {
			return;
		} else {
			if (stockListAdapter == null) {
				return;
			}
			stockCode = stockListAdapter.getStockCode(pos);
			saveCodeToSeachLog(stockCode);
		}
		handleCode(stockCode, HANDLER_SET_EDIT_CODE_FROM_LIST);
	}

	// 点划listView时，隐藏软键盘
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Dragging the search log hides every custom keyboard; returning false lets the list still
		// scroll.
		int action = event.getAction();
		if (v == listView && MotionEvent.ACTION_MOVE == action) {
			handleSoftKeyBoard(null);
		}
		return false;
	}

	/**
	 * Back first hides the keyboards; the key counts as handled when a price or volume keyboard
	 * was closed, and otherwise the search layout is collapsed if it is open. Other key-downs use
	 * the base class result.
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			boolean isHandle = super.onKeyDown(keyCode, event);

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				int kbId = handleSoftKeyBoard(null);
				isHandle = kbId != EditSoftKayBoard.STOCK_CODE_ID && kbId != -1;
				if (!isHandle) {
					isHandle = setCtrlVisibility(false);
				}

			}
			return isHandle;
		}
		return false;
	}

	/**
	 * Resets the method to the first entry of the market's list and updates decisionCode; nothing
	 * changes while marketId or the matching name array is null.
	 */
	private void setShijiaSelection() {
		if (marketId != null) {
			if (marketId.equals(HUA)) {
				fundNameIndex = 0;
				if (hsdialogNames != null) {
					contentBtn.setText(hsdialogNames[fundNameIndex]);
					decisionCode = v_hscode.elementAt(fundNameIndex);
				}
			} else if (marketId.equals(SHENGA)) {
				fundNameIndex = 0;
				if (ssdialogNames != null) {
					contentBtn.setText(ssdialogNames[fundNameIndex]);
					decisionCode = v_sscode.elementAt(fundNameIndex);
				}
			}
		}
	}

	/**
	 * Search mode is recognised by a GONE quote view, and only then is the layout restored and
	 * true returned.
	 */
	private boolean setCtrlVisibility(boolean isDefault) {
		
		boolean visible = false;
		if(stockWDMMView.getVisibility()==GONE){
			
			shrinkAET();
			hiddenListView(isDefault);
			visible = true;
		}

		return visible;
	}

	/**
	 * Shows the custom keyboard bound to v and hides the others, and with v null every keyboard is
	 * hidden. Returns the kbId of the last keyboard that was actually hidden, or -1 when none was
	 * showing.
	 */
	private int handleSoftKeyBoard(final View v) {
		int editId = -1;
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				EditSoftKayBoard editBoard = editSoftKayBoardList.get(i);
				if (editBoard != null) {
					SoftKeyboard softKeyBoard = editBoard.softKeyBoard;
					if (softKeyBoard != null) {
						if (editBoard.view == v) {
							// The system input method is closed in a posted task, so it runs after
							// the current event and does not cover the custom keyboard.
							post(new Runnable() {
								@Override
								public void run() {
									InputMethodManager imm = (InputMethodManager) getContext()
											.getSystemService(
													Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//强制隐藏键盘
								}
                            });
							displaySoftKeyBoard(softKeyBoard);
							
							/**
							 * 禁用系统软键盘 解决重新布局  
							 */
							if (Build.VERSION.SDK_INT < 14) {
								if (v instanceof AutoCompleteTextView) {
									((AutoCompleteTextView) v).setRawInputType(InputType.TYPE_NULL);
								} else if (v instanceof EditText) {
									((EditText) v).setRawInputType(InputType.TYPE_NULL);
								}
							}
						} else if (hideSoftKeyBoard(softKeyBoard)) {
							editId = editBoard.kbId;
						}

					}
				}

			}
		}
		
		return editId;

	}

	/**
	 * 显示软键盘
	 * 
	 * @param softKeyBoard
	 */
	private void displaySoftKeyBoard(SoftKeyboard softKeyBoard) {
		// Opens the window only when it is not already shown.
		if (!softKeyBoard.isInputViewShown()) {
			softKeyBoard.showWindow(true, getContext());
		}
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @return 是否执行隐藏操作； true 执行；false 没执行
	 */
	private boolean hideSoftKeyBoard(SoftKeyboard softKeyBoard) {
		// Returns true only when a showing keyboard was hidden, which handleSoftKeyBoard uses to
		// pick the returned id.
		boolean isHide = false;
		if (softKeyBoard.isInputViewShown()) {
			softKeyBoard.hideWindow();

			isHide = true;
		}
		return isHide;
	}

	/**
	 * 伸展搜索窗口
	 */
	private void stretchAET() {
		// Search mode: hides the quote and the name to give the code field the whole row, with a
		// 4dp right margin.
		stockWDMMView.setVisibility(GONE);
		stockName.setVisibility(GONE);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rzrq_zx_rzmr_content_stock);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout
				.getLayoutParams();
		params.rightMargin = dipWidth_4;
		relativeLayout.setLayoutParams(params);
	}

	/**
	 * 收缩搜索窗口
	 */
	private void shrinkAET() {
		// Undoes stretchAET, using the 10dp margin.
		stockWDMMView.setVisibility(VISIBLE);
		stockName.setVisibility(VISIBLE);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rzrq_zx_rzmr_content_stock);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout
				.getLayoutParams();
		params.rightMargin = dipWidth_10;
		relativeLayout.setLayoutParams(params);
	}

	/**
	 * Hides the buy area and the stock list and shows the refreshed search log.
	 */
	private void displayListView() {
		// 隐藏五档和股票列表
		RelativeLayout fiveDiv = (RelativeLayout) findViewById(R.id.rzrq_zx_rzmr_content_buy_stock);
		fiveDiv.setVisibility(INVISIBLE);

		RelativeLayout stockListLayout = (RelativeLayout) findViewById(R.id.stock_list);
		stockListLayout.setVisibility(INVISIBLE);

		notifyByCodeFocus();
	}

	/**
	 * 通知代码聚焦 显示搜索日志
	 */
	private void notifyByCodeFocus() {
		// Swaps in a fresh cursor each time, so newly saved codes appear; the panel is shown only
		// when the log has rows.
		Cursor cursor = getSearchLogCursor();
		
		if (searchLogListAdapter != null) {
			searchLogListAdapter.changeCursor(cursor);
		} else {
			searchLogListAdapter = new SearchLogListAdapter(getContext(),
					cursor);
			searchLogListAdapter.notifyDataSetChanged();
		}

		if (searchLogListAdapter.getCount() > 0) {
			LinearLayout searchLayout = (LinearLayout) findViewById(R.id.stock_search);
			searchLayout.setVisibility(VISIBLE);
		}
	}

	/**
	 * Brings back the buy area and the stock list if they are hidden, then slides out the search
	 * panel and sets it GONE when the animation ends.
	 */
	private void hiddenListView(final boolean isDefault) {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rzrq_zx_rzmr_content_buy_stock);
		if (layout.getVisibility() == INVISIBLE) {
			layout.setVisibility(VISIBLE);
			RelativeLayout fiveDiv = (RelativeLayout) findViewById(R.id.stock_list);
			fiveDiv.setVisibility(VISIBLE);
		}

		final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
		if (llayout.getVisibility() == VISIBLE) {
			hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					llayout.setVisibility(GONE);
				}
			});
			llayout.startAnimation(hiddenAnimation);
		}
	}

	/**
	 * 创建图形键盘
	 */
	private void initSoftKeyBoard() {
		// Builds one keyboard per input, tagged with the EditSoftKayBoard ids; only the code
		// keyboard reports IME actions to onImeAction.
		if (editSoftKayBoardList == null) {
			editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
		}
		editSoftKayBoardList.clear();
		SoftKeyboard stockCodeSoftKeyBoard = new SoftKeyboard(getContext(),
				EditSoftKayBoard.STOCK_CODE_ID);
		stockCodeSoftKeyBoard.setEdit(autoStockCode);
		stockCodeSoftKeyBoard.setOnImeActionListener(this);
		EditSoftKayBoard editSoftKayBoard = new EditSoftKayBoard();
		editSoftKayBoard.view = autoStockCode;
		editSoftKayBoard.softKeyBoard = stockCodeSoftKeyBoard;
		editSoftKayBoard.kbId = EditSoftKayBoard.STOCK_CODE_ID;
		editSoftKayBoardList.add(editSoftKayBoard);

		SoftKeyboard stockPriceSoftKeyBoard = new SoftKeyboard(getContext(),
				EditSoftKayBoard.STOCK_PRICE_ID);
		stockPriceSoftKeyBoard.setEdit(stockPrice);
		EditSoftKayBoard editSoftKayBoard2 = new EditSoftKayBoard();
		editSoftKayBoard2.view = stockPrice;
		editSoftKayBoard2.softKeyBoard = stockPriceSoftKeyBoard;
		editSoftKayBoard2.kbId = EditSoftKayBoard.STOCK_PRICE_ID;
		editSoftKayBoardList.add(editSoftKayBoard2);

		SoftKeyboard stockVolumeSoftKeyBoard = new SoftKeyboard(getContext(),
				EditSoftKayBoard.STOCK_VOLUME_ID);
		stockVolumeSoftKeyBoard.setEdit(stockVolume);
		EditSoftKayBoard editSoftKayBoard3 = new EditSoftKayBoard();
		editSoftKayBoard3.view = stockVolume;
		editSoftKayBoard3.kbId = EditSoftKayBoard.STOCK_VOLUME_ID;
		editSoftKayBoard3.softKeyBoard = stockVolumeSoftKeyBoard;
		editSoftKayBoardList.add(editSoftKayBoard3);

	}

	/**
	 * Acts only when the code field's IME action id is 7. With suggestions, the first row is taken
	 * unless none of its name, code or getStockPingY value contains the typed text, in which case
	 * the typed text is used; without suggestions, a code accepted by HexinUtils.checkStockCode is
	 * searched directly.
	 */
	@Override
	public void onImeAction(int actionId, View v) {
		if (autoStockCode == null) {
			return;
		}

		if (autoStockCode.getImeActionId() == 7) {
			int num = stockListAdapter.getCount();
			String code = autoStockCode.getText().toString();
			if (num > 0 && code != null && !"".equals(code)) {
				String s_code = code;
				try {
					s_code = stockListAdapter.getStockCode(0);
					String s_name = stockListAdapter.getStockName(0);
					String s_py = stockListAdapter.getStockPingY(0);
					if (s_name.indexOf(code) == -1
							&& s_code.indexOf(code) == -1
							&& s_py.indexOf(code) == -1) {
						s_code = code;
					}
					saveCodeToSeachLog(s_code);
					handleCode(s_code, HANDLER_SET_EDIT_CODE_FROM_LIST);
				} catch (Exception e) {
				}

			} else {
				code = autoStockCode.getText().toString();
				if (HexinUtils.checkStockCode(code)) {
					handleCode(code, HANDLER_AUTO_SEARCH);
				}
			}
		}

	}

	/**
	 * 清空
	 */
	public void clear(boolean isClearAutoStockCode) {
		// Resets labels, limit prices and inputs; clearing the price fires its watcher, which
		// hides the amount and the buyable volume. With isClearAutoStockCode false the typed code
		// stays, as HANDLER_AUTO_SEARCH needs.
		stockName.setText("股票名称");
		if(sjCheckBox.isChecked()){
			// In market mode the lower label reads current price instead of limit-down price.
			viewMinPrice.setText("现价");
		}else {
			viewMinPrice.setText("跌停价");
		}
		contentBtn.setText("不支持市价委托");
		viewMaxPrice.setText("涨停价");

		// Nulling the limits makes isPriceRight return 0 and isPriceLegal pass until the next ctrl
		// reply.
		strMinPrice = null;
		strMaxPrice = null;
		couldbuy.setVisibility(INVISIBLE);

		// 清空相关对象
		if (isClearAutoStockCode) {
			autoStockCode.setText(null);
		}
		stockPrice.setText(null);
		stockVolume.setText(null);
		clearFocus();
		// 重置直报交易标志位
		AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setTransStock(null);
	}
	
	private void clearWDMMView(){
		stockWDMMView.clearData();
	}
	/**
	 * Points the five-level quote at the code at once, then posts handlerId, so the form reset and
	 * the control request happen on the handler's thread.
	 */
	private void handleCode(String code, int handlerId) {
		handleSoftKeyBoard(null);
		EQBasicStockInfo eqG = new EQBasicStockInfo(null, code);
		stockWDMMView.setStockInfo(eqG);
		stockWDMMView.request();

		if (code != null) {
			Message msg = new Message();
			msg.what = handlerId;
			msg.obj = code;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Stock received from a runtime parameter or the holdings list; request() reloads it, and it
	 * is cleared after an order is confirmed and in onRemove.
	 */
	private EQBasicStockInfo stockInfo = null;

	/**
	 * Runs every UI update queued by receive, the click handlers and code selection.
	 */
	class MyUIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_CTRL_UPDATE:
				setCtrlStruct((StuffCtrlStruct) msg.obj);
				break;
			case HANDLER_TEXT_UPDATE:
				StuffTextStruct textSuff = (StuffTextStruct) msg.obj;
				int textId = textSuff.getId();
				// Text 3004 shows a notice whose OK runs request() again, 3016 is the order
				// confirmation, and other texts get a plain notice.
				switch (textId) {
				case 3004:
					showMsgDialog(0, textSuff.getContent(), true);
					break;
				case 3016:
					createDialog(textSuff);
					break;
				default:
					showMsgDialog(0, textSuff.getContent(), false);
					break;
				}
				break;
			case HANDLER_SET_EDIT_CODE:
				// Full reset, including the code field, before the new code is written and its
				// controls are requested.
				clear(true);
				if (autoStockCode != null) {
					autoStockCode.setText((String) msg.obj);
				}
				requestEditStockCode((String) msg.obj);
				break;
			case HANDLER_EDIT_ERRO:
				createErroDialog((TextStruct)msg.obj);
				break;
			case HANDLER_LOGIN_FIRST:
				HXToast toast = HXToast.makeText(getContext(), getContext()
						.getResources().getString(R.string.login_first),
						4000, 1);
				toast.show();
				break;
			case HANDLER_SET_EDIT_CODE_FROM_LIST:
				// After a list tap the search layout is collapsed first.
				setCtrlVisibility(true);
				clear(true);
				clearFocus();
				if (autoStockCode != null) {
					autoStockCode.setText((String) msg.obj);
				}
				clearFocus();
				requestEditStockCode((String) msg.obj);

				break;
			case HANDLER_TABLE_UPDATE:
				if(msg.obj instanceof StuffTableStruct)
				handleTableData((StuffTableStruct)msg.obj);
				break;
			case HANDLER_AUTO_SEARCH:
				// Keeps the typed code with clear(false) and collapses the search layout.
				setCtrlVisibility(false);
				clear(false);
				requestEditStockCode((String) msg.obj);

				break;
			case HANDLER_INFO_NOTICE:
				createNoticeDialog((TextStruct) msg.obj);

				break;
			default:
				break;
			}
		}

	}

	/**
	 * Stores the code in the search log, refreshes the log cursor and records the search together
	 * with the text typed before the last change.
	 */
	private void saveCodeToSeachLog(String stockcode) {
		if (stockcode == null) {
			return;
		}
		MiddlewareProxy.recordSearchLog(stockcode);

		searchLogListAdapter.changeCursor(getSearchLogCursor());
		MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(
				stockcode, textViewRecentText);
	}

	/**
	 * Requests controls only while the view is live and the code is non-null.
	 */
	private void requestEditStockCode(String code) {
		if (autoStockCode == null) return;

		if (code != null) {
			requestBuyEdit();
		}
	}

	/**
	 * Sends the code lookup on the buy page; its ctrl reply is handled by setCtrlStruct.
	 */
	private void requestBuyEdit() {
		 String requestStr = getRequestEdit(ZX_FINANCING_BUY_CODE_REQ);
		 if (requestStr == null) return;
		 MiddlewareProxy.request(ZX_FINANCING_BUY_FRAME_ID,
					ZX_FINANCING_BUY_PAGEID_ID, getInstanceId(), requestStr);
	}

	/**
	 * 获得从后台取到的值同时组装这一部分数据
	 * 
	 * @param reqStr
	 *            前缀
	 * @return 请求字符串
	 */
	private String getRequestEdit(String reqStr) {
		// The prefix is compared by identity, which matches because equal string literals share
		// one interned object, so ZX_FINANCING_BUY_CODE_REQ appends the code and the price prefix
		// appends the price. For code c the result is the prefix, c and "\nreqctrl=2026", plus
		// "\nctrlid_1=36845\nctrlvalue_1=Y" in market mode.
		String price = stockPrice.getText().toString();
		String code = autoStockCode.getText().toString();
		StringBuilder builder = new StringBuilder();
		builder.append(reqStr);
		if (reqStr == "reqtype=262144\nctrlcount=2\nctrlid_0=2102\nctrlvalue_0=") {
			builder.append(code);
		} else if (reqStr == "reqtype=262144\nctrlcount=2\nctrlid_0=2127\nctrlvalue_0=") {
			builder.append(price);
		}
		builder.append("\nreqctrl=");
		builder.append(ZX_FINANCING_BUY_REQCTRL);
		if(sjCheckBox.isChecked()){
			builder.append(ZX_FINANCING_BUY_SJWT_REQ);
			builder.append("Y");
		}
		return builder.toString();
	}

	/**
	 * Queue id that routes replies back to this component; -1 when the queue is full.
	 */
	private int getInstanceId() {
		int id = -1;
		try {
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * 专用于买入股票 请求数据
	 * 
	 * @param struct
	 */
	private void setCtrlStruct(StuffCtrlStruct struct) {
		// Each control's content holds lines, and the value used is the second one, as in
		// "label\nvalue".
		if (struct == null)
			return;

		String content = null;
		String[] temp = null;
		// 获取市场Id，来选择股票名称时价委托
		content = struct.getCtrlContent(2167);
		if (content != null) {
			temp = content.split("\n");
			if (temp != null && temp.length > 1) {
				marketId = temp[1];
			}
		}

		strStockCode = struct.getCtrlContent(2102);
		if (strStockCode != null) {
			temp = strStockCode.split("\n");
			if (temp.length > 1) {
				strStockCode = temp[1];
				setShijiaSelection();
			}
		}

		strStockName = struct.getCtrlContent(2103);
		if (strStockName != null) {
			temp = strStockName.split("\n");
			if (temp.length > 1) {
				strStockName = temp[1];
			}
			if (stockName != null) {
				stockName.setText(strStockName);
			}
		}
		// decimals yields 3, so displayPrice leaves these prices as sent.
		int decimal = DEFAULT_PRICE_DECIMALS;
		if (autoStockCode != null) {
			decimal = decimals(autoStockCode.getText().toString());
		}
		// Control 36617 fills the limit-down label and 36616 the limit-up label; both bound the
		// minus and plus buttons and isPriceLegal.
		strMinPrice = struct.getCtrlContent(36617);
		if (strMinPrice != null) {
			temp = strMinPrice.split("\n");
			if (temp.length > 1) {
				strMinPrice = displayPrice(temp[1], decimal);
			}
			if (viewMinPrice != null) {
				viewMinPrice.setText("跌停" + strMinPrice);
			}
		}
		strMaxPrice = struct.getCtrlContent(36616);
		if (strMaxPrice != null) {
			temp = strMaxPrice.split("\n");
			if (temp.length > 1) {
				strMaxPrice = displayPrice(temp[1], decimal);
			}
			if (viewMaxPrice != null) {
				viewMaxPrice.setText("涨停" + strMaxPrice);
			}
		}

		// Control 2127 holds the price. Its decimals set the step, so 12.345 gives three places
		// and a step of one thousandth, and writing it to the field fires the price watcher, which
		// queries the buyable volume.
		content = struct.getCtrlContent(2127);
		if (content != null) {
			temp = content.split("\n");
			if (temp.length > 1) {
				content = displayPrice(temp[1], decimal);
				subValue = getUnit(getMantissaLength(content));
				setJiaoyiUnitAdapterTheme();
			}
			if (stockPrice != null) {
				stockPrice.setText(content);
			}
		}
		// Focus moves to the volume, the next field to fill.
		stockVolume.requestFocus();
		
	}

	/**
	 * Shows the current step on both buttons, with the adapter backgrounds.
	 */
	private void setJiaoyiUnitAdapterTheme() {
		content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_minus_bg_adapter));
		content_price_sub.setText(String.valueOf(subValue));
		content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_plus_bg_adapter));
		content_price_add.setText(String.valueOf(subValue));
	}
	
	/**
	 * Number of characters after the first dot: "12.345" gives 3 and "12" gives 0.
	 */
	private int getMantissaLength(String str){
		int result = 0;
		if(str == null || str.length() <= 0 ){
			return result;
		}
		int index = str.indexOf('.');
		if(index != -1){
			result = str.substring(index + 1).length();
		}
		return result;
	}
	
	

	/**
	 * True unless both limits are positive and the typed price lies outside them, with the bounds
	 * counted as legal: limits 9.00 and 11.00 pass 11.00 and fail 11.01. An empty or unparseable
	 * price also returns true.
	 */
	public Boolean isPriceLegal() {
		Boolean result = true;
		if (strMinPrice != null && strMaxPrice != null) {
			String pStr = stockPrice.getText().toString();

			if (pStr != null && !"".equals(pStr)) {
				BigDecimal price;
				try {
					price = new BigDecimal(pStr);
				} catch (NumberFormatException e) {
					return true;
				}
				BigDecimal minPrice = new BigDecimal(strMinPrice);
				BigDecimal maxPrice = new BigDecimal(strMaxPrice);
				BigDecimal compare = new BigDecimal(0);
				if (minPrice.compareTo(compare) > 0 && maxPrice.compareTo(compare) > 0) {
					if (price.compareTo(minPrice) >= 0
							&& price.compareTo(maxPrice) <= 0) {
						result = true;
					} else {
						result = false;
					}

				}
			}

		}
		return result;
	}

	/**
	 * 显示价格
	 * 
	 * @param priceStr
	 * @param decimal
	 *            小数位
	 * @return
	 */
	private String displayPrice(String priceStr, int decimal) {
		// With a decimal count other than 3, the price is cut or padded to that many places: for
		// 2, "12.3456" becomes "12.34", "12" becomes "12.00" and ".5" becomes "0.00".
		if (priceStr != null) {
			if (decimal != 3) {
				int index = priceStr.indexOf(".");
				StringBuffer sb = new StringBuffer();
				if (index > 0) {
					sb.append(priceStr.substring(0, index + decimal + 1));
				} else if (index < 0) {
					sb.append(priceStr);
					sb.append(".");
					for (int i = 0; i < decimal; i++) {
						sb.append("0");
					}
				} else {
					sb.append("0.");
					for (int i = 0; i < decimal; i++) {
						sb.append("0");
					}
				}
				priceStr = sb.toString();
			}
		}

		return priceStr;
	}
	
	
	
	/**
	 * Model type that handleTableData fills.
	 */
	class AndroidMarketOrderTableLandscapeModel extends
			AndroidColumnDragableTableModel {
		// 构造函数
		public AndroidMarketOrderTableLandscapeModel() {
			super();
		}
	}

	/**
	 * Per-column header colours, all -1, passed to the header together with the titles.
	 */
	private int[] columnColors;
	
	/**
	 * Copies the table column by column into a row-by-column matrix ordered like tableHeadIds, and
	 * a column missing values or colours is left as null and 0. The header and list update is
	 * posted to mHandler, and a table with zero rows or columns also shows the no-data notice.
	 */
	private void handleTableData(StuffTableStruct data) {
		int row = data.getRow();
		int col = data.getCol();
		String[] tableHeads = data.getTableHead();
		int[] tableHeadIds = data.getTableHeadId();

		if (tableHeadIds == null) {
			return;
		}
		
        columnColors = new int[tableHeadIds.length];
        for(int i = 0;i < tableHeadIds.length;i++)
        	columnColors[i] = -1;

		// Each column array must hold at least row entries, since j runs up to row - 1.
		String[][] values = new String[row][tableHeadIds.length];
		int[][] valueColors = new int[row][tableHeadIds.length];

		for (int i = 0; i < tableHeadIds.length; i++) {
			int key = tableHeadIds[i];
			String[] valueTemp = data.getData(key);
			int[] colorTemp = data.getDataColor(key);
			if (valueTemp == null || colorTemp == null) {
				continue;
			}
			for (int j = 0; j < row; j++) {
				values[j][i] = valueTemp[j];
				valueColors[j][i] = colorTemp[j];
			}
		}
		
		final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
		model.ids = tableHeadIds;
		model.rows = row;
		model.cols = col;
		model.values = values;
		model.colors = valueColors;
		model.tableHeads = tableHeads;
		
		simpleListAdapter.setItems(model);
		this.model = model;
		
		mHandler.post(new Runnable () {

			@Override
			public void run()
			{
				header.setModel(model);
				header.setValues(tableHeads, columnColors);
				listview.setListHeader(header);
				
				if(simpleListAdapter != null){
					simpleListAdapter.notifyDataSetChanged();
				}
			}
		});

		// 行数或列数为0时提示无数据
		if (row != 0 && col != 0){
			return;
		}
		
		post(new Runnable(){
			@Override
			public void run()
			{
				showMsgDialog(0,getResources().getString(R.string.no_security_return),false);
			}
		});
		
	}

	/**
	 * 
	 * @param id 对话框类型
	 * @param content 消息内容
	 * @param delete 是否刷新界面
	 */
	public void showMsgDialog(int id, String content,final boolean delete) {
		// When delete is true, OK calls request() again to reload the screen.
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
				getResources().getString(R.string.revise_notice),
				content == null ? "" : content.toString(), "确定");
		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (delete) {
					request();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Id 3016 builds the confirmation: OK sends the final order and clears the quote, the form and
	 * stockInfo, while Cancel reloads the typed code or reports a short one. Other ids stop
	 * real-time quotes and show a one-button notice.
	 */
	private void createDialog(StuffTextStruct struct) {
		if (struct == null)
			return;
		final int id = struct.getId();
		String title = struct.getCaption();
		String description = struct.getContent();
		if (title == null || description == null) {
			return;
		}
		if (id == 3016) {
			String buttonOk = getResources().getString(R.string.button_ok);
			String buttonCancel = getResources().getString(
					R.string.button_cancel);

			final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(),
					title, description, buttonCancel, buttonOk);

			Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
			Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
			
			// 确认
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					buyOrSaleButton.setClickable(true);
					// 发送确定委托命令
					if (sjCheckBox.isChecked()) {
						MiddlewareProxy.request(ZX_FINANCING_BUY_FRAME_ID,
								ZX_FINANCING_BUY_PAGEID_ID, getInstanceId(),
								"reqctrl=2029");
					}else {
						MiddlewareProxy.request(ZX_FINANCING_BUY_FRAME_ID,
								ZX_FINANCING_BUY_PAGEID_ID, getInstanceId(),
								"reqctrl=2028"); 
					}
					clearWDMMView();
					clear(true);
					stockInfo = null;	// 确定委托后 重置组件股票信息对象
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextStruct ss = new TextStruct();
					Message msg = new Message();
					if(dialog!=null){
						dialog.dismiss();
					}
					
					buyOrSaleButton.setClickable(true);
					//根据自动搜索框中的股票代码的长度，判断是否请求行情
					if (autoStockCode.getText().toString().length() < 6) {
						msg.what = HANDLER_EDIT_ERRO;
						ss.textId = 0;
						ss.textContent = getResources().getString(
								R.string.stock_not_exist);
						msg.obj=ss;
						handler.sendMessage(msg);
					} else {
						msg.what = HANDLER_SET_EDIT_CODE;
						msg.obj = autoStockCode.getText().toString();
						handler.sendMessage(msg);
					}
				}
			});
			// Re-enables the buy button however the dialog closes, including by back.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (buyOrSaleButton != null) {
						buyOrSaleButton.setClickable(true);
					}
				}
			});
			dialog.show();
		} else {
			stockWDMMView.requestStopRealTimeData();
			String buttonOk = getResources().getString(R.string.button_ok);
			final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
					title == null ? "" : title.toString(), description != null ? description
							.toString() : "", buttonOk);
			Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
	/**
	 * Error dialog: OK moves focus to the field named by textId, and each dismissal is recorded
	 * with the user-behaviour tracker.
	 */
	private void createErroDialog(TextStruct struct) {
		if(struct==null){
			return;
		}
		final int editId = struct.textId;
		String description =  struct.textContent;
		String buttonOk = getResources().getString(R.string.button_ok);
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
				getResources().getString(R.string.system_info), description == null ? "" : description
						.toString(), buttonOk);
		
		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (editId) {
				case 0:
					break; 
				case 1:
					clearFocus();
					stockPrice.requestFocus();
					break;
				case 2:
					clearFocus();
					stockVolume.requestFocus();
					break;

				default:
					break;
				}
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(ZX_FINANCING_BUY_FRAME_ID, 0);
			}
		});
		dialog.show();
	}

	/**
	 * Two-button notice: for textId 0, OK goes on with the buy despite the warning; Cancel just
	 * closes.
	 */
	private void createNoticeDialog(TextStruct struct) {
		if(struct==null){
			return;
		}
		final int editId = struct.textId;
		String description =  struct.textContent;
		String title = getResources().getString(R.string.system_info);
		String buttonOk = getResources().getString(R.string.button_ok);
		String buttonCancel = getResources().getString(
				R.string.button_cancel);
		final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(),title,
				description, buttonCancel, buttonOk);

		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (editId) {
				case 0:
					requestBuyStock();
					break;
				case 1:
					break;
				case 2:
					break;
				default:
					break;
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * A price tapped in the five-level quote fills the field, which fires the price watcher; empty
	 * and "--" entries are ignored.
	 */
	@Override
	public void notifySelectPrice(String price) {
		if (price != null
				&& !"".equals(price) 
				&& !"--".equals(price)) {
			stockPrice.setText(price);
			stockPrice.requestFocus();
			Editable etext = stockPrice.getText();
			if (etext != null) {
				String string = etext.toString();
				if (string != null) {
					Selection.setSelection(etext, string.length());
				}
			}
			
		}
	}
	
	/**
	 * Stock chosen from the holdings list; it is kept in stockInfo and loaded like a runtime
	 * parameter.
	 */
	@Override
	public void notifySelectStock(EQBasicStockInfo stock) {
		stockInfo = stock;
		stockWDMMView.setStockInfo(stockInfo);
		stockWDMMView.request();
		clearFocus();
		
		Message msg = new Message();
		msg.what = HANDLER_SET_EDIT_CODE;
		msg.obj = stockInfo.mStockCode;
		handler.sendMessage(msg);
	}

	@Override
	public void notifyUpdateCurrentPrice(double currentPrice, int decimal) {

	}

	/**
	 * Hides every custom keyboard and always returns false.
	 */
	@Override
	public boolean hideSoftKeyboard() {
		handleSoftKeyBoard(null);
		return false;
	}

	/**
	 * 价格小数位数，固定为3
	 */
	private int decimals(String code) {
		// Fixed at 3 for every code, so displayPrice returns prices unchanged in this class.
		return 3;
	}

	/**
	 * 根据小数位数计算价格调整单位，位数不大于0时为0.01
	 */
	private double getUnit(int length) {
		// Divides 1 by ten once per decimal, so 2 gives about 0.01 and 3 about 0.001; 0 or less
		// falls back to 0.01.
		if (length <= 0) {
			return 0.01;
		}
		double unit = 1.0;
		for (; length > 0; length--) {
			unit /= 10.0;
		}
		return unit;
	}

	/**
	 * Binds an input view to its custom keyboard and id; onKey compares kbId with STOCK_CODE_ID.
	 */
	private class EditSoftKayBoard {
		public static final int STOCK_CODE_ID = 0;
		public static final int STOCK_PRICE_ID = 1;
		public static final int STOCK_VOLUME_ID = 2;
		View view;
		int kbId;
		SoftKeyboard softKeyBoard;

	}

	/**
	 * Listener for the method dialog: an item tap stores its index as fundNameIndex and updates
	 * the button and decisionCode, while the negative button re-applies the previous choice.
	 */
	private class ButtonOnClick implements DialogInterface.OnClickListener {
		private int index;

		public ButtonOnClick(int index) {
			this.index = index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			// 判断选择的是哪一个
			if (whichButton >= 0) {
				index = whichButton;
				fundNameIndex = index;
				if (marketId != null) {
					if (marketId.equals(HUA)) {
						contentBtn.setText(hsdialogNames[fundNameIndex]);
						decisionCode = v_hscode.elementAt(fundNameIndex);
					} else if (marketId.equals(SHENGA)) {
						contentBtn.setText(ssdialogNames[fundNameIndex]);
						decisionCode = v_sscode.elementAt(fundNameIndex);
					}
				}

				dialog.dismiss();
			} else if (whichButton == DialogInterface.BUTTON_POSITIVE) {
				/**
				 * -1表示确定，-2表示取消
				 */
			} else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
				index = fundNameIndex;
				if (marketId != null) {
					if (marketId.equals(HUA)) {
						contentBtn.setText(hsdialogNames[fundNameIndex]);
						decisionCode = v_hscode.elementAt(fundNameIndex);
					} else if (marketId.equals(SHENGA)) {
						contentBtn.setText(ssdialogNames[fundNameIndex]);
						decisionCode = v_sscode.elementAt(fundNameIndex);
					}
				}
			}
		}
	};

	/**
	 * Separate network client with its own queue id, so the buyable-volume replies reach this
	 * receive and not the outer one.
	 */
	private class PriceChangeRequestClient implements NetWorkClinet {
		
		/**
		 * Pending delayed request, replaced on each request call.
		 */
		private ScheduledFuture<?> taskFuture = null;

		/**
		 * delay：任务交给线程池到执行的时间
		 * TimeUnit：时间单位
		 */
		private long delay = 20;
		private TimeUnit unit = TimeUnit.MILLISECONDS;

		int clientInstanceid = -1;
		
		public PriceChangeRequestClient() {
			try {
				clientInstanceid = QueueManagement.getId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Reads control 36614, takes its second line, trims it and shows it as the buyable volume
		 * on the UI thread; an empty value leaves the old label.
		 */
		@Override
		public void receive(StuffBaseStruct obj) {

			if (obj instanceof StuffCtrlStruct) {
				StuffCtrlStruct stuff = (StuffCtrlStruct) obj;
				strMaxAvailableBuyValue = stuff.getCtrlContent(36614);
				if (strMaxAvailableBuyValue != null) {
					String[] temp = strMaxAvailableBuyValue.split("\n");
					if (temp.length > 1) {
						if ("".equals(temp[1]) || temp[1] == null) {
							return;
						} else {
							strMaxAvailableBuyValue = temp[1].trim();
							if (couldbuy != null) {
								post(new Runnable() {

									@Override
									public void run() {
										couldbuy.setText("可买"
												+ strMaxAvailableBuyValue + "股");
										if (couldbuy.getVisibility() == INVISIBLE) {
											couldbuy.setVisibility(VISIBLE);
										}
									}

								});
							}
						}
					}
				}

			}
		}

		/**
		 * Builds the request with the price prefix, so it carries the typed price, asks
		 * HexinThreadPool to cancel any still-pending task and schedules a new one 20 ms later, so
		 * quick edits within that window lead to one request.
		 */
		@Override
		public void request() {
			final String requestTextTemp = getRequestEdit("reqtype=262144\nctrlcount=2\nctrlid_0=2127\nctrlvalue_0=");
			if(requestTextTemp == null) return; 
			Runnable task = new Runnable() {
				@Override
				public void run() {
					MiddlewareProxy.request(ZX_FINANCING_BUY_FRAME_ID, ZX_FINANCING_BUY_PAGEID_ID,
							clientInstanceid, requestTextTemp, true, false);
				}
			};
			
			HexinThreadPool.cancelTaskFuture(taskFuture, true);
			taskFuture = HexinThreadPool.getThreadPool().schedule(task, delay,unit);
		}

		/**
		 * Releases the queue id and cancels any pending task.
		 */
		public void onRemove() {
			QueueManagement.remove(this);
			Log.i("AM_TRADE", "Transaction_PriceChangeRequestClient_onRemove:taskFuture=" + taskFuture);
			HexinThreadPool.cancelTaskFuture(taskFuture, true);
			taskFuture = null;
		}
	}



}
