/*
 * A form screen for submitting a vote on a listed security: the user picks a security, fills in a
 * notice number, a motion number and three quantities, and sends them to the server. A table reply
 * fills mArray and the dropdown adapter. Picking a row, or a runtime parameter, goes through
 * updateItem, which stores the current codes and requests details. The control reply then fills
 * the name, the notice number and the market flag. The OK button validates with checkInput and
 * sends the submission. A text reply with id 3016 opens a confirmation whose OK sends a follow-up
 * request and clears the form.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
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
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;

/**
 * Serves as the click listener for the security row, the OK button and the title-bar button, and
 * as the item listener for the dropdown list; onClick tells them apart by view id.
 */
public class HKtpsbAll extends MRelativeLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener, ComponentContainer {

	private LinearLayout stockCodeLl;
	private TextView stockCodeTv;	// 证券代码
	private ImageView flagImg;
	private EditText ggbhEt;		// 公告编号
	private EditText yabhEt;		// 议案编号
	private EditText zcslEt;		// 赞成数量
	private EditText fdslEt;		// 反对数量
	private EditText fqslEt;		// 弃权数量

	private Button okBtn;
	private PopupWindow mPopWindow;
	private HexinCommonSoftKeyboard mSoftKeyboard;

	private final int DATA_ID_STOCK_CODE = 2102; // 证券代码
	private final int DATA_ID_MARKET_CODE = 2167; // 市场代码
	private final int DATA_ID_PUBLIC_CODE = 2622; // 公告编号
	/**
	 * handleTableDataReply walks this array once per row and reads one column per id, so a field
	 * added here also needs a case in that switch.
	 */
	private final int IDS[] = { DATA_ID_STOCK_CODE, DATA_ID_MARKET_CODE,
			DATA_ID_PUBLIC_CODE };

	/**
	 * Set only by updateItem and reset to "" by clearData; submission and the confirmation request
	 * read them from here rather than from the views.
	 */
	private String currentStockCode;
	private String currentMarketCode;
	private String currentPublicCode;

	/**
	 * The popup is made 2 × marginLeft wider than its anchor and shifted left by marginLeft, so it
	 * overhangs both sides equally; a 600px anchor with a 20px margin gives a 640px popup starting
	 * 20px left of it.
	 */
	private float marginLeft;	// popwindow显示与控件的左间距
	private float marginTop;	// popwindow显示与控件的上间距

	private MyAdapter mMyAdapter;
	private ListView mListView;
	/**
	 * The adapter holds this same array, so onItemClick can index it with the list position it
	 * receives.
	 */
	private ProductModeItem[] mArray;
	/**
	 * -1 means nothing is selected; the adapter shows the check mark only on the matching row, and
	 * tapping that row again changes nothing.
	 */
	private int currentPosition = -1;	// 当前选中item

	public HKtpsbAll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// init must run first because initTheme and initSoftKeyboard use the views it looks up.
		init();
		initTheme();

		initSoftKeyboard();

		FRAME_ID = 3335;
		PAGE_ID = 21618;
	};

	private void init() {
		RelativeLayout stockRl = (RelativeLayout) findViewById(R.id.ggt_tpsb_stock_ry);
		stockRl.setOnClickListener(this);
		stockCodeLl = (LinearLayout) findViewById(R.id.ggt_tpsb_stock_ly);
		stockCodeTv = (TextView) findViewById(R.id.ggt_tpsb_stock_code_tv1);
		flagImg = (ImageView) findViewById(R.id.ggt_market_flag);
		ggbhEt = (EditText) findViewById(R.id.ggt_tpsb_ggbh_et);
		yabhEt = (EditText) findViewById(R.id.ggt_tpsb_yabh_et);
		zcslEt = (EditText) findViewById(R.id.ggt_tpsb_zcsl_et);
		fdslEt = (EditText) findViewById(R.id.ggt_tpsb_fdsl_et);
		fqslEt = (EditText) findViewById(R.id.ggt_tpsb_fqsl_et);

		okBtn = (Button) findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(this);

		// 初始化popwindow左右间距
		marginLeft = getResources().getDimension(
				R.dimen.weituo_login_popwindow_margin_left);
		marginTop = getResources().getDimension(
				R.dimen.weituo_login_popwindow_margin_top);
		// Starts with no data, so getCount is 0 until the first table reply.
		mMyAdapter = new MyAdapter();
	}

	private void initTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.global_bg));
		int textColor = ThemeManager.getColor(getContext(),
				R.color.text_dark_color);
		int textLightColor = ThemeManager.getColor(getContext(),
				R.color.text_light_color);
		int lineColor = ThemeManager.getColor(getContext(),
				R.color.list_divide_color);
		int itemDrawable = ThemeManager.getDrawableRes(getContext(),
				R.drawable.weituo_firstpage_menu_bg_color);
		// 证券代码
		stockCodeLl.setBackgroundResource(itemDrawable);
		// 公告编号
		((LinearLayout) findViewById(R.id.ggt_tpsb_ggbh_ly))
				.setBackgroundResource(itemDrawable);
		// 议案编号
		((LinearLayout) findViewById(R.id.ggt_tpsb_yabh_ly))
				.setBackgroundResource(itemDrawable);
		// 赞成数量
		((LinearLayout) findViewById(R.id.ggt_tpsb_zcsl_ly))
				.setBackgroundResource(itemDrawable);
		// 反对数量
		((LinearLayout) findViewById(R.id.ggt_tpsb_fdsl_ly))
				.setBackgroundResource(itemDrawable);
		// 弃权数量
		((LinearLayout) findViewById(R.id.ggt_tpsb_fqsl_ly))
				.setBackgroundResource(itemDrawable);

		((TextView) findViewById(R.id.ggt_tpsb_stock_code_tv))
				.setTextColor(textColor);
		((TextView) findViewById(R.id.ggt_tpsb_ggbh_tv))
				.setTextColor(textColor);
		((TextView) findViewById(R.id.ggt_tpsb_yabh_tv))
				.setTextColor(textColor);
		((TextView) findViewById(R.id.ggt_tpsb_zcsl_tv))
				.setTextColor(textColor);
		((TextView) findViewById(R.id.ggt_tpsb_fdsl_tv))
				.setTextColor(textColor);
		((TextView) findViewById(R.id.ggt_tpsb_fqsl_tv))
				.setTextColor(textColor);

		findViewById(R.id.vline).setBackgroundColor(lineColor);
		findViewById(R.id.vline1).setBackgroundColor(lineColor);
		findViewById(R.id.vline2).setBackgroundColor(lineColor);
		findViewById(R.id.vline3).setBackgroundColor(lineColor);
		findViewById(R.id.vline4).setBackgroundColor(lineColor);
		findViewById(R.id.vline5).setBackgroundColor(lineColor);
		findViewById(R.id.vline6).setBackgroundColor(lineColor);

		stockCodeTv.setTextColor(textColor);
		stockCodeTv.setHintTextColor(textLightColor);
		ggbhEt.setTextColor(textColor);
		ggbhEt.setHintTextColor(textLightColor);
		yabhEt.setTextColor(textColor);
		yabhEt.setHintTextColor(textLightColor);
		zcslEt.setTextColor(textColor);
		zcslEt.setHintTextColor(textLightColor);
		fdslEt.setTextColor(textColor);
		fdslEt.setHintTextColor(textLightColor);
		fqslEt.setTextColor(textColor);
		fqslEt.setHintTextColor(textLightColor);

		((ImageView) findViewById(R.id.ggt_tpsb_arrow))
				.setImageResource(ThemeManager.getDrawableRes(getContext(),
						R.drawable.ggt_right));

		okBtn.setTextColor(getResources().getColor(R.color.text_dark_color));
		okBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.jiaoyi_btn_buy_bg));
	}

	private void initSoftKeyboard() {
		mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
		HexinCommonSoftKeyboard.HexinEditTextHolder editHoder = null;
		// Registers each input with the shared keyboard; the two number fields pass 5 as the
		// holder's second argument and the three quantity fields pass 3.
		editHoder = new HexinCommonSoftKeyboard.HexinEditTextHolder(ggbhEt, 5);
		mSoftKeyboard.registeEditToKeyboard(editHoder);

		editHoder = new HexinCommonSoftKeyboard.HexinEditTextHolder(yabhEt, 5);
		mSoftKeyboard.registeEditToKeyboard(editHoder);

		editHoder = new HexinCommonSoftKeyboard.HexinEditTextHolder(zcslEt, 3);
		mSoftKeyboard.registeEditToKeyboard(editHoder);

		editHoder = new HexinCommonSoftKeyboard.HexinEditTextHolder(fdslEt, 3);
		mSoftKeyboard.registeEditToKeyboard(editHoder);

		editHoder = new HexinCommonSoftKeyboard.HexinEditTextHolder(fqslEt, 3);
		mSoftKeyboard.registeEditToKeyboard(editHoder);
	}

	@Override
	public void handleTableDataReply(StuffTableStruct struct) {
		int row = struct.getRow();
		// A negative row count keeps the previous list; zero gives an empty array, and the
		// security row then ignores taps.
		if (row < 0) {
			return;
		}
		mArray = new ProductModeItem[row];

		for (int i = 0; i < row; i++) {
			mArray[i] = new ProductModeItem();
		}

		// A column the reply lacks yields "" for that field in every row; if column 2622 is
		// absent, each item's public code is "" and handleCtrlDataReply may later fill the field
		// with "".
		for (int i = 0; i < row; i++) {
			for (int id : IDS) {
				String temp = "";
				switch (id) {
				case DATA_ID_STOCK_CODE:
					mArray[i]
							.setStockCode((struct.getData(DATA_ID_STOCK_CODE) != null) ? struct
									.getData(DATA_ID_STOCK_CODE)[i] : temp);
					break;

				case DATA_ID_MARKET_CODE:
					mArray[i]
							.setMarketCode((struct.getData(DATA_ID_MARKET_CODE) != null) ? struct
									.getData(DATA_ID_MARKET_CODE)[i] : temp);
					break;

				case DATA_ID_PUBLIC_CODE:
					mArray[i]
							.setPublicCode((struct.getData(DATA_ID_PUBLIC_CODE) != null) ? struct
									.getData(DATA_ID_PUBLIC_CODE)[i] : temp);
					break;

				default:
					break;
				}
			}
		}
		// setDatas notifies the list, so an open dropdown redraws with the new rows.
		mMyAdapter.setDatas(mArray);
	}

	@Override
	public void handleCtrlDataReply(StuffCtrlStruct struct) {
		if (struct == null) {
			return;
		}
		// 证券名称
		String nmaeStr = struct.getCtrlContent(2103);
		if (!TextUtils.isEmpty(nmaeStr)) {
			stockCodeTv.setText(String.format("%s\t%s", currentStockCode,
					nmaeStr));
		}

		// A notice number in the reply wins; otherwise the code carried by the list item or
		// runtime parameter is used.
		String publicStr = struct.getCtrlContent(2104);
		if (!TextUtils.isEmpty(publicStr)) {
			ggbhEt.setText(publicStr);
		}
		else{
			ggbhEt.setText(currentPublicCode);
		}

		// resKey was chosen in updateItem; 0 leaves the flag as clearData left it, hidden with
		// GONE.
		if (resKey > 0) {
			flagImg.setVisibility(View.VISIBLE);
			Bitmap bitmap = ThemeManager.getTransformedBitmap(getContext(),
					-2, resKey);
			flagImg.setImageBitmap(bitmap);
		}

	}

	@Override
	public boolean handleTextDataReply(StuffTextStruct struct) {
		// Id 3016 leads to the two-button confirmation; every other text reply is shown as a plain
		// alert, and the reply always counts as handled.
		if (struct.getId() == 3016) {
			showConfimAlertDialog(struct);
		} else {
			showAlertDialog(struct.getContent());
		}
		return true;
	}

	/**
	 * One row of the table reply: its security, market and notice codes as strings.
	 */
	class ProductModeItem {
		private String stockCode;
		private String marketCode;
		private String publicCode;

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

		public String getPublicCode() {
			return publicCode;
		}

		public void setPublicCode(String publicCode) {
			this.publicCode = publicCode;
		}

	}

	/**
	 * @Description: set ListView Adapter data
	 */
	private class MyAdapter extends BaseAdapter {
		/**
		 * Null until the first setDatas call; getCount and getItem check for that.
		 */
		private ProductModeItem[] dataList;

		public void setDatas(ProductModeItem[] dataList) {
			this.dataList = dataList;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return dataList != null ? dataList.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return dataList != null ? dataList[position] : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and themes a row only the first time; a recycled row reuses the holder
			// stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.view_ggt_tpsb_item, parent, false);
				holder = new ViewHolder();
				holder.iconImage = (ImageView) convertView
						.findViewById(R.id.ggt_tpsb_item_right);
				holder.stockText = (TextView) convertView
						.findViewById(R.id.ggt_tpsb_item_stock_code);
				holder.iconImage.setImageResource(ThemeManager
								.getDrawableRes(
										getContext(),
										R.drawable.item_right));
				holder.stockText.setTextColor(
						ThemeManager.getColor(getContext(), R.color.text_dark_color));
				holder.stockText.setGravity(Gravity.CENTER_VERTICAL);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (dataList != null && dataList.length > position) {
				ProductModeItem productModeItem = dataList[position];
				holder.stockText.setText(productModeItem.getStockCode());
				// 是否显示对号
				holder.iconImage
						.setVisibility(position == currentPosition ? View.VISIBLE
								: View.INVISIBLE);
				// Drops any flag left on a recycled row before deciding again; an empty market
				// code returns here with no flag.
				holder.stockText.setCompoundDrawables(null, null, null, null);
				if (TextUtils.isEmpty(productModeItem.getMarketCode())) {
					return convertView;
				}
				// 设置市场标识
				Bitmap bitmap = null;
				// Market "8" shows ggt_h and "9" shows ggt_s; any other value leaves bitmap null
				// and the row unflagged.
				if (productModeItem.getMarketCode().equals("8")) {
					bitmap = ThemeManager.getTransformedBitmap(getContext(),
							-2,
							R.drawable.ggt_h);

				} else if (productModeItem.getMarketCode().equals("9")) {
					bitmap = ThemeManager.getTransformedBitmap(getContext(),
							-2,
							R.drawable.ggt_s);
				}
				if (bitmap != null) {
					BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
					// The flag is 1.8 times as wide as the text is high; 40px text gives a 72 × 40
					// icon.
					bitmapDrawable.setBounds(
							0,
							0,
							(int) (holder.stockText.getTextSize() * 1.8),
							(int) holder.stockText.getTextSize());
					holder.stockText.setCompoundDrawables(bitmapDrawable, null,
							null, null);
				}
			}
			return convertView;
		}

	}

	/**
	 * @Description: ViewHolder store item
	 */
	class ViewHolder {
		ImageView iconImage;
		TextView stockText;
	}

	/**
	 * @Description: init ListView
	 */
	private ListView getmListView(BaseAdapter mAdapter) {
		// Built once on the first tap of the security row and then reused for every popup.
		ListView lv = new ListView(getContext());
		lv.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.jiaoyi_login_pulldown_listview_bg));
		lv.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(),
							R.color.list_divide_color)));
		lv.setDividerHeight(1);
		lv.setSelector(ThemeManager.getDrawableRes(getContext(),
				R.drawable.list_item_pressed_bg));
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(this);
		return lv;
	}

	/**
	 * @Description: init PopupWindow
	 */
	private PopupWindow getmPopWindow(View anchor, ListView listView) {
		PopupWindow popWindow = new PopupWindow(getContext());
		popWindow.setWidth(anchor.getWidth() + (int) (marginLeft * 2));
		popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popWindow.setBackgroundDrawable(new ColorDrawable());
		popWindow.setContentView(listView);
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(true);
		return popWindow;
	}

	private void showListPopWindow(BaseAdapter adapter, ListView listView,
			View anchor) {
		// Shows nothing when there are no rows.
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}
		// Any popup already showing is closed before a new PopupWindow is built around the same
		// ListView.
		dismissPopWindow();
		mPopWindow = getmPopWindow(anchor, listView);
		// Negative offsets move the popup left by marginLeft and up by marginTop from the anchor's
		// lower-left corner.
		mPopWindow.showAsDropDown(anchor, -(int) marginLeft, -(int) marginTop);
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// By the time this runs the window is no longer showing, so the isShowing check
				// turns the call into a no-op.
				dismissPopWindow();
			}
		});
	}

	private void dismissPopWindow() {
		if (mPopWindow != null && mPopWindow.isShowing()) {
			mPopWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_ok) {
			// checkInput returns the message for the first empty field and moves focus there; an
			// empty result means every field is filled.
			if (!TextUtils.isEmpty(checkInput())) {
				showAlertDialog(checkInput());
				return;
			}
			mSoftKeyboard.hideSoftKeyboard();
			
			// The stock code and the mapped market string go under their data ids; the five field
			// texts go under 34821–34825 as typed, with no numeric check.
			TextParam param = ParamFactory.createParam();
			param.put(DATA_ID_STOCK_CODE, currentStockCode);
			param.put(DATA_ID_MARKET_CODE, getMarketStr(currentMarketCode));
			param.put(34821, ggbhEt.getText().toString());
			param.put(34822, yabhEt.getText().toString());
			param.put(34823, zcslEt.getText().toString());
			param.put(34824, fdslEt.getText().toString());
			param.put(34825, fqslEt.getText().toString());
			request0(21624, param.parseString());
		} else if (id == R.id.ggt_tpsb_stock_ry) {
			// Until a table reply with at least one row arrives, tapping the security row does
			// nothing.
			if (mArray == null || mArray.length <= 0) {
				return;
			}
			if (mListView == null) {
				mListView = getmListView(mMyAdapter);
			}
			showListPopWindow(mMyAdapter, mListView, stockCodeLl);

		} else if (id == R.id.title_bar_img) {
			// Handles the title-bar button created in getTitleStruct: goes to frame 3338, passing
			// this screen's frame id 3335 as a type-5 parameter.
			EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 3338);
			gotoFrameAction.setParam(new EQGotoParam(5, 3335));
			MiddlewareProxy.executorAction(gotoFrameAction);
		}
	}

	/**
	 * 检查输入框参数
	 * 
	 * @return 第一个未填写项的提示，全部填写时为空串
	 */
	private String checkInput() {
		String ret = "";
		StringBuilder sb = new StringBuilder(ret);
		// Fields are checked top to bottom, and only the first empty one is reported; the security
		// check reads the displayed text, which is filled only when the control reply carries a
		// name.
		if (TextUtils.isEmpty(stockCodeTv.getText())) {
			sb.append("请选择证券代码！");
		} else if (TextUtils.isEmpty(ggbhEt.getText())) {
			sb.append("请输入公告编号！");
			ggbhEt.requestFocus();
		} else if (TextUtils.isEmpty(yabhEt.getText())) {
			sb.append("请输入议案编号！");
			yabhEt.requestFocus();
		} else if (TextUtils.isEmpty(zcslEt.getText())) {
			sb.append("请输入赞成数量！");
			zcslEt.requestFocus();
		} else if (TextUtils.isEmpty(fdslEt.getText())) {
			sb.append("请输入反对数量！");
			fdslEt.requestFocus();
		} else if (TextUtils.isEmpty(fqslEt.getText())) {
			sb.append("请输入弃权数量！");
			fqslEt.requestFocus();
		}
		ret = sb.toString();
		return ret;
	}

	/**
	 * 清除数据
	 */
	private void clearData() {
		// Resets the form and the selection but keeps mArray and the dropdown rows, so the list
		// can be reopened at once.
		stockCodeTv.setText("");
		flagImg.setVisibility(View.GONE);
		ggbhEt.setText("");
		yabhEt.setText("");
		zcslEt.setText("");
		fdslEt.setText("");
		fqslEt.setText("");
		currentPosition = -1;
		currentStockCode = "";
		currentMarketCode = "";
		currentPublicCode = "";
		clearFocus();
		mSoftKeyboard.hideSoftKeyboard();
	}

	/**
	 * 确认对话框，确定后发送确认请求并清空输入
	 */
	private void showConfimAlertDialog(StuffTextStruct struct) {
		final Dialog dialog;
		Button okBtn;
		Button cancelBtn;
		String caption = struct.getCaption();
		String msg = struct.getContent();
		// Without both a caption and content no dialog is shown, and the form keeps its entries.
		if (caption == null || msg == null) {
			return;
		}
		Resources resource = getResources();
		String okStr = resource.getString(R.string.button_ok);
		String cancelStr = resource.getString(R.string.button_cancel);
		dialog = DialogFactory.getTwoBtnDialog(getContext(), caption, msg,
				cancelStr, okStr);

		okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The follow-up request carries only the market string; the form is cleared only
				// after OK, so Cancel keeps the entries.
				TextParam param = ParamFactory.createParam();
				param.put(DATA_ID_MARKET_CODE, getMarketStr(currentMarketCode));
				request0(21616, param.parseString());
				clearData();
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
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
	 * 单按钮提示框
	 */
	private void showAlertDialog(String content) {
		final Dialog dialog;
		Button okBtn;
		// Shared by validation messages and every text reply other than 3016.
		dialog = DialogFactory.getOneBtnDialog(getContext(), "提示", content,
				getContext().getResources().getString(R.string.label_ok_key));
		okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {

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
	 * Maps "9" to "sgt" and "8" to "hgt"; null, empty or any other value gives "".
	 */
	private String getMarketStr(String market) {
		if (TextUtils.isEmpty(market)) {
			return "";
		}
		if (market.equals("9")) {
			return "sgt";
		} else if (market.equals("8")) {
			return "hgt";
		}
		return "";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		dismissPopWindow();
		// Tapping the selected row again only closes the popup and keeps what the user typed.
		if(currentPosition == position){
			return;
		}
		// clearData resets currentPosition to -1, so the new position must be stored after it.
		clearData();
		currentPosition = position;
		ProductModeItem item = mArray[position];
		updateItem(item.getStockCode(), item.getMarketCode(),
				item.getPublicCode());
	}

	/**
	 * Written by updateItem and read by handleCtrlDataReply; 0 means no flag is shown.
	 */
	private int resKey;

	private void updateItem(String stockCode, String marketCode,
			String publicCode) {
		currentStockCode = stockCode;
		currentMarketCode = marketCode;
		currentPublicCode = publicCode;
		// Uses the same "8"/"9" mapping as the dropdown rows; a null market code gives 0.
		if (currentMarketCode != null && currentMarketCode.equals("9")) {
			resKey = R.drawable.ggt_s;
		} else if (currentMarketCode != null && currentMarketCode.equals("8")) {
			resKey = R.drawable.ggt_h;
		} else {
			resKey = 0;
		}
		// The reply comes back through handleCtrlDataReply, which fills the name, the notice
		// number and the flag.
		TextParam param = ParamFactory.createParam();
		param.put(DATA_ID_STOCK_CODE, currentStockCode);
		param.put(DATA_ID_MARKET_CODE, getMarketStr(currentMarketCode));
		request0(21631, param.parseString());
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null) {
			int type = param.getValueType();
			// Only type 5 with a String value is handled; the text must be "code:market:notice",
			// so "00700:8:12345" selects code 00700 with flag ggt_h and market string "hgt".
			if (type == 5
					&& param.getValue() instanceof String) {
				String sParam = (String) param.getValue();
				if (TextUtils.isEmpty(sParam)) {
					return;
				}
				// 格式: 证券代码:市场代码:公告编号
				String[] array = sParam.split(":");
				// Any other piece count is ignored; because split drops trailing empty strings,
				// "00700:8:" gives 2 pieces and is ignored too.
				if (array.length == 3) {
					String stockCode = array[0];
					String marketCode = array[1];
					String publicCode = array[2];
					// Unlike a list tap, this path does not call clearData or change
					// currentPosition, so earlier input and any check mark stay.
					updateItem(stockCode, marketCode, publicCode);
				}

			}
		}
	}

	@Override
	public void onBackground() {
		// Closes focus, the keyboard and the dropdown so none of them stays open while the screen
		// is hidden.
		clearFocus();
		mSoftKeyboard.onBackground();
		dismissPopWindow();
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
	public void onRemove() {
		super.onRemove();

		// The keyboard is released and the field set to null, so the screen is not reused after
		// removal.
		mSoftKeyboard.onRemove();
		mSoftKeyboard = null;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void initRequest() {
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct struct = new TitleBarStruct();
		View rightButtonView = TitleBarViewBuilder
				.createButtonView(
						getContext(),
						R.string.ggt_vote_public_info);
		if (rightButtonView != null) {
			// Clicks on the title-bar button go to onClick, which tells it apart from the other
			// views by id.
			rightButtonView.setOnClickListener(this);
			struct.setRightView(rightButtonView);
		}
		return struct;
	}

}
