/*
 * Implements a trading form view that takes a six-character stock code, a price and a volume,
 * checks them, and sends an order request through MiddlewareProxy. Middleware replies arrive in
 * receive() and are wrapped in Messages for MyUIHandler, which fills in the name, limit prices,
 * buyable count and default price, or shows confirm, error and risk dialogs. Entering a code leads
 * to requestEditStockCode, and each valid price edit makes PriceChangeRequestClient schedule a
 * delayed request whose reply refreshes the buyable count. Three SoftKeyboard instances stand in
 * for the system input method; they are built in onForeground and destroyed in onBackground, so
 * keyboard handling does nothing until onForeground has run once.
 */
package com.evtanix.android.weituo.component;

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
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.PositionsAdapter;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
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
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.EQUtils;
import com.evtanix.util.FileIOUtil;
import com.evtanix.util.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance serves as the listener for its own clicks, keys, focus, touches, item clicks, IME
 * actions and quote selections, so each callback below tells sources apart by comparing the View,
 * its id or the parent AdapterView.
 */
public class XinguShengou extends RelativeLayout implements Component, NetWorkClinet, View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener,
View.OnTouchListener, AdapterView.OnItemClickListener, SoftKeyboard.OnImeActionListener, StockWDMMView.StockWDMMSelectChangeListner,
WeiTuoChicangStockListMove.ItemClickStockSelectListner,
StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener ,WeiTuoChicangStockListCommon.ItemClickStockSelectListner {

    /**
     * Used twice in createDialog, once as the confirm button label and once as the type line of
     * the confirm dialog, so both always show the same text.
     */
    private static final String BUY_CONFIRM_TYPE = "新股申购";

    /**
     * Two-decimal pattern for the amount shown in couldbuy_volumn, e.g. price 10.5 times volume
     * 500 gives 5250.0, shown as 5250.00; getDecimalFormat also returns this instance for steps
     * with fewer than three decimals.
     */
    DecimalFormat doubleFormat = new DecimalFormat("#0.00");

    /**
     * Guards init so a second onFinishInflate does not register listeners and watchers twice.
     */
    private boolean isInit = false;
	
	/**
	 * Rewritten by beforeTextChanged on every edit, so when saveCodeToSeachLog runs it holds the
	 * text as it was just before the latest change, which is passed to the user-behavior record
	 * next to the chosen code.
	 */
	private String textViewRecentText;//股票代码输入框修改前的内容
	
    /**
     * Created in init; every HANDLER_* message goes through it, so UI updates triggered by
     * receive() run in handleMessage rather than in the caller of receive().
     */
    private MyUIHandler handler;
    private AutoCompleteTextView autoStockCode;
    private TextView stockName;
    //跌停价
    private TextView viewMinPrice;
    //涨停价
    private TextView viewMaxPrice;
    private EditText stockPrice;
    private EditText stockVolume;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Recreated for each text reply with id 3016; confirmButton and cancelButton are reassigned to
     * the buttons of the newest dialog, and onClick compares against those references.
     */
    private Dialog confirmDialog;
    private TextView couldbuy;
    private TextView couldbuy_volumn;
    private TextView sgsxTv;
    private WeiTuoChicangStockListMove weiTuoChicangStockList;
    private StockWDMMView stockWDMMView;
    /**
     * Null until the first onForeground calls initSoftKeyBoard; handleSoftKeyBoard and
     * closeSoftKeyBoards skip their loops while it is null or empty.
     */
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;

    private Button refreshBtn;
    private String strStockName;
    /**
     * Holds the lower limit price after displayPrice; isPriceLegal parses it and strMaxPrice with
     * BigDecimal, and both are reset to null whenever the code gets shorter than six characters or
     * clear runs, which makes isPriceLegal accept any price.
     */
    private String strMinPrice;
    private String strMaxPrice;
    /**
     * Written by setCtrlStruct from control 3016 of a full reply and by PriceChangeRequestClient
     * after a price change; an empty reply value becomes "0".
     */
    private String strMaxAvailableBuyValue;
    private Animation hiddenAnimation;
    private Button buyOrSaleButton;
    private ListView listView;
    private SearchLogListAdapter searchLogListAdapter;
    private StockListAdapter stockListAdapter;
    private PositionsAdapter positionsAdapter;
    /**
     * Set by parseRuntimeParam or notifySelectStock; request() re-sends the quote and code
     * requests for it, and the confirm branch of onClick resets it to null after an order is
     * confirmed.
     */
    private EQBasicStockInfo stockInfo = null;
    /**
     * Pixel margins for the code row, computed once in init; stretchAET applies the 4 value and
     * shrinkAET the 10 value.
     */
    private int dipWidth_4 = 0;
    private int dipWidth_10 = 0;

    // 处于后台时不处理控件数据
    private boolean isInBackground = false;
    /**
     * Step buttons that subtract or add subValue to the price field; their background and text
     * depend on price_is_adapter.
     */
    private Button content_price_sub, content_price_add;
    /**
     * Stays -1 until onForeground reads the property; only the value 10000 switches the step
     * buttons to the adapter background showing the step as text, and makes clear reset that text.
     */
    private int price_is_adapter = -1;

    /**
     * Recomputed by setAddAndSubButtonText as one unit in the last decimal place of the price sent
     * by the server, e.g. "12.345" gives 0.001; resetPriceAddOrSubAdapterText puts it back to
     * 0.01.
     */
    private double subValue = 0.01;//添加减去按钮委托价格增加或减少值
    /**
     * Message codes for MyUIHandler.handleMessage; each kind of message carries a different
     * msg.obj type, so a code and its payload must be kept together when adding new ones.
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

    // 委托价不在涨跌停范围内时的提示框
    private static final int HANDLER_INFO_NOTICE = 10;

    public XinguShengou(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XinguShengou(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XinguShengou(Context context) {
        super(context);
    }

    /**
     * init runs here because findViewById only finds the child views once inflation has attached
     * them.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * A positive integer with no leading zero: "200" matches, while "0", "0100" and "1.5" do not,
     * so checkSaleVolumn returns 0 for them.
     */
    private static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*");

    /**
     * Digits only; it also matches an empty string, but isPriceRight checks the length before
     * using it.
     */
    private static final Pattern PRICE_PATTERN = Pattern.compile("[0-9]*");

    /**
     * isPriceRight reassigns this field to a pattern with any number of decimals before every
     * match, so after the first call the one-to-three-decimals form is no longer in effect.
     */
    private static Pattern PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");

    /**
     * Page id sent with an empty body when the user chooses to continue in the risk dialog.
     */
    private static final int TUISHI_CONFRIM_PAGEID = 1835;

    /**
     * decimals() returns this value for every code, so displayPrice hands prices back unchanged
     * and a malformed price always gets the notice2 text.
     */
    private static final int DEFAULT_PRICE_DECIMALS = 3;

    /**
     * Created on the first non-empty price edit that passes the format check and then reused;
     * onRemove shuts down its executor.
     */
    private PriceChangeRequestClient client;

    /**
     * Finds each child view, wires listeners and text watchers, builds the suggestion and history
     * adapters, and applies the qsid and function-manager visibility rules; the watchers on
     * stockVolume and stockPrice read each other's field, so both fields are looked up before any
     * user edit can fire them.
     */
    private void init() {
        if (isInit) {
            return;
        }
        isInit = true;         
        // scaledDensity turns the dp values into pixels and the +1 makes the int cast round up,
        // e.g. scaledDensity 2.0 gives 9 and 21.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        dipWidth_4 = (int) (4 * dm.scaledDensity + 1);
        dipWidth_10 = (int) (10 * dm.scaledDensity + 1);
        handler = new MyUIHandler();
        // 基本信息初始化
        stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale);
        stockWDMMView.addStockWDMMSelectChangeListner(this);
        autoStockCode = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);
        autoStockCode.setOnKeyListener(this);
        autoStockCode.setOnFocusChangeListener(this);
        autoStockCode.setOnItemClickListener(this);
        autoStockCode.setOnClickListener(this);
        // Keeps the form from showing data for a stock that no longer matches the code field: any
        // code shorter than six characters wipes the name, limits, amounts, price, volume, quote
        // panel and the app-wide current trade stock.
        autoStockCode.addTextChangedListener(new TextWatcher() {


			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				textViewRecentText = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Six is the length isStockcodeRight accepts, so deleting a single character from
				// a full code is enough to clear the price and volume the user typed.
				if(s.length() < 6){
					stockName.setText("股票名称");
					viewMinPrice.setText("跌停价");
	                viewMaxPrice.setText("涨停价");
	                strMinPrice = null;
	                strMaxPrice = null;
	                couldbuy.setText("可买");
	                sgsxTv.setText(getContext().getResources().getString(R.string.xgsg_sgsx));
	                couldbuy_volumn.setVisibility(INVISIBLE);
	                couldbuy_volumn.setText(null);
	                stockPrice.setText(null);
	                stockVolume.setText(null);
	                clearWDMMView();
	                // 清空当前交易股票
	                AppEntryHolder.getEQAppFrame().getRuntimeDataManager()
	                            .setTransStock(null);
				}
			}
        });
        // Suggestion adapter for autoStockCode, created with a null cursor; this view also acts as
        // its keyboard listener through hideSoftKeyboard.
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(true);
        stockListAdapter.setKeyboardListener(this);
        autoStockCode.setAdapter(stockListAdapter);
        stockName = (TextView) findViewById(R.id.stockname);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(this);
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
        FileIOUtil.closeQuietly(cursor);
        listView.setAdapter(searchLogListAdapter);
        // The history panel starts hidden when the search log is empty and is shown again by
        // notifyByCodeFocus once it has entries.
        if (searchLogListAdapter.getCount() <= 0) {
            ((LinearLayout) findViewById(R.id.stock_search)).setVisibility(View.GONE);
        }
        // Played by hiddenListView to slide the history panel out before it is set to GONE.
        hiddenAnimation = AnimationUtils.loadAnimation(
                getContext(), R.anim.push_left_out);
        content_price_sub = (Button) findViewById(R.id.content_price_sub);
        content_price_add = (Button) findViewById(R.id.content_price_add);
        content_price_sub.setOnClickListener(this);
        content_price_add.setOnClickListener(this);
        couldbuy = (TextView) findViewById(R.id.couldbuy);
        couldbuy_volumn = (TextView) findViewById(R.id.couldbuy_volumn);
        sgsxTv = (TextView)findViewById(R.id.sgsx_tv);

        viewMinPrice = (TextView) findViewById(R.id.dietingprice);
        viewMaxPrice = (TextView) findViewById(R.id.zhangtingprice);
        stockVolume = (EditText) findViewById(R.id.stockvolume);
        stockVolume.setOnKeyListener(this);
        stockVolume.setOnFocusChangeListener(this);
        stockVolume.setOnClickListener(this);
        // Recomputes the amount price times volume whenever the volume changes; an empty price or
        // volume hides the amount instead.
        stockVolume.addTextChangedListener(new TextWatcher() {
        	
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				String volume = s.toString();
				String price = stockPrice.getText().toString();
				
				if (volume != null && !"".equals(volume) && price != null && !"".equals(price)) {

					try {
						// A volume that is not an int, such as "1.5" or one beyond int range,
						// throws NumberFormatException here, which is caught and leaves the
						// previous amount text on screen.
						double d = Double.parseDouble(price) * Integer.parseInt(volume);// 申购金额，单位元

						couldbuy_volumn.setText("￥" + doubleFormat.format(d));
						
						if (couldbuy_volumn.getVisibility() == View.INVISIBLE) {
							couldbuy_volumn.setVisibility(View.VISIBLE);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					
				} else {
					couldbuy_volumn.setVisibility(View.INVISIBLE);
				}
				
			}
		});
        // The qsid config value selects layout variants below: 552 hides the position list and
        // refresh button, 331 swaps in a different list and hides the buyable texts.
        String promoteid = new HangqingConfigManager(AppEntryHolder.getEQAppFrame()
                .getUIManager().getActivity()).getConfig("qsid");
        buyOrSaleButton = (Button) findViewById(R.id.btn_buy);
        buyOrSaleButton.setOnClickListener(this);
        weiTuoChicangStockList = (WeiTuoChicangStockListMove) findViewById(R.id.chicang_stock_list);
        if ("552".equals(promoteid)) {
            weiTuoChicangStockList.setVisibility(View.GONE);
        }
        if ("331".equals(promoteid)) {
            weiTuoChicangStockList.changToXinGuChicangList();
            couldbuy.setVisibility(View.INVISIBLE);
            couldbuy_volumn.setVisibility(View.INVISIBLE);
        }
        // Registers this view for position-list item clicks, which arrive in notifySelectStock.
        weiTuoChicangStockList.setInTransaction(true);
        weiTuoChicangStockList.addItemClickStockSelectListner(this);
        stockPrice = (EditText) findViewById(R.id.stockprice);
        stockPrice.setOnKeyListener(this);
        stockPrice.setOnFocusChangeListener(this);
        stockPrice.setOnClickListener(this);

        // Rejects a price that starts with a point or holds two points by putting back the text
        // from before the edit, then shows a toast; a valid change updates the amount and asks
        // PriceChangeRequestClient for a new buyable count.
        stockPrice.addTextChangedListener(new TextWatcher() {
        	
        	// cursorIndex and beforeString are captured in beforeTextChanged for every edit; tmp
        	// holds the restored text while setText runs, so the nested afterTextChanged it
        	// triggers sees price equal to tmp and does nothing.
        	private int cursorIndex;
        	private String tmp = null;
        	private String beforeString = null;
        	
			@Override
			public void afterTextChanged(Editable editable) {
				String price = editable.toString();
				int modifiedLength = price.length();
				StringBuffer errorMessage = new StringBuffer();

				// Also skips the null check path when the restored text is being written, which
				// stops the restore from looping into itself.
				if (price != null && !price.equals(tmp)) {

					// flag为真时，输入的内容不合法
					boolean flag = false;
					int count = 0;

					// Counts points from the left and stops at the first fault, e.g. ".5" fails at
					// index 0 with notice1, and "1.2.3" fails at index 3 when count reaches 2 with
					// notice2.
					for (int i = 0, len = price.length(); i < len; i++) {
						if (price.charAt(i) == '.') {
							if (i == 0) {
								flag = true;
								errorMessage.append(getResources()
										.getString(R.string.weituo_price_notice1));
								break;
							}
							count++;
						}

						if (count > 1) {
							flag = true;
							errorMessage.append(getResources().getString(R.string.weituo_price_notice2));
							break;
						}
					}

					// beforeString comes from the same edit, so restoring it undoes only the last
					// change.
					if (flag) {
						tmp = beforeString;
						int originalLength = tmp.length();
						stockPrice.setText(tmp);
						tmp = null;
						Editable ea = stockPrice.getText();
						if (ea != null) {
							// Moves the cursor back by the number of characters removed, e.g. text
							// "1.2" with the cursor at 3, typing "." gives "1.2." of length 4, so
							// the cursor goes to 3 - (4 - 3) = 2, capped at the restored length of
							// 3.
							Selection.setSelection(
									ea,
									Math.min(cursorIndex - (modifiedLength - originalLength), ea.toString().length()));
							stockPrice.invalidate();
							HXToast.makeText(getContext(),
									errorMessage.toString(), 4000, 0).show();
						}
						return;
					}

					String volume = stockVolume.getText().toString();
					if (price != null && !"".equals(price) && volume != null
							&& !"".equals(volume)) {

						try {
							double d = Double.parseDouble(price)
									* Integer.parseInt(volume);// 申购金额，单位元

							couldbuy_volumn.setText("￥" + doubleFormat.format(d));
							if (couldbuy_volumn.getVisibility() == View.INVISIBLE) {
								couldbuy_volumn.setVisibility(View.VISIBLE);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

					} else {
						couldbuy_volumn.setVisibility(View.INVISIBLE);
					}

					// Each valid non-empty price schedules a buyable-count request; rapid edits
					// cancel the previous pending one inside PriceChangeRequestClient.request.
					if (price != null && !"".equals(price)) {
						if (client == null) {
							client = new PriceChangeRequestClient();
						}
						client.request();
					}
				}
			}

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

        refreshBtn = (Button) findViewById(R.id.btn_refresh);
        if ("552".equals(promoteid)) {
            refreshBtn.setVisibility(View.GONE);
        }
        refreshBtn.setOnClickListener(this);

        // Runs last so the function-manager property can hide the list and refresh button even
        // after the qsid rules above.
        setComponentVisibility();

    }
    
    public void setComponentVisibility(){
    	// With property value 10000 both views become INVISIBLE, which keeps their space in the
    	// layout, unlike the GONE used for qsid 552.
    	if(MiddlewareProxy.getFunctionManager().getProperty("xgsg_has_chicang_component", 0)==10000){
    		weiTuoChicangStockList.setVisibility(View.INVISIBLE);
            refreshBtn.setVisibility(View.INVISIBLE);
    	}
    }

    public Cursor getSearchLogCursor() {
        Cursor cursor = MiddlewareProxy.querySearchLog(10);
        return cursor;
    }

    @Override
    public void onBackground() {
        // The flag makes receive() drop control replies while hidden; search mode is left, the
        // custom keyboards are destroyed and the adapters' cursors are closed.
        isInBackground = true;
        setCtrlVisibility(false);
        closeSoftKeyBoards();
        // 关闭下拉列表和搜索历史的游标
        closeSqlite();
    }

    @Override
    public void onForeground() {
        // Positions are re-requested only when the last list request did not succeed; the
        // keyboards destroyed in onBackground are rebuilt by initSoftKeyBoard at the end.
        isInBackground = false;
        if (!weiTuoChicangStockList.isReceiveDataSuccess()) {
        	weiTuoChicangStockList.requestByRefresh();
        }

        //根据配置设置价格加减按钮的背景
        price_is_adapter = MiddlewareProxy.getFunctionManager().getProperty("pt_jiaoyi_price_picture_adapter", 0);
        if (price_is_adapter == 10000) {
            setPriceAddOrSubAdapterBackground();
        } else {
            setPriceDefaultBackground();
        }
        // Leaves search mode without moving focus, then drops any focus so no keyboard opens until
        // the user taps a field.
        hiddenListView(false);
        clearFocus();
        initSoftKeyBoard();
    }

    @Override
    public void onRemove() {
        if(stockListAdapter!=null){
        	stockListAdapter.setKeyboardListener(this);
        }
        // shutdownNow cancels a buyable-count request still waiting in the 20 ms delay, so it
        // cannot go out after the view is removed.
        if (client != null && client.service != null) {
            client.service.shutdownNow();
        }
    }

    /**
     * Only an EQBasicStockInfo value is used; the quote panel is requested right away, while the
     * code field is set through HANDLER_SET_EDIT_CODE, which clears the form and then requests the
     * limit prices for that code.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null) {
            Object obj = param.getValue();
            if (obj instanceof EQBasicStockInfo) {
                stockInfo = (EQBasicStockInfo) obj;
                stockWDMMView.setStockInfo(stockInfo);
                stockWDMMView.request();
                // 预填当前证券代码
                Message msg = new Message();
                msg.what = HANDLER_SET_EDIT_CODE;
                msg.obj = stockInfo.mStockCode;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Wraps each reply in a Message by type: control replies go to setCtrlStruct unless the view
     * is in the background, text replies with id 3047 go to the risk dialog and all other text
     * replies to createDialog, and table replies go to the table handler.
     */
    @Override
    public void receive(StuffBaseStruct struct) {
        if (struct instanceof StuffCtrlStruct) {
        	if(isInBackground){
		    	return;
		    }
            StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) struct;
            Message msg = new Message();
            msg.what = HANDLER_CTRL_UPDATE;
            msg.obj = ctrlStruct;
            handler.sendMessage(msg);
        } else if (struct instanceof StuffTextStruct) {
            StuffTextStruct textStruct = (StuffTextStruct) struct;
            int id = textStruct.getId();
            Message msg = new Message();
            if (id != 3047) {
                msg.what = HANDLER_TEXT_UPDATE;
                msg.obj = textStruct;
                handler.sendMessage(msg);
            } else {
                msg.what = HANDLER_SHOW_TUISHI_DIALOG;
                msg.obj = textStruct;
                handler.sendMessage(msg);
            }
        } else if (struct instanceof StuffTableStruct) {
            StuffTableStruct tableStruct = (StuffTableStruct) struct;
            Message msg = new Message();
            msg.what = HANDLER_TABLE_UPDATE;
            msg.obj = tableStruct;
            handler.sendMessage(msg);
        }
    }

    /**
     * Without a login the user gets a toast and a frame change instead; with one, the last
     * selected stock is requested again exactly as in parseRuntimeParam.
     */
    @Override
    public void request() {
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
        } else {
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
     * A null request text means getRequestStock already posted an error dialog, so nothing is sent
     * and the volume is kept; after a send the volume field is emptied, which also hides the
     * amount.
     */
    private void requestBuyStock() {
        String requestText = getRequestStock("36615", "4507");
        if (requestText == null) {
            return;
        }
        // 发送请求购买股票
        MiddlewareProxy.request(3055, 20433, getInstanceId(),
                requestText);
        stockVolume.setText(null);
    }

    /**
     * Checks run in the order code, price, volume and stop at the first failure, which posts
     * HANDLER_EDIT_ERRO with textId 0, 1 or 2 so the error dialog can refocus the field at fault;
     * only a fully valid form builds the frame.
     */
    private String getRequestStock(String ctrlId, String ctrlCount) {

        String stockcode =  autoStockCode.getText().toString();
        String price =  stockPrice.getText().toString();
        String number = stockVolume.getText().toString();
        TextStruct struct = new TextStruct();
        Message msg = new Message();
        msg.what = HANDLER_EDIT_ERRO;
        if (!isStockcodeRight(stockcode)) {
            struct.textId = 0;
            struct.textContent = getResources().getString(R.string.stock_not_exist);
            msg.obj = struct;
            handler.sendMessage(msg);
            return null;
        }

        int decimals = decimals(stockcode);
        int priceError = isPriceRight(price,decimals);

        // isPriceRight codes: 0 empty, 1 parsed but outside (0, 1000], 2 not a plain number, 3
        // accepted; every code except 3 stops the order.
        if (priceError != 3) {
            struct.textId = 1;
            if (priceError == 0) {
                struct.textContent = getResources().getString(R.string.buy_price_notice);
            } else if (priceError == 1) {
                struct.textContent = getResources().getString(R.string.transaction_price_notice1);
            } else if (priceError == 2) {
                if(decimals == 3){
                    struct.textContent = getResources().getString(R.string.transaction_price_notice2);
                }else{
                    struct.textContent = getResources().getString(R.string.transaction_price_notice3);
                }
            }
            msg.obj = struct;
            handler.sendMessage(msg);
            return null;
        }
        if (!isVolumnRight(number)) {
            struct.textId = 2;
            // checkSaleVolumn is recomputed for each branch with the same input: 1 means more than
            // 1000000, 2 means not a multiple of 100, 0 means not a positive integer.
            if (checkSaleVolumn(number) == 1) {
                struct.textContent = getResources().getString(R.string.transaction_volume_notice);
            } else if (checkSaleVolumn(number) == 2) {
                struct.textContent = getResources().getString(R.string.buy_volume_notice1);
            } else if (checkSaleVolumn(number) == 0) {
                struct.textContent = getResources().getString(R.string.buy_volume_notice);
            }
            msg.obj = struct;
            handler.sendMessage(msg);
            return null;
        }
        // 定义帧
        StringBuffer buffer = new StringBuffer();
        buffer.append("ctrlcount=3\n");
        buffer.append("ctrlid_0=2102\n");// 代码
        buffer.append("ctrlvalue_0=" + stockcode + "\n");
        buffer.append("ctrlid_1=2127\n");// 价格
        buffer.append("ctrlvalue_1=" + price + "\n");
        buffer.append("ctrlid_2=" + ctrlId + "\n");// 数量
        buffer.append("ctrlvalue_2=" + number + "\n");
        buffer.append("reqctrl=" + ctrlCount);
        // The buy button stays unclickable until a confirm or cancel click, the confirm dialog's
        // dismissal, another text reply or the risk dialog re-enables it, which blocks a second
        // order while one is pending.
        buyOrSaleButton.setClickable(false);
        return buffer.toString();
    }

    /**
     * Only the length is checked, so six letters pass here and are left to the server.
     */
    private boolean isStockcodeRight(String stockcode){
        return stockcode != null && stockcode.length() == 6;
    }

    /**
     * Examples: "" gives 0, "12a" gives 2, "0" gives 1, "1500" gives 1, "1000" gives 3 and "12.50"
     * gives 3; decimals is accepted but not used in the check.
     */
    private int isPriceRight(String price , int decimals){
        if( price != null && price.length()>0){
            PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d+");
            Matcher matcher = PRICE_PATTERN.matcher(price);
            Matcher matcherStr = PRICE_PATTERN2.matcher(price);
            if(matcher.matches()||matcherStr.matches()){
                try {
                    if ((Float.parseFloat(price) <= 0 ) || (Float.parseFloat(price) > 1000 )) {
                        return 1;
                    }
                } catch (Exception e) {
                    return 3;                
                }
                return 3;
            }
            return 2;
        }
        return 0;
    }

    private boolean isVolumnRight(String volumn){
        return volumn != null && checkSaleVolumn(volumn) == 3;
    }

    /**
     * Examples: "250" gives 2, "500" gives 3, "2000000" gives 1, "0100" gives 0; a digit string
     * too long for int makes parseInt throw, which is caught and also gives 0.
     */
    private int checkSaleVolumn(String content) {
        if (isDigital(content)) {
            try {
                int num = Integer.parseInt(content);
                if (num > 1000000) {
                    return 1;
                }
                if (num % 100 != 0) {
                    return 2;
                }
                return 3;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public boolean isDigital(String source) {
        Pattern pattern = DIGITAL_PATTERN;
        Matcher matcher = pattern.matcher(source);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * The toast is posted through the handler, and the frame change is handed to MiddlewareProxy
     * as an EQGotoFrameAction with frame id 2602.
     */
    private void gotoWeituoLoginFirst() {
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2602);
        gotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(gotoFrameAction);
    }

    // 关闭并销毁所有自定义键盘
    private void closeSoftKeyBoards() {
        // The keyboards are destroyed but stay in the list; the next initSoftKeyBoard clears the
        // list and creates new ones.
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int j = 0; j < editSoftKayBoardList.size(); j++) {
                EditSoftKayBoard ek = editSoftKayBoardList.get(j);
                if (ek != null) {
                    SoftKeyboard keyboard = ek.softKeyBoard;
                    if (keyboard != null) {
                        keyboard.hideWindow();
                        keyboard.onDestroy();
                    }
                }
            }
        }
    }
    /**
     * Closes the cursors held by both adapters; the history adapter is told its data changed so
     * its list does not keep drawing rows from the closed cursor.
     */
    private void closeSqlite(){
        if(stockListAdapter!=null){
            stockListAdapter.closeCursor();
        }
        if(searchLogListAdapter != null){
            searchLogListAdapter.closeCursor();
            searchLogListAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Handles the buy button, the code, price and volume fields, the confirm dialog buttons, the
     * price step buttons and the refresh button; the fields only trigger keyboard and search-mode
     * handling, not data changes.
     */
    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        Message msg = null;
        TextStruct struct = null;
        if (viewId == R.id.btn_buy) {
            // Passing null hides every custom keyboard before any dialog can appear.
            handleSoftKeyBoard(null);
            String currCode = autoStockCode.getText().toString();
            if (currCode == null || "".equals(currCode)) {
                struct = new TextStruct();
                struct.textId = 0;
                struct.textContent = getResources().getString(R.string.stock_input_first);
                msg = new Message();
                msg.what = HANDLER_EDIT_ERRO;
                msg.obj = struct;
                handler.sendMessage(msg);

            } else {
                // 判断价格是否有效
                if (MiddlewareProxy.getFunctionManager().getProperty("is_price_legal", 0) == 10000
                        && !isPriceLegal()) {
                    struct = new TextStruct();
                    struct.textId = 0;
                    struct.textContent = getResources().getString(R.string.price_is_illegal);
                    msg = new Message();
                    msg.what = HANDLER_INFO_NOTICE;
                    msg.obj = struct;
                    handler.sendMessage(msg);
                } else {
                    // The code is stored in the runtime data manager before the request is built,
                    // even when validation then fails.
                    AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setBuyStockCode(currCode);
                    requestBuyStock();
                }
            }
        } else if (v == autoStockCode) {
            stretchAET();
            handleSoftKeyBoard(v);
            displayListView();
        } else if (v == stockPrice || v == stockVolume) {
            handleSoftKeyBoard(v);
        } else if (v == confirmButton) {// 确定
            // Sends the confirmation frame, then resets the quote panel, every field including the
            // code, and stockInfo so the next order starts from an empty form.
            buyOrSaleButton.setClickable(true);
            MiddlewareProxy.request(3055, 20434, getInstanceId(),
                    "reqctrl=2001\nctrlcount=1\nctrlid_0=36641\nctrlvalue_0=1");
            clearWDMMView();
            clear(true);
            stockInfo = null;
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
        } else if (v == cancelButton) {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
            buyOrSaleButton.setClickable(true);
            // After cancel, a full code is sent back through HANDLER_SET_EDIT_CODE, which clears
            // price and volume and requests the limit prices again; a shorter code shows the
            // stock-not-exist error.
            if (autoStockCode.getText().toString().length() < 6) {
                struct = new TextStruct();
                struct.textId = 0;
                struct.textContent = getResources().getString(R.string.stock_not_exist);
                msg = new Message();
                msg.what = HANDLER_EDIT_ERRO;
                msg.obj = struct;
                handler.sendMessage(msg);
            } else {
                msg = new Message();
                msg.what = HANDLER_SET_EDIT_CODE;
                msg.obj = autoStockCode.getText().toString();
                handler.sendMessage(msg);
            }
        } else if (v == content_price_sub) {
            // Subtracts one step, e.g. "10.00" with step 0.01 gives 9.99; when the result would
            // not stay above zero, e.g. "0.01", the old value is written back formatted instead.
            double od = 0;
            double nd = 0;
            String priceSub = stockPrice.getText().toString();
            if (priceSub != null && !"".equals(priceSub)) {
                stockPrice.requestFocus();
                od = Double.parseDouble(priceSub);

                nd = od - subValue;
                if (nd > 0) {
                    // The format follows the step's decimals, so a 0.001 step keeps three places
                    // while steps with fewer places use doubleFormat.
                    stockPrice.setText(getDecimalFormat(subValue + "").format(nd));
                } else {
                    stockPrice.setText(getDecimalFormat(subValue + "").format(od));
                }
                // Writing the text puts the cursor at the start, so it is moved to the end for
                // further typing.
                Editable ea = stockPrice.getText();
                if (ea != null) {
                    String cache = ea.toString();
                    if (cache != null) {
                        // 光标移到末尾
                        Selection.setSelection(ea, cache.length());
                    }
                }
            }

        } else if (v == content_price_add) {
            // Adds one step using the same formatting as the subtract branch, e.g. "9.99" with
            // step 0.01 gives 10.00.
            double od = 0;
            double nd = 0;
            String priceAdd = stockPrice.getText().toString();
            if (priceAdd != null && !"".equals(priceAdd)) {
                stockPrice.requestFocus();
                od = Double.parseDouble(priceAdd);
                nd = od + subValue;
                if (nd > 0) {
                    stockPrice.setText(getDecimalFormat(subValue + "").format(nd));
                } else {
                    stockPrice.setText(getDecimalFormat(subValue + "").format(od));
                }
                Editable ea = stockPrice.getText();
                if (ea != null) {
                    // 光标移到末尾
                    String cache = ea.toString();
                    if (cache != null) {
                        Selection.setSelection(ea, cache.length());
                    }
                }
            }

        } else if (viewId == R.id.spinner_shijia_weituo) {
            if (stockName.getText().equals("股票名称")) {
                return;
            }
        }
        else if(viewId == R.id.btn_refresh){
        	// Asks the position list to reload without touching the form.
        	weiTuoChicangStockList.requestByRefresh();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus opens the field's custom keyboard; for the code field it also puts the
        // cursor at the end and switches to search mode with the history panel.
        if (hasFocus) {
            handleSoftKeyBoard(v);
            if (v == autoStockCode) {
                Editable ea = autoStockCode.getText();
                if (ea != null) {
                    String cache = ea.toString();
                    if (cache != null) {
                        Selection.setSelection(ea, cache.length());
                    }
                }
                stretchAET();
                displayListView();
            }
        }
    }

    /**
     * Taps in the history list take the code from searchLogListAdapter, taps in the code field's
     * dropdown from stockListAdapter; either code is logged to the search history before
     * handleCode loads it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        String code = null;
        if (parent == listView) {
            if (searchLogListAdapter == null) {
                return;
            }
            code = searchLogListAdapter.getStockCode(pos);
            saveCodeToSeachLog(code);
        } else {
            if (searchLogListAdapter == null) {
                return;
            }
            code = stockListAdapter.getStockCode(pos);
            saveCodeToSeachLog(code);
        }
        handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST); // 进入5档行情界面
    }

    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        // Dragging the history list hides the keyboards; returning false lets the list still
        // scroll.
        if (v == listView && MotionEvent.ACTION_MOVE == action) {
            handleSoftKeyBoard(null);
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back hides an open price or volume keyboard and consumes the key. If only the code
        // keyboard or no keyboard was open, Back instead closes the search mode, and the
        // key is consumed only if that mode was active.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // For keys other than Back the result of the normal key handling is returned.
            boolean ret = super.onKeyDown(keyCode, event);
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    int kbId = handleSoftKeyBoard(null);
                    if (kbId != -1 && kbId != EditSoftKayBoard.STOCK_CODE_ID) {
                        ret = true;
                    } else {
                        ret = setCtrlVisibility(false);
                    }
                    break;
                }
                default:
                    break;
            }
            return ret;
        }
        return false;
    }

    /**
     * Search mode is recognised by the quote panel being GONE, which stretchAET sets; the return
     * value tells onKey whether Back was consumed.
     */
    private boolean setCtrlVisibility(boolean focus) {
        boolean ret = false;
        if (stockWDMMView.getVisibility() == View.GONE) {
            shrinkAET();
            hiddenListView(focus);
            ret = true;
        }
        return ret;
    }

    /**
     * Shows the keyboard tied to view and hides all others, returning the kbId of the last
     * keyboard actually hidden or -1; e.g. with the price keyboard open, a call with null returns
     * STOCK_PRICE_ID.
     */
    private int handleSoftKeyBoard(View view) {
        int retKbId = -1;
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int j = 0; j < editSoftKayBoardList.size(); j++) {
                final EditSoftKayBoard ek = editSoftKayBoardList.get(j);
                if (ek != null) {
                    SoftKeyboard keyboard = ek.softKeyBoard;
                    if (keyboard != null) {
                        if (ek.view == view) {
                            // 隐藏系统输入法，改用自定义键盘
                            final View viewTemp = view;
                            // Hiding the system input method is posted so it runs after the focus
                            // change that opened it has finished.
                            post(new Runnable() {
                                     public void run() {
                                         InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                         imm.hideSoftInputFromWindow(viewTemp.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                     }
                                 }
                            );
                            displaySoftKeyBoard(keyboard);

                            // Below API 14 the raw input type is set to TYPE_NULL so the system
                            // keyboard does not open for the field.
                            if (Build.VERSION.SDK_INT < 14) {
                                if (view instanceof AutoCompleteTextView) {
                                    ((AutoCompleteTextView) view).setRawInputType(InputType.TYPE_NULL);
                                } else if (view instanceof EditText) {
                                    ((EditText) view).setRawInputType(InputType.TYPE_NULL);
                                }
                            }

                        } else if (hideSoftKeyBoard(keyboard)) {
                            retKbId = ek.kbId;
                        }
                    }
                }
            }
        }
        return retKbId;
    }

    private void displaySoftKeyBoard(SoftKeyboard softKeyboard) {
        if (!softKeyboard.isInputViewShown()) {
            softKeyboard.showWindow(true, getContext());
        }

    }

    private boolean hideSoftKeyBoard(SoftKeyboard softKeyboard) {
        boolean ret = false;
        if (softKeyboard.isInputViewShown()) {
            softKeyboard.hideWindow();
            ret = true;

        }
        return ret;
    }

    /**
     * Enters search mode: the quote panel and name are hidden and the code row's right margin
     * narrows to dipWidth_4.
     */
    private void stretchAET() {
        stockWDMMView.setVisibility(View.GONE);
        stockName.setVisibility(View.GONE);
        RelativeLayout contentStockLayout = (RelativeLayout) findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentStockLayout.getLayoutParams();
        lp.rightMargin = dipWidth_4;
        contentStockLayout.setLayoutParams(lp);
    }

    /**
     * Leaves search mode and restores the panel, the name and the dipWidth_10 margin.
     */
    private void shrinkAET() {
        stockWDMMView.setVisibility(View.VISIBLE);
        stockName.setVisibility(View.VISIBLE);
        RelativeLayout contentStockLayout = (RelativeLayout) findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentStockLayout.getLayoutParams();
        lp.rightMargin = dipWidth_10;
        contentStockLayout.setLayoutParams(lp);
    }

    /**
     * Hides the order area, position list and refresh button so the history panel can use the
     * space, then reloads the history.
     */
    private void displayListView() {
        ((RelativeLayout) findViewById(R.id.content_buy_stock)).setVisibility(View.INVISIBLE);
        findViewById(R.id.chicang_stock_list).setVisibility(View.INVISIBLE);
        refreshBtn.setVisibility(View.INVISIBLE);
        notifyByCodeFocus();
    }

    /**
     * Reloads the search log into the adapter and shows the panel only when there are entries; it
     * is not hidden here when empty.
     */
    private void notifyByCodeFocus() {
        Cursor cursor = getSearchLogCursor();
        if (searchLogListAdapter != null) {
            searchLogListAdapter.changeCursor(cursor);
        } else {
            searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
            searchLogListAdapter.notifyDataSetChanged();
        }
        FileIOUtil.closeQuietly(cursor);
        if (searchLogListAdapter.getCount() > 0) {
            ((LinearLayout) findViewById(R.id.stock_search)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param focus 隐藏搜索历史后是否让数量输入框获取焦点
     */
    private void hiddenListView(final boolean focus) {
        // Brings back the order area, position list and refresh button if search mode hid them,
        // then slides the history panel out if it is showing.
        RelativeLayout content = (RelativeLayout) findViewById(R.id.content_buy_stock);
        if (content.getVisibility() == View.INVISIBLE) {
            content.setVisibility(View.VISIBLE);
            findViewById(R.id.chicang_stock_list).setVisibility(View.VISIBLE);
            refreshBtn.setVisibility(View.VISIBLE);
        }
        final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
        if (llayout.getVisibility() == View.VISIBLE) {
            // A new listener replaces the old one on each call, so only the latest focus request
            // applies when the animation ends.
            hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    llayout.setVisibility(View.GONE);
                    // With focus set, the volume field takes focus after the panel is gone, which
                    // also opens its keyboard through onFocusChange.
                    if (focus) {
                        stockVolume.requestFocus();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            llayout.startAnimation(hiddenAnimation);
        }
    }

    /* init the keyboards used by the autoStockCode, stockPrice and stockVolume. */
    private void initSoftKeyBoard() {
        // Builds the three keyboards in the order code, price, volume with kbId 0, 1 and 2; only
        // the code keyboard gets the IME action listener.
        EditSoftKayBoard ek = null;
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }
        editSoftKayBoardList.clear();
        SoftKeyboard keyboard = new SoftKeyboard(getContext(), 0);
        keyboard.setEdit(autoStockCode);
        keyboard.setOnImeActionListener(this);
        ek = new EditSoftKayBoard();
        ek.view = autoStockCode;
        ek.softKeyBoard = keyboard;
        ek.kbId = EditSoftKayBoard.STOCK_CODE_ID;
        editSoftKayBoardList.add(ek);

        keyboard = new SoftKeyboard(getContext(), 1);
        keyboard.setEdit(stockPrice);
        ek = new EditSoftKayBoard();
        ek.view = stockPrice;
        ek.softKeyBoard = keyboard;
        ek.kbId = EditSoftKayBoard.STOCK_PRICE_ID;
        editSoftKayBoardList.add(ek);

        keyboard = new SoftKeyboard(getContext(), 2);
        keyboard.setEdit(stockVolume);
        ek = new EditSoftKayBoard();
        ek.view = stockVolume;
        ek.kbId = EditSoftKayBoard.STOCK_VOLUME_ID;
        ek.softKeyBoard = keyboard;
        editSoftKayBoardList.add(ek);

    }

    /* the EditSoftKayBoard wrap class */
    private class EditSoftKayBoard {
        /**
         * kbId values; onKey treats STOCK_CODE_ID differently because an open code keyboard
         * belongs to search mode.
         */
        public static final int STOCK_CODE_ID = 0;

        public static final int STOCK_PRICE_ID = 1;

        public static final int STOCK_VOLUME_ID = 2;

        View view;

        SoftKeyboard softKeyBoard;

        int kbId;
    }

    @Override
    public void onImeAction(int actionId, View v) {
        // Runs only when the code field's IME action id is 7; other action ids are ignored.
        if (autoStockCode == null) return;
        if (autoStockCode.getImeActionId() == 7) {
            // With suggestions shown, a six-digit numeric entry is used as typed, anything else
            // takes the first suggestion, e.g. "600000" stays as is while letters pick row 0.
            if (stockListAdapter.getCount() > 0 && autoStockCode.getText() != null && !"".equals(autoStockCode.getText().toString())) {
                try {
                    boolean state = false;
                    String pinStr = autoStockCode.getText().toString();
                    String code;
                    if (pinStr.length() == 6) {
                        try {
                            Integer.parseInt(pinStr);
                            state = true;
                        } catch (Exception e) {
                            state = false;
                        }

                    }

                    code = stockListAdapter.getStockCode(0);
                    if (state) {
                        // 输入的是六位数字代码时直接使用
                        code = pinStr;
                    }
                    // 记录搜索历史
                    saveCodeToSeachLog(code);
                    handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
                } catch (Exception e) {
                }
            } else {
                // Without suggestions the typed text is loaded only if EQUtils accepts it as a
                // code; otherwise search mode is simply closed.
                String content = autoStockCode.getText().toString();
                if (EQUtils.checkStockCode(content)) {
                    // 如果是正确的股票代码
                    handleCode(content, HANDLER_AUTO_SEARCH);
                } else {
                    setCtrlVisibility(false);
                }
            }
        }
    }

    /**
     * Resets every display and input field, optionally keeping the code, and clears the app-wide
     * current trade stock; clearing the code also triggers the length watcher's own reset.
     */
    public void clear(boolean clearAutoStockCode) {
        stockName.setText("股票名称");
        viewMinPrice.setText("跌停价");
        viewMaxPrice.setText("涨停价");
        strMinPrice = null;
        strMaxPrice = null;
        couldbuy.setText("可买");
        if (price_is_adapter == 10000) {
            resetPriceAddOrSubAdapterText();//重置价格调节值
        }
        sgsxTv.setText(getContext().getResources().getString(R.string.xgsg_sgsx));
        couldbuy_volumn.setVisibility(View.INVISIBLE);
        if (clearAutoStockCode) {
            autoStockCode.setText(null);
        }
        stockPrice.setText(null);
        stockVolume.setText(null);
        clearFocus();
        // 清空当前交易股票
        AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setTransStock(null);
    }

    private void clearWDMMView() {
        stockWDMMView.clearData();
    }

    /**
     * Hides the keyboards, requests the quote panel for the code right away, and posts the given
     * message kind so the form is updated and the limit prices requested on the handler.
     */
    private void handleCode(String s, int editCodeFromList) {// 进入5档行情界面
        handleSoftKeyBoard(null);
        EQBasicStockInfo info = new EQBasicStockInfo(null, s);
        stockWDMMView.setStockInfo(info);
        stockWDMMView.request();
        if (s != null) {
            Message msg = new Message();
            msg.what = editCodeFromList;
            msg.obj = s;
            handler.sendMessage(msg);
        }
    }

    /**
     * Records the code, reloads the history list, and saves the code with the text held before the
     * last edit for user-behavior tracking; a null code does none of this.
     */
    private void saveCodeToSeachLog(String code) {
        if (code == null) {
            return;
        }
        MiddlewareProxy.recordSearchLog(code);
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter.changeCursor(cursor);
        FileIOUtil.closeQuietly(cursor);
        // 用户行为收集
        MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(code, textViewRecentText);
        
    }

    // 通过代码请求买跌停价和涨停价
    private void requestEditStockCode(String s) {
        // s is only checked for null; the request itself reads the code field, so the field must
        // be set before this is called, as MyUIHandler does.
        if (autoStockCode == null || s == null) {
            return;
        }
        requestBuyEdit();
    }

    // 买入stockcode发送给服务器 跌停价和涨停价
    private void requestBuyEdit() {
        // reqctrl 4491 is used here and 4492 by PriceChangeRequestClient; both go to page 20432
        // and their replies are handled by different receivers.
        String requestText = getRequestEdit("4491");
        if (requestText == null) {
            return;
        }
        // 发送请求跌停价和涨停价
        MiddlewareProxy.request(3055, 20432, getInstanceId(),
                requestText);
    }

    // 将输入的股票代码放到帧结构中发送到服务器
    private String getRequestEdit(String ctrlCount) {
        // Single-control frame holding the current text of the code field under the code control
        // id.
        StringBuffer buffer = new StringBuffer();
        buffer.append("reqtype=262144\n");
        buffer.append("ctrlcount=1\n");
        buffer.append("ctrlid_0=2102\n");// 代码
        buffer.append("ctrlvalue_0=" + autoStockCode.getText().toString() + "\n");
        buffer.append("reqctrl=" + ctrlCount);
        return buffer.toString();
    }

    // 获取实例号
    private int getInstanceId() {
        // Returns -1 when the queue is full; the request is still sent with that id.
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    // 股票名称、涨跌停价、可买股数、委托价、申购上限
    private void setCtrlStruct(StuffCtrlStruct struct) {
        // Each control's content is split on newlines and only the second line is used, e.g.
        // "label\nvalue" yields "value"; content with one line leaves the view unchanged.
        if (struct == null) {
            return;
        }
        strStockName = struct.getCtrlContent(2103);
        if (strStockName != null) {
            String[] res = strStockName.split("\n");
            if (res.length > 1) {
                strStockName = res[1];
                if (stockName != null) {
                    stockName.setText(strStockName);
                }
            }
        }

        int decimals = DEFAULT_PRICE_DECIMALS;
        if (autoStockCode != null) {
            decimals = decimals(autoStockCode.getText().toString());
        }
        strMinPrice = struct.getCtrlContent(36617);
        if (strMinPrice != null) {
            String[] res = strMinPrice.split("\n");
            if (res.length > 1) {
                strMinPrice = displayPrice(res[1], decimals);
                if (viewMinPrice != null) {
                    viewMinPrice.setText("跌停" + strMinPrice);
                }
            }
        }
        strMaxPrice = struct.getCtrlContent(36616);
        if (strMaxPrice != null) {
            String[] res = strMaxPrice.split("\n");
            if (res.length > 1) {
                strMaxPrice = displayPrice(res[1], decimals);
                if (viewMaxPrice != null) {
                    viewMaxPrice.setText("涨停" + strMaxPrice);
                }
            }
        }
        strMaxAvailableBuyValue = struct.getCtrlContent(3016);
        if (strMaxAvailableBuyValue != null) {
            String[] res = strMaxAvailableBuyValue.split("\n");
            if (res.length > 1) {
                // An empty buyable value shows as 0 shares rather than a blank.
                strMaxAvailableBuyValue = (res[1] == null || "".equals(res[1])) ? "0" : res[1];
                if (couldbuy != null) {
                    couldbuy.setText("可买" + strMaxAvailableBuyValue + "股");
                }
            }
        }
        String strStockPrice = struct.getCtrlContent(2127);
        if (strStockPrice != null) {
            String[] res = strStockPrice.split("\n");
            if (res.length > 1) {
                strStockPrice =  displayPrice(res[1], decimals);
                if (stockPrice != null) {
                	stockPrice.setText(strStockPrice);
                }
            }
        }
        if (strStockPrice != null) {
            // The step follows the price the server sent, and the adapter buttons are redrawn so
            // their text shows the new step.
            setAddAndSubButtonText(strStockPrice);//设置委托调节按钮的增相调节值
        }
        if (price_is_adapter == 10000) {
            setPriceAddOrSubAdapterBackground();
        }

        String maxSellValue = struct.getCtrlContent(36773);
        if (maxSellValue != null) {
            String[] res = maxSellValue.split("\n");
            if (res.length > 1) {
            	maxSellValue =  displayPrice(res[1], decimals);
                if (sgsxTv != null) {
                    sgsxTv.setText(getContext().getResources().getString(R.string.xgsg_sgsx)+maxSellValue);
                    //回填申购上限到申购数量
                    HangqingConfigManager hangqingConfigManager = new HangqingConfigManager(
                            AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
                    String promoteid = hangqingConfigManager.getConfig("qsid");
                    // For qsid 331 the volume field is prefilled with the upper limit and the
                    // cursor moved to its end.
                    if("331".equals(promoteid)) {
                    	stockVolume.setText(maxSellValue);
                    	stockVolume.setSelection(stockVolume.getText().length());
                    }
                }
            }
        }

        // Focus lands on the volume field, which opens its custom keyboard, since code and price
        // are already filled.
        stockVolume.requestFocus();

    }

    /**
     * The step is one unit in the last decimal place, e.g. "12.345" gives 0.001 and "10.50" gives
     * 0.01; a price with no point gives indexOf -1, so the whole string is counted, e.g. "12"
     * gives 0.01.
     */
    private void setAddAndSubButtonText(String price) {
        int i = price.indexOf(".");
        String priceStr = price.substring(i + 1);
        int length = priceStr.length();
        double v = 1;
        for (int k = 0; k < length; k++) {
            v = v / 10;
        }
        subValue = v;
    }

    /**
     * With decimals 3 the price is returned unchanged; other values cut or pad the decimals, e.g.
     * "12.345" with 2 gives "12.34" and "12" with 2 gives "12.00".
     */
    private String displayPrice(String price, int decimals) {
        String str = null;
        if (price != null && decimals != 3) {
            int i = price.indexOf(".");
            StringBuffer sb = new StringBuffer();
            if (i > 0) {
                sb.append(price.substring(0, i + decimals + 1));
            } else if (i < 0) {
                sb.append(price);
                sb.append(".");
                for (int n = 0; n < decimals; n++) {
                    sb.append("0");
                }
            } else {
                sb.append("0.");
                for (int n = 0; n < decimals; n++) {
                    sb.append("0");
                }
            }
            str = sb.toString();
        } else {
            str = price;
        }
        return str;
    }

    /**
     * 处理表格数据，填充持仓列表
     */
    private void handleTableData(StuffTableStruct struct) {
        if (positionsAdapter != null && struct != null) {
            int[] ids = new int[]{2103, 2102};
            ArrayList<PositionsAdapter.SearchLogStockInfo> volumes = positionsAdapter.getPositionsList();
            if (volumes == null) {
                return;
            }
            int rowTmp = struct.getRow();
            if (rowTmp > 0) {
                volumes.clear();
            }
            for (int j = 0; j < rowTmp; j++) {
                PositionsAdapter.SearchLogStockInfo v = positionsAdapter.new SearchLogStockInfo();
                for (int z = 0; z < ids.length; z++) {
                    String[] res = struct.getData(ids[z]);
                    String value = null;
                    if (res != null && res.length > 0) {
                        value = res[j];
                        if (value == null) {
                            value = "";
                        }
                    }
                    v.setValue(ids[z], value);
                }
                volumes.add(v);
            }
            positionsAdapter.notifyDataSetChanged();
        }
    }

    // 显示确定取消按钮
    private void createDialog(StuffTextStruct struct) {
        // A reply with id 3016 opens the confirm dialog with the server's text; any other
        // captioned reply re-enables buying, stops the quote panel's real-time data and shows a
        // plain alert. Replies without caption or content are ignored.
        if (struct == null) {
            return;
        }
        int id = struct.getId();
        String caption = struct.getCaption();
        String content = struct.getContent();
        if (caption != null && content != null) {
            Resources res = getResources();
            if (id == 3016) {
                confirmDialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
                confirmDialog.setContentView(R.layout.component_weituo_confirm_new);
                // 取消按钮
                cancelButton = (Button) confirmDialog.findViewById(R.id.dialog_button_cancle);
                if (cancelButton instanceof Button) {
                    cancelButton.setOnClickListener(this);
                }
                // 确认按钮
                confirmButton = (Button) confirmDialog.findViewById(R.id.dialog_button_ok);
                if (confirmButton instanceof Button) {
                    confirmButton.setText(BUY_CONFIRM_TYPE);
                    confirmButton.setBackgroundResource(R.drawable.button_buy_confirm);
                    confirmButton.setOnClickListener(this);

                }
                // 为dialog设置两个textview
                TextView textType = (TextView) confirmDialog.findViewById(R.id.weituo_confirm_type);
                if (textType != null) {
                    textType.setText(BUY_CONFIRM_TYPE);
                }
                TextView textView = (TextView) confirmDialog.findViewById(R.id.weituo_confirm_text);
                if (textView != null) {
                    textView.setText(content);
                }

                // Dismissing the confirm dialog by any means, including Back, re-enables the buy
                // button.
                confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (XinguShengou.this.buyOrSaleButton != null) {
                            XinguShengou.this.buyOrSaleButton.setClickable(true);
                        }
                    }
                });
                confirmDialog.show();
            } else {
				buyOrSaleButton.setClickable(true);
				stockWDMMView.requestStopRealTimeData();
				new AlertDialog.Builder(getContext()).setTitle(caption).setMessage(content)
						.setNegativeButton(res.getString(R.string.label_ok_key), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								
							}
						}).create().show();
			}
        }
    }
    

    //文本编辑错误显示
    private void createErroDialog(TextStruct struct) {
        // After OK, textId 1 moves focus to the price field and 2 to the volume field, which
        // reopens their keyboards; 0 leaves focus as it is.
        if (struct == null) {
            return;
        }
        final int editId = struct.textId;
        String content = struct.textContent;
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.system_info)).setMessage(content)
                .setNegativeButton(getResources().getString(R.string.label_ok_key), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        switch (editId) {
                            case 0: {
                                break;
                            }
                            case 1: {
                                clearFocus();
                                stockPrice.requestFocus();
                                break;
                            }
                            case 2: {
                                clearFocus();
                                stockVolume.requestFocus();
                                break;
                            }
                        }

                    }
                }).create().show();
    }

    //风险提示框
    private void showTuiShiDialog(StuffTextStruct struct) {
        // The buy button is re-enabled before the dialog shows; continuing sends an empty request
        // to TUISHI_CONFRIM_PAGEID, and cancelling sends nothing.
        if (struct == null) {
            return;
        }
        final String content = struct.getContent();
        if (content == null) {
            return;
        }
        buyOrSaleButton.setClickable(true);
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.danger_prompt)).setMessage(content)
                .setPositiveButton("继续买入", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        MiddlewareProxy.request(3055, TUISHI_CONFRIM_PAGEID, getInstanceId(), "");
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Runs every UI change triggered by replies and by posted form actions, one message at a time
     * in the order they were sent.
     */
    class MyUIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            TextStruct struct = null;
            switch (msg.what) {
                case HANDLER_CTRL_UPDATE: {
                    StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) msg.obj;
                    setCtrlStruct(ctrlStruct);
                    break;
                }
                case HANDLER_TEXT_UPDATE: {
                    StuffTextStruct struct2 = (StuffTextStruct) msg.obj;
                    createDialog(struct2);
                    break;
                }
                case HANDLER_SET_EDIT_CODE: {
                    // clear(true) empties the code first and setText then fills it, so the length
                    // watcher sees a full code and does not wipe the form again before the limit
                    // request.
                    clear(true);
                    if (autoStockCode != null) {
                        autoStockCode.setText((String) msg.obj);
                    }
                    requestEditStockCode((String) msg.obj);
                    break;
                }
                case HANDLER_EDIT_ERRO: {
                    struct = (TextStruct) msg.obj;
                    createErroDialog(struct);
                    break;
                }
                case HANDLER_INFO_NOTICE : {
                    struct = (TextStruct) msg.obj;
                    createNoticeDialog(struct);
                    break;
                }
                case HANDLER_LOGIN_FIRST: {
                    HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first),
                            4000, 1).show();
                    break;
                }
                case HANDLER_SET_EDIT_CODE_FROM_LIST: {
                    // Leaves search mode with focus set, so the volume field takes focus when the
                    // history panel's slide-out ends.
                    setCtrlVisibility(true);
                    clear(true);
                    clearFocus();
                    if (autoStockCode != null) {
                        autoStockCode.setText((String) msg.obj);
                    }
                    clearFocus();
                    requestEditStockCode((String) msg.obj);
                    break;
                }
                case HANDLER_TABLE_UPDATE: {
                    if (msg.obj instanceof StuffTableStruct) {
                        handleTableData((StuffTableStruct) msg.obj);
                    }
                    if (positionsAdapter == null) {
                        break;
                    }
                    LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
                    if (positionsAdapter.getCount() <= 0) {
                        llayout.setVisibility(View.GONE);
                    } else {
                        llayout.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case HANDLER_AUTO_SEARCH: {
                    // clear(false) keeps the typed code, which the limit request then reads from
                    // the field.
                    setCtrlVisibility(false);
                    clear(false);
                    requestEditStockCode((String) msg.obj);
                    break;
                }
                case HANDLER_SHOW_TUISHI_DIALOG: {
                    showTuiShiDialog((StuffTextStruct) msg.obj);
                    break;
                }
            }
        }
    }

    /**
     * Payload for error and notice dialogs: textId picks the field to refocus after an error,
     * textContent is the message.
     */
    class TextStruct {
        private int textId;

        private String textContent;
    }

    @Override
    public void notifySelectPrice(String price) {
        // Empty and "--" values from the quote panel are ignored; any other value replaces the
        // price and so triggers the price watcher.
        if (price != null && !"".equals(price) && !"--".equals(price)) {
            // 选中五档行情价格后填入委托价
            stockPrice.setText(price);
            stockPrice.requestFocus();      
            Editable ea = stockPrice.getText();
            if (ea != null) {
                // 光标移到末尾
                String cache = ea.toString();
                if (cache != null) {
                    Selection.setSelection(ea, cache.length());
                }
            }
        }
    }

    @Override
    public void notifySelectStock(EQBasicStockInfo info) {
        // Stores the stock so request() can reload it later, then loads it like parseRuntimeParam
        // does.
        this.stockInfo = info;
        stockWDMMView.setStockInfo(stockInfo);
        stockWDMMView.request();
        clearFocus();
        Message msg = new Message();
        msg.what = HANDLER_SET_EDIT_CODE;
        msg.obj = info.mStockCode;
        handler.sendMessage(msg);
    }

    @Override
    public void notifyUpdateCurrentPrice(double currentPrice, int code) {

    }

    @Override
    public boolean hideSoftKeyboard() {
        // Returning false leaves further handling to the caller after all custom keyboards are
        // hidden.
        handleSoftKeyBoard(null);
        return false;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public int OnNotifyProcess(String message) {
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

    private void createNoticeDialog(TextStruct struct) {
        if (struct == null) {
            return;
        }
        int editId = struct.textId;
        String content = struct.textContent;
        String title = getResources().getString(R.string.system_info);
        String okString = getResources().getString(R.string.button_ok);
        String cancleString = getResources().getString(R.string.button_cancel);
        // Both buttons only dismiss the dialog, so a price outside the limits stops the order and
        // the user must change the price and press buy again.
        final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, cancleString, okString);//创建对话框
        Button ok = (Button) dialog.findViewById(R.id.ok_btn);
        Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //判断价格是否在涨跌停范围内
    public Boolean isPriceLegal() {
        // Returns false only when both limits are positive and the price is outside them, e.g.
        // limits 9.00 and 11.00 reject 11.01 and accept 11.00; a missing limit, an unparseable
        // price or a non-positive limit returns true.
        if (strMinPrice != null && strMaxPrice != null) {
            String strPrice = stockPrice.getText().toString();
            if (strPrice != null && !"".equals(strPrice)) {
                BigDecimal price;
                try {
                    price = new BigDecimal(strPrice);
                } catch (NumberFormatException e) {
                    return true;
                }
                BigDecimal strMin = new BigDecimal(strMinPrice);
                BigDecimal strMax = new BigDecimal(strMaxPrice);
                BigDecimal zoro = new BigDecimal(0);
                //排除跌停价和涨停价不为正数的情况
                if (strMin.compareTo(zoro) > 0 && strMax.compareTo(zoro) > 0) {
                    if (price.compareTo(strMin) >= 0 && price.compareTo(strMax) <= 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return true;
    }


    private void setPriceDefaultBackground() {
        content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_minus_bg));
        content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_plus_bg));
    }

    private void resetPriceAddOrSubAdapterText() {
        // Puts the step back to 0.01 and shows it on both buttons, as a cleared form has no server
        // price to derive it from.
        if (subValue != 0.01) {
            subValue = 0.01;
        }
        content_price_sub.setText(String.valueOf(subValue));
        content_price_add.setText(String.valueOf(subValue));
    }

    private void setPriceAddOrSubAdapterBackground() {
        content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_minus_bg_adapter));
        content_price_sub.setText(String.valueOf(subValue));
        content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_plus_bg_adapter));
        content_price_add.setText(String.valueOf(subValue));

    }

    /**
     * Picks a format with as many decimals as the step's text, e.g. "0.001" gives "#0.000", while
     * "0.01" and "0.1" reuse doubleFormat with two places.
     */
    private DecimalFormat getDecimalFormat(String subvalue) {
        int i = subvalue.indexOf(".") + 1;
        String substring = subvalue.substring(i);

        int length = substring.length();
        if (length < 3) {
            return doubleFormat;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("#0.");
        for (int j = 0; j < length; j++) {
            sb.append("0");
        }
        DecimalFormat tmpFormat = new DecimalFormat(sb.toString());
        return tmpFormat;
    }

    private int decimals(String stockcode) {
        // Returns DEFAULT_PRICE_DECIMALS for every code; the argument is not read.
        return DEFAULT_PRICE_DECIMALS;
    }

    /**
     * 委托价变化后延时请求最大可买股数
     * 获取到的值被填入 strMaxAvailableBuyValue变量中
     */
    private class PriceChangeRequestClient implements NetWorkClinet {

        /**
         * A fresh single-thread executor is made for each request and the old one shut down, so at
         * most one delayed request is pending.
         */
        private ScheduledExecutorService service = null;
        /**
         * Edits closer together than this delay replace the pending request, so a quick burst of
         * typing sends one request for the last price.
         */
        private long delay = 20L;
        private TimeUnit unit = TimeUnit.MILLISECONDS;
        int clientInstanceid = -1;

        /**
         * Registers as its own client so replies to its requests come to its receive(), not to the
         * view's.
         */
        public PriceChangeRequestClient() {
            try {
                clientInstanceid = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void receive(StuffBaseStruct struct) {
            Log.d("KOP", "PriceChangeRequestClient receive()");
            if (struct instanceof StuffCtrlStruct) {
                StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) struct;
                String value = ctrlStruct.getCtrlContent(3016);
                if (value != null) {
                    String[] res = value.split("\n");
                    if (res.length > 1) {
                        value = (res[1] == null || "".equals(res[1])) ? "0" : res[1];
                    } else {
                        value = "0";
                    }
                    final String buyValue = value;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            strMaxAvailableBuyValue = buyValue;
                            if (couldbuy != null) {
                                couldbuy.setText("可买" + strMaxAvailableBuyValue + "股");
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void request() {
            // The frame is built when request() is called, so each scheduled task sends the price
            // as it was at that edit.
            final String requestTextTemp = getRequestEdit("4492");
            if (requestTextTemp == null) {
                return;
            }

            if (service == null) {
                service = Executors.newSingleThreadScheduledExecutor();
                service.schedule(new Runnable() {
                    @Override
                    public void run() {
                        MiddlewareProxy.request(3055, 20432, clientInstanceid,
                                requestTextTemp, true, false);
                    }

                }, delay, unit);
            } else {
                // shutdownNow cancels the task still waiting for its delay; an exception here is
                // printed and a new executor is made anyway.
                try {
                    // 取消前面的任务
                    service.shutdownNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                service = Executors.newSingleThreadScheduledExecutor();
                service.schedule(new Runnable() {
                    @Override
                    public void run() {
                        MiddlewareProxy.request(3055, 20432, clientInstanceid,
                                requestTextTemp, true, false);
                    }

                }, delay, unit);
            }
        }

        /**
         * Single-control frame carrying the current price text under the price control id.
         */
        private String getRequestEdit(String ctrlCount) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("reqtype=262144\n");
            buffer.append("ctrlcount=1\n");
            buffer.append("ctrlid_0=2127\n");
            buffer.append("ctrlvalue_0=" + stockPrice.getText().toString() + "\n");
            buffer.append("reqctrl=" + ctrlCount);
            return buffer.toString();
        }

    }
}
