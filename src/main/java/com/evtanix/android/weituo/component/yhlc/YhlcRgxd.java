/*
 * Runs one order-entry page as a LinearLayout: the user enters a product code and an amount, the
 * page asks the middleware for the product's details, sends the order, and shows pages the server
 * returns in a WebView. parseRuntimeParam stores the incoming pipe-separated values, request()
 * picks the first request to send, and receive() routes each answer by its struct type: control
 * data goes through MyHandler to handleCtrlData, text messages open confirm or notice dialogs,
 * resource data is loaded into the WebView, and table data opens a khInfoDialog. Later requests
 * depend on state set by earlier answers: nextFlag, weituoType, companyCode and the static
 * RENGOU_PAGE_ID. onForeground must build the custom keyboards before the keyboard helpers have
 * anything to act on.
 */
package com.evtanix.android.weituo.component.yhlc;

import unnamed.ClearWebViewRunnable;
import unnamed.LoadHtmlRunnable;
import unnamed.LoadPageWebRunnable;
import unnamed.LoadUrlWebRunnable;
import unnamed.YhlcRgxdRetMsgRunnable;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.util.SPHelper;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64Weituo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click, focus and touch listener for its own child views, and takes the framework
 * callbacks (onForeground, request, receive, onRemove, getTitleStruct) through Component,
 * NetWorkClinet and ComponentContainer.
 */
public class YhlcRgxd extends LinearLayout implements View.OnClickListener,Component,NetWorkClinet,View.OnFocusChangeListener,View.OnTouchListener,ComponentContainer
{
	/**
	 *	银行理财小单 申购
	 */
	public final static int SHOW_ERROR_DIALOG = 2;
	public final static int SHOW_CONFIRM_DIALOG = 1;
	/**
	 * Request strings are "key=value" lines joined by "\n", and each constant ends in
	 * "ctrlvalue_N=" so the caller appends the value directly. Parts 1 to 4 and then 7 make up the
	 * order request: code "123456", name "A", amount "100", company "C" and type 1 give
	 * "...ctrlvalue_0=123456\nctrlid_1=36686\nctrlvalue_1=A\nctrlid_2=36677\nctrlvalue_2=100\nctrlid_3=36752\nctrlvalue_3=C\nctrlid_4=32657\nctrlvalue_4=1",
	 * which matches ctrlcount=5.
	 */
	private final static String RENGOU_BUTTON_REQUEST_1 = "reqctrl=2026\nctrlcount=5\nctrlid_0=36676\nctrlvalue_0=";
	private final static String RENGOU_BUTTON_REQUEST_2 ="\nctrlid_1=36686\nctrlvalue_1=";
	private final static String RENGOU_BUTTON_REQUEST_3 = "\nctrlid_2=36677\nctrlvalue_2=";
	private final static String RENGOU_BUTTON_REQUEST_4 ="\nctrlid_3=36752\nctrlvalue_3=";
	/**
	 * Parts 5 and 6 make the two-control step request. The flag value goes after part 5 and
	 * weituoType goes after part 6. The Cx and Agree buttons and the 3016 confirm send both parts;
	 * request() sends only part 5.
	 */
	private final static String RENGOU_BUTTON_REQUEST_5 = "ctrlcount=2\nctrlid_0=36721\nctrlvalue_0=";
	private final static String RENGOU_BUTTON_REQUEST_6 ="\nctrlid_1=32657\nctrlvalue_1=";
	private final static String RENGOU_BUTTON_REQUEST_7 ="\nctrlid_4=32657\nctrlvalue_4=";
	/**
	 * One-control query that carries the product code. It is sent when the code field reaches six
	 * characters and from request() when a runtime code was passed in. Its answer comes back as a
	 * StuffCtrlStruct for handleCtrlData.
	 */
	private final static String CODEREQUEST = "reqtype=262144\nctrlcount=1\nctrlid_0=36676\nctrlvalue_0=";
	/**
	 * The text of the find button works as a state flag: onClick compares it with STRCX to decide
	 * between opening the query frame and sending the step request. receive and showKhxy change
	 * the label to STRAGREE.
	 */
	private final static String STRCX="查询";
	/**
	 * 同意功能 字符串
	 */
	private final static String STRAGREE="同意";

	/**
	 * Sent as "reqctrl=2028" to page 3001, both after a 3004 message and as request()'s fallback.
	 */
	private static final int KProtocalID_FUND = 2028;//基金资产
	private final static int RENGOU_FRAME_ID = 3810;
	/**
	 * Static and not final. The Cx and Agree clicks switch it between 20356 and 20274, and every
	 * text message sets it back to 20356. The value is shared by every instance, so the page id a
	 * request uses depends on which branch ran last.
	 */
	private static int RENGOU_PAGE_ID = 20356; //认购页面  代理
	/**
	 * Holds the server's next_flag (set by parseHTMlData) or the first segment of a short runtime
	 * parameter. "djcontract" moves the next step request to page 20274, and "djweituo" makes
	 * receive load the returned text as raw HTML.
	 */
	private String nextFlag = "";

	public final static int UPDATE_TABLE_DATA = 3;
	public final static int UPDATE_CTRL_DATA = 4;
	public final static int UPDATE_TEXT_DATA = 5;
	public final static int HANDLER_LOGIN_FIRST=6;
	public final static int CLEAR_ALL_DATA=7;
	private static final int HANDLER_SET_EDIT_CODE=8;
	private static final int CLEAR_DATA_NOT_CODE=9;
	private static final int SHOW_KHXY=10;
	public final static int SHOWSECONDCONFIRMDIALOG=1000;
	/**
	 * Copies of the last order saved by setHisInfo, read back by getHisInfo and applied on the UI
	 * queue.
	 */
	private  String hisProductCode="";
	private  String hisProductName="";
	private  String hisProductComPany="";
	private  String hisProductComPanyCode="";
	private  String hisRgAmount="";
	private  String hisAvaibleAmount="";
	private  String hisWeituoType="";
	private WebBrowserClient client;
	private WebView webView;
	private LinearLayout yhlcrgLayout;
	private Button back;
	private Button find;
	private Button rengou ;
	private TextView titleTextView;
	private Button btnAgree;
	private EditText FundCode;
	private TextView fundName;
	private TextView aviAmountTv;
	private EditText proCompanyTv;
	private EditText proNameTv;
	private EditText etJjjz;
	/**
	 * Function property "yhlc_cp_rg_layout_model". When it is 10000, setHisInfo saves proNameTv
	 * and companyCode instead of fundName and cpgsdm.
	 */
	private int type;
	private EditText rengouMoneyAmount;
	private TextView rengouJineTv;
	/**
	 * One entry per field that uses a custom keyboard. initSoftKeyBoard rebuilds the list on each
	 * onForeground.
	 */
	private ArrayList<EditSoftKayBoard> editSoftKayBoardList;
	private MyHandler handler;
	private String titleStr;
	/**
	 * True while the WebView replaces the form. The back button then restores the form instead of
	 * leaving the page.
	 */
	private boolean isShowWebView;
	private String khxyUrl = "";
	private String content;
	private int msgid;
	private String title;
	/**
	 * Arms the automatic six-character query. A length below six sets it, and sending the query
	 * clears it. The query therefore fires once per time the code reaches six characters; the code
	 * must drop below six before the next automatic query. parseRuntimeParam clears it so that
	 * filling in a passed code sends no second query.
	 */
	private boolean enlager;
	private khInfoDialog kd;
	/**
	 * False from onPageStarted until dismissProgressBar, so the progress bar is cancelled at most
	 * once per show.
	 */
	private boolean isProgressBarDismiss = true;
	/**
	 * Set by a third runtime segment of "1" and cleared by "0". When it is set and no runtime code
	 * exists, request() sends the step request once and then clears it.
	 */
	private boolean isNeedSendRg;
	private String runTimeCode = "";
	/**
	 * Raw company value from control 36752, trimmed when it is not empty. companyCode follows it
	 * only when it is non-empty.
	 */
	private String cpgsdm=null;
	private String fundNameStr = null;
	private String fundCompanyStr = null;
	private String aviableMoney = null;
	private String companyCode = null;
	/**
	 * Sent as control 32657. The value 2 switches the amount label, hint, button text and title to
	 * their alternate strings; any other value uses the default set.
	 */
	private int weituoType = 0;
	public YhlcRgxd(Context context)
	{
		super(context);
	}
	public YhlcRgxd(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate()
	{
		// init runs before super.onFinishInflate because the children that findViewById looks up
		// exist only once inflation has finished.
		init();
		super.onFinishInflate();
	}
	private void init(){
		handler = new MyHandler();
		back =(Button)findViewById(R.id.btnFh);
		back.setOnClickListener(this);
		btnAgree = (Button)findViewById(R.id.btnAgree);
		btnAgree.setOnClickListener(this);
		find = (Button)findViewById(R.id.btnCx);
		find.setOnClickListener(this);
		rengou = (Button)findViewById(R.id.btn_rengou);
		rengou.setOnClickListener(this);
		webView = (WebView)findViewById(R.id.webview);
		titleTextView = (TextView)findViewById(R.id.titleTv);

		// No caching, so every load fetches fresh content. JavaScript is enabled so that
		// server-returned pages can run their scripts.
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);

		client = new WebBrowserClient();
		webView.setWebViewClient(client);

		fundName = (TextView)findViewById(R.id.productName);
		rengouJineTv = (TextView)findViewById(R.id.rengou_jine_tv);
        yhlcrgLayout = (LinearLayout)findViewById(R.id.yhlc_rg_layout);
		proCompanyTv = (EditText)findViewById(R.id.product_com_tvshow);
		proNameTv = (EditText)findViewById(R.id.product_name_tvshow);
		aviAmountTv = (TextView)findViewById(R.id.ava_amount_tvshow);

		// Read once here and later used by setHisInfo.
		type = MiddlewareProxy.getFunctionManager().getProperty(
				"yhlc_cp_rg_layout_model", 0);
		rengouMoneyAmount = (EditText)findViewById(R.id.rengou_jine_et);
		rengouMoneyAmount.setOnClickListener(this);
		rengouMoneyAmount.setOnFocusChangeListener(this);
		MiddlewareProxy.shieldKeyBoard(rengouMoneyAmount);
		FundCode = (EditText)findViewById(R.id.found_code_et);
		FundCode.setOnFocusChangeListener(this);
		FundCode.setOnClickListener(this);
		MiddlewareProxy.shieldKeyBoard(FundCode);
		FundCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String fundCode = FundCode.getText().toString();
				// Example: typing up to "12345" arms the query. The sixth digit ("123456") sends
				// CODEREQUEST+"123456" once and hides the keyboards. Every other change, including
				// reaching six characters while not armed, only blanks the product name label.
				if(fundCode.length() < 6){
					enlager = true;
				}
				if(fundCode.length() == 6 && enlager){
					enlager = false;
					String request = CODEREQUEST + fundCode;
					// All other fields are cleared before the query goes out, so its answer is not;
					// the code field itself is kept.
					handler.sendEmptyMessage(CLEAR_DATA_NOT_CODE);
					MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_PAGE_ID, getInstanceId(), request);
					hideSoftKeyBoards();
				}else
				{
					fundName.setText("");
				}
			}
		});
		etJjjz = (EditText) findViewById(R.id.jjjz_tvshow);
		// When the property is 10000, the company row is hidden and the jjjz row, filled from
		// control 2615, is shown in its place.
		if (MiddlewareProxy.getFunctionManager().getProperty("yhlc_rg_xd_hide_gsmc_show_jjjz", 0) == 10000) {
			findViewById(R.id.product_com_layout).setVisibility(View.GONE);
			findViewById(R.id.jjjz_layout).setVisibility(View.VISIBLE);
		}
		// The page's own touch listener hides the custom keyboards when the page is pressed.
		setOnTouchListener(this);


	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if(id == R.id.btnFh){
			// Leaves the page only while the form is showing; the keyboards are destroyed before
			// the back action. While the WebView is showing, the button restores the form and
			// clears nextFlag instead.
			if(!isShowWebView)
			{
				closeSoftKeyBoards();
				MiddlewareProxy.executorAction(new EQBackAction(1));
			}
			else
			{
                yhlcrgLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
				find.setText(STRCX);
				nextFlag = "";
				isShowWebView = false;
				titleTextView.setText("\u94f6\u884c\u7406\u8d22\u8ba4\u8d2d");
			}

		}else if(id == R.id.btnCx){
			// With the STRCX label the button opens frame 3086 with param (12, RENGOU_FRAME_ID)
			// and stops. Otherwise it carries the STRAGREE label set by a resource response, and
			// it sends the next step request.
			if(find.getText().toString().equals(STRCX))
			{
				EQGotoFrameAction ga = new EQGotoFrameAction(1, 3086);
				EQParam param = new EQParam(12, RENGOU_FRAME_ID);
				ga.setParam(param);
				MiddlewareProxy.executorAction(ga);
				return;
			}
			StringBuffer buffer = new StringBuffer();
			// Example: with nextFlag "djcontract" and weituoType 1, page 20274 receives
			// "ctrlcount=2\nctrlid_0=36721\nctrlvalue_0=djcontract\nctrlid_1=32657\nctrlvalue_1=1".
			// The flag is appended before it is cleared.
			if (nextFlag.equals("djcontract"))
			{
				RENGOU_PAGE_ID = 20274;
				buffer.append(RENGOU_BUTTON_REQUEST_5).append(nextFlag);
				nextFlag = "";
			}else
			{
				RENGOU_PAGE_ID = 20356;
				buffer.append(RENGOU_BUTTON_REQUEST_5).append(nextFlag);
			}
			// Restoring the form is posted, so it runs after this click handler, while the request
			// goes out right away.
			this.post(new Runnable() {

				@Override
				public void run() {
					yhlcrgLayout.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
					find.setText(STRCX);
					nextFlag = "";
					isShowWebView = false;
					titleTextView.setText("\u94f6\u884c\u7406\u8d22\u8ba4\u8d2d");
				}
			});
			buffer.append(RENGOU_BUTTON_REQUEST_6).append(weituoType);
			MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_PAGE_ID,getInstanceId(), buffer.toString());


		}else if(id == R.id.btnAgree){
			// Same request as the Cx branch, but the posted reset hides the Agree button itself
			// and leaves the find label alone.
			StringBuffer buffer = new StringBuffer();
			if (nextFlag.equals("djcontract"))
			{
				RENGOU_PAGE_ID = 20274;
				buffer.append(RENGOU_BUTTON_REQUEST_5).append(nextFlag);
				nextFlag = "";
			}else
			{
				RENGOU_PAGE_ID = 20356;
				buffer.append(RENGOU_BUTTON_REQUEST_5).append(nextFlag);
			}
			this.post(new Runnable() {

				@Override
				public void run() {
					yhlcrgLayout.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
					btnAgree.setVisibility(View.GONE);
					nextFlag = "";
					isShowWebView = false;
					titleTextView.setText("\u94f6\u884c\u7406\u8d22\u8ba4\u8d2d");
				}
			});
			buffer.append(RENGOU_BUTTON_REQUEST_6).append(weituoType);
			MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_PAGE_ID,getInstanceId(), buffer.toString());

		}else if(id == R.id.btn_rengou){
			// Closes the custom keyboards before the input is checked.
			hideSoftKeyBoards();
			String fundCode = FundCode.getText().toString();
			String rengouAmount = rengouMoneyAmount.getText().toString();
			if(fundCode == null || fundCode.equals("")){
				Toast.makeText(getContext(), getResources().getString(R.string.kfsjj_text_input_code), Toast.LENGTH_LONG).show();
				return;
			}

			// -1 is the value held if parsing never completes. A parsed 0 or -1 (for example
			// "0.00") is rejected with the amount toast, and text that is not a number gets the
			// format toast.
			Double money = -1d;
			try {
				money = Double.parseDouble(rengouAmount);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Toast.makeText(getContext(), getResources().getString(R.string.money_formate_error), Toast.LENGTH_LONG).show();
				return;
			}

			if((money == -1)||(money == 0)){
				Toast.makeText(getContext(), getResources().getString(R.string.kfsjj_text_rengou_money), Toast.LENGTH_LONG).show();
				return;
			}
			// The name comes from proNameTv, not from the fundName label. The amount is sent
			// exactly as typed, not as the parsed double.
			String requestTemp = RENGOU_BUTTON_REQUEST_1 + fundCode + RENGOU_BUTTON_REQUEST_2 + proNameTv.getText().toString()
					+ RENGOU_BUTTON_REQUEST_3 + rengouAmount;
            String rgRequeset = requestTemp + RENGOU_BUTTON_REQUEST_4 + companyCode;
            String resultRequest = rgRequeset + RENGOU_BUTTON_REQUEST_7 + weituoType;
			// The order goes to page 3001, not to RENGOU_PAGE_ID.
			MiddlewareProxy.request(RENGOU_FRAME_ID, 3001,getInstanceId(), resultRequest);
		}else if(id == R.id.rengou_jine_et || id == R.id.found_code_et){
			handleSoftKeyBoard(v);
		}
	}
	/**
	 * Clears and rebuilds the list on each call, so keyboards destroyed by closeSoftKeyBoards in
	 * onBackground are replaced by new ones. Both entries use kbId 2.
	 */
	private void initSoftKeyBoard(){
		if(editSoftKayBoardList == null)
		{
			editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
		}
		editSoftKayBoardList.clear();
		SoftKeyboard softKeyboard = new SoftKeyboard(getContext(), 0);
		softKeyboard.setEdit(FundCode);
		EditSoftKayBoard editSoftKayBoard =  new EditSoftKayBoard();
		editSoftKayBoard.view=FundCode;
		editSoftKayBoard.softKeyBoard=softKeyboard;
		editSoftKayBoard.kbId = 2;
		editSoftKayBoardList.add(editSoftKayBoard);
		SoftKeyboard softKeyboard2 = new SoftKeyboard(getContext(), 0);
		softKeyboard2.setEdit(rengouMoneyAmount);
		editSoftKayBoard=new EditSoftKayBoard();
		editSoftKayBoard.view=rengouMoneyAmount;
		editSoftKayBoard.softKeyBoard=softKeyboard2;
		editSoftKayBoard.kbId = 2;
		editSoftKayBoardList.add(editSoftKayBoard);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

	/**
	 * 当该页面或该组件进入后台时调用
	 */
	public void onBackground()
	{
		// Hides and destroys both keyboards; onForeground builds new ones.
		closeSoftKeyBoards();
	}

	/**
	 * 当进入该页面或该组件进入前台可获取焦点时调用
	 */
	public void onForeground()
	{
		initSoftKeyBoard();
	}

	/**
	 * 当该页面或该组件被移除时调用，可释放一些数据
	 */
	public void onRemove()
	{
		// Gives up this page's QueueManagement entry, whose id getInstanceId sends with every
		// request.
		QueueManagement.remove(this);
		khxyUrl = null;
	}

	/**
	 * 一般该页面或该组件会接受上一个页面的运行时参数，所以会调用此方法
	 */
	public void parseRuntimeParam(EQParam param)
	{
		// Only string values of type 0 are used. Four or more '|' segments mean
		// code|name|company|type[|companyCode]. Fewer segments mean flag|showHis|isok. Example:
		// "123456|A|B|2|C01" sets runTimeCode "123456", weituoType 2 and companyCode "C01".
		// "djweituo|showHis|1" sets nextFlag, loads the saved order and arms isNeedSendRg. A type
		// that is not a number falls back to 1.
		if (param==null||param.getValueType()!=0)
		{
			return;
		}
		String paramStr = (String)param.getValue();
		if(paramStr!=null){
			String[] paramsStr = paramStr.split("\\|");
            if(paramsStr.length >= 4)
            {
			    enlager=false;
			    runTimeCode = paramsStr[0];
			    fundNameStr = paramsStr[1];
			    fundCompanyStr = paramsStr[2];
			    if(paramsStr.length > 4)
			    {
				    companyCode = paramsStr[4];
			    }
			    try {
				    weituoType = Integer.parseInt(paramsStr[3]);
			    } catch (Exception e) {
				    weituoType = 1;
			    }
            }else
			{
				nextFlag = paramsStr[0];
				if(paramsStr.length > 1 && "showHis".equals(paramsStr[1])){
					getHisInfo();
				}
				String isok = paramsStr.length > 2 ? paramsStr[2] : "";
				if("0".equals(isok)){
					isNeedSendRg = false;
				}else if("1".equals(isok))
				{
					isNeedSendRg = true;
				}
			}

			// Sent in both branches. The handler reads the runTimeCode field itself, so
			// message.obj is not used there.
			Message message = new Message();
			message.what = HANDLER_SET_EDIT_CODE;
			message.obj = runTimeCode;
			handler.sendMessage(message);
		}

	}

	@Override
	public void receive(StuffBaseStruct data)
	{
		// In every branch the UI changes are posted to the view's queue or sent through handler,
		// not made directly in this method.
		if(data instanceof StuffTableStruct)
		{
			this.post(new Runnable() {

				@Override
				public void run() {
					// The dialog is set up to send a "djelectron" request with companyCode to page
					// 20373 on RENGOU_FRAME_ID.
					kd = new khInfoDialog(getContext(), data);
					AlertDialog.Builder builder = kd.showAlertDialog();
					kd.setkhRequest(RENGOU_FRAME_ID, getInstanceId(), companyCode, "djelectron", 20373);
					builder.create();
					builder.show();
				}
			});

		}else if(data instanceof StuffTextStruct)
		{
			StuffTextStruct txtStruct = (StuffTextStruct)data;
			content = txtStruct.getContent();
			title = txtStruct.getCaption();
			msgid = txtStruct.getId();
			// Any text message resets the page id to 20356 and clears nextFlag before it is
			// handled.
			RENGOU_PAGE_ID = 20356;
			nextFlag = "";
			// These four ids need the user's confirmation; showDialog decides what each OK does.
			// Any other message with content is shown by YhlcRgxdRetMsgRunnable.
			if(3016 == msgid
					||32661 == msgid
					||32659 == msgid
					||32660 == msgid){//需要用户确认的消息，弹出确认框
				if(content!=null&&title!=null){
					showDialog(msgid, title, content, getContext());
				}
			}
			else
			{
				// 3004 clears every field, including the code, and then queues the asset request
				// to page 3001 through addRequestToBuffer instead of sending it at once.
				if(3004 == msgid){//清除全部数据并重新请求基金资产
					Message message = new Message();
					message.what = CLEAR_ALL_DATA;
					handler.sendMessage(message);

					StringBuilder request = new StringBuilder();
					request.append("reqctrl=");
					request.append(KProtocalID_FUND);
					MiddlewareProxy.addRequestToBuffer(RENGOU_FRAME_ID, 3001, getInstanceId(), request.toString());
				}
				if(content != null){
					this.post(new YhlcRgxdRetMsgRunnable(this));
				}
			}
		}else if(data instanceof StuffCtrlStruct)
		{
			StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) data;
			Message message = new Message();
			message.what = UPDATE_CTRL_DATA;
			message.obj = ctrlStruct;
			handler.sendMessage(message);
		}else if(data instanceof StuffResourceStruct)
        {
            // The bytes are read as GBK text holding JSON. parseHTMlData returns retmsg and also
            // updates nextFlag and titleStr, so the branch below tests the flag from this same
            // response. "djweituo" loads retmsg as HTML, a value starting with "http" is loaded as
            // a URL, and anything else is Base64-decoded as GBK HTML.
            final byte[] buffer = ((StuffResourceStruct)data)
                    .getBuffer();
            try {
                // The clear is posted before the load and the view switch, so on the view's queue
                // it runs first.
                this.post(new ClearWebViewRunnable(this));
                final String str = parseHTMlData(new String(buffer,"GBK"));
                if (nextFlag.equals("djweituo"))
                {
                    this.post(new LoadHtmlRunnable(this, str));

                }
				else if(str.startsWith("http"))
				{
					this.post(new LoadUrlWebRunnable(this, str));


                }else{
                    String content = new String(Base64Weituo.decode(str
                            .getBytes(), 0), "gbk");
                    // Everything after the last "</html>" is dropped; 7 is the tag's length. For
                    // "<html>x</html>zz", endIndex is 7, and substring(0, 14) keeps the tag and
                    // drops "zz". When no tag is found, the decoded text is loaded as HTML as it stands.
                    int endIndex = content.lastIndexOf("</html>");
                    this.post(new LoadPageWebRunnable(this, endIndex, content));

                }

                // Hides the form, shows the WebView, relabels the find button to STRAGREE and sets
                // the title to the caption from the response.
                this.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        yhlcrgLayout.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        find.setText(STRAGREE);
                        titleTextView.setText(titleStr);
                    }
                });

                // Set on the calling thread right away, before the posted view switch has run.
                isShowWebView = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
	}

	/**
	 * Returns extend_return.retmsg, or null for empty input or input that is not JSON. Example:
	 * {"extend_return":{"retmsg":"X","next_flag":"djcontract","caption":"T"}} returns "X", sets
	 * nextFlag to "djcontract" and titleStr to "T". A key that is missing leaves the earlier value
	 * in place.
	 */
	private String parseHTMlData(String content) {
		String retMsgVlue = null;
		if (content != null && !"".equals(content)) {
			try {
				JSONObject json = new JSONObject(content);
				JSONObject tableObject = json.optJSONObject("extend_return");
				if (tableObject.has("retmsg")) {
					retMsgVlue = tableObject.optString("retmsg");
				}
				if(tableObject.has("next_flag"))
				{
					nextFlag = tableObject.optString("next_flag");
				}
				if(tableObject.has("caption"))
				{
					titleStr = tableObject.optString("caption");
				}
			}catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return retMsgVlue;
	}

	/**
	 * Builds the dialog on the view's queue. Cancel only closes it. OK on 3016 sends the step
	 * request with flag "1". OK on 32661, 32659 or 32660 saves the form with setHisInfo and opens
	 * frame 3100, 3101 or 3102. Every OK closes the dialog.
	 */
	public void showDialog(final int infoId,final String title ,final String content,final Context c){

		this.post(new Runnable() {
			public void run() {
				final Dialog dialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
				dialog.setContentView(R.layout.component_repurchase_confirm);
				TextView titleTextview = (TextView) dialog.findViewById(R.id.weituo_confirm_type);
				titleTextview.setText(title);
				TextView contentTexeview = ((TextView) dialog.findViewById(R.id.weituo_confirm_text));
				// Adds 3.4 pixels and doubles the line height for each line of the message.
				contentTexeview.setLineSpacing(3.4f, 2);
				contentTexeview.setText(content);

				Button button = (Button) dialog.findViewById(R.id.dialog_button_cancle);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				button = (Button) dialog.findViewById(R.id.dialog_button_ok);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (infoId == 3016) {
							StringBuffer buffer = new StringBuffer();
							buffer.append(RENGOU_BUTTON_REQUEST_5).append("1").append(RENGOU_BUTTON_REQUEST_6).append(weituoType);
							MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_PAGE_ID,getInstanceId(), buffer.toString());
						}else if(infoId == 32661){
							setHisInfo();
							gotoFxcp(3100);
						}
						else if(infoId == 32659){
							setHisInfo();
							gotoFxcp(3101);
						}
						else if(infoId == 32660){
							setHisInfo();
							gotoFxcp(3102);
						}
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

	}
	/**
	 * Example: frameid 3101 and companyCode "C01" give the parameter "3101|C01". The action names
	 * frameid but is sent to goto frame 3091.
	 */
	private void gotoFxcp(int frameid) {
		EQGotoFrameAction gf = new EQGotoFrameAction(0, frameid);
		int pageId = frameid;
		String fundcode = companyCode;
		String s = pageId + "|" + fundcode;
		EQGotoParam param = new EQGotoParam(0, s);
		gf.setParam(param);
		int gotoframeid = 3091;
		gf.setGotoFrameId(gotoframeid);
		MiddlewareProxy.executorAction(gf);


	}
	/**
	 * Static accessors that give code outside the class read access to the page's private fields.
	 */
	public static WebView getWebView(YhlcRgxd page) {
		return page.webView;
	}

	public static int getRetMsgId(YhlcRgxd page) {
		return page.msgid;
	}

	public static String getRetMessage(YhlcRgxd page) {
		return page.content;
	}

	public void showRetMsgDialog(int retId, String content)
	{

		new AlertDialog.Builder(getContext())
				.setTitle(getResources().getString(R.string.revise_notice))
				.setMessage(content)
				.setPositiveButton("确定",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * The toast goes through handler, and frame 2602 is opened with its action marked not to run
	 * on the UI thread.
	 */
	private void gotoWeituoLoginFirst(){
		Message newMsg = new Message();
		newMsg.what=HANDLER_LOGIN_FIRST;
		handler.sendMessage(newMsg);

		EQGotoFrameAction frameAction=new EQGotoFrameAction(0, 2602);
		frameAction.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(frameAction);
	}
	@Override
	public void request() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			gotoWeituoLoginFirst();
			return;
		}
		if(runTimeCode != null && !"".equals(runTimeCode)){
			String request = CODEREQUEST + runTimeCode;
			MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_PAGE_ID,getInstanceId(), request);
		}else if(isNeedSendRg)
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append(RENGOU_BUTTON_REQUEST_5).append(nextFlag);
			MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_PAGE_ID,getInstanceId(), buffer.toString());
			isNeedSendRg = false;
		}else
		{
			StringBuilder request = new StringBuilder();
			request.append("reqctrl=");
			request.append(KProtocalID_FUND);
			MiddlewareProxy.addRequestToBuffer(RENGOU_FRAME_ID, 3001, getInstanceId(), request.toString());
		}
	}
	/**
	 * Returns -1 when QueueManagement throws QueueFullException.
	 */
	private int getInstanceId()
	{
		int instanceId = -1;
		try
		{
			instanceId = QueueManagement.getId(this);
		}
		catch (QueueFullException e)
		{
			e.printStackTrace();
		}
		return instanceId;
	}
	/**
	 * Created in init, so its messages are handled on the thread that inflated the view. This is
	 * where the answers from receive and parseRuntimeParam reach the widgets.
	 */
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case UPDATE_CTRL_DATA:
					if(msg.obj instanceof StuffCtrlStruct)
					{
						StuffCtrlStruct ctrlStruct=(StuffCtrlStruct)msg.obj;
						handleCtrlData(ctrlStruct);
					}
					break;
				case HANDLER_LOGIN_FIRST:
					HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000, 1).show();
				break;
				case CLEAR_ALL_DATA:
					clear(true);
                    break;
				// Each field is filled only when its source value is set. aviableMoney comes from
				// handleCtrlData, since parseRuntimeParam does not set it.
				case HANDLER_SET_EDIT_CODE:
					if(FundCode != null)
					{
						FundCode.setText(runTimeCode);
					}
					if(proNameTv != null && fundNameStr != null)
					{
						proNameTv.setText(fundNameStr);
					}
					if(proCompanyTv != null && fundCompanyStr != null)
					{
						proCompanyTv.setText(fundCompanyStr);
					}
					if(aviAmountTv != null && aviableMoney != null)
					{
						aviAmountTv.setText(aviableMoney);
					}
					if(weituoType == 2)
					{
						rengouJineTv.setText(getResources().getString(R.string.kfsjj_shengou_amount));
						rengouMoneyAmount.setHint(getResources().getString(R.string.kfsjj_text_shengou_money));
						rengou.setText(getResources().getString(R.string.shengou));
					}else{
						rengouJineTv.setText(getResources().getString(R.string.kfsjj_rengou_amount));
						rengouMoneyAmount.setHint(getResources().getString(R.string.kfsjj_text_rengou_money));
						rengou.setText(getResources().getString(R.string.kfsjj_btn_rengou));
					}
					break;
				case CLEAR_DATA_NOT_CODE:
					clear(false);
					break;
				case SHOW_KHXY:
					showKhxy();
					break;
				default :
					break;
			}
		}
	}

	/**
	 * Each control id fills one field only when its value is non-empty, and the value is trimmed
	 * first. Control 36752 is used twice, as the shown company text and as companyCode. khxyUrl is
	 * replaced every time, even with null.
	 */
	private void handleCtrlData(StuffCtrlStruct ctrlStruct) {
		if(ctrlStruct==null)
		{
			return;
		}
		String code = ctrlStruct.getCtrlContent(36676);
		if(code != null && !code.equals("")){
			code = code.trim();
		}
		String name = ctrlStruct.getCtrlContent(36748);
		if(name != null && !"".equals(name))
		{
			name = name.trim();
			fundName.setText(name);
			proNameTv.setText(name);
		}

		String comPany = ctrlStruct.getCtrlContent(36752);
		if(comPany != null && !"".equals(comPany))
		{
			comPany = comPany.trim();
			proCompanyTv.setText(comPany);
		}

		String rengouAmount = ctrlStruct.getCtrlContent(36677);
		if(rengouAmount != null && !rengouAmount.equals("")){
			rengouAmount = rengouAmount.trim();
			// The literal text "null" clears the amount field instead of showing it.
			if("null".equals(rengouAmount))
			{
				rengouMoneyAmount.setText("");
			}else{
				rengouMoneyAmount.setText(rengouAmount);
			}
		}

		String avaibleAmount = ctrlStruct.getCtrlContent(36756);
		if(avaibleAmount != null && !avaibleAmount.equals("")){
			avaibleAmount = avaibleAmount.trim();
			aviAmountTv.setText(avaibleAmount);
			aviableMoney = avaibleAmount;
		}

		String tempCPGS = ctrlStruct.getCtrlContent(36752);
		cpgsdm = tempCPGS;
		if(cpgsdm != null && !cpgsdm.equals("")){
			cpgsdm = cpgsdm.trim();
			companyCode = cpgsdm;
		}

		String tempJjjz = ctrlStruct.getCtrlContent(2615);
		if (tempJjjz != null && !tempJjjz.equals("")) {
			tempJjjz = tempJjjz.trim();
			etJjjz.setText(tempJjjz);
		}

		// Example: " 2 " trims to "2", so weituoType becomes 2 and the alternate labels are shown.
		// A value that is not a number is ignored, and weituoType keeps its earlier value.
		String type = ctrlStruct.getCtrlContent(3762);
		if(type != null && !type.equals("")){
			type = type.trim();
			try {
				weituoType = Integer.parseInt(type);
				if(weituoType == 2){
					rengouJineTv.setText(getResources().getString(R.string.kfsjj_shengou_amount));
					rengouMoneyAmount.setHint(getResources().getString(R.string.kfsjj_text_shengou_money));
					rengou.setText(getResources().getString(R.string.shengou));
				}else{
					rengouJineTv.setText(getResources().getString(R.string.kfsjj_rengou_amount));
					rengouMoneyAmount.setHint(getResources().getString(R.string.kfsjj_text_rengou_money));
					rengou.setText(getResources().getString(R.string.kfsjj_btn_rengou));
				}
			} catch (Exception e) {

			}

		}
		khxyUrl = ctrlStruct.getCtrlContent(32662);
	}

	/**
	 * true also clears the code field; false, used by the code watcher, keeps it. Both reset the
	 * shared state: flag, runtime values, weituoType back to 0 and companyCode. The labels set by
	 * the type are left as they are.
	 */
	public void clear(boolean all){
		if(all)
	    	FundCode.setText("");
		rengouMoneyAmount.setText("");
		fundName.setText("");
		aviAmountTv.setText("");
		proCompanyTv.setText("");
		proNameTv.setText("");
		nextFlag = "";
		runTimeCode = "";
		fundNameStr="";
		fundCompanyStr="";
		weituoType = 0;
		companyCode="";
	}

	/**
	 * Keeps every link inside this WebView and shows the framework's waiting bar while a visible
	 * page loads. The client is passed as the bar's cancel listener, and its onCancel does
	 * nothing.
	 */
	private class WebBrowserClient extends WebViewClient implements
	DialogInterface.OnCancelListener
	{

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dismissProgressBar();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			// The bar is shown only when the WebView is on screen, so a load while the form is
			// showing does not show it.
			if (view.isShown()) {
				try {
					AbstractUIManager uiManager = AppEntryHolder
							.getEQAppFrame().getUIManager();
					String title = getContext().getResources().getString(
							R.string.waiting_dialog_title);
					String message = getContext().getResources().getString(
							R.string.waiting_dialog_notice);
					if (uiManager != null) {
						uiManager.showProgressbar(this, title, message);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				isProgressBarDismiss = false;
			}
		}

		public void onCancel(DialogInterface dialog) {

		}
	}

	@Override
	public int OnNotifyProcess(String name) {
		return 0;
	}
	/**
	 * Shows the keyboard of the touched field and hides the system input method on the next pass
	 * of the queue. The keyboards of other fields are hidden. Returns the kbId of the last
	 * keyboard it actually hid, or -1. Example: touching the amount field while the code keyboard
	 * is open hides that keyboard and returns 2.
	 */
	private int handleSoftKeyBoard(final View v) {
		if(editSoftKayBoardList==null || editSoftKayBoardList.size()<=0)
		{
			return -1;
		}
		int currentKbId = -1;
		for (int i = 0; i < editSoftKayBoardList.size(); i++) {
			EditSoftKayBoard editSoftKeyBoard = editSoftKayBoardList.get(i);
			if(editSoftKeyBoard==null)
				continue;
			SoftKeyboard softKeyboard = editSoftKeyBoard.softKeyBoard;
			if(softKeyboard==null)
			{
				continue;
			}
			if (editSoftKeyBoard.view == v) {
				post(new Runnable()
				{

					@Override
					public void run()
					{
						InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				});
				displaySoftKeyBoard(softKeyboard);

				// Below API 14 the raw input type is set to TYPE_NULL, so the system keyboard does not
				// open for the field.
				if(Build.VERSION.SDK_INT<14){

					if(v instanceof  AutoCompleteTextView){
						((AutoCompleteTextView)v).setRawInputType(InputType.TYPE_NULL);
					}else if(v instanceof EditText){
						((EditText)v).setRawInputType(InputType.TYPE_NULL);
					}
				}

			} else {
				if (hideSoftKeyBoard(softKeyboard)) {
					currentKbId = editSoftKeyBoard.kbId;
				}
			}

		}
		return currentKbId;
	}
	private void displaySoftKeyBoard(SoftKeyboard softKeyboard) {
		if (!softKeyboard.isInputViewShown()) {
			softKeyboard.showWindow(true,getContext());
		}
	}
	/**
	 * Returns true only when the keyboard was open and is now hidden.
	 */
	private boolean hideSoftKeyBoard(SoftKeyboard softKeyboard) {
		boolean hidden = false;
		if (softKeyboard.isInputViewShown()) {
			softKeyboard.hideWindow();
			hidden = true;
		}
		return hidden;
	}
	/**
	 * Hides and destroys every keyboard but keeps the list entries, so initSoftKeyBoard must run
	 * before the keyboards are used again.
	 */
	private void closeSoftKeyBoards() {
		if(editSoftKayBoardList==null || editSoftKayBoardList.size()<=0)
		{
			return;
		}
		for (int i = 0; i < editSoftKayBoardList.size(); i++) {
			EditSoftKayBoard editSoftKeyBoard = editSoftKayBoardList.get(i);
			if(editSoftKeyBoard==null)
				continue;
			SoftKeyboard softKeyboard = editSoftKeyBoard.softKeyBoard;
			if(softKeyboard==null)
			{
				continue;
			}
			softKeyboard.hideWindow();
			softKeyboard.onDestroy();
		}
	}

	private void hideSoftKeyBoards()
	{
		if(editSoftKayBoardList==null || editSoftKayBoardList.size()<=0)
		{
			return;
		}
		for (int i = 0; i < editSoftKayBoardList.size(); i++) {
			EditSoftKayBoard editSoftKeyBoard = editSoftKayBoardList.get(i);
			if(editSoftKeyBoard==null)
				continue;
			SoftKeyboard softKeyboard = editSoftKeyBoard.softKeyBoard;
			if(softKeyboard==null)
			{
				continue;
			}
			if(softKeyboard.isInputViewShown())
			{
				softKeyboard.hideWindow();
			}
		}
	}
	private class EditSoftKayBoard {
		View view;
		SoftKeyboard softKeyBoard;
		public static final int PRODUCT_VOLUME_ID = 2;
		int kbId;
	}
	/**
	 * The back key is consumed when it closes an open keyboard; otherwise normal handling goes on.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (checkForSoftKeyBoards()) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Hides the first open keyboard it finds and stops there.
	 */
	public boolean checkForSoftKeyBoards() {
		for (int i = 0; i < editSoftKayBoardList.size(); i++) {
			EditSoftKayBoard editSoftKeyBoard = editSoftKayBoardList.get(i);
			if(editSoftKeyBoard==null)
				continue;
			SoftKeyboard softKeyboard = editSoftKeyBoard.softKeyBoard;
			if(softKeyboard==null)
			{
				continue;
			}
			if (softKeyboard.isInputViewShown()) {
				softKeyboard.hideWindow();
				return true;
			}
		}
		return false;
	}

	/**
	 * Only gaining focus opens a keyboard; losing it does nothing.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			handleSoftKeyBoard(v);

		}
	}
	/**
	 * Cancels the bar only while it is marked as shown. Any exception is logged and not passed on.
	 */
	public void dismissProgressBar() {
		try {
			if(!isProgressBarDismiss){
				AbstractUIManager uiManager = AppEntryHolder.getEQAppFrame()
						.getUIManager();
				if (uiManager != null) {
					uiManager.cancelProgressbar();
				}
				isProgressBarDismiss = true;
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Hides the keyboards when a press starts. Returning false lets the touch go on to normal
	 * handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!(v instanceof EditText)) {
				hideSoftKeyBoards();
			}
		}

		return false;
	}

	//从最后一次交易保存的记录中获取用户信息
	private void getHisInfo(){
		hisAvaibleAmount="";
		hisProductCode="";
		hisProductComPany="";
		hisProductComPanyCode="";
		hisProductName="";
		hisRgAmount="";
		hisWeituoType="";
		hisProductCode=SPHelper.getStringSPValue(getContext(), "sb_xd_yhlcrg_hispc", "sb_key_xd_yhlcrg_hispc");
		hisProductName=SPHelper.getStringSPValue(getContext(), "sb_xd_yhlcrg_hispn", "sb_key_xd_yhlcrg_hispn");
		hisProductComPany=SPHelper.getStringSPValue(getContext(), "sb_xd_yhlcrg_hispcy", "sb_key_xd_yhlcrg_hispcy");
		hisProductComPanyCode=SPHelper.getStringSPValue(getContext(), "sb_xd_yhlcrg_hispcycode", "sb_key_xd_yhlcrg_hispcycode");
		hisRgAmount=SPHelper.getStringSPValue(getContext(), "sb_xd_yhlcrg_hisrga", "sb_key_xd_yhlcrg_hisrga");
		hisAvaibleAmount=SPHelper.getStringSPValue(getContext(), "sb_xd_yhlcrg_hisa", "sb_key_xd_yhlcrg_hisa");
		hisWeituoType=SPHelper.getStringSPValue(getContext(), "sb_xd_yhlcrg_hiswp", "sb_key_xd_yhlcrg_hiswp");
		this.post(new Runnable() {
			@Override
			public void run() {
				if(hisProductCode!=null){
					FundCode.setText(hisProductCode);
				}
				if(proNameTv!=null&&hisProductName!=null){
					proNameTv.setText(hisProductName);
				}
				if(proCompanyTv!=null&&hisProductComPany!=null){
					proCompanyTv.setText(hisProductComPany);
				}
				if(aviAmountTv!=null&&hisAvaibleAmount!=null){
					aviAmountTv.setText(hisAvaibleAmount);
				}
				if(hisWeituoType.equals("1")){
					rengouJineTv.setText(getResources().getString(R.string.kfsjj_rengou_amount));
					rengouMoneyAmount.setHint(getResources().getString(R.string.kfsjj_text_rengou_money));
					rengou.setText(getResources().getString(R.string.kfsjj_btn_rengou));
				}else if(hisWeituoType.equals("2"))
				{
					rengouJineTv.setText(getResources().getString(R.string.kfsjj_shengou_amount));
					rengouMoneyAmount.setHint(getResources().getString(R.string.kfsjj_text_shengou_money));
					rengou.setText(getResources().getString(R.string.shengou));
				}

				if(hisRgAmount!=null&&rengouMoneyAmount!=null){
					rengouMoneyAmount.setText(hisRgAmount);
				}

				if(hisProductComPanyCode!=null){
					companyCode = hisProductComPanyCode;
				}
			}
		});

	}
	/**
	 * Reached through SHOW_KHXY. It loads khxyUrl, the value of control 32662, and relabels the
	 * find button so the next press sends the step request.
	 */
	public void showKhxy()
	{
		yhlcrgLayout.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		find.setText(STRAGREE);
		titleTextView.setText("\u4ea7\u54c1\u5ba2\u6237\u534f\u8bae");
		webView.loadUrl(khxyUrl);
	}
	/**
	 * Saves the current form under the same file and key pairs that getHisInfo reads. When type is
	 * 10000, the name and company code come from proNameTv and companyCode instead of fundName and
	 * cpgsdm.
	 */
	private void setHisInfo(){
		final String productCode = FundCode.getText().toString();
		final String rengouA = rengouMoneyAmount.getText().toString();
		final String productCompany = proCompanyTv.getText().toString();
		String productName = type==10000 ? proNameTv.getText().toString() : fundName.getText().toString();
		String productComPCode = type==10000 ? companyCode : cpgsdm;

		SPHelper.saveStringSPValue(getContext(), "sb_xd_yhlcrg_hispc", "sb_key_xd_yhlcrg_hispc", productCode);
		SPHelper.saveStringSPValue(getContext(), "sb_xd_yhlcrg_hispn", "sb_key_xd_yhlcrg_hispn", productName);
		SPHelper.saveStringSPValue(getContext(), "sb_xd_yhlcrg_hispcycode", "sb_key_xd_yhlcrg_hispcycode", productComPCode);
		SPHelper.saveStringSPValue(getContext(), "sb_xd_yhlcrg_hispcy", "sb_key_xd_yhlcrg_hispcy", productCompany);
		SPHelper.saveStringSPValue(getContext(), "sb_xd_yhlcrg_hisrga", "sb_key_xd_yhlcrg_hisrga", rengouA);
		SPHelper.saveStringSPValue(getContext(), "sb_xd_yhlcrg_hisa", "sb_key_xd_yhlcrg_hisa", aviAmountTv.getText().toString());
		SPHelper.saveStringSPValue(getContext(), "sb_xd_yhlcrg_hiswp", "sb_key_xd_yhlcrg_hiswp", weituoType+"");
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleBarStruct = new TitleBarStruct();
		// A view can have only one parent, so the find button is detached before it is handed to
		// the title bar.
		if(find.getParent() != null){
			((ViewGroup)find.getParent()).removeView(find);
		}
		titleBarStruct.setRightView(find);
		// weituoType 2 picks the alternate title; any other value uses the default one.
		if(weituoType == 2){
			titleBarStruct.setTitle(getResources().getString(R.string.yhlc_sg_title));
		}else {
			titleBarStruct.setTitle(getResources().getString(R.string.yhlc_rg_title));
		}
		titleBarStruct.setTitleBarMiddleVisible(true);
		titleBarStruct.setTitleBarVisible(true);
		return  titleBarStruct;
	}
	@Override
	public boolean getBottomVisiable() {
		return false;
	}
	/**
	 * The activity, container, lock and inflate callbacks need nothing from this page.
	 */
	@Override
	public void onActivity() {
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
	public void unlock() {
	}
	@Override
	public void lock() {
	}
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	// The account-opening dialog, the page's id and the product code, for the lifted runnable
	// that opens the dialog
	public static void setBuyDialog(YhlcRgxd page, khInfoDialog dialog) {
		page.kd = dialog;
	}

	public static khInfoDialog getBuyDialog(YhlcRgxd page) {
		return page.kd;
	}

	/**
	 * Also returns -1 when the queue is full.
	 */
	public static int getInstanceIdOf(YhlcRgxd page) {
		return page.getInstanceId();
	}

	/**
	 * Returns companyCode, the value sent as control 36752 and in gotoFxcp.
	 */
	public static String getBuyContent(YhlcRgxd page) {
		return page.companyCode;
	}
}
