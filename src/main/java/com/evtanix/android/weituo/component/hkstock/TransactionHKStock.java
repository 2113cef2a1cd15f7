/*
 * Implements the Hong Kong stock order form, marked "ggt" in its requests, as a RelativeLayout
 * component whose buy or sell side comes from a styled attribute. A stock code can be typed,
 * picked from a list, picked by IME action or passed in as a runtime parameter. Each route posts a
 * message to MyUIHandler, which resets the form and calls requestEditStockCode to send the side's
 * edit request plus two NetWorkClientMultiple queries for the exchange rate and the price-step
 * table. Price edits go through PriceChangeRequestClient, a debounced query for the maximum
 * quantity whose reply can force the order type. Submitting validates the fields, sends the order
 * and leaves the button unclickable until the reply dialog is handled. onForeground builds the
 * custom keyboards, onBackground destroys them and closes the history cursor, and onRemove
 * releases the rest.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.PositionsAdapter;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientMultiple;
import com.evtanix.common.net.NetWorkClientTask;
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
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 港股交易组件
 * 
 */
public class TransactionHKStock extends RelativeLayout implements Component,
													   NetWorkClinet,
													   View.OnFocusChangeListener, View.OnClickListener,
													   View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener,
													   SoftKeyboard.OnImeActionListener, StockWDMMView.StockWDMMSelectChangeListner,
													   WeiTuoChicangStockListHK.ItemClickStockSelectListner, StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener, 
													   DataHandleDelegateListener, PopupWindow.OnDismissListener, HexinSpinnerExpandView.IHexinSpinnerExpandListOnItemClickLister{
	// 日志Tag
	private final static String TAG = "TransactionHKStock";
	/**
	 * Dialog ids passed with a frame id to saveDialogDismissOperation when a dialog closes.
	 * createDialog logs DIALOGID_2 for the one-button reply and DIALOGID_1 for the confirm dialog.
	 */
	private static final int DIALOGID_0			= 0;
	private static final int DIALOGID_1			= 1;
	private static final int DIALOGID_2			= 2;
	/**
	 * This is static. createErroDialog uses 2682 in its place on the sell side and does not
	 * change it.
	 */
	private static int FRAMEID					= 2604;  //股票交易界面在导航树中的id,报错弹框要用这个字段; 

	/**
	 * Message codes handled by MyUIHandler. Network and list callbacks post one of these, so view
	 * updates run on the handler's thread rather than the caller's.
	 */
	private static final int HANDLER_CTRL_UPDATE				= 1;	// 更新CtrlStruct
	private static final int HANDLER_TEXT_UPDATE				= 2;	// 更新TextStruct
	private static final int HANDLER_SET_EDIT_CODE			= 3;	// 给AutoEdit设置值
	private static final int HANDLER_EDIT_ERRO				= 4;	// 提交数据错误
	private static final int HANDLER_LOGIN_FIRST				= 5;	// 未登录
	private static final int HANDLER_SET_EDIT_CODE_FROM_LIST	= 6;	// 从列表获取值填入输入框
	private static final int HANDLER_TABLE_UPDATE				= 7; 	// 委托持仓
	private static final int HANDLER_AUTO_SEARCH				= 8;    // 自动查询
	private static final int HANDLER_SHOW_ALERTDIALOG          = 9;    // 显示风险提示弹框

	/**
	 * TUISHI_CONFRIM_PAGEID is the page id of the risk-continue request in showAlertDialog. It is
	 * also the frame id used by PriceChangeRequestClient and both NetWorkClientMultiple tasks. A
	 * text reply whose id equals TUISHI_BACK_TEXT_ID goes to showAlertDialog instead of
	 * createDialog.
	 */
	private static final int TUISHI_CONFRIM_PAGEID				= 1835; // 退市页
	private static final int TUISHI_BACK_TEXT_ID				= 3047; // 需要弹出风险提示的text id

	/**
	 * Pairs each input field with its custom keyboard. initSoftKeyBoard rebuilds it in
	 * onForeground and closeSoftKeyBoards sets it to null, so it is null while the component is in
	 * the background.
	 */
	private ArrayList<EditSoftKayBoard> editSoftKayBoardList;

	/**
	 * Holds the second element of ctrl 36614 from PriceChangeRequestClient. On the sell side,
	 * onClick uses it as the upper bound for the volume and changeWeituoType compares it with
	 * transactionUnit. An empty string is what lets PriceChangeRequestClient.request query it
	 * again on the sell side.
	 */
	private String strMaxAvailableBuyValue;	//可买的字符串
	/**
	 * Exchange rate text from ctrl 34818. It is reformatted to four decimals on the UI thread
	 * before display.
	 */
	private String huilv;//回调返回的汇率

	/**
	 * Snapshot taken in beforeTextChanged, so the price watcher can restore the last text and
	 * cursor when an edit is rejected.
	 */
	private String priceBeforeString;                               // 最新的价格中数据改变之前的值
	private int priceCursorIndex;                                   // 价格改变之前的光标位置

	private static final String BUY_CONFIRM_TYPE	= "确认买入";
	private static final String SALE_CONFIRM_TYPE	= "确认卖出";

	/**
	 * Created lazily by the price watcher or the order-type picker, and released in onRemove.
	 */
	private PriceChangeRequestClient client; // 报价和最高可买变化数据Client

	/**
	 * Read once from the styled attribute in init(Context, AttributeSet). It selects buy or sell
	 * requests, drawables, the list adapter, the type names and the validation rules throughout.
	 */
	private boolean isBuyState; // 标志是否买策略  true  买入      fasle    卖出  

	private Animation hiddenAnimation; // 股票信息隐藏动画

	private Button buyOrSaleButton; // 买入 或者卖出按钮
	private StockWDMMView stockWDMMView; // 五档委买委卖view
	private WeiTuoChicangStockListHK WeiTuoChicangStockListHK; // 交易后委托持仓view
	private EditText autoStockCode; // 股票代码输入Edit
	private TextView stockName; // 显示输入的股票名称
	private EditText stockPrice; // 显示报价
	private EditText stockVolume; // 显示数量
	private ListView listView;//显示模糊查询的结果;
	private TextView content_price_sub;//点击可以降低价格;
	private TextView content_price_add;//点击可以提高价格;
	private TextView couldbuyContentTv;//显示可卖;
	private TextView huilvTv; // 汇率值
	private TextView content_volume_sub;
	private TextView content_volume_add;
	/**
	 * Created in init() with this component as their data delegate, fired by requestEditStockCode
	 * and removed in onRemove.
	 */
	private CtrlDataNetWorkClientTask mCtrlDataNetWorkClient;
	private TableDataNetWorkClientTask mTableDataNetWorkClient;
	private View transactionDescription; // 委托说明
	
	// 更新CtrlStruct TextConfirmStruct TextAlertStruct 时用到的handler
	private MyUIHandler handler;

	/**
	 * stockListAdapter serves code search, searchLogListAdapter the buy-side history and
	 * positionsAdapter the sell-side holdings. The cursors behind the first two are closed in
	 * closeSqlite.
	 */
	private StockListAdapter stockListAdapter; // 股票数据代码选择下拉款的Adapter
	private SearchLogListAdapter searchLogListAdapter; // 搜索历史的Adapter
	private PositionsAdapter positionsAdapter; // 持仓股票Adapter

	/**
	 * Formats prices stepped by the +/- buttons with exactly three decimals, e.g. 1.5 becomes
	 * "1.500".
	 */
	private static final DecimalFormat doubleFormat = new DecimalFormat("#0.000");

	/**
	 * Price step applied by content_price_sub and content_price_add, taken from getPriceUnit. It
	 * is 0 after clear() or an empty price, and then the buttons leave the value unchanged.
	 */
	private double subValue; // 改变的的左右两边的减号和加号时对应的改变值
	/**
	 * Lot size from ctrl 36648, read in setCtrlStruct. The volume buttons step by it and
	 * changeWeituoType compares it with the available quantity. clear() and a parse failure reset
	 * it to 0.
	 */
	private int transactionUnit; // 数量变化的单位

	private EQBasicStockInfo stockInfo; // 当前选择的股票

	/**
	 * Set by onBackground. While it is true, receive() drops control replies so the form is not
	 * updated off screen.
	 */
	private boolean isInBackground; // true onBackground ，false onFourground ,

	// 是否进行了初始化
	private boolean isInit;

	private View inputContainer;

	// 输入中途标志，输满5位时自动查询
	private boolean enlager = false;

	/**
	 * Accepts a positive integer without a leading zero: "100" matches, while "0", "0100", "" and
	 * "1.5" do not.
	 */
	private static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*");

	/**
	 * values, columnNameid and model hold the latest table from TableDataNetWorkClientTask.
	 * getPriceUnit reads the first three header ids as range start, range end and step.
	 */
	private String[][] values;
	private double unit;
	private int columnNameid[];
	
	private StuffTableStruct fileStruct;
	private myColumnDragableTableModel model;
	
	/**
	 * Right margin in pixels, restored on content_stock by shrinkAET.
	 */
	private int dipWidth_7;  //右边距
	
	private String strStockName; // 接收响应信息中的股票名称
	
	//委托类型
	private RelativeLayout mLayoutType;
	private TextView mTextType;
	private ImageView mImageArrowType;
	/**
	 * Order-type names from ggt_weituo_type_buy or ggt_weituo_type_sell. mSelectedTypeIndex
	 * indexes this array and is sent as the type ctrl value in order and quantity requests.
	 */
	private String[] mStrsType = null;
	private int mSelectedTypeIndex = 0;

	/**
	 * Recreated each time the type picker opens.
	 */
	private PopupWindow popupWindow;
	private HexinSpinnerExpandView hexinSpinnerExpandView;
	private RelativeLayout mLayoutWtType;
	/**
	 * Cleared by the type picker before it refetches the available quantity, so that reply does
	 * not override the type just chosen. The reply handler sets it back to true.
	 */
	private boolean isweituocelue=true;

	/**
	 * Called by HexinSpinnerExpandView when an order type is chosen. On the sell side it blanks
	 * the available quantity so PriceChangeRequestClient.request passes its sell-side guard and
	 * queries again for the new type.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id, int index) {
		popupWindow.dismiss();
		mSelectedTypeIndex = position;
		if (!isBuyState) {
			strMaxAvailableBuyValue = "";
			couldbuyContentTv.setText("");
			if (client == null) {
				client = new PriceChangeRequestClient();
			}
			isweituocelue = false;//在换类型请求可买数据时防止改变委托类型;
			client.request();
		}
		if (mTextType != null&&mStrsType.length > mSelectedTypeIndex) {
			mTextType.setText(mStrsType[mSelectedTypeIndex]);
		}
	}
	
	/**
	 * Binds one input view to its SoftKeyboard. kbId values equal the keyboard type given to the
	 * SoftKeyboard constructor and are what handleSoftKeyBoard returns.
	 */
	private class EditSoftKayBoard{
		public static final int STOCK_CODE_ID			= 0;
		public static final int STOCK_PRICE_ID		= 1;
		public static final int STOCK_VOLUME_ID		= 2;
		
		View view;
		SoftKeyboard softKeyBoard;
		int kbId;
	}

	public TransactionHKStock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public TransactionHKStock(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Does not call init(Context, AttributeSet), so isBuyState keeps its default false and the
	 * component runs as the sell side.
	 */
	public TransactionHKStock(Context context) {
		super(context);
	}

	/**
	 * Reads attribute index 0 of the Transaction styleable; a missing attribute defaults to the
	 * buy side. The TypedArray is recycled right after reading.
	 */
	public void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.Transaction);
		isBuyState = typedArray.getBoolean(0, true);
		typedArray.recycle();
	}

	/**
	 * Child views exist only after inflation, so the view wiring in init() runs here.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		// The isInit guard makes init() run once even if onFinishInflate is called again.
		if(isInit){
			return;
		}
		isInit = true;
		
		dipWidth_7 = (int) getContext().getResources().getDimension(R.dimen.weituo_transaction_input_margin_right);
		
		// The handler is created on the thread running inflation, and all MyUIHandler messages run
		// there.
		handler = new MyUIHandler();

		stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale);
		stockWDMMView.addStockWDMMSelectChangeListner(this);
		autoStockCode = (EditText) findViewById(R.id.auto_stockcode);
		autoStockCode.setOnKeyListener(this);
		autoStockCode.setOnFocusChangeListener(this);
		autoStockCode.setOnClickListener(this);
		autoStockCode.addTextChangedListener(new TextWatcher() {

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
				// An empty code wipes the rest of the form through clear(false) and stops
				// streaming quotes for the old stock.
				if(null != autoStockCode.getText()){
					String text = autoStockCode.getText().toString();
					if( (text == null) || (text.length() < 1)  ){
						clear(false);
						stockWDMMView.requestStopRealTimeData();
					}

					// enlager arms the five-character auto search: it is set at 2 to 4 characters
					// and consumed at 5. Example: typing "12345" digit by digit sets it at "12"
					// and searches at "12345". Pasting five characters into an empty field jumps
					// straight to length 5, so no search runs.
					if (text.length() < 5&&text.length()>1) {
						enlager = true;
					}

					if (text.length() == 5 && enlager == true) {
						enlager = false;
						handleCode(text, HANDLER_AUTO_SEARCH);
					}
				}
				
			}
		});
		
		// Toasts are turned off, and this component is given as keyboard listener so the adapter
		// can ask it to hide the keyboards.
		stockListAdapter = new StockListAdapter(getContext(), null, true);
		stockListAdapter.setShowTost(false);
		stockListAdapter.setKeyboardListener(this);
		stockName = (TextView) findViewById(R.id.stockname);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		listView.setOnTouchListener(this);

		// The buy side lists the search history and hides the whole history panel when the cursor
		// has no rows. The sell side lists positions instead, filled later by handleTableData.
		Cursor cursor = getSearchLogCursor();

		searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);

		if (isBuyState) {
			listView.setAdapter(searchLogListAdapter);
			if (searchLogListAdapter.getCount() <= 0) {
				LinearLayout stockSearch = (LinearLayout) findViewById(R.id.stock_search);
				stockSearch.setVisibility(View.GONE);
			}
		} else {
			positionsAdapter = new PositionsAdapter(getContext());
			listView.setAdapter(positionsAdapter);
		}

		// 效果和Left出来类似
		hiddenAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.push_left_out);

		content_price_sub = (TextView) findViewById(R.id.content_price_sub);
		content_price_add = (TextView) findViewById(R.id.content_price_add);
		content_volume_sub = (TextView) findViewById(R.id.content_volume_sub);
		content_volume_add = (TextView) findViewById(R.id.content_volume_add);
		
		content_price_sub.setOnClickListener(this);
		content_price_add.setOnClickListener(this);
		content_volume_sub.setOnClickListener(this);
		content_volume_add.setOnClickListener(this);
		couldbuyContentTv = (TextView) findViewById(R.id.couldbuy_content_tv);
		huilvTv = (TextView) findViewById(R.id.parities_content_tv);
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
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		buyOrSaleButton = (Button) findViewById(R.id.btn_transaction);
		buyOrSaleButton.setOnClickListener(this);

		WeiTuoChicangStockListHK = (WeiTuoChicangStockListHK) findViewById(R.id.chicang_stock_list);
		WeiTuoChicangStockListHK.setInTransaction(true);
		WeiTuoChicangStockListHK.addItemClickStockSelectListner(this);
		
		stockPrice = (EditText) findViewById(R.id.stockprice);
		stockPrice.setOnKeyListener(this);
		stockPrice.setOnFocusChangeListener(this);
		stockPrice.setOnClickListener(this);
		// Rejects a price that starts with '.' or holds two dots, recomputes the step with
		// getPriceUnit and schedules a quantity query.
		stockPrice.addTextChangedListener(new TextWatcher() {
			// Holds the text being restored, so the afterTextChanged call caused by that setText
			// is skipped instead of recursing. It is reset to null afterwards.
			private String tmp = null;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				priceCursorIndex = stockPrice.getSelectionStart();
				priceBeforeString = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String price = s.toString();
				int dotCount = 0;
				boolean isInvalid = false;
				int priceCursorPlusIndex = price.length();
				StringBuffer stringBuffer = new StringBuffer();
				// Skips the nested call during a revert, when price equals tmp.
				if (price != null && !price.equals(tmp)) {
					// 以小数点开头或者有多个小数点时为非法输入
					for (int i = 0; i < price.length(); i++) {
						// Example: ".5" fails at index 0 with notice 1, and "1.2.3" fails when the
						// second dot is counted, with notice 2.
						if (price.charAt(i) == '.') {
							if (i == 0) {
								isInvalid = true;
								stringBuffer.append(getResources().getString(R.string.weituo_price_notice1));
								break;
							}
							dotCount++;
						}
						if (dotCount > 1) {
							isInvalid = true;
							stringBuffer.append(getResources().getString(R.string.weituo_price_notice2));
							break;
						}
					}

					if (isInvalid) {
						// tmp is set before setText, so the nested watcher call sees an equal
						// string and returns at once.
						tmp = priceBeforeString;
						stockPrice.setText(tmp);

						Editable editable = stockPrice.getText();
						if (editable != null) {
							// Moves the cursor back by the number of characters the revert
							// removed, capped at the restored text length.
							Selection.setSelection(editable, Math.min(priceCursorIndex - (priceCursorPlusIndex - tmp.length()), editable.toString().length()));
							stockPrice.invalidate();
							HXToast.makeText(getContext(), stringBuffer.toString(), 4000, 0).show();
						}
						tmp = null;
						return;
					}

					// An empty price blanks the step labels and zeroes subValue. Otherwise the
					// step changes only when getPriceUnit returns more than 0, so a price in no
					// known band keeps the previous step.
					if ("".equals(price)) {
						subValue = 0;
						content_price_sub.setText(price);
						content_price_add.setText(price);
					} else {

						double dprice = 0;

						// Unparseable text leaves dprice at 0, which getPriceUnit maps to the
						// 0.001 step.
						try {
							dprice = Double.parseDouble(price);
						} catch (NumberFormatException e) {
						}
						double u = getPriceUnit(dprice);
						if (u > 0) {
							content_price_sub.setText(String.valueOf(u));
							content_price_add.setText(String.valueOf(u));
							subValue = u;
						}
					}
					// A non-empty valid price schedules a debounced quantity query. On the sell
					// side it is sent only while the available quantity is blank.
					if (!"".equals(price)) {
						if (client == null) {
							client = new PriceChangeRequestClient();
						}
						client.request();
					}

				}
			}
		});

		inputContainer = findViewById(R.id.inputcontainer);

		mLayoutWtType = (RelativeLayout) findViewById(R.id.weituo_type_layout);

		mLayoutType = (RelativeLayout) findViewById(R.id.type_layout);
		mLayoutType.setOnClickListener(this);
		mLayoutType.setOnTouchListener(this);
		mTextType = (TextView) findViewById(R.id.type_view);
		mImageArrowType = (ImageView) findViewById(R.id.arrow_image);

		// The type names differ per side. Both arrays are indexed by mSelectedTypeIndex, which
		// other code sets to 0, 1 or 2.
		if (isBuyState) {
			mStrsType = getResources().getStringArray(R.array.ggt_weituo_type_buy);
		} else {
			mStrsType = getResources().getStringArray(R.array.ggt_weituo_type_sell);
		}
		//根据配置显示委托类型
		if (MiddlewareProxy.getFunctionManager().getProperty("is_ggtxianjiapan",0)==0){
			// The order-type row is made visible only when the is_ggtxianjiapan property is 0;
			// otherwise it keeps its layout visibility.
			mLayoutWtType.setVisibility(View.VISIBLE);
		}
		
		// Both tasks report to receiveData() through this component.
		mCtrlDataNetWorkClient = new CtrlDataNetWorkClientTask();
		mCtrlDataNetWorkClient.registerDataHandleDelegate(this);	
		
		mTableDataNetWorkClient = new TableDataNetWorkClientTask();
		mTableDataNetWorkClient.registerDataHandleDelegate(this);	
		//委托说明
		transactionDescription = findViewById(R.id.description_view);
		transactionDescription.setOnClickListener(this);
		// The description link is shown for qsid 166 or 230, or when ggt_transaction_show_rule is
		// 10000; otherwise it keeps its layout visibility.
		HangqingConfigManager hangqingConfigManager=new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
		String qsid= hangqingConfigManager.getConfig("qsid");
		if("166".equals(qsid)||"230".equals(qsid)){
			transactionDescription.setVisibility(View.VISIBLE);
		}
		//按配置显示委托说明
		if(MiddlewareProxy.getFunctionManager().getProperty("ggt_transaction_show_rule",0)==10000){
			transactionDescription.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs on every onForeground so theme changes take effect. Each input field, stepper and the
	 * submit button take the buy or sell drawable according to isBuyState.
	 */
	private void initTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		int textColorTip = ThemeManager.getColor(getContext(), R.color.text_light_color);
		int textColorNotTip = ThemeManager.getColor(getContext(), R.color.text_dark_color);

		WeiTuoChicangStockListHK.initTheme();

		
		//stockCode
		int paddingLeft = autoStockCode.getPaddingLeft();
		autoStockCode.setHintTextColor(textColorTip);
		autoStockCode.setTextColor(textColorNotTip);
		if (isBuyState) {
			autoStockCode.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
		} else {
			autoStockCode.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
		}
		autoStockCode.setPadding(paddingLeft, 0, 0, 0);

		//stockName
		stockName.setTextColor(textColorNotTip);
		
		// stockVolume
		int paddingLeft3 = autoStockCode.getPaddingLeft();
		stockVolume.setHintTextColor(textColorTip);
		stockVolume.setTextColor(textColorNotTip);
		if (isBuyState) {
			stockVolume.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
		} else {
			stockVolume.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
		}
		// Uses the code field's left padding, read after that field was re-padded above, so the
		// volume field gets the same left inset once its background is replaced.
		stockVolume.setPadding(paddingLeft3, 0, 0, 0);
		
		if (isBuyState) {
			content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_minus_bg_adapter));
			content_volume_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_minus_bg_adapter));
		} else {
			content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_minus_bg_adapter));
			content_volume_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_minus_bg_adapter));
		}

		if (isBuyState) {
			content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_plus_bg_adapter));
			content_volume_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_plus_bg_adapter));
		} else {
			content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_plus_bg_adapter));
			content_volume_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_plus_bg_adapter));
		}
		
		// button
		if (isBuyState) {
			buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
		} else {
			buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_sale_bg));
		}

		//stockprice
		stockPrice.setHintTextColor(textColorTip);
		stockPrice.setTextColor(textColorNotTip);
		if (isBuyState) {
			stockPrice.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
		} else {
			stockPrice.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
		}

		LinearLayout ll_layout = (LinearLayout) findViewById(R.id.stock_search);
		ll_layout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

		TextView tip = (TextView) findViewById(R.id.tip);
		tip.setTextColor(textColorNotTip);
		tip.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_fenlei_title_bar_bg));

		listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
		listView.setDividerHeight(1);
		listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
		
		View typeLayoutView = findViewById(R.id.type_layout_view);
		typeLayoutView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_bg));
		mTextType.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
	}

	/**
	 * The argument 1 is passed through to MiddlewareProxy.querySearchLog. The cursor is then owned
	 * by searchLogListAdapter and closed in closeSqlite.
	 */
	public Cursor getSearchLogCursor() {
		Cursor cursor = MiddlewareProxy.querySearchLog(1);
		return cursor;
	}

	/**
	 * While hidden, it restores the quote panel if it is hidden, destroys the custom keyboards,
	 * closes the search-log cursor (the code-search cursor is kept) and stops real-time quotes.
	 */
	@Override
	public void onBackground() {
		// 当位于后台时，更新Ctrl视图不需要了
		isInBackground = true;
		setCtrlVisibility(false);
		// 隐藏键盘
		closeSoftKeyBoards();
		closeSqlite(false);
		
		stockWDMMView.requestStopRealTimeData();
	}

	/**
	 * initSoftKeyBoard runs last because onBackground destroyed the keyboards. A stored
	 * 5-character code that passes HexinUtils.checkStockCode is searched again to refresh the
	 * form.
	 */
	@Override
	public void onForeground() {
		// 主题转换
		initTheme();
		
		MiddlewareProxy.addSelfStockChangeListener(searchLogListAdapter);
		MiddlewareProxy.addSelfStockChangeListener(stockListAdapter);
		isInBackground = false;

		updataWeiTuoChicangStockListHK();
		
		
		if(null != stockListAdapter){
			stockListAdapter.setShowTost(false);
		}

		
		changeWtTypeByTime();

		//在onForeground的时候，如果autocode存在，那么就去提交一次请求
		String requestCode = autoStockCode.getText().toString();
		if( HexinUtils.checkStockCode(requestCode)){
			if(requestCode.length()==5){
				handleCode(requestCode, HANDLER_AUTO_SEARCH);
			}
		}

		hiddenListView(false);
		clearFocus();
		initSoftKeyBoard();
	}

	/**
	 * Releases listeners, keyboards, both cursors, the quote view, this component's queue id, the
	 * price client, both network tasks and the positions list. Fields such as handler and
	 * stockWDMMView are nulled here.
	 */
	@Override
	public void onRemove() {
		// 结束时释放所有资源
		MiddlewareProxy.removeSelfStockChangeListener(searchLogListAdapter);
		MiddlewareProxy.removeSelfStockChangeListener(stockListAdapter);
		if(stockListAdapter!=null){
			stockListAdapter.setKeyboardListener(null);
		}
		closeSoftKeyBoards();
		closeSqlite(true);
		if (stockWDMMView!=null){
			stockWDMMView.onRemove();
			stockWDMMView.removeStockWDMMSelectChangeListner(this);
			stockWDMMView = null;
		}
		QueueManagement.remove(this);
		if (client != null) {
			client.onRemove();
			client = null;
		}
		mCtrlDataNetWorkClient.remove();
		mTableDataNetWorkClient.remove();
		if (WeiTuoChicangStockListHK != null) {
			WeiTuoChicangStockListHK.onRemove();
			WeiTuoChicangStockListHK.
			removeItemClickStockSelectListner(this);
			WeiTuoChicangStockListHK = null;
		}
		positionsAdapter = null;
		stockInfo = null;
		hiddenAnimation = null;
		handler = null;

	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	/**
	 * Handles two kinds of parameter. A menu event (value type 30) with menu 6813 hides keyboards
	 * and refreshes positions, and menu 6812 opens frame 1722. An EQBasicStockInfo value loads
	 * that stock.
	 */
	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null) {
			// 菜单事件
			if (param.getValueType()==30) {
				EQMenuEventInfo info = (EQMenuEventInfo) param.getValue();
				int menuid = info.getMenuId();
				switch (menuid) {
				case 6813:
					// 隐藏键盘并刷新持仓
					handleSoftKeyBoard(null);
					WeiTuoChicangStockListHK.requestByRefresh();
					break;
				case 6812:
					MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 1722));
					break;
				default:
					break;
				}
			}

			Object paramValue = param.getValue();
			// Quotes are requested directly, while the form reset and the code requests go through
			// HANDLER_SET_EDIT_CODE.
			if (paramValue instanceof EQBasicStockInfo) {
				stockInfo = (EQBasicStockInfo) paramValue;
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
	 * Only sorts the incoming struct by type and posts it to handler, so all view work happens on
	 * the handler's thread.
	 */
	@Override
	public void receive(StuffBaseStruct struct) {
		// 广播接收机制，接收到数据时候由此回调
		if (struct instanceof StuffCtrlStruct) {
			// 判断如果是在后台的，那么不更新五档视图，不去发消息给handler了
			// 更新Ctrl视图

			if (isInBackground) {
				return;
			}

			StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) struct;
			Message msg = new Message();
			msg.what = HANDLER_CTRL_UPDATE;
			msg.obj = ctrlStruct;

			if (handler != null) {
				handler.sendMessage(msg);
			}

		} else if (struct instanceof StuffTextStruct) {
			StuffTextStruct textStuffStruct = (StuffTextStruct) struct;
			// 正常的提交或者警告，或者是退市交易
			int pageid = textStuffStruct.getId();
			Message msg = new Message();
			// A text reply with id TUISHI_BACK_TEXT_ID shows the risk prompt; any other id goes to
			// createDialog.
			if (pageid != TUISHI_BACK_TEXT_ID){
				msg.what = HANDLER_TEXT_UPDATE;
				msg.obj = textStuffStruct;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			}else {
				msg.what = HANDLER_SHOW_ALERTDIALOG;
				msg.obj = textStuffStruct;
				if (handler != null){
					handler.sendMessage(msg);
				}
			}
		} else if (struct instanceof StuffTableStruct){
			// handleTableData ignores tables on the buy side, where positionsAdapter is null.
			StuffTableStruct tableStruct = (StuffTableStruct) struct;
			Message msg = new Message();
			msg.what = HANDLER_TABLE_UPDATE;
			msg.obj = tableStruct;

			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * If a runtime manager exists and reports no login, it redirects to the login frame. Otherwise
	 * it reloads stockInfo if one was passed in earlier.
	 */
	@Override
	public void request() {
		RuntimeDataManager mRuntimeDataManager = MiddlewareProxy
				.getmRuntimeDataManager();
		if(null != mRuntimeDataManager && !mRuntimeDataManager.isLoginState()){
			// 发送切换到登录的请求
			gotoWeituoLoginFirst();
		}else{
			if(stockInfo != null){
				stockWDMMView.setStockInfo(stockInfo);
				stockWDMMView.request();
				Message msg = new Message();
				msg.what = HANDLER_SET_EDIT_CODE;
				msg.obj = stockInfo.mStockCode;
				handler.sendMessage(msg);
			}
		}
	}


	// 买入
	private void requestBuyStock() {
		// Buy order: the volume travels in ctrl 36615 with request control 4507, sent on frame
		// 2682, page 1804.
		String request = getRequestStock("36615", "4507", true);
		if (request == null) {
			return;
		}

		MiddlewareProxy.request(2682, 1804, getInstanceId(), request);
	}

	// 卖出
	private void requestSaleStock() {
		// Sell order: the volume travels in ctrl 36621 with request control 4530, sent on frame
		// 2604, page 1805.
		String request = getRequestStock("36621", "4530", false);
		if (request == null) {
			return;
		}

		MiddlewareProxy.request(2604, 1805, getInstanceId(), request);
	}

	/**
	 * Builds the order string after a second round of checks. On failure it posts
	 * HANDLER_EDIT_ERRO with textId 0 (code) or 1 (price) for createErroDialog and returns null,
	 * so the caller sends nothing.
	 */
	private String getRequestStock(String volId, String reqctrlid,
			boolean isbuy) {
		String code = autoStockCode.getText().toString();
		String price = stockPrice.getText().toString();
		String volume = stockVolume.getText().toString();
		// Drops any fractional part: "100.5" becomes "100". A dot at index 0 is left as it is.
		if (volume.indexOf(".") > 0) {
			volume = volume.substring(0, volume.indexOf("."));
		}

		TextStruct textStruct = new TextStruct();

		Message msg = new Message();
		msg.what = HANDLER_EDIT_ERRO;

		// 校验股票代码 0
		if (isStockcodeRight(code) == false) {
			textStruct.textId = 0;
			textStruct.textContent = getResources().getString(
					R.string.stock_not_exist);
			msg.obj = textStruct;
			handler.sendMessage(msg);
			return null;
		}

		// 校验报价 1
		int res = isPriceRight(price);
		// isPriceRight only returns 0 or 3, so textContent is set whenever this branch runs.
		if (res != 3) {
			textStruct.textId = 1;
			if (res == 0) {
				if (isbuy) {
					textStruct.textContent = getResources().getString(
							R.string.buy_price_notice);
				} else {
					textStruct.textContent = getResources().getString(
							R.string.sale_price_notice);
				}
			}
			msg.obj = textStruct;
			handler.sendMessage(msg);
			return null;
		}

		// Eight ctrl pairs: code, price, volume (its id depends on side), three fixed values, the
		// ggt marker and the selected order-type index.
		String request = "reqctrl=" + reqctrlid + "\nctrlcount=8\n" + "ctrlid_0=2102\nctrlvalue_0=" + code + "\n" + "ctrlid_1=2127\nctrlvalue_1="
				// 价格，数量
				+ price + "\n" + "ctrlid_2=" + volId + "\nctrlvalue_2=" + volume + "\n"
				+ "ctrlid_3=36622\nctrlvalue_3=2\n" + "ctrlid_4=5\nctrlvalue_4=2\n" + "ctrlid_5=6\nctrlvalue_5=0\n"
				//港股通标识
				+ "ctrlid_6=2213\nctrlvalue_6=ggt\n"
				//委托类型
				+ "ctrlid_7=2214\nctrlvalue_7=" + mSelectedTypeIndex;

		// The button stays unclickable after sending. Dismissing the dialog that createDialog
		// shows for the reply makes it clickable again.
		buyOrSaleButton.setClickable(false);
		return request;
	}

	/**
	 * 是否是正确的股票代码
	 * 
	 * @param code
	 * @return
	 */
	private boolean isStockcodeRight(String code) {
		// Only the length is checked: 5 or 6 characters pass, e.g. "12345", and the characters
		// themselves are not tested.
		if (code == null) {
			return false;
		}
		if (code.length() != 5 && code.length() != 6) {
			return false;
		}
		return true;
	}

	// 判断股票报价是否正确 0: 报价为空 3: 正确
	private int isPriceRight(String rawPrice) {
		// Returns 0 for null or empty text and 3 otherwise; callers compare the result with 3.
		if (rawPrice == null || (rawPrice.length() <= 0)) {
			return 0;
		}
		return 3;
	}

	public boolean isDigital(String str) {
		Matcher matcher = DIGITAL_PATTERN.matcher(str);
		if (matcher.matches()) {
			return true;
		}
		return false;
	}

	// 切换至交易登录框代码
	private void gotoWeituoLoginFirst() {
		// The toast goes through the handler, while the switch to frame 2602 is queued with
		// setRuningInUIThread(false).
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(msg);
		// 非UI线程执行框架动作
		EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
		action.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(action);
	}

	/**
	 * Hides and destroys each keyboard, then drops the list, so handleSoftKeyBoard returns -1 and
	 * does nothing until initSoftKeyBoard runs again.
	 */
	private void closeSoftKeyBoards() {
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
				if (editSoftKayBoard != null) {
					SoftKeyboard softKeyBoard = editSoftKayBoard.softKeyBoard;
					if (softKeyBoard != null) {
						softKeyBoard.hideWindow();
						softKeyBoard.onDestroy();
					}
				}
			}
			editSoftKayBoardList = null;
		}
	}

	/**
	 * The search-log cursor is closed whenever its adapter is present. The code-search cursor is
	 * closed only when isStockCodeCursor is true, as in onRemove. Each adapter is nulled after
	 * closing.
	 */
	private void closeSqlite(boolean isStockCodeCursor) {
		if (isStockCodeCursor) {
			if (stockListAdapter != null) {
				stockListAdapter.closeCursor();
				stockListAdapter.notifyDataSetChanged();
				stockListAdapter = null;
			}
		}
		if (searchLogListAdapter != null) {
			searchLogListAdapter.closeCursor();
			searchLogListAdapter.notifyDataSetChanged();
			searchLogListAdapter = null;
		}
	}

	/**
	 * Dispatches the click targets registered in init(). The submit path hides keyboards, checks
	 * code, price and volume with toasts, checks a sell volume against the available quantity,
	 * records the code in the runtime manager, sends the order and blanks the volume.
	 */
	@Override
	public void onClick(View view) {
		TextStruct textStruct = new TextStruct();

		//买入按钮和卖出按钮
		if (view == buyOrSaleButton) {
			
			//隐藏键盘
			handleSoftKeyBoard(null);
			
			// 校验股票代码
			String code = autoStockCode.getText().toString();
			if ((code == null) || ("".equals(code) )) {
				textStruct.textId = 0;
				textStruct.textContent = getResources().getString(R.string.stock_input_first);
				Toast.makeText(getContext(), textStruct.textContent, Toast.LENGTH_LONG).show();
				return;
			}
			
			// 校验报价
			String price = stockPrice.getText().toString();
			int res = isPriceRight(price);
			if (res != 3) {
				textStruct.textId = 1;
				if (res == 0) {
					if (isBuyState) {
						textStruct.textContent = getResources().getString(R.string.buy_price_notice);
					} else {
						textStruct.textContent = getResources().getString(R.string.sale_price_notice);
					}
				}
				Toast.makeText(getContext(), textStruct.textContent, Toast.LENGTH_LONG).show();
				return;
			}

			// 校验输入的交易量
			String volume = stockVolume.getText().toString();
			if (isBuyState) {
				if (volume == null || ("".equals(volume)) || (!isDigital(volume))) {
					Toast.makeText(getContext(), getResources().getString(R.string.price_correct_notice),Toast.LENGTH_LONG).show();
					return;
				}

			} else {
				if (volume == null || ("".equals(volume)) || (!isDigital(volume))) {
					Toast.makeText(getContext(), getResources().getString(R.string.price_correct_notice),Toast.LENGTH_LONG).show();
					return;
				} else {
					//卖出时判断卖出的量是否大于可卖的量
					if((strMaxAvailableBuyValue!=null)&&(!"".equals(strMaxAvailableBuyValue))){
						// Example: available "300" with input "500" shows price_too_more and
						// stops. The -1 values mark a parse failure, in which case the comparison
						// is skipped and the order goes ahead.
						double maxbuy = -1;
						double inputVolume = -1;
						try {
							maxbuy = Double.parseDouble(strMaxAvailableBuyValue);
							inputVolume = Double.parseDouble(volume);
						} catch (NumberFormatException e) {
						}
						if ((maxbuy!=-1)&&(inputVolume!=-1)) {
							if (maxbuy<inputVolume){
								Toast.makeText(getContext(), getResources().getString(R.string.price_too_more),Toast.LENGTH_LONG).show();
							return;
							}
						}
						
					}
				}
			}

			// 发送请求,显示dialog 需要判断是买入还是卖出
			if (isBuyState) {
				// The code is recorded per side in the runtime manager before the request is
				// built.
				RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
				if(null != mRuntimeDataManager){
					mRuntimeDataManager.setBuyStockCode(code);
				}
				requestBuyStock();
			} else {
				RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
				if(null != mRuntimeDataManager){
					mRuntimeDataManager.setSaleStockCode(code);
				}
				requestSaleStock();
			}
			// Only the volume is blanked after sending; the code and price stay for the next
			// order.
			stockVolume.setText(null);

		}
		//EditText获取焦点
		else if (view == autoStockCode) {
			// 显示键盘
			handleSoftKeyBoard(view);
		} else if (view == stockPrice) {
			handleSoftKeyBoard(view);
		} else if (view == stockVolume) {
			// 显示键盘
			handleSoftKeyBoard(view);
		}else if(view == content_price_sub){
			// Price minus subtracts subValue but keeps the current price if the result would be 0
			// or less. Example: 0.010 - 0.010 keeps 0.010. The cursor then moves to the end.
			String tmp = stockPrice.getText().toString();
			if( (tmp == null) || ("".equals(tmp))){
				return;
			}
			//设置输入框获取焦点
			stockPrice.requestFocus();
			double nowPrice = Double.parseDouble(tmp);
			double emptyPrice = nowPrice;
			nowPrice -= subValue;
			if(nowPrice > 0){
				emptyPrice = nowPrice;
			}
			stockPrice.setText(doubleFormat.format(emptyPrice));
            Editable etext = stockPrice.getText();
            if (etext != null) {
            	String editTextContent = etext.toString();
            	if(editTextContent != null){
                    Selection.setSelection(etext, editTextContent.length());
            	}
            }
		}else if(view == content_price_add){
			// Price plus has no upper limit. The new text re-enters the price watcher, which
			// recomputes the step for the new band.
			String tmp = stockPrice.getText().toString();
			if( (tmp == null) || ("".equals(tmp) )){
				return;
			}
			stockPrice.requestFocus();
			double nowPrice = Double.parseDouble(tmp);
			nowPrice += subValue;
			stockPrice.setText(doubleFormat.format(nowPrice));
            Editable etext = stockPrice.getText();
            if (etext != null) {
            	String editTextContent = etext.toString();
            	if(editTextContent != null){
                    Selection.setSelection(etext, editTextContent.length());
            	}
            }
		}else if(view == content_volume_sub){
			// Volume minus stops at 0. With a lot of 100, 250 becomes 150 and 50 becomes 0;
			// unparseable text counts as 0.
			stockVolume.requestFocus();
			int volume = 0;
			String tmp = stockVolume.getText().toString();
			if( !(tmp == null || ("".equals(tmp)))){
				try {
					volume = Integer.parseInt(tmp);
				} catch (NumberFormatException e) {
				}
			}
			if(volume >= transactionUnit){
				volume -= transactionUnit;
			}else{
				volume = 0;
			}
			stockVolume.setText(String.valueOf(volume));
            Editable etext = stockVolume.getText();
            if (etext != null) {
            	String editTextContent = etext.toString();
            	if(editTextContent != null){
                    Selection.setSelection(etext, editTextContent.length());
            	}
            }
		}else if(view == content_volume_add){
			// Volume plus adds one lot, so with transactionUnit 0 (after clear) the value does not
			// change.
			stockVolume.requestFocus();
			int volume = 0;
			String tmp = stockVolume.getText().toString();
			if( !(tmp == null || ("".equals(tmp)))){
				try {
					volume = Integer.parseInt(tmp);
				} catch (NumberFormatException e) {
				}
			}
			volume += transactionUnit;
			stockVolume.setText(String.valueOf(volume));
            Editable etext = stockVolume.getText();
            if (etext != null) {
            	String editTextContent = etext.toString();
            	if(editTextContent != null){
                    Selection.setSelection(etext, editTextContent.length());
            	}
            }
        }else if (view == mLayoutType) {
        	handleSoftKeyBoard(view);
			if (mStrsType == null || mStrsType.length <= 0) {
				return;
			}
			showWindowSelectType();
        }else if (view == transactionDescription) {
            EQGotoFrameAction fa = new EQGotoFrameAction(0, 3319);
            MiddlewareProxy.executorAction(fa);
            
        }
	}

	/**
	 * Gaining focus opens that field's keyboard and hides the others; for the code field the
	 * cursor also moves to the end. Losing focus changes nothing.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			handleSoftKeyBoard(v);
			if(v == autoStockCode){
                Editable etext = autoStockCode.getText();
                if (etext != null) {
                	String editTextContent = etext.toString();
                	if(editTextContent != null){
                        Selection.setSelection(etext, editTextContent.length());
                	}
                }
			}
		}else{
			if(v == stockPrice){
				String tmp = stockPrice.getText().toString();
				if(tmp == null){
					return;
				}
			}else if(v == stockVolume){
				String tmp = stockVolume.getText().toString();
				if(tmp == null){
					return;
				}
			}
		}
	}

	/**
	 * 列表项点击后填入对应的股票代码并请求
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Fills the code from the tapped row: history on the buy side, positions on the sell side,
		// or code-search results for any other adapter view. handleCode then loads that stock.
		if (parent == listView) {
			String code = null;
			if (isBuyState) {
				if (searchLogListAdapter == null) {
					return;
				}
				code = searchLogListAdapter.getStockCode(position);
			} else {
				if (positionsAdapter == null) {
					return;
				}
				code = positionsAdapter.getStockCode(position);
			}

			handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
		} else {
			// 从数据库中查询得到的数据列表
			if (searchLogListAdapter == null) {
				return;
			}
			
			String code = stockListAdapter.getStockCode(position);
			handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
		}
	}

	/**
	 * Scrolling the list hides keyboards. Returning false lets the list still handle the touch.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (v == listView) {
			if (MotionEvent.ACTION_MOVE == action) {
				handleSoftKeyBoard(null);
			}
		}
		return false;
	}

	/**
	 * Only ACTION_DOWN is handled, and for keys other than back the result of super.onKeyDown is
	 * returned.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			boolean consumed = super.onKeyDown(keyCode, event);
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				int id = handleSoftKeyBoard(null);
				// If back hid nothing (-1) or only the code keyboard (0), setCtrlVisibility(false)
				// decides whether the key is consumed. Hiding the price or volume keyboard
				// consumes it.
				if (id == -1 || id == 0) {
					consumed = setCtrlVisibility(false);
				} else {
					consumed = true;
				}
			}

			return consumed;
		}
		return false;
	}

	/**
	 * Acts only when the quote view is GONE: it restores the view with shrinkAET and hides the
	 * list. The return value tells onKey whether back was consumed.
	 */
	private boolean setCtrlVisibility(boolean isBuy) {
		boolean consumed = false;
		if(stockWDMMView.getVisibility() == View.GONE){
			shrinkAET();
			hiddenListView(isBuy);
			consumed = true;
		}
		return consumed;
	}

	/**
	 * 检查初始化键盘的状态，将焦点放到键盘上或者退出键盘
	 * 
	 * @return 被该方法隐藏的键盘id，没有隐藏键盘则返回-1
	 */
	private int handleSoftKeyBoard(View currentFocusView) {
		// Walks each binding: the keyboard of currentFocusView is shown and all others are hidden,
		// so null hides them all. Returns the kbId of the last keyboard whose window was actually
		// hidden, e.g. 1 when only the price keyboard was open, or -1 when none was.
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			int id = -1;
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
				if (editSoftKayBoard != null) {
					SoftKeyboard softKeyBoard = editSoftKayBoard.softKeyBoard;
					if (softKeyBoard != null) {
						if (editSoftKayBoard.view == currentFocusView) {
							// 显示键盘
							displaySoftKeyBoard(softKeyBoard, currentFocusView);
						} else {
							// 隐藏键盘
							if (hideSoftKeyBoard(softKeyBoard, currentFocusView)) {
								id = editSoftKayBoard.kbId;
							}
						}
					}
				}
			}
			return id;
		}
		return -1;
	}

	/**
	 * Stops the system IME from opening on focus by calling EditText's setter through reflection.
	 * It uses setSoftInputShownOnFocus on API 15, setShowSoftInputOnFocus above 15 and TYPE_NULL
	 * raw input below 14. API 14 gets no change, and exceptions are only logged.
	 */
	private void hideSoftKeyBoradByView(final View view){

		if (view instanceof EditText){
            try
            {
                Class<?> cls = view.getClass();
                Method setShowSoftInputOnFocus;
                if(android.os.Build.VERSION.SDK_INT==15){
                    //API 15
                    setShowSoftInputOnFocus= cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(view, false);
                }
                else  if(android.os.Build.VERSION.SDK_INT>15){
                    setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(view, false);
                }


                if (Build.VERSION.SDK_INT < 14) {
					((EditText) view).setRawInputType(InputType.TYPE_NULL);
				}
            }
            catch (Exception e)
            {
               Log.e("AM_LOG", ""+e.getMessage());

            }
		}
	}

	/**
	 * Does nothing if the keyboard is already shown. Otherwise it shows the custom keyboard when
	 * its view was built, and else forces the system IME for the focused view.
	 */
	private void displaySoftKeyBoard(SoftKeyboard softKeyBoard, View currentFocusView){
		if (!softKeyBoard.isInputViewShown()) {
			if (softKeyBoard.isInitViewSuccess()) {
				softKeyBoard.showWindow(true, getContext(), mKeyBoardListener);
			} else {
				if (currentFocusView != null) {
					// 显示系统输入法
					((InputMethodManager) getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE)).showSoftInput(
							currentFocusView, InputMethodManager.SHOW_FORCED);
				}
			}
		}
	}

	/**
	 * Returns true only when an open custom keyboard window was hidden. When the custom keyboard
	 * has no view, it also asks the system IME to hide.
	 */
	private boolean hideSoftKeyBoard(SoftKeyboard softKeyBoard, View currentFocusView){
		boolean consumed = false;
		if (softKeyBoard.isInputViewShown()) {
			softKeyBoard.hideWindow();
			consumed = true;
		}
		if (!softKeyBoard.isInitViewSuccess()) {
			if (currentFocusView != null) {
				((InputMethodManager) getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
								currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return consumed;
	}

	/**
	 * Shows the quote view and the stock name again and restores the right margin of
	 * content_stock.
	 */
	private void shrinkAET() {
		stockListAdapter.setShowTost(false);
		stockWDMMView.setVisibility(View.VISIBLE);
		stockName.setVisibility(View.VISIBLE);

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.content_stock);
		
		RelativeLayout.LayoutParams params =  (LayoutParams) relativeLayout.getLayoutParams();
		params.rightMargin = dipWidth_7;
		relativeLayout.setLayoutParams(params);
		
	}

	/**
	 * Makes the order area visible if it was INVISIBLE. It slides the search panel out and sets it
	 * GONE when the animation ends.
	 */
	private void hiddenListView(final boolean isBuy) {
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.content_buy_stock);
		if (layout.getVisibility() == View.INVISIBLE) {
			layout.setVisibility(View.VISIBLE);
			
			LinearLayout stockListLayout = (LinearLayout) findViewById(R.id.stock_list);
			stockListLayout.setVisibility(View.VISIBLE);
		}

		LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
		if (llayout.getVisibility() == View.VISIBLE) {
			final LinearLayout ll = llayout;
			hiddenAnimation.setAnimationListener(new Animation.AnimationListener(){
				@Override public void onAnimationEnd(Animation animation) {
					ll.setVisibility(View.GONE);
				}

				@Override public void onAnimationRepeat(Animation animation) {}

				@Override public void onAnimationStart(Animation animation) {}
			});
			// 启动动画
			llayout.startAnimation(hiddenAnimation);
		}
	}

	/**
	 * 初始化软键盘
	 */
	private void initSoftKeyBoard() {
		// Rebuilt on each call. Keyboard types 0, 1 and 2 match the EditSoftKayBoard ids and the
		// cases in mKeyBoardListener, and only the code keyboard reports IME actions.
		if(editSoftKayBoardList == null){
			editSoftKayBoardList = new ArrayList<TransactionHKStock.EditSoftKayBoard>();
		}
		editSoftKayBoardList.clear();
		//STEP1   股票代码和键盘KeyBoard的绑定
		SoftKeyboard softKeyboard = new SoftKeyboard(getContext(), 0);
		softKeyboard.setEdit(autoStockCode);
		softKeyboard.setOnImeActionListener(this);
		EditSoftKayBoard edit_autostock = new EditSoftKayBoard();
		hideSoftKeyBoradByView(autoStockCode);
		edit_autostock.view = autoStockCode;
		edit_autostock.softKeyBoard = softKeyboard;
		edit_autostock.kbId = EditSoftKayBoard.STOCK_CODE_ID; 
		editSoftKayBoardList.add(edit_autostock);
		
		//STEP2   股票价格和键盘KeyBoard的绑定
		SoftKeyboard priceKeyboard = new SoftKeyboard(getContext(), 1);
		priceKeyboard.setEdit(stockPrice);
		EditSoftKayBoard edit_stockPrice = new EditSoftKayBoard();
		hideSoftKeyBoradByView(stockPrice);
		edit_stockPrice.view = stockPrice;
		edit_stockPrice.softKeyBoard = priceKeyboard;
		edit_stockPrice.kbId = EditSoftKayBoard.STOCK_PRICE_ID;
		editSoftKayBoardList.add(edit_stockPrice);
		
		//STEP3  股票的购买数量和键盘KeyBoard的绑定
		SoftKeyboard hkVolumekeySoftKeyboard = new SoftKeyboard(getContext(), 2);
		hkVolumekeySoftKeyboard.setEdit(stockVolume);
		EditSoftKayBoard edit_stockVolume = new EditSoftKayBoard();
		hideSoftKeyBoradByView(stockVolume);
		edit_stockVolume.view = stockVolume;
		edit_stockVolume.kbId = EditSoftKayBoard.STOCK_VOLUME_ID;
		edit_stockVolume.softKeyBoard = hkVolumekeySoftKeyboard;
		editSoftKayBoardList.add(edit_stockVolume);
	}

	/**
	 * Decides by the code field's configured IME action id, not the imeActionId argument. For id 7
	 * it loads the first search suggestion, or, when there is none, the typed code if it passes
	 * checkStockCode.
	 */
	@Override
	public void onImeAction(int imeActionId, View view) {
		if(this.autoStockCode == null){
			return;
		}
		int id = this.autoStockCode.getImeActionId();
		if(id==7){
			if(stockListAdapter.getCount()>0){
				try {
					String code = stockListAdapter.getStockCode(0);
					handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
				} catch (Exception e) {
				}

			}else{
				String requestCode = autoStockCode.getText().toString();
				if(HexinUtils.checkStockCode(requestCode)){
					handleCode(requestCode, HANDLER_AUTO_SEARCH);
				}
			}
		}
	}

	/**
	 * 点击了买入和卖出之后，清除五档报价那边的值，及相关控件数据
	 */
	public void clear(boolean clearEditStockCode){
		// Resets the form. With clearEditStockCode it also blanks the code, which re-enters the
		// code watcher with empty text and runs clear(false) once more.
		stockName.setText("股票名称");

		if (clearEditStockCode) {
			autoStockCode.setText(null);
		}
		stockPrice.setText(null);
		stockVolume.setText(null);
		couldbuyContentTv.setText("");
		huilvTv.setText("");
		content_volume_sub.setText("");
		content_volume_add.setText("");
		// Zeroing the steps and the model makes the +/- buttons leave values unchanged, and
		// getPriceUnit falls back to its two fixed bands until fresh data arrives.
		subValue = 0;
		transactionUnit = 0;
		model = null;
		mLayoutType.setClickable(true);
		// On the sell side the blank available quantity lets PriceChangeRequestClient query it
		// again.
		if(!isBuyState){
			strMaxAvailableBuyValue="";
		}
		//去掉焦点
		clearFocus();
		RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
		if(null != mRuntimeDataManager){
			mRuntimeDataManager.setTransStock(null);
		}
		//按时间设置委托类型
		changeWtTypeByTime();
	}

	private void clearWDMMView(){
		stockWDMMView.clearData();
	}

	/**
	 * Common path for codes from typing, lists and IME actions. It hides keyboards, starts quotes
	 * for the code, then posts the code with the given message so the handler resets the form and
	 * sends the requests. A null code only starts quotes.
	 */
	private void handleCode(String code, int what) {
		
		//隐藏软键盘
		handleSoftKeyBoard(null);
		//首先请求五档数据
		EQBasicStockInfo mInfo = new EQBasicStockInfo(null, code);
		stockWDMMView.setStockInfo(mInfo);
		stockWDMMView.request();

		if (code != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = code;

			handler.sendMessage(msg);
		}
	}

	/**
	 * Sends the rate query, the price-step table query and the side's edit request. They use the
	 * code in the field; the argument is only null-checked.
	 */
	private void requestEditStockCode(String code) {
		if (autoStockCode == null || code == null) {
			return;
		}
		mCtrlDataNetWorkClient.request();
		mTableDataNetWorkClient.request();
		if (isBuyState) {
			requestBuyEdit();
		} else {
			requestSaleEdit();
		}
	}

	private void requestBuyEdit() {
		String request = getRequestEdit("4491");
		if (request == null) {
			return;
		}

		MiddlewareProxy.request(2682, 1804, getInstanceId(), request);
	}

	private void requestSaleEdit() {
		String request = getRequestEdit("4514");
		if (request == null) {
			return;
		}

		MiddlewareProxy.request(2604, 1805, getInstanceId(), request);
	}

	/**
	 * @param string reqctrl
	 */
	private String getRequestEdit(String string) {
		// Edit query for the code in the field with the ggt marker. The argument supplies reqctrl:
		// 4491 for buy, 4514 for sell.
		String code = autoStockCode.getText().toString();

		String request = "reqtype=262144\nctrlcount=2\n" + "ctrlid_0=2102\nctrlvalue_0=" + code + "\n" 
				+ "ctrlid_1=2213\nctrlvalue_1=ggt" + "\nreqctrl=" + string;
		
		return request;
	}

	/**
	 * Gets this component's id from QueueManagement, or -1 when the queue is full.
	 */
	private int getInstanceId() {
		int insId = -1;
		try {
			insId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return insId;
	}

	// 更新CtrlStruct
	private void setCtrlStruct(StuffCtrlStruct mCtrlStuff) {
		// Applies the edit reply. Each ctrl content is split on newlines and only the second
		// element is used: 2103 is the name, 2127 the price and 36648 the lot. Setting the price
		// re-enters the price watcher, which updates the step and queries the quantity.
		if(mCtrlStuff == null){
			return;
		}
		
		strStockName = mCtrlStuff.getCtrlContent(2103);
		if(null != strStockName ){
        	String result[] = strStockName.split("\n");
            if(result.length>1){
            	strStockName = result[1];
            }
            if(null != stockName){
            	stockName.setText(strStockName);
            }
	    }
	
		String price = mCtrlStuff.getCtrlContent(2127);
		if(price != null){
	        String result[] = price.split("\n");
	        if(result.length>1){
	        	price = result[1];
	        	if(null != stockPrice){
	        		stockPrice.setText(price);
	        	}
	        }
		}
		
		// 交易单位
		String mIntradayMaxVolume = mCtrlStuff.getCtrlContent(36648);
		if(mIntradayMaxVolume != null){
			String result[] = mIntradayMaxVolume.split("\n");
			if( (result != null) && (result.length > 1) ){
				try {
					transactionUnit = Integer.parseInt(result[1]);
				} catch (NumberFormatException e) {
					transactionUnit = 0;
				}
				// A positive lot updates the volume step labels and rechecks the odd-lot rule.
				if (transactionUnit > 0){
					content_volume_sub.setText(String.valueOf(transactionUnit));
					content_volume_add.setText(String.valueOf(transactionUnit));
					//根据可卖数量调整委托类型
					changeWeituoType();
				}
			}
		}

	}

	/**
	 * Step for a price: 5 at 9995 and above, 0.001 below 0.01, otherwise the step of the first
	 * table row with start <= price < end, and 0 when there is no table or no row matches.
	 * Example: with a row 0.25, 0.50, 0.005, a price of 0.30 gives 0.005.
	 */
	private double getPriceUnit(double price) {
		
		if (price >= 9995){
			return 5;
		}else if (0.01 > price){
			return 0.001;
		}else if ( (model != null) ){
			for (int row = 0; row < model.rows; ++row) {
				double frontPrice = 0;
				double backPprice = 0;
				double priceUnit = 0;
				try {
					frontPrice = Double.parseDouble(model.getValueById(row,
							columnNameid[0]));
					backPprice = Double.parseDouble(model.getValueById(row,
							columnNameid[1]));
					priceUnit = Double.parseDouble(model.getValueById(row,
							columnNameid[2]));
				} catch (NumberFormatException e) {
				}

				// A row whose cells fail to parse keeps 0 for both bounds and never matches, since
				// price is at least 0.01 here.
				if (frontPrice <= price && price < backPprice) {
					return priceUnit;
				}
			}
		}
		return 0;

	}

	// 可卖数量不足一个交易单位时切换为零股限价盘
	private void changeWeituoType() {
		// Sell side only. When the available quantity is positive but below one lot, the type is
		// forced to index 2 and the picker is locked; otherwise the picker unlocks and the time
		// rule picks the type. Example: lot 500 with 300 available forces index 2, while 0 or an
		// unparseable value (-1) takes the else branch.
		if (isBuyState==false){
			if((strMaxAvailableBuyValue!=null)&&(!"".equals(strMaxAvailableBuyValue)) && (transactionUnit >0)){
				double maxbuy = -1;
				try {
					maxbuy = Double.parseDouble(strMaxAvailableBuyValue);
				} catch (NumberFormatException e) {
	
				}
				if(maxbuy<transactionUnit && maxbuy>0){
					//设置委托方式为零股限价盘
					mSelectedTypeIndex = 2;
					mTextType.setText("零股限价盘");
					mLayoutType.setClickable(false);
				} else{
					mLayoutType.setClickable(true);
					//按时间设置委托类型
					changeWtTypeByTime();
					
				}
			}
		}
	}
	
	/**
	 * Copies columns 2103 and 2102 into the positions list. The list is cleared only when rows
	 * arrive, so an empty reply keeps the old rows.
	 */
	private void handleTableData(StuffTableStruct tableStruct) {
		if (positionsAdapter == null || tableStruct == null){
			return;
		}
		int mColumnsId[] = {2103, 2102};
		ArrayList<PositionsAdapter.SearchLogStockInfo> list = 
			positionsAdapter.getPositionsList();
		if (list == null) {
			return;
		}

		int rowNums = tableStruct.getRow();
		if (rowNums > 0) {
			list.clear();
		}
		for (int row = 0; row < rowNums; ++row) {
			PositionsAdapter.SearchLogStockInfo st = 
				positionsAdapter.new SearchLogStockInfo();

			for (int id = 0; id < mColumnsId.length; ++id) {
				String[] mColumnData = tableStruct.getData(mColumnsId[id]);
				String value = null;
				// A missing column leaves the value null for that id.
				if ((mColumnData != null) && (mColumnData.length > 0)) {
					value = mColumnData[row];
					if (value == null) {
						value = "";
					}
				}
				st.setValue(mColumnsId[id], value);
			}
			list.add(st);
		}
		positionsAdapter.notifyDataSetChanged();

	}
	
	// 创建Confirm对话框
	private void createDialog(StuffTextStruct textStruct) {
		// Reply dialogs: ids 3016 and 3020 get the two-button confirm. Any other id gets a
		// one-button notice that stops quotes; on dismiss it refreshes positions and makes the
		// submit button clickable again.
		if (textStruct == null) {
			return;
		}
		final int id = textStruct.getId();
		String caption = textStruct.getCaption();
		String content = textStruct.getContent();

		if (caption == null || content == null) {
			return;
		}

		
		if (id != 3016 && id != 3020) {

			stockWDMMView.requestStopRealTimeData();
			final String okString = getResources().getString(R.string.button_ok);

			final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), caption, content, okString);

			Button okBtn = (Button) (dialog.findViewById(R.id.ok_btn));
			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                	updataWeiTuoChicangStockListHK();
                	if (buyOrSaleButton != null) {
                		buyOrSaleButton.setClickable(true);
                	}
                	MiddlewareProxy.getUserBehaviorInstance().
                	saveDialogDismissOperation(2682, DIALOGID_2);
                }
            });
			dialog.show();
		} else {

			// The confirm dialog's title and left button depend on side. OK sends the side's
			// follow-up query and clears the form and stockInfo. Cancel reloads the current code,
			// or reports stock_not_exist when the code is under 5 characters.
			String left = (isBuyState ? BUY_CONFIRM_TYPE : SALE_CONFIRM_TYPE);
			String right = getResources().getString(R.string.button_cancel);
			String buyTitle = getResources().getString(R.string.wt_buy_title);
			String title = (isBuyState ? getResources().getString(R.string.wt_buy_title) : getResources().getString(R.string.wt_sale_title));

			final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, right, left);

			Button okBtn = (Button) (dialog.findViewById(R.id.ok_btn));
			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// OK makes the button clickable again before sending the follow-up query.
					buyOrSaleButton.setClickable(true);
					
					String query = null;
					if (isBuyState) {
						query = "reqctrl=2001\nctrlcount=2\n" + "ctrlid_0=36641\nctrlvalue_0=1\n"
						+ "ctrlid_1=2213\nctrlvalue_1=ggt";

						MiddlewareProxy.request(2617, 1820, getInstanceId(), query);
					} else {
						query = "reqctrl=4626\nctrlcount=1\n" + "ctrlid_0=2213\nctrlvalue_0=ggt";

						MiddlewareProxy.request(2618, 1821, getInstanceId(), query);
					}
					clearWDMMView();
					clear(true);
					
					stockInfo = null;
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});

			Button cancelBtn = (Button) (dialog.findViewById(R.id.cancel_btn));
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = new Message();
					TextStruct textStruct = new TextStruct();

					if (dialog != null) {
						dialog.dismiss();
					}
					buyOrSaleButton.setClickable(true);
					int stockcodeLen = autoStockCode.getText().toString().length();
					if(stockcodeLen < 5){
						msg.what = HANDLER_EDIT_ERRO;
						textStruct.textId = 0;
						textStruct.textContent = getResources().getString(
								R.string.stock_not_exist);
						msg.obj = textStruct;
						handler.sendMessage(msg);
					}else{
						//重新请求该股票数据
						msg.what = HANDLER_SET_EDIT_CODE;
						msg.obj = autoStockCode.getText().toString();
						handler.sendMessage(msg);

					}
				}
			});

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                	if (buyOrSaleButton != null) {
        				buyOrSaleButton.setClickable(true);
        			}
                	MiddlewareProxy.getUserBehaviorInstance().
                	saveDialogDismissOperation(2604, DIALOGID_1);
                }
            });
			dialog.show();

		}
	}

	// 创建错误的对话框
	private void createErroDialog(TextStruct textStruct) {
		// Shows a local validation error. OK moves focus to the field named by textId (1 price, 2
		// volume, 0 none), and dismissal is logged under FRAMEID or 2682.
		if (textStruct == null) {
			return;
		}
		final int editId = textStruct.textId;
		String content = textStruct.textContent;

		String caption = getResources().getString(R.string.system_info);

		String okString = getResources().getString(R.string.button_ok);

		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
				caption, content, okString);

		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 根据出错的输入框重新获取焦点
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

				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		int frameId = FRAMEID;
		if (!isBuyState){
			frameId = 2682;
		}
		final int dialogFrameId = frameId;
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
            	MiddlewareProxy.getUserBehaviorInstance().
            	saveDialogDismissOperation(dialogFrameId, 0);
            }
        });
		dialog.show();
	}

	/**
	 * Risk prompt for TUISHI_BACK_TEXT_ID. Continuing sends an empty request on frame 2617 with
	 * page TUISHI_CONFRIM_PAGEID; cancelling only closes the dialog.
	 */
	private void showAlertDialog(StuffTextStruct textStuctStruct){
		if (textStuctStruct == null){
			return;
		}
		String prompt = textStuctStruct.getContent();
		if (prompt == null) {
			return;
		}
		
		final int pageId = TUISHI_CONFRIM_PAGEID;
		String caption = getResources().getString(R.string.danger_prompt);
		String left = getResources().getString(R.string.continue_buy);
		String right = getResources().getString(R.string.button_cancel);
		final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(),
				caption, prompt, right, left);

		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String query = "";
				MiddlewareProxy.request(2617, pageId, getInstanceId(), query);
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		
		Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}	
			}
		});
		dialog.show();
	}

	/**
	 * Builds a new spinner each time, sized to the type row plus startX on both sides and offset
	 * up-left by startX and startY. The arrow points up while the popup is open. On dismiss the
	 * arrow flips back and onDismiss() releases the spinner.
	 */
	private void showWindowSelectType() {
		if (mStrsType == null || mStrsType.length <= 0) {
			return;
		}
		mImageArrowType.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_arrow_up));
		
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.component_weituo_login_yyb_list, null);
        hexinSpinnerExpandView = (HexinSpinnerExpandView) layout;
        hexinSpinnerExpandView.setAdapter(getContext(), mStrsType, 0, this);
        
        popupWindow = new PopupWindow(mLayoutWtType);
		float startX = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
		float startY = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);

        popupWindow.setWidth(mLayoutWtType.getWidth() + (int) (startX * 2));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(layout);
        
        popupWindow.showAsDropDown(mLayoutWtType, -(int) startX, -(int) startY);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mImageArrowType.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_arrow_down));
				TransactionHKStock.this.onDismiss();
			}
		});

	}
	/**
	 * Picks the type from the clock. Before 9:30 is bidding time (index 1), and so is 16:00 to
	 * 16:10 when ggt_weituo_type_in_special_time is 10000; otherwise index 0. Example: 9:15 fails
	 * minute >= 30 and gives bidding, 16:05 with the property set gives bidding, and 16:11 does
	 * not.
	 */
	private boolean changeWtTypeByTime(){
		boolean isBiddingTime=true;
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int isShowrule=10000;
		int specialTimeProperty = MiddlewareProxy.getFunctionManager().getProperty("ggt_weituo_type_in_special_time",0);
		
		// 9:30之前，或配置开启时的16:00至16:10，为竞价时段
		if((hour >= 9) && ((hour >= 10) || (minute >= 30))
				&& !((hour == 16) && (minute < 11) && (specialTimeProperty==isShowrule))
				){
			isBiddingTime=false;
		}
		
		// The change is posted, so mSelectedTypeIndex updates after the current message finishes,
		// while the return value reports the computed state at once.
		if (isBiddingTime==true){
			//设置委托类型为竞价限价盘
			post(new Runnable() {
				
				@Override
				public void run() {
					mSelectedTypeIndex = 1;
					mTextType.setText("竞价限价盘");
				}
			}); 
		}else{
			//设置委托类型为增强限价盘
			post(new Runnable() {
				
				@Override
				public void run() {
					mSelectedTypeIndex = 0;
					mTextType.setText("增强限价盘");
				}
			});
		}
		return isBiddingTime;
	}

	/**
	 * Releases the spinner built by showWindowSelectType once the popup closes.
	 */
	@Override
	public void onDismiss() {
		if (hexinSpinnerExpandView != null) {
			hexinSpinnerExpandView.clearData();
			hexinSpinnerExpandView = null;
		}
	}
	
	
	// user handler not thread
	class MyUIHandler extends Handler {

		/**
		 * HANDLER_SET_EDIT_CODE resets everything and writes the code. HANDLER_AUTO_SEARCH keeps
		 * the typed code. HANDLER_SET_EDIT_CODE_FROM_LIST also hides the list and clears focus.
		 * All three end in requestEditStockCode.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_CTRL_UPDATE:
				setCtrlStruct((StuffCtrlStruct) msg.obj);
				break;
			case HANDLER_TEXT_UPDATE:
				createDialog((StuffTextStruct) msg.obj);
				break;
			case HANDLER_TABLE_UPDATE:
				if (msg.obj instanceof StuffTableStruct){
					handleTableData((StuffTableStruct) msg.obj);
				}
				// After a table reply the search panel is shown only when the positions list has
				// rows, so on the buy side, where positionsAdapter is null, it is hidden.
				LinearLayout stockSearch = (LinearLayout) findViewById(R.id.stock_search);
				if(positionsAdapter!=null&&positionsAdapter.getCount()>0){
					stockSearch.setVisibility(View.VISIBLE);
				}else{
					stockSearch.setVisibility(View.GONE);
				}

				break;
			case HANDLER_SET_EDIT_CODE:
				clear(true);
				if (autoStockCode != null) {
					autoStockCode.setText((String) msg.obj);
				}
				requestEditStockCode((String) msg.obj);
				break;
			case HANDLER_EDIT_ERRO:
				createErroDialog((TextStruct) msg.obj);
				break;
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(getContext(),getContext().getResources().getString(
						R.string.login_first), 4000, 1).show();
				break;
			case HANDLER_AUTO_SEARCH:
				setCtrlVisibility(false);
				clear(false);
				// 发请求
				requestEditStockCode((String) msg.obj);
				break;
			case HANDLER_SHOW_ALERTDIALOG:
				// 创建一个dialog
				showAlertDialog((StuffTextStruct) msg.obj);
				break;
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
			default:
				break;

			}
		}

	};
	
	// 数据类
	class TextStruct {
		/**
		 * textId selects the field that createErroDialog focuses again.
		 */
		int textId;
		String textContent;
	}

	/**
	 * Called by the quote view when a level is tapped. Empty and "--" prices are ignored, and
	 * setting the text runs the price watcher.
	 */
	@Override
	public void notifySelectPrice(String price) {
		if(price == null || "".equals(price) || "--".equals(price)){
			return;
		}
		//填入报价并设置输入框获取焦点
		stockPrice.setText(price);
		stockPrice.requestFocus();
		
		
        Editable etext = stockPrice.getText();
        if (etext != null) {
        	String editTextContent = etext.toString();
        	if(editTextContent != null){
                Selection.setSelection(etext, editTextContent.length());
        	}
    	}
        
	}

	/**
	 * Called by the positions list; loads the stock the same way parseRuntimeParam does.
	 */
	@Override
	public void notifySelectStock(EQBasicStockInfo stockinfo) {
		stockInfo = stockinfo;
		
		stockWDMMView.setStockInfo(stockInfo);
		stockWDMMView.request();

		clearFocus();
		
		Message msg = new Message();
		msg.what = HANDLER_SET_EDIT_CODE;
		msg.obj = stockInfo.mStockCode;

		handler.sendMessage(msg);
		
	}

	/**
	 * Hides all keyboards and returns false.
	 */
	@Override
	public boolean hideSoftKeyboard() {
		handleSoftKeyBoard(null);
		return false;
	}

	//输入框随软键盘移动的距离计算
	private SoftKeyboard.OnKeyboardListener mKeyBoardListener = new SoftKeyboard.OnKeyboardListener(){
		// Scrolls the input area up when a keyboard opens and back on dismiss. Price (type 1)
		// moves by a fixed height and volume (type 2) by getContainerMoveY, in both cases only
		// when that overlap is positive.
		@Override
		public void onKeyBoardShow(int mKeyboardType, View view) {
			if (inputContainer == null){
				return;
			}
			int containerMoveY = getContainerMoveY();
			switch (mKeyboardType) {
			case 1:
				if (containerMoveY > 0){
					inputContainer.scrollBy(getLeft(),
							getResources().getDimensionPixelSize(
									R.dimen.weituo_buysale_component_height));
				}
				break;
			case 2:
				if (containerMoveY > 0){
					inputContainer.scrollBy(getLeft(), containerMoveY);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onKeyBoardDismiss(int mKeyboardType, View view) {
			if (inputContainer == null){
				return;
			}
			int containerMoveY = getContainerMoveY();
			switch (mKeyboardType) {
			case 1:
				if (containerMoveY > 0){
					inputContainer.scrollBy(getLeft(),
							-getResources().getDimensionPixelSize(
									R.dimen.weituo_buysale_component_height));
				}
				break;
			case 2:
				if (containerMoveY > 0){
					inputContainer.scrollBy(getLeft(), -containerMoveY);
				}
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Overlap between a four-row keyboard and the space below stock_list's top edge. Example: with
	 * a key height of 100 px, a 1920 px screen and the list top at 1700 px, 220 px are left, so it
	 * returns 400 - 220 = 180. With enough room it returns 0.
	 */
	private int getContainerMoveY (){


		LinearLayout stock_list = (LinearLayout) findViewById(R.id.stock_list);

		Rect mRect = new Rect();


		stock_list.getGlobalVisibleRect(mRect);
		int deviceHeight = getResources().getDisplayMetrics().heightPixels - mRect.top;
		int keyBoardHeight = getResources().getDimensionPixelSize(R.dimen.key_height);
		if (keyBoardHeight*4 > deviceHeight){
			return keyBoardHeight*4 - deviceHeight;
		}
		else{
			return 0;
		}
	
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public int OnNotifyProcess(String s) {
		return 0;
	}

	@Override
	public void notifyUpdateCurrentPrice(double price, int type) {
	}

    // 记录价格变化，最高可买等数据的请求逻辑
    private class PriceChangeRequestClient implements NetWorkClinet {
        // 新请求前取消上一次未执行的请求
        private ScheduledFuture<?> taskFuture = null;
		/**
		 * Debounces the maximum-quantity query: each request cancels the pending one and
		 * reschedules it 20 ms later, so a burst of price edits sends one query.
		 */
		private long delay = 20;
		private TimeUnit unit = TimeUnit.MILLISECONDS;

        // 获取实例ID
        private int getPriceChangeInstanceId() {
            int insId = -1;
            try {
                insId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return insId;
        }


        // 将最高可买数据更新到页面
        @Override
        public void receive(StuffBaseStruct struct) {
            // Uses the second element of ctrl 36614 split on newlines. For qsid 53 it is truncated
            // to an integer, e.g. "1234.00" becomes "1234". The label and the type update are
            // posted to the UI thread.
            Log.d("KOP", "PriceChangeRequestClient receive()");
            if (struct instanceof StuffCtrlStruct) {
                StuffCtrlStruct ctrlStuff = (StuffCtrlStruct) struct;
                strMaxAvailableBuyValue = ctrlStuff.getCtrlContent(36614);
                //获取当前券商
    			HangqingConfigManager config = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
    			String qsid = config.getConfig("qsid");
                if(null != strMaxAvailableBuyValue){
                	String result[] = strMaxAvailableBuyValue.split("\n");
                    if(result.length>1){
                    	strMaxAvailableBuyValue = result[1];
                    	//该券商的可买股数取整
                    	if("53".equals(qsid)){
                    		try{
                    			strMaxAvailableBuyValue = (int)Double.parseDouble(strMaxAvailableBuyValue)+ "";
                    		}catch(Exception e){
                    			
                    		}
                    		
                    	}
                    	post(new Runnable() {

							@Override
							public void run() {
								couldbuyContentTv.setText(strMaxAvailableBuyValue);
								// False means the user just picked a type, so the automatic type
								// rule is skipped once.
								if (isweituocelue){
								changeWeituoType();
								}
								isweituocelue = true;
							}
						});
                    }
			   }
            }
        }
        

        public PriceChangeRequestClient(){
            
        }

        /**
         * Frees this client's queue id and cancels any pending scheduled send.
         */
        public void onRemove() {
            QueueManagement.remove(this);

            Log.i("AM_TRADE", "Transaction_PriceChangeRequestClient_onRemove:taskFuture=" + taskFuture);
        	
            HexinThreadPool.cancelTaskFuture(taskFuture, true);
            taskFuture = null;        
        }

        /**
         * The buy side always queries. The sell side queries only while the available quantity is
         * empty, which clear() and the type picker arrange; while it is still null nothing is
         * sent.
         */
        @Override
        public void request() {
            String requestTextTemp = null;
        	//买入时，或者卖出时可卖为空才请求
			if (isBuyState||"".equals(strMaxAvailableBuyValue)) {
				requestTextTemp = getRequestEdit();
			} 
			if (requestTextTemp == null) {
				return;
			}
            final String requestTextTemp2 = requestTextTemp;
        	Runnable runnable = new Runnable(){
			@Override
			public void run() {
				// Sent from the pool thread with this client's own queue id, separate from the
				// component's.
				MiddlewareProxy.request(TUISHI_CONFRIM_PAGEID, 21608, 
                        getPriceChangeInstanceId(), requestTextTemp2, true, false);
				}
        	};
			HexinThreadPool.cancelTaskFuture(taskFuture, true);
			taskFuture = HexinThreadPool.getThreadPool().schedule(runnable, delay, unit);
        }

        /**
         * Four ctrls: code, price, side letter B or S, and the order-type index.
         */
        private String getRequestEdit() {
            StringBuilder builder = new StringBuilder();
            String buySaleType = isBuyState ? "B" : "S";
            builder
                    .append("ctrlcount=4\n")
                    .append("ctrlid_0=2102\nctrlvalue_0=").append(autoStockCode.getText().toString()).append('\n')
                    .append("ctrlid_1=2127\nctrlvalue_1=").append(stockPrice.getText().toString())
                    .append('\n')
                    .append("ctrlid_2=3019\nctrlvalue_2=")
                    .append(buySaleType).append('\n')
                    .append("ctrlid_3=34829\nctrlvalue_3=")
                    .append(mSelectedTypeIndex)
            ;
            return builder.toString();
        
        }
    }
    
	/**
	 * Replies from the two NetWorkClientMultiple tasks, told apart by struct type. A control
	 * struct carries the rate in ctrl 34818, and a table struct carries the price steps.
	 */
	@Override
	public void receiveData(StuffBaseStruct struct, NetWorkClientTask task) {
		if(struct != null){
			if(struct instanceof StuffCtrlStruct){
				StuffCtrlStruct ctrlStuff = (StuffCtrlStruct) struct;
				huilv = null;
				String mIntradayMaxVolumeString = ctrlStuff.getCtrlContent(34818);
				if(null != mIntradayMaxVolumeString ){
		        	String result[] = mIntradayMaxVolumeString.split("\n");
		            if(result.length>1){
		            	huilv = result[1];
		            }
			    }
				post(new Runnable() {
					@Override
					public void run() {
						if( (huilvTv != null) && (huilv != null) ){
							double rate = 0;
							try {
								rate = Double.parseDouble(huilv);
							} catch (NumberFormatException e) {
								
							}
							// Always four decimals, e.g. "0.9123456" becomes "0.9123". An
							// unparseable rate shows as 0.0000.
							huilv = String.format("%.4f", rate);
							huilvTv.setText("1HK$= " + huilv + "\uffe5");
						}
					}
				});
			}else if(struct instanceof StuffTableStruct){
				StuffTableStruct tableStruct = (StuffTableStruct) struct;
				setTableStruct(tableStruct);
			}
		}
	}

	/**
	 * Copies the table column by column into values[row][col] (a missing column leaves nulls) and
	 * wraps it in a new model. It then recomputes the step for the price already in the field and
	 * posts it to the UI.
	 */
	private void setTableStruct(StuffTableStruct tableStruct) {
		fileStruct = tableStruct;
		int rows = fileStruct.getRow();
		columnNameid = fileStruct.getTableHeadId();
		if (columnNameid == null) {
			return;
		}
		if (rows < 0) {
			return;
		}
		values = new String[rows][columnNameid.length];

		// 更新table数据
		int limit = columnNameid.length;
		for (int col = 0; col < limit; ++col) {
			int id = columnNameid[col];
			String[] tmpvalues = fileStruct.getData(id);
			if(tmpvalues != null){
				for (int row = 0; row < rows; ++row) {
					values[row][col] = tmpvalues[row];
				}
			}
		}
		
		// 更新ColumnDragableTableModel
		model = new myColumnDragableTableModel();
		model.setIds(columnNameid);
		model.setRows(rows);
		model.setValues(values);


		// 设置价格单位
		String tmp = stockPrice.getText().toString();
		if( (tmp != null) && (! "".equals(tmp)) ){
			unit = 0;
			unit = getPriceUnit(Double.parseDouble(tmp));
			if (unit > 0) {
				post(new Runnable() {
					
					@Override
					public void run() {
						content_price_sub.setText(String.valueOf(unit));
						content_price_add.setText(String.valueOf(unit));
						subValue = unit;
					}
				});
			}
		}

	}

	/**
	 * Refreshes the positions list under the side's frame id: 2682 for buy, 2604 for sell.
	 */
	private void updataWeiTuoChicangStockListHK() {
		if (isBuyState) {
			WeiTuoChicangStockListHK.requestByRefreshByFrameid(2682);
		} else {
			WeiTuoChicangStockListHK.requestByRefreshByFrameid(2604);
		}
	}
	
	/**
	 * Requests the price-step table for the code in the field with reqctrl 21607. The table
	 * reaches setTableStruct through receiveData.
	 */
	public class TableDataNetWorkClientTask extends NetWorkClientMultiple {

		@Override
		public void request() {
			int reqctrl = 21607;
			
			String code = autoStockCode.getText().toString();
			int ctrlcount = 1;
			StringBuilder builder = new StringBuilder();
			builder.append("ctrlcount=").append(ctrlcount).append('\n')
			.append("ctrlid_0=2102\nctrlvalue_0=").append(code);
			
			String content = builder.toString();
			MiddlewareProxy.request(TUISHI_CONFRIM_PAGEID, reqctrl, instanceId, content);
		}
	}
	
	/**
	 * Requests the control data holding the exchange rate for the side, code and price, with
	 * reqctrl 21606.
	 */
	public class CtrlDataNetWorkClientTask extends NetWorkClientMultiple {

		@Override
		public void request() {
			String buySaleType = isBuyState ? "B" : "S";
			int reqctrl = 21606;
			String code = autoStockCode.getText().toString();
			String priceString = stockPrice.getText().toString();
			int ctrlcount = 3;
			StringBuilder builder = new StringBuilder();
			builder.append("ctrlcount=").append(ctrlcount).append('\n')
			.append("ctrlid_0=2219\nctrlvalue_0=")
			.append(buySaleType).append('\n')
			.append("ctrlid_1=2102\nctrlvalue_1=").append(code)
			.append('\n')
			.append("ctrlid_2=2127\nctrlvalue_2=").append(priceString);
			
			String content = builder.toString();
			MiddlewareProxy.request(TUISHI_CONFRIM_PAGEID, reqctrl, instanceId, content);
		}
	}

	/**
	 * Holder for the price-step table. setTableStruct fills only ids, rows and values.
	 */
	public class myColumnDragableTableModel {
		public int ids[];
		public int rows;
		public String tableHeads[];
		public String values[][];
		public int cols;

		public int[] getIds() {
			return ids;
		}
		public void setIds(int[] ids) {
			this.ids = ids;
		}
		public int getRows() {
			return rows;
		}
		public void setRows(int rows) {
			this.rows = rows;
		}
		public String[] getTableHeads() {
			return tableHeads;
		}
		public void setTableHeads(String[] tableHeads) {
			this.tableHeads = tableHeads;
		}
		public String[][] getValues() {
			return values;
		}
		public void setValues(String[][] values) {
			this.values = values;
		}

		/**
		 * Returns "--" for a row out of range or an id not in ids, which getPriceUnit cannot parse
		 * and so skips. Otherwise it returns the cell found by a linear search of ids.
		 */
		public String getValueById(int row, int id){
			
			if( (rows <= 0) || (row < 0) || (row >= rows) ){
				return "--"; 
			}
			int index = -1;
			for(int i = 0; i < ids.length; i++){
				if(ids[i] == id){
					index = i;
					break;
				}
			}
			if(index == -1){
				return "--"; 
			}
			return values[row][index];
		}

	}


}
