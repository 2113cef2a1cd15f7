/*
 * Form view for entering, checking and sending block trading orders, where one layout serves buy,
 * sell and deal-confirmation pages chosen by the pageType attribute. A six-character stock code
 * starts a five-level quote and a middleware query, and the reply fills the name, the price, the
 * price step and the available amount. Price edits on buy pages start a debounced query through
 * the inner client, which has its own queue id and only refreshes the available-amount label. The
 * OK button validates the fields and sends the order, and the server's text reply opens a
 * confirmation dialog whose OK sends one more request and clears the form. Middleware replies and
 * error messages go through MyUIHandler, so init must run (from onFinishInflate) before request or
 * receive.
 */
package com.evtanix.android.weituo.component.dzjy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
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
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.text.DecimalFormat;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Block trading operation page
 */
public class BlockTrading extends LinearLayout implements Component,
		NetWorkClinet, View.OnClickListener, StockWDMMView.StockWDMMSelectChangeListner,WeiTuoChicangStockList.OnStockSelectListener,View.OnFocusChangeListener{

	/**
	 * Message codes handled by MyUIHandler. Replies, validation failures and the login prompt are
	 * posted with these codes, so the views change only on the handler's thread.
	 */
	private static final int HANDLER_CTRL_UPDATE = 1;//控件更新
	private static final int HANDLER_TEXT_UPDATE = 2;//弹窗 更新
	private static final int HANDLER_SET_EDIT_CODE = 3;//设置股票代码
	private static final int HANDLER_EDIT_ERRO = 4;//用户输入有误，弹出提示
	private static final int HANDLER_LOGIN_FIRST = 5;//未登录先登录
	
	/**
	 * 1-based page type read from attribute index 0 of DzjyTransaction, default 1. It picks the
	 * FRAMEIDS entry and buy or sell (odd values buy). Values 5 and 6 also change the meaning of
	 * the two contact fields. It indexes the trade type string array as pageType - 1, so it must
	 * stay within that array's length.
	 */
	private int pageType; //页面类型
	
	/**
	 * Page id sent with every order and query request, while the holdings list uses the id below.
	 */
	private static final int BLOCK_TRADING_PAGEID_ID = 22400;
	private static final int BLOCK_TRADING_CC_PAGEID_ID = 22401;
	private static final int BLOCK_TRADING_YXMR_FRAME_ID = 3877;
	private static final int BLOCK_TRADING_YYMC_FRAME_ID = 3878;
	private static final int BLOCK_TRADING_DJMR_FRAME_ID = 3879;
	private static final int BLOCK_TRADING_DJMC_FRAME_ID = 3880;
	private static final int BLOCK_TRADING_CJQRMR_FRAME_ID = 3881;
	private static final int BLOCK_TRADING_CJQRMC_FRAME_ID = 3882;
	
	//since there are different (buy in, sale out, confirm the deal) on the same interface, take out the frame IDs for easy selection
	private static final int[] FRAMEIDS = { 3877, 3878, 3879, 3880,3881 ,3882};
	/**
	 * Both are set once in init and reused for every middleware request, including the ones the
	 * inner client and the confirmation dialog send.
	 */
	private int pageId;
	private int frameId;
	
	/**
	 * 股票代码
	 */
	private EditText stockCodeEt;
	
	/**
	 * 股票名称
	 */
	private TextView stockName;
	
	/**
	 * 买入价格
	 */
	private EditText stockPrice;
	
	/**
	 * 股票数量
	 */
	private EditText stockVolume;
	
	/**
	 * 联系人
	 */
	private EditText contactName;
	
	/**
	 * 联系方式
	 */
	private EditText contactWay;

	/**
	 * 委托按钮
	 */
	private Button buyOrSaleButton;
	
	/**
	 * 五档买卖价，可买、可卖数量等
	 */
	private StockWDMMView stockWDMMView;
	
	/**
	 * 现有持仓
	 */
	private WeiTuoChicangStockList weiTuoChicangStockList;
	
	
	/**
	 * Two-decimal format that getDecimalFormat returns for steps with up to two fraction digits.
	 */
	DecimalFormat doubleFormat = new DecimalFormat("#0.00");
	
	/**
	 *股票信息对象
	 */
	private EQBasicStockInfo stockInfo = null;
	
	private String strStockCode;
	private String strStockName;
	/**
	 * Last available amount from control 36614. It is written both by setCtrlStruct and by the
	 * inner client's receive, and the runnable that client posts reads this field when it runs,
	 * not when it is posted.
	 */
	private String strMaxAvailableUseValue;	//可买可卖
	/**
	 * Set by onBackground and cleared by onForeground. While set, receive drops control replies
	 * but still shows text replies as dialogs.
	 */
	private boolean isInBackground = false;
	/**
	 * Keeps init from running twice, which would otherwise register every listener a second time.
	 */
	private boolean isInit = false;
	/**
	 * Derived from pageType parity in init. It picks the "B" or "S" flag, the buy or sell
	 * drawables and texts, and whether a price edit starts an available-amount query, which only
	 * buy pages do.
	 */
	private boolean isBuyState = true; //是否是买入状态，默认是buy
    /**
     * Trade type strings from a resource array, loaded once in init and indexed by pageType - 1.
     */
    private String[] strsRequestStr; 
	/**
	 * Created on the first accepted price edit of a buy page, and released in onRemove.
	 */
	private PriceChangeRequestClient client;
	private InputMethodManager imm;
	private TextView couldbuy, content_price_sub, content_price_add;
	
	/**
	 *Add or subtract　the price of the step                 
	 */
	private double subValue = 0.01;
	private MyUIHandler handler;
	/**
	 * Unit appended after the available amount in the couldbuy label.
	 */
	private String unitStr="股";
	
	/**
	 * Custom keyboard for the code, price and volume fields only. The two contact fields use the
	 * system input method, which onFocusChange hides and shows around.
	 */
	private HexinCommonSoftKeyboard mSoftKeyboard;
	
	/**
	 * Reads pageType before the children finish inflating, so init() in onFinishInflate can
	 * already use it.
	 */
	public BlockTrading(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}
	
	public BlockTrading(Context context) {
		super(context);
	}
	
	public void init(Context context, AttributeSet attrs){
		TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.DzjyTransaction);
		// Index 0 is the first attribute of the DzjyTransaction styleable. The default 1 applies
		// when the layout leaves it out. The array is recycled right after this single read.
		pageType = array.getInt(0, 1);
		array.recycle();
		
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The views must be inflated before this point, because init looks up every child by id.
		init();
		imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	/**
	 * Looks up the child views, attaches the watchers and listeners, derives frameId and the buy
	 * or sell state from pageType, and registers three fields with the custom keyboard.
	 */
	private void init() {
		if(isInit){
			return;
		}
		isInit = true;
		handler = new MyUIHandler();
		stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale);
		stockWDMMView.addStockWDMMSelectChangeListner(this);
		stockCodeEt = (EditText)findViewById(R.id.block_trading_stockcode);
		stockCodeEt.setOnClickListener(this);
		stockCodeEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}	
			@Override
			public void afterTextChanged(Editable s) {
				// A code of exactly six characters starts the quote and the query. Any other
				// length clears the name, price, volume and available label but keeps the typed
				// code. Example: typing "60000" clears the form, and the sixth digit "600000"
				// sends both requests.
				if(s != null){
					String stockCode = s.toString();
					if(stockCode.length() == 6){
						requestWD(stockCode);
						requestByStockCode(stockCode);
					}else{
						clear(false);
						stockCodeEt.requestFocus();
					}
				}
			}
		});
		stockName = (TextView)findViewById(R.id.block_trading_stockname);
		couldbuy = (TextView)findViewById(R.id.block_trading_couldbuy);
		content_price_sub = (TextView)findViewById(R.id.block_trading_content_price_sub);
		content_price_add =  (TextView)findViewById(R.id.block_trading_content_price_add);
		content_price_sub.setOnClickListener(this);
		content_price_add.setOnClickListener(this);
		stockPrice = (EditText)findViewById(R.id.block_trading_stockprice);
		stockPrice.setOnClickListener(this);
		// Rejects a price with a leading dot or a second dot by restoring the previous text. An
		// accepted non-empty price on a buy page with a six-character code schedules the
		// available-amount query.
		stockPrice.addTextChangedListener(new TextWatcher() {
			// Holds the restored text only while setText puts it back, so the afterTextChanged
			// that this setText fires again returns at the equals check. It is reset to null right
			// after.
			private String tmp = null;
			private String beforeString = null;
			private int cursorIndex;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Records the cursor and the text before every change, so a rejected edit can be
				// undone.
				cursorIndex = stockPrice.getSelectionStart();
				beforeString = s.toString();
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString(); // got the current input string
				int tempLen = str.length();
				StringBuffer mesSB = new StringBuffer();
				if (str == null || str.equals(tmp)) {
					return;
				}
				boolean isWrong = false;
				int dotTimes = 0;
				// Example: "1.2." reaches dotTimes 2 at index 3 and is rejected as a second dot,
				// while ".5" is rejected at index 0 as a leading dot.
				for (int i = 0; i < str.length(); i++) {
					if (str.charAt(i) == '.') {
						if (i == 0) {
							mesSB.append(getResources().getString(R.string.weituo_price_notice1));
							isWrong = true;
							break;
						}
						dotTimes++;
					}
					if (dotTimes > 1) {
						mesSB.append(getResources().getString(R.string.weituo_price_notice2));
						isWrong = true;
						break;
					}
				}
				if (isWrong) {
					tmp = beforeString;
					int tempBfLen = tmp.length();
					stockPrice.setText(tmp);
					tmp = null;
					Editable editable = stockPrice.getText();
					if (editable != null) {
						// Keeps the cursor where it was before the rejected edit and clamps it to
						// the restored length. setText above re-ran beforeTextChanged, so
						// cursorIndex is the cursor after the edit. Example: "12.3" became "12.3."
						// (length 5) with the cursor at 5, so it becomes 5 - (5 - 4) = 4.
						Selection.setSelection(editable, Math.min(cursorIndex - (tempLen - tempBfLen), editable.toString().length()));
						stockPrice.invalidate();
						HXToast.makeText(getContext(), mesSB.toString(), 4000, 0).show();
					}

					return;
				}
				String tmpValue = s.toString();
				String tmpVolume = stockVolume.getText().toString();
				// An emptied price hides the available amount, because that amount was computed
				// for the old price.
				if ((tmpValue == null || "".equals(tmpValue) || tmpVolume == null || "".equals(tmpVolume)) && (tmpValue == null || "".equals(tmpValue))) {
					couldbuy.setVisibility(View.INVISIBLE);
				}
				// Sell pages and empty prices stop here, so they never query the available amount
				// on a price change.
				if(tmpValue == null || "".equals(tmpValue) ||(!isBuyState)){
					return;
				}
				if(client == null){
					client = new PriceChangeRequestClient();
				}
				
				// The query needs a complete six-character code.
				if((stockCodeEt.getText().toString() == null) || (stockCodeEt.getText().toString().length()!=6)){
					return;
				}
				// Debounced by the client, so a quick run of edits sends only the last price.
				client.request();
			}
		});
		stockVolume = (EditText)findViewById(R.id.block_trading_stockvolume);
		stockVolume.setOnClickListener(this);
		contactName = (EditText)findViewById(R.id.block_trading_lxr);
		contactName.setOnFocusChangeListener(this);
		contactWay = (EditText)findViewById(R.id.block_trading_lxfs);
		contactWay.setOnFocusChangeListener(this);
		buyOrSaleButton = (Button)findViewById(R.id.block_trading_btn_ok);
		buyOrSaleButton.setOnClickListener(this);
		weiTuoChicangStockList = (WeiTuoChicangStockList) findViewById(R.id.chicang_stock_list);
		weiTuoChicangStockList.setInTransaction(true);
		// Picking a holding calls notifySelectStock, which fills the form with that stock.
		weiTuoChicangStockList.addItemClickStockSelectListner(this);
		// frameId is the entry for the 1-based pageType. Odd pageType
		// values mean buy and even values mean sell.
		for(int i = 0;i<FRAMEIDS.length;i++){
			pageId = BLOCK_TRADING_PAGEID_ID;
			// Example: pageType 4 matches i = 3, which gives frame 3880, and 4 % 2 == 0 makes the
			// page a sell page. A pageType outside 1..6 matches no entry, and frameId stays 0.
			if (i == pageType - 1) {
				frameId = FRAMEIDS[i];
			}
			if (pageType%2 != 0) {
				isBuyState = true;
			} else {
				isBuyState = false;
			}
		}
		// getStrsByPageType indexes this array with pageType - 1.
		strsRequestStr = getContext().getResources().getStringArray(R.array.dzjy_trade_type_strs);
		
		mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.HexinEditTextHolder codeEt = new HexinCommonSoftKeyboard.HexinEditTextHolder(stockCodeEt, 0);
        // Only these three fields are attached to the custom keyboard. The contact fields are left
        // to the system input method.
        mSoftKeyboard.registeEditToKeyboard(codeEt);
        HexinCommonSoftKeyboard.HexinEditTextHolder priceEt = new HexinCommonSoftKeyboard.HexinEditTextHolder(stockPrice, 2);
        mSoftKeyboard.registeEditToKeyboard(priceEt);
        HexinCommonSoftKeyboard.HexinEditTextHolder contentNumEt = new HexinCommonSoftKeyboard.HexinEditTextHolder(stockVolume, 3);
        mSoftKeyboard.registeEditToKeyboard(contentNumEt);
        
	}
	
	/**
	 * Runs on every onForeground, so a theme change applies the next time the page is shown. It
	 * picks buy or sell drawables and texts from isBuyState. Pages 5 and 6 make the first contact
	 * field numeric and give both contact fields other hints.
	 */
	private void initTheme(){
		setBackgroundColor(ThemeManager.getColor(getContext(),R.color.global_bg));
		int lightColor = ThemeManager.getColor(getContext(),R.color.text_light_color);
		int darkColor = ThemeManager.getColor(getContext(),R.color.text_dark_color);
		int yellowColor = ThemeManager.getColor(getContext(),R.color.new_yellow);
		Resources res = getContext().getResources();
		// Saved before the backgrounds are replaced, because setBackgroundResource can take over
		// the padding from the new drawable. It is applied again further down.
		int paddingLeft = stockCodeEt.getPaddingLeft();
		
		stockCodeEt.setHintTextColor(lightColor);
		stockCodeEt.setTextColor(darkColor);
		stockName.setTextColor(darkColor);
		stockPrice.setHintTextColor(lightColor);
		stockPrice.setTextColor(darkColor);
		stockVolume.setHintTextColor(lightColor);
		stockVolume.setTextColor(darkColor);
		contactName.setHintTextColor(lightColor);
		contactName.setTextColor(darkColor);
		contactWay.setHintTextColor(lightColor);
		contactWay.setTextColor(darkColor);
		couldbuy.setTextColor(yellowColor);
		
		if(isBuyState){
			stockCodeEt.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
			stockPrice.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
			stockVolume.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
			contactName.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
			contactWay.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
			buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
			stockPrice.setHint(res.getString(R.string.block_trading_buy_price));
			stockVolume.setHint(res.getString(R.string.block_trading_buy_volume));
			buyOrSaleButton.setText(res.getString(R.string.block_trading_buy));
		}else{
			stockCodeEt.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
			stockPrice.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
			stockVolume.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
			contactName.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
			contactWay.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
			buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_sale_bg));
			stockPrice.setHint(res.getString(R.string.block_trading_sale_price));
			stockVolume.setHint(res.getString(R.string.block_trading_sale_volume));
			buyOrSaleButton.setText(res.getString(R.string.block_trading_sale));
		}
		if (pageType == 5 || pageType == 6) {
			contactName.setInputType(InputType.TYPE_CLASS_NUMBER);
			contactName.setHint(res.getString(R.string.block_trading_xw));
			contactWay.setHint(res.getString(R.string.block_trading_ydh));
		} else {
			contactName.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			contactName.setHint(res.getString(R.string.block_trading_contact_name));
			contactWay.setHint(res.getString(R.string.block_trading_contact_way));
		}
		stockCodeEt.setPadding(paddingLeft, 0, 0, 0);
		stockVolume.setPadding(paddingLeft, 0, 0, 0);
		contactName.setPadding(paddingLeft, 0, 0, 0);
		contactWay.setPadding(paddingLeft, 0, 0, 0);
		
		weiTuoChicangStockList.initTheme();
		setPriceAddOrSubAdapterBackground();
		findViewById(R.id.page_weituo_block_trading_top_layout).setBackgroundColor(ThemeManager.getColor(getContext(),R.color.global_bg));
	}

	// Adjust the "buy/sell" price add / subtract button background and text by buy state
	private void setPriceAddOrSubAdapterBackground() {
		if (isBuyState) {
			content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_minus_bg_adapter));
			content_price_sub.setText(String.valueOf(subValue));
			content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_plus_bg_adapter));
			content_price_add.setText(String.valueOf(subValue));
		} else {
			content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_minus_bg_adapter));
			content_price_sub.setText(String.valueOf(subValue));
			content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_plus_bg_adapter));
			content_price_add.setText(String.valueOf(subValue));
		}
	}
	
	/**
	 * Puts the step back to 0.01 when the stock code is cleared, until the next reply sets a step
	 * from that stock's price.
	 */
	private void resetPriceAddOrSubAdapterText(){
		if (subValue != 0.01) {
			subValue = 0.01;
		}
		content_price_sub.setText(String.valueOf(subValue));
		content_price_add.setText(String.valueOf(subValue));
	}

	@Override
	public void onBackground() {
		isInBackground = true;
		mSoftKeyboard.onBackground();
		stockWDMMView.requestStopRealTimeData();
	}

	@Override
	public void onForeground() {
		initTheme();
		isInBackground = false;
		clearFocus();
	}

	@Override
	public void onRemove() {
		mSoftKeyboard.onRemove();
		mSoftKeyboard = null;
		if(stockWDMMView != null){
			stockWDMMView.onRemove();
			stockWDMMView.removeStockWDMMSelectChangeListner(this);
			stockWDMMView = null;
		}
		QueueManagement.remove(this);
		if (client != null) {
			client.onRemove();
			client = null;
		}
		if(weiTuoChicangStockList != null){
			weiTuoChicangStockList.onRemove();
			weiTuoChicangStockList.removeItemClickStockSelectListner(this);
			weiTuoChicangStockList = null;
		}
		stockInfo = null;
		handler = null;
	}
	
	/**
	 * Reloads the holdings list for the current frame with the holdings page id.
	 */
	private void updataWeiTuoChiCangStockList(){
		weiTuoChicangStockList.request(frameId,BLOCK_TRADING_CC_PAGEID_ID);
	}

	@Override
	public int OnNotifyProcess(String line) {
		return 0;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	/**
	 * Replies are handed to the handler instead of changing views here. Control replies also fill
	 * the form, so they are skipped in the background, while text replies always end up as a
	 * dialog.
	 */
	@Override
	public void receive(StuffBaseStruct struct) {
		if(struct instanceof StuffCtrlStruct){
			if(isInBackground){
				return;
			}
			StuffCtrlStruct ctrlStruct = (StuffCtrlStruct)struct;
			Message msg = Message.obtain();
			msg.what = HANDLER_CTRL_UPDATE;
			msg.obj = ctrlStruct;
			handler.sendMessage(msg);
		}else if(struct instanceof StuffTextStruct){
			Message msg = Message.obtain();
			msg.what = HANDLER_TEXT_UPDATE;
			msg.obj = struct;
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void request() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			gotoWeituoLoginFirst();
			return;
		}
		if(stockInfo != null){
			stockWDMMView.setStockInfo(stockInfo);
			stockWDMMView.request();
			Message msg = Message.obtain();
			msg.what = HANDLER_SET_EDIT_CODE;
			msg.obj = stockInfo.mStockCode;
			handler.sendMessage(msg);
		}
		updataWeiTuoChiCangStockList();
	}
	
	private void requestByStockCode(String stockCode){
		if(stockCodeEt != null && stockCode != null){
			String requestText = getRequestStr(false);
			if (requestText == null) {
				return;
			}
			MiddlewareProxy.request(frameId, pageId, getInstanceId(),requestText);
		}
	}
	
	/**
	 * Query the request string
	 * @param queryByPrice    true to query by the entered price, false to query by the stock code
	 * @return
	 */
	private String getRequestStr(boolean queryByPrice){
		String stockCodeStr = stockCodeEt.getText().toString();
		String stockPriceStr = stockPrice.getText().toString();
		TextParam textParam= ParamFactory.createParam(ParamEnum.Reqctrl,"2026");
		if (queryByPrice) {
			textParam.put(2127, stockPriceStr);
		}else{
			textParam.put(2102, stockCodeStr);
		}
		String mmlbStrs = getMMLBStrs();
		textParam.put(3019, mmlbStrs);
		String str3021 =  getStrsByPageType();
		textParam.put(2219, str3021);
		String request = textParam.parseString();
		return request;
	}
	
	// Returns the data according to the entrusted buy or sale type
	private String getMMLBStrs(){
		// "B" when buying and "S" when selling, sent in field 3019 by both request builders.
		return isBuyState?"B":"S";
	}
	// Returns the trade type string for the current pageType
	private String getStrsByPageType(){
		// Returns "" when the string array is missing. With the array present, pageType must lie
		// within its length.
		return  strsRequestStr!=null?strsRequestStr[pageType-1]:"";
	}
	
	
	/**
	 * When the user clicks on the OK button, sends a request
	 */
	private void requestOkBtn(){
		String requestText = getRequestStr("2027");
		if (requestText == null) {
			return ;
		}
		MiddlewareProxy.request(frameId, pageId, getInstanceId(),requestText);
	}
	
	/**
	 * 获取请求字符串
	 * @param request 请求控制ID
	 * @return 请求字符串，输入有误时为null
	 */
	private String getRequestStr(String request){
		String stockCodeStr = stockCodeEt.getText().toString();
		String stockPriceStr = stockPrice.getText().toString();
		String stockVolumeStr = stockVolume.getText().toString();
		String contactNameStr = contactName.getText().toString();
		String contactWayStr = contactWay.getText().toString();
		TextStruct textStruct = new TextStruct();
		Message msg = Message.obtain();
		
		msg.what = HANDLER_EDIT_ERRO;
		
		// Any code that HexinUtils.checkStockCode refuses is reported as a stock that does not
		// exist.
		if(!HexinUtils.checkStockCode(stockCodeStr)){
			textStruct.textId = 0;
			textStruct.textContent =getResources().getString(R.string.stock_not_exist);
			msg.obj = textStruct;
			handler.sendMessage(msg);
			return null;
		}
		
		if(stockPriceStr == null || "".equals(stockPriceStr)){
			textStruct.textId = 1;
			textStruct.textContent = (pageType==1)?getResources().getString(R.string.rzhg_price_notice):getResources().getString(R.string.rqhg_price_notice);
			msg.obj = textStruct;
			handler.sendMessage(msg);
			return null;
		}
		
		if(stockVolumeStr == null || "".equals(stockVolumeStr)){
			textStruct.textId = 2;
			textStruct.textContent = isBuyState?"\u8bf7\u8f93\u5165\u4e70\u5165\u6570\u91cf":"\u8bf7\u8f93\u5165\u5356\u51fa\u6570\u91cf";
			msg.obj = textStruct;
			handler.sendMessage(msg);
			return null;
		}
		
		TextParam textParam= ParamFactory.createParam(ParamEnum.Reqctrl,request);
		textParam.put(2102, stockCodeStr);
		textParam.put(2127, stockPriceStr);
		textParam.put(36615, stockVolumeStr);
		if (pageType == 5 || pageType == 6) {
			textParam.put(3812, contactNameStr);
			textParam.put(3813, contactWayStr);
		}else{
			textParam.put(3691, contactNameStr);
			textParam.put(3814, contactWayStr);
		}
		String mmlbStrs = getMMLBStrs();
		textParam.put(3019, mmlbStrs);
		String str3021 =  getStrsByPageType();
		textParam.put(2219, str3021);
		String sendString = textParam.parseString();
		// The button is disabled only after a request string is built. The confirmation dialog's
		// OK button or its dismiss listener, or any other message dialog, turns it back on.
		buyOrSaleButton.setClickable(false);
		return sendString;
	}
	
	/**
	 * Returns a decimal format with as many fraction digits as the given step, at least two
	 * @param priceTxt the price step as text
	 * @return the matching decimal format
	 */
	private DecimalFormat getDecimalFormat(String priceTxt){
		String tempStr = priceTxt.substring(priceTxt.indexOf(".")+1);
		int length = tempStr.length();
		if(length<3){
			return doubleFormat;
		}else{
			StringBuffer sb = new StringBuffer("#0.");
			for(int i =0;i<length;i++){
				sb.append("0");
			}
			return new DecimalFormat(sb.toString());
		}
	}
	
	/**
	 * The toast goes through the handler, and the frame switch runs as a middleware action that is
	 * marked not to run on the UI thread.
	 */
	private void gotoWeituoLoginFirst(){
		Message msg = Message.obtain();
		msg.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(msg);
		EQGotoFrameAction action = new EQGotoFrameAction(0,2602);
		action.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(action);
		return;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		TextStruct textStruct = new TextStruct();
		Message msg = Message.obtain();
		if(id == R.id.block_trading_btn_ok){
			mSoftKeyboard.hideSoftKeyboard();
			String stockCodeStr = stockCodeEt.getText().toString();
			if(stockCodeStr == null || "".equals(stockCodeStr)){
				textStruct.textId = 0;
				textStruct.textContent = getResources().getString(R.string.stock_input_first);
				msg.what = HANDLER_EDIT_ERRO;
				msg.obj = textStruct;
				handler.sendMessage(msg);
				return;
			}
			requestOkBtn();
			stockVolume.setText(null);	//clear the entrusted quantity after sending
		} else if (v == content_price_sub) {	//decrease the price by one step
			String strPrice = stockPrice.getText().toString();
			if(strPrice != null && !"".equals(strPrice)){
			      stockPrice.requestFocus();
				double price = Double.parseDouble(strPrice);
				double newPrice = 0;
				// Example: "10.00" with step 0.01 gives 9.99, shown as "9.99". A result of zero or
				// below keeps the old price and only formats it again.
				newPrice = price-subValue;
				if(newPrice > 0){
					DecimalFormat df=  getDecimalFormat(""+subValue);
					stockPrice.setText(df.format(newPrice));
				}else{
					DecimalFormat df=  getDecimalFormat(""+subValue);
					stockPrice.setText(df.format(price));
				}
				Editable editable = stockPrice.getText();
				if(editable != null){  
					String mNumStr = editable.toString();
					if(mNumStr != null){
						Selection.setSelection(editable, mNumStr.length());
					}
				}
			}
		} else if (v == content_price_add) {	//increase the price by one step
			String strPrice = stockPrice.getText().toString();
			if (strPrice != null && !"".equals(strPrice)) {
				stockPrice.requestFocus();
				double price = Double.parseDouble(strPrice);
				double newPrice = 0;
				// Same as the minus button but adding the step. Example: "9.99" with step 0.01
				// gives "10.00". The cursor is then moved to the end of the new text.
				newPrice = price+subValue;
				if(newPrice > 0){
					DecimalFormat df=  getDecimalFormat(""+subValue);
					stockPrice.setText(df.format(newPrice));
				}else{
					DecimalFormat df=  getDecimalFormat(""+subValue);
					stockPrice.setText(df.format(price));
				}
				Editable etable = stockPrice.getText();
				if(etable != null){  
					String mNumStr = etable.toString();
					if(mNumStr != null){
						Selection.setSelection(etable, mNumStr.length());
					}
				}
			}
		}
	}

	/**
	 * With needClearStockCode true, it also empties the code, resets the price step and hides the
	 * keyboard. Emptying the code fires the code watcher, which calls clear(false) inside this
	 * call before the rest of this method runs.
	 */
	public void clear(boolean needClearStockCode){
		stockName.setText("");
		couldbuy.setVisibility(View.INVISIBLE);
		if (needClearStockCode) {
			stockCodeEt.setText(null);
			resetPriceAddOrSubAdapterText();
		}
		stockPrice.setText(null);
		stockVolume.setText(null);
		clearFocus();
		if(needClearStockCode){
			mSoftKeyboard.hideSoftKeyboard();
		}
	}
    /**
     * When the query purchase after clearing the data
     */
	private void clearWDMMView(){
		stockWDMMView.clearData();
	}
	
	/**
	 * Points the quote view at the bare code, with a null name, and starts its request. Focus and
	 * the keyboard are dropped first.
	 */
	private void requestWD(String stockCode){
		clearFocus();
		mSoftKeyboard.hideSoftKeyboard();
		EQBasicStockInfo info = new EQBasicStockInfo(null,stockCode);
		stockWDMMView.setStockInfo(info);
		stockWDMMView.request();
	}
	/**
	 * Get the instance id
	 * 
	 * @return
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
	 * Fills the name, the price, the price step and the available amount from a query reply, then
	 * moves focus to the volume field. Setting the price fires the price watcher, so a buy page
	 * then also queries the available amount for that price.
	 */
	private void setCtrlStruct(StuffCtrlStruct ctrlStruct){
		if (ctrlStruct == null) {
			return;
		}
		
		strStockCode = ctrlStruct.getCtrlContent(2102);	//security code
		strStockName = ctrlStruct.getCtrlContent(2103);	//stock name
		if (strStockName != null && stockName != null) {
			stockName.setText(strStockName);
		}
		
		String strUnitPrice = ctrlStruct.getCtrlContent(2127);	//Unit price
		if (strUnitPrice != null) {
			if (stockPrice != null) {
				stockPrice.setText(strUnitPrice);
			}
			setAddAndSubButtonText(strUnitPrice);
			setPriceAddOrSubAdapterBackground();
		}
		
		strMaxAvailableUseValue = ctrlStruct.getCtrlContent(36614); //Can buy/sell 
		if (strMaxAvailableUseValue != null&&couldbuy!=null) {
			couldbuy.setText((isBuyState?"可买量":"可卖量")+strMaxAvailableUseValue+unitStr);
			if(couldbuy.getVisibility() == View.INVISIBLE){
				couldbuy.setVisibility(View.VISIBLE);
			}
		}
		stockVolume.requestFocus();
	}
	
	/**
	 * Sets the price change step of the add and subtract buttons from the decimal places of the unit price
	 * @param strUnitPrice
	 */
	private void setAddAndSubButtonText(String strUnitPrice) {
		String tempStr = strUnitPrice.substring(strUnitPrice.indexOf(".")+1);
		int length = tempStr.length();
		
		double endFixdedPoint = 1;
		for(int i = 0; i < length; ++i){
			endFixdedPoint /= 10;
		}
		subValue = endFixdedPoint;
	}

	/**
	 * @param textid : not used
	 * @param contentStr : the message content
	 * @param needUpdateWDMMView 关闭窗口后是否重新请求数据
	 */
	public void showMsgDialog(int textid,String contentStr,final boolean needUpdateWDMMView){
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),getResources().getString(R.string.revise_notice),(contentStr==null?"":contentStr.toString()),"确定");
		Button okbtn = (Button) dialog.findViewById(R.id.ok_btn);
		okbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				stockWDMMView.requestStopRealTimeData();
				if(needUpdateWDMMView){
					request();
				}
			}
		});
		buyOrSaleButton.setClickable(true);
		dialog.show();
	}
	/**
	 * Pop-up dialogs
	 * @param textStruct
	 */
	private void createDialog(final StuffTextStruct textStruct){
		
		if(textStruct == null){
			return;
		}
		String caption =textStruct.getCaption();
		String contentStr = textStruct.getContent();
		if(caption == null || contentStr == null){
			return;
		}
		String okStr = getResources().getString(R.string.button_ok);
		String cancelStr = getResources().getString(R.string.button_cancel);
		final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(),caption,contentStr,cancelStr,okStr);
		Button okbtn = (Button) dialog.findViewById(R.id.ok_btn);
		okbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// OK sends control "2028", clears the quote and the whole form, and drops
				// stockInfo, so a later request() does not refill the old stock.
				buyOrSaleButton.setClickable(true);
				TextParam textParam= ParamFactory.createParam(ParamEnum.Reqctrl,"2028");
				MiddlewareProxy.request(frameId, pageId, getInstanceId(),textParam.parseString());
				clearWDMMView();
				clear(true);
				stockInfo = null;
				if(dialog != null){
					dialog.dismiss();
				}
			}
		});
		Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TextStruct textStruct = new TextStruct();
				Message msg = Message.obtain();
				if(dialog != null){
					dialog.dismiss();
				}
				// Cancel keeps the order: a complete code is posted back, which clears the form
				// and sets the code again, so the queries repeat.
				if(stockCodeEt.getText().toString().length() < 6){
					textStruct.textId = 0;
					textStruct.textContent =getResources().getString(R.string.stock_not_exist);
					msg.what = HANDLER_EDIT_ERRO;
					msg.obj = textStruct;
					handler.sendMessage(msg);
				}else{
					msg.what = HANDLER_SET_EDIT_CODE;
					msg.obj = stockCodeEt.getText().toString();
					handler.sendMessage(msg);
				}
			}
		});
		// Dismissing in any way turns the order button back on after getRequestStr turned it off.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (buyOrSaleButton != null) {
					buyOrSaleButton.setClickable(true);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Shows an input error and focuses the field it concerns
	 * @param textStruct the field id (0 code, 1 price, 2 volume) and message
	 */
	private void createErroDialog(final TextStruct textStruct){
        if(textStruct == null){
            return;
        }
		final int editId = textStruct.textId;
		String contentStr = textStruct.textContent;
		String okStr = getResources().getString(R.string.button_ok);
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),getResources().getString(R.string.system_info),(contentStr==null?"":contentStr.toString()),okStr);
		Button okbtn = (Button) dialog.findViewById(R.id.ok_btn);
		okbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A code error moves no focus. Price and volume errors clear focus first, so
				// requestFocus lands on the field at fault.
				switch(editId){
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
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void notifySelectPrice(String price) {
		if(price != null && !"".equals(price) && !"--".equals(price)){
			stockPrice.setText(price);
			stockPrice.requestFocus();
			Editable editable = stockPrice.getText();
			if(editable != null){  
				String mNumStr = editable.toString();
				if(mNumStr != null){
					Selection.setSelection(editable, mNumStr.length()); 
				}
			}
		}
	}

	@Override
	public void notifySelectStock(EQBasicStockInfo stockInfo) {
		this.stockInfo = stockInfo;
		stockWDMMView.setStockInfo(this.stockInfo);
		stockWDMMView.request();
		clearFocus();
		Message msg = Message.obtain();
		msg.what = HANDLER_SET_EDIT_CODE;
		msg.obj = stockInfo.mStockCode;
		handler.sendMessage(msg);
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
	public void notifyUpdateCurrentPrice(double currentPrice, int textColorType) {
	}

	@Override
	public void onPageFinishInflate() {
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (v == contactName || v == contactWay) {
				mSoftKeyboard.hideSoftKeyboard();
			}
		}else{
			if(v == contactName || v == contactWay){
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * Error message for createErroDialog, where textId 0, 1 or 2 names the code, price or volume
	 * field.
	 */
	class TextStruct{
		private int textId;
		private String textContent;
	}
	
	/**
	 * Created in init, so it runs on the looper of the thread that called onFinishInflate, and
	 * every view change from replies and checks happens there.
	 */
	class MyUIHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case HANDLER_CTRL_UPDATE:
					setCtrlStruct((StuffCtrlStruct)msg.obj);
					break;
				case HANDLER_TEXT_UPDATE:
					StuffTextStruct textStruct = (StuffTextStruct)msg.obj;
					int textId = textStruct.getId();
					switch(textId){
						// Text id 3016 opens the confirmation dialog. Text id 3004 shows a message
						// and runs request() again after OK, and any other id shows a plain
						// message.
						case 3016:
							createDialog(textStruct);
							break;
						case 3004:
							showMsgDialog(0, textStruct.getContent(), true);
							break;
						default:
							showMsgDialog(0, textStruct.getContent(), false);
							break;
					}
					break;
				case HANDLER_SET_EDIT_CODE:
					// Clears the old name, price, volume and available amount before setting the
					// new code, whose watcher then sends the new queries.
					clear(true);
					if (stockCodeEt != null) {
						stockCodeEt.setText((String)msg.obj);
					}
					break;
				case HANDLER_EDIT_ERRO:
					createErroDialog((TextStruct)msg.obj);
					break;
				case HANDLER_LOGIN_FIRST:
					HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000, 1).show();
			}
		}
	}
	
	/**
	 * Query client for the price watcher with its own queue id, so its replies reach this receive
	 * and not the page's. Each request cancels the pending task and schedules a new one 20 ms
	 * later. Example: "1", "1." and "1.5" typed within 20 ms send only the string built for "1.5".
	 */
	private class PriceChangeRequestClient implements NetWorkClinet{
		
		private ScheduledFuture<?> taskFuture = null;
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
		
		@Override
		public void receive(StuffBaseStruct struct) {
			if(struct instanceof StuffCtrlStruct){
				final StuffCtrlStruct ctrlStruct = (StuffCtrlStruct)struct;
				// Only the available amount is read from these replies. The label is updated
				// through View.post so the change runs on the UI thread.
				strMaxAvailableUseValue = ctrlStruct.getCtrlContent(36614); //Can buy/sell 
				if (strMaxAvailableUseValue != null&&couldbuy!=null) {
					post(new Runnable() {
						
						@Override
						public void run() {
							couldbuy.setText((isBuyState?"可买量":"可卖量")+strMaxAvailableUseValue+unitStr);
							if(couldbuy.getVisibility() == View.INVISIBLE){
								couldbuy.setVisibility(View.VISIBLE);
							}
						}
					});
					
				}
			
			}
		}

		@Override
		public void request() {
			// The request string is built right away from the current fields, and the scheduled
			// task only sends it.
			final String requestTextTemp = getRequestStr(true);
			if (requestTextTemp == null) {
				return;
			}
			Runnable runnable = new Runnable() {
				
				@Override
				public void run() {
					MiddlewareProxy.request(frameId, pageId, clientInstanceid, requestTextTemp,true, false);
				}
			};
			HexinThreadPool.cancelTaskFuture(taskFuture, true);
			taskFuture = HexinThreadPool.getThreadPool().schedule(runnable,delay, unit);
		}
		
		/**
		 * Gives back the queue id and cancels any task that has not been sent yet.
		 */
		public void onRemove(){
			QueueManagement.remove(this);
			Log.i("AM_TRADE", "Transaction_PriceChangeRequestClient_onRemove"+":taskFuture=" + taskFuture);
			HexinThreadPool.cancelTaskFuture(taskFuture, true);
			taskFuture = null;
		}
	}
}
