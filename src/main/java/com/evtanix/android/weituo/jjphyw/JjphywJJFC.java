/*
 * A form page that takes a code and a volume, checks them, and submits them as a newline-separated
 * ctrl string through MiddlewareProxy, tagged with this view's instance id. Replies come back
 * through handleTipsMessage, which stores caption and content and posts a follow-up task, and
 * through handleAlertMessage, which fills the name, code, status, risk-level and account fields.
 * An optional stockholder-account selector, switched on by a function flag, takes its list from
 * the runtime cache or from a StuffTableRequest, and choosing a different account re-sends the
 * current code. MessageHandler moves clearing and server notices onto the handler's thread, and
 * the static accessors at the end let the separate listener and task classes reach private fields.
 */
package com.evtanix.android.weituo.jjphyw;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;

import com.evtanix.middleware.session.HangqingConfigManager;
import unnamed.JjphywMessageCloseListener;
import unnamed.JjphywConfirmDialogTask;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import unnamed.DialogFactory;
import unnamed.DismissRefreshListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.FcButtonClickListener;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.InstanceIdManager;
import unnamed.JjphywJjfcPopupDismissListener;
import unnamed.PostRefreshListener;
import unnamed.RequeryForcedTask;
import unnamed.RequeryTask;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.SplitConfirmTask;
import unnamed.StockCodeWatcher;
import unnamed.StuffTableRequest;
import unnamed.TitleBarViewFactory;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQGotoFrameAction;

public class JjphywJJFC extends WeiTuoColumnDragableTable implements
		View.OnClickListener,HexinSpinnerExpandViewWeiTuo.OnSpinnerItemClickListener{
	private EditText codeEdit;
	private TextView fundNameText;
	private EditText volumeEdit;
	private TextView fundCodeText;
	private TextView statusText;
	private Button submitButton;

	/**
	 * Created in initFundViews with the no-argument Handler constructor, so it is bound to the
	 * Looper of the thread that inflates the view; it handles only CLEAR_DATA and
	 * SHOW_MODE_RETMSG.
	 */
	private MessageHandler messageHandler;
	private HexinCommonSoftKeyboard inputManager;
	private String initialCode = "";
	// 股东账号选择
	private RelativeLayout gdzhLayout;
	private TextView gdzhText;
	private ImageView gdzhArrow;
	private LinearLayout gdzhContainer;
	/**
	 * Assigned only when the account flag equals 10000, so with the flag off it stays null; its
	 * order matches the spinner entries built in onClick, which lets onHexinSpinnerItemClick index
	 * it by the clicked position.
	 */
	private ArrayList<jjphywFirstPage.GdzhListItem> accountList;
	/**
	 * Non-null only when the cache held no accounts at start-up; onRemove releases its instance
	 * id.
	 */
	private StuffTableRequest fundListRequest;

	public static final int CLEAR_DATA = 1;

	private String msgTitle, msgContent;
	// 风险等级信息
	private TextView riskLevelText;
	private LinearLayout riskLevelLayout;
	// 显示服务器返回的提示信息
	public static final int SHOW_MODE_RETMSG = 2;

	public HexinSpinnerExpandViewWeiTuo spinnerView = null;

	/**
	 * Replaced by a new window on each showSpinner call; onHexinSpinnerItemClick dismisses the
	 * current one.
	 */
	PopupWindow popupWindow = null;
	public JjphywJJFC(Context context) {
		super(context);
	}

	public JjphywJJFC(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// Runs after super.onFinishInflate so that the child views found by id already exist.
		initFundViews();
	}

	private void initFundViews() {
		messageHandler = new MessageHandler();
		submitButton = (Button) findViewById(2131561522);
		submitButton.setOnClickListener(this);

		statusText = (TextView) findViewById(2131561513);
		fundCodeText = (TextView) findViewById(2131561756);
		volumeEdit = (EditText) findViewById(2131561520);
		fundNameText = (TextView) findViewById(2131560035);

		codeEdit = (EditText) findViewById(2131560024);
		codeEdit.addTextChangedListener(new StockCodeWatcher(this));

		//风险能力测评信息
		riskLevelLayout = (LinearLayout) findViewById(2131561106);
		riskLevelText = (TextView) findViewById(2131561108);

		// Must follow the lookups of codeEdit and volumeEdit, because it registers both with the
		// soft keyboard.
		initInputManager();
		hideForBroker();

		// With the flag at any other value, gdzhContainer, gdzhLayout, gdzhArrow and gdzhText stay
		// null and the arrow gets no click listener.
		if (MiddlewareProxy.getFunctionManager().getInt("jjfc_hb_need_gdzh", 0) == 10000) {
			gdzhContainer = (LinearLayout) findViewById(2131561749);
			gdzhContainer.setVisibility(View.VISIBLE);
			gdzhLayout = (RelativeLayout) findViewById(2131561751);
			gdzhArrow = (ImageView) findViewById(2131561753);
			gdzhText = (TextView) findViewById(2131561752);
			gdzhArrow.setOnClickListener(this);

			// 股东账号的获取：
			// 1、从缓存中获取数据，如果数据不为空，则可供列表选择。否则继续第2步。
			// 2、请求股东账户列表接口。
			accountList = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().getGdzhDatas();
			if (accountList != null && !accountList.isEmpty()) {
				jjphywFirstPage.GdzhListItem store = accountList.get(0);
				// Display format is the item's value for key 2171, two tabs, then its value for
				// key 2106; the first cached account is shown by default.
				String accountStr = store.getDataValue(2171) + "\t" + "\t"
						+ store.getDataValue(2106);
				gdzhText.setText(accountStr);
			} else {
				// 缓存为空时请求股东账号列表
				fundListRequest = new StuffTableRequest();
				// When the list arrives, refreshData below re-reads the cache and shows its first
				// account.
				fundListRequest.setListener(new PostRefreshListener(this));
				fundListRequest.request();
			}
		}

		// Shows the risk-level row up front; without the flag, handleAlertMessage shows it only
		// once a reply carries risk data.
		if (MiddlewareProxy.getFunctionManager().getInt("fund_is_show_risk_level_data", 0) == 10000){
			findViewById(2131561757).setVisibility(View.VISIBLE);
			riskLevelLayout.setVisibility(View.VISIBLE);
		}
	}
	//更新一下股东帐号的显示信息
	private void refreshAccountDisplay(){
		accountList = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().getGdzhDatas();
		if (accountList != null && !accountList.isEmpty()) {
			jjphywFirstPage.GdzhListItem store = accountList.get(0);
			String accountStr = store.getDataValue(2171) + "\t" + "\t"
					+ store.getDataValue(2106);
			gdzhText.setText(accountStr);
		}
	}

	@Override
	public void applyTheme() {

		super.applyTheme();
		int color = ThemeManager.getColor(getContext(), 2131493832);
		int subTitleTextColor = ThemeManager.getColor(getContext(), 2131493841);
		int btnColor = ThemeManager.getDrawableRes(getContext(), 2130838495);
		int bgColor = ThemeManager.getColor(getContext(), 2131493245);
		int selectBg = ThemeManager.getDrawableRes(getContext(), 2130840108);

		setBackgroundColor(bgColor);
		codeEdit.setTextColor(color);
		codeEdit.setHintTextColor(subTitleTextColor);
		volumeEdit.setTextColor(color);
		volumeEdit.setHintTextColor(subTitleTextColor);
		fundNameText.setTextColor(color);
		riskLevelText.setTextColor(color);
		submitButton.setBackgroundResource(btnColor);
		((LinearLayout) findViewById(2131561748)).setBackgroundResource(selectBg);

		findViewById(2131560740).setBackgroundColor(
				ThemeManager.getColor(getContext(), 2131493505));
		findViewById(2131559039).setBackgroundColor(
				ThemeManager.getColor(getContext(), 2131493505));
		findViewById(2131559325).setBackgroundColor(
				ThemeManager.getColor(getContext(), 2131493505));
		findViewById(2131561219).setBackgroundColor(
				ThemeManager.getColor(getContext(), 2131493505));
		findViewById(2131561757).setBackgroundColor(
				ThemeManager.getColor(getContext(), 2131493505));
		
		((ImageView)findViewById(2131561753)).setImageResource(ThemeManager.getDrawableRes(getContext(), 2130838209));

		((TextView) findViewById(2131561750)).setTextColor(color);
		((TextView) findViewById(2131561752)).setTextColor(color);
		((TextView) findViewById(2131560023)).setTextColor(color);
		((TextView) findViewById(2131561755)).setTextColor(color);
		((TextView) findViewById(2131561756)).setTextColor(color);
		((TextView) findViewById(2131561519)).setTextColor(color);
		((TextView) findViewById(2131560036)).setTextColor(color);
		((TextView) findViewById(2131561512)).setTextColor(color);
		((TextView) findViewById(2131561513)).setTextColor(color);
		((TextView) findViewById(2131561107)).setTextColor(color);//风险测评信息
	}

	/**
	 * qsid为33时不显示代码栏
	 */
	private void hideForBroker() {
		HangqingConfigManager configReader = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
		String qsid = configReader.getConfig("qsid");
		if ("33".equals(qsid)) {
			LinearLayout li = (LinearLayout) findViewById(2131561754);
			li.setVisibility(View.GONE);
		}
	}

	@Override
	public String getNoDataTipStr() {
		return getResources().getString(2131167535);
	}
	
	@Override
	public void onClick(View v) {
		// Handles three ids: submit, a jump to frame 3128 with the string "FC", and the account
		// arrow.
		switch (v.getId()) {
		case 2131561522:
			inputManager.hideSoftKeyboard();
			String code = codeEdit.getText().toString();
			String volume = volumeEdit.getText().toString();
			// Refresh is true, so, per requery below, the page is queried again when the notice
			// closes.
			if (code == null || code.equals("")) {
				showMessageDialog(
						getResources().getString(
								2131167020), true);
				return;
			}
			// Only the exact text "0" is rejected here; text such as "0.0" goes on to the dot
			// check.
			if (volume == null || volume.equals("") || volume.equals("0")) {
				showMessageDialog(
						getResources()
								.getString(2131166939),
						true);
				return;
			}

			boolean flag = false;
			StringBuffer stringBuffer = new StringBuffer();
			int count = 0;
			// Counts dots and stops at the first error: ".5" fails at index 0, "1.2.3" fails when
			// the second dot brings count to 2, and "5." passes; other characters are not checked
			// here.
			for (int i = 0; i < volume.length(); i++) {

				if (volume.charAt(i) == '.') {
					if (i == 0) {
						stringBuffer.append(getResources().getString(
								2131168943));
						flag = true;
						break;
					}
					count++;
				}
				if (count > 1) {
					stringBuffer.append(getResources().getString(
							2131168944));
					flag = true;
					break;
				}
			}
			// Dot errors go to a Toast instead of a dialog, and no request is sent.
			if (flag) {
				Toast.makeText(getContext(), stringBuffer.toString(),
						Toast.LENGTH_SHORT).show();
				return;
			}
			String subcode = code;
			// A code shorter than six characters ends the click with neither a request nor a
			// message; a longer one is cut to its first six. For code "000001" and volume "100",
			// the payload pairs ctrl 2102 with 000001 and ctrl 36621 with 100.
			if (code.length() >= 6) {
				subcode = code.substring(0, 6);
				String cny = "ctrlcount=2\n" + "ctrlid_0=2102\n"
						+ "ctrlvalue_0=" + subcode + "\n" + "ctrlid_1="
						+ 36621 + "\n" + "ctrlvalue_1=" + volume;
				MiddlewareProxy.request(3125,
						21792, getInstanceId(),
						cny);
			}
			break;
		case 2131561425:
			// Sends this page's instance to frame 3128, passing "FC" in a value-type-0
			// EQGotoParam.
			EQGotoFrameAction a = new EQGotoFrameAction(1, 3128); 
			a.setParam(new EQGotoParam(0, "FC"));
			MiddlewareProxy.executorAction(a);
			break;
		case 2131561753: // 股东帐号切换钮
			// Returns without a popup when the list is empty.
			if (accountList.size() == 0) {
				return;
			}
			// 弹出股东账号选择框
			String[] gdargs = new String[accountList.size()];
			for (int i = 0; i < accountList.size(); i++) {
				jjphywFirstPage.GdzhListItem gdzhstore = accountList.get(i);
				// Entries whose label equals "沪HK" get four tabs before the account instead of
				// two.
				if("沪HK".equals(gdzhstore.getDataValue(2171))){
					gdargs[i] = gdzhstore.getDataValue(2171) + "\t" + "\t"+ "\t" + "\t"
							+ gdzhstore.getDataValue(2106);
				}else{
					gdargs[i] = gdzhstore.getDataValue(2171) + "\t" + "\t"
							+ gdzhstore.getDataValue(2106);
				}
			}
			// Spinner type 1 brings the user's choice back to onHexinSpinnerItemClick case 1.
			showSpinner(gdzhLayout,gdargs, 1);
			break;
		default:
			break;
		}
	}


	/**
	 * The code field is registered with keyboard type 0 and the volume field with type 3.
	 */
	private void initInputManager() {
		inputManager = new HexinCommonSoftKeyboard(getContext());
		HexinCommonSoftKeyboard.HexinEditTextHolder field = new HexinCommonSoftKeyboard.HexinEditTextHolder(codeEdit, 0);
		inputManager.registeEditToKeyboard(field);
		field = new HexinCommonSoftKeyboard.HexinEditTextHolder(volumeEdit, 3);
		inputManager.registeEditToKeyboard(field);
	}

	@Override
	public void onBackground() {
		super.onBackground();
		clearEdit();
		inputManager.hideSoftKeyboard();
	}

	public void clearEdit() {
		codeEdit.setText("");
		fundNameText.setText("");
		fundCodeText.setText("");
		volumeEdit.setText("");
		statusText.setText("");
		riskLevelText.setText("");
	}

	/**
	 * Same as clearEdit, except that the text in codeEdit is kept.
	 */
	public void clearCtrl() {
		fundNameText.setText("");
		fundCodeText.setText("");
		volumeEdit.setText("");
		statusText.setText("");
		riskLevelText.setText("");
	}

	@Override
	public void onRemove() {
		super.onRemove();
		// After this, getInputWatcher returns null.
		inputManager.onRemove();
		inputManager = null;
		//在注销时归还申请的instance ID
		if (fundListRequest != null) {
			InstanceIdManager.releaseInstanceId(fundListRequest);
		}
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only a type-0 value is read as a code; setting it on codeEdit fires the StockCodeWatcher
		// just as typing would.
		if (param == null) {
			return;
		}
		if (param.getValueType() == 0) {
			String value = (String) param.getValue();
			if (value != null) {
				initialCode = value;
				codeEdit.setText(initialCode);
			}
		}
	}

	/**
	 * Clears the fields (riskLevelText is left as it is) and sends the same 21795 query that
	 * request uses when logged in, or shows a server notice through postMessage.
	 */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLEAR_DATA:
				codeEdit.setText("");
				volumeEdit.setText("");
				statusText.setText("");
				fundNameText.setText("");
				fundCodeText.setText("");
				MiddlewareProxy.request(3125,
						21795,
						getInstanceId(), null);
				break;
			case SHOW_MODE_RETMSG:
				// obj is never null here, because handleAlertMessage substitutes "" for missing
				// text.
				postMessage(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds a single-button dialog; its yes button closes it through JjphywMessageCloseListener,
	 * and the dismiss listener receives the refresh flag.
	 */
	private void showMessageDialog(String msgTitle, final boolean refresh) {
		Dialog initSaveDialog = DialogFactory
				.createSingleButtonDialog(getContext(),
						"提示",
						msgTitle, "确定");
		View dialog_yes_btn = initSaveDialog.findViewById(2131559040);
		dialog_yes_btn.setOnClickListener(new JjphywMessageCloseListener(this,
				initSaveDialog));
		initSaveDialog.show();

		initSaveDialog.setOnDismissListener(new DismissRefreshListener(this,refresh));
	}

	/**
	 * Runs SplitConfirmTask on this view's message queue with the full reply.
	 */
	private void postResult(StuffTextStruct resp) {
		post(new SplitConfirmTask(this,resp));
	}

	@Override
	public void request() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			requestData();
		} else {
			MiddlewareProxy.request(3125,
					21795,
					getInstanceId(), null);
		}
	}

	@Override
	public void handleTipsMessage(StuffTextStruct resp) {
		msgTitle = resp.getCaption();
		msgContent = resp.getContent();
		if (msgTitle != null && msgContent != null) {
			if(3005 == resp.getId()){
				post(new RequeryTask(this));
			}else if (getResources().getString(
					2131167013).equals(msgContent)) {
				post(new RequeryForcedTask(this));
			} else {
				postResult(resp);
			}

		}
		if (3004 == resp.getId()) {
			Message msg = new Message();
			msg.what = CLEAR_DATA;
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	public void handleAlertMessage(StuffCtrlStruct model) {
		if (model != null) {
			String code = model.getCtrlContent(2102);
			if (code != null && !code.equals("")) {
				code = code.trim();
				fundCodeText.setText("  " + code);
			}
			String status = model.getCtrlContent(2116);
			if (status != null && !status.equals("")) {
				status = status.trim();
				statusText.setText(status);
			}
			String name = model.getCtrlContent(2103);
			if (name != null && !"".equals(name)) {
				name = name.trim();
				fundNameText.setText(name);
			}
			// 风险等级
			String riskLeveData = model.getCtrlContent(65328);
			if (!TextUtils.isEmpty(riskLeveData)) {
				findViewById(2131561757).setVisibility(View.VISIBLE);
				riskLevelLayout.setVisibility(View.VISIBLE);
				riskLevelText.setText(riskLeveData.trim());
			}
			// 更新股东账号
			String gddm = model.getCtrlContent(2106);
			if (gddm != null && !"".equals(gddm)) {
				// The account comes from the second newline-separated part: for "X\nA1", A1 is
				// compared with each account's 2106 value and the first match updates gdzhText.
				// With the flag off, accountList is null and the loop does not run.
				String[] data = gddm.split("\n");
				for (int i = 0; accountList != null && i < accountList.size(); i++) {
					jjphywFirstPage.GdzhListItem store = accountList.get(i);
					if (data.length > 1 && data[1].equals(store.getDataValue(2106))) {
						String accountStr = store.getDataValue(2171) + "\t" + "\t" + data[1];
						gdzhText.setText(accountStr);
						break;
					}
				}
			}
			// 服务器返回的提示信息
			String retmsg = model.getCtrlContent(36713);//提示内容
			String qsid = model.getCtrlContent(36712);//提示标志
			// A notice is shown only when ctrl 36712 is non-empty; missing text for it becomes "".
			// It goes through messageHandler.
			if(qsid != null && !"".equals(qsid)){
				Message msg = new Message();
				msg.what = SHOW_MODE_RETMSG;
				msg.obj = retmsg != null ? retmsg : "";
				messageHandler.sendMessage(msg);
			}
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[][] datas = model.getValues();
		String code = datas[position][0];
		String fundname = datas[position][1];
		codeEdit.setText(code);
		fundNameText.setText(fundname);
	}


	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct structs = null;
		if (MiddlewareProxy.getFunctionManager().getInt("jjfc_hb_need_btn_jjxx", 0) == 0) {
			structs = new TitleBarStruct();
			TextView jjxx = (TextView) TitleBarViewFactory.createTextView(getContext(),
							"基金信息");
			jjxx.setOnClickListener(new FcButtonClickListener(this));
			structs.setRightView(jjxx);
		}
		return structs;
	}
	//自定义弹出式的选择框
	private void showSpinner(View v,String[] spinnerDatas,int showType){
		if (spinnerDatas != null && spinnerDatas.length > 0) {
			spinnerView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext()).inflate(2130903239, null);
			spinnerView.setAdapter(getContext(), spinnerDatas, showType, this);
			popupWindow = new PopupWindow(v);
			float weight = getResources().getDimension(2131231722);
			float yoff = getResources().getDimension(2131231723);
			popupWindow.setWidth(v.getWidth() + (int) (weight * 2));
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			BitmapDrawable dw = new BitmapDrawable();
			popupWindow.setBackgroundDrawable(dw);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setContentView(spinnerView);
			popupWindow.showAsDropDown(v, -(int) weight, -(int) yoff);
			popupWindow.setOnDismissListener(new JjphywJjfcPopupDismissListener(this));
		}
	}
	/**
	 * @param spinnerType 选择框类型，1为股东账号选择框
	 */
	@Override
	public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout itemLayout, int position, long id, int spinnerType) {
		// The old account text is read before gdzhText is replaced, so a request goes out only
		// when the choice changed and the code is exactly six characters. It carries the code,
		// ctrl 35584 set to 1, and the chosen account's 2106 and 2167 values, and it clears the
		// name shown.
		popupWindow.dismiss();
		switch (spinnerType) {
			case 1:
				TextView tv = (TextView) itemLayout.findViewById(2131559353);
				String gdzh = tv.getText().toString();
				String text = gdzhText.getText().toString();
				gdzhText.setText(tv.getText());
				if (gdzh != null && !"".equals(gdzh)) {
					if (!gdzh.equals(text)) {
						String code = codeEdit.getText().toString();
						int length = code.length();
						if (length == 6) {
							fundNameText.setText("");
							String cny = "ctrlcount=4\n" + "ctrlid_0=2102\n"
									+ "ctrlvalue_0=" + code + "\n"
									+ "ctrlid_1=35584\n" + "ctrlvalue_1=1\n"
									+ "ctrlid_2="
									+ 2106
									+ "\n"
									+ "ctrlvalue_2="
									+ accountList.get(position).getDataValue(
									2106)
									+ "\n" + "ctrlid_3=2167\n"
									+ "ctrlvalue_3="
									+ accountList.get(position).getDataValue(
									2167);
							inputManager.hideSoftKeyboard();
							MiddlewareProxy
									.request(
											3125,
											21791,
											getInstanceId(), cny);
						}

					}

				}
				break;
			default:
				break;
		}
	}

	/**
	 * Runs JjphywConfirmDialogTask with the notice text on this view's message queue.
	 */
	private void postMessage(final String msg) {
		post(new JjphywConfirmDialogTask(this,msg));
	}
	/*
	 * Static accessors for the separate code watcher, result tasks, account-list listener and
	 * popup listener of this page (unnamed).
	 */
	public static EditText getFundCodeInput(JjphywJJFC page) {
		return page.codeEdit;
	}

	public static TextView getNameView(JjphywJJFC page) {
		return page.fundNameText;
	}

	public static HexinCommonSoftKeyboard getInputWatcher(JjphywJJFC page) {
		return page.inputManager;
	}

	public static String getDialogTitle(JjphywJJFC page) {
		return page.msgTitle;
	}

	public static String getQueryResult(JjphywJJFC page) {
		return page.msgContent;
	}

	/** Shows the reply text; with refresh the page is queried again when the notice closes. */
	public static void requery(JjphywJJFC page, String message, boolean refresh) {
		page.showMessageDialog(message, refresh);
	}

	/** The stockholder account list has arrived. */
	public static void refreshData(JjphywJJFC page) {
		page.refreshAccountDisplay();
	}

}
