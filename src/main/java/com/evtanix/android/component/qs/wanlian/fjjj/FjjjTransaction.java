/*
 * A stock order form that acts as a buy screen or a sale screen depending on frameId (3932 labels
 * its button 买入, 3933 labels it 卖出). A code picked from the autocomplete field, the search-log or
 * positions list, or the custom keyboard goes through handleCode. handleCode starts the quote
 * panel and posts a message to MyUIHandler, which calls requestEditStockCode; the reply comes back
 * through receive and setCtrlStruct and fills in the name, limit prices, default price and maximum
 * quantity. Price and volume watchers keep the order amount current, and in the buy variant
 * PriceChangeRequestClient refreshes the maximum quantity after each price edit. Submitting
 * validates the fields in getRequestStock and sends the order; the text reply opens the
 * confirmation built by createDialog, whose OK sends a second request and clears the form.
 * Market-order strategies are loaded once into decideMap, split per market key into parallel code
 * and name lists, and chosen by the marketId carried in the quote reply.
 */
package com.evtanix.android.component.qs.wanlian.fjjj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.PositionsAdapter;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.INetWorkClientTaskHandler;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.FileIOUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The class implements every listener its own child views need, so initViews can register this
 * instance on each of them instead of creating separate listener objects.
 */
public class FjjjTransaction extends RelativeLayout implements FjjjRelativeWithCCList.CCListRelativeComponent,
	StockWDMMView.StockWDMMSelectChangeListner, NetWorkClinet, CompoundButton.OnCheckedChangeListener,
	StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener, DataHandleDelegateListener,
	INetWorkClientTaskHandler, View.OnFocusChangeListener, AdapterView.OnItemClickListener, View.OnClickListener,
	View.OnTouchListener
{

	/**
	 * Shared two-decimal format; getDecimalFormat returns it for any price string with fewer than
	 * three fraction digits, so "10.5" and "10" both format as "#0.00".
	 */
	private static final DecimalFormat doubleFormat = new DecimalFormat("#0.00");
	
	/**
	 * The HANDLER_ values are the Message.what codes that MyUIHandler switches on; each message
	 * carries its payload in obj (a code string, a StuffCtrlStruct, a StuffTextStruct or a
	 * TextStruct).
	 */
	private static final int HANDLER_CTRL_UPDATE = 1;
	
	private static final int HANDLER_TEXT_UPDATE = 2;
	
	protected static final int HANDLER_SET_EDIT_CODE = 3;
	
	private static final int HANDLER_EDIT_ERRO = 4;

	private static final int HANDLER_LOGIN_FIRST = 5;
	
	private static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;
	
	private static final int HANDLER_TABLE_UPDATE = 7;
	
	private static final int HANDLER_AUTO_SEARCH = 8;
	
	private static final int HANDLER_SHOW_ALERTDIALOG = 9;
	
	private static final int HANDLER_INFO_NOTICE = 10;
	
	private static final int  HANDLER_FJJJ_INFO_REPLY = 11;
	
	/**
	 * Created by initSoftKeyBoard and set to null in onBackground, so the next onAttachedToWindow
	 * builds a fresh keyboard and registers it with the current page again.
	 */
	protected HexinCommonSoftKeyboard mSoftKeyboard;

	
	/**
	 * decimals() returns this when the code starts with one of the stockCodeStart prefixes;
	 * displayPrice only pads or trims prices when the place count differs from
	 * DEFAULT_PRICE_DECIMALS.
	 */
	private static final int SPECIAL_PRICE_DECIMALS=2;

	
	private static final int DEFAULT_PRICE_DECIMALS=3;

	
	/**
	 * Right margins applied to the content_stock layout: stretchAET uses dipWidth_10 while the
	 * search list is open, and shrinkAET restores dipWidth_7.
	 */
	private int dipWidth_10;
	
	private int dipWidth_7;
	
	/**
	 * Set by setCtrlStruct according to which price controls the reply contains; while true,
	 * isPriceRight only checks the price format and skips the greater-than-zero and at-most-1000
	 * check.
	 */
	private boolean stockIsGZ = false;
	
	/**
	 * Set by parseRuntimeParam; 3932 selects the buy requests, colours and search-log list, and
	 * any other value follows the sale paths.
	 */
	private int frameId;
	
	protected Button buyOrSaleButton;

	private TextView content_price_sub; 
	
	private TextView content_price_add; 

	protected EditText stockPrice;
	

	protected CheckBox sjCheckBox;

	/**
	 * One listener serves both the item clicks and the cancel button of the market-order dialog,
	 * and it writes the chosen index back into fundNameIndex.
	 */
	private ButtonOnClick buttonOnClick;
	
	protected static final String BUY_CONFIRM_TYPE = "确认买入";

	protected static final String SALE_CONFIRM_TYPE = "确认卖出";
	
	/**
	 * Created lazily on the first non-empty price edit in the buy variant and reused afterwards,
	 * so its pending scheduled request can be cancelled by the next edit.
	 */
	private PriceChangeRequestClient client;
	
	protected MyUIHandler handler;
	
	private String stock_code;
	

	/**
	 * Index into the name and code lists of the current marketId; setShijiaSelection resets it to
	 * 0 and ButtonOnClick sets it to the picked item.
	 */
	private int fundNameIndex = 0;

	private RelativeLayout relative_shijia_weituo;



	private Button contentBtn;

	/**
	 * The chosen strategy: decisionName is shown on contentBtn and inserted into the confirmation
	 * text, and decisionCode is sent as ctrlvalue_3 when the market-order checkbox is ticked.
	 */
	protected String decisionName;
	private String decisionCode;

	/**
	 * Each market key has a name vector filled by setDeciSelection and an array copied from it for
	 * AlertDialog.setSingleChoiceItems; the array stays null until at least one name is parsed.
	 */
	private Vector<String> v_sbdialogNames = new Vector<String>();
	private String[] sbdialogNames = null;

	private Vector<String> v_sadialogNames = new Vector<String>();
	private String[] sadialogNames = null;

	private Vector<String> v_hadialogNames = new Vector<String>();
	private String[] hadialogNames = null;

	private Vector<String> v_hbdialogNames = new Vector<String>();
	private String[] hbdialogNames = null;

	/**
	 * Taken from the second line of control 36646 in the quote reply; it decides which of the four
	 * strategy lists the dialog and the selection use.
	 */
	private String marketId;
	
	private static final int DIALOGID_0 = 0;
	protected static final int DIALOGID_1 = 1;
	private static final int DIALOGID_2 = 2;
	
	/**
	 * Fetches the strategy table; its reply reaches receiveData because initViews registers this
	 * view as its data delegate.
	 */
	private myNetWorkClientTask mShiJiaNetWorkClient;
	
	/**
	 * Strategy codes for each market, kept index-aligned with the matching name vector so that
	 * position i in both lists refers to the same strategy.
	 */
	private Vector<String> v_sbcode = new Vector<String>();
	private Vector<String> v_sacode = new Vector<String>();
	private Vector<String> v_hbcode = new Vector<String>();
	private Vector<String> v_hacode = new Vector<String>();

	
	/**
	 * Market keys; they must match both the keys of decideMap and the marketId values from the
	 * quote reply, because both are compared against these strings.
	 */
	private static final String SHENGB = "4";
	private static final String SHENGA = "1";
	private static final String HUB = "5";
	private static final String HUA = "2";
	
	/**
	 * Page id sent when the user chooses to continue in the risk prompt that showAlertDialog
	 * opens.
	 */
	private static final int TUISHI_CONFRIM_PAGEID = 1835;

	private StockListAdapter stockListAdapter;

	private SearchLogListAdapter searchLogListAdapter;

	/**
	 * Captured in beforeTextChanged of the code field, so it holds the text from before the latest
	 * edit; saveCodeToSeachLog passes it to the user-behaviour log.
	 */
	private String textViewRecentText;
	
	private Animation hiddenAnimation;

	/**
	 * A text reply with this id is routed to showAlertDialog instead of the ordinary reply dialog.
	 */
	private static final int TUISHI_BACK_TEXT_ID = 3047;

	/**
	 * Placeholder text for contentBtn; clear() puts it back, and onClick treats it as "no strategy
	 * chosen" while the market-order panel is visible.
	 */
	private static final String Text = "不支持市价委托";
	
	protected EQBasicStockInfo stockInfo = null;

	/**
	 * Set in onBackground and cleared in onAttachedToWindow; while true, receive drops control
	 * replies so a late reply cannot refill a hidden form.
	 */
	private boolean isInBackground = false;
	private String strStockName;
	
	private ListView listView;
	
	private PositionsAdapter positionsAdapter;
	
	/**
	 * Maps a market key to a pipe-separated list of strategy codes and names; it is shared with
	 * RuntimeDataManager so it is fetched at most once per cache.
	 */
	private HashMap<String, String> decideMap;

	/**
	 * Container that the keyboard listener scrolls so the inputs stay above the custom keyboard;
	 * while it is null, both keyboard callbacks return at once.
	 */
	protected View inputContainer = null;

	/**
	 * Child views do not exist yet at this point; all lookups and wiring happen in initViews,
	 * which onFinishInflate calls.
	 */
	public FjjjTransaction(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * Looks up the child views, attaches this instance and inline watchers as listeners, builds
	 * the adapters and creates the handler last; frameId must already be set for the search-log or
	 * positions choice below to match the variant.
	 */
	private void initViews()
	{
		Resources resources = getContext().getResources();
		dipWidth_10=(int)resources.getDimension(R.dimen.weituo_transaction_input_margin_left);
		dipWidth_7=(int)resources.getDimension(R.dimen.weituo_transaction_input_margin_right);

		// The prefix list comes from a colon-separated string resource; the hard-coded list is
		// used only when the resource lookup returns null.
		String stockCodes = resources.getString(R.string.stock_codes);
		if (stockCodes == null) {
			stockCodeStart = new String[] { "00", "01", "02", "09", "104",
					"105", "106", "107", "110", "113", "12", "13", "19", "200",
					"203", "40", "43", "3", "6" };
		} else {
			stockCodeStart = stockCodes.split(":");
		}
		
		
		// The quote panel calls notifySelectPrice on this view when the user taps one of its
		// prices.
		stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale);
		stockWDMMView.addStockWDMMSelectChangeListner(this);
		
		autoStockCode = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);
		hiddenAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.push_left_out);
		
		content_price_sub = (TextView) findViewById(R.id.content_price_sub);
		content_price_add = (TextView) findViewById(R.id.content_price_add);
		content_price_sub.setOnClickListener(this);
		content_price_add.setOnClickListener(this);
		
		stockName = (TextView) findViewById(R.id.stockname);
		
		couldbuy = (TextView) findViewById(R.id.couldbuy);
		couldbuy_volumn = (TextView) findViewById(R.id.couldbuy_volumn);
		
		viewMinTitle = (TextView) findViewById(R.id.dieting_title);
		viewMaxTitle = (TextView) findViewById(R.id.zhangting_title);
		viewMinPrice = (TextView) findViewById(R.id.dietingprice);
		viewMaxPrice = (TextView) findViewById(R.id.zhangtingprice);
		
		stockVolume = (EditText) findViewById(R.id.stockvolume);
		stockVolume.setOnFocusChangeListener(this);
		stockVolume.setOnClickListener(this);
		//数量变化时更新委托金额
		stockVolume.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String stockNumberStr = s.toString();
				String stockPiceStr = stockPrice.getText().toString();
				//价格和数量任意一个为空则隐藏委托金额
				if(stockNumberStr==null||"".equals(stockNumberStr)||stockPiceStr==null||"".equals(stockPiceStr)){
					couldbuy_volumn.setVisibility(INVISIBLE);
				}else{
					double stockPriceDouble;
					int stockNumbersInt;
					try {
						stockPriceDouble = Double.parseDouble(stockPiceStr);
						// A volume that is not an int (letters, or more than Integer.MAX_VALUE)
						// throws here; the exception is caught and the amount label keeps its
						// previous text.
						stockNumbersInt = Integer.parseInt(stockNumberStr);
						double couldbuyVolumn = stockPriceDouble
								* stockNumbersInt;
						try {
							couldbuy_volumn.setText("￥"
									+ getDecimalFormat(stockPiceStr).format(
											couldbuyVolumn));
							if (couldbuy_volumn.getVisibility() == View.INVISIBLE) {
								couldbuy_volumn.setVisibility(View.VISIBLE);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					
					
				}
			}
		});
		
		buyOrSaleButton = (Button) findViewById(R.id.btn_transaction);
		buyOrSaleButton.setOnClickListener(this);

		stockPrice = (EditText) findViewById(R.id.stockprice);
	    
		content_price_sub = (TextView) findViewById(R.id.content_price_sub);
		content_price_add = (TextView) findViewById(R.id.content_price_add);
	    
		// Suggestions for the code field; the adapter gets this view as its keyboard listener, and
		// its toasts stay off until stretchAET switches them on.
		stockListAdapter = new StockListAdapter(getContext(), null, true);
		stockListAdapter.setShowTost(false);
		stockListAdapter.setKeyboardListener(this);
		
		autoStockCode.setAdapter(stockListAdapter);
		autoStockCode.setOnFocusChangeListener(this);
		autoStockCode.setOnItemClickListener(this);
		autoStockCode.setOnClickListener(this);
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
		
		relative_content_price=(RelativeLayout) findViewById(R.id.content_price);
		relative_shijia_weituo=(RelativeLayout) findViewById(R.id.content_shijia_weituo);
		sjCheckBox=(CheckBox) findViewById(R.id.checkbox_shijia_weituo);
		sjCheckBox.setOnCheckedChangeListener(this);
		contentBtn=(Button)findViewById(R.id.spinner_shijia_weituo);
		contentBtn.setOnClickListener(this);
		
		// If an earlier screen already fetched the strategy map, it is parsed here at once;
		// otherwise an empty map is created and receiveData fills it when the request sent from
		// onAttachedToWindow returns.
		decideMap = AppEntryHolder
				.getEQAppFrame().getRuntimeDataManager().getShiJiaWeiTuoMap();
		if(decideMap!=null){
				setDeciSelection();
		}else{
			decideMap= new HashMap<String, String>();
		}
		 mShiJiaNetWorkClient = new myNetWorkClientTask();
		 mShiJiaNetWorkClient.registerDataHandleDelegate(this);
		 
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		listView.setOnTouchListener(this);
		Cursor searchLogCursor = getSearchLogCursor();
		searchLogListAdapter = new SearchLogListAdapter(getContext(), searchLogCursor);
		FileIOUtil.closeQuietly(searchLogCursor);
		// Only the buy variant lists recent searches, and it hides the search panel entirely when
		// the log is empty; every other frameId lists positions instead.
		if (frameId == 3932)
		{
			listView.setAdapter(searchLogListAdapter);
			
			if (searchLogListAdapter.getCount() <= 0)
			{
				LinearLayout searchView = (LinearLayout) findViewById(R.id.stock_search);
				searchView.setVisibility(View.GONE);	
			}
		}
		else
		{
			positionsAdapter = new PositionsAdapter(getContext());
			listView.setAdapter(positionsAdapter);
		}
		
		buttonOnClick = new ButtonOnClick(DIALOGID_1);
	    
		stockPrice = (EditText) findViewById(R.id.stockprice);
		stockPrice.setOnFocusChangeListener(this);
		stockPrice.setOnClickListener(this);
		// Rejects a leading dot or a second dot by restoring the previous text, then refreshes the
		// amount and, in the buy variant, the maximum buy quantity.
		stockPrice.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				String stockPriceStr = s.toString();
				int length = stockPriceStr.length();
				StringBuffer notice = new StringBuffer();
				// tmp holds the text this watcher is restoring. setText(tmp) below re-enters this
				// callback with that same text, and returning here stops the restored value from
				// being checked again or firing another max-buy request.
				if (stockPriceStr == null || stockPriceStr.equals(tmp)) {
					return;
				}
				boolean invalid = false;
				int dotCount = 0;
				// For example, typing "." after "12.3" gives "12.3.", so dotCount reaches 2 and
				// the text is restored; ".5" fails at index 0 before any dot is counted.
				for (int i = 0; i < stockPriceStr.length(); i++) {
					if (stockPriceStr.charAt(i) == '.') {
						if (i == 0) {
							notice.append(getResources().getString(R.string.weituo_price_notice1));
							invalid = true;
							break;
						}
						dotCount++;
					}
					if (dotCount > 1) {
						notice.append(getResources().getString(R.string.weituo_price_notice2));
						invalid = true;
						break;
					}
				}
				// 输入不合法时恢复为修改前的内容
				if (invalid) {
					tmp = beforeString;
					int restoredLength = tmp.length();
					// setText会再次触发beforeTextChanged，此时cursorIndex为修改后的光标位置
					stockPrice.setText(tmp);
					tmp = null;
					Editable text = stockPrice.getText();
					if (text != null) {
						// With "12.3" and a dot typed at the end, the re-entrant beforeTextChanged
						// records cursor 5, length is 5 and the restored length 4, so the cursor
						// lands at 5 - 1 = 4, right after the restored text.
						Selection.setSelection(text,
								Math.min(cursorIndex - (length - restoredLength), text.toString().length()));
						stockPrice.invalidate();
						HXToast.makeText(getContext(), notice.toString(), 4000, 0).show();
					}
					return;
				}
				String stockNumbersStr = stockVolume.getText().toString();
				//价格和数量任意一个为空则隐藏委托金额
				if(stockPriceStr==null||"".equals(stockPriceStr)||stockNumbersStr==null||"".equals(stockNumbersStr)){
					couldbuy_volumn.setVisibility(INVISIBLE);
					// An empty price hides the available-quantity label; in the sale variant a
					// price with an empty volume shows it again.
					if ("".equals(stockPriceStr)) {
						couldbuy.setVisibility(View.INVISIBLE);
					} else if (frameId == 3933) {
						couldbuy.setVisibility(View.VISIBLE);
					}
				}else{
					double stockPriceDouble;
					int stockNumbersInt;
					try {
						stockPriceDouble = Double.parseDouble(stockPriceStr);
						stockNumbersInt = Integer.parseInt(stockNumbersStr);
						double couldbuyVolumn = stockPriceDouble
								* stockNumbersInt;
						try {
							couldbuy_volumn.setText("￥"
									+ getDecimalFormat(stockPriceStr).format(
											couldbuyVolumn));
							if (couldbuy_volumn.getVisibility() == View.INVISIBLE) {
								couldbuy_volumn.setVisibility(View.VISIBLE);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} 
				// 根据价格刷新可买数量
				if (!"".equals(stockPriceStr) && frameId == 3932) {
					if (client == null) {
						client = new PriceChangeRequestClient();
					}
					client.request();
				}
			}
			
			// State shared between the watcher callbacks: cursorIndex and beforeString are taken
			// before each edit, and tmp is non-null only while a restore is in progress.
			private int cursorIndex;
			private String tmp = null;
			private String beforeString = null;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				cursorIndex = stockPrice.getSelectionStart();
				beforeString = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
		});
		
		// handleCode, onClick and the dialogs all post to this handler, and it is created on the
		// thread running initViews, so messages run on that thread.
		handler = new MyUIHandler();
	}
	
	/**
	 * Registers this view with QueueManagement and returns the id passed to
	 * MiddlewareProxy.request, which lets replies come back to receive; -1 is returned if the
	 * queue is full.
	 */
	protected int getInstanceId()	{
		int instanceId = -1;
		try	{ 
			instanceId = QueueManagement.getId(this);
		}	catch (QueueFullException e)	{
			e.printStackTrace();
		}
		return instanceId;
	}
	
	/*
	 * 计算小键盘键盘显示后Y轴的偏移量
	 */
	private int getContainerMoveY() {
		Rect r = new Rect();
		((View)getParent()).getGlobalVisibleRect(r);
		
		final int keyboardContainerHeight = getResources().getDisplayMetrics().heightPixels - r.bottom;
		final int keyboardHeight = getResources().getDimensionPixelSize(R.dimen.key_height) * 4;
		
		
		int result = keyboardHeight - keyboardContainerHeight;
		
		return result;
	}

	/**
	 * Points the quote panel at the new code and starts its request at once, while the form update
	 * is queued on the handler and runs afterwards; a null code still resets the quote panel but
	 * sends no message.
	 */
	private void handleCode(String stockCodeString, int handlerWhat) {
		Message handlerMessage;
		hideSoftKeyboard();
		stockInfo = new EQBasicStockInfo(null, stockCodeString);
		stockWDMMView.setStockInfo(stockInfo);
		stockWDMMView.request();
		if (stockCodeString != null) {
			handlerMessage = new Message();
			handlerMessage.what = handlerWhat;
			handlerMessage.obj = stockCodeString;
			handler.sendMessage(handlerMessage);
		}
	}
	
	/**
	 * Handles the keyboard's action key only when the code field's IME action id is 7. If
	 * suggestions exist, the first one is taken unless the typed text appears in none of its name,
	 * code or pinyin fields, in which case the typed text is used. For example, typing "123" with
	 * a first row coded "123456" loads "123456". Without suggestions, a code passing
	 * HexinUtils.checkStockCode is loaded without being logged.
	 */
	public void handleOnImeActionEvent(int actionId, View editText) {
		if (null == autoStockCode) {
			return;
		}
		if (autoStockCode.getImeActionId() == 7) {
			int count = stockListAdapter.getCount();
			String stockEditText = autoStockCode.getText().toString();
			if (count > 0 && stockEditText != null
					&& !"".equals(stockEditText)) {
				try {

					String stockCodeString = stockListAdapter.getStockCode(0);
					String stockNameString = stockListAdapter.getStockName(0);
					String stockPingYString = stockListAdapter
							.getStockPingY(0);
					if (stockNameString.indexOf(stockEditText) == -1
							&& stockCodeString.indexOf(stockEditText) == -1
							&& stockPingYString.indexOf(stockEditText) == -1) {
						stockCodeString = stockEditText;
					}
					saveCodeToSeachLog(stockCodeString);
					handleCode(stockCodeString, HANDLER_SET_EDIT_CODE_FROM_LIST);
				} catch (Exception e) {
				}
			}
			else {
				String stockCodeString = autoStockCode.getText().toString();
				if (HexinUtils.checkStockCode(stockCodeString))
				{
					handleCode(stockCodeString, HANDLER_AUTO_SEARCH);					
				}
			}
		}
	}
	
	/**
	 * Fills the volume from the last maximum quantity. A null or non-numeric maximum parses to 0;
	 * buy amounts and the fractions are rounded down to whole hundreds. For example, a maximum of
	 * 1250 gives 1200 for a maximum buy, 1250 for a maximum sale, 600 for half, 400 for a third
	 * and 300 for a quarter.
	 */
	private void handleOnHexinSpecialKeyClickedEvent(int extendKeyboardSpecialKeyCode,View editText,int[] specialParam) {
		if (editText instanceof EditText){
			EditText editTextView = (EditText) editText;
			int result = 0;
			int maxBuyOrSale = 0;
			
			try {
				maxBuyOrSale = Integer.parseInt(strMaxAvailableBuyValue);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			switch (extendKeyboardSpecialKeyCode) {
			case -60000:// 最大
				if (frameId == 3932) {
					result = (maxBuyOrSale / 100) * 100;
				}
				else if (frameId == 3933) {
					result = maxBuyOrSale;
				}
				break;
			case -60001:// 一半
				result = ((maxBuyOrSale / 2) / 100) * 100;
				break;
			case -60002:// 三分之一
				result = ((maxBuyOrSale / 3) / 100) * 100;
				break;
			case -60003:// 四分之一
				result = ((maxBuyOrSale / 4) / 100) * 100;

				break;
			}
			// An unrecognised key code leaves result at 0, so "0" is written into the field.
			editTextView.setText(String.valueOf(result));
		}
	}
	
	/**
	 * Returns a fresh cursor on every call; each caller closes it with FileIOUtil.closeQuietly
	 * after passing it to the adapter.
	 */
	public Cursor getSearchLogCursor() {
		return MiddlewareProxy.querySearchLog(1);
	}
	
	/**
	 * Records the code, then reloads the search-log adapter so the new entry appears in the list.
	 */
	private void saveCodeToSeachLog(String code) {
		if(code == null){
			return;
		}
		MiddlewareProxy.recordSearchLog(code);
		Cursor searchLogCursor = getSearchLogCursor();
		searchLogListAdapter.changeCursor(searchLogCursor);
		FileIOUtil.closeQuietly(searchLogCursor);
		//记录最近搜索行为
		MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(code, textViewRecentText);
	}
	
	/**
	 * Chooses the keyboard layout for the volume field only: type 3 when no code is entered or the
	 * code's market is not an HS market, and type 4 otherwise.
	 */
	private void filteKeyboardByEditText(View v)
	{
		if (v != stockVolume) {
			return;
		}
		HexinCommonSoftKeyboard.HexinEditTextHolder currentEditTextHolder = null;
		if (mSoftKeyboard != null) {
			currentEditTextHolder = mSoftKeyboard
					.getHexinEditTextHolderByEditText(v);
		}

		if (currentEditTextHolder != null
				&& currentEditTextHolder.getmEditText() != null) {
			if (autoStockCode == null || autoStockCode.getText() == null
					|| "".equals(autoStockCode.getText().toString())) {
				if (currentEditTextHolder.getmEditText() == stockVolume) {
					currentEditTextHolder
							.setmKeyboardType(3);
					return;
				}
			}
			String stockMarketId = MiddlewareProxy
					.getStockMarket(autoStockCode.getText().toString());
			if (!HexinUtils.isMarketIdInHSStock(stockMarketId)) {
				currentEditTextHolder
						.setmKeyboardType(3);
			} else {
				currentEditTextHolder
						.setmKeyboardType(4);
			}
		}
	}

	/**
	 * Search mode: the quote panel and name are hidden and the code field widens; shrinkAET undoes
	 * exactly these changes, and setCtrlVisibility tests for this mode by checking whether the
	 * quote panel is GONE.
	 */
	private void stretchAET() {
		stockWDMMView.setVisibility(View.GONE);
		stockName.setVisibility(View.GONE);
		RelativeLayout relativelayout=(RelativeLayout)findViewById(R.id.content_stock);
		RelativeLayout.LayoutParams params=(LayoutParams) relativelayout.getLayoutParams();
		params.rightMargin=dipWidth_10;
		relativelayout.setLayoutParams(params);
		stockListAdapter.setShowTost(true);
	}
	
	/**
	 * Rebuilds the keyboard when there is none or it has lost its listeners, binds the three
	 * fields with layout types 0, 2 and 4, and routes IME, special-key, click, focus and key
	 * events to this class's handlers.
	 */
	protected void initSoftKeyBoard() {
		if(mSoftKeyboard == null || !mSoftKeyboard.isListenersExist()){
			mSoftKeyboard = new HexinCommonSoftKeyboard(getContext()); 
			HexinCommonSoftKeyboard.HexinEditTextHolder autoStockCodeHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(autoStockCode, 0);
			mSoftKeyboard.registeEditToKeyboard(autoStockCodeHolder);
			
			HexinCommonSoftKeyboard.HexinEditTextHolder stockPriceHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(stockPrice, 2);
			mSoftKeyboard.registeEditToKeyboard(stockPriceHolder);
			
			HexinCommonSoftKeyboard.HexinEditTextHolder stockVolumeHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(stockVolume, 4);
			mSoftKeyboard.registeEditToKeyboard(stockVolumeHolder);
		
			mSoftKeyboard.registeOnKeyboardListener(mKeyBoardListener);
		
			HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener listener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener(){
				@Override
				public void onHexinImeAction(int actionId, View editText) {
					handleOnImeActionEvent(actionId,editText);
				}

				@Override
				public void onHexinSpecialKey(int extendKeyboardSpecialKeyCode,View editText,int[] specialParam) {
					handleOnHexinSpecialKeyClickedEvent(extendKeyboardSpecialKeyCode,editText,specialParam);
				}

				@Override
				public void onHexinClick(View v) {
					if(v instanceof EditText){
						filteKeyboardByEditText(v);
						if(v==autoStockCode){
							stretchAET();
							displayListView();
						}
					}
				}

				@Override
				public void onHexinFocusChange(View v, boolean hasFocus) {
					handleOnFocusChangeEvent(v,hasFocus);
				}

				@Override
				public boolean onHexinKey(View v,int keyCode, KeyEvent event) {
					return handleOnKeyEvent(v,keyCode,event);
				}
			};
			mSoftKeyboard.registeHexinEditAndSoftKeyboardListener(listener);
			
			MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
		}
	}
	
	/**
	 * Leaves search mode: the order form is shown again if it was INVISIBLE (the market-order
	 * panel only when its box is ticked), and the search list slides out and becomes GONE when the
	 * animation ends. With changeForce, focus then moves to the volume field.
	 */
	private void hiddenListView(final boolean changeForce) {
		final RelativeLayout buy_stock_edit = (RelativeLayout)this
				.findViewById(R.id.content_buy_stock);
		if (buy_stock_edit.getVisibility() == INVISIBLE) {
			buy_stock_edit.setVisibility(View.VISIBLE);
			nvc.viewChangeToVisiable();
			
			buyOrSaleButton.setVisibility(View.VISIBLE);
			sjCheckBox.setVisibility(View.VISIBLE);
			if(sjCheckBox.isChecked()){
				relative_shijia_weituo.setVisibility(VISIBLE);
			}
		}
		final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
		if (llayout.getVisibility() == View.VISIBLE){
			hiddenAnimation
					.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							llayout.setVisibility(View.GONE);
							if(changeForce){
								stockVolume.requestFocus();
							}
						}
							
					});
				llayout.startAnimation(hiddenAnimation);
		}
	}

	/**
	 * Scrolls inputContainer up when the keyboard opens and back down when it closes. Type 2 moves
	 * by the computed overlap and type 1 by a fixed component height, both only when the overlap
	 * is positive; the overlap is recomputed on dismiss, so the two moves cancel only if the
	 * parent's bounds have not changed.
	 */
	private SoftKeyboard.OnKeyboardListener mKeyBoardListener = new SoftKeyboard.OnKeyboardListener() {
		@Override
		public void onKeyBoardShow(int showType, View customKeyboardLayout) {
			if(inputContainer == null) return;
			int myY = getContainerMoveY();
			switch(showType){
			case 2:
				if(myY > 0){
					inputContainer.scrollBy(getLeft(), myY);
				}
				break;
			case 1:
				if(myY > 0){
					inputContainer.scrollBy(getLeft(), getResources().getDimensionPixelSize(R.dimen.weituo_buysale_component_height));
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onKeyBoardDismiss(int showType, View customKeyboardLayout) {
			if(inputContainer == null) return;
			int myY = getContainerMoveY();
			switch(showType){
			case 2:
				if(myY > 0){
					inputContainer.scrollBy(getLeft(), -myY);
				}
				break;
			case 1:
				if(myY > 0){
					inputContainer.scrollBy(getLeft(), -getResources().getDimensionPixelSize(R.dimen.weituo_buysale_component_height));
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Chooses price decimals from the code prefix. With the fallback prefixes, "123456" starts
	 * with "12" and gets 2 places, while "500001" matches none and gets 3; an empty code or an
	 * empty prefix list also gets 3.
	 */
	private int decimals(String stockCodeString) {
	    if (stockCodeString == null || stockCodeString.length() == 0|| stockCodeStart == null || stockCodeStart.length == 0) {
	        return DEFAULT_PRICE_DECIMALS;
	    }
	    for (String code : stockCodeStart) {
	        if (stockCodeString.startsWith(code)) {
	            return SPECIAL_PRICE_DECIMALS;
	        }
	    }
	    return DEFAULT_PRICE_DECIMALS;
	}
	
	/**
	 * Returns true only if the form was in search mode and has been restored, which lets the back
	 * key report the event as consumed.
	 */
	private boolean setCtrlVisibility(boolean changeForce) {
		if (stockWDMMView.getVisibility() == View.GONE) {
			shrinkAET();
			hiddenListView(changeForce);
			return true;
		}
		return false;
	}
	
	/**
	 * Only key-down events are handled. For the back key, the keyboard's hide result becomes the
	 * return value, but when the code field is being edited the search-mode result replaces it.
	 */
	private boolean handleOnKeyEvent(View v,int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			boolean result = super.onKeyDown(keyCode, event);
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (mSoftKeyboard != null) {
					result = mSoftKeyboard.hideSoftKeyboard();
					if(mSoftKeyboard.getCurrentEditText()== autoStockCode)
					{
						result = setCtrlVisibility(false);
					}
				}
			}
			return result;
		}
		return false;
	}

	/**
	 * Reacts only to a gained focus on an EditText; for the code field it moves the cursor to the
	 * end of the text and opens search mode.
	 */
	private void handleOnFocusChangeEvent(View v,boolean hasFocus)  {
		if(hasFocus && (v instanceof EditText)){
			filteKeyboardByEditText(v);	
			if(v==autoStockCode){
				Editable edit_text = autoStockCode.getText();
				if (edit_text != null) {
					String temp_text = edit_text.toString();
					if (temp_text != null) {
						Selection.setSelection(edit_text, temp_text.length());
					}
				}
				stretchAET();
				displayListView();
			}
		}
	}
	
	/**
	 * Reverses stretchAET and turns the suggestion toasts off again.
	 */
	private void shrinkAET() {
		stockListAdapter.setShowTost(false);
		stockWDMMView.setVisibility(View.VISIBLE);
		stockName.setVisibility(View.VISIBLE);
		RelativeLayout relativelayout=(RelativeLayout)findViewById(R.id.content_stock);
		RelativeLayout.LayoutParams params=(LayoutParams) relativelayout.getLayoutParams();
		params.rightMargin=dipWidth_7;
		relativelayout.setLayoutParams(params);
	}
	
	/**
	 * Hides the order form, the submit button and the market-order controls so the list can take
	 * their place; the sale variant also sends a request for the list data under this view's
	 * instance id.
	 */
	private void displayListView() {
		((RelativeLayout)findViewById(R.id.content_buy_stock)).setVisibility(INVISIBLE);
		nvc.viewChangeToInvisiable();
		buyOrSaleButton.setVisibility(INVISIBLE);
		sjCheckBox.setVisibility(INVISIBLE);
		if(sjCheckBox.isChecked()){
			relative_shijia_weituo.setVisibility(INVISIBLE);
		}
		if (frameId == 3933) {
			MiddlewareProxy.request(2605,
					1808,
					getInstanceId(),"");
		}
	}
	
	/**
	 * The left padding is read before setBackgroundResource runs and applied again afterwards,
	 * because setting a background drawable can replace a view's padding with the drawable's own;
	 * top, right and bottom padding end up 0.
	 */
	private void initTheme(){
		setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.global_bg));

		
		int txtLight = ThemeManager.getColor(getContext(),
				R.color.text_light_color);
		int txtDarkColor = ThemeManager.getColor(getContext(),
				R.color.text_dark_color);

		int bigger = ThemeManager.getColor(getContext(),R.color.new_green);
		int smaller = ThemeManager.getColor(getContext(),R.color.new_red);
		int current = ThemeManager.getColor(getContext(), R.color.new_yellow);
		
		int tempPaddingLeft = autoStockCode.getPaddingLeft();
		autoStockCode.setHintTextColor(txtLight);
		autoStockCode.setTextColor(txtDarkColor);
		autoStockCode.setDropDownBackgroundResource(
				ThemeManager.getDrawableRes(getContext(),
						R.drawable.jiaoyi_login_pulldown_listview_bg));
		int padding = autoStockCode.getPaddingLeft();
		
		stockVolume.setHintTextColor(txtLight);
		stockVolume.setTextColor(txtDarkColor);
		
		// Only frameId 3932 and 3933 get backgrounds and a button label here; any other value
		// keeps the layout's defaults.
		if (frameId == 3932) {
			autoStockCode.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.jiaoyi_input_buy_bg));
			content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.jiaoyi_buy_minus_bg));
			content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.jiaoyi_buy_plus_bg));
			stockVolume.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.jiaoyi_input_buy_bg));
			buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.jiaoyi_btn_buy_bg));
			buyOrSaleButton.setText("买入");
			
			
			stockPrice.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.jiaoyi_input_buy_bg));
			
			contentBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.jiaoyi_input_buy_bg));
			
		} else if (frameId == 3933) {
			autoStockCode.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.jiaoyi_input_sale_bg));
			content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.jiaoyi_sale_minus_bg));
			content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.jiaoyi_sale_plus_bg));
			stockVolume.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.jiaoyi_input_sale_bg));
			buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.jiaoyi_btn_sale_bg));
			buyOrSaleButton.setText("卖出");
			
			stockPrice.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.jiaoyi_input_sale_bg));
			
			contentBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.jiaoyi_input_sale_bg));

		}
		ThemeManager.setTextDarkColorIn(contentBtn);
		
		stockVolume.setPadding(padding, 0, 0, 0);
		
		stockPrice.setHintTextColor(txtLight);
		stockPrice.setTextColor(txtDarkColor);
		
		autoStockCode.setPadding(tempPaddingLeft, 0, 0, 0);
		
		stockName.setTextColor(txtDarkColor);

		couldbuy.setTextColor(current);
		
		viewMinTitle.setTextColor(txtDarkColor);
		viewMaxTitle.setTextColor(txtDarkColor);
		viewMinPrice.setTextColor(bigger);
		viewMaxPrice.setTextColor(smaller);

		LinearLayout searchList = (LinearLayout) findViewById(R.id.stock_search);
		searchList.setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.global_bg));

		TextView textView = (TextView) findViewById(R.id.tip);
		textView.setTextColor(txtDarkColor);
		textView.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(),R.drawable.jiaoyi_fenlei_title_bar_bg));
		
		

		sjCheckBox.setButtonDrawable(ThemeManager.getDrawableRes
				(getContext(),R.drawable.checkbox_button));
		
		ThemeManager.setTextDarkColorIn(sjCheckBox);
	}
	
	/**
	 * Reloads the search log and shows the search panel only when the log has entries; with no
	 * adapter yet, one is created from the fresh cursor.
	 */
	private void notifyByCodeFocus() {
		Cursor searchLogCursor = getSearchLogCursor();
		if (searchLogListAdapter != null) {
			searchLogListAdapter.changeCursor(searchLogCursor);
		} else {
			searchLogListAdapter = new SearchLogListAdapter(
					getContext(),searchLogCursor);
			searchLogListAdapter.notifyDataSetChanged();
		}
		FileIOUtil.closeQuietly(searchLogCursor);
		if(searchLogListAdapter.getCount()>0){
			((LinearLayout)findViewById(R.id.stock_search)).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 清除界面上的价格和输入数据
	 * @param b 是否同时清除股票代码和名称
	 */
	public void clear(boolean b)
	{
		viewMinTitle.setText("跌停价");
		viewMaxTitle.setText("涨停价");
		viewMinPrice.setText("");
		viewMaxPrice.setText("");
		// With the limits set to null, isPriceLegal accepts any price until the next control reply
		// supplies new limits.
		strMinPrice = null;
		strMaxPrice = null;
		
		contentBtn.setText(Text);
		couldbuy.setVisibility(View.INVISIBLE);
		couldbuy_volumn.setVisibility(View.INVISIBLE);
		if (b)
		{
			autoStockCode.setText(null);
			stockName.setText("股票名称");
		}
		// Clearing price and volume fires their watchers, which hide both amount labels.
		stockPrice.setText(null);
		stockVolume.setText(null);

		this.clearFocus();
		
		RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
		if(runtimeDataManager!=null){
			runtimeDataManager.setTransStock(null);
		}
	}
	
	/**
	 * Sends two independent requests: FjjjHelper's info query, whose reply returns as
	 * HANDLER_FJJJ_INFO_REPLY and enables or disables submission, and the variant's form-data
	 * request, whose reply reaches receive.
	 */
	private void requestEditStockCode(String stockCodeString) {
		if(autoStockCode==null||stockCodeString==null)
    		return;
		
		FjjjHelper.getJJInfo(handler, HANDLER_FJJJ_INFO_REPLY, stockCodeString);
		
		if (frameId == 3932) {
			System.out.println("买入股票:" + stockCodeString);
			requestBuyEdit();		    
		}else if (frameId == 3933) {
			System.out.println("买出股票:" + stockCodeString);
			requestSaleEdit();			
		}
	}
	
	private void requestBuyEdit() {
		String requestText = getRequestEdit("4491");
		if (requestText == null) {
			return;
		}
		MiddlewareProxy.request(2682,
				1804, getInstanceId(), requestText);
	}

	private void requestSaleEdit() {
		String requestText = getRequestEdit("4514");
		if (requestText == null) {
			return;
		}
		MiddlewareProxy.request(2604,
				1805, getInstanceId(), requestText);
	}

	/**
	 * Builds the newline-separated key=value request with the entered code. For example, code
	 * "123456" and reqctrl "4491" give
	 * "reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=123456\nreqctrl=4491".
	 */
	private String getRequestEdit(String reqctrl) {
		String requestText = "reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0="
				+ autoStockCode.getText().toString()
				+ "\nreqctrl=" + reqctrl;
		return requestText;
	}
	
	/**
	 * Pads or trims a price to the given decimals; with DEFAULT_PRICE_DECIMALS or a null price the
	 * string is returned unchanged. With 2 places, "10.5" gets one zero added to become "10.50",
	 * "10" becomes "10.00", a price starting with a dot becomes "0.00", and a longer fraction is
	 * cut to three characters (dot included) by hxSubstring.
	 */
	private String displayPrice(String strPrice, int decimal) {
		if (strPrice != null && decimal != DEFAULT_PRICE_DECIMALS) {
			int index = strPrice.indexOf(".");
			StringBuffer result = new StringBuffer();
			StringBuffer sb = new StringBuffer();
			if (index > 0) {
				sb.append(strPrice.substring(0, index));
				String strdecimal = strPrice.substring(index);
				int len = strdecimal.length();
				int maxlen = decimal + 1;
				if (len >= maxlen) {
					String s = HexinUtils.hxSubstring(strdecimal, 0, maxlen);
					if(s!=null){
						sb.append(s);
					}
					else {
						Log.e("AM_TRADE", "Transaction_displayPrice: strdecimal is null", true);
					}
				} else {
					int d = maxlen - len;
					if(d > 0) {
						sb.append(strdecimal);
						for (int i = 0; i < d; i++) {
							sb.append("0");
						}
					}
				}
				result.append(sb);
			} else if (index < 0) {
				result.append(strPrice);
				result.append(".");
				for (int i = 0; i < decimal; i++) {
					result.append("0");
				}
			} else {
				result.append("0.");
				for (int i = 0; i < decimal; i++) {
					result.append("0");
				}
			}
			strPrice = result.toString();
		}else{
			return strPrice;
		}
		return strPrice;
	}
	
	/**
	 * Resets the strategy to the first entry of the current market's list and shows it; if
	 * marketId matches no key, or that market's names were never loaded, nothing changes.
	 */
	private void setShijiaSelection() {

		if (marketId != null) {
			if (marketId.equals(HUA)) {
				fundNameIndex = 0;
				if (hadialogNames != null) {
					decisionName = hadialogNames[fundNameIndex];
					contentBtn.setText(decisionName);
					decisionCode = v_hacode.elementAt(fundNameIndex);
				}

			} else if (marketId.equals(SHENGA)) {
				fundNameIndex = 0;
				if (sadialogNames != null) {
					decisionName = sadialogNames[fundNameIndex];
					contentBtn.setText(decisionName);
					decisionCode = v_sacode.elementAt(fundNameIndex);
				}

			} else if (marketId.equals(HUB)) {
				fundNameIndex = 0;
				if (hbdialogNames != null) {
					decisionName = hbdialogNames[fundNameIndex];
					contentBtn.setText(decisionName);
					decisionCode = v_hbcode.elementAt(fundNameIndex);
				}

			} else if (marketId.equals(SHENGB)) {
				fundNameIndex = 0;
				if (sbdialogNames != null) {
					decisionName = sbdialogNames[fundNameIndex];
					contentBtn.setText(decisionName);
					decisionCode = v_sbcode.elementAt(fundNameIndex);
				}
			}
		}
	}

	/**
	 * Each control value is a newline-separated string whose second line holds the value, so
	 * fields with fewer than two lines are shown as received. Values are read in this order: name,
	 * limit-down, interest, limit-up, full price, maximum quantity, then order price with its
	 * market id and price step.
	 */
	private void setCtrlStruct(StuffCtrlStruct ctrlData) {
		int decimal = DEFAULT_PRICE_DECIMALS;
		
		if (ctrlData == null) {
			return;
		}

		//股票名称
		strStockName = ctrlData.getCtrlContent(2103);
		if (strStockName != null) {
			String[] s = strStockName.split("\n");
			if (s.length > 1) {
				strStockName = s[1];
			}
			if (stockName != null) {
				stockName.setText(strStockName);
			}
		}
		
		if (autoStockCode != null) {
			// Decimals come from the code currently in the field, so the limit prices and default
			// price are formatted for that code.
			decimal = decimals(autoStockCode.getText().toString());
		}
		
		//最低价--取跌停
		strMinPrice = ctrlData.getCtrlContent(36617);
		if (strMinPrice != null) {
			String[] s = strMinPrice.split("\n");
			if (s.length > 1) {
				strMinPrice = s[1];
				strMinPrice = displayPrice(strMinPrice, decimal);
			}
			if (viewMinPrice != null) {
				// Four branches set stockIsGZ in turn, so the last control present decides it:
				// full price gives true, then limit-up gives false, then interest gives true, then
				// limit-down gives false; if none are present the previous value remains.
				stockIsGZ = false;
				viewMinTitle.setText("跌停");
				viewMinPrice.setText(strMinPrice);
			}
		}
		//最低价--如果为国债取利息
		strInterest = ctrlData.getCtrlContent(36657);
		if (strInterest != null) {
			String[] s = strInterest.split("\n");
			if (s.length > 1) {
				strInterest = s[1];
			}
			if (viewMinPrice != null) {
				stockIsGZ = true;
				int gzColor = ThemeManager.getColor(getContext(),
						R.color.new_red);
				viewMinPrice.setTextColor(gzColor);
				viewMinTitle.setText("利息");
				viewMinPrice.setText(strInterest);
			}
		}
		
		//最高价
		strMaxPrice = ctrlData.getCtrlContent(36616);
		if (strMaxPrice != null) {
			String[] s = strMaxPrice.split("\n");
			if (s.length > 1) {
				strMaxPrice = s[1];
				strMaxPrice = displayPrice(strMaxPrice, decimal);
			}
			if (viewMaxPrice != null) {
				stockIsGZ = false;
				viewMaxTitle.setText("涨停");
				viewMaxPrice.setText(strMaxPrice);
			}
		}
		
		//如果国债取全价
		strFullPrice = ctrlData.getCtrlContent(36656);
		if (strFullPrice != null) {
			String[] s = strFullPrice.split("\n");
			if (s.length > 1) {
				strFullPrice = s[1];
			}
			if (viewMaxPrice != null) {
				stockIsGZ = true;
				viewMaxTitle.setText("全价");
				viewMaxPrice.setText(strFullPrice);
			}
		}
		
		//最大可买（可卖）股数
		int controlId;
		if (frameId == 3932) {
			controlId = 36614;
		} else {
			controlId = 36620;
		}
		// The buy variant reads control 36614 and every other frameId reads 36620. For example,
		// "label\n1500\n份" gives value 1500 with unit 份, while a two-line value defaults the unit
		// to 股.
		strMaxAvailableBuyValue = ctrlData.getCtrlContent(controlId);
		if (strMaxAvailableBuyValue != null) {
			String[] s = strMaxAvailableBuyValue.split("\n");
			if (s.length > 2) {
				strMaxAvailableBuyValue = s[1];
				strUnit = s[2];
			} else {
				strMaxAvailableBuyValue = s.length > 1 ? s[1] : strMaxAvailableBuyValue;
				strUnit = "股";
			}
			if (couldbuy != null) {
				String which = (frameId == 3932) ? "可买" : "可卖";
				couldbuy.setText(which + strMaxAvailableBuyValue + strUnit);
				couldbuy.setVisibility(View.VISIBLE);
			}
		}
		
		//委托价格
		String strMakePrice = ctrlData.getCtrlContent(2127);
		if (strMakePrice != null) {
			String[] s = strMakePrice.split("\n");
			if (s.length > 1) {
				strMakePrice = s[1];
				strMakePrice = displayPrice(strMakePrice, decimal);
				if (stockPrice != null) {
					stockPrice.setText(strMakePrice);
				}
			}
			// The market id is read only when the reply carries an order price, and a new market
			// id always resets the strategy to its first entry.
			String makePriceMarketId = ctrlData.getCtrlContent(36646);
			if (makePriceMarketId != null) {
				String[] r = makePriceMarketId.split("\n");
				if (r != null&& r.length > 1) {
					marketId = r[1];
					setShijiaSelection();
				}
			}

			setAddAndSubButtonText(strMakePrice);
		}
	}
	
	
	/**
	 * 设定按钮步进
	 * 增加和减少按钮的步进与价格精度一致
	 * @param strMakeBuyPrice 委托价格
	 */
	private void setAddAndSubButtonText(String strMakeBuyPrice) {
		// Derives the price step from the number of fraction digits. For example, "10.50" gives
		// 0.01 and "3.125" gives 0.001; with no dot, indexOf returns -1, so the whole string's
		// length is used and "12" also gives 0.01.
		int priceOfLen = strMakeBuyPrice.substring(strMakeBuyPrice.indexOf(".") + 1)
				.length();
		double subValueDouble = 1;
		for (int i = 0; i < priceOfLen; i++) {
			subValueDouble = (subValueDouble / 10);
		}
		subValue = subValueDouble;
	}
	
	/**
	 * Formats with as many places as the given string has after its dot, but never fewer than two.
	 * For example, "0.001" gives "#0.000"; a step printed by Double.toString as "1.0E-4" counts
	 * the four characters after the dot and gives "#0.0000".
	 */
	private DecimalFormat getDecimalFormat(String strMakePrice) {
		int priceOfLen = strMakePrice.indexOf(".") < 0 ? 0 : strMakePrice
				.substring(strMakePrice.indexOf(".") + 1).length();
		if(priceOfLen < 3) {
			return doubleFormat;
		} else {
			StringBuffer stringBuffer = new StringBuffer("#0.");
			for (int i = 0; i < priceOfLen; i++) {
				stringBuffer.append("0");
			}
			return  new DecimalFormat(stringBuffer.toString());
		}
	}
	
	/**
	 * Closes both adapters' cursors and drops the adapters only when passed true; with false, as
	 * onBackground passes, neither adapter is touched.
	 */
	private void closeSqlite(boolean b) {
		if(b) {
			if (stockListAdapter != null) {
				stockListAdapter.closeCursor();
				stockListAdapter.notifyDataSetChanged();
				stockListAdapter = null;
				autoStockCode.setAdapter(stockListAdapter);
			}
		}
		if(b){
			if (searchLogListAdapter != null) {
				searchLogListAdapter.closeCursor();
				searchLogListAdapter.notifyDataSetChanged();
				searchLogListAdapter = null;
			}
		}
	}
	
	/**
	 * Posted so the dialog is built on the UI thread, with fundNameIndex preselected; when
	 * marketId is null nothing is shown.
	 */
	public void showShiJiaDialog(){
		post(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getContext());
				builder.setTitle("市价委托方式");
				if (marketId != null) {
					if (marketId.equals(HUA)) {
						builder.setSingleChoiceItems(hadialogNames, fundNameIndex,
								buttonOnClick);
					} else if (marketId.equals(SHENGA)) {
						builder.setSingleChoiceItems(sadialogNames, fundNameIndex,
								buttonOnClick);
					} else if (marketId.equals(HUB)) {
						builder.setSingleChoiceItems(hbdialogNames, fundNameIndex,
								buttonOnClick);
					} else if (marketId.equals(SHENGB)) {
						builder.setSingleChoiceItems(sbdialogNames, fundNameIndex,
								buttonOnClick);
					}
					builder.setNegativeButton("取消", buttonOnClick);
					builder.show();
				}
			}
		});
	}
	
	/**
	 * Each map value alternates codes and names separated by pipes, with even positions holding
	 * codes and odd positions names. For example, "A1|Name1|A2|Name2" adds codes A1 and A2 and
	 * names Name1 and Name2. The name arrays are rebuilt from the vectors only when they are
	 * non-empty.
	 */
	private void setDeciSelection() {
		if(decideMap!=null){
		for (Map.Entry<String, String> entry : decideMap.entrySet()) {
			String key = entry.getKey();
			if (HUA.equals(key)) {
				String[] values = entry.getValue().split("\\|");
				for (int i = 0; i < values.length; i++) {
					if (i % 2 == 0) {
						v_hacode.add(values[i]);
					} else {
						v_hadialogNames.add(values[i]);
					}
				}
			} else if (SHENGA.equals(key)) {
				String[] values = entry.getValue().split("\\|");
				for (int i = 0; i < values.length; i++) {
					if (i % 2 == 0) {
						v_sacode.add(values[i]);
					} else {
						v_sadialogNames.add(values[i]);
					}
				}

			} else if (SHENGB.equals(key)) {
				String[] values = entry.getValue().split("\\|");
				for (int i = 0; i < values.length; i++) {
					if (i % 2 == 0) {
						v_sbcode.add(values[i]);
					} else {
						v_sbdialogNames.add(values[i]);
					}
				}

			} else if (HUB.equals(key)) {
				String[] values = entry.getValue().split("\\|");
				for (int i = 0; i < values.length; i++) {
					if (i % 2 == 0) {
						v_hbcode.add(values[i]);
					} else {
						v_hbdialogNames.add(values[i]);
					}
				}

			}
		}
		if (v_sadialogNames != null && v_sadialogNames.size() > 0) {
			sadialogNames = new String[v_sadialogNames.size()];
			v_sadialogNames.toArray(sadialogNames);
		}
		if (v_hadialogNames != null && v_hadialogNames.size() > 0) {
			hadialogNames = new String[v_hadialogNames.size()];
			v_hadialogNames.toArray(hadialogNames);
		}

		if (v_sbdialogNames != null && v_sbdialogNames.size() > 0) {
			sbdialogNames = new String[v_sbdialogNames.size()];
			v_sbdialogNames.toArray(sbdialogNames);
		}

		if (v_hbdialogNames != null && v_hbdialogNames.size() > 0) {
			hbdialogNames = new String[v_hbdialogNames.size()];
			v_hbdialogNames.toArray(hbdialogNames);
		}
		}
	}

	/**
	 * initViews needs the inflated children, so it runs here rather than in the constructor.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
		
	}
	
	/**
	 * Runs each time the view returns to the window: the theme, keyboard and foreground flag are
	 * restored, then the strategy request is sent if the map is not cached.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		initTheme();
		initSoftKeyBoard();
		isInBackground = false;
		request();
		
	}
    
	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only value type 5 is read, and its value is cast to Integer to become frameId.
		if (param.getValueType() == 5)
		{
			frameId = (Integer) param.getValue();
		}
	}

	/**
	 * A row tapped in the holdings table supplies its column 2102 as the code, which is then
	 * loaded without leaving search mode.
	 */
	@Override
	public void onClickItem(MTableAdapter.TableStruct data, int id) {
		String code = data.getData(id, 2102);
		
		handleCode(code, HANDLER_SET_EDIT_CODE);
	}

	private StockWDMMView stockWDMMView;

	/**
	 * Leaves search mode, drops the keyboard so it is rebuilt on return, stores the market-order
	 * checkbox state in RuntimeDataManager and stops the quote panel's real-time updates.
	 */
	@Override
	public void onBackground() {
		
		isInBackground = true;
		this.setCtrlVisibility(false);
		hideSoftKeyboard();
		mSoftKeyboard = null;
		closeSqlite(false);
		RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
		if(sjCheckBox.isChecked()){
			runtimeDataManager.setWeiTuoUseShijia(true);
		}else {
			runtimeDataManager.setWeiTuoUseShijia(false);
		}
		
		stockWDMMView.requestStopRealTimeData();
	}

	@Override
	public void request() {
		mShiJiaNetWorkClient.request();
	}
	
	/**
	 * Makes this view the data delegate of the given task, so the task's replies arrive in
	 * receiveData.
	 */
	public void addNetWorkClientTask(NetWorkClientTask clientTask) {
			clientTask.registerDataHandleDelegate(this);
	}

	/**
	 * Parses the strategy reply, where entries are separated by ";" and each has the form
	 * key$1#value (the regex escapes the dollar sign to match it literally). For example,
	 * "1$1#A|x;2$1#B|y" maps 1 to "A|x" and 2 to "B|y"; an entry without exactly one separator is
	 * skipped. The map is cached in RuntimeDataManager so later screens skip the request.
	 */
	public void receiveData(StuffBaseStruct stuffBaseStruct,
			NetWorkClientTask context) {
		if (stuffBaseStruct != null
				&& stuffBaseStruct instanceof StuffTextStruct) {
			StuffTextStruct stuffTextStruct = (StuffTextStruct) stuffBaseStruct;
			String content = stuffTextStruct.getContent();
			if (content != null && !"".equals(content)) {
				String[] messageChild = content.split(";");
				for (int i = 0; i < messageChild.length; i++) {
					String[] childs = messageChild[i].split("\\$1#");
					if (childs.length == 2) {
						decideMap.put(childs[0], childs[1]);
					}
				}
				AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setShiJiaWeiTuoMap(decideMap);
				setDeciSelection();
			}
		}
	}
	
	/**
	 * Returns false when there is no keyboard; otherwise returns the keyboard's own result.
	 */
	public boolean hideSoftKeyboard() {
		boolean result = false;
		if (mSoftKeyboard != null) {
			result = mSoftKeyboard.hideSoftKeyboard();
		}
		return result;
	}

	/**
	 * Ignores empty values and the "--" placeholder; setting the text fires the price watcher, so
	 * the amount and buy maximum refresh, and the cursor is then moved to the end.
	 */
	@Override
	public void notifySelectPrice(String price) {
		if (price != null && !"".equals(price) && !"--".equals(price)) {
			
			stockPrice.setText(price);
			stockPrice.requestFocus();
			Editable edit_text = stockPrice.getText();
			if (edit_text != null) {
				String temp_text = edit_text.toString();
				if (temp_text != null) {
					Selection.setSelection(edit_text, temp_text.length());
				}
			}
		}
	}

	@Override
	public void notifyUpdateCurrentPrice(double price, int selectedPriceIndex){
		
	}

	
	/**
	 * Three lists feed this method. Search-log picks (buy variant) and suggestion picks are
	 * written to the search log; position picks (other variants) are not.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String stockCodeString;
		if (parent == listView) {
			if (frameId == 3932) {
				if (searchLogListAdapter == null) {
					return;
				}
				stockCodeString = searchLogListAdapter.getStockCode(position);
				saveCodeToSeachLog(stockCodeString);
				
			}else {
				if (positionsAdapter == null) {
					return;
				}
				stockCodeString = positionsAdapter.getStockCode(position);
			}
		}else{
			if (stockListAdapter == null) {
				return;
			}
			stockCodeString = stockListAdapter.getStockCode(position);
			saveCodeToSeachLog(stockCodeString);
		}
		handleCode(stockCodeString, HANDLER_SET_EDIT_CODE_FROM_LIST);
	}
	
	/**
	 * 委托价格是否在跌停价与涨停价之间
	 */
	public Boolean isPriceLegal() {
		// Returns false only when both limits are known and positive, the price parses, and it
		// lies outside them. For example, with limits 9.00 and 11.00, 11.01 fails while 11.00
		// passes; limits of "0" or an unparseable price return true and leave the check to
		// getRequestStock.
		if (strMinPrice != null && strMaxPrice != null) {
			String priceStr = stockPrice.getText().toString();
			if (priceStr != null && !"".equals(priceStr)) {
				BigDecimal price;
				try {
					price = new BigDecimal(priceStr);
				} catch (NumberFormatException e) {
					return true;
				}
				BigDecimal minPrice = new BigDecimal(strMinPrice);
				BigDecimal maxPrice = new BigDecimal(strMaxPrice);
				BigDecimal zero = new BigDecimal(0);
				if (minPrice.compareTo(zero) > 0 && maxPrice.compareTo(zero) > 0) {
					if (price.compareTo(minPrice) >= 0 && price.compareTo(maxPrice) <= 0) {
						return true;
					}
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Routes the form's clicks to submit, price step down, price step up and the strategy picker.
	 */
	@Override
	public void onClick(View v) {
		TextStruct textStruct = new TextStruct();
		Message message = new Message();
		if (v == buyOrSaleButton) {
			hideSoftKeyboard();
			String stockCodeString = autoStockCode.getText().toString();
			if (stockCodeString == null || "".equals(stockCodeString)) {
				textStruct.textId = 0;
				textStruct.textContent = getResources().getString(R.string.stock_input_first);
				message.what = HANDLER_EDIT_ERRO;
				message.obj = textStruct;
				handler.sendMessage(message);
				return;
			}
			// With the market-order panel visible and no strategy chosen, submission stops with an
			// error; the limit check runs only when the is_price_legal property is 10000, and its
			// notice dialog still submits on OK.
			if (relative_shijia_weituo.getVisibility() != INVISIBLE
					&& contentBtn.getText().toString().equals(Text)) {
				textStruct.textId = 0;
				textStruct.textContent = getResources().getString(R.string.shijia_input_first);
				message.what = HANDLER_EDIT_ERRO;
				message.obj = textStruct;
				handler.sendMessage(message);
			} else if (MiddlewareProxy.getFunctionManager().getProperty("is_price_legal", 0) == 10000
					&& !isPriceLegal()) {
				textStruct.textId = 0;
				textStruct.textContent = getResources().getString(R.string.price_is_illegal);
				message.what = HANDLER_INFO_NOTICE;
				message.obj = textStruct;
				handler.sendMessage(message);
			} else {
				handleEctrust();
			}
		} else if (v == content_price_sub) {
			String priceStr = stockPrice.getText().toString();
			if (priceStr != null && !"".equals(priceStr)) {
				stockPrice.requestFocus();
				double price = Double.parseDouble(priceStr);
				double subPrice = price - subValue;
				// A step that would reach zero or below keeps the old price. For example, 0.01
				// minus a 0.01 step gives 0, so 0.01 stays.
				double result = subPrice > 0 ? subPrice : price;
				stockPrice.setText(getDecimalFormat("" + subValue).format(result));
				Editable edit_text = stockPrice.getText();
				if (edit_text != null) {
					String temp_text = edit_text.toString();
					if (temp_text != null) {
						Selection.setSelection(edit_text, temp_text.length());
					}
				}
			}
		} else if (v == content_price_add) {
			String priceStr = stockPrice.getText().toString();
			if (priceStr != null && !"".equals(priceStr)) {
				stockPrice.requestFocus();
				double result = Double.parseDouble(priceStr) + subValue;
				stockPrice.setText(getDecimalFormat("" + subValue).format(result));
				Editable edit_text = stockPrice.getText();
				if (edit_text != null) {
					String temp_text = edit_text.toString();
					if (temp_text != null) {
						Selection.setSelection(edit_text, temp_text.length());
					}
				}
			}
		} else if (v.getId() == R.id.spinner_shijia_weituo && !stockName.getText().equals("股票名称")
				&& !stockName.getText().equals("")) {
			if (relative_shijia_weituo.getVisibility() != INVISIBLE
					&& contentBtn.getText().toString().equals(Text)) {
				return;
			}
			showShiJiaDialog();
		}
	}
	
	
	/**
	 * Applies replies and form actions on the handler's thread. SET_EDIT_CODE clears everything
	 * and loads the code; FROM_LIST also leaves search mode and focuses the volume field;
	 * AUTO_SEARCH leaves search mode without moving focus and keeps the typed code.
	 */
	protected class MyUIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_CTRL_UPDATE:
				StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) msg.obj;
				setCtrlStruct(ctrlStruct);
				break;
			case HANDLER_TEXT_UPDATE:
				StuffTextStruct stuffTextStruct = (StuffTextStruct) msg.obj;
				createDialog(stuffTextStruct);
				break;
			case HANDLER_SET_EDIT_CODE:
				clear(true);
				if(autoStockCode != null) {
					autoStockCode.setText((String) msg.obj);
				}
				requestEditStockCode((String)msg.obj);
				
				break;
			case HANDLER_SET_EDIT_CODE_FROM_LIST:
				setCtrlVisibility(true);
				clear(true);
				clearFocus();
				if(autoStockCode != null) {
					autoStockCode.setText((String) msg.obj);
				}
				clearFocus();
				requestEditStockCode((String)msg.obj);
				break;
			case HANDLER_EDIT_ERRO:
				createErroDialog((TextStruct)msg.obj);
				break;
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(
						getContext(),
						getContext().getResources().getString(R.string.login_first),
						4000, 1)
				.show();
				break;
			case HANDLER_AUTO_SEARCH:
				setCtrlVisibility(false);
				clear(false);
				requestEditStockCode((String)msg.obj);
				break;
			case HANDLER_SHOW_ALERTDIALOG:
				showAlertDialog((StuffTextStruct)msg.obj);
				break;
			case HANDLER_INFO_NOTICE:
				createNoticeDialog((TextStruct)msg.obj);
				break;
			case HANDLER_FJJJ_INFO_REPLY:
				checkJJInfo(msg.obj);
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * Refreshes only the maximum buy quantity after a price change. It registers under its own
	 * queue id, so its replies come to its receive method rather than the view's, and each request
	 * cancels the pending one before scheduling a new one 20 ms later.
	 */
	private class PriceChangeRequestClient implements NetWorkClinet{

		private ScheduledFuture<?> taskFuture = null;
		private long delay = 20;
		private TimeUnit unit = TimeUnit.MILLISECONDS;
		
		private int getPriceChangeInstanceId()	{
			int instanceId = -1;
			try	{ 
				instanceId = QueueManagement.getId(this);
			}	catch (QueueFullException e)	{
				e.printStackTrace();
			}
			return instanceId;
		}
		
		public void receive(StuffBaseStruct stuffBaseStruct) {
			Log.d("KOP",
					"PriceChangeRequestClient receive()");
			if (stuffBaseStruct instanceof StuffCtrlStruct) {
				StuffCtrlStruct stuffCtrlStruct = (StuffCtrlStruct) stuffBaseStruct;

				// 最大可买股数
				strMaxAvailableBuyValue = stuffCtrlStruct
						.getCtrlContent(36614);
				if (strMaxAvailableBuyValue != null) {
					String[] s = strMaxAvailableBuyValue.split("\n");
					if (s.length > 2) {
						strMaxAvailableBuyValue = s[1];
						strUnit = s[2];
					} else {
						strMaxAvailableBuyValue = s.length > 1 ? s[1] : strMaxAvailableBuyValue;
						strUnit = "股";
					}
					if (couldbuy != null) {
						// The label is updated through post, so the view is changed on the UI
						// thread even though this reply is handled outside the form's handler.
						post(new Runnable() {
							@Override
							public void run() {
								couldbuy.setText("可买" + strMaxAvailableBuyValue
										+ strUnit);
								if (couldbuy.getVisibility() == View.INVISIBLE) {
									couldbuy.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				}
			}
		}
		
		/**
		 * Cancels any scheduled request and unregisters, so no reply for this client is delivered
		 * afterwards.
		 */
		public void onRemove() {
			QueueManagement.remove(this);
			Log.i("AM_TRADE", "Transaction_PriceChangeRequestClient_onRemove:taskFuture=" + taskFuture);
			HexinThreadPool.cancelTaskFuture(taskFuture, true);
			this.taskFuture = null;
		}
		
		public void request() {
			String requestedText = null;
			// Only frameId 3932 sends this request; every other variant returns without
			// scheduling.
			if (frameId == 3932) {
				requestedText = getRequestEdit("4492");
			} else {
				return;
			}
			if (requestedText == null) {
				return;
			}
			final String requestTextTemp = requestedText;
			Runnable requestTask = new Runnable() {
				@Override
				public void run() {
					MiddlewareProxy.request(2682,
							1804,
							getPriceChangeInstanceId(),
							requestTextTemp, true, false);
				}
			};
			HexinThreadPool.cancelTaskFuture(taskFuture, true);
			taskFuture = HexinThreadPool.getThreadPool().schedule(requestTask,
					delay, unit);
		}

		/**
		 * Sends the current price text as control 2127, so the server computes the maximum for
		 * that price.
		 */
		private String getRequestEdit(String reqctrl) {
			String requestText = "reqtype=262144\nctrlcount=1\nctrlid_0=2127\nctrlvalue_0="
					+ stockPrice.getText().toString()
					+ "\nreqctrl="
					+ reqctrl;
			return requestText;
		}
	}
	
	/**
	 * Forwards each reply to the handler by type: control data fills the form unless the view is
	 * in the background, text id 3031 is dropped, TUISHI_BACK_TEXT_ID opens the risk prompt, and
	 * any other text opens the reply dialog.
	 */
	public void receive(StuffBaseStruct stuffBaseStruct) {
		if (stuffBaseStruct instanceof StuffCtrlStruct) {
			if (isInBackground) {
				return;
			}
			StuffCtrlStruct stuffCtrlStruct = (StuffCtrlStruct) stuffBaseStruct;
			Message ctrlMsg = new Message();
			ctrlMsg.what = HANDLER_CTRL_UPDATE;
			ctrlMsg.obj = stuffCtrlStruct;
			if (handler != null) {
				handler.sendMessage(ctrlMsg);
			}
		} else if (stuffBaseStruct instanceof StuffTextStruct) {
			StuffTextStruct stuffTextStruct = (StuffTextStruct) stuffBaseStruct;
			int stuffTextStructId = stuffTextStruct.getId();
			Message textMessage = new Message();
			switch (stuffTextStructId) {
			case 3031:
				break;
			case TUISHI_BACK_TEXT_ID:
				textMessage.what = HANDLER_SHOW_ALERTDIALOG;
				textMessage.obj = stuffTextStruct;
				if (handler != null) {
					handler.sendMessage(textMessage);
				}
				break;
			default:
				textMessage.what = HANDLER_TEXT_UPDATE;
				textMessage.obj = stuffTextStruct;
				if (handler != null) {
					handler.sendMessage(textMessage);
				}
				break;
			}
		} else if (stuffBaseStruct instanceof StuffTableStruct) {
			StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffBaseStruct;
			Message tableMessage = new Message();
			tableMessage.what = HANDLER_TABLE_UPDATE;
			tableMessage.obj = stuffTableStruct;
			if (handler != null) {
				handler.sendMessage(tableMessage);
			}
		}
	}


	/**
	 * Swaps the price row for the market-order row and back; ticking the box resets the strategy
	 * only when a stock is loaded, since the market id comes from that stock's reply.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			if(!stockName.getText().equals("股票名称")&&!stockName.getText().equals("")){
				setShijiaSelection();
			}
			hideSoftKeyboard();
			relative_content_price.setVisibility(INVISIBLE);
			relative_shijia_weituo.setVisibility(VISIBLE);
		}else{
			relative_content_price.setVisibility(VISIBLE);
			relative_shijia_weituo.setVisibility(INVISIBLE);	
		}
	}
	
	/**
	 * couldbuy shows "可买" or "可卖" with the maximum and its unit; couldbuy_volumn shows the order
	 * amount computed by the watchers.
	 */
	private TextView couldbuy;
	private TextView couldbuy_volumn;
	protected TextView stockName;
	
	private TextView viewMinTitle;
	private TextView viewMaxTitle;
	private TextView viewMinPrice;
	private TextView viewMaxPrice;
	protected EditText stockVolume;
	
	private String strInterest;
	/**
	 * Unit text for the maximum quantity: the third line of the control value, or 股 when that line
	 * is absent.
	 */
	private String strUnit;
	private String strMinPrice;
	private String strFullPrice;
	private String strMaxPrice;
	/**
	 * 最大可买股数
	 */
	private String strMaxAvailableBuyValue;
	
	private FjjjRelativeWithCCList.NotifyViewChange nvc;
	protected AutoCompleteTextView autoStockCode;
	private RelativeLayout relative_content_price;
	/**
	 * Step used by the add and subtract controls, and its printed form also sets their output
	 * decimals.
	 */
	private double subValue = 0.01;
	
	@Override
	public void setViewsController(FjjjRelativeWithCCList.NotifyViewChange nvc) {
		this.nvc = nvc;
	}

	/**
	 * Dragging the list hides the keyboard; returning false lets the list still scroll.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == listView && event.getAction() == MotionEvent.ACTION_MOVE) {
			hideSoftKeyboard();
		}
		return false;
	}

	@Override
	public View getView() {
		return this;
	}

	/**
	 * Focus changes are handled by handleOnFocusChangeEvent through the soft keyboard's listener;
	 * this registered callback does nothing.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}

	/**
	 * Code prefixes that get two price decimals; filled in initViews from a resource or the
	 * fallback list.
	 */
	private String[] stockCodeStart = null;
	
	/**
	 * textId tells the dialog's OK handler what to do next: in createErroDialog 1 focuses the
	 * price field and 2 the volume field, and in createNoticeDialog 0 goes on to submit.
	 */
	class TextStruct
	{
		private String textContent;
		private int textId;
	}
	
	/**
	 * Two-button notice whose OK submits the order when textId is 0, so the user can continue past
	 * a warning such as the limit-price check.
	 */
	private void createNoticeDialog(TextStruct textStruct) {
		if(textStruct==null)
			return;
		final int editId = textStruct.textId;
		String dialogText = textStruct.textContent;
		String dialogTitle = getResources().getString(
				R.string.system_info);
		String okBtnText = getResources().getString(
				R.string.button_ok);
		String cancelBtnText = getResources().getString(
				R.string.button_cancel);
		final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(),
				dialogTitle, dialogText, cancelBtnText, okBtnText
		);
		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
		okBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editId == 0) {
					handleEctrust();
				} 
				if (dialog != null) {
					dialog.dismiss();
				}
			}

		});
		cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		dialog.show();
	}
	
	/**
	 * Item clicks arrive with their position (0 or more) and store the choice; the negative button
	 * arrives as Dialog.BUTTON_NEGATIVE and re-applies the strategy already held in fundNameIndex.
	 */
	private class ButtonOnClick implements DialogInterface.OnClickListener {
		private int index;

		public ButtonOnClick(int index) {
			this.index = index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			if (whichButton >= 0) {
				index = whichButton;
				fundNameIndex = index;
				if (marketId != null) {
					if (marketId.equals(HUA)) {
						decisionName = hadialogNames[fundNameIndex];
						contentBtn.setText(hadialogNames[fundNameIndex]);
						decisionCode = v_hacode.elementAt(fundNameIndex);
					} else if (marketId.equals(SHENGA)) {
						decisionName = sadialogNames[fundNameIndex];
						contentBtn.setText(sadialogNames[fundNameIndex]);
						decisionCode = v_sacode.elementAt(fundNameIndex);
					} else if (marketId.equals(HUB)) {
						decisionName = hbdialogNames[fundNameIndex];
						contentBtn.setText(hbdialogNames[fundNameIndex]);
						decisionCode = v_hbcode.elementAt(fundNameIndex);
					} else if (marketId.equals(SHENGB)) {
						decisionName = sbdialogNames[fundNameIndex];
						contentBtn.setText(sbdialogNames[fundNameIndex]);
						decisionCode = v_sbcode.elementAt(fundNameIndex);
					}
				}
				dialog.dismiss();
			} else if (whichButton == Dialog.BUTTON_NEGATIVE) {
				index = fundNameIndex;

				if (marketId != null) {
					if (marketId.equals(HUA)) {
						decisionName = hadialogNames[fundNameIndex];
						contentBtn.setText(hadialogNames[fundNameIndex]);
						decisionCode = v_hacode.elementAt(fundNameIndex);
					} else if (marketId.equals(SHENGA)) {
						decisionName = sadialogNames[fundNameIndex];
						contentBtn.setText(sadialogNames[fundNameIndex]);
						decisionCode = v_sacode.elementAt(fundNameIndex);
					} else if (marketId.equals(HUB)) {
						decisionName = hbdialogNames[fundNameIndex];
						contentBtn.setText(hbdialogNames[fundNameIndex]);
						decisionCode = v_hbcode.elementAt(fundNameIndex);
					} else if (marketId.equals(SHENGB)) {
						decisionName = sbdialogNames[fundNameIndex];
						contentBtn.setText(sbdialogNames[fundNameIndex]);
						decisionCode = v_sbcode.elementAt(fundNameIndex);
					}
				}
			}
		}
	}
	
	/**
	 * Requests the strategy table only when RuntimeDataManager has no cached map, using this
	 * task's own instanceId.
	 */
	private class myNetWorkClientTask extends NetWorkClientTask {
		
		public myNetWorkClientTask() {
			
		}
		
		@Override
		public void request() {
			
			if(AppEntryHolder.getEQAppFrame().getRuntimeDataManager()
					.getShiJiaWeiTuoMap() == null) {
				MiddlewareProxy.request(2604, 
						20501,
						instanceId, "");
			}
		}
	}
	
	
	/**
	 * Text ids 3016 and 3020 open the order confirmation; any other reply opens a one-button
	 * result dialog. Title and content are both required, otherwise nothing is shown.
	 */
	protected void createDialog(StuffTextStruct textStruct) {
		if(textStruct==null)
			return;
		final int editId = textStruct.getId();
		String title = textStruct.getCaption();
		String content = textStruct.getContent();
		if (title == null || content == null) {
			return;
		}
		content = content.trim();
		if (editId == 3016 || editId == 3020) {

			String okBtnText;

			if (frameId == 3932) {
				okBtnText = BUY_CONFIRM_TYPE;
			} else {
				okBtnText = SALE_CONFIRM_TYPE;
			}

			String cancelBtnText = getResources().getString(
					R.string.button_cancel);
			String dialogTitle = getResources().getString(
					R.string.wt_buy_title);

			if (frameId == 3932) {
				dialogTitle = getResources().getString(
						R.string.wt_buy_title);
			} else {
				dialogTitle = getResources().getString(
						R.string.wt_sale_title);
			}
			String dialogText = content;
			if(sjCheckBox.isChecked()){
				
				String addContent="\n6.委托策略："+decisionName+"\n\n您";
				// When market order is ticked, String.replace adds the strategy line before every
				// "\n您" in the server text, so the line appears only if that marker is present.
				dialogText=dialogText.replace("\n您", addContent);
			}
			final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(),
					dialogTitle, dialogText, cancelBtnText, okBtnText
			);
			Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
			Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					buyOrSaleButton.setClickable(true);
					if (frameId == 3932) {
						// Confirming sends the variant's final request, then clears the quote
						// panel and the whole form, so the next order starts empty.
						MiddlewareProxy.request(2617, 1820,
								getInstanceId(), "reqctrl=2001\nctrlcount=1\nctrlid_0=36641\nctrlvalue_0=1");
					} else {
						MiddlewareProxy.request(2618, 1821,
								getInstanceId(),
								"reqctrl=4626");
					}
					clearWDMMView();
					clear(true);
					stockInfo = null;
					if (dialog != null) {
						dialog.dismiss();
					}
				}

			});

			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message message = new Message();
					TextStruct textStruct = new TextStruct();
					if (dialog != null) {
						dialog.dismiss();
					}
					buyOrSaleButton.setClickable(true);
					// Cancelling reloads the same code through HANDLER_SET_EDIT_CODE when it has
					// at least five characters; a shorter code shows the not-exist error instead.
					if (autoStockCode.getText().toString().length() < 5){
						textStruct.textId = 0;
						textStruct.textContent = getResources().getString(
								R.string.stock_not_exist);
						message.what = HANDLER_EDIT_ERRO;
						message.obj = textStruct;
						handler.sendMessage(message);
					} else {
						message.what = HANDLER_SET_EDIT_CODE;
						message.obj = autoStockCode.getText().toString();
						handler.sendMessage(message);
					}
				}

			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (buyOrSaleButton != null)
						buyOrSaleButton.setClickable(true);

					MiddlewareProxy.getUserBehaviorInstance()
							.saveDialogDismissOperation(2604, 1);
				}
			});

			dialog.show();
		}
		else {
			stockWDMMView.requestStopRealTimeData();
			String confirmBtnTitle = getResources().getString(
					R.string.button_ok);
			// For a reply with id 0 the dialog is skipped when the ptwt_shijia property is 0; the
			// property defaults to 10000, so it is shown unless configured otherwise.
			int queryBikimain = MiddlewareProxy.getFunctionManager().getProperty("ptwt_shijia", 10000);
			if(editId==0){
				if(queryBikimain==0){
					return;
				}
			}
			final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title,
					content, confirmBtnTitle);
			Button confirmBtn = (Button) dialog.findViewById(R.id.ok_btn);
			confirmBtn.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog != null) {
								dialog.dismiss();
							}
							
						}
					});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					int ptwtShijiaSucClear = MiddlewareProxy
							.getFunctionManager().getProperty("ptwt_shijia_suc_clear", 0);
					// When ptwt_shijia_suc_clear is 10000, closing the result unticks the
					// market-order box, which also switches back to the price row.
					if(ptwtShijiaSucClear==10000){
						sjCheckBox.setChecked(false);
					}
					buyOrSaleButton.setClickable(true);
					nvc.refreshCCListView();
					MiddlewareProxy.getUserBehaviorInstance()
							.saveDialogDismissOperation(2682, 2);				
				}
			});
			dialog.show();
		}

	}	
	/**
	 * 提交委托
	 */
	private void handleEctrust() {
		
		// Stores the code as the last bought or sold code before sending; the volume is cleared
		// afterwards even when validation in getRequestStock rejects the order.
		stock_code = autoStockCode.getText().toString();
		stockName.getText().toString();

		if (frameId == 3932) {
			RuntimeDataManager dataManager = MiddlewareProxy
					.getmRuntimeDataManager();
			if (dataManager != null) {
				dataManager.setBuyStockCode(stock_code);
			}
			requestBuyStock();
		} else {
			RuntimeDataManager dataManager = MiddlewareProxy
					.getmRuntimeDataManager();
			if (dataManager != null) {
				dataManager.setSaleStockCode(stock_code);
			}
			requestSaleStock();
		} 
		stockVolume.setText(null);
	}

	private void createErroDialog(TextStruct textStruct) {
		if(textStruct==null)
			return;
		// The title and OK button are fixed; only the message text and the focus target taken from
		// textId change.
		final int editId = textStruct.textId;
		String dialogText = textStruct.textContent;
		String dialogTitle = getResources().getString(
				R.string.system_info);
		String okBtnText = getResources().getString(
				R.string.button_ok);
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
				dialogTitle, dialogText, okBtnText);
		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editId == 1) {
					clearFocus();
					stockPrice.requestFocus();
				} else if (editId == 2) {
					clearFocus();
					stockVolume.requestFocus();
				} 
				if (dialog != null) {
					dialog.dismiss();
				}
			}

		});	
		
		// Sale screens log the dismissal under 2682 and all others under FRAMEID.
		final int dialogFrameId = frameId == 3933 ? 2682 : FRAMEID;
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(dialogFrameId, 0);
			}
		});
		dialog.show();
	}

	private static int FRAMEID = 2604;
	/**
	 * Buy orders send the volume as control 36615 with reqctrl 4507; sale orders use 36621 with
	 * 4530.
	 */
	protected void requestBuyStock() {
		String requestText = getRequestStock("36615", "4507", true);
		if (requestText == null) {
			return;
		}
		MiddlewareProxy.request(2682,
				1804,
				getInstanceId() , requestText);
	}
	protected void requestSaleStock(){
		String requestText = getRequestStock("36621", "4530", false);
		if (requestText == null) {
			return;
		}

		MiddlewareProxy.request(2604,
				1805,
				getInstanceId(),
				requestText);

	}

	/**
	 * Checks the code, then the price, then the volume; the first failure posts an error whose
	 * textId picks the field to focus and returns null. For example, an unticked order gives
	 * "ctrlcount=3\nctrlid_0=2102\nctrlvalue_0=123456\nctrlid_1=2127\nctrlvalue_1=10.50\nctrlid_2=36615\nctrlvalue_2=200\nreqctrl=4507";
	 * a ticked one uses ctrlcount=4 and appends ctrlid_3=36647 with decisionCode.
	 */
	protected String getRequestStock(String ctrlId, String reqctrl,boolean isBuy) {
		String stockCodeEditShowText = autoStockCode.getText().toString();
		String stockPriceEditShowText = stockPrice.getText().toString();
		String stockVolumeEditShowText = stockVolume.getText().toString();
		
		TextStruct textStruct = new TextStruct();
		Message message = new Message();
		message.what = HANDLER_EDIT_ERRO;
		
		if(!isStockcodeRight(stockCodeEditShowText)) {
			textStruct.textId = 0;
			textStruct.textContent = getResources().getString(
					R.string.stock_not_exist);
			message.obj = textStruct;
			handler.sendMessage(message);
			return null;
		}
		int priceDecimalLen =  decimals(stockCodeEditShowText);
		int priceRight = isPriceRight(stockPriceEditShowText,priceDecimalLen);
		if(priceRight != 3) {
			textStruct.textId = 1;
			if(priceRight== 0) {
				if(isBuy){
					textStruct.textContent = getResources().getString(
							R.string.buy_price_notice);
				}else {
					textStruct.textContent = getResources().getString(
							R.string.sale_price_notice);
				}
			}else if(priceRight==1){
				textStruct.textContent = getResources().getString(
						R.string.transaction_price_notice1);
				
			}else if(priceRight==2){
				// A format error's message depends on whether the code takes three or two price
				// decimals.
				if(priceDecimalLen==3){
					textStruct.textContent = getResources().getString(R.string.transaction_price_notice2);	
				}else{
					textStruct.textContent = getResources().getString(R.string.transaction_price_notice3);	
				}
			}
			message.obj = textStruct;
			handler.sendMessage(message);
			return null;
		}
		if(!isVolumnRight(stockVolumeEditShowText)) {
			textStruct.textId = 2;
			if(isBuy){
				// checkBuyVolumn and checkSellVolumn return only 3 or 0, so a volume that fails
				// here always gets the 0 message.
				if(1 == checkBuyVolumn(stockVolumeEditShowText)){
					textStruct.textContent = getResources().getString(R.string.transaction_volume_notice);
				}else if(2 == checkBuyVolumn(stockVolumeEditShowText)){
					textStruct.textContent = getResources().getString(R.string.buy_volume_notice1);
				}
				else if(0 == checkBuyVolumn(stockVolumeEditShowText)){
					textStruct.textContent = getResources().getString(R.string.buy_volume_notice);
				}
			}else{
				if(1 == checkSellVolumn(stockVolumeEditShowText)){
					textStruct.textContent = getResources().getString(R.string.transaction_volume_notice);
				}
				else if(0 == checkSellVolumn(stockVolumeEditShowText)){
					textStruct.textContent = getResources().getString(R.string.sale_volume_notice);
				}
				
			}
			message.obj =textStruct;
			handler.sendMessage(message);
			return null;
		}

		StringBuilder sb = new StringBuilder();
		if(sjCheckBox.isChecked()){
			sb.append("ctrlcount=4");
			sb.append("\n");
			sb.append("ctrlid_0=2102");
			sb.append("\n");
			sb.append("ctrlvalue_0=");
			sb.append(stockCodeEditShowText);
			sb.append("\n");
			sb.append("ctrlid_1=2127");
			sb.append("\n");
			sb.append("ctrlvalue_1=");
			sb.append(stockPriceEditShowText);
			sb.append("\n");
			sb.append("ctrlid_2=");
			sb.append(ctrlId);
			sb.append("\n");
			sb.append("ctrlvalue_2=");
			sb.append(stockVolumeEditShowText);
			sb.append("\n");
			sb.append("reqctrl=");
			sb.append(reqctrl);
			sb.append("\nctrlid_3=36647");
			sb.append("\nctrlvalue_3=");
			sb.append(decisionCode);
		}
		else{
			sb.append("ctrlcount=3");
			sb.append("\n");
			sb.append("ctrlid_0=2102");
			sb.append("\n");
			sb.append("ctrlvalue_0=");
			sb.append(stockCodeEditShowText);
			sb.append("\n");
			sb.append("ctrlid_1=2127");
			sb.append("\n");
			sb.append("ctrlvalue_1=");
			sb.append(stockPriceEditShowText);
			sb.append("\n");
			sb.append("ctrlid_2=");
			sb.append(ctrlId);
			sb.append("\n");
			sb.append("ctrlvalue_2=");
			sb.append(stockVolumeEditShowText);
			sb.append("\n");
			sb.append("reqctrl=");
			sb.append(reqctrl);
		}
		String requestText = sb.toString();
		// The button stays unclickable until the dialog shown for the reply makes it clickable
		// again when it closes.
		buyOrSaleButton.setClickable(false);
		return requestText;
	} 
	
	/**
	 * Accepts any six-character string; content is not checked here.
	 */
	private boolean isStockcodeRight(String stockCodeString) {
		if (stockCodeString != null){
			int codeLen = stockCodeString.length();
			if (codeLen == 6) {
				return true;
			}
		} 
		return false;
	}

	/**
	 * DIGITAL_PATTERN accepts positive integers without a leading zero ("200" yes, "0200" and "0"
	 * no); PRICE_PATTERN accepts digits only, including the empty string.
	 */
	private static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*");
	private static final Pattern PRICE_PATTERN = Pattern.compile("[0-9]*");
	private static Pattern PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");
	/**
	 * 检查价格，为空或格式不正确返回0
	 * 1：价格不大于0或大于1000，2：格式不正确，3没问题
	 */
	private int isPriceRight(String stockPriceEditShowText, int priceDecimalLen) {
		if(stockPriceEditShowText != null && stockPriceEditShowText.length() > 0) {
			PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d+");
			Matcher m=PRICE_PATTERN.matcher(stockPriceEditShowText);
			Matcher n=PRICE_PATTERN2.matcher(stockPriceEditShowText);

			if(!stockIsGZ){
				if(!m.matches() && !n.matches()) {
					return 2;
				}
				try {
					if(Float.parseFloat(stockPriceEditShowText) <= 0)
						return 1;
					if(Float.parseFloat(stockPriceEditShowText) > 1000)
						return 1;
				} catch (Exception e) {
				}
				return 3;

			}else {

				if(m.matches()||n.matches()){
					return 3;
				}
			}
		}
		return 0;
	}

	/**
	 * Both variants require a positive integer with no leading zero.
	 */
	private boolean isVolumnRight(String stockVolumeEditShowText) {
		if(stockVolumeEditShowText != null) {
			if(frameId == 3932) {
				if(3 == checkBuyVolumn(stockVolumeEditShowText))
					return true;
			}else {
				if(3 == checkSellVolumn(stockVolumeEditShowText))
					return true;
			}
		}
		return false;
	}
		
	private int checkSellVolumn(String stockVolumeEditShowText) {
		if (isDigital(stockVolumeEditShowText)) {
			return 3;
		} else {
			return 0;
		}
	}
	
	private int checkBuyVolumn(String stockVolumeEditShowText) {
		if (isDigital(stockVolumeEditShowText)) {
			return 3;
		} else {
			return 0;
		}
	}
	
	/**
	 * Whole-string match, so "12a" and "" fail.
	 */
	public boolean isDigital(String str) {
		Matcher m=DIGITAL_PATTERN.matcher(str);
		if(m.matches()){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Risk prompt: continuing sends a request with TUISHI_CONFRIM_PAGEID under this view's id, and
	 * cancelling only closes the dialog.
	 */
	private void showAlertDialog(StuffTextStruct stuffTextStruct) {
		if(stuffTextStruct==null)
			return;
		String alertText = stuffTextStruct.getContent();
		if(alertText==null)
			return;

		String titleText = getResources().getString(
				R.string.danger_prompt);
		String okText = getResources().getString(
				R.string.continue_buy);

		String closeText = getResources().getString(
				R.string.button_cancel);
		final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(),
				titleText, alertText, closeText, okText);
		((Button)dialog.findViewById(R.id.ok_btn)).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MiddlewareProxy.request(2617,
						TUISHI_CONFRIM_PAGEID,
						getInstanceId(), "");
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		});
		((Button)dialog.findViewById(R.id.cancel_btn)).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
	
	protected void clearWDMMView()
	{
		stockWDMMView.clearData();
	}
	
	/**
	 * A text reply with id 3124 disables submission and shows its message; any other reply,
	 * including non-text ones, enables the submit button and focuses the volume field.
	 */
	private void checkJJInfo(Object obj) {
		if (obj instanceof StuffTextStruct) {
			StuffTextStruct stuff = (StuffTextStruct) obj;
			int treadid = stuff.getId();

			if (treadid == 3124) {
				String dlg_message = stuff.getContent();

				buyOrSaleButton.setEnabled(false);
				FjjjHelper.showAlertDialog(getContext(), dlg_message);
				return;
			}
		}

		buyOrSaleButton.setEnabled(true);
		stockVolume.requestFocus();
	}
}
