/*
 * A form view for entering a buy or sell order: a stock code, a price, a volume and two extra
 * fields, which it turns into request strings and sends through MiddlewareProxy. Replies reach
 * receive() on the network side and are handed to MessageHandler, which fills the stock name,
 * price and available volume or opens dialogs on the UI thread. An integer transactionType read
 * from the layout attributes selects the request id, the buy or sell mode and the page-type
 * string. The expected call order is onFinishInflate (wiring), then onForeground (theme), then
 * request(), with onRemove releasing listeners, the queue registration and the nested
 * PriceChangeClient.
 */
package com.evtanix.android.weituo.dzjy;

import unnamed.ToastWindow;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.component.hangqing.AutoAdaptContentTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.util.HexinUtils;

import java.text.DecimalFormat;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.ToastWindow;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.DialogFactory;
import unnamed.BlockTradingCodeWatcher;
import unnamed.BlockTradingAmountWatcher;
import unnamed.BlockTradingTotalWatcher;
import unnamed.BlockTradingStopDialogListener;
import unnamed.BlockTradingSubmitListener;
import unnamed.BlockTradingQueryListener;
import unnamed.BlockTradingDismissListener;
import unnamed.BlockTradingFocusListener;
import unnamed.BlockTradingAvailableTask;
import unnamed.BlockTradingRequestTask;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.RequestParam;
import unnamed.RequestParamFactory;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.Log;

public class BlockTrading extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, Component, NetWorkClinet, StockWDMMView.StockWDMMSelectChangeListner, WeiTuoChicangStockList.OnStockSelectListener {
	/**
	 * Runs every reply and validation result on the looper of the thread that created it, which is
	 * the inflating thread in initViews. It switches on the message code: 1 is a control reply, 2
	 * a text reply, 3 clears the form and fills in a stock code, 4 is a validation result and 5
	 * shows a toast.
	 */
	public class MessageHandler extends Handler {

		MessageHandler() {
			
		}
		
		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case 1:
				StuffCtrlStruct netDataMessage = (StuffCtrlStruct)m.obj;
				setCtrlStruct(netDataMessage);
				break;
			case 2:
				StuffTextStruct errInfo = (StuffTextStruct)m.obj;
				switch(errInfo.getId()){
				// Reply id 3004 opens the plain message dialog with stopTrade set, 3016 asks the
				// user to confirm, and any other id opens the plain dialog without stopTrade.
				case 3004:
					showMsgDialog(0, errInfo.getContent(), true);
					break;
	              case 3016:
					showConfirmDialog(errInfo);
					break;
				default:
					showMsgDialog(0, errInfo.getContent(), false);
					break;
				}
				break;

			case 3:
				// 清空页面上要填入的数据,再填入股票代码
				clear(true);
				if(stockCodeInput != null){
					// Setting the text fires the BlockTradingCodeWatcher that initViews attached
					// to this box.
					stockCodeInput.setText((String)m.obj);
				}
				break;
			case 4:
				// 界面输入参数不符合条件时，生成msg面提示框
				ResultMessage result = (ResultMessage)m.obj;
				showResultDialog(result);
				break;
			case 5:
				// Posted only by refreshTradeData, when a trade request finds no trade login.
				ToastWindow.makeToast(getContext(), getContext().getResources().getString(2131167191), 4000, 1).showAndScheduleHide();
				break;
			default:
				break;
			}
		}
	}
    
	/**
	 * 按价格请求可交易数量的客户端
	 *
	 */
	public class PriceChangeClient implements NetWorkClinet {
		/**
		 * Holds the pending request so that a newer price can cancel it before it runs.
		 */
		private ScheduledFuture<?> taskFuture = null;
		/**
		 * With the 20 ms delay, a burst of price edits sends only the last one, because request()
		 * cancels any future still pending.
		 */
		private long intervalMillis = 20;
		private TimeUnit timeUnit = TimeUnit.MILLISECONDS;
		
		public int instanceId = -1;

		/** The page this client works for (read by BlockTradingAvailableTask and BlockTradingRequestTask). */
		public final BlockTrading trading = BlockTrading.this;
				
    	/**
    	 * Registers with QueueManagement to get the id that replies are routed by; instanceId
    	 * stays -1 if the queue is full.
    	 */
    	public PriceChangeClient() {
    		try {
				instanceId = QueueManagement.getId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
    	}

		@Override
		public void receive(StuffBaseStruct response) {
			if (response instanceof StuffCtrlStruct) {
				StuffCtrlStruct netDataMessage = (StuffCtrlStruct)response;
				
				//获取可交易数量
				availableVolume = netDataMessage.getCtrlContent(36614);
				if( (availableVolume != null) && (availableLabel != null) ){
					post(new BlockTradingAvailableTask(this));
				}
			}
		}

		@Override
		public void request() {
			// Passing true puts the current price text under 2127 instead of the stock code.
			String request = buildOrderParams(true);
			if( request != null ){
				BlockTradingRequestTask task = new BlockTradingRequestTask(this, request);
				HexinThreadPool.cancelTaskFuture(taskFuture, true);
				taskFuture = HexinThreadPool.getThreadPool().schedule(task,intervalMillis,timeUnit);
			}
		}
		
		/**
		 * Unregisters from the queue first and then cancels any scheduled request, so no later
		 * reply or task reaches this client.
		 */
		public void release(){
			QueueManagement.remove(this);
			Log.i("AM_TRADE", "Transaction_PriceChangeRequestClient_onRemove:taskFuture="+taskFuture);
			HexinThreadPool.cancelTaskFuture(taskFuture, true);
			taskFuture = null;
		}
    	
	}

    /**
     * Indexed by transactionType - 1, so types 1 to 6 map to these request ids.
     */
    private static final int[] requestIds = {3877, 3878, 3879, 3880, 3881, 3882};

    private int requestId;
    private int protocolId;

    
    private EditText stockCodeInput;
    private EditText priceInput;
    private EditText volumeInput;
	private EditText extraInputA;
	private EditText extraInputB; // 止损和 盈利
    private StockWDMMView stockView;
	private Button submitButton;
	private TextView stockNameView;
	private PriceChangeClient priceChangeClient;
	
	private AutoAdaptContentTextView infoTextView;
    
    // 买入/卖出标识
	private boolean buyMode = true;
	private TextView decreaseButton, increaseButton;
	private TextView availableLabel; // 可买量的标签
	private String stockCode;
	private String stockName;
	private String availableVolume; // 可买量
	
	private String shareUnit = "股";
	
    private String[] typeNames;
	private HexinCommonSoftKeyboard inputController;
    private EQBasicStockInfo stockInfo = null;
    private WeiTuoChicangStockList chicangList;
    
	/**
	 * Reads no layout attributes, so transactionType keeps its default of 0.
	 */
	public BlockTrading(Context context) {
		super(context);
	}
	
	public BlockTrading(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	DecimalFormat priceFormat = new DecimalFormat("#0.00");
	
	/**
	 * 在xml中配置的操作类型
	 */
	private int transactionType;
	
	public void init(Context context, AttributeSet attrs){
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DzjyTransaction);
		// Uses 1 when the layout gives no value, which gives a buy page using the first request
		// id.
		transactionType = a.getInt(0, 1);
		a.recycle();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private boolean initialized = false;
	
	private MessageHandler handler;
	
	/**
	 * The initialized flag keeps a second inflate callback from adding a second set of listeners
	 * and watchers.
	 */
	private void initViews(){
		if( !initialized ) {
			initialized = true;
			handler = new MessageHandler();
			stockView = (StockWDMMView)findViewById(2131559286);
			
			// 添加股票选中监听
			stockView.addStockWDMMSelectChangeListner(this);
			
			stockCodeInput = (EditText)findViewById(2131561039);
			stockCodeInput.setOnClickListener(this);
			stockCodeInput.addTextChangedListener(new BlockTradingCodeWatcher(this));
			
			stockNameView = (TextView)findViewById(2131561040);
			availableLabel = (TextView) findViewById(2131561048);
			decreaseButton = (TextView)findViewById(2131561043);
			increaseButton = (TextView)findViewById(2131561044);
			decreaseButton.setOnClickListener(this);
			increaseButton.setOnClickListener(this);

			priceInput = (EditText)findViewById(2131561045);
			priceInput.setOnClickListener(this);
			priceInput.addTextChangedListener(new BlockTradingAmountWatcher(this));
			
			volumeInput = (EditText)findViewById(2131561047);
			volumeInput.setOnClickListener(this);
			// 按功能配置决定是否监听数量输入
			int isSupprot = MiddlewareProxy.getFunctionManager().getFunctionValue("dzjy_couldbuy_volumn_visible", 0);
			// The total watcher on the volume box is added only when the function setting equals
			// 10000.
			if (isSupprot == 10000) {
				volumeInput.addTextChangedListener(new BlockTradingTotalWatcher(this));
			}
			
			extraInputA = (EditText)findViewById(2131561050);
			extraInputA.setOnFocusChangeListener(this);
			
			extraInputB = (EditText)findViewById(2131561051);
			extraInputB.setOnFocusChangeListener(this);
			
			submitButton = (Button)findViewById(2131561053);
			submitButton.setOnClickListener(this);
			
			chicangList = (WeiTuoChicangStockList)findViewById(2131558971);
			chicangList.setInTransaction(true);
			chicangList.addItemClickStockSelectListner(this);
			int i;
			// After the loop, requestId is requestIds[transactionType - 1] when the type is 1 to 6
			// and otherwise keeps its earlier value, while buyMode depends only on parity. For
			// example, type 4 gives requestId 3880 and sell mode, and type 5 gives 3881 and buy
			// mode.
			for(i = 0; i < requestIds.length; i++){
				protocolId = 22400;
				if(i == transactionType - 1){
					requestId = requestIds[i];
				}
				if(transactionType%2 != 0){
					buyMode = true;
				}else{
					buyMode = false;
				}
			}
			
			// 获取类型对应名字
			typeNames = getContext().getResources().getStringArray(2131427390);
			
			//初始化软键盘管理辅助类
			inputController = new HexinCommonSoftKeyboard(getContext());
			//注册要管理的软键盘输入框
			inputController.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(stockCodeInput, 0));
			// Only the code, price and volume boxes are handled by this keyboard helper; the two
			// extra boxes hide it in onFocusChange.
			inputController.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(priceInput, 2));
			inputController.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(volumeInput, 3));
			
			infoTextView = (AutoAdaptContentTextView) findViewById(2131561052);
		}
	}
	
	/**
	 * Runs on every onForeground, so colours, backgrounds, hints and the submit text follow the
	 * current theme and the buy or sell mode.
	 */
	private void applyTheme(){
		setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));
		findViewById(2131561010).setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));
		
		int hintTextColor = ThemeManager.getColor(getContext(), 2131493841);
		int textColor = ThemeManager.getColor(getContext(), 2131493832);
		int availableLabelTextColor = ThemeManager.getColor(getContext(), 2131493663);
		Resources resources = getContext().getResources();
		int padingLeft = stockCodeInput.getPaddingLeft();
		
		stockCodeInput.setHintTextColor(hintTextColor);
		stockCodeInput.setTextColor(textColor);
		stockNameView.setTextColor(textColor);
		
		priceInput.setHintTextColor(hintTextColor);
		priceInput.setTextColor(textColor);
				
		volumeInput.setHintTextColor(hintTextColor);
		volumeInput.setTextColor(textColor);
		
		extraInputA.setHintTextColor(hintTextColor);
		extraInputA.setTextColor(textColor);
		
		extraInputB.setHintTextColor(hintTextColor);
		extraInputB.setTextColor(textColor);
		availableLabel.setTextColor(availableLabelTextColor);
		if(buyMode){
			stockCodeInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838532));
			priceInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838532));
			volumeInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838532));
			extraInputA.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838532));
			extraInputB.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838532));
			submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838486));
			priceInput.setHint(resources.getString(2131165481));
			volumeInput.setHint(resources.getString(2131165486));
			submitButton.setText(resources.getString(2131165479));
		}else{
			stockCodeInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838535));
			priceInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838535));
			volumeInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838535));
			extraInputA.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838535));
			extraInputB.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838535));
			submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838497));
			priceInput.setHint(resources.getString(2131165527));
			volumeInput.setHint(resources.getString(2131165532));
			submitButton.setText(resources.getString(2131165525));
		}
		
		//== 如果是商品期指标 ==//
		if(transactionType == 5 || transactionType == 6){
			extraInputA.setInputType(InputType.TYPE_CLASS_NUMBER);
			extraInputA.setHint(resources.getString(2131165538));
			extraInputB.setHint(resources.getString(2131165539));
		}else{
			extraInputA.setInputType(96);
			extraInputA.setHint(resources.getString(2131165503));
			extraInputB.setHint(resources.getString(2131165504));
		}
		// 设置padding
		stockCodeInput.setPadding(padingLeft, 0, 0, 0);
		volumeInput.setPadding(padingLeft, 0, 0, 0);
		extraInputA.setPadding(padingLeft, 0, 0, 0);
		extraInputB.setPadding(padingLeft, 0, 0, 0);
		
		chicangList.initTheme();
		// Also shows the current priceStep on the step buttons.
		updateStepButtons();
		infoTextView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839154));		
	}
	
	/**
	 * Both buttons show the same step value; only their backgrounds depend on buy or sell mode.
	 */
	private void updateStepButtons(){
		if(buyMode){
			decreaseButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838505));
			decreaseButton.setText(String.valueOf(priceStep));
			increaseButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838517));
			increaseButton.setText(String.valueOf(priceStep));
		}else{
			decreaseButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838591));
			decreaseButton.setText(String.valueOf(priceStep));
			increaseButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838601));
			increaseButton.setText(String.valueOf(priceStep));
		}
	}
	
	/**
	 * Used when the form is cleared for a new stock, so the step buttons fall back to 0.01 until a
	 * quote reply sets a finer step.
	 */
	private void resetPriceStep(){
		if(priceStep != 0.01){
			priceStep = 0.01;
		}
		decreaseButton.setText(String.valueOf(priceStep));
		increaseButton.setText(String.valueOf(priceStep));
	}

    @Override
    public void onPageFinishInflate() { }

    public int OnNotifyProcess(String text) {
        return 0;
    }

    private boolean inBackground = false;
    
    @Override
    public void onBackground() {
		// While this is set, receive() drops control replies; text replies are still passed on.
		inBackground = true;
		inputController.onBackground();
		stockView.requestStopRealTimeData();
    }

    @Override
    public void onForeground() {
		// Reapplies the theme before clearing the flag, so the views are restyled before control
		// replies are handled again.
		applyTheme();
    	inBackground = false;
    	clearFocus();
    }
    
    @Override
    public void onRemove() {
        // Releases the keyboard helper, the quote view, the queue id, the price client and the
        // holdings list in turn; the handler is cleared last.
        inputController.onRemove();
        inputController = null;
    	if(stockView != null){
    		stockView.onRemove();
    		stockView.removeStockWDMMSelectChangeListner(this);
    		stockView = null;
    	}

    	QueueManagement.remove(this);
    	
    	if(priceChangeClient != null){
    		priceChangeClient.release();
    		priceChangeClient = null;
    	}
    	
    	if(chicangList != null){
    		chicangList.onRemove();
    		chicangList.removeItemClickStockSelectListner(this);
    		chicangList = null;
    	}
    	stockInfo = null;
    	
    	handler = null;
    }

    @Override
    public void onActivity() { }
    @Override
    public void lock() { }
    @Override
    public void unlock() { }
    @Override
    public void parseRuntimeParam(EQParam param) { }
    
    private void requestChicangList(){
    	// The holdings list is requested with this page's request id and the fixed id 22401.
    	int fid = requestId;
    	int pid = 22401;
    	chicangList.request(fid, pid);
    }

    @Override
    public void receive(StuffBaseStruct response) {
    	// Hands the reply to the handler rather than touching views here, because it may arrive
    	// off the UI thread.
    	if (response instanceof StuffCtrlStruct) {
			if(!inBackground){
				StuffCtrlStruct netDataMessage = (StuffCtrlStruct)response;
				Message m = Message.obtain();
				m.what = 1;
				m.obj = netDataMessage;
				handler.sendMessage(m);
			}
        } else if (response instanceof StuffTextStruct) {
        	Message m = Message.obtain();
			m.what = 2;
			m.obj = response;
			handler.sendMessage(m);
        }
    }

    /**
     * 交易数据未就绪时刷新交易数据，否则请求行情和持仓列表
     */
    @Override
    public void request() {
    	// Without a trade login, only the login is opened and a toast is shown. Quotes and
    	// holdings are requested on a later call.
    	if(!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isPTWeiTuoLoginState()){
    		// With no trade login, only refreshTradeData runs.
    		refreshTradeData();
        }else{
    		// stockInfo is set by notifySelectStock or the setStockInfo accessor. Message 3 clears
    		// the form and puts its code in the code box.
    		if(stockInfo != null){
	        	stockView.setStockInfo(stockInfo);
	        	stockView.request();
	        	Message m = Message.obtain();
	        	m.what = 3;
	        	m.obj = stockInfo.mStockCode;
	        	handler.sendMessage(m);
	        }
	        requestChicangList();
        }
    }

    /**
     * 按股票代码发送委托查询请求
     * @param curUserId
     */
    private void sendOrderRequest(String curUserId) {
    	// Nothing is sent when the code box is absent or the argument is null; the argument itself
    	// is not put in the request.
    	if(stockCodeInput != null && curUserId != null){
	    	String orderParams = buildOrderParams(false);
	        if (orderParams != null) {
	        	MiddlewareProxy.request(requestId, protocolId, getInstanceId(), orderParams);
	        }
    	}
    }
    
    /**
     * Builds a command "2026" request with either the price (true) or the stock code (false), plus
     * "B" or "S" under 3019 and the page-type name under 2219. For example, a sell page of type 2
     * sends "S" and typeNames[1].
     */
    private String buildOrderParams(boolean requestPriceChange) {
		String stockCode = this.stockCodeInput.getText().toString();
		String dealPrice = this.priceInput.getText().toString();
		
        final RequestParam param = RequestParamFactory.create(ParamEnum.Reqctrl, "2026");
        if (requestPriceChange) {
        	param.putCtrl(2127, dealPrice);
        }else{
        	param.putCtrl(2102, stockCode);
        }
        param.putCtrl(3019, getMMLBStrs());
        param.putCtrl(2219, getStrsByPageType());
        return param.build();
	}
    
    private String getMMLBStrs(){
    	return buyMode ? "B" : "S";
    }
    
    /**
     * @return String 返回页面对应的pagetyepinyin缩写
     */
    private String getStrsByPageType(){
    	// typeNames comes from a string array resource indexed by transactionType - 1, and an
    	// empty string is used before initViews loads it.
    	return typeNames != null ? typeNames[transactionType - 1] : "";
    }
    
    private void sendQuery(){
    	// A null result means a validation step failed and has already queued its dialog, so
    	// nothing is sent.
    	String cmd = buildRequestParams("2027");
        if (cmd != null) {
        	MiddlewareProxy.request(requestId, protocolId, getInstanceId(), cmd);
        }
    }
	
	private void showConfirmDialog(StuffTextStruct errInfo){
		// No dialog is shown when the reply lacks a caption or content.
		if(errInfo != null){
			String title = errInfo.getCaption();
			String message = errInfo.getContent();
			if(title != null && message != null){
				String confirmBtn = getResources().getString(2131165209);
				String cancelBtn = getResources().getString(2131165208);
				Dialog confirmDialog = DialogFactory.createConfirmDialog(getContext(), title, message, cancelBtn, confirmBtn);
				Button confirmButton = (Button)confirmDialog.findViewById(2131559040);
				// 动态为点击事件添加监听
				confirmButton.setOnClickListener(new BlockTradingSubmitListener(this, confirmDialog));

				Button cancelButton = (Button)confirmDialog.findViewById(2131559036);
				cancelButton.setOnClickListener(new BlockTradingQueryListener(this, confirmDialog));
				
				confirmDialog.setOnDismissListener(new BlockTradingDismissListener(this));
				confirmDialog.show();
			}
		}
	}
	/**
	 * Checks the code, then the price, then the volume. The first failure posts message 4 with
	 * field index 0, 1 or 2 and returns null. The extra fields are added unchecked, because
	 * onClick has already required them.
	 */
	private String buildRequestParams(String protocolCommand) {
		String stockCode = this.stockCodeInput.getText().toString();
		String dealPrice = this.priceInput.getText().toString();
		String dealVolume = this.volumeInput.getText().toString();
		String stopLossPrice = this.extraInputA.getText().toString();
		String profitPrice = this.extraInputB.getText().toString();
		
		ResultMessage curMessage = new ResultMessage();
		Message msgToBeSend = Message.obtain();
		msgToBeSend.what = 4; // 点击提交按钮后,生成msg界面提示框，显示错误信息
		
		if(!HexinUtils.checkStockCode(stockCode)){
			
			curMessage.code = 0;
			curMessage.message = getResources().getString(2131168421);
			
			msgToBeSend.obj = curMessage;
			handler.sendMessage(msgToBeSend);
			
			return null; // 防止用户输错股票代码的情况
		}
		
		if(dealPrice == null || "".equals(dealPrice)){
			curMessage.code = 1;
			curMessage.message = getResources().getString(2131166370);
			
			msgToBeSend.obj = curMessage;
			handler.sendMessage(msgToBeSend);

			return null;
		}

		if(dealVolume == null || "".equals(dealVolume)){
			curMessage.code = 2;
			curMessage.message = getResources().getString(2131166372);
			
			msgToBeSend.obj = curMessage;
			handler.sendMessage(msgToBeSend);

			return null;
		}
		final RequestParam param = RequestParamFactory.create(ParamEnum.Reqctrl, protocolCommand);
		param.putCtrl(2102, stockCode);
		param.putCtrl(2127, dealPrice);
		param.putCtrl(36615, dealVolume);
		//== 如果是商品期指标 ==//
		if(transactionType == 5 || transactionType == 6){
			param.putCtrl(3812, stopLossPrice);
			param.putCtrl(3813, profitPrice);
		}else{
			param.putCtrl(3691, stopLossPrice);
			param.putCtrl(3814, profitPrice);
		}
		
        param.putCtrl(3019, getMMLBStrs());
        param.putCtrl(2219, getStrsByPageType());
        // Disables submit until showMsgDialog makes it clickable again, which blocks a double
        // submission while a reply is pending.
        submitButton.setClickable(false);
        return param.build();
	}

	/**
	 * Counts the characters after the decimal point (the whole string when there is none). Fewer
	 * than 3 reuses the shared "#0.00" format; otherwise it builds "#0." plus that many zeros. For
	 * example, "0.01" gives "#0.00" and "0.001" gives "#0.000".
	 */
	private DecimalFormat createPriceFormat(String priceStep){
		int index = priceStep.indexOf(".");
		priceStep = priceStep.substring(index + 1);
		int digits = priceStep.length();
		DecimalFormat dfmt = null;
		if(digits < 3){
			dfmt = priceFormat;
		}else{
			StringBuffer formatBuffer = new StringBuffer("#0.");
			for(int i = 0; i < digits; i++){
				formatBuffer.append("0");
			}
			dfmt = new DecimalFormat(formatBuffer.toString());
		}
		return dfmt;
	}
	
	private void refreshTradeData(){
		Message msgToBeSend = Message.obtain();
		// Queues the toast first, then runs the frame action with setRuningInUIThread(false).
		msgToBeSend.what = 5; //显示提示信息
		handler.sendMessage(msgToBeSend);
		
		EQGotoFrameAction refreshDataAction = new EQGotoFrameAction(0, 2602);
		refreshDataAction.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(refreshDataAction);
	}
	
    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View view) {
    	int id = view.getId();
    	ResultMessage curMessage = new ResultMessage();
    	Message msgToBeSend = Message.obtain();
    	String msg ;
    	// Submit: an empty code is reported through handler message 4 with field 0. The price,
    	// volume and two extra boxes are then checked in that order and the first empty one opens
    	// a message dialog. Only when all are filled is sendQuery() called and the volume box
    	// cleared.
    	if(id == 2131561053){
    		//-------交易按钮-----
    		
    		//点击交易按钮隐藏软键盘
    		inputController.hideSoftKeyboard();
    		//获取股票代码: 
    		String stockCode = stockCodeInput.getText().toString();
    		if(stockCode == null || "".equals(stockCode)){
    			curMessage.code = 0;
    			curMessage.message = getResources().getString(2131168415);

    			msgToBeSend.what = 4;
    			msgToBeSend.obj = curMessage;
    			handler.sendMessage(msgToBeSend);
    		}else{
    			//点击交易按钮前检测是否数据填写完整
    			if(TextUtils.isEmpty(priceInput.getText())){
    				msg = getContext().getResources().getString(2131166107);
    				showMsgDialog(0, msg, false);
    			}else if(TextUtils.isEmpty(volumeInput.getText())) {
    				msg = getContext().getResources().getString(2131166106);
    				showMsgDialog(0, msg, false);
    			}else if(TextUtils.isEmpty(extraInputA.getText())){
    				//是否为商品期货模式
    				boolean isSpqh = transactionType == 5 || transactionType == 6;
    				//不同模式用不同的提示语
    				if (isSpqh) 
    					msg = getContext().getResources().getString(2131165765);
    				else 
    					msg = getContext().getResources().getString(2131165763);
    				showMsgDialog(0, msg, false);
    			}else if(TextUtils.isEmpty(extraInputB.getText())){
    				//是否为商品期货模式
    				boolean isSpqh = transactionType == 5 || transactionType == 6;
    				//不同模式用不同的提示语
    				if (isSpqh) 
    					msg = getContext().getResources().getString(2131165766);
    				else 
    					msg = getContext().getResources().getString(2131165764);
    				showMsgDialog(0, msg, false);
    			}else {
    				//进行交易
        			sendQuery();
    				volumeInput.setText(null);
    			}
    		}
    	}else if(view == decreaseButton){
    		String money = priceInput.getText().toString();
    		if(money != null && !"".equals(money)){
    			priceInput.requestFocus();
    			// Double.parseDouble throws NumberFormatException if the box holds text that is
    			// not a number.
    			double price = Double.parseDouble(money);
    			double temp = price - priceStep;
    			// A step that would reach 0 or below keeps the old price, reformatted. For
    			// example, 10.25 with step 0.01 becomes "10.24", but 0.01 stays "0.01".
    			if(temp > 0){
    				money = createPriceFormat("" + priceStep).format(temp);
    			}else{
    				money = createPriceFormat("" + priceStep).format(price);
    			}
    			priceInput.setText(money);
    			Editable etext = priceInput.getText();
				if (etext != null) {
					String curText = etext.toString();
					if (curText != null) {
						// Moves the cursor to the end of the new text so that further typing
						// appends to it.
						Selection.setSelection(etext, curText.length());
					}
				}
    		}
    	}else if(view == increaseButton){
			String money = priceInput.getText().toString();
			if(money != null && !"".equals(money)){
				priceInput.requestFocus();
				double price = Double.parseDouble(money);
				// When the current price is positive, temp is always positive, so the stepped
				// price is used. For example, 10.25 becomes "10.26".
				double temp = priceStep + price;
				if(temp > 0){				
					money = createPriceFormat("" + priceStep).format(temp);
				}else{
					money = createPriceFormat("" + priceStep).format(price);
				}
				priceInput.setText(money);
				Editable etext = priceInput.getText();
				if (etext != null) {
					String curText = etext.toString();
					if (curText != null) {
						Selection.setSelection(etext, curText.length());
					}
				}
			}
		}
    }

	/**
	 * 获得焦点事件处理
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			//点击补充资料相关EditText隐藏软键盘
			if(v == extraInputA || v == extraInputB){
				inputController.hideSoftKeyboard();
			}
		}
	}
    
	/**
	 * 清空输入框
	 * @param withQuery
	 */
    public void clear(boolean withQuery){
    	stockNameView.setText("");
    	availableLabel.setVisibility(View.INVISIBLE);
    	if(withQuery){
    		stockCodeInput.setText(null);
    		resetPriceStep();
    	}
    	priceInput.setText(null);
    	volumeInput.setText(null);
    	clearFocus();
		if(withQuery){
			inputController.hideSoftKeyboard();
		}
		infoTextView.setVisibility(View.INVISIBLE);
    }
    
    private void clearStockData(){
    	stockView.clearData();
    }
	
	/**
	 * Focus is cleared and the keyboard hidden before the quote request, then a stock with only a
	 * code (no name) is given to the quote view.
	 */
	private void loadStockByCode(String stockCode) {
		// 在开始加载数据前清除焦点
		clearFocus();
		//加载股票前隐藏软键盘
		inputController.hideSoftKeyboard();
		
		EQBasicStockInfo loadedStock = new EQBasicStockInfo(null, stockCode);
		stockView.setStockInfo(loadedStock);
		
		stockView.request();
	}

	private int getInstanceId(){
		int res = -1;
		// Returns -1 when the queue is full; that value is then passed to MiddlewareProxy.request
		// unchanged.
		try {
			res = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Reads the name (2103), the price (2127) and the available volume (36614) from a control
	 * reply. A price also sets the step size, and setting the price text fires
	 * BlockTradingAmountWatcher.
	 */
	private void setCtrlStruct(StuffCtrlStruct dataMessage){
		if(dataMessage != null){
			//获取股票代码
			stockCode = dataMessage.getCtrlContent(2102);
			if(stockCode!=null)
			{
				
			}
			//获取股票名称
			stockName = dataMessage.getCtrlContent(2103);
			if(stockName != null && stockNameView != null){
				stockNameView.setText(stockName);
			}
			//获取当前价格
			String price = dataMessage.getCtrlContent(2127);
			if(price != null){
                if(priceInput != null){
                    priceInput.setText(price);
                }
	    		setAddAndSubButtonText(price);
	    		updateStepButtons();
			}
			
			availableVolume = dataMessage.getCtrlContent(36614);
			if(availableLabel != null){
				// A missing or empty volume is shown as "0". In buy mode with 1000 the label reads
				// "可买量1000股", and in sell mode it reads "可卖量1000股".
				if(TextUtils.isEmpty(availableVolume)){
					availableVolume = "0";
				}
				
				//买入和卖出点标签使用不同的提示文字
				String volumeTip = buyMode ? "可买量" : "可卖量";
				String available = volumeTip + availableVolume + shareUnit;
				availableLabel.setText(available);
				if(availableLabel.getVisibility() == View.INVISIBLE){
					availableLabel.setVisibility(View.VISIBLE);
				}
			}
			// Focus moves to the volume box, since the code and price are filled by now.
			volumeInput.requestFocus();
		}
	}
	
	private double priceStep = 0.01;
	/**
	 * Sets the step to one unit in the last decimal place of the quoted price. For example,
	 * "12.345" has 3 digits and gives 0.001, and "12.3" gives 0.1. A price with no decimal point
	 * counts all its characters, so "12" gives 0.01.
	 */
	private void setAddAndSubButtonText(String calcStr){
		int index = calcStr.indexOf(".");
		calcStr = calcStr.substring(index + 1);
		int digits = calcStr.length();
		priceStep = 1.0;
		for(int i = 0; i < digits; i++){
			priceStep /= 10;
		}
	}
    /**
     * 显示信息对话框
     */
    public void showMsgDialog(int type, String message, boolean stopTrade) {
    	// A null message is shown as an empty string.
    	if(message == null){
    		message = "";
    	}
		String back = getResources().getString(2131165241);
		String titleStr = message.toString();
		String confirmStr = "确定";
		Dialog msgDialog = DialogFactory.createMessageDialog(getContext(),
				back, titleStr, confirmStr);
		Button confirmButton = (Button)msgDialog.findViewById(2131559040);
		// stopTrade is passed to BlockTradingStopDialogListener, which handles the confirm tap;
		// the type argument is not read.
		confirmButton.setOnClickListener(new BlockTradingStopDialogListener(this, msgDialog, stopTrade));
		// Re-enables the submit button that buildRequestParams disabled, since every reply dialog
		// ends the pending submission.
		submitButton.setClickable(true);
		msgDialog.show();
		
    }
    
	/**
	 * 显示输入校验失败的提示框
	 * 
	 * @param res
	 *            校验结果，ResultMessage类
	 */
	private void showResultDialog(ResultMessage res) {
		int field = -1;
		String message = null;
		if(res != null){
			field = res.code;
			message = res.message;
			
			String confirmStr = getResources().getString(2131165209);
			Dialog msgDialog = DialogFactory.createMessageDialog(getContext(),
					getResources().getString(2131168468), message == null ? "" : message.toString(), confirmStr);
			Button confirmButton = (Button)msgDialog.findViewById(2131559040);
			// Passes the failing field index (0 code, 1 price, 2 volume, as set in
			// buildRequestParams and onClick) to BlockTradingFocusListener along with the dialog.
			confirmButton.setOnClickListener(new BlockTradingFocusListener(this, field, msgDialog));
			msgDialog.show();
		}
	}

	
	/**
	 * 五档价格选中时填入委托价格
	 * 
	 * @param selectedPrice
	 *            选中的价格
	 */
	@Override
	public void notifySelectPrice(String selectedPrice) {
		// Skips the placeholders "" and "--" that a quote level shows when it has no price.
		if(selectedPrice == null || "".equals(selectedPrice) || "--".equals(selectedPrice)){
			return;
		}
		priceInput.setText(selectedPrice);
		priceInput.requestFocus();
		Editable etext = priceInput.getText();
		if (etext != null) {
			String curText = etext.toString();
			if (curText != null) {
				Selection.setSelection(etext, curText.length());
			}
		}
	}
	
	/**
	 * The price box is filled from a chosen level or a quote reply, not from the live price.
	 */
	@Override
	public void notifyUpdateCurrentPrice(double currentPrice, int decimal) {
	}

	@Override
	public void notifySelectStock(EQBasicStockInfo stockInfo) {
		// Keeps the chosen stock so that a later request() reloads it, asks the quote view for it,
		// then clears the form and fills the code through message 3.
		this.stockInfo = stockInfo;
    	stockView.setStockInfo(stockInfo);
    	stockView.request();
    	this.clearFocus();
    	Message m = Message.obtain();
    	m.what = 3;
    	m.obj = stockInfo.mStockCode;
    	handler.sendMessage(m);
	}
	
    /**
     * Carries a failed field index and its message from validation to showResultDialog; the outer
     * class reads the private fields directly.
     */
    public class ResultMessage {
    	private int code;
    	private String message;

    	public void setCode(int code) {
    		this.code = code;
    	}

    	public void setMessage(String message) {
    		this.message = message;
    	}
    }

    /**
     * These static accessors give the separate watchers, listeners and tasks access to private
     * state.
     */
    public static EditText getStockCodeInput(BlockTrading trading) {
        return trading.stockCodeInput;
    }

    public static EditText getPriceInput(BlockTrading trading) {
        return trading.priceInput;
    }

    public static EditText getVolumeInput(BlockTrading trading) {
        return trading.volumeInput;
    }

    public static Button getSubmitButton(BlockTrading trading) {
        return trading.submitButton;
    }

    public static StockWDMMView getStockView(BlockTrading trading) {
        return trading.stockView;
    }

    public static TextView getAvailableLabel(BlockTrading trading) {
        return trading.availableLabel;
    }

    public static String getAvailableVolume(BlockTrading trading) {
        return trading.availableVolume;
    }

    public static String getShareUnit(BlockTrading trading) {
        return trading.shareUnit;
    }

    public static AutoAdaptContentTextView getInfoTextView(BlockTrading trading) {
        return trading.infoTextView;
    }

    public static boolean isBuyMode(BlockTrading trading) {
        return trading.buyMode;
    }

    public static PriceChangeClient getPriceChangeClient(BlockTrading trading) {
        return trading.priceChangeClient;
    }

    /**
     * The stored client is the one onRemove releases; replacing it does not release the previous
     * one here.
     */
    public static void setPriceChangeClient(BlockTrading trading, PriceChangeClient client) {
        trading.priceChangeClient = client;
    }

    /**
     * Delegates to createPriceFormat, so callers get the same digit rule as the step buttons.
     */
    public static DecimalFormat getPriceFormat(BlockTrading trading, String price) {
        return trading.createPriceFormat(price);
    }

    public static MessageHandler getHandler(BlockTrading trading) {
        return trading.handler;
    }

    public static int getRequestId(BlockTrading trading) {
        return trading.requestId;
    }

    public static int getProtocolId(BlockTrading trading) {
        return trading.protocolId;
    }

    public static int getInstanceIdOf(BlockTrading trading) {
        return trading.getInstanceId();
    }

    public static void loadStock(BlockTrading trading, String stockCode) {
        trading.loadStockByCode(stockCode);
    }

    /**
     * The code is passed as sendOrderRequest's only argument, which is checked for null but not
     * otherwise used.
     */
    public static void sendOrder(BlockTrading trading, String stockCode) {
        trading.sendOrderRequest(stockCode);
    }

    public static void clearStock(BlockTrading trading) {
        trading.clearStockData();
    }

    public static void setStockInfo(BlockTrading trading, EQBasicStockInfo stockInfo) {
        trading.stockInfo = stockInfo;
    }
}
