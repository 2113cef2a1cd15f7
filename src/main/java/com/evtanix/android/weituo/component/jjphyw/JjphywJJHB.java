/*
 * Drives a fund order form: the user enters a fund code and an amount, optionally picks an
 * account, and submits, while a table of server rows can fill the code and name. A six-character
 * code triggers a lookup through the text watcher. Replies come back through receive(), which
 * splits them into text structs (dialogs), control structs (form fields, applied in MyHandler) and
 * table structs (the list, applied in a posted runnable). Two custom SoftKeyboard instances
 * replace the system keyboard for the two edit fields, and onBackground destroys them while
 * onForeground rebuilds them. Every request carries the id that getInstanceId obtains from
 * QueueManagement, and onRemove releases it.
 */
package com.evtanix.android.weituo.component.jjphyw;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.weituo.jjphyw.jjphywFirstPage;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

/**
 * Acts as its own click, focus and spinner-item listener for the buttons, fields and account
 * popup, and as the network client whose receive() gets every reply to requests sent with
 * getInstanceId().
 */
public class JjphywJJHB extends ColumnDragableTableWeiTuo implements View.OnClickListener,

		AdapterView.OnItemSelectedListener, Component, NetWorkClinet, View.OnFocusChangeListener, ComponentContainer,

		HexinSpinnerExpandViewWeiTuo.IHexinSpinnerOnItemClickLister {
	/**
	 * Created in init during inflation; receive() and gotoWeituoLoginFirst send messages here so
	 * MyHandler applies them to the views.
	 */
	private Handler handler;

	private Button confirm;

	private EditText FundCode;

	private TextView price;

	private EditText shuhuiFeneEt;//赎回份额

	private TextView fundName;//基金名称

	private TextView fundValue;//基金净值

	/**
	 * With a code appended between them, CODEREQUEST and CODEREQUEST1 form the lookup; for code
	 * 000001 the body is
	 * "ctrlcount=4\nctrlid_0=2102\nctrlvalue_0=000001\nctrlid_1=35584\nctrlvalue_1=2".
	 */
	private static final String CODEREQUEST = "ctrlcount=4\nctrlid_0=2102\nctrlvalue_0="; //基金发行code请求

	private static final String CODEREQUEST1 = "\nctrlid_1=35584\nctrlvalue_1=2"; //基金发行code请求
	
	/**
	 * Appended after the lookup body with the chosen account's values only in
	 * onHexinSpinnerItemClick, when the account selection changes.
	 */
	private static final String GDZHREQUEST = "\nctrlid_2=2106\nctrlvalue_2="; // 基金股东帐号

	private static final String SCDMREQUEST = "\nctrlid_3=2167\nctrlvalue_3="; // 基金所属市场代码

	/**
	 * Submit body: this prefix, the first six code characters, RENGOU_BUTTON_REQUEST_2, then the
	 * amount text, e.g. code 1234567 and amount 100 give
	 * "...ctrlvalue_0=123456\nctrlid_1=36621\nctrlvalue_1=100".
	 */
	private static final String RENGOU_BUTTON_REQUEST_1 = "ctrlcount=2\nctrlid_0=2102\nctrlvalue_0="; //认购基金请求

	private static final String RENGOU_BUTTON_REQUEST_2 = "\nctrlid_1=36621\nctrlvalue_1="; //认购基金请求

	/**
	 * Sent under RENGOU_CONFIRM_ID when the user accepts the mode prompt in showModeAlertDialog.
	 */
	private static final String JJTRADE_MODE_CONFIRM = "ctrlcount=1\nctrlid_0=35585\nctrlvalue_0=1"; //确认提交请求

	private static final String JJXXCX_REQUEST = "ctrlcount=2\nctrlid_0=2102\nctrlvalue_0="; //基金信息查询

	private static final String JJXXCX_REQUEST1 = "\nctrlid_1=35584\nctrlvalue_1=2"; //基金信息查询

	/**
	 * Page id of the submit request built in onClick.
	 */
	private static final int KProtocalID_FUND = 21792;

	/**
	 * Page id for the code lookup, used by the text watcher and by the account change.
	 */
	private static final int RENGOU_PAGE_ID = 21791;

	/**
	 * Page id for confirmations, sent by both two-button dialogs (with a null body or with
	 * JJTRADE_MODE_CONFIRM).
	 */
	private static final int RENGOU_CONFIRM_ID = 21794;

	/**
	 * 显示确认提示框
	 */
	public static final int SHOW_CONFIRM_DIALOG = 1;

	/**
	 * MyHandler acts on UPDATE_CTRL_DATA, HANDLER_LOGIN_FIRST, SHOW_MODE_RETMSG and CLEAR_DATA;
	 * any other what value reaches its default branch and does nothing.
	 */
	public static final int SHOW_ERROR_DIALOG = 2;

	public static final int UPDATE_TABLE_DATA = 3;

	public static final int UPDATE_CTRL_DATA = 4;

	public static final int UPDATE_TEXT_DATA = 5;

	public static final int HANDLER_LOGIN_FIRST = 6;

	public static final int CLEAR_DATA = 7;

	public static final int SHOW_MODE_RETMSG = 8;

	/**
	 * Overwritten by every text reply in receive(); title is read again later when
	 * showAlertDialog's posted runnable builds its dialog.
	 */
	private String content;

	private String title;

	private TextView tv_gdzh;

	private ImageView iv_gdzhdrop;

	private RelativeLayout gdzhLayout;

	private LinearLayout gdzhZone;

	/**
	 * Loaded only when the jjfc_hb_need_gdzh property equals 10000; otherwise it stays null, as do
	 * tv_gdzh, gdzhLayout and iv_gdzhdrop. Index i matches entry i of the popup labels.
	 */
	private ArrayList<jjphywFirstPage.GdzhListItem> gdzhdatas;

	HexinSpinnerExpandViewWeiTuo hexinSpinnerExpandView = null;

	PopupWindow popupWindow = null;

	/**
	 * Rebuilt on each table reply with one entry per column id, all white, and handed to the
	 * header.
	 */
	private int[] columnColors;

	/**
	 * Last code passed in through parseRuntimeParam.
	 */
	private String runTimeCode = "";

	/**
	 * Pairs each edit field with its SoftKeyboard; cleared and refilled by initSoftKeyBoard.
	 */
	private ArrayList<EditSoftKayBoard> editSoftKayBoardList = null;

	public JjphywJJHB(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JjphywJJHB(Context context) {
		super(context);
	}

	public void onPageFinishInflate() {
	}

	@Override
	protected void onFinishInflate() {
		// init runs first so the views, handler and keyboards it sets up exist before
		// super.onFinishInflate returns.
		init();
		super.onFinishInflate();
	}

	/**
	 * 组件初始化
	 */
	private void init() {
		handler = new MyHandler();
		confirm = (Button) findViewById(R.id.btn_shuhui);
		confirm.setOnClickListener(this);
		fundValue = (TextView) findViewById(R.id.fund_value);
		price = (TextView) findViewById(R.id.dq_price_value); //当前份额

		shuhuiFeneEt = (EditText) findViewById(R.id.shuhui_fene_et);
		shuhuiFeneEt.setOnFocusChangeListener(JjphywJJHB.this);
		shuhuiFeneEt.setOnClickListener(JjphywJJHB.this);
		// Called on both edit fields here and again on every click or focus, just before
		// handleSoftKeyBoard opens the custom keyboard.
		MiddlewareProxy.shieldKeyBoard(shuhuiFeneEt);
		
		fundName = (TextView) findViewById(R.id.productName);
		FundCode = (EditText) findViewById(R.id.found_code_et);
		
		MiddlewareProxy.shieldKeyBoard(FundCode);

		FundCode.setOnClickListener(JjphywJJHB.this);
		FundCode.setOnFocusChangeListener(JjphywJJHB.this);
		// Fires the lookup whenever the text length is exactly six, including text set in code by
		// parseRuntimeParam or onItemClick; a seventh character sends nothing, and deleting back
		// to six sends the lookup again.
		FundCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (null != FundCode.getText()) {
					String foundcode = FundCode.getText().toString();
					int codeLength = foundcode.length();
					if (codeLength == 6) {
						// Any open custom keyboard is hidden before the request is sent.
						hideSoftKeyBoards();
						MiddlewareProxy.request(3126, RENGOU_PAGE_ID, getInstanceId(), CODEREQUEST
								+ foundcode + CODEREQUEST1);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}// 不做处理

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}// 不做处理
		});

		//table部分
		simpleListAdapter = new SimpleListAdapter();
		// listview, header, simpleListAdapter, toast and loading are inherited fields; the list
		// reports clicks, scrolls and drag touches back to this view.
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		// The header never sorts, so column order always follows the column ids of the last table
		// reply.
		header.setSortable(false);
		header.setMhandler(mHandler);
		toast = getResources().getString(R.string.list_notice);
		loading = getResources().getString(R.string.list_loading);

		// Must follow the lookups of FundCode and shuhuiFeneEt, because initSoftKeyBoard binds
		// keyboards to these two fields.
		initSoftKeyBoard();

		showPriceLay();

		// The default 0 leaves the account row hidden; only 10000 shows it and loads the account
		// list.
		int needGdzh = MiddlewareProxy.getFunctionManager().getProperty("jjfc_hb_need_gdzh", 0); // 是否需要显示 股东帐号栏
		if (needGdzh == 10000) {
			gdzhdatas = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().getGdzhDatas();
			gdzhZone = (LinearLayout) findViewById(R.id.gdzh_lay);
			gdzhZone.setVisibility(VISIBLE);
			gdzhLayout = (RelativeLayout) findViewById(R.id.gdzh_spinner);
			iv_gdzhdrop = (ImageView) findViewById(R.id.iv_gdzhdrop);
			tv_gdzh = (TextView) findViewById(R.id.tv_gdzh);
			// The first account is shown by default as its 2171 value, two tabs, then its 2106
			// value; an empty list leaves the label as inflated.
			if (gdzhdatas != null && gdzhdatas.size() > 0) {
				jjphywFirstPage.GdzhListItem firstGdzhData = gdzhdatas.get(0);
				tv_gdzh.setText(firstGdzhData.getDataValue(2171) + "\t\t" + firstGdzhData.getDataValue(2106));
			}
			iv_gdzhdrop.setOnClickListener(JjphywJJHB.this);
		}
	}

	/**
	 * 根据券商配置项显示当前价格
	 */
	private void showPriceLay() {
		// Reads qsid from the activity's market config and hides the price row for one configured
		// value only.
		HangqingConfigManager hqConfigManager = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager()
				.getActivity());
		String qsid = hqConfigManager.getConfig("qsid");
		if ("33".equals(qsid)) { // 该券商隐藏价格栏
			findViewById(R.id.price_lay).setVisibility(View.GONE);
		}
	}

	/**
	 * 绘制控件
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * 切换到后台，清空控件显示的数据
	 */
	public void onBackground() {
		// closeSoftKeyBoards destroys the keyboards, so onForeground must call initSoftKeyBoard
		// before they are shown again.
		clearEdit();
		closeSoftKeyBoards();
	}

	/**
	 * Unlike the CLEAR_DATA branch of MyHandler, this sends no follow-up request; setting an empty
	 * code also sends no lookup, as its length is zero.
	 */
	public void clearEdit() {
		FundCode.setText("");
		fundName.setText("");
		price.setText("");
		shuhuiFeneEt.setText("");
		fundValue.setText("");
	}

	/**
	 * 切换到前台，初始化软键盘和主题
	 */
	public void onForeground() {
		// Rebuilds the keyboard list, replacing the instances destroyed by onBackground.
		initSoftKeyBoard();
		initTheme();
	}

	private void initTheme() {
		// Applies theme colors on each return to the foreground, so a theme change takes effect
		// then.
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

		((TextView) findViewById(R.id.dq_price_title)).setTextColor(ThemeManager.getColor(getContext(),
				R.color.text_dark_color));
		FundCode.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

		shuhuiFeneEt.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

		price.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		fundName.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

		FundCode.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		((TextView) findViewById(R.id.found_code_tv)).setTextColor(ThemeManager.getColor(getContext(),
				R.color.text_dark_color));

		((TextView) findViewById(R.id.shuhui_fene_tv)).setTextColor(ThemeManager.getColor(getContext(),
				R.color.text_dark_color));

		((TextView) findViewById(R.id.productName2)).setTextColor(ThemeManager.getColor(getContext(),
				R.color.text_dark_color));

		((TextView) findViewById(R.id.fund_value_title)).setTextColor(ThemeManager.getColor(getContext(),
				R.color.text_dark_color));

		fundValue.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

		// The submit button background comes from the theme drawable set too.
		confirm.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));

	}

	/**
	 * 界面移除时回调
	 */
	public void onRemove() {
		// Releases the instance id that getInstanceId registered.
		QueueManagement.remove(this);
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only a type 0 parameter holding a non-null string is used; setting it as the code fires
		// the text watcher, so a six-character code starts a lookup at once.
		if (param != null) {
			if (param.getValueType() == 0) {
				String code = (String) param.getValue();
				if (code != null) {
					runTimeCode = code;
					FundCode.setText(runTimeCode);
				}
			}
		}
	}

	/**
	 * 接收服务器返回数据
	 */
	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {
		// Text replies become dialogs, control replies go to MyHandler, and table replies rebuild
		// the list model.
		if (stuffBaseStruct instanceof StuffTextStruct) {
			StuffTextStruct stuffTextStruct = (StuffTextStruct) stuffBaseStruct;
			content = stuffTextStruct.getContent();
			title = stuffTextStruct.getCaption();
			if (null != content && null != title) {
				// A reply whose caption equals that resource string gets a one-button notice; any
				// other caption gets a two-button dialog whose OK sends the confirmation request.
				if (getResources().getString(R.string.kfsjj_text_data_title).equals(title)) {
					post(new Runnable() {
						public void run() {
							showAlter(content);
						}
					});
				} else {
					showAlertDialog(stuffTextStruct);
				}

			}
			// This check runs even when content or caption is null, so a text reply with id 3004
			// always clears the form and requests the list again through CLEAR_DATA.
			int iid = stuffTextStruct.getId();
			if (3004 == iid) {
				Message msg = new Message();
				msg.what = CLEAR_DATA;
				handler.sendMessage(msg);
			}

		} else if (stuffBaseStruct instanceof StuffCtrlStruct) {
			StuffCtrlStruct stuffCtrlStruct = (StuffCtrlStruct) stuffBaseStruct;
			Message msg = new Message();
			msg.what = UPDATE_CTRL_DATA;
			msg.obj = stuffCtrlStruct;
			handler.sendMessage(msg);
		} else if (stuffBaseStruct instanceof StuffTableStruct) {

			final StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffBaseStruct;

			int row_num = stuffTableStruct.getRow();

			int col_num = stuffTableStruct.getCol(); //列数
			final String[] columnNames = stuffTableStruct.getTableHead();//列名
			int[] columnIds = stuffTableStruct.getTableHeadId();//列id

			// Without column ids the reply is ignored and the list keeps its current rows.
			if (columnIds == null) {
				return;
			}
			// Rows come from getRow() and columns from the id array, while col_num from getCol()
			// is only stored in model.cols.
			int[][] columnColor = new int[row_num][columnIds.length];//保存列的颜色
			String[][] columnData = new String[row_num][columnIds.length];//保存列的数据

			columnColors = new int[columnIds.length];
			for (int i = 0; i < columnIds.length; i++) {
				columnColors[i] = Color.WHITE;
			}

			// Column data is fetched by id, with id 5 read as id 4. A column whose data or color
			// array is null is skipped, leaving null strings and color 0 in that column.
			for (int i = 0; i < columnIds.length; i++) {//以列id为依据加载数据
				int id = columnIds[i];
				if (id == 5) { //分笔的id 分类 4
					id = 4;
				}
				String[] colData = stuffTableStruct.getData(id);
				int[] colColor = stuffTableStruct.getDataColor(id);
				if (colData == null || colColor == null) {//解决越界隐患
					continue;
				}
				// Each column array is read for row_num entries; empty strings become "--", so
				// {"", "1.02"} shows as {"--", "1.02"}.
				for (int j = 0; j < row_num; j++) {
					if ("".equals(colData[j]))
						columnData[j][i] = "--";
					else
						columnData[j][i] = colData[j];
					columnColor[j][i] = colColor[j];
				}
			}

			final AndroidMarketOrderTableLandscapeModel tempModel = new AndroidMarketOrderTableLandscapeModel();
			tempModel.ids = columnIds;
			tempModel.rows = row_num;
			tempModel.cols = col_num;
			tempModel.values = columnData;
			tempModel.colors = columnColor;
			tempModel.tableHeads = columnNames;

			stuffTableStruct.getDataType(34056);
			// The extra data is read as an Integer scroll position only when bits 0x7000 of the
			// type equal 0x2000; for example 0x2005 matches and 0x3000 does not, and then
			// scrollPos keeps its default.
			if ((stuffTableStruct.getDataType(34055) & 0x7000) == 0x2000) {
				Object cn = stuffTableStruct.getExtData(34055);
				tempModel.scrollPos = cn != null ? ((Integer) cn) : 0;
			}
			// model is replaced inside the posted UI update, together with the adapter, so
			// onItemClick always reads the rows the list shows.
			mHandler.post(new Runnable() {
				public void run() {
					model = tempModel;
					simpleListAdapter.setItems(tempModel);
					header.setModel(tempModel);
					header.setValues(columnNames, columnColors);
					listview.setListHeader(header);
					if (simpleListAdapter != null) {
						simpleListAdapter.notifyDataSetChanged();
						// A saved first visible position other than -1 is applied once, then the
						// saved state is set to null so later replies do not scroll again.
						ListStateStruct liststate = ((HexinApplication) getContext().getApplicationContext())
								.getMarketListState();
						if (liststate != null) {
							if (liststate.firstVisiblePosition != -1) {
								listview.setSelection(liststate.firstVisiblePosition);
								((HexinApplication) getContext().getApplicationContext()).setMarketListState(null);
							}
						}
					}

				}
			});
		}
	}

	@Override
	public int OnNotifyProcess(String eVT) {
		return 0;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	public TitleBarStruct getTitleStruct() {
		// The info button is added only when jjfc_hb_need_btn_jjxx is 0, its default; any other
		// value returns null.
		int showBntJjxx = MiddlewareProxy.getFunctionManager().getProperty("jjfc_hb_need_btn_jjxx", 0);// 是否显示基金信息按钮
		if (showBntJjxx == 0) {
			TitleBarStruct title = new TitleBarStruct();
			TextView tv_jjxx = (TextView) TitleBarViewBuilder.createTextView(getContext(), "基金信息");
			tv_jjxx.setOnClickListener(new OnClickListener() {// 基金信息按钮

				@Override
				public void onClick(View v) {
					// Opens frame 3453 with the string param "HB".
					EQGotoFrameAction eqGotoFramAction = new EQGotoFrameAction(1, 3453);
					eqGotoFramAction.setParam(new EQGotoParam(0, "HB"));
					MiddlewareProxy.executorAction(eqGotoFramAction);
				}
			});
			title.setRightView(tv_jjxx);
			return title;
		}
		return null;
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onComponentContainerForeground() {
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onComponentContainerRemove() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	/**
	 * Adds nothing to the base model; it is the type of each table snapshot built in receive().
	 */
	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
	}

	/**
	 * Builds and shows the dialog directly, so callers must be on the UI thread: receive() posts
	 * it, and onClick already runs there.
	 */
	private void showAlter(String text) {
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), "提示", text, "确定");
		View ok = dialog.findViewById(R.id.ok_btn);
		ok.setOnClickListener(new OnClickListener() {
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
	 * Posted so the dialog is built on the UI thread; OK sends the confirmation with a null body
	 * and then dismisses, and Cancel only dismisses.
	 */
	private void showAlertDialog(final StuffTextStruct stuffTextStruct) {
		post(new Runnable() {
			public void run() {
				if (stuffTextStruct == null) {
					return;
				}
				String content = stuffTextStruct.getContent();
				if (content == null) {
					return;
				}
				String okString = getResources().getString(R.string.button_ok);
				String cancle = getResources().getString(R.string.button_cancel);
				final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, cancle, okString);
				Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
				okBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MiddlewareProxy.request(3126, RENGOU_CONFIRM_ID, getInstanceId(), null);
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
				Button cancleBtn = (Button) dialog.findViewById(R.id.cancel_btn);
				cancleBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
				dialog.show();
			}
		});

	}

	/**
	 * Runs on the handler's thread and touches the views directly.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_CTRL_DATA:
				if (msg.obj instanceof StuffCtrlStruct) {
					handleCtrlData((StuffCtrlStruct) msg.obj);
				}
				break;
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000,
						1).show();
				break;
			case SHOW_MODE_RETMSG://提示是否换成交易费模式
				showModeAlertDialog(msg.obj.toString());
				break;
			case CLEAR_DATA://赎回成功后清空编辑框中的数据
				FundCode.setText("");
				shuhuiFeneEt.setText("");
				price.setText("");
				fundValue.setText("");
				fundName.setText("");
				// After clearing, asks for page 21795 again, the same request request() sends when
				// logged in.
				MiddlewareProxy.request(3126, 21795, getInstanceId(), null);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 换成交易费模式alert
	 * 
	 * @param msg
	 */
	private void showModeAlertDialog(final String msg) {
		// OK sends JJTRADE_MODE_CONFIRM under RENGOU_CONFIRM_ID; Cancel only closes the dialog.
		post(new Runnable() {
			public void run() {
				String okString = getResources().getString(R.string.button_ok);
				String cancle = getResources().getString(R.string.button_cancel);
				final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), "提示", msg, cancle, okString);
				Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
				okBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MiddlewareProxy.request(3126, RENGOU_CONFIRM_ID, getInstanceId(),
								JJTRADE_MODE_CONFIRM);
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
				Button cancleBtn = (Button) dialog.findViewById(R.id.cancel_btn);
				cancleBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * 确认点击，执行对应操作
	 */
	@Override
	public void onClick(View v) {

		// Closes every custom keyboard (null matches no field), checks the code and amount, then
		// submits; an empty code or an amount that is empty or exactly "0" shows a notice instead.
		if (v.getId() == R.id.btn_shuhui) {
			handleSoftKeyBoard(null);
			String foundCode = FundCode.getText().toString();
			String productNum = shuhuiFeneEt.getText().toString();//赎回份额
			int flag = 0;
			int pointbyte = 0;
			StringBuffer alertmsg = new StringBuffer();
			if (foundCode != null && !foundCode.equals("")) {
				if (productNum != null && !productNum.equals("") && !productNum.equals("0")) {
					// Rejects a leading dot and a second dot: ".5" shows notice1, "1.2.3" reaches
					// pointbyte 2 and shows notice2, and "1.5" passes. Other characters are not
					// checked here.
					for (int i = 0; i < productNum.length(); i++) {//校验份额中的小数点
						if (productNum.charAt(i) == '.') {
							if (i == 0) {
								alertmsg.append(getResources().getString(R.string.weituo_price_notice1));
								flag = 1;
								break;
							} else
								pointbyte++;
						}
						if (pointbyte > 1) {
							alertmsg.append(getResources().getString(R.string.weituo_price_notice2));
							flag = 1;
							break;
						}

					}
					if (flag != 0) {
						Toast.makeText(getContext(), alertmsg.toString(), Toast.LENGTH_LONG).show();
						return;
					} else {
						// 只取代码的前6位
						if (foundCode.length() >= 6) {
							// A code shorter than six characters passes the checks above but sends
							// no request and shows no message.
							String contentCur = new StringBuffer(RENGOU_BUTTON_REQUEST_1).append(foundCode.substring(0, 6))
									.append(RENGOU_BUTTON_REQUEST_2).append(productNum).toString();
							MiddlewareProxy.request(3126, KProtocalID_FUND, getInstanceId(),
									contentCur);
						}

					}
				} else {
					showAlter(getResources().getString(R.string.jjphyw_hebing_hint));
					return;
				}
			} else {
				showAlter(getResources().getString(R.string.kfsjj_text_input_code));
				return;
			}

		} else if (v.getId() == R.id.btn_shuhui_reset) {
			// Reset clears the code, name, amount and fund value but leaves the price text in
			// place.
			FundCode.setText("");
			fundName.setText("");
			shuhuiFeneEt.setText("");
			fundValue.setText("");
			hideSoftKeyBoards();
		} else if (v.getId() == R.id.shuhui_fene_et || v.getId() == R.id.found_code_et) {
			// Clicking either field does the same as focusing it: it blocks the system keyboard
			// and opens the matching custom one.
			MiddlewareProxy.shieldKeyBoard(shuhuiFeneEt);
			MiddlewareProxy.shieldKeyBoard(FundCode);
			handleSoftKeyBoard(v);
		} else if (v.getId() == R.id.btnBack) {
			// Back and query navigation: btnCx opens frame 3128 with the param "HB".
			MiddlewareProxy.executorAction(new EQBackAction(1));
		} else if (v.getId() == R.id.btnCx) {
			EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(1, 3128);
			EQGotoParam eqGotoParam = new EQGotoParam(0, "HB");
			eqGotoFrameAction.setParam(eqGotoParam);
			MiddlewareProxy.executorAction(eqGotoFrameAction);
		} else if (v.getId() == R.id.iv_gdzhdrop) {
			// With no loaded accounts the dropdown does nothing.
			if (gdzhdatas == null || gdzhdatas.size() == 0) {
				return;
			} else {
				String[] gdzhData = new String[gdzhdatas.size()];

				for (int i = 0; i < gdzhdatas.size(); i++) {
					jjphywFirstPage.GdzhListItem item = gdzhdatas.get(i); // 按序获取

					// Entries whose 2171 value equals this literal get four tabs before the
					// account instead of two; array order matches gdzhdatas, which the spinner
					// callback relies on through position.
					if("\u6caaHK".equals(item.getDataValue(2171))){
						gdzhData[i] = item.getDataValue(2171) + "\t\t\t\t" + item.getDataValue(2106);
					}else{
						gdzhData[i] = item.getDataValue(2171) + "\t\t" + item.getDataValue(2106);
					}
				}
				// Type 1 is passed back as intExtra, which marks the click as an account choice in
				// onHexinSpinnerItemClick.
				showPopWindow(gdzhLayout, gdzhData, 1);
			}

		}
	}

	/**
	 * 请求网络数据，未登录时先跳转登录
	 */
	@Override
	public void request() {
		// When logged out, shows a login toast and navigates to the login frame instead of
		// requesting.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			gotoWeituoLoginFirst();
		} else {
			MiddlewareProxy.request(3126, 21795, getInstanceId(), null);
		}
	}

	private void gotoWeituoLoginFirst() {
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		// The toast goes through the handler, and the frame action is marked as not running in the
		// UI thread.
		handler.sendMessage(msg);
		EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, 2602);
		eqGotoFrameAction.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(eqGotoFrameAction);
	}

	/**
	 * Returns -1 when QueueManagement throws QueueFullException, and that -1 is then sent as the
	 * instance id.
	 */
	private int getInstanceId() {
		int id = -1;
		try {
			id = QueueManagement.getId(JjphywJJHB.this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return id;
	}

	private void handleCtrlData(StuffCtrlStruct stuffCtrlStruct) {
		if (null == stuffCtrlStruct) {
			return;
		}
		// Each field is overwritten only when its control text is non-null and non-empty, so
		// missing values keep what is shown; the price gets two leading spaces after trimming.
		String priceStr = stuffCtrlStruct.getCtrlContent(2102);
		if (priceStr != null && !priceStr.equals("")) {
			priceStr = priceStr.trim();
			price.setText("  " + priceStr);
		}
		String fundValueStr = stuffCtrlStruct.getCtrlContent(2116);
		if (fundValueStr != null && !fundValueStr.equals("")) {
			fundValueStr = fundValueStr.trim();
			fundValue.setText(fundValueStr);
		}

		String funName = stuffCtrlStruct.getCtrlContent(2103);
		if (funName != null && !("").equals(funName)) {
			funName = funName.trim();
			fundName.setText(funName);
		}

		String gdgzh = stuffCtrlStruct.getCtrlContent(2106);

		if (gdgzh != null && !("").equals(gdgzh)) {
			// The account control is split on newlines and its second line is compared with each
			// account's 2106 value; the first match updates the label, and a one-line value
			// matches nothing.
			String[] content = gdgzh.split("\n");

			// When the account row is hidden, gdzhdatas is null and the account match is skipped.
			if (gdzhdatas != null) {
				for (int i = 0; i < gdzhdatas.size(); i++) {
					jjphywFirstPage.GdzhListItem item = gdzhdatas.get(i);

					if (content.length > 1 && content[1].equals(item.getDataValue(2106))) {
						tv_gdzh.setText(item.getDataValue(2171) + "\t\t" + item.getDataValue(2106));
						break;
					}
				}
			}
		}

		String maikeids = stuffCtrlStruct.getCtrlContent(36713);
		String modeids = stuffCtrlStruct.getCtrlContent(36712);
		// A non-empty 36712 value triggers the mode prompt, whose message is the 36713 text or an
		// empty string when that is null.
		if (modeids != null && !("").equals(modeids)) {//模式有值时提示
			Message msg = new Message();
			msg.what = SHOW_MODE_RETMSG;
			msg.obj = maikeids != null ? maikeids : "";
			handler.sendMessage(msg);
		}

	}

	/**
	 * kbId identifies the field a keyboard belongs to and is what handleSoftKeyBoard returns.
	 */
	private class EditSoftKayBoard {
		View view;

		SoftKeyboard softKeyBoard;

		int kbId;

		public static final int PRODUCT_CODE_ID = 0;

		public static final int PRODUCT_VOLUME_ID = 2;
	}

	private void initSoftKeyBoard() {
		// Clearing first keeps the list at exactly two entries however often this runs.
		if (editSoftKayBoardList == null) {
			editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
		} else {
			editSoftKayBoardList.clear();
		}

		// The code field uses keyboard variant 0 and the amount field variant 3.
		SoftKeyboard softKeyBoard0 = new SoftKeyboard(getContext(), 0);
		softKeyBoard0.setEdit(FundCode);
		EditSoftKayBoard editSBoard0 = new EditSoftKayBoard();
		editSBoard0.view = FundCode;
		editSBoard0.softKeyBoard = softKeyBoard0;
		editSBoard0.kbId = EditSoftKayBoard.PRODUCT_CODE_ID;
		editSoftKayBoardList.add(editSBoard0);

		SoftKeyboard softKeyBoard2 = new SoftKeyboard(getContext(), 3);
		softKeyBoard2.setEdit(shuhuiFeneEt);
		EditSoftKayBoard editSoftKayBoard2 = new EditSoftKayBoard();
		editSoftKayBoard2.view = shuhuiFeneEt;
		editSoftKayBoard2.softKeyBoard = softKeyBoard2;
		editSoftKayBoard2.kbId = EditSoftKayBoard.PRODUCT_VOLUME_ID;
		editSoftKayBoardList.add(editSoftKayBoard2);
	}

	/**
	 * Opens the keyboard bound to v and hides the system input for it in a posted runnable. Every
	 * other open keyboard is hidden, and the method returns the kbId of the last one it hid, or -1
	 * if none was open or the list is empty. Below API 14 the field's raw input type is also set
	 * to TYPE_NULL.
	 */
	private int handleSoftKeyBoard(View v) {
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			int shownKbId = -1;
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				EditSoftKayBoard pBoard = editSoftKayBoardList.get(i);
				if (pBoard != null) {
					SoftKeyboard kb = pBoard.softKeyBoard;
					if (kb != null) {
						View pView = pBoard.view;
						if (pView == v) {
							final View currentView = v;
							post(new Runnable() {
								public void run() {
									InputMethodManager inputMethodManager = (InputMethodManager) getContext()
											.getSystemService(Context.INPUT_METHOD_SERVICE);
									inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
								}
							});
							displaySoftKeyBoard(kb);
							if (Build.VERSION.SDK_INT < 14) {
								if (v instanceof AutoCompleteTextView) { // hide soft
									((AutoCompleteTextView) v).setRawInputType(InputType.TYPE_NULL);
								} else if (v instanceof EditText) {
									((EditText) v).setRawInputType(InputType.TYPE_NULL);
								}
							}
						} else if (hideSoftKeyBoard(kb)) {
							shownKbId = pBoard.kbId;
						}
					}
				}
			}
			return shownKbId;
		}
		return -1;
	}

	private void displaySoftKeyBoard(SoftKeyboard softKeyBoard) {
		// Shows only when the window is not already shown, so repeated clicks do not reopen it.
		if (!softKeyBoard.isInputViewShown()) {
			softKeyBoard.showWindow(true, getContext());
		}
	}

	/**
	 * Returns true only when the keyboard was showing and has just been hidden.
	 */
	private boolean hideSoftKeyBoard(SoftKeyboard softKeyBoard) {
		boolean hidden = false;
		if (softKeyBoard.isInputViewShown()) {
			softKeyBoard.hideWindow();
			hidden = true;
		}
		return hidden;
	}

	/**
	 * Hides and destroys each keyboard; the list keeps these destroyed instances until
	 * initSoftKeyBoard replaces them.
	 */
	private void closeSoftKeyBoards() {
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				EditSoftKayBoard pBoard = editSoftKayBoardList.get(i);
				if (pBoard != null) {
					SoftKeyboard softKeyBoard = pBoard.softKeyBoard;
					if (softKeyBoard != null) {
						softKeyBoard.hideWindow();
						softKeyBoard.onDestroy();
					}
				}
			}
		}
	}

	/**
	 * Hides without destroying, so the same keyboards can be shown again.
	 */
	private void hideSoftKeyBoards() {
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				EditSoftKayBoard pBoard = editSoftKayBoardList.get(i);
				if (pBoard != null) {
					SoftKeyboard softKeyBoard = pBoard.softKeyBoard;
					if (softKeyBoard != null) {
						softKeyBoard.hideWindow();
					}
				}
			}
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back first closes an open custom keyboard and is consumed; only when none is open does
		// it go to the normal handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (checkForSoftKeyBoards()) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public boolean checkForSoftKeyBoards() {
		// Hides only the first open keyboard found and returns true; false means none was open.
		for (int i = 0; i < editSoftKayBoardList.size(); i++) {
			EditSoftKayBoard pBoard = editSoftKayBoardList.get(i);
			if (pBoard != null) {
				SoftKeyboard softKeyBoard = pBoard.softKeyBoard;
				if (softKeyBoard != null && softKeyBoard.isInputViewShown()) {
					softKeyBoard.hideWindow();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 防止输入框获焦时软键盘弹出
	 */
	public void onFocusChange(View view, boolean isFocus) {
		// Acts only when focus is gained; losing focus leaves the keyboards as they are.
		if (isFocus) {
			MiddlewareProxy.shieldKeyBoard(shuhuiFeneEt);
			MiddlewareProxy.shieldKeyBoard(FundCode);
			handleSoftKeyBoard(view);
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Takes column 0 of the clicked row as the code and column 1 as the name; a six-character
		// code then fires the lookup through the text watcher.
		String productId = model.values[position][0];
		String productname = model.values[position][1];
		FundCode.setText(productId);
		fundName.setText(productname);
	}

	private PopupWindow showPopWindow(View v, String[] gdzhs, int type) {

		// An empty or null label array shows nothing and returns null.
		if (gdzhs != null && gdzhs.length > 0) {
			hexinSpinnerExpandView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext()).inflate(
					R.layout.component_weituo_spinner_expand_list, null);
			hexinSpinnerExpandView.setAdapter(getContext(), gdzhs, type, this);
			popupWindow = new PopupWindow(v);
			float leftOffset = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
			float topOffset = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
			// The popup is the anchor width plus twice the left margin and is shifted left by that
			// margin, so a 600 px anchor with a 20 px margin gives a 640 px popup drawn at x -20.
			popupWindow.setWidth(v.getWidth() + (int) (leftOffset * 2));
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// The background drawable plus outside-touchable and focusable settings let a tap
			// outside or Back dismiss the popup.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setContentView(hexinSpinnerExpandView);

			popupWindow.showAsDropDown(v, -(int) leftOffset, -(int) topOffset);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// On dismiss the spinner view is reset and dropped, so the next dropdown
					// inflates a fresh one.
					if (hexinSpinnerExpandView != null) {
						hexinSpinnerExpandView.clearData();//清除状态变成正常
						hexinSpinnerExpandView = null;
					}
				}
			});

			return popupWindow;
		} else {
			return null;
		}
	}

	@Override
	public void onHexinSpinnerItemClick(AdapterView<?> parent, final LinearLayout linearLayout, int position, long id,
			int intExtra) {
		// The popup closes first; only intExtra 1, the account list, is handled.
		popupWindow.dismiss();
		if (intExtra == 1) {
			TextView yybText = (TextView) linearLayout.findViewById(R.id.yyb_text);
			String currText = yybText.getText().toString();//当前选中的股东账号、市场和名字
			String prevText = tv_gdzh.getText().toString();
			// The label always takes the clicked text; nothing is sent when that text is empty or
			// equals the previous label.
			tv_gdzh.setText(yybText.getText());
			if (currText == null || "".equals(currText) || currText.equals(prevText)) {
				return;
			}

			String foundcode = FundCode.getText().toString();
			// A new lookup is sent only for a code of exactly six characters, with the account and
			// market values of gdzhdatas at the clicked position appended to the lookup body.
			if (foundcode.length() == 6) {

				fundName.setText("");
				StringBuffer nextRequest = new StringBuffer(CODEREQUEST).append(foundcode).append(CODEREQUEST1);
				nextRequest.append(GDZHREQUEST).append(gdzhdatas.get(position).getDataValue(2106));
				nextRequest.append(SCDMREQUEST).append(gdzhdatas.get(position).getDataValue(2167));
				hideSoftKeyBoards();
				MiddlewareProxy.request(3126, RENGOU_PAGE_ID, getInstanceId(), nextRequest.toString());
			}
		}
	}
}
