/*
 * Builds a form screen where the user picks a code row, picks a business type, enters a behaviour
 * code and, except in query mode, a quantity, then sends a request. A table reply fills the row
 * list, and a control reply for the chosen row fills the name, behaviour code, flag and labels. A
 * nested client fetches the per-market type lists in the background. Text replies open either a
 * confirm dialog, whose OK sends a follow-up request and resets the form, or a plain message
 * dialog. One adapter serves both popups, and the shared field currentListType tells the adapter
 * and the click handler which list is showing.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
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
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 公司行为申报
 */
public class ComBehaviourDeclareAll extends MRelativeLayout implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener,
		ComponentContainer {

	// 股票代码
	private static final int DATA_ID_STOCK_CODE = 2102;
	// 市场ID
	private static final int DATA_ID_MARKET_CODE = 2167;
	// 申报类型
	private static final int DATA_ID_DECLARE_TYPE = 2719;
	// 行为代码
	private static final int DATA_ID_BEHAV_CODE = 2137;
	// 权益代码
	private static final int DATA_ID_INTEREST_CODE = 2192;
	/**
	 * Column ids read for every row in handleTableDataReply; the switch dispatches by id, so their
	 * order here does not change the result.
	 */
	private static final int[] IDS = new int[] { DATA_ID_STOCK_CODE,
			DATA_ID_MARKET_CODE, DATA_ID_DECLARE_TYPE, DATA_ID_BEHAV_CODE,
			DATA_ID_INTEREST_CODE };

	private static final int STOCK_CODE_TYPE = 0;
	private static final int DECLARE_TYPE = 1;

	private static final int TOTAL_BUTTON_DECLARE_TYPE = 3;
	/**
	 * Values passed to setSelected and sent as the declare type in the submit request; 0, 1 and 2
	 * also pick the left, middle and right tab backgrounds.
	 */
	private static final int DECLARE_TYPE_VALUE_DECLARE = 0;
	private static final int DECLARE_TYPE_VALUE_CALL_OFF = 1;
	private static final int DECLARE_TYPE_VALUE_QUERY = 2;

	private LinearLayout stockCodeLl;// 证券代码
	private TextView stockCodeTvLeft;// 左侧 证券代码、权益代码
	private TextView stockCodeTv;// 证券代码可以更改
	private ImageView flagImg;// 市场标识
	private LinearLayout ywlxLl;// 业务类型
	private TextView ywlxTv;
	private TextView sbTv;// 申报
	private TextView cxtV;// 撤销
	/**
	 * Label for the cancel tab, chosen per market in updateItem and applied in
	 * handleCtrlDataReply.
	 */
	private String cxStr;
	private TextView queryTv;// 查询
	private EditText xwdmEt;// 行为代码
	private EditText sbslEt;// 申报数量
	private Button okBtn;// 确定

	/**
	 * Rows from the last table reply; an index here equals the row position in the code popup,
	 * which onItemClick relies on.
	 */
	private ProductModeItem[] mArray;// 列表项

	private int currentType;// 0:申报 1：撤销 2：查询
	private String currentStockCode;// 当前股票代码
	private String currentTypeStr;// 当前业务类型
	private String currentMarketCode;// 当前市场代码
	private String currentBehavCode;// 当前行为代码
	private String currentInterestCode;// 当前权益代码
	/**
	 * At most one popup is kept; showListPopWindow dismisses the old one before replacing it.
	 */
	private PopupWindow mPopWindow;// 弹窗

	private ListView mCodeListView;// 股票代码弹窗列表
	private ListView mTypeListView;// 业务类型弹窗列表

	/**
	 * Written only by MyAdapter.setDatas; the adapter and onItemClick read it to know whether the
	 * visible popup holds code rows (0) or types (1).
	 */
	private int currentListType = 0;// 0股票代码列表 1 业务类型列表
	/**
	 * Popup margins: the popup is widened by twice marginLeft and shifted left by marginLeft, so
	 * it overhangs the anchor equally on both sides.
	 */
	private float marginLeft;
	private float marginTop;

	/**
	 * Entries have the form "a|b", split from the server text on "||"; only the second field is
	 * shown to the user.
	 */
	private String[] sgtYwlxArray;// 市场9对应的业务类型
	private String[] hgtYwlxArray;// 市场8对应的业务类型
	/**
	 * Drawable id of the market flag, set by updateItem for markets 8 and 9; while it is 0 the
	 * flag stays hidden in handleCtrlDataReply.
	 */
	private int resKey;

	private MyAdapter mMyAdapter;
	private HexinCommonSoftKeyboard mSoftKeyboard;
	private DeclareTypeRequestClient declareTypeRequestClient;
	/**
	 * -1 means nothing is selected; otherwise the position in the code or type popup, used for the
	 * check mark and to ignore re-tapping the same row.
	 */
	private int currentPositionCode = -1;
	private int currentPositionType = -1;

	public ComBehaviourDeclareAll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * init must run first because initTheme and initSoftKeyboard use the views it finds; FRAME_ID
	 * is later read by DeclareTypeRequestClient when it sends its request.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
		initTheme();
		initSoftKeyboard();
		FRAME_ID = 3335;
		PAGE_ID = 21619;
	}

	/**
	 * Looks up the form views, sends clicks on the two picker rows, the three mode tabs and the OK
	 * button to onClick, and reads the popup margins.
	 */
	private void init() {
		stockCodeLl = (LinearLayout) findViewById(R.id.ggt_gsxw_stock_ly);
		((RelativeLayout) findViewById(R.id.ggt_gsxw_stock_ry))
				.setOnClickListener(this);
		stockCodeTvLeft = (TextView) findViewById(R.id.ggt_gsxw_stock_code_tv);
		stockCodeTv = (TextView) findViewById(R.id.ggt_gsxw_stock_code_tv1);
		flagImg = (ImageView) findViewById(R.id.ggt_market_flag);
		ywlxLl = (LinearLayout) findViewById(R.id.ggt_gsxw_ywlx_ly);
		((RelativeLayout) findViewById(R.id.ggt_gsxw_ywlx_ry))
				.setOnClickListener(this);
		ywlxTv = (TextView) findViewById(R.id.ggt_gsxw_ywlx_tv1);
		sbTv = (TextView) findViewById(R.id.ggt_gsxw_sb_tv);
		sbTv.setOnClickListener(this);
		cxtV = (TextView) findViewById(R.id.ggt_gsxw_cx_tv);
		cxtV.setOnClickListener(this);
		queryTv = (TextView) findViewById(R.id.ggt_gsxw_query_tv);
		queryTv.setOnClickListener(this);
		xwdmEt = (EditText) findViewById(R.id.ggt_gsxw_xwdm_et);
		sbslEt = (EditText) findViewById(R.id.ggt_gsxw_sbsl_et);
		okBtn = (Button) findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(this);
		marginLeft = getResources().getDimension(
				R.dimen.weituo_login_popwindow_margin_left);
		marginTop = getResources().getDimension(
				R.dimen.weituo_login_popwindow_margin_top);
		// One adapter backs both popup lists; setDatas switches what it serves.
		mMyAdapter = new MyAdapter();
		declareTypeRequestClient = new DeclareTypeRequestClient();
	}

	/**
	 * Applies themed colours and drawables to the form; the closing setSelected(0) makes declare
	 * the default mode and gives all three tabs their backgrounds.
	 */
	private void initTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.global_bg));

		int mTextDarkColor = ThemeManager.getColor(getContext(),
				R.color.text_dark_color);
		int mTextLightColor = ThemeManager.getColor(getContext(),
				R.color.text_light_color);
		int mListDivideColor = ThemeManager.getColor(getContext(),
				R.color.list_divide_color);
		int bgResId = ThemeManager.getDrawableRes(getContext(),
				R.drawable.weituo_firstpage_menu_bg_color);
		int arrowId = ThemeManager.getDrawableRes(getContext(),
				R.drawable.ggt_right);

		stockCodeLl.setBackgroundResource(bgResId);
		ywlxLl.setBackgroundResource(bgResId);
		((LinearLayout) findViewById(R.id.ggt_gsxw_sblx_ly))
				.setBackgroundResource(bgResId);
		((LinearLayout) findViewById(R.id.ggt_gsxw_xwdm_ly))
				.setBackgroundResource(bgResId);
		((LinearLayout) findViewById(R.id.ggt_gsxw_sbsl_ly))
				.setBackgroundResource(bgResId);
		stockCodeTvLeft.setTextColor(mTextDarkColor);
		((TextView) findViewById(R.id.ggt_gsxw_ywlx_tv))
				.setTextColor(mTextDarkColor);
		((TextView) findViewById(R.id.ggt_gsxw_sblx_tv))
				.setTextColor(mTextDarkColor);
		((TextView) findViewById(R.id.ggt_gsxw_xwdm_tv))
				.setTextColor(mTextDarkColor);
		((TextView) findViewById(R.id.ggt_gsxw_sbsl_tv))
				.setTextColor(mTextDarkColor);

		findViewById(R.id.vline).setBackgroundColor(mListDivideColor);
		findViewById(R.id.vline1).setBackgroundColor(mListDivideColor);
		findViewById(R.id.vline2).setBackgroundColor(mListDivideColor);
		findViewById(R.id.vline3).setBackgroundColor(mListDivideColor);
		findViewById(R.id.vline4).setBackgroundColor(mListDivideColor);
		findViewById(R.id.vline5).setBackgroundColor(mListDivideColor);

		stockCodeTv.setTextColor(mTextDarkColor);
		stockCodeTv.setHintTextColor(mTextLightColor);
		ywlxTv.setTextColor(mTextDarkColor);
		ywlxTv.setHintTextColor(mTextLightColor);
		xwdmEt.setTextColor(mTextDarkColor);
		xwdmEt.setHintTextColor(mTextLightColor);
		sbslEt.setTextColor(mTextDarkColor);
		sbslEt.setHintTextColor(mTextLightColor);

		((ImageView) findViewById(R.id.ggt_gsxw_arrow))
				.setImageResource(arrowId);
		((ImageView) findViewById(R.id.ggt_gsxw_arrow1))
				.setImageResource(arrowId);

		okBtn.setTextColor(getResources().getColor(R.color.new_while));
		okBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.jiaoyi_btn_buy_bg));
		setSelected(0);
	}

	/**
	 * 初始化键盘
	 */
	private void initSoftKeyboard() {
		// Registers the behaviour-code and quantity fields with the custom keyboard, each with its
		// own second argument to HexinEditTextHolder.
		mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
		HexinCommonSoftKeyboard.HexinEditTextHolder holder = new HexinCommonSoftKeyboard.HexinEditTextHolder(
				xwdmEt, 0);
		mSoftKeyboard.registeEditToKeyboard(holder);
		holder = new HexinCommonSoftKeyboard.HexinEditTextHolder(sbslEt, 3);
		mSoftKeyboard.registeEditToKeyboard(holder);
	}

	/**
	 * Fetches the type lists only while either one is still null, so once both have arrived a
	 * return to the foreground sends no new request.
	 */
	public void onForeground() {
		if (hgtYwlxArray == null || sgtYwlxArray == null) {
			declareTypeRequestClient.request();
		}
	}

	/**
	 * 切换申报、撤销、查询模式
	 * 
	 * @param type
	 *            :0:申报 1：撤销 2：查询
	 */
	private void setSelected(int type) {
		setButtonSelectedState(sbTv, 0, type == 0);
		setButtonSelectedState(cxtV, 1, type == 1);
		setButtonSelectedState(queryTv, 2, type == 2);
		// Query mode clears and disables the quantity field; checkInput skips the quantity check
		// for a disabled field.
		if (type == 2) {
			sbslEt.setText("");
			sbslEt.setEnabled(false);
			sbslEt.setBackgroundColor(getContext().getResources().getColor(
					R.color.new_gray_unable));
		} else {
			sbslEt.setEnabled(true);
			sbslEt.setBackgroundColor(getContext().getResources().getColor(
					R.color.transparent));
		}
		currentType = type;
	}

	/**
	 * Position 0 uses the left tab drawables, 2 the right ones, and any other value the middle
	 * ones; the selected tab also gets the selected text colour.
	 */
	private void setButtonSelectedState(TextView textView, int postion,
			boolean isSelected) {
		if (textView == null) {
			return;
		}
		final int selectTextColor = ThemeManager.getColor(getContext(),
				R.color.buttorbar_selectTextColor);
		final int unselectTextColor = ThemeManager.getColor(getContext(),
				R.color.buttorbar_unSelectTextColor);
		final int bacgroundResId;
		if (postion == 0) {
			bacgroundResId = isSelected ? ThemeManager.getDrawableRes(
					getContext(), R.drawable.gznhg_buttonbar_left_click)
					: ThemeManager.getDrawableRes(getContext(),
							R.drawable.gznhg_buttonbar_left_normal);
		} else if (postion == 2) {
			bacgroundResId = isSelected ? ThemeManager.getDrawableRes(
					getContext(), R.drawable.gznhg_buttonbar_right_click)
					: ThemeManager.getDrawableRes(getContext(),
							R.drawable.gznhg_buttonbar_right_normal);
		} else {
			bacgroundResId = isSelected ? ThemeManager.getDrawableRes(
					getContext(), R.drawable.gznhg_buttonbar_middle_click)
					: ThemeManager.getDrawableRes(getContext(),
							R.drawable.gznhg_buttonbar_middle_normal);
		}
		textView.setBackgroundResource(bacgroundResId);
		textView.setTextColor(isSelected ? selectTextColor : unselectTextColor);
	}

	/**
	 * Rebuilds mArray from a table reply. A negative row count keeps the old rows; zero gives an
	 * empty array, which onClick treats as no data.
	 */
	@Override
	public void handleTableDataReply(StuffTableStruct tables) {
		int row = tables.getRow();
		if (row < 0)
			return;
		mArray = new ProductModeItem[row];
		for (int i = 0; i < row; i++) {
			mArray[i] = new ProductModeItem();
		}

		for (int i = 0; i < row; i++) {
			for (int id : IDS) {
				switch (id) {
				case DATA_ID_STOCK_CODE:// 股票代码
					// A missing column yields "" for every row; a present column is indexed by
					// row, so it needs at least row entries.
					mArray[i].setStockCode(tables.getData(id) == null ? ""
							: tables.getData(id)[i]);
					break;

				case DATA_ID_MARKET_CODE:// 市场代码
					mArray[i].setMarketCode(tables.getData(id) == null ? ""
							: tables.getData(id)[i]);
					break;

				case DATA_ID_DECLARE_TYPE:// 申报类型
					mArray[i].setTypeStr(tables.getData(id) == null ? ""
							: tables.getData(id)[i]);
					break;

				case DATA_ID_BEHAV_CODE:// 行为代码
					mArray[i].setBehavCode(tables.getData(id) == null ? ""
							: tables.getData(id)[i]);
					break;

				case DATA_ID_INTEREST_CODE:// 权益代码
					mArray[i].setInterestCode(tables.getData(id) == null ? ""
							: tables.getData(id)[i]);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Fills the form from a control reply. When control 2103 has text, it is appended after the
	 * current code with a tab, e.g. code "00700" and text "ABC" show as "00700\tABC".
	 */
	@Override
	public void handleCtrlDataReply(StuffCtrlStruct ctrlStuff) {
		if (ctrlStuff == null)
			return;

		String stockName = ctrlStuff.getCtrlContent(2103);
		if (!TextUtils.isEmpty(stockName)) {
			stockCodeTv.setText(String
					.format("%s\t%s", currentStockCode, stockName));
		}

		// A behaviour code in the reply wins; otherwise the one from the chosen row is used.
		String behavCode = ctrlStuff.getCtrlContent(2105);
		if (!TextUtils.isEmpty(behavCode)) {
			xwdmEt.setText(behavCode);
		} else {
			xwdmEt.setText(currentBehavCode);
		}
		// The flag appears only after updateItem has set resKey for market 8 or 9.
		if (resKey > 0) {
			flagImg.setVisibility(VISIBLE);
			Bitmap bm = ThemeManager.getTransformedBitmap(getContext(), -2, resKey);
			flagImg.setImageBitmap(bm);
		}
		ywlxTv.setText(currentTypeStr);
		if (!TextUtils.isEmpty(cxStr))
			cxtV.setText(cxStr);
	}

	/**
	 * A text with id 3016 opens the two-button confirm dialog and any other id opens the
	 * one-button dialog; every reply is reported as handled.
	 */
	@Override
	public boolean handleTextDataReply(StuffTextStruct stuff) {
		if (stuff.getId() == 3016) {// 确认提示框
			showConfimAlertDialog(stuff);
		} else {// 通用提示框
			showAlertDialog(stuff.getContent());
		}
		return true;
	}

	/**
	 * Creates a themed list whose item clicks go to this view's onItemClick.
	 */
	private ListView getmListView(BaseAdapter adapter) {
		ListView listview = new ListView(getContext());
		listview.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.jiaoyi_login_pulldown_listview_bg));
		listview.setDivider(new ColorDrawable(ThemeManager.getColor(
				getContext(), R.color.list_divide_color)));
		listview.setDividerHeight(1);
		listview.setSelector(ThemeManager.getDrawableRes(getContext(),
				R.drawable.list_item_pressed_bg));
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		return listview;
	}

	/**
	 * 获取pop窗口
	 * 
	 * @param anchor
	 *            定位view 依赖本view位置
	 * @param listview
	 *            list视图
	 * @return
	 */
	private PopupWindow getmPopWindow(View anchor, ListView listview) {
		// Example: an anchor 600 px wide with marginLeft 20 gives a popup 640 px wide; with the
		// -20 x offset in showListPopWindow it is centred over the anchor. Focusable plus
		// outside-touchable lets a tap outside close it.
		PopupWindow popupwindow = new PopupWindow(getContext());
		popupwindow.setWidth(anchor.getWidth() + (int) (2 * marginLeft));
		popupwindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupwindow.setBackgroundDrawable(new ColorDrawable());
		popupwindow.setContentView(listview);
		popupwindow.setOutsideTouchable(true);
		popupwindow.setFocusable(true);
		return popupwindow;
	}

	/**
	 * 显示下拉列表框
	 * 
	 * @param adapter
	 *            对应的adapter
	 * @param listView
	 *            listview列表
	 * @param anchor
	 *            定位view 依赖本view位置
	 */
	private void showListPopWindow(BaseAdapter adapter, ListView listView,
			View anchor) {
		// No popup for an empty list, e.g. when the type arrays have not arrived yet.
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}
		dismissPopWindow();
		mPopWindow = getmPopWindow(anchor, listView);
		mPopWindow.showAsDropDown(anchor, -(int) marginLeft, -(int) marginTop);
		// This listener runs after dismissal, when isShowing is already false, so its
		// dismissPopWindow call does nothing more.
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				dismissPopWindow();
			}
		});
	}

	private void dismissPopWindow() {
		if (mPopWindow != null && mPopWindow.isShowing()) {
			mPopWindow.dismiss();
		}
	}

	/**
	 * 根据市场代码返回市场描述
	 * 
	 * @param code
	 *            :市场代码 9或8
	 * @return 9返回sgt 8返回hgt
	 */
	private String getMarketStr(String code) {
		// "9" maps to "sgt" and "8" to "hgt"; empty or any other code gives "".
		if (TextUtils.isEmpty(code)) {
			return "";
		}
		if (code.equals("9")) {
			return "sgt";
		} else if (code.equals("8")) {
			return "hgt";
		}
		return "";
	}

	/**
	 * 不同市场下的代码请求标识不同
	 * 
	 * @param code
	 *            :市场代码 :9取权益代码 8取证券代码
	 * @return 代码值
	 */
	private String getRequestCode(String code) {
		// Market 9 sends the interest code, market 8 the stock code, and anything else "".
		if (TextUtils.isEmpty(code)) {
			return "";
		}
		if (code.equals("9")) {
			return currentInterestCode;
		} else if (code.equals("8")) {
			return currentStockCode;
		}
		return "";
	}

	/**
	 * 根据市场代码ID返回对应的申报类型数组
	 * 
	 * @param code
	 *            :市场代码 9或8
	 * @return 对应的业务类型数组
	 */
	private String[] initDeclareTypeArray(String code) {
		// Returns the stored array itself, which is null until DeclareTypeRequestClient has
		// received it.
		if (TextUtils.isEmpty(code))
			return null;
		else if (code.equals("9"))
			return sgtYwlxArray;
		else if (code.equals("8"))
			return hgtYwlxArray;
		else
			return null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:// 确定按钮
			// checkInput returns "" when the form is valid, otherwise the first error message,
			// which is shown instead of sending.
			if (!TextUtils.isEmpty(checkInput())) {
				showAlertDialog(checkInput());
				return;
			}
			mSoftKeyboard.hideSoftKeyboard();
			// The request carries the code chosen for the market, the type position in the
			// market's array, the mode 0/1/2, the behaviour code, the quantity and the market
			// string; the replies come back through the handle*Reply methods.
			TextParam param = ParamFactory.createParam();
			param.put(DATA_ID_STOCK_CODE, getRequestCode(currentMarketCode));
			param.put(34826, currentPositionType + "");
			param.put(34827, currentType + "");// 申报类型
			param.put(34828, xwdmEt.getText().toString());
			param.put(3016, sbslEt.getText().toString());// 申报数量
			param.put(DATA_ID_MARKET_CODE, getMarketStr(currentMarketCode));
			param.put(2945, "");

			request0(21621, param.parseString());
			break;

		case R.id.ggt_gsxw_stock_ry:// 证券代码
			// Both pickers need table rows first; the type picker also returns early when none
			// have arrived.
			if (mArray == null || mArray.length <= 0)
				return;
			// setDatas switches currentListType before the popup shows, so a later item click is
			// read against the right list.
			mMyAdapter.setDatas(mArray, null, 0);
			// Each list view is created once and reused; both share mMyAdapter.
			if (mCodeListView == null)
				mCodeListView = getmListView(mMyAdapter);
			showListPopWindow(mMyAdapter, mCodeListView, stockCodeLl);
			break;
		case R.id.ggt_gsxw_ywlx_ry:// 业务类型
			if (mArray == null || mArray.length <= 0)
				return;
			// The array may be null, which makes getCount 0, so showListPopWindow shows nothing.
			mMyAdapter.setDatas(null, initDeclareTypeArray(currentMarketCode),
					1);
			if (mTypeListView == null)
				mTypeListView = getmListView(mMyAdapter);
			showListPopWindow(mMyAdapter, mTypeListView, ywlxLl);
			break;

		case R.id.ggt_gsxw_sb_tv:// 申报
			setSelected(DECLARE_TYPE_VALUE_DECLARE);
			break;
		case R.id.ggt_gsxw_cx_tv:// 撤销
			setSelected(DECLARE_TYPE_VALUE_CALL_OFF);
			break;
		case R.id.ggt_gsxw_query_tv:
			setSelected(DECLARE_TYPE_VALUE_QUERY);
			break;
		// Click from the title bar's right view, routed here by getTitleStruct; it starts a jump
		// to another frame.
		case R.id.title_bar_img: // 公告入口
			EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 3339);
			gotoFrameAction.setParam(new EQGotoParam(5, 3337));
			MiddlewareProxy.executorAction(gotoFrameAction);
			break;
		}
	}

	/**
	 * 检查输入数据
	 * 
	 * @return 检查出错时返回具体错误信息
	 */
	private String checkInput() {
		// Checks run in order and stop at the first failure; the field that needs input gets
		// focus.
		StringBuilder sb = new StringBuilder("");
		if (TextUtils.isEmpty(stockCodeTv.getText())) {
			sb.append("请选择证券代码！");
		} else if (TextUtils.isEmpty(ywlxTv.getText())) {
			sb.append("请选择业务类型！");
		} else if (TextUtils.isEmpty(xwdmEt.getText())) {
			sb.append("请输入行为代码！");
			xwdmEt.requestFocus();
		} else if (sbslEt.isEnabled() && TextUtils.isEmpty(sbslEt.getText())) {
			sb.append("请输入申报数量！");
			sbslEt.requestFocus();
		}
		return sb.toString();
	}

	/**
	 * Resets the selection state, the fields, the mode and focus, and hides the keyboard; the
	 * confirm dialog calls it after its follow-up request.
	 */
	private void clearData() {
		stockCodeTv.setText("");
		flagImg.setVisibility(GONE);
		ywlxTv.setText("");
		xwdmEt.setText("");
		sbslEt.setText("");
		currentPositionCode = -1;
		currentPositionType = -1;
		currentListType = 0;
		currentStockCode = "";
		currentMarketCode = "";
		currentBehavCode = "";
		currentInterestCode = "";
		currentTypeStr = "";
		currentType = 0;
		setSelected(0);
		clearFocus();
		mSoftKeyboard.hideSoftKeyboard();
	}

	/**
	 * 显示确认dialog，确认后发送请求并清除数据
	 * 
	 * @param struct
	 *            :3016字段
	 */
	private void showConfimAlertDialog(StuffTextStruct struct) {
		// Shows nothing if the caption or content is null. OK sends request 21622 with only the
		// market string, then clears the form; Cancel only closes the dialog.
		String caption = struct.getCaption();
		String content = struct.getContent();
		if (caption == null || content == null) {
			return;
		}
		String okbtnStr = getResources().getString(R.string.button_ok);
		String cancalBtnstr = getResources().getString(R.string.button_cancel);
		final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(),
				caption, content, cancalBtnstr, okbtnStr);
		((Button) dialog.findViewById(R.id.ok_btn))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						TextParam param = ParamFactory.createParam();
						param.put(DATA_ID_MARKET_CODE,
								getMarketStr(currentMarketCode));
						request0(21622, param.parseString());
						clearData();
						if (dialog != null)
							dialog.dismiss();
					}
				});
		((Button) dialog.findViewById(R.id.cancel_btn))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog != null)
							dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * 通用提示dialog
	 * 
	 * @param message
	 *            :提示框需要展示的字段
	 */
	private void showAlertDialog(String message) {
		// One-button dialog whose button only closes it.
		String okbtnStr = getContext().getResources().getString(
				R.string.label_ok_key);
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), "提示",
				message, okbtnStr);
		((Button) dialog.findViewById(R.id.ok_btn))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog != null)
							dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * 根据业务类型描述返回业务类型对应的ID
	 * 
	 * @param data
	 *            :业务类型判断是否数据相同
	 * @return 业务类型对应的ID
	 */
	private int findIndex(String[] data) {
		// Compares the second "|" field of each entry with currentTypeStr, which must not be null.
		// Example: ["1|A","2|B"] with currentTypeStr "B" gives 1; a null array or no match gives
		// -1.
		if (data == null) {
			return -1;
		}

		for (int i = 0; i < data.length; i++) {
			String temp = data[i];
			String flag = getYwlxflag(temp, 1);
			if (currentTypeStr.equals(flag)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 取以"|"分隔的字段
	 * 
	 * @param str
	 *            :传入的字段
	 * @param index
	 *            0:第一个字段；1第二个字段
	 * @return 对应下标的字段内容
	 */
	private String getYwlxflag(String str, int index) {
		// Example: "1|A" with index 1 gives "A". "A" has no "|" and gives "". "1|" splits to
		// ["1"], because split drops trailing empty parts, and also gives "".
		if (!TextUtils.isEmpty(str) && str.contains("|")) {
			String[] array = str.split("\\|");
			if (array.length > index)
				return array[index];
		}
		return "";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View viewchild,
			int position, long id) {
		// The popup closes before anything else; a tap on the row already selected in that list
		// changes nothing.
		dismissPopWindow();
		if(currentListType == 0 && currentPositionCode == position){
			return;
		}
		if(currentListType == 1 && currentPositionType == position){
			return;
		}
		// In the code list, the row's fields replace the current selection through updateItem.
		if (currentListType == 0) {
			currentPositionCode = position;
			ProductModeItem item = mArray[position];
			updateItem(item.getStockCode(), item.getMarketCode(),
					item.getTypeStr(), item.getInterestCode(),
					item.getBehavCode());
		} else if (currentListType == 1) {
			// In the type list, the whole "a|b" entry is stored while only its second field is
			// displayed.
			String[] yarray = initDeclareTypeArray(currentMarketCode);
			if (yarray == null) {
				return;
			}
			currentTypeStr = yarray[position];
			currentPositionType = position;
			ywlxTv.setText(getYwlxflag(currentTypeStr, 1));
		}
	}

	/**
	 * 更新当前选中项，有证券代码时请求证券数据
	 * 
	 * @param stock
	 *            :股票代码
	 * @param market
	 *            :市场代码
	 * @param ywlx
	 *            :业务类型
	 * @param interest
	 *            :权益代码
	 * @param behav
	 *            :行为代码
	 */
	private void updateItem(String stock, String market, String ywlx,
			String interest, String behav) {
		currentStockCode = stock;
		currentMarketCode = market;
		currentInterestCode = interest;
		currentBehavCode = behav;
		currentTypeStr = ywlx;
		currentPositionType = findIndex(initDeclareTypeArray(currentMarketCode));// 当前业务类型下标
		if(currentPositionType < 0)
			currentTypeStr = "" ;

		// Market 9 and market 8 each set their own flag and cancel label; any other market leaves
		// the previous values.
		if(currentMarketCode != null && currentMarketCode.equals("9")){
			resKey = R.drawable.ggt_s;
			cxStr = "撤单";
		}else if(currentMarketCode != null && currentMarketCode.equals("8")){
			resKey = R.drawable.ggt_h;
			cxStr = "撤销";
		}
		
		// Without a stock code, the interest code is shown directly and no request is sent. With
		// one, request 21631 is sent and its control reply fills the name, behaviour code, flag
		// and type.
		if (TextUtils.isEmpty(currentStockCode)) {
			stockCodeTvLeft.setText("权益代码");
			stockCodeTv.setText(currentInterestCode);
			ywlxTv.setText(currentTypeStr);
			xwdmEt.setText(currentBehavCode);
		} else {
			stockCodeTvLeft.setText("证券代码");
			TextParam param = ParamFactory.createParam();
			param.put(DATA_ID_STOCK_CODE, currentStockCode);
			param.put(DATA_ID_MARKET_CODE, getMarketStr(currentMarketCode));
			request0(21631, param.parseString());
		}
	}

	@Override
	public void initRequest() {
		
	}

	/**
	 * A string value with value type 5 is split on ":" and used only when it has exactly five
	 * parts, in the order stock, market, type, interest, behaviour. "A:8:T:I:B" is used; "A:8:T::"
	 * splits to three parts (trailing empties dropped) and is ignored.
	 */
	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null) {
			if (param.getValueType() == 5
					&& param.getValue() instanceof String) {
				String str = (String) param.getValue();
				if(TextUtils.isEmpty(str)){
					return;
				}
				String[] array = str.split(":");
				if(array.length == 5)
					updateItem(array[0], array[1], array[2], array[3], array[4]);
			}

		}

	}

	/**
	 * Drops focus and closes the popup; the form contents are kept for a later return.
	 */
	@Override
	public void onBackground() {
		clearFocus();
		mSoftKeyboard.onBackground();
		dismissPopWindow();
	}

	/**
	 * Cancels any pending type request and releases the keyboard; the keyboard field is null
	 * afterwards, so onBackground or clearData must not run after this.
	 */
	@Override
	public void onRemove() {
		super.onRemove();
		declareTypeRequestClient.onRemove();
		mSoftKeyboard.onRemove();
		mSoftKeyboard = null;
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

	/**
	 * The right title view, when it is created, sends its clicks to onClick.
	 */
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titeBarStruct = new TitleBarStruct();
		View rightView = TitleBarViewBuilder.createButtonView(getContext(),
				R.string.ggt_behav_public_info);
		if (rightView != null) {
			rightView.setOnClickListener(this);
			titeBarStruct.setRightView(rightView);
		}
		return titeBarStruct;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * Serves code rows when currentListType is 0 and type entries when it is 1; each array keeps
	 * its last value until setDatas replaces it.
	 */
	private class MyAdapter extends BaseAdapter {

		private ProductModeItem[] dataList;
		private String[] ywlxArray;

		public void setDatas(ProductModeItem[] datas, String[] ywlxArray,
				int type) {
			// Only the array for the given type is replaced; the other argument is ignored.
			if (type == 0) {
				this.dataList = datas;
			} else if (type == 1) {
				this.ywlxArray = ywlxArray;
			}
			currentListType = type;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (currentListType == 0 && dataList != null) {
				return dataList.length;
			}
			if (currentListType == 1 && ywlxArray != null) {
				return ywlxArray.length;
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (currentListType == 0 && dataList != null) {
				return dataList[position];
			}
			if (currentListType == 1 && ywlxArray != null) {
				return ywlxArray[position];
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the row view's holder. A fresh LayoutParams is made on every bind so rules from
		 * an earlier bind do not stay: code rows are left-aligned with a 20 px margin, type rows
		 * are centred.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.view_ggt_gsxw_item, parent, false);
				holder.iconImage = (ImageView) convertView
						.findViewById(R.id.ggt_gsxw_item_right);
				holder.stockText = (TextView) convertView
						.findViewById(R.id.ggt_gsxw_item_stock_code);
				holder.iconImage.setImageResource(ThemeManager.getDrawableRes(
						getContext(), R.drawable.item_right));
				holder.stockText.setTextColor(ThemeManager.getColor(
						getContext(), R.color.text_dark_color));
				holder.stockText.setGravity(Gravity.CENTER_VERTICAL);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			LayoutParams defLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			if (currentListType == 0 && dataList != null
					&& dataList.length > position) {
				defLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				defLP.setMargins(20, 0, 0, 0);
				holder.stockText.setLayoutParams(defLP);

				ProductModeItem nsItem = dataList[position];
				holder.iconImage
						.setVisibility(position == currentPositionCode ? View.VISIBLE
								: View.INVISIBLE);
				String stockCode = nsItem.getStockCode();
				// Rows without a stock code show the interest code, as updateItem does for the
				// label.
				if(TextUtils.isEmpty(stockCode)){
					stockCode = nsItem.getInterestCode() ;
				}
				holder.stockText.setText(String.format("%s\t\t%s",
						stockCode, nsItem.getTypeStr()));

				Bitmap bm = null;
				// The flag is scaled to 1.8 times the text size in width and once in height, e.g.
				// 30 px text gives a 54 x 30 drawable.
				if(nsItem.getMarketCode().equals("8")){
					bm = ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.ggt_h);
				}else if(nsItem.getMarketCode().equals("9")){
					bm = ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.ggt_s);
				}
				if(bm != null){
					Drawable drawable = new BitmapDrawable(bm);
					drawable.setBounds(0, 0, (int) (holder.stockText.getTextSize() * 1.8), (int)holder.stockText.getTextSize());
					holder.stockText.setCompoundDrawables(drawable, null, null, null);
				} else {
					holder.stockText.setCompoundDrawables(null, null, null, null);
				}
			}
			if (currentListType == 1 && ywlxArray != null
					&& ywlxArray.length > position) {

				defLP.addRule(RelativeLayout.CENTER_IN_PARENT);
				holder.stockText.setLayoutParams(defLP);

				holder.iconImage
						.setVisibility(position == currentPositionType ? View.VISIBLE
								: View.INVISIBLE);
				holder.stockText.setText(getYwlxflag(ywlxArray[position], 1));// 取第二个字段值
			}

			return convertView;
		}
	}

	/**
	 * Caches the row's text and check-mark views in the row's tag.
	 */
	class ViewHolder {
		TextView stockText;// 左侧：股票代码 证券名称
		ImageView iconImage;// 右侧： 该项被选中打勾
	}

	/**
	 * 股票列表具体项数据
	 */
	class ProductModeItem {
		// 股票代码
		private String stockCode;
		// 市场代码
		private String marketCode;
		// 申报类型
		private String typeStr;
		// 行为代码
		private String behavCode;
		// 权益代码
		private String interestCode;

		public String getStockCode() {
			return stockCode;
		}

		public void setStockCode(String stockCode) {
			this.stockCode = stockCode;
		}

		public String getMarketCode() {
			return marketCode;
		}

		public void setMarketCode(String marketCode) {
			this.marketCode = marketCode;
		}

		public String getTypeStr() {
			return typeStr;
		}

		public void setTypeStr(String typeStr) {
			this.typeStr = typeStr;
		}

		public String getBehavCode() {
			return behavCode;
		}

		public void setBehavCode(String behavCode) {
			this.behavCode = behavCode;
		}

		public String getInterestCode() {
			return interestCode;
		}

		public void setInterestCode(String interestCode) {
			this.interestCode = interestCode;
		}

	}

	/**
	 * 请求各市场的业务类型列表
	 */
	private class DeclareTypeRequestClient implements NetWorkClinet {
		/**
		 * Requests wait 20 ms before they are sent, which lets repeated calls merge into one.
		 */
		private long delay = 20;
		private TimeUnit unit = TimeUnit.MILLISECONDS;
		private ScheduledFuture<?> taskFuture = null;

		/**
		 * Returns -1 when the queue is full; the request is still sent with that id.
		 */
		private int getDeclareTypeInstanceId() {
			int instanceID = -1;
			try {
				instanceID = QueueManagement.getId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
			return instanceID;
		}

		// 网络数据处理
		@Override
		public void receive(StuffBaseStruct stuff) {
			if (stuff instanceof StuffCtrlStruct) {
				StuffCtrlStruct ctrlStuff = (StuffCtrlStruct) stuff;
				String data = ctrlStuff.getCtrlContent(2152);
				if (!TextUtils.isEmpty(data)) {
					hgtYwlxArray = data.split("\\|\\|");
				}
				data = ctrlStuff.getCtrlContent(2153);
				if (!TextUtils.isEmpty(data)) {
					sgtYwlxArray = data.split("\\|\\|");
				}
			} else if (stuff instanceof StuffTextStruct) {
				StuffTextStruct text = (StuffTextStruct) stuff;
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = text;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}
		}

		/**
		 * 释放请求相关资源
		 */
		public void onRemove() {
			// Unregisters from the queue and cancels a pending scheduled request.
			QueueManagement.remove(this);
			HexinThreadPool.cancelTaskFuture(taskFuture, true);
			taskFuture = null;
		}

		/**
		 * 具体请求
		 */
		@Override
		public void request() {
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					// Runs on the pool thread after the delay, with an empty request body.
					MiddlewareProxy.request(FRAME_ID, 21638,
							getDeclareTypeInstanceId(), "");
				}
			};
			// Cancelling the previous task first keeps only the latest of several quick calls.
			HexinThreadPool.cancelTaskFuture(taskFuture, true);
			taskFuture = HexinThreadPool.getThreadPool().schedule(runnable,
					delay, unit);
		}

	}
}
