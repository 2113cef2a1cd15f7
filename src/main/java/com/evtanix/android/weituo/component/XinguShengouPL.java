/*
 * A trading screen for subscribing to several newly issued stocks at once. request() checks the
 * login state and then asks for the subscription quota. Each server reply reaches receive(), which
 * wraps it in a Message for MyUIHandler; a quota reply in turn starts a background fetch of
 * today's new-stock list and a funds query. The adapter reports checks and estimated spending back
 * through enableSubscribe and updatePreMoney. The subscribe button opens a confirmation dialog
 * that snapshots the adapter's rows, and confirming sends one batch request built from those
 * snapshots together with the shareholder accounts held in gdzh.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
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
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HttpTools;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 新股批量申购
 * 
 */
public class XinguShengouPL extends LinearLayout implements Component, ComponentContainer, NetWorkClinet, View.OnFocusChangeListener,
		View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener, SoftKeyboard.OnImeActionListener,
		WeiTuoChicangStockListMove.ItemClickStockSelectListner,
		StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener, XinguShengouPLAdapter.XGSGPLUpdateUsedMoney {

	private TextView tvSged;// 已申购的额度
	private TextView tvAvaliableMoney;// 可用资金
	private TextView tvPreUse;// 本次预计使用资金
	private TextView tvTipZjbz;
	private TextView tvNoNewStock;
	private Button btnSubscribe;// 批量申购
	private Button btnPhZq;// 配号信息
	private ListView listView;
	private XinguShengouPLAdapter adapter;
	private MyUIHandler handler;
	private SoftKeyboard softKeyboard;
	/**
	 * Snapshots taken in showMessageDialog and read again by getXGSGRequestText; all four lists
	 * are indexed by adapter row, so the request is built from the same rows the dialog listed.
	 */
	private ArrayList<Boolean> checkedList;
	private ArrayList<String> priceList;
	private ArrayList<String> codeList;
	private ArrayList<Integer> amountList;
	/**
	 * Written by the worker thread in getWebContent and read by handlerJRXGFromWeb after
	 * HANDLER_JRXG_FROM_WEB arrives; if decoding throws, it keeps its previous value (null at
	 * first).
	 */
	private String webContent;

	/**
	 * Set from the funds reply and compared in updatePreMoney; it stays 0 until that reply
	 * arrives, so any positive estimate before then shows the shortage tip.
	 */
	private double dAvaliableMoney;

	/**
	 * Filled by handleXGEDData; a market missing from the quota table leaves its slot as "".
	 */
	private String gdzh[];// 股东账号，0位上海，1为深圳
	private int marketIndex;// 栏目中market的位置
	private int codeIndex;// 栏目中code的位置
	/**
	 * Message codes that receive(), gotoWeituoLoginFirst and the worker thread pass to
	 * MyUIHandler.
	 */
	private static final int HANDLER_CTRL_UPDATE = 1;
	private static final int HANDLER_TEXT_UPDATE = 2;
	private static final int HANDLER_LOGIN_FIRST = 3;
	private static final int HANDLER_SGED_TABLE_UPDATE = 4;
	private static final int HANDLER_ZQ_TABLE_UPDATE = 5;
	private static final int HANDLER_ZJ_TABLE_UPDATE = 7;
	private static final int HANDLER_RESULT_TEXT_UPDATE = 11;
	private static final int HANDLER_JRXG_FROM_WEB = 12;

	public XinguShengouPL(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public XinguShengouPL(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XinguShengouPL(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the children are inflated, so the findViewById calls in init can find them.
		init();
	}

	private void init() {
		tvSged = (TextView) findViewById(R.id.tv_sged);
		tvAvaliableMoney = (TextView) findViewById(R.id.tv_available_money);
		tvPreUse = (TextView) findViewById(R.id.tv_pre_use);
		tvTipZjbz = (TextView) findViewById(R.id.tvTipZjbz);
		tvNoNewStock = (TextView) findViewById(R.id.tvNoNewStock);

		btnSubscribe = (Button) findViewById(R.id.btnSubscribe);
		btnPhZq = (Button) findViewById(R.id.btnPhZq);

		listView = (ListView) findViewById(R.id.list);
		btnSubscribe.setOnClickListener(this);
		btnPhZq.setOnClickListener(this);
		listView.setOnItemClickListener(this);

		adapter = new XinguShengouPLAdapter(getContext());
		listView.setAdapter(adapter);
		adapter.setLinstener(this);
		handler = new MyUIHandler();

		tvPreUse.setText(""); 
		tvSged.setText("————");//设置默认值
		tvTipZjbz.setVisibility(View.INVISIBLE);//资金不足，默认不可见 

		// Starting both slots as "" lets showMessageDialog compare and concatenate them before any
		// quota reply has arrived.
		gdzh = new String[2];// 股东账号，0位上海，1为深圳
		gdzh[0] = "";
		gdzh[1] = "";
		marketIndex = 5;
		codeIndex = 0;
	}

	/**
	 * 从web获取今日新股数据
	 * */
	private void getWebContent() {
		// The HTTP fetch runs off the UI thread; the result goes back through the handler rather
		// than touching views here.
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpTools.ResponseBytesMessage bmsg = HttpTools.getBytesMessage(HexinApplication.getHxApplication().getResources().getString(R.string.today_subscribe_stock_url), null, true);
				try {
					webContent = new String(bmsg.contentBytes, "gb2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Sent even when decoding failed, so the handler still runs and shows the
				// no-new-stock state when webContent is null.
				handler.sendEmptyMessage(HANDLER_JRXG_FROM_WEB);
			}
		}).start();

	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct struct = new TitleBarStruct();
		// An Android view can have only one parent, so the button is detached before the title bar
		// adds it as its right view.
		if (btnPhZq.getParent() != null) {
			((ViewGroup) btnPhZq.getParent()).removeView(btnPhZq);
		}
		struct.setRightView(btnPhZq);
		struct.setTitleBarMiddleVisible(true); 
		struct.setTitleBarVisible(true);
		return struct;
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
		closeSoftKeyBoards();
	}

	@Override
	public void onForeground() {
		clearFocus();
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null) {
			boolean falg = (param.getValue() instanceof EQBasicStockInfo);
		}
	}

	@Override
	public void receive(StuffBaseStruct struct) {
		// Replies are sorted by type and text: a text reply whose content mentions 股票代码 is the
		// subscription result, and tables are routed by caption to the quota (申购额度) or funds (人民币)
		// handling. The handler then does the UI work on its own thread.
		if (struct instanceof StuffCtrlStruct) {
			StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) struct;
			Message msg = new Message();
			msg.what = HANDLER_CTRL_UPDATE;
			msg.obj = ctrlStruct;
			handler.sendMessage(msg);

		} else if (struct instanceof StuffTextStruct) {
			StuffTextStruct textStruct = (StuffTextStruct) struct;
			Message msg = new Message();
			msg.what = HANDLER_TEXT_UPDATE;
			String content = textStruct.getContent();
			if (content.contains("股票代码")) {
				msg.what = HANDLER_RESULT_TEXT_UPDATE;
			}
			msg.obj = textStruct;
			handler.sendMessage(msg);
		} else if (struct instanceof StuffTableStruct) {
			StuffTableStruct tableStruct = (StuffTableStruct) struct;
			Message msg = new Message();
			msg.what = HANDLER_ZQ_TABLE_UPDATE;
			String caption = tableStruct.getCaption();
			if (caption.contains("申购额度")) {
				msg.what = HANDLER_SGED_TABLE_UPDATE;
			} else if (caption.contains("人民币")) {
				msg.what = HANDLER_ZJ_TABLE_UPDATE;
			} else {
				// Tables with any other caption are dropped, so HANDLER_ZQ_TABLE_UPDATE is never
				// sent from here.
				return;
			}
			msg.obj = tableStruct;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Request templates: a value is appended after each ctrlvalue_ key.
	 */
	public static final String ZQ_REQUEST_1 = "ctrlcount=2\nctrlid_0=36633\nctrlvalue_0=";
	public static final String ZQ_REQUEST_2 = "\nctrlid_1=36634\nctrlvalue_1=";

	private static final String SGED_REQUEST_STR_1 = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=";
	private static final String SGED_REQUEST_STR_2 = "\nctrlid_1=36695\nctrlvalue_1=";

	@Override
	public void request() {
		// Without a trading login the user gets a toast and is sent to the login frame; otherwise
		// the quota query starts the quota, new-stock list and funds chain.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			gotoWeituoLoginFirst();
		} else {
			// Produces
			// "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=0\nctrlid_1=36695\nctrlvalue_1=20".
			StringBuffer sb = new StringBuffer(SGED_REQUEST_STR_1).append(0).append(SGED_REQUEST_STR_2).append(20);
			MiddlewareProxy.request(3846, 20436, getInstanceid(), sb.toString());
		}
	}

	/**
	 * Returns -1 when the queue is full; the exception is only printed, so the request still goes
	 * out with -1.
	 */
	public int getInstanceid() {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	// 跳转到交易模块登录界面
	private void gotoWeituoLoginFirst() {// 需要先登录交易
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(msg);
		// The frame jump is not forced onto the UI thread; the toast is queued separately through
		// the handler.
		EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2602);
		gotoFrameAction.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(gotoFrameAction);
	}

	/** 关闭数据软键盘 */
	private void closeSoftKeyBoards() {
		if (softKeyboard != null) {
			softKeyboard.hideWindow();
			softKeyboard.onDestroy();
		}
	}

	@Override
	public void unlock() {
	}

	@Override
	public void lock() {
	}

	@Override
	public int OnNotifyProcess(String message) {
		return 0;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnPhZq) {
			MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3850));
		} else if (id == R.id.btnSubscribe) {
			showMessageDialog();
		}
	}

	// 弹出信息确认框
	private void showMessageDialog() {
		// Copies the code and price columns for every row, not just the checked ones, so codeList
		// and priceList keep the same indices as checkedList.
		checkedList = adapter.getCheckList();
		amountList = adapter.getAmountList();
		codeList = new ArrayList<String>();
		// With both accounts known this reads "SH，SZ"; otherwise plain concatenation shows
		// whichever one is set, because the other is "".
		String content = "股东账户" + "   " + (!gdzh[0].equals("") && !gdzh[1].equals("")?gdzh[0]+"，"+gdzh[1]:gdzh[0]+gdzh[1])
				+ "\n业务类型   批量新股申购\n\n";
		String[][] values = adapter.getValues();
		priceList = new ArrayList<String>();
		// The price is taken from the last column, using the first row's width for every row.
		int priceIndex = values[0].length - 1;
		for (int i = 0; i < checkedList.size(); i++) {
			priceList.add(values[i][priceIndex]);
			codeList.add(values[i][codeIndex]);
			if (checkedList.get(i))
				content += "股票名称" + "   " + values[i][0] + "\n" + "委托数量" + "   " + amountList.get(i) + "\n\n";
		}

		// Cancel only dismisses the dialog; confirm dismisses it and then sends the batch request.
		final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), "批量新股申购确认", content, "取消", "确认申购");
		Button btnCancel = (Button) dialog.findViewById(R.id.cancel_btn);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});

		Button btnOk = (Button) dialog.findViewById(R.id.ok_btn);
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
				sendXGSGRequest();
			}
		});

		dialog.show();
	}

	private void sendXGSGRequest() {
		MiddlewareProxy.request(3055, 20434, getInstanceid(), getXGSGRequestText());
	}

	/**
	 * Builds five parallel comma-terminated lists from the checked rows. Example: with row 0 in 上海
	 * and row 2 in 深圳 checked, codes become "c0,c2," and accounts become gdzh[0]+","+gdzh[1]+",".
	 * Any market whose text lacks 上海 is given the Shenzhen account.
	 */
	private String getXGSGRequestText() {
		String codeText = "";
		String priceText = "";
		String amountText = "";
		String gdzhText = "";
		String marketText = "";
		String[][] values = adapter.getValues();
		for (int i = 0; i < checkedList.size(); i++) {
			if (checkedList.get(i)) {
				if (values[i][marketIndex].contains("上海")) {// 需要对应股东账户
					gdzhText += (gdzh[0] + ",");
				} else {// 深圳
					gdzhText += (gdzh[1] + ",");
				}
				marketText += (values[i][marketIndex] + ",");
				codeText += (codeList.get(i) + ",");
				priceText += (priceList.get(i) + ",");
				amountText += (amountList.get(i) + ",");
			}
		}
		return "ctrlcount=5\nctrlid_0=2102\nctrlvalue_0=" + codeText + "\nctrlid_1=2127\nctrlvalue_1=" + priceText
				+ "\nctrlid_2=36615\nctrlvalue_2=" + amountText + "\nctrlid_3=2106\nctrlvalue_3=" + gdzhText
				+ "\nctrlid_4=2167\nctrlvalue_4=" + marketText + "\nreqctrl=2001";
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public void notifySelectStock(EQBasicStockInfo stockInfo) {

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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void onImeAction(int keyCode, View edTxt) {

	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only key-down events are passed to LinearLayout.onKeyDown; key-up and other actions
		// return false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public boolean hideSoftKeyboard() {
		return false;
	}

	class MyUIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_CTRL_UPDATE:
				break;
			case HANDLER_TEXT_UPDATE:
				StuffTextStruct textStruct = (StuffTextStruct) msg.obj;
				showTipMessage(textStruct.getCaption(), textStruct.getContent());
				break;
			case HANDLER_SGED_TABLE_UPDATE:
				handleXGEDData((StuffTableStruct) msg.obj);
				// The new-stock list and the funds query start only after a quota table has been
				// handled, so gdzh and the limits are set before rows can be checked.
				getWebContent();
				MiddlewareProxy.request(2605, 1807, getInstanceid(), "reqctrl=2012");
				break;
			case HANDLER_ZQ_TABLE_UPDATE:
				break;
			case HANDLER_ZJ_TABLE_UPDATE:// 查询资金
				handleZJData((StuffTableStruct) msg.obj);
				break;
			case HANDLER_LOGIN_FIRST:
				String login = getContext().getResources().getString(R.string.login_first);
				HXToast.makeText(getContext(), login, 4000, 1).show();
				break;
			case HANDLER_RESULT_TEXT_UPDATE:
				handleResult((StuffTextStruct) msg.obj);
				break;
			case HANDLER_JRXG_FROM_WEB:
				handlerJRXGFromWeb();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 从网络获取今日新股数据后，更新本地数据
	 */
	private void handlerJRXGFromWeb() {
		// A null, empty or "@@" body switches the screen to the no-new-stock state and disables
		// subscribing.
		if (webContent == null || webContent.equals("") || webContent.equals("@@")) {
			post(new Runnable() {

				@Override
				public void run() {
					String tip = "今日暂无可申购的新股";
					HXToast.makeText(getContext(), tip, 4000, 1).show();
					tvNoNewStock.setVisibility(View.VISIBLE);
					btnSubscribe.setEnabled(false);
					listView.setVisibility(View.GONE);
				}
			});
			return;
		}
		// 每条记录以"&"分隔，字段以"#"分隔
		String[] stocks = webContent.split("&");
		String[] arr;
		String splitChar = "#";
		// Empty records are counted out so the array has no null rows. Example: "a#1&&b#2&" splits
		// into ["a#1","","b#2"] (String.split drops the trailing empty piece), giving len 2.
		int len = 0;
		for (int i = 0; i < stocks.length; i++) {
			if (!stocks[i].equals("")) {
				len++;
			}
		}
		String[][] values = new String[len][6];
		for (int i = 0, j = 0; i < stocks.length; i++) {
			if (!stocks[i].equals("")) {
				arr = stocks[i].split(splitChar);
				// Each preallocated row of 6 is replaced by the split result, so a row's width
				// equals that record's field count.
				values[j] = arr;
				j++;
			}
		}
		adapter.setValues(values);
		// The adapter's data is replaced here, but the list refresh and view changes are posted to
		// the view's UI thread.
		post(new Runnable() {

			@Override
			public void run() {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				btnSubscribe.setEnabled(false);// 进入页面申购按钮不能用，勾选后才能用
				tvNoNewStock.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 弹出信息提示框
	 */
	public void showTipMessage(String title, String content) {
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, content, "确定");

		dialog.show();
		Button btn = (Button) dialog.findViewById(R.id.ok_btn);
		btn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
	}

	/**
	 * 申购是否成功
	 * */
	public void handleResult(StuffTextStruct textStruct) {
		final String title = "新股申购结果";
		// Underscores in the server text become line breaks in the dialog.
		String content = textStruct.getContent().replace('_', '\n');
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, content, "确定");
		dialog.show();
		Button btn = (Button) dialog.findViewById(R.id.ok_btn);
		btn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
	}

	/**
	 * 申购额度 2005 证券市场 和2167 市场, 2001 剩余申购股数, 2106 股东账户
	 */
	public void handleXGEDData(StuffTableStruct struct) {
		int[] headIds = struct.getTableHeadId();
		if (headIds == null) {
			return;
		}
		String[] market = struct.getData(2005);
		if (market == null) {// 2005没有就获取2167
			market = struct.getData(2167);
		}
		String[] amount = struct.getData(2001);
		String[] gdzhzh = struct.getData(2106);
		String shText = "";
		String szText = "";
		// All three columns must be present. Rows containing 上 set the Shanghai account and limit,
		// and rows containing 深 set the Shenzhen ones. An unparsable amount becomes 0, and an
		// unknown market clears both texts and stops the loop, keeping any limits already set.
		if (market != null && amount != null && gdzhzh != null) {
			for (int i = 0; i < market.length; i++) {
				if (market[i].contains("上")) {
					gdzh[0] = gdzhzh[i];
					int limit = 0;
					try {
						limit = Integer.parseInt(amount[i]);
					} catch (Exception e) {
					}
					adapter.setShLimit(limit);					
					// Integer division tests for at least 1,000,000 shares: 1,250,000 prints as
					// "沪市125万股", while 4000 prints as "沪市4000股".
					if(limit/1000000 > 0){ 
						shText += "沪市"+ formatBigNumber((double)limit)+"万股"; 
					}else{
						shText += "沪市"+limit + "股";
					}
					
				} else if (market[i].contains("深")) {
					gdzh[1] = gdzhzh[i];
					int limit = 0;
					try {
						limit = Integer.parseInt(amount[i]);
					} catch (Exception e) {
					}
					adapter.setSzLimit(limit);
					if(limit/1000000 > 0){ 
						// The Shenzhen text always starts with the "，" separator.
						szText += "，深市"+formatBigNumber((double)limit)+"万股"; 
					}else{
						szText += "，深市"+limit + "股";
					}
				} else {
					// 出现未知市场时不显示额度
					shText = "";
					szText = "";
					break;
				}
			}
		}
		// Without a Shanghai part the leading separator is cut off: "，深市3000股" becomes "深市3000股".
		if(shText.equals("") && szText.length()>0){
			szText = szText.substring(1);
		}
		String sumText = shText+szText; 
		tvSged.setText(sumText);
	}
	
	/**
	 * 测试用
	 * */
	public void handleXGEDDataTest(StuffTableStruct struct) { 
		adapter.setShLimit(4000);				
		adapter.setSzLimit(3000);		
		tvSged.setText("沪市4000，深市3000");
		gdzh[0] = "A000000000";
		gdzh[1] = "0000000000";
		
	}
	
	/**
	 * 转换为以万为单位的数值
	 * */
	private String formatBigNumber(double n){
		// Divides by 10000 and keeps at most two decimals, with trailing zeros dropped: 1,234,500
		// gives "123.45" and 1,000,000 gives "100".
		DecimalFormat   df   =new   java.text.DecimalFormat( "0.##" ); 
		return df.format(n/10000); 
	}

	public void handleZJData(StuffTableStruct struct) {
		// A null table counts as "0"; otherwise only the first value of column 36625 is used.
		String[] zzbvs = struct != null ? struct.getData(36625) : new String[] { "0" };
		double dt = Double.parseDouble(zzbvs[0]);// 资金
		DecimalFormat df = new DecimalFormat("0.00");

		dAvaliableMoney = dt;
		
		String text = "";
		// Amounts of 100,000 or more are shown in 万元. The value is rounded to two decimals and
		// reparsed as a double, so 123456.78 gives "12.35万元" and 150000 gives "15.0万元"; smaller
		// amounts print as is, such as "5000.5元".
		if((long)(dt/100000)>0){			
			text = Double.parseDouble(df.format(dt / 10000.0)) + "万元";
		}else{
			text = dt + "元";
		}
		tvAvaliableMoney.setText(text);
	}

	//实现接口的方法，是否可以点击申购
	@Override
	public void enableSubscribe(boolean enable) {
		// Called by the adapter as rows are checked or unchecked.
		btnSubscribe.setEnabled(enable);
	}
	
	//每条记录修改后更新预计使用的资金
	@Override
	public void updatePreMoney(double money) {
		tvPreUse.setText(money+"元");
		// Enough funds only hide the tip and leave the button's state to enableSubscribe; a
		// shortage both disables the button and shows the tip.
		if(dAvaliableMoney>=money){
			tvTipZjbz.setVisibility(View.GONE);
		}else{
			btnSubscribe.setEnabled(false);
			tvTipZjbz.setVisibility(View.VISIBLE);			
		}
	}

}
