/*
 * Shows a margin-trading debt or repayment table whose query conditions depend on the menu type
 * passed in at runtime. onFinishInflate binds the date inputs and reads config switches.
 * parseRuntimeParam then chooses the request id, the date type and a detail flag through
 * setTableModel. request or the query button sends a newline-separated control string built from
 * the start date, end date and those values. A row click reads fields of the clicked row from the
 * model and jumps to another frame, and the flag that was set decides the target and the
 * parameter. Each date is kept in two forms: yyyyMMdd for the request and yyyy-MM-dd for display.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.math.BigDecimal;
import java.util.Calendar;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.ComponentContainer;
import unnamed.DialogFactory;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import unnamed.SortState;
import com.evtanix.app.event.struct.EQBasicStockInfo;

/**
 * 融资融券的融资负债查询
 */
public class RzrqDebtQueryPage extends WeiTuoColumnDragableTable
		implements View.OnClickListener, View.OnFocusChangeListener,
		View.OnKeyListener, View.OnTouchListener, ComponentContainer,
		OnHideSoftKeyboardListener, SoftKeyboard.OnImeActionListener {
	private EditText startDateEdit;// 开始日期
	private EditText endDateEdit;// 结束日期
	private ImageView startDateButton;// 开始日期选择按钮
	private ImageView endDateButton;// 结束日期选择按钮
	private Button queryButton;// 查询按钮
	private DatePickerDialog.OnDateSetListener startDateListener;// 开始时间选择器
	private DatePickerDialog.OnDateSetListener endDateListener;// 结束时间选择器

	private LinearLayout filterLayoutA;
	private LinearLayout filterLayoutB;
	private RelativeLayout startDateRow;
	private RelativeLayout endDateRow;

	public RzrqDebtQueryPage(Context context) {
		super(context);
	}

	public RzrqDebtQueryPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// requestType is set before init and equals the control id that onItemClick requires of
		// the model, so rows from a response with another control id are ignored.
		requestType = 4445;
		init();
	}

	public void init() {
		startDateEdit = (EditText) findViewById(R.id.rzrq_query_start_date_text);
		startDateEdit.setOnClickListener(this);
		startDateEdit.setOnFocusChangeListener(this);

		endDateEdit = (EditText) findViewById(R.id.rzrq_query_end_date_text);
		endDateEdit.setOnClickListener(this);
		endDateEdit.setOnFocusChangeListener(this);

		// Each picker listener updates both forms of its date and the visible text; the compact
		// form is what sendRefreshRequest sends and what showDatePicker parses back to preselect
		// the dialog.
		startDateListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				startDate = toCompactDate(year, monthOfYear, dayOfMonth);
				startDateText = toDashDate(year, monthOfYear, dayOfMonth);
				startDateEdit.setText(startDateText);
			}
		};

		endDateListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				endDate = toCompactDate(year, monthOfYear, dayOfMonth);
				endDateText = toDashDate(year, monthOfYear, dayOfMonth);
				endDateEdit.setText(endDateText);
			}
		};
		filterLayoutA = (LinearLayout) findViewById(R.id.filter_layout_4);
		filterLayoutB = (LinearLayout) findViewById(R.id.filter_layout_5);
		startDateRow = (RelativeLayout) findViewById(R.id.row_1);
		endDateRow = (RelativeLayout) findViewById(R.id.row_2);

		startDateButton = (ImageView) findViewById(R.id.rzrq_query_start_date_button);
		startDateButton.setOnClickListener(this);
		endDateButton = (ImageView) findViewById(R.id.rzrq_query_end_date_button);
		endDateButton.setOnClickListener(this);
		queryButton = (Button) findViewById(R.id.query);
		queryButton.setOnClickListener(this);

		// The two switches are checked in order, so when rzrq_mqhk_is_show_zdhk is 10000 it wins
		// and isMqhkListType ends false even if rzrq_mqhk_list_type is also 10000.
		if (MiddlewareProxy.getFunctionManager().getInt("rzrq_mqhk_list_type", 0) == 10000) {
						isMqhkListType = true;
		}
		if (MiddlewareProxy.getFunctionManager().getInt("rzrq_mqhk_is_show_zdhk", 0) == 10000) {
				isMqhkListType = false;
		}
		// showDateBar is read only here, and setTableModel and request consult it later, so the
		// value they see is the one read at inflate time.
		if (MiddlewareProxy.getFunctionManager().getInt("rzrq_ychmx_show_date", 0) == 10000) {
			showDateBar = true;
		}else{
			showDateBar = false;
		}		
	}

	@Override
	public void applyTheme() {
		super.applyTheme();
		setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.rzrq_common_bg));
		queryButton.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.btn_confirm));
		startDateRow.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.weituo_row_bkg));
		endDateRow.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.weituo_row_bkg));
		startDateEdit.setHintTextColor(ThemeManager.getColor(getContext(),
				R.color.rzrq_common_date_term_txt));
		startDateEdit.setTextColor(ThemeManager.getColor(getContext(),
				R.color.rzrq_common_date_term));
		endDateEdit.setHintTextColor(ThemeManager.getColor(getContext(),
				R.color.rzrq_common_date_term_txt));
		endDateEdit.setTextColor(ThemeManager.getColor(getContext(),
				R.color.rzrq_common_date_term));
	}

	public void onRemove() {
		// Drops the model and adapter references and releases the instance id that
		// sendRefreshRequest sends with each request; listViewSelPos is static, so resetting it
		// clears the selection shared by every instance of this page.
		super.onRemove();
		if (model != null) {
			model = null;
		}
		if (simpleListAdapter != null) {
			simpleListAdapter = null;
		}
		InstanceIdManager.releaseInstanceId(this);
		listViewSelPos = -1;
	}

	/**
	 * 解析页面传入的运行参数，按菜单类型设置页面
	 */
	public void parseRuntimeParam(EQParam param) {
		if (param == null) {
			return;
		}
		// Only a value of type 5 carries menu item data; any other parameter leaves tableType
		// unchanged and setTableModel is not called.
		if (param != null && param.getValueType() == 5) {
			// updateDateFilterVisibility() runs before setTableModel, so the per-type visibility set there overrides the
			// global date-bar switch.
			updateDateFilterVisibility();
			tableType = ((MenuListViewWeituo.MenuItemData) param.getValue()).type;
			if (tableType != -1) {
				setTableModel(tableType);
			}
		}
	}

	/**
	 * 是否需要显示时间控件
	 */
	private void updateDateFilterVisibility() {
		// With gzzq_rzrq_fzchcx equal to 1 both filter rows are hidden; any other value, including
		// the default 0, shows them.
		if (MiddlewareProxy.getFunctionManager().getInt(
				"gzzq_rzrq_fzchcx", 0) == 1) {
			filterLayoutA.setVisibility(View.GONE);
			filterLayoutB.setVisibility(View.GONE);
		} else {
			filterLayoutA.setVisibility(View.VISIBLE);
			filterLayoutB.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据传递过来的菜单type，设置页面
	 * 
	 * @param type
	 */
	public void setTableModel(int type) {
		// Each known case sets requestId6, usually dateType, and at most one detail flag that
		// onItemClick and sendRefreshRequest branch on later; an unknown type keeps the defaults
		// (requestId6 1978, dateType 0, no flag), so row clicks return without doing anything.
		switch (type) {
		case 6:// 当前负债
			isDebtDetail = true;
		// Case 6 has no break, so it sets isDebtDetail and then takes every setting of case 2679
		// as well.
		case 2679:
			if (MiddlewareProxy.getFunctionManager().getInt(
					"rzrq_wchmx_datepick_isneed", 0) == 10000) {
				filterLayoutA.setVisibility(View.GONE);
				filterLayoutB.setVisibility(View.GONE);
			}
			requestId6 = 1978;
			dateType = 0;
			break;
		case 12:// 应付利息
			isPaymentDetail = true;
			requestId6 = 2010;
			// The value of isMqhkHy at this moment decides the id here, so setMQHKHY must have
			// been called beforehand for 1975 to be chosen; sendRefreshRequest evaluates this
			// choice again on each send.
			if (isMqhkHy) {
				requestId6 = 1975;
				dateType = 0;
			}

			break;
		case 13:// 现金偿还流水
			isCashDetail = true;
			requestId6 = 2010;
			break;

		case 2653:// 头寸划转流水
			filterLayoutA.setVisibility(View.GONE);
			filterLayoutB.setVisibility(View.GONE);
			isRepayDetail = true;
			requestId6 = 1978;
			dateType = 0;
			break;
		case 2666:// 预冲还
			requestId6 = 1975;
			dateType = 1;
			//是否显示时间
			if (showDateBar) {
				// Because updateDateFilterVisibility already ran, this can only turn the filter
				// rows back on; when showDateBar is off they keep what that method chose.
				filterLayoutA.setVisibility(View.VISIBLE);
				filterLayoutB.setVisibility(View.VISIBLE);
			}
			break;
		case 2667:// 偿还明细
			requestId6 = 1978;
			dateType = 1;
			//是否显示时间
			if (showDateBar) {
				filterLayoutA.setVisibility(View.VISIBLE);
				filterLayoutB.setVisibility(View.VISIBLE);
			}
			break;
		case 2678:
			if (MiddlewareProxy.getFunctionManager().getInt(
					"rzrq_wchmx_datepick_isneed", 0) == 10000) {
				filterLayoutA.setVisibility(View.GONE);
				filterLayoutB.setVisibility(View.GONE);
			}
			requestId6 = 1975;
			dateType = 0;
			break;
		case 2681:// 到期偿还
			requestId6 = 1975;
			dateType = 0;
			isMatureRepay = true;
			break;
		case 3146:// 其他偿还
			requestId6 = 1975;
			dateType = 0;
			isOtherRepay = true;
			break;
		default:
			break;
		}
	}

	public String getNoDataTipStr() {
		return getResources().getString(R.string.rzrq_nodata_datebind);
	}

	/**
	 * 请求数据
	 */

	public void request() {
		// When the switch is 1, only types 2666 and 2667 with showDateBar get a seven-day range,
		// and every other type sends empty start and end dates; with any other switch value a new
		// range ending today is set, replacing dates the user picked.
		if (MiddlewareProxy.getFunctionManager().getInt(
				"gzzq_rzrq_fzchcx", 0) == 1) {
			if (showDateBar
					&& (tableType == 2666 || tableType == 2667)) {//预冲还、偿还明细按时间查询
				setDefaultDateRange();
			} else {
				endDate = "";
				startDate = "";
			}
		} else {
			setDefaultDateRange();
		}
		sendRefreshRequest();
	}

	/**
	 * 设置默认时间区间（截至今天，初始七天）
	 */
	private void setDefaultDateRange() {
		Calendar cal = Calendar.getInstance();

		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);

		endDate = toCompactDate(year, month, day);// 例：20130915
		endDateText = toDashDate(year, month, day);// 例：2013-09-15
		endDateEdit.setText(endDateText);

		// add() on DAY_OF_MONTH carries into the month and year, so a range that ends on the third
		// day of a month starts in the previous month.
		cal.add(Calendar.DAY_OF_MONTH, -7);
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);

		startDate = toCompactDate(year, month, day);
		startDateText = toDashDate(year, month, day);
		startDateEdit.setText(startDateText);
	}

	/**
	 * 发送查询请求
	 */
	public void sendRefreshRequest() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			// When not logged in, the inherited requestData path is used, and none of the date or
			// flag values below are sent.
			requestData();
		} else {
			// The body is a list of key=value lines: ctrlid_0, ctrlid_1 and ctrlid_2 carry
			// startDate, endDate and dateType, and ctrlid_3 is appended only for the mature,
			// payment or other-repay types, with value A, B or C.
			StringBuffer sb = new StringBuffer();
			sb.append("reqctrl=");
			sb.append("5113");
			sb.append("\nctrlcount=");
			sb.append("4");
			sb.append("\nctrlid_0=");
			sb.append("36633");
			sb.append("\nctrlvalue_0=");
			sb.append(startDate);
			sb.append("\nctrlid_1=");
			sb.append("36634");
			sb.append("\nctrlvalue_1=");
			sb.append(endDate);
			sb.append("\nctrlid_2=");
			sb.append("36647");
			sb.append("\nctrlvalue_2=");
			sb.append(dateType);
			if (isMatureRepay) {
				// 到期偿还/A类合约偿还
				sb.append("\nctrlid_3=");
				sb.append("3744");
				sb.append("\nctrlvalue_3=");
				sb.append("A");
			}
			if (isPaymentDetail) {
				// For the payment type the request id is chosen again on every send, overriding
				// setTableModel: with isMqhkHy and isMqhkListType both off it is 2010 with value
				// B, and with either on it is 1975 with value A.
				if (!isMqhkHy && !isMqhkListType) {
					// 应付利息明细
					requestId6 = 2010;
					sb.append("\nctrlid_3=");
					sb.append("3744");
					sb.append("\nctrlvalue_3=");
					sb.append("B");
				} else {
					//请求明细列表
					sb.append("\nctrlid_3=");
					sb.append("3744");
					sb.append("\nctrlvalue_3=");
					sb.append("A");
					requestId6 = 1975;
				}
			}
			if (isOtherRepay) {
				// 其他偿还
				sb.append("\nctrlid_3=");
				sb.append("3744");
				sb.append("\nctrlvalue_3=");
				sb.append("C");
			}
			// requestMoreDataIfNeeded uses the same 2604 frame id and requestId6, but sends only
			// the sort parameters instead of these date conditions.
			MiddlewareProxy.request(2604,
					requestId6, getInstanceId(), sb.toString());
		}
	}

	/**
	 * Data-row index of the last clicked row, already reduced by the fixed rows; getKCRQ and
	 * getMKCD read from it, and the payment branch uses it to redraw the previous selection.
	 */
	private int selectedRow;

	/**
	 * 列表行点击事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every branch below needs one of these flags, so returning here guarantees that request
		// is non-null when setParam is called at the end.
		if (!isDebtDetail && !isRepayDetail && !isPaymentDetail
				&& !isCashDetail && !isMatureRepay && !isOtherRepay) {
			return;
		}
		// Positions outside the loaded window from scrollPos to scrollPos + rows - 1 have no data
		// in the model, and a model with a different control id does not belong to this table.
		if (model == null //
				|| position < model.scrollPos//
				|| position >= model.scrollPos + model.rows//
				|| model.getCtrlId() != 4445)
		{
			return;
		}
		EQGotoFrameAction request = null;
		EQGotoParam param = null;
		// 去掉固定行，得到数据行的位置
		int fixedRowNum = model.getScrollPos();
		if (fixedRowNum > 0) {
			position -= fixedRowNum;
		}
		listViewSelPos = position;
		String stockName = model.getValueById(position, 2102);// 证券名称
		String stockCode = model.getValueById(position, 2103);// 证券代码
		String stockType = MiddlewareProxy.getMarketNameFromList(model, position);

		EQBasicStockInfo stock = new EQBasicStockInfo(stockCode, stockName);
		stock.mFzAmount = model.getValueById(position, 3663);
		stock.mMarketName = stockType;

		// The branches are tested in this order, so if successive setTableModel calls left several
		// flags set, the earliest flag in this chain decides the target frame.
		if (isDebtDetail) {
			// 点击当前负债
			request = new EQGotoFrameAction(1, 2654);
			param = new EQGotoParam(0, stock);

		} else if (isRepayDetail) {
			// 点击头寸划转流水
			request = new EQGotoFrameAction(1, 2653);
			String data = new StringBuilder().append(stockName).append(":").append(model.getValueById(position, 3663)).toString();
			param = new EQGotoParam(0, data);

		} else if (isPaymentDetail) {
			// 应付利息明细
			if(isMqhkHy){
				//还款日期
				stock.setHtbh(model.getValueById(position, 2135));	
				// Child views exist only for visible rows, so the child index is the data index
				// plus fixedRowNum minus the first visible position; getChildAt returns null for
				// rows scrolled off screen, and those rows are skipped.
				int firstVisible = listview.getFirstVisiblePosition();
				if (listview.getChildAt(selectedRow + fixedRowNum - firstVisible) != null) {
					fillItemValues(// 以前选中项状态改为默认
							(DragableListViewItem) listview
							.getChildAt(selectedRow + fixedRowNum - firstVisible), selectedRow,
							model);
				}
				if (listview.getChildAt(position + fixedRowNum - firstVisible) != null) {
					fillItemValues(// 刚被点中的项状态改为点中
							(DragableListViewItem) listview
							.getChildAt(position + fixedRowNum - firstVisible), position, model);
				}
			}else{
				// Outside the month-repayment mode no row stays highlighted.
				listViewSelPos =-1;
			}
			request = new EQGotoFrameAction(1, 2652);
			param = new EQGotoParam(0, stock);
				
		} else if (isCashDetail) {
			// 现金偿还流水
			request = new EQGotoFrameAction(1, 2650);
			param = new EQGotoParam(0, stock);

		} else if (isMatureRepay) {
			//到期偿还-合约
			request = new EQGotoFrameAction(1, 2653);
			
			String deadline = model.getValueById(position, 2135);
			String surplus = model.getValueById(position, 3662);
			String principal = model.getValueById(position, 3642);
			String interest = model.getValueById(position, 3644);
			String repayment = model.getValueById(position, 2112);
			// Example: with no repayment value, surplus "100", principal "50" and interest "--"
			// give getRepayment("150.0", "--"), which is "150.0".
			if(null == repayment || "".equals(repayment) || "--".equals(repayment)){
				// 无还款数量时由三项金额相加得出
				repayment = getRepayment(getRepayment(surplus,principal),interest);
			}
			// These switches apply in order: the first replaces the repayment with surplus, and
			// the second then caps whatever value remains at defaultHkje via getDefaulthkje.
			if(MiddlewareProxy.getFunctionManager().getInt("zjhk_abhk_fzje_need_plus", 0) == 10000){
				repayment = surplus ;
			}
			if (MiddlewareProxy.getFunctionManager().getInt("zjhk_abhk_fzzje", 0) == 10000) {
				repayment = getDefaulthkje(repayment);
			}				
			// The parameter is name, deadline, surplus, principal plus interest, and repayment,
			// joined by colons in this fixed order.
			String data = new StringBuilder()
					.append(stockName).append(":").append(deadline)
					.append(":").append(surplus)
					.append(":").append(getRepayment(principal,interest))
					.append(":").append(repayment).toString();
			param = new EQGotoParam(0, data);

		} else if (isOtherRepay) {
			//其他偿还
			request = new EQGotoFrameAction(1, 3146);
			
			String deadline = model.getValueById(position, 2135);
			String surplus = model.getValueById(position, 3662);
			String principal = model.getValueById(position, 3642);
			String interest = model.getValueById(position, 3644);
			String repayment = model.getValueById(position, 2112);
			if(null == repayment || "".equals(repayment) || "--".equals(repayment)){
				// 无还款数量时由三项金额相加得出
				repayment = getRepayment(getRepayment(surplus,principal),interest);
			}
			// The fields match the mature branch without principal plus interest, and here the
			// repayment is not changed by the configuration switches.
			String data = new StringBuilder()
					.append(stockName).append(":").append(deadline)
					.append(":").append(surplus)
					.append(":").append(repayment).toString();
			param = new EQGotoParam(0, data);
		}
		// selectedRow is updated only after the payment branch has redrawn, so during that redraw
		// it still holds the previous selection.
		selectedRow = position;
		request.setParam(param);
		MiddlewareProxy.executorAction(request);
	}

	private String defaultHkje;//默认还款金额
	/**
	 * 取还款数量与默认还款金额中较小者
	 * @param repayment 还款数量
	 * @return String 保留两位小数的还款金额
	 */
	public String getDefaulthkje(String repayment) {
		// Example with defaultHkje "100": a repayment of "80" gives "80.00" and "150" gives
		// "100.00". If repayment fails to parse, both values stay 0 and the result is "0.00". If
		// only defaultHkje fails, the cap is 0, so any non-negative repayment gives "0.00".
		double _repayment = 0; //还款数量
		double _hundred   = 0; //默认还款金额
		try {
			_repayment = Double.valueOf(repayment);
			_hundred   = Double.valueOf(defaultHkje);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}							
		if(_repayment < _hundred){
			_hundred = _repayment;
		}
		return String.format("%.2f", _hundred);
	}
	public void setValue(String value) {
		// Stores the cap used by getDefaulthkje; a null value becomes "0.0", which caps every
		// positive repayment to "0.00".
		if(value != null){
			defaultHkje = value;
		}else{		
			defaultHkje = "0.0";
		}
	}
	/**
	 * 两个金额相加，四舍五入保留两位小数
	 * @param miscost 第一个金额
	 * @param principal 第二个金额
	 * @return String 相加结果
	 */
	public String getRepayment(String miscost, String principal) {
		// The sum is computed as a double and rounded half up to two places, but String.valueOf
		// drops trailing zeros, so "1.5" plus "2" returns "3.5" rather than "3.50".
		return String.valueOf(new BigDecimal(parseData(miscost)
				+ parseData(principal)
				)
				.setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue());
	}
	public double parseData(String data){
		// Empty and "--" count as zero so that missing table cells do not break the sums; any
		// other non-numeric text throws NumberFormatException from Double.valueOf.
		if (data == null || "".equals(data) || "--".equals(data)) {//空判断
			return 0;			
		} 
		return Double.valueOf(data);
	}
	/***
	 * 排序参数
	 * */
	private String sortParams = "sortorder=0\nmarketId=0\nsortid=34818";

	private String getRequestText() {
		StringBuilder sb = new StringBuilder();
		if (sortParams == null)
			sortParams = "sortorder=0\nmarketId=0\nsortid=34818";
		sb.append(sortParams);
		return sb.toString();
	}

	public void requestMoreDataIfNeeded() {
		if (model != null) {
			int firstItem = listview.getFirstVisiblePosition();
			int lastItem = listview.getLastVisiblePosition();

			// Example: with scrollPos 0 and rows 20, a visible last position of 20 reaches past
			// the loaded window and triggers a request; the rows > 0 test stops an empty model
			// from triggering one through that second condition.
			if(firstItem < model.scrollPos || (lastItem >= model.scrollPos + model.rows && model.rows >0) ){
				MiddlewareProxy.request(2604,
						requestId6, getInstanceId(), getRequestText());
			}
		}
	}
	/***
	 * 显示警告提示信息(错误信息) 
	 * @param tag
	 * @param str
	 */
	public void showMsgDialog(int tag, String str) {
		String buttonText = getResources().getString(
				R.string.button_ok);
		// A null message is shown as an empty string, and the OK button only dismisses the dialog.
		final Dialog mAlertDialog = DialogFactory.createDialog(getContext(), getResources().getString(
				R.string.simple_tips), str == null ? "" : str.toString(),
				buttonText);
		Button buttonOK = (Button) mAlertDialog
				.findViewById(2131559040);
		buttonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}
	/**
	 * Static, so the value is shared by every instance until onRemove or a row click resets it.
	 */
	public static int listViewSelPos = -1;

	
	public String getKCRQ(){
		// selectedRow starts at 0, so before any click these getters return values from the first
		// data row.
		return model != null ? model.getValueById(selectedRow, 2104): "";
	}
	public String getMKCD(){
		return model != null ? model.getValueById(selectedRow, 2167): "";
	}
	private boolean isDebtDetail = false; // 是否为“当前负债”
	private boolean isRepayDetail = false; // 是否为“头寸划转流水”
	private boolean isPaymentDetail = false;// 应付利息明细
	private boolean isCashDetail = false;// 现金偿还流水
	private boolean isMatureRepay = false; // 是否为“到期偿还”明细
	private boolean isOtherRepay = false; // 是否为“其他偿还”明细

	int tableType = -1; // 表类型
	private int requestId6 = 1978;
	private boolean isMqhkHy = false;//月还款是否需要显示
    private boolean isMqhkListType = false;//月还款列表是否需逐笔显示
	public void setMQHKHY(boolean bEnble) {
		isMqhkHy = bEnble;
	}

	private int dateType = 0;//日期类型，作为ctrlvalue_2发送
	// 条件开始时间
	private String startDate = "";
	// 条件结束时间
	private String endDate = "";
	private String extraParam = "";
	// 开始时间（日期控件显示）
	private String startDateText = null;
	// 结束时间（日期控件显示）
	private String endDateText = null;
	private boolean showDateBar;//是否显示时间控件

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rzrq_query_start_date_text:
		case R.id.rzrq_query_start_date_button:
			showDatePicker(1);
			break;
		case R.id.rzrq_query_end_date_text:
		case R.id.rzrq_query_end_date_button:
			showDatePicker(2);
			break;
		case R.id.query:
			// The dates are compared as yyyyMMdd integers, which matches calendar order; the check
			// is skipped when either date is empty, and the request is then sent unchanged.
			String stDate = startDate;
			String eDate = endDate;
			// 时间校验
			if ((stDate != null && !"".equals(stDate))
					&& (endDate != null && !"".equals(endDate))
					&& Integer.parseInt(stDate) > Integer.parseInt(eDate)) {
				showMsgDialog(0, "开始时间不能大于结束时间");
				break;
			}
			sendRefreshRequest();
			break;
		}
	}

	public void onFocusChange(View v, boolean hasFocus) {
		// Opening the picker on focus as well as on click makes the first tap on an edit field,
		// which only gives it focus, show the dialog too.
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.rzrq_query_start_date_text:
				showDatePicker(1);
				break;
			case R.id.rzrq_query_end_date_text:
				showDatePicker(2);
				break;
			}
		}
	}

	/**
	 * 把年，月，日转换为固定格式yyyyMMdd
	 */
	private String toCompactDate(int year, int month, int day) {
		// Calendar months are zero-based, hence month + 1, and pad keeps two digits, so month
		// index 0 and day 5 become "01" and "05".
		return year + pad(month + 1) + pad(day);
	}

	/**
	 * 把年，月，日转换为固定格式yyyy-MM-dd
	 */
	private String toDashDate(int year, int month, int day) {
		return year + "-" + pad(month + 1) + "-" + pad(day);
	}

	private static String pad(int c) {
		// Values below 10 get a leading zero, so toCompactDate always yields eight characters and
		// showDatePicker can cut it at fixed offsets.
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * 显示日期选择框，1：开始日期；2：结束日期
	 */
	private void showDatePicker(int which) {
		Calendar cld = Calendar.getInstance();
		int year = cld.get(Calendar.YEAR);
		int month = cld.get(Calendar.MONTH);
		int day = cld.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dpd = null;
		// The stored yyyyMMdd string preselects the dialog, with the month turned back into the
		// zero-based index; when the string is empty the dialog opens on today.
		if (which == 1) {
			if (startDate != null && !"".equals(startDate)) {
				year = Integer.parseInt(startDate.substring(0, 4));
				month = Integer.parseInt(startDate.substring(4, 6)) - 1;
				day = Integer.parseInt(startDate.substring(6, 8));
			}
			dpd = new DatePickerDialog(getContext(),
					HexinUtils.getDatePickerTheme(), startDateListener, year,
					month, day);
		} else if (which == 2) {
			if (endDate != null && !"".equals(endDate)) {
				year = Integer.parseInt(endDate.substring(0, 4));
				month = Integer.parseInt(endDate.substring(4, 6)) - 1;
				day = Integer.parseInt(endDate.substring(6, 8));
			}
			dpd = new DatePickerDialog(getContext(),
					HexinUtils.getDatePickerTheme(), endDateListener, year,
					month, day);
		}
		if (dpd != null) {
			dpd.show();
		}
	}

	/***
	 * 保存页面状态
	 */
	public void savePageState() {
		// Only the first visible position is saved, and only when the list has rows.
		SortState sortState = new SortState();
		sortState.index = listview.getFirstVisiblePosition();
		if (listview.getCount() > 0) {
			// 存储到Application中
			((HexinApplication) getContext().getApplicationContext())
					.setLandscapePage(sortState);
		}
	}

	/**
	 * These listener methods do nothing; onTouch, onKey and hideSoftKeyboard all return false.
	 */
	@Override
	public void onImeAction(int actionId, View initialSelected) {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean hideSoftKeyboard() {
		return false;
	}
	
	@Override
	public TitleBarStruct getTitleStruct() {
		// Only types 2678 and 2679 get a title; every other type returns a struct with no title
		// set.
		TitleBarStruct titleTextView = new TitleBarStruct();
		if (tableType == 2678){
			titleTextView.setTitle(getContext().getResources().getString(R.string.rzrq_ych_mx));
		}else if(tableType == 2679){
			titleTextView.setTitle(getContext().getResources().getString(R.string.rzrq_chh_detail));
		}
		return titleTextView;
	}
}
