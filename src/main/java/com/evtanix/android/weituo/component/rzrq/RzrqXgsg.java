/*
 * Drives an order-entry page that takes a stock code, price and volume, checks them, and sends
 * buy, confirm and lookup requests through MiddlewareProxy under page 3057. Replies reach receive,
 * which wraps each one in a Message for MyUIHandler, so label updates and dialogs run on the
 * handler's thread. A separate PriceChangeRequestClient debounces price edits and fills in the
 * buyable amount from its own replies. Focusing the code field switches the page into a search
 * mode that hides the quote view and shows recent codes, and leaving that mode restores the order
 * panel. The buy button's clickable flag is shared state: building a buy request clears it, and
 * the confirm dialog, plain reply dialogs and the risk prompt's cancel set it back. init must run
 * from onFinishInflate before anything else, and onForeground rebuilds the custom keyboards that
 * onBackground destroys.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.PositionsAdapter;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.app.AppEntryHolder;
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
import com.evtanix.util.EQUtils;
import com.evtanix.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The page is its own listener for every widget, the quote view and the keyboards, and its own
 * network client, so all callbacks below meet on the same fields.
 */
public class RzrqXgsg extends RelativeLayout implements Component, NetWorkClinet, View.OnFocusChangeListener, View.OnClickListener
		, View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener, SoftKeyboard.OnImeActionListener 
		, StockWDMMView.StockWDMMSelectChangeListner,WeiTuoChicangStockList.OnStockSelectListener
		, StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener, ComponentContainer{

	/**
	 * Formats the order total and stepped prices with two decimals, e.g. 2100 becomes "2100.00"
	 * and 9.99 stays "9.99".
	 */
	DecimalFormat df = new DecimalFormat("#0.00");
	
	public RzrqXgsg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public RzrqXgsg(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public RzrqXgsg(Context context) {
		super(context);

	}


	
	/**
	 * Each code selects one case in MyUIHandler.handleMessage; receive and the other senders only
	 * pick a code and attach the payload.
	 */
	private static final int HANDLER_CTRL_UPDATE = 1;
	private static final int HANDLER_TEXT_UPDATE = 2;
	private static final int HANDLER_SET_EDIT_CODE = 3;
	private static final int HANDLER_EDIT_ERRO = 4;
	private static final int HANDLER_LOGIN_FIRST = 5;
	private static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;
	private static final int HANDLER_TABLE_UPDATE = 7;
	private static final int HANDLER_AUTO_SEARCH = 8;
	private static final int HANDLER_SHOW_TUISHI_DIALOG = 9;

	private static final String BUY_CONFIRM_TYPE = "新股申购";
	/**
	 * Page id sent with request type 2617 when the user chooses to continue past the risk prompt
	 * in showTuiShiDialog.
	 */
	private static final int TUISHI_CONFRIM_PAGEID = 1835;

	private MyUIHandler handler;



	/**
	 * Guards init so a repeated onFinishInflate does not register every listener and watcher a
	 * second time.
	 */
	private boolean isInit = false;
	/**
	 * Text of the code field just before its latest edit; saveCodeToSeachLog passes it on with the
	 * chosen code.
	 */
	private String textViewRecentText;

	private EQBasicStockInfo stockInfo = null;
	/**
	 * While true, receive drops control replies so hidden labels are not refilled; text and table
	 * replies still go through.
	 */
	private boolean isInBackground = false;

	/**
	 * Needs the children of the inflated layout, so it may only run from onFinishInflate; every
	 * later handler.sendMessage depends on the handler created here.
	 */
	private void init() {
		if (isInit) {
			return;
		}
		isInit = true;
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// Converts 4 and 10 scaled dp to pixels, adding 1 before the int cast truncates; with
		// scaledDensity 2.0 this gives 9 and 21. stretchAET and shrinkAET use them as the code
		// box's right margin.
		dipWidth_4 = (int) (dm.scaledDensity * 4 + 1);
		dipWidth_10 = (int) (dm.scaledDensity * 10 + 1);
		// A no-argument Handler binds to the looper of the thread running init, so every message
		// below is handled on that thread.
		handler = new MyUIHandler();

		stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale);
		stockWDMMView.addStockWDMMSelectChangeListner(this);

		autoStockCode = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);
		autoStockCode.setOnKeyListener(this);
		autoStockCode.setOnFocusChangeListener(this);
		autoStockCode.setOnItemClickListener(this);
		autoStockCode.setOnClickListener(this);
		autoStockCode.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Records the pre-edit text; saveCodeToSeachLog later hands it to the
				// user-behaviour log with the chosen code.
				textViewRecentText = s.toString();
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}});

		// Suggestion adapter for the code field; passing this as keyboard listener lets it call
		// hideSoftKeyboard.
		stockListAdapter = new StockListAdapter(getContext(), null, true);
		stockListAdapter.setShowTost(true);
		stockListAdapter.setKeyboardListener(this);
		autoStockCode.setAdapter(stockListAdapter);

		stockName = (TextView) findViewById(R.id.stockname);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		listView.setOnTouchListener(this);

		// Loads up to 10 logged codes; when there are none, the recent-code panel starts hidden.
		Cursor cur = getSearchLogCursor();
		searchLogListAdapter = new SearchLogListAdapter(getContext(), cur);
		listView.setAdapter(searchLogListAdapter);
		if (searchLogListAdapter.getCount() <= 0) {
			((LinearLayout) findViewById(R.id.stock_search)).setVisibility(View.GONE);
		}

		// One animation object is reused by hiddenListView, which swaps in a new listener each
		// time it runs.
		hiddenAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.push_left_out);

		// The two buttons step the price by 0.01 in onClick.
		content_price_sub = (Button) findViewById(R.id.content_price_sub);
		content_price_add = (Button) findViewById(R.id.content_price_add);
		content_price_sub.setOnClickListener(this);
		content_price_add.setOnClickListener(this);

		couldbuy = (TextView) findViewById(R.id.couldbuy);
		couldbuy_volumn = (TextView) findViewById(R.id.couldbuy_volumn);
		sgsxTv = (TextView) findViewById(R.id.sgsx_tv);
		viewMinPrice = (TextView) findViewById(R.id.dietingprice);
		viewMaxPrice = (TextView) findViewById(R.id.zhangtingprice);

		stockVolume = (EditText) findViewById(R.id.stockvolume);
		stockVolume.setOnKeyListener(this);
		stockVolume.setOnFocusChangeListener(this);
		stockVolume.setOnClickListener(this);
		stockVolume.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the order total as price times volume, e.g. price "10.5" and volume
				// "200" show 2100.00 after the currency sign.
				String volume = s.toString();
				String price = stockPrice.getText().toString();

				// INVISIBLE rather than GONE keeps the label's space in the layout when either
				// input is empty.
				if (volume==null||"".equals(volume)||price==null||"".equals(price)){
					
					couldbuy_volumn.setVisibility(View.INVISIBLE);
				}else {
					try {
						Double priceD = Double.parseDouble(price);
						// A volume beyond int range, or a price that cannot be parsed, throws here
						// and leaves the label with its previous text and visibility.
						int volumeI = Integer.parseInt(volume);
						double priceVolume = priceD * volumeI;
						couldbuy_volumn.setText("\uffe5"+df.format(priceVolume));
						if (couldbuy_volumn.getVisibility() == View.INVISIBLE)
							couldbuy_volumn.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		});

		buyOrSaleButton = (Button) findViewById(R.id.btn_buy);
		buyOrSaleButton.setOnClickListener(this);

		stockPrice = (EditText) findViewById(R.id.stockprice);
		stockPrice.setOnKeyListener(this);
		stockPrice.setOnFocusChangeListener(this);
		stockPrice.setOnClickListener(this);
		stockPrice.addTextChangedListener(new TextWatcher() {
			
			// tmp is non-null only while afterTextChanged is writing back the old text; rtmp and
			// tstart hold the text and cursor from the latest beforeTextChanged.
			private String tmp = null;
			private int tstart;
			private String rtmp = null;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				 // Fires for user edits and also for the restoring setText below, so the second
				 // call overwrites rtmp and tstart with the rejected text and its cursor.
				 rtmp = s.toString();
				 tstart = stockPrice.getSelectionStart();
			}

			@Override
			public void afterTextChanged(Editable s) {
				String prices = s.toString();
				// Length of the rejected text, used with tend to work out how far to move the
				// cursor back.
				int rstart = prices.length();
				StringBuffer sDotbuffer = new StringBuffer();
				// Skips the nested change fired by setText(tmp) during a restore, whose text
				// equals tmp.
				if (prices!= null && !prices.equals(tmp)) {
					boolean isError = false;
					int dotCount = 0;
					// Rejects a dot in the first position (".5") with the first notice, and a
					// second dot anywhere ("1.2.3") with the second notice.
					for(int ii=0;ii<prices.length();ii++){
						if(prices.charAt(ii) =='.'){
							if(ii==0){
								sDotbuffer.append(getResources().getString(R.string.weituo_price_notice1));
								isError = true;
								break;
							}else{
								dotCount++;
							}
						}
						if(dotCount>1 ){
							sDotbuffer.append(getResources().getString(R.string.weituo_price_notice2));
							isError = true;
							break;
						}
					}
					if(isError){
						// restore the text from before the invalid edit
						tmp = rtmp;
						int tend = tmp.length(); 
						// Triggers this watcher again; the equality check above lets that pass
						// return at once.
						stockPrice.setText(tmp);  
						tmp = null;
						Editable etext = stockPrice.getText();
						if(etext!=null){
							
							// tstart now holds the cursor inside the rejected text, so subtracting
							// the removed length puts it back where it was: typing a dot at the
							// end of "1.5" gives "1.5." with the cursor at 4, and 4-(4-3) = 3 is
							// the end of "1.5".
							Selection.setSelection(etext, Math.min(tstart-(rstart-tend), etext.toString().length()));  
							stockPrice.invalidate();

							HXToast.makeText(getContext(), sDotbuffer.toString(), 4000, 0).show();

						}
						return ;
					}
					// Same total update as the volume watcher, reached only for text that passed
					// the dot checks.
					String volume = stockVolume.getText().toString();
					if (prices==null||"".equals(prices)||volume==null||"".equals(volume)){
						couldbuy_volumn.setVisibility(View.INVISIBLE);
					}else {
						try {
							Double priceD = Double.parseDouble(prices);
							int volumeI = Integer.parseInt(volume);
							double priceVolume = priceD * volumeI;
							couldbuy_volumn.setText("\uffe5"+df.format(priceVolume));
							if (couldbuy_volumn.getVisibility() == View.INVISIBLE)
								couldbuy_volumn.setVisibility(View.VISIBLE);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					
					// Each accepted non-empty price sends a price query through the shared client,
					// which cancels any query still pending; the client is created on first use.
					if (prices!= null&&!"".equals(prices)){
							if(client==null)
								client = new PriceChangeRequestClient();
							client.request();
					}
					
				}
			}
		});

	}

	/**
	 * Newest entries of the search log, at most 10.
	 */
	public Cursor getSearchLogCursor() {
		int limitNum = 10;
		return MiddlewareProxy.querySearchLog(limitNum);
	}

	private TextView stockName;
	private EditText stockPrice;
	private EditText stockVolume;
	private Button buyOrSaleButton;
	private Button content_price_sub;
	private Button content_price_add;
	private TextView couldbuy;
	private TextView couldbuy_volumn;
	private TextView sgsxTv;
	private TextView viewMinPrice;
	private TextView viewMaxPrice;
	private String strStockName;
	/**
	 * Written by setCtrlStruct and by PriceChangeRequestClient, so the buyable label shows
	 * whichever reply arrived last.
	 */
	private String strMaxAvailableBuyValue;
	private String strMinPrice;
	private String strMaxPrice;
	private AutoCompleteTextView autoStockCode;
	private ListView listView;

	private PositionsAdapter positionsAdapter;
	private StockWDMMView stockWDMMView;
	private SearchLogListAdapter searchLogListAdapter;
	private StockListAdapter stockListAdapter;
	private Animation hiddenAnimation ;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the children have been inflated, so the findViewById calls in init succeed.
		init();
	}

	@Override
	public void onComponentContainerBackground() {
		
	}

	@Override
	public void onComponentContainerForeground() {
		
	}

	@Override
	public void onComponentContainerRemove() {
		
	}

	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public int OnNotifyProcess(String msg) {
		return 0;
	}

	/**
	 * Collapses search mode, destroys the custom keyboards and closes both adapters' cursors;
	 * onForeground rebuilds the keyboards but not the suggestion cursor.
	 */
	@Override
	public void onBackground() {
		isInBackground = true;
		setCtrlVisibility(false);
		closeSoftKeyBoards(); 
		closeSqlite();
	}

	@Override
	public void onForeground() {
		
		isInBackground = false;
		

		// Restores the order panel without moving focus, then builds fresh keyboards because
		// onBackground destroyed the previous ones.
		hiddenListView(false);
		clearFocus();
		initSoftKeyBoard();
	}

	/**
	 * Stopping the client's executor cancels a price query still waiting for its delay.
	 */
	@Override
	public void onRemove() {
		if (stockListAdapter != null) {
			stockListAdapter.setKeyboardListener(this);
		}
		if (client != null && client.service != null) {
			client.service.shutdownNow();
		}
	}

	/**
	 * When the parameter carries stock info, the quote view is pointed at it and the code is
	 * filled through the handler, which clears the form and asks for the stock's order details.
	 */
	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null) {
			Object o = param.getValue();
			if (o instanceof EQBasicStockInfo) {
				stockInfo = (EQBasicStockInfo) o;
				stockWDMMView.setStockInfo(stockInfo);
				stockWDMMView.request();
				
				Message msg = new Message();
				msg.what = HANDLER_SET_EDIT_CODE;
				msg.obj = stockInfo.mStockCode;
				handler.sendMessage(msg);

			}
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}

	@Override
	public void lock() {
		
		
	}

	@Override
	public void onActivity() {
		
		
	}

	@Override
	public void unlock() {
		
		
	}

	@Override
	public void receive(StuffBaseStruct obj) {
		// Ctrl replies carry order details for the current code and are dropped while the page is
		// in the background.
		if (obj instanceof StuffCtrlStruct) {
			if (isInBackground) {
				return;
			}
			StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) obj;
			Message msg = new Message();
			msg.what = HANDLER_CTRL_UPDATE;
			msg.obj = ctrlStruct;
			handler.sendMessage(msg);
		}else if (obj instanceof StuffTextStruct) {
			
			StuffTextStruct stuffTextStruct = (StuffTextStruct) obj;
			int pageId = stuffTextStruct.getId();
			Message msg = new Message();
			// Text replies with id 3047 open the risk prompt; every other id goes to createDialog,
			// which also handles the buy confirmation.
			if(pageId!=3047){
				msg.what = HANDLER_TEXT_UPDATE;
				msg.obj = stuffTextStruct;
				handler.sendMessage(msg);
			}else {
				msg.what = HANDLER_SHOW_TUISHI_DIALOG;
				msg.obj = stuffTextStruct;
				handler.sendMessage(msg);
			}
		}else if (obj instanceof StuffTableStruct){
			StuffTableStruct chicangTableStruct = (StuffTableStruct)obj;
			Message msg = new Message();
			msg.what = HANDLER_TABLE_UPDATE;
			msg.obj = chicangTableStruct;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Without a login, a toast is posted and the app switches frames; otherwise the quote and code
	 * fill are repeated for the stock given earlier, if any.
	 */
	@Override
	public void request() {
		boolean isLoginState = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState();
		if (!isLoginState) {
			gotoWeituoLoginFirst();
		}else {
			if (stockInfo != null) {
				stockWDMMView.setStockInfo(stockInfo);
				stockWDMMView.request();
				Message msg = new Message();
				msg.what = HANDLER_SET_EDIT_CODE;
				msg.obj = stockInfo.mStockCode;
				handler.sendMessage(msg);
			}
		}
	}
	/**
	 * A null request means validation failed and an error dialog was already posted, so nothing is
	 * sent.
	 */
	private void requestBuyStock(){
		int reqtype = 20453;
		String requestStock = getRequestStock("36615", "4507");
		if(requestStock==null)
			return;
		MiddlewareProxy.request(3057, reqtype, getInstanceId(), requestStock);
	}

	/**
	 * Checks code, then price, then volume; the first failure posts HANDLER_EDIT_ERRO with that
	 * field's keyboard id and returns null.
	 */
	private String getRequestStock(String sctrl,String rctrl) {

		String stockCode = autoStockCode.getText().toString();
		String stockPriceString = stockPrice.getText().toString();
		String buyVolume = stockVolume.getText().toString();
		TextStruct textStruct = new TextStruct();
		Message msg = new Message();
		msg.what = HANDLER_EDIT_ERRO;
		
		boolean isStockcodeRight = isStockcodeRight(stockCode) ;

		if (!isStockcodeRight) {
			textStruct.textId = EditSoftKayBoard.STOCK_CODE_ID;
			textStruct.textContent = getResources().getString(R.string.stock_not_exist);
			msg.obj = textStruct;
			handler.sendMessage(msg);
		
			return null;
		}

		// isPriceRight returns 3 for a valid price; any other value selects the message.
		int errorPrice = -1;
		int decimal = decimals(stockCode);
		if((errorPrice = isPriceRight(stockPriceString,decimal))!=3){
			textStruct.textId = EditSoftKayBoard.STOCK_PRICE_ID;
			if(errorPrice==0)
				textStruct.textContent = getResources().getString(R.string.buy_price_notice);
			else if(errorPrice==1)
				textStruct.textContent = getResources().getString(R.string.transaction_price_notice1);
			else if(errorPrice==2)
				if(decimal ==3)
					textStruct.textContent = getResources().getString(R.string.transaction_price_notice2);
				else 
					textStruct.textContent = getResources().getString(R.string.transaction_price_notice3);
			msg.obj = textStruct;
			handler.sendMessage(msg);

			return null;
		}
		// An empty or non-numeric volume yields 0 from checkBuyVolumn and the generic volume
		// message.
		if (!isVolumnRight(buyVolume)) {
			textStruct.textId = EditSoftKayBoard.STOCK_VOLUME_ID;
			if(checkBuyVolumn(buyVolume)==1)
				textStruct.textContent = getResources().getString(R.string.transaction_volume_notice);
			else if(checkBuyVolumn(buyVolume)==2)
				textStruct.textContent = getResources().getString(R.string.buy_volume_notice1);
			else if(checkBuyVolumn(buyVolume)==0)
				textStruct.textContent = getResources().getString(R.string.buy_volume_notice);
				
			msg.obj = textStruct;
			handler.sendMessage(msg);
			
			return null;
		}

		// Builds newline-separated key=value lines, e.g. code 123456, price 10.00 and volume 500
		// with the arguments used by requestBuyStock give
		// "ctrlcount=3\nctrlid_0=2102\nctrlvalue_0=123456\nctrlid_1=2127\nctrlvalue_1=10.00\nctrlid_2=36615\nctrlvalue_2=500\nreqctrl=4507".
		String request_stock = "ctrlcount=3\nctrlid_0=2102\nctrlvalue_0="
				+ stockCode
				+ "\nctrlid_1=2127\nctrlvalue_1="
				+ stockPriceString
				+ "\nctrlid_2=" + sctrl
				+ "\nctrlvalue_2=" + buyVolume
				+ "\nreqctrl=" + rctrl;
		// The buy button stays disabled until the confirm dialog, a plain reply message or a
		// cancelled risk prompt re-enables it. Returning null above leaves it enabled.
		buyOrSaleButton.setClickable(false);
		return request_stock;

	}
	/**
	 * Checks only the length, so any six characters pass.
	 */
	private boolean isStockcodeRight(String stockcodeNum){
		return stockcodeNum != null && stockcodeNum.length() == 6;
	}
	// 0: empty, 1: out of range, 2: bad format, 3: valid
	private int isPriceRight(String priceString,int decimals){
		if(priceString!=null&&priceString.length()>0){
			// The pattern assigned here accepts any number of fractional digits, so "10.1234"
			// passes the format check.
			PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d+");
			Matcher m =  PRICE_PATTERN.matcher(priceString);
			Matcher m2 = PRICE_PATTERN2.matcher(priceString) ;
			if((m.matches()) || (m2.matches())){
				try {
					if(Float.parseFloat(priceString)<=0.0f||Float.parseFloat(priceString)>1000f)
						return 1;
					else return 3;
				} catch (Exception e) {
					return 3;
				}
			}else{
				return 2;
			}
			
		}
		return 0;
	}
	/**
	 * Valid only when checkBuyVolumn returns 3.
	 */
	private boolean isVolumnRight(String buyVolume){
		if (buyVolume != null&&checkBuyVolumn(buyVolume)==3) 
			return true;
		return false;
	}
	/**
	 * Positive integers without a leading zero, so "0100" and "0" do not count as digits.
	 */
	private static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*");
	private static final Pattern PRICE_PATTERN = Pattern.compile("[0-9]*");
	private static Pattern PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");

	// 0: not a number, 1: too large, 2: not a multiple of 100, 3: valid
	private int checkBuyVolumn(String buyVolume) {
		if (isDigital(buyVolume)) {
			try {
				int buyvolumncheck = Integer.parseInt(buyVolume);
				if(buyvolumncheck>1000000)
					return 1;
				else if (buyvolumncheck % 100 != 0)
					return 2;
				else return 3;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return 0;
	}

	/** 判断是否为数字 */
	public boolean isDigital(String str) {
		Matcher matcher = DIGITAL_PATTERN.matcher(str);
		if (matcher.matches())
			return true;
		return false;
	}

	private void gotoWeituoLoginFirst() {
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(msg);
		// Executes a goto-frame action for frame 2602 after the toast message has been queued.
		EQGotoFrameAction weituoLoginFirst = new EQGotoFrameAction(0, 2602); 
		weituoLoginFirst.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(weituoLoginFirst);

	}

	/**
	 * The quote view being GONE marks search mode; only then is the order panel restored, and the
	 * true result lets onKey consume a back press.
	 */
	private boolean setCtrlVisibility(boolean needClearFocus) {
		boolean result = false;
		if (stockWDMMView.getVisibility() == View.GONE) {
			
			shrinkAET();
			hiddenListView(needClearFocus);
			result = true;
		}
		return result;
	}

	/**
	 * Each keyboard is hidden and destroyed, so the list is unusable until initSoftKeyBoard runs
	 * again.
	 */
	private void closeSoftKeyBoards() {
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {

			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				EditSoftKayBoard ek = editSoftKayBoardList.get(i);
				if (ek != null) {
					SoftKeyboard softKeyBoard = ek.softKeyBoard;
					if (softKeyBoard != null) {

						softKeyBoard.hideWindow();
						softKeyBoard.onDestroy();

					}

				}

			}
		}
	}

	/**
	 * Closes both adapters' cursors; notifyByCodeFocus later gives the search log adapter a new
	 * cursor.
	 */
	private void closeSqlite() {
		if (stockListAdapter != null) {
			stockListAdapter.closeCursor();
		}

		if (searchLogListAdapter != null) {
			searchLogListAdapter.closeCursor();
			searchLogListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		TextStruct textStruct = new TextStruct();
		String stockCode;
		Message msg = new Message();
		// The buy path hides all keyboards first; the code is stored in runtime data before
		// validation, and the volume field is cleared whether or not a request went out.
		if (id == R.id.btn_buy) {
			
			handleSoftKeyBoard(null);
			stockCode = autoStockCode.getText().toString();
			if (stockCode == null || "".equals(stockCode)) {
				
				textStruct.textId = EditSoftKayBoard.STOCK_CODE_ID;
				textStruct.textContent = getResources().getString(R.string.stock_input_first);
				msg.what = HANDLER_EDIT_ERRO;
				msg.obj = textStruct;
				handler.sendMessage(msg);
				return;
			}
			AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setBuyStockCode(stockCode);
			requestBuyStock();
			stockVolume.setText(null); 
		} else if (v == autoStockCode) {
			stretchAET();
			handleSoftKeyBoard(v); 
			displayListView();
		} else if (v == stockPrice || v == stockVolume) {
			handleSoftKeyBoard(v);
			
		} else if (v == confirmButton) {
			
			buyOrSaleButton.setClickable(true);
			requestConfirm();
			
			clearWDMMView();
			clear(true);
			stockInfo = null;
			if(confirmDialog != null){
				
				confirmDialog.dismiss();
			}
			
		} else if (v == cancelButton) {
			
			if(confirmDialog != null){
				confirmDialog.dismiss();
			}
			
			buyOrSaleButton.setClickable(true);
			String tmp = autoStockCode.getText().toString();
			if(tmp.length()<6){
				msg.what = HANDLER_EDIT_ERRO;
				textStruct.textId = EditSoftKayBoard.STOCK_CODE_ID;
				textStruct.textContent = getResources().getString(R.string.stock_not_exist);
				msg.obj = textStruct;
				handler.sendMessage(msg);
			}else {
				msg.what = HANDLER_SET_EDIT_CODE;
				msg.obj = autoStockCode.getText().toString();
				handler.sendMessage(msg);
			}
		}  else if (v == content_price_sub) {
			// Steps down by 0.01 and clamps at zero, e.g. "10.00" becomes "9.99" and "0.005"
			// becomes "0.00"; the new text passes through the price watcher, which sends a price
			// query.
			String priceStr = stockPrice.getText().toString();
			if(priceStr!= null&&!"".equals(priceStr)){
				stockPrice.requestFocus();
				double price = Double.parseDouble(priceStr);
				final double step = 0.01d; 
				price -= step;
				price = price<=0?0:price;
				stockPrice.setText(df.format(price));
				
				Editable etext =  stockPrice.getText();
				if(etext!=null){
					String tt=null;
					if((tt=etext.toString())!=null){
						// Puts the cursor at the end of the stepped price.
						Selection.setSelection(etext, tt.length()); 
					}
				}
			}
			
		}  else if (v == content_price_add) {
			String priceStr = stockPrice.getText().toString();
			if(priceStr!= null&&!"".equals(priceStr)){
				stockPrice.requestFocus();
				double price = Double.parseDouble(priceStr);
				final double step = 0.01d;
				price += step;
				stockPrice.setText(df.format(price));
				Editable etext =  stockPrice.getText();
				if(etext!=null){
					String tt=null;
					if((tt=etext.toString())!=null){
						Selection.setSelection(etext, tt.length()); 
					}
				}
			}
		} else if (id == R.id.spinner_shijia_weituo) {
			
			if (stockName.getText().equals("股票名称")) {
				return;
			}
			
		}
	}
	
	/**
	 * Confirmation request under page 3057, type 20454, with one control set to 1.
	 */
	private void requestConfirm(){
			String key = "reqctrl=2001\nctrlcount=1\nctrlid_0=36641\nctrlvalue_0=1";
			
			MiddlewareProxy.request(3057, 20454, getInstanceId(), key);
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		// Gaining focus shows that field's keyboard; the code field also enters search mode with
		// the cursor at the end.
		if (hasFocus) {
			
			handleSoftKeyBoard(v);
			if (v == autoStockCode) { 
				Editable etext = autoStockCode.getText();
				if(etext!=null){
					String str =etext.toString();
					if(str!=null){
						Selection.setSelection(etext, str.length()); 
					}
				}
				stretchAET();
				displayListView();

			}

		}
	}

	private int dipWidth_4;
	private int dipWidth_10;

	/**
	 * Enters search mode: hides the quote view and name and narrows the code box's right margin to
	 * dipWidth_4.
	 */
	private void stretchAET() {
		stockWDMMView.setVisibility(View.GONE);
		stockName.setVisibility(View.GONE);
		RelativeLayout RelativeLayout1 = (RelativeLayout) findViewById(R.id.content_stock);
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) RelativeLayout1.getLayoutParams();
		rl.rightMargin = dipWidth_4;
		RelativeLayout1.setLayoutParams(rl);
	}

	/**
	 * Leaves search mode by undoing stretchAET, with the wider dipWidth_10 margin.
	 */
	private void shrinkAET() {
		stockWDMMView.setVisibility(View.VISIBLE);
		stockName.setVisibility(View.VISIBLE);
		RelativeLayout RelativeLayout1 = (RelativeLayout) findViewById(R.id.content_stock);
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) RelativeLayout1.getLayoutParams();
		rl.rightMargin = dipWidth_10;
		RelativeLayout1.setLayoutParams(rl);
	}




	/**
	 * Hides the order panel while keeping its space, then refreshes the recent-code list.
	 */
	private void displayListView() {
		
		((RelativeLayout) findViewById(R.id.content_buy_stock)).setVisibility(View.INVISIBLE);
		
		notifyByCodeFocus();

	}

	/**
	 * Reloads the search log; the panel is shown when entries exist but is not hidden here when
	 * there are none.
	 */
	private void notifyByCodeFocus() {
		Cursor cur = getSearchLogCursor(); 
		if (searchLogListAdapter != null) {
			searchLogListAdapter.changeCursor(cur);
		} else {
			searchLogListAdapter = new SearchLogListAdapter(getContext(), cur);
			searchLogListAdapter.notifyDataSetChanged();
		}
		if (searchLogListAdapter.getCount() > 0) {
			((LinearLayout) findViewById(R.id.stock_search)).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Shows the order panel again and slides the recent-code panel out if visible; only at the
	 * animation's end is it set GONE and, when changeForce is true, focus moved to the volume
	 * field.
	 */
	private void hiddenListView(final boolean changeForce) {
		
		RelativeLayout contentBuyStock = (RelativeLayout) findViewById(R.id.content_buy_stock);
		if(contentBuyStock.getVisibility() == View.INVISIBLE)
			contentBuyStock.setVisibility(View.VISIBLE);
		final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);

		
		if(llayout.getVisibility() == View.VISIBLE){
			hiddenAnimation.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation animation) {
				llayout.setVisibility(View.GONE);
				if (changeForce) {
					stockVolume.requestFocus(); 
				}
				
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
				
			}});
		
			llayout.startAnimation(hiddenAnimation); 
		}
	}
	private ArrayList<EditSoftKayBoard> editSoftKayBoardList;
	/**
	 * Builds one keyboard per input with ids 0, 1 and 2 matching the EditSoftKayBoard constants;
	 * only the code keyboard reports IME actions to onImeAction.
	 */
	private void initSoftKeyBoard() {
		if (editSoftKayBoardList == null)
			editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
		editSoftKayBoardList.clear();
		SoftKeyboard softKeyBoard = new SoftKeyboard(getContext(), EditSoftKayBoard.STOCK_CODE_ID);
		softKeyBoard.setEdit(autoStockCode);
		softKeyBoard.setOnImeActionListener(this);
		EditSoftKayBoard ek = new EditSoftKayBoard();
		ek.view = autoStockCode;
		ek.softKeyBoard = softKeyBoard;
		ek.kbId = EditSoftKayBoard.STOCK_CODE_ID;
		editSoftKayBoardList.add(ek);
		

		softKeyBoard = new SoftKeyboard(getContext(), EditSoftKayBoard.STOCK_PRICE_ID);
		softKeyBoard.setEdit(stockPrice);
		ek = new EditSoftKayBoard();
		ek.view = stockPrice;
		ek.softKeyBoard = softKeyBoard;
		ek.kbId = EditSoftKayBoard.STOCK_PRICE_ID;
		editSoftKayBoardList.add(ek);

		softKeyBoard = new SoftKeyboard(getContext(), EditSoftKayBoard.STOCK_VOLUME_ID);
		softKeyBoard.setEdit(stockVolume);
		ek = new EditSoftKayBoard();
		ek.view = stockVolume;
		ek.kbId = EditSoftKayBoard.STOCK_VOLUME_ID;
		ek.softKeyBoard = softKeyBoard;
		editSoftKayBoardList.add(ek);
	

	}

	// Shows the custom keyboard bound to v and hides the others; returns the id of the last keyboard hidden, or -1
	private int handleSoftKeyBoard(View v) {
		int result = -1;
		if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
			
			return result;
		}
		for (int i = 0; i < editSoftKayBoardList.size(); i++) {
			EditSoftKayBoard ek = editSoftKayBoardList.get(i);
			if (ek != null) {
				SoftKeyboard softKeyBoard = ek.softKeyBoard;
				if (softKeyBoard != null) {
					if (ek.view == v) {
						final View view = v;
						// Posted so the system input method is hidden after the current focus or
						// click event finishes.
						post(new Runnable() {
							

							@Override
							public void run() {
								
								InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);						
							}
						});
						displaySoftKeyBoard(softKeyBoard);
						
						// Before Ice Cream Sandwich, clearing the raw input type keeps the system
						// keyboard from opening over the custom one.
						if (Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH){
							if (v instanceof AutoCompleteTextView)
								((AutoCompleteTextView) v).setRawInputType(InputType.TYPE_NULL);					
							else if (v instanceof EditText)
								((EditText) v).setRawInputType(InputType.TYPE_NULL);
							
						}
					} else {
						
						boolean justState = hideSoftKeyBoard(softKeyBoard);
						
						if (justState)
							result = ek.kbId;
					}
				}
			}
		}
		return result;
	}





	private void displaySoftKeyBoard(SoftKeyboard softKeyBoard) {
		if (!softKeyBoard.isInputViewShown()) { 
			softKeyBoard.showWindow(true, getContext());
		} 
	}

	private boolean hideSoftKeyBoard(SoftKeyboard softKeyBoard) {
		if (softKeyBoard.isInputViewShown()) { 
			softKeyBoard.hideWindow();
			return true;
		} 
		return false;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	/**
	 * Each control value is read as text split on a newline, with the part after the first newline
	 * used, e.g. "x\n10.50" gives "10.50". Setting the price fires the price watcher and thus a
	 * price query.
	 */
	private void setCtrlStruct(StuffCtrlStruct ctrlStruct) {
		if (ctrlStruct == null) {
			
			return;
		}
		strStockName = ctrlStruct.getCtrlContent(2103);
		if (strStockName != null) {
			String[] strs = strStockName.split("\n");
			if (strs.length > 1) {
				strStockName = strs[1];
			}
			if(stockName != null){
				stockName.setText(strStockName);
			}
		}
		// decimals() returns 3, so displayPrice hands every value below back unchanged.
		int pricedecimal = 3;
		if(autoStockCode != null){
			pricedecimal = decimals(autoStockCode.getText().toString());
		}
		
		strMinPrice = ctrlStruct.getCtrlContent(36617);
		if (strMinPrice != null) {
			String[] strs = strMinPrice.split("\n");
			if (strs.length > 1) {
				strMinPrice = displayPrice(strs[1],pricedecimal);
			}
			if(viewMinPrice!=null){
				viewMinPrice.setText("跌停" + strMinPrice);
			}
		}
		strMaxPrice = ctrlStruct.getCtrlContent(36616);
		if (strMaxPrice != null) {
			String[] strs = strMaxPrice.split("\n");
			if (strs.length > 1) {
				strMaxPrice = displayPrice(strs[1],pricedecimal);
			}
			if(viewMaxPrice!=null)
				viewMaxPrice.setText("涨停" + strMaxPrice);
		}

		strMaxAvailableBuyValue = ctrlStruct.getCtrlContent(3016);
		if (strMaxAvailableBuyValue != null) {
			String[] strs = strMaxAvailableBuyValue.split("\n");
			if (strs.length > 1) {
				// An empty value is shown as 0.
				strMaxAvailableBuyValue = (strs[1] != null) && !"".equals(strs[1]) ? strs[1] : "0";
				if(couldbuy!=null)
					couldbuy.setText("可买" + strMaxAvailableBuyValue
						+ "股");
				
			}
		}

		String strPrice = ctrlStruct.getCtrlContent(2127);
		if (strPrice != null) {
			String[] strs = strPrice.split("\n");
			if (strs.length > 1) {
				strPrice = displayPrice(strs[1], pricedecimal);
				
				if(stockPrice!=null)
					stockPrice.setText(strPrice);
			}
		}

		String sgsxTmp = ctrlStruct.getCtrlContent(36773);
		if (sgsxTmp != null) {
			String[] strs = sgsxTmp.split("\n");
			if (strs.length > 1) {
				sgsxTmp = strs[1]; 
				sgsxTmp = displayPrice(sgsxTmp, pricedecimal);
				if(sgsxTv!=null)
					sgsxTv.setText("申购上限 " + sgsxTmp);
			}
		}
		
		// Moves the user on to the volume field once the details are filled.
		stockVolume.requestFocus();
	}
	/**
	 * With decimals 3 the input is returned as is. For other counts, e.g. 2: "12.3456" is cut to
	 * "12.34", "12" becomes "12.00", and a leading dot such as ".5" becomes "0.00".
	 */
	private String displayPrice(String oldPrice,int decimals){
		String newPrice = null;
		if(oldPrice==null||decimals==3)
			return oldPrice;
		int index = oldPrice.indexOf(".");
		StringBuffer sb = new StringBuffer();
		if(index>0){
			sb.append(oldPrice.substring(0, index+decimals+1));
		}else if(index<0){
			sb.append(oldPrice).append(".");
			for(int i=0;i<decimals;i++){
				sb.append("0");	
			}
			
		}else{
			sb.append("0.");
			for(int i=0;i<decimals;i++){
				sb.append("0");	
			}
		}
		newPrice = sb.toString();
		return newPrice;
	}
	/**
	 * Rebuilds the positions list from columns 2103 and 2102; a table with no rows leaves the old
	 * list in place because clearing happens only when rows exist.
	 */
	private void handleTableData(StuffTableStruct tableStruct) {
		if (positionsAdapter == null || tableStruct == null) 
			return;
		
		int[] names = new int[]{2103, 2102};
		ArrayList<PositionsAdapter.SearchLogStockInfo> positionsList = positionsAdapter.getPositionsList();
		if (positionsList == null) 
			return;
		int row = tableStruct.getRow();
		if (row > 0 ) {
			positionsList.clear();
		}
		for (int i = 0; i < row; i++) {
			PositionsAdapter.SearchLogStockInfo positionsStock = positionsAdapter.new SearchLogStockInfo();
			for (int j = 0; j < names.length; j++) {
				String content = null;
				String[] contents = tableStruct.getData(names[j]);
				if ((contents != null) && (contents.length > 0)) {
					content = contents[i];
					if (content == null) {
						content = "";
					}
				}
				positionsStock.setValue(names[j], content);
				
			}
			positionsList.add(positionsStock);
		}
		positionsAdapter.notifyDataSetChanged();
	}

	private Dialog confirmDialog;
	private Button confirmButton;
	private Button cancelButton;

	/**
	 * Takes its own queue id, so replies to price queries arrive at this receive rather than the
	 * page's.
	 */
	public class PriceChangeRequestClient implements NetWorkClinet {
		private ScheduledExecutorService service = null;		
		private long delay=20L;
		private TimeUnit unit=TimeUnit.MILLISECONDS;
		public int clientInstanceid = -1;
		// The page this client reports to, for its lifted runnables in package unnamed
		public final RzrqXgsg owner = RzrqXgsg.this;
		public PriceChangeRequestClient(){
			try {
				clientInstanceid = QueueManagement.getId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void receive(StuffBaseStruct obj) {
			Log.d("KOP", "PriceChangeRequestClient receive()");
			if (obj instanceof StuffCtrlStruct) {
				StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) obj;
				// Shares the page's buyable field; a value with no newline part is shown as 0, and
				// the label update is posted to run on the view's thread.
				strMaxAvailableBuyValue = ctrlStruct.getCtrlContent(3016);
				if (strMaxAvailableBuyValue != null) {
					String[] strs = strMaxAvailableBuyValue.split("\n");
					if (strs.length > 1) {
						strMaxAvailableBuyValue = (strs[1] != null) && !"".equals(strs[1]) ? strs[1] : "0";
					}else{
						strMaxAvailableBuyValue = "0";
					}
					if(couldbuy!=null){
						RzrqXgsg.this.post(new Runnable(){
								public void run() {
									couldbuy.setText("可买" + strMaxAvailableBuyValue
										+ "股");
								}
							});
					}
				}
			}else if (obj instanceof StuffTextStruct) {		
				// Text replies to a price query go through the page's handler to createDialog.
				Message msg = new Message();
				msg.what = HANDLER_TEXT_UPDATE;
				msg.obj = obj;
				handler.sendMessage(msg);
			}

		}

		// Debounces price changes: any pending request is cancelled before scheduling a new one
		@Override
		public void request() {
			final String requestTextTemp = getRequestEdit("4492");
			if(requestTextTemp==null)
				return;
			if (service == null) {
				service=Executors.newSingleThreadScheduledExecutor();
				service.schedule(new Runnable() {
					
					public void run() {
						MiddlewareProxy.request(3057, 20452,
								clientInstanceid, requestTextTemp, true, false);
					}
				}, delay, unit);
			}else{
				try {
					service.shutdownNow();
				} catch (Exception ie) {
					ie.printStackTrace();
				}
				service = Executors.newSingleThreadScheduledExecutor();
				service.schedule(new Runnable() {
					
					public void run() {
						MiddlewareProxy.request(3057, 20452,
								clientInstanceid, requestTextTemp, true, false);
					}
				}, delay, unit);
				
			}
		}
		/**
		 * Sends the price under control 2127 with request control 4492, in the same format as the
		 * page's code lookup.
		 */
		private String getRequestEdit(String ctrlId) {
			String key = "reqtype=262144\nctrlcount=1\nctrlid_0=2127\nctrlvalue_0="
					+ stockPrice.getText().toString()
					+ "\nreqctrl="
					+ ctrlId;
			return key;
		}		
		
		
	}
	/**
	 * Created on the first accepted price edit or by newQueryTask.
	 */
	private PriceChangeRequestClient client;

	class MyUIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_CTRL_UPDATE:
				setCtrlStruct((StuffCtrlStruct) msg.obj);
				break;
			case HANDLER_TEXT_UPDATE:
				createDialog((StuffTextStruct) msg.obj);
				break;
			// Clears the form, fills the code, then requests order details; the details arrive
			// later as a ctrl reply.
			case HANDLER_SET_EDIT_CODE:
				clear(true);
				if (autoStockCode != null) {
					String tmpStr = (String) msg.obj;
					autoStockCode.setText(tmpStr);
					
				}
				requestEditStockCode((String) msg.obj); 
				break;
			case HANDLER_EDIT_ERRO:
				
				createErroDialog((TextStruct) msg.obj);
				break;
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first),
						4000, 1).show();
				break;
				
			// Picks from a list: leaves search mode with focus moved to volume after the panel
			// animation, then fills the code and requests details.
			case HANDLER_SET_EDIT_CODE_FROM_LIST:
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
				
				if (msg.obj instanceof StuffTableStruct) {
					handleTableData((StuffTableStruct) msg.obj);
				}
				if (positionsAdapter == null)
					break;
				LinearLayout layout = (LinearLayout) findViewById(R.id.stock_search);
				if (positionsAdapter.getCount() <= 0) {
					layout.setVisibility(View.GONE);
				} else {
					layout.setVisibility(View.VISIBLE);
				}
				break;
			// Keeps the typed code (clear(false)) and requests its details.
			case HANDLER_AUTO_SEARCH:
				setCtrlVisibility(false);
				clear(false);
				requestEditStockCode((String) msg.obj); 
				
				
				break;
				
			case HANDLER_SHOW_TUISHI_DIALOG:
				showTuiShiDialog((StuffTextStruct)msg.obj);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Resets labels to placeholders; clearing the price fires its watcher, which sends no query
	 * for empty text, and clearing volume hides the total.
	 */
	public void clear(final boolean clearInput) {
		stockName.setText("股票名称");
		viewMinPrice.setText("跌停价");
		viewMaxPrice.setText("涨停价");
		strMinPrice = null;
		strMaxPrice = null;
		couldbuy.setText("可买");
		sgsxTv.setText("申购上限");
		couldbuy_volumn.setVisibility(View.INVISIBLE);
		if (clearInput) {
			autoStockCode.setText(null);
		}
		stockPrice.setText(null);
		stockVolume.setText(null);
		clearFocus();
		AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setTransStock(null);
	}
	private void clearWDMMView(){
		stockWDMMView.clearData();
	}
	/**
	 * Hides keyboards, points the quote view at the code, then queues the given handler case.
	 */
	private void handleCode(String stockCode, int handlerDef) {
		handleSoftKeyBoard(null); 
		EQBasicStockInfo info = new EQBasicStockInfo(null,stockCode);
		stockWDMMView.setStockInfo(info);
		stockWDMMView.request();
		
		if (stockCode != null) {
			Message msg = new Message();
			msg.what = handlerDef;
			msg.obj = stockCode;
			handler.sendMessage(msg);
		}
		
	}

	/**
	 * Records the code in the search log and reloads the history cursor; searchLogListAdapter is
	 * created in init.
	 */
	private void saveCodeToSeachLog(String stockCode) {
		if (stockCode == null)
			return;
		MiddlewareProxy.recordSearchLog(stockCode); 
		Cursor cur = getSearchLogCursor();
		searchLogListAdapter.changeCursor(cur); 
		MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(stockCode, textViewRecentText);
	}

	/**
	 * The request reads the code field, not the argument, which only has to be non-null.
	 */
	private void requestEditStockCode(String stockCode) {
		if (autoStockCode != null && stockCode != null) {
			requestBuyEdit();
		}
	}

	/**
	 * Same request type as the price query, but carries the code under control 2102 with request
	 * control 4491.
	 */
	private void requestBuyEdit() {
		int reqtype = 20452;
		String requestEdit = getRequestEdit("4491");
		if(requestEdit==null)
			return;
		MiddlewareProxy.request(3057, reqtype, getInstanceId(), requestEdit);
	}

	private String getRequestEdit(String ctrlId) {
		String key = "reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0="
				+ autoStockCode.getText().toString()
				+ "\nreqctrl="
				+ ctrlId;
		return key;
	}

	/**
	 * Asks QueueManagement for this page's id; a full queue yields -1.
	 */
	private int getInstanceId() {
		int instanceid = -1;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceid;

	}

	/**
	 * Ties each input to its keyboard; the same ids also mark which field an error dialog refers
	 * to.
	 */
	private class EditSoftKayBoard {
		public final static int STOCK_CODE_ID = 0;
		public final static int STOCK_PRICE_ID = 1;
		public final static int STOCK_VOLUME_ID = 2;

		View view;
		SoftKeyboard softKeyBoard;
		int kbId;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String code;
		// History list clicks read codes from the search log; other lists are the code field's
		// suggestions.
		if (parent == listView) {
			if(searchLogListAdapter==null)
				return;
			code = searchLogListAdapter.getStockCode(position);
			saveCodeToSeachLog(code); 
		} else {
			if (searchLogListAdapter == null)
				return;
			code = stockListAdapter.getStockCode(position);
			saveCodeToSeachLog(code); 
		}
		handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) { 
		int action = event.getAction();
		if (v == listView) { 
			if (MotionEvent.ACTION_MOVE == action) {
				// Scrolling the history list hides all keyboards; returning false leaves the touch
				// to the list.
				handleSoftKeyBoard(null); 
			}
		}
		return false;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean flag = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) { 
			// Back first closes a price or volume keyboard (ids 1 and 2) and consumes the key; if
			// none was open, or only the code keyboard, it leaves search mode when active.
			flag = super.onKeyDown(keyCode, event); 
			if (keyCode == KeyEvent.KEYCODE_BACK){ 
				int preResult = handleSoftKeyBoard(null); 
				if (preResult != -1 && preResult != 0) 
					flag = true;
				else
					flag = setCtrlVisibility(false); 
			} 
			return flag;
		}
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void notifyUpdateCurrentPrice(double price, int decimals) {
		
	}

	/**
	 * Carries an EditSoftKayBoard id and message text to createErroDialog.
	 */
	class TextStruct {
		private int textId;
		private String textContent;
	}

	private void createErroDialog(TextStruct textStruct) {
		if (textStruct == null) {
			return;
		}
		final int editId = textStruct.textId;
		String textMsg = textStruct.textContent;

		new AlertDialog.Builder(getContext()).setTitle(
				getResources().getString(R.string.system_info)).setMessage(textMsg)
				.setNegativeButton(getResources().getString(R.string.label_ok_key),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// After OK, focus returns to the price or volume field that
								// failed; a code error moves no focus.
								switch (editId) {
								case EditSoftKayBoard.STOCK_CODE_ID:
									break;
								case EditSoftKayBoard.STOCK_PRICE_ID:
									clearFocus();
									stockPrice.requestFocus();
									break;
								case EditSoftKayBoard.STOCK_VOLUME_ID:
									clearFocus();
									stockVolume.requestFocus();
									break;
								default:
									break;
								}
							}
						}).create().show();
	}

	private void createDialog(StuffTextStruct textStuct) {
		if(textStuct==null) 
			return;
		int pageId = textStuct.getId();
		String title = textStuct.getCaption();
		String content = textStuct.getContent();
		if (title == null || content == null) 
			return;
		Resources res = getResources();
		// Id 3016 builds a new confirm dialog each time; its buttons route to onClick, and any
		// dismissal re-enables buy.
		if(pageId==3016){
				confirmDialog = new Dialog(getContext(),R.style.WeituoConfirmDialog);
				confirmDialog.setContentView(R.layout.component_weituo_confirm_new);
				cancelButton = (Button) confirmDialog.findViewById(R.id.dialog_button_cancle);
				if(cancelButton instanceof Button)
					cancelButton.setOnClickListener(this);
				confirmButton = (Button) confirmDialog.findViewById(R.id.dialog_button_ok);
				if(confirmButton instanceof Button){
					confirmButton.setText(BUY_CONFIRM_TYPE);
					confirmButton.setBackgroundResource(R.drawable.button_buy_confirm);
					confirmButton.setOnClickListener(this);
				}
				TextView textTitle = (TextView) confirmDialog.findViewById(R.id.weituo_confirm_type);
				if(textTitle!=null)
					textTitle.setText(BUY_CONFIRM_TYPE);
				TextView textContent = (TextView)confirmDialog.findViewById(R.id.weituo_confirm_text);
				if(textContent!=null)
					textContent.setText(content);
				
				confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							if(buyOrSaleButton != null){
								buyOrSaleButton.setClickable(true);
							}
						}
					});
				confirmDialog.show();
		}else{
			// Other reply texts re-enable buy and stop the quote view's real-time data before
			// showing a plain dialog.
			buyOrSaleButton.setClickable(true);
			stockWDMMView.requestStopRealTimeData();
			

			new AlertDialog.Builder(getContext())
					.setTitle(title)
					.setMessage(content)
					.setNegativeButton(res.getString(R.string.label_ok_key),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									
								}
							}).create().show();
		}

	}
	private void showTuiShiDialog(StuffTextStruct textStuct){
		if(textStuct==null) 
			return;
		String content = textStuct.getContent();
		if(content==null)
			return;
		new AlertDialog.Builder(getContext()).setTitle(
				getResources().getString(R.string.danger_prompt)).setMessage(content)
				.setPositiveButton("继续买入", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Continuing sends request type 2617 for page 1835 with an empty body and
						// leaves buy disabled; cancel re-enables it.
						int reqtype = 2617;
						MiddlewareProxy.request(reqtype, TUISHI_CONFRIM_PAGEID, getInstanceId(), "");
						dialog.dismiss(); 
					}})
				.setNegativeButton("取消", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					buyOrSaleButton.setClickable(true);
					dialog.dismiss();
				}}).create().show();
	}

	@Override
	public void notifySelectPrice(String stockPriceClick) {
		// Ignores empty or "--" prices from the quote view; a real price fires the price watcher
		// and so a price query.
		if(stockPriceClick!= null&&!"".equals(stockPriceClick)&&!"--".equals(stockPriceClick)){
			stockPrice.setText(stockPriceClick);
			stockPrice.requestFocus();
			
			Editable etext = stockPrice.getText();
			if(etext!=null){
				String priceStr = etext.toString(); 
				if(priceStr!=null)
					Selection.setSelection(etext, priceStr.length()); 
			}
		}
		
	}

	@Override
	public void notifySelectStock(EQBasicStockInfo stockInfoTmp) {
		// Same flow as parseRuntimeParam, after dropping focus.
		this.stockInfo = stockInfoTmp;
		stockWDMMView.setStockInfo(stockInfo);
		stockWDMMView.request();
		clearFocus();
		Message msg = new Message();
		msg.what = HANDLER_SET_EDIT_CODE;
		msg.obj = stockInfoTmp.mStockCode;
		handler.sendMessage(msg);
	}

	@Override
	public boolean hideSoftKeyboard() {
		handleSoftKeyBoard(null); 
		return false;
	}

	@Override
	public void onImeAction(int actionId, View v) {
		if(autoStockCode==null){
			return;
		}	
		// Acts only when the code field's IME action id is 7.
		if (autoStockCode.getImeActionId() == 7) {
			if(stockListAdapter.getCount()>0){
				try{	
					String inputStockCode = autoStockCode.getText().toString();

					boolean isCode = false;
					// A six-digit numeric input is used as typed, otherwise the first suggestion,
					// e.g. "600" with suggestions present takes the first suggested code;
					// exceptions are swallowed.
					if(inputStockCode.length()==6){
						
						try {
							Integer.parseInt(inputStockCode);
							isCode = true;
						}catch (Exception e) {
							isCode = false;
						}
					}
					String stockCode = stockListAdapter.getStockCode(0); 
					saveCodeToSeachLog(isCode?inputStockCode:stockCode);
					handleCode(isCode?inputStockCode:stockCode, HANDLER_SET_EDIT_CODE_FROM_LIST);
					
				}catch(Exception ex){
					
				}
			}else{
				// With no suggestions, an input that passes EQUtils.checkStockCode is searched
				// while keeping the typed text.
				String inputStockCode = autoStockCode.getText().toString();
				 if(EQUtils.checkStockCode(inputStockCode)){
					 handleCode(inputStockCode, HANDLER_AUTO_SEARCH);
				 }
			}
		}
	}

	/**
	 * Returns 3 for any code, which makes displayPrice a pass-through and fixes the bad-format
	 * price message.
	 */
	private int decimals(String stockCode){
		return 3;	
	}

	/**
	 * These static accessors give the separate watchers and dialog listeners access to private
	 * state.
	 */
	public static EditText getPriceInput(RzrqXgsg xgsg) {
		return xgsg.stockPrice;
	}

	public static EditText getAmountInput(RzrqXgsg xgsg) {
		return xgsg.stockVolume;
	}

	public static TextView getTotalMoneyText(RzrqXgsg xgsg) {
		return xgsg.couldbuy_volumn;
	}

	public static DecimalFormat getMoneyFormat(RzrqXgsg xgsg) {
		return xgsg.df;
	}

	/**
	 * Returns -1 when QueueManagement has no id to give.
	 */
	public static int getPageInstanceId(RzrqXgsg xgsg) {
		return xgsg.getInstanceId();
	}

	public static Button getConfirmButton(RzrqXgsg xgsg) {
		return xgsg.buyOrSaleButton;
	}

	public static void setLastInputText(RzrqXgsg xgsg, String text) {
		xgsg.textViewRecentText = text;
	}

	public static NetWorkClinet getQueryTask(RzrqXgsg xgsg) {
		return xgsg.client;
	}

	/**
	 * Replaces client with a new instance holding its own queue id; the previous client's executor
	 * is left as it was.
	 */
	public static void newQueryTask(RzrqXgsg xgsg) {
		xgsg.client = xgsg.new PriceChangeRequestClient();
	}

	// The buyable label and its amount, for the lifted label runnable of PriceChangeRequestClient
	public static TextView getBuyableText(RzrqXgsg xgsg) {
		return xgsg.couldbuy;
	}

	/**
	 * Holds whichever value setCtrlStruct or the price client wrote last, which can be null before
	 * any reply.
	 */
	public static String getBuyableAmount(RzrqXgsg xgsg) {
		return xgsg.strMaxAvailableBuyValue;
	}
}
