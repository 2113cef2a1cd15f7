/*
 * Shows a list of contracts for cash reserve limit setup, and lets the user submit a new reserve
 * amount and date for one of them. parseRuntimeParam picks the frame and page ids. request or
 * refreshList asks the middleware for the table. receive passes the table to MyUIHandler, whose
 * handleTableData rebuilds the list, the header, the DataModel rows and the spinner entries. A
 * list tap or spinner pick fills the inputs. The button runs checkControl, then a confirm dialog,
 * then requestSet. A text reply with id 3004 clears the inputs and reloads the list.
 */
package com.evtanix.android.weituo.component.jhlc;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.EQUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 现金通保留额度设置组件
 * 
 */
public class JhlcCashLimitSet extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet,
		View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemSelectedListener, View.OnTouchListener {
	/**
	 * The eight CREL fragments are joined with row values in getRequestText to form CRLF-separated
	 * key=value lines. CREL_0 opens with ctrlcount=8, which matches the eight id/value pairs
	 * appended after it, so adding or removing a pair means changing that count too.
	 */
	private static String CREL_0 = "ctrlcount=8\r\nctrlid_0=36801\r\nctrlvalue_0="; // 产品代码
	private static String CREL_1 = "\r\nctrlid_1=36814\r\nctrlvalue_1="; // 合约代码
	private static String CREL_2 = "\r\nctrlid_2=36817\r\nctrlvalue_2="; // 产品名称
	private static String CREL_3 = "\r\nctrlid_3=36818\r\nctrlvalue_3="; // 保留额度
	private static String CREL_4 = "\r\nctrlid_4=36819\r\nctrlvalue_4="; // 最早保留期限
	private static String CREL_5 = "\r\nctrlid_5=36820\r\nctrlvalue_5="; // 产品交易状态
	private static String CREL_6 = "\r\nctrlid_6=36823\r\nctrlvalue_6="; // 合约交易状态
	private static String CREL_7 = "\r\nctrlid_7=36809\r\nctrlvalue_7="; // 交易者代码
	/**
	 * Built in init. It receives table replies from receive and runs handleTableData on the thread
	 * that created it.
	 */
	private MyUIHandler handler;
	/**
	 * 列表数据对象
	 */
	private List<DataModel> dataModels = new ArrayList<DataModel>();
	/**
	 * 表格头部文字
	 */
	private String[] table_heads = null;
	private Button btnOption;
	private Spinner spProductName;
	private EditText etMoney;
	private EditText etDate;
	private ArrayAdapter<String> adapter;
	private String[] statusIdNew;
	private String[] statusDataNew;
	private TextView product_status;
	private TextView product_status_tv;
	/**
	 * Index into dataModels of the chosen row. It is list-based, so spinner position p maps to row
	 * p - 1 because spinner item 0 is the prompt.
	 */
	private int listPosition = 0;
	/**
	 * 无数据时下拉框显示的内容
	 * */
	private String[] defaultData = { "没有可设置产品" };
	/**
	 * Set into the spinner by clearDetail after a successful submit, leaving one blank entry until
	 * the next table arrives.
	 */
	private String[] noData = { "" };

	/**
	 * 产品名称数组
	 */
	private String[] productNameList;
	/**
	 * 产品代码数组
	 */
	private String[] productCodeList = { "" };
	/**
	 * 下拉框显示内容数组
	 */
	private String[] productSpinnerShow;

	/**
	 * 标识组件是否在后台的标识
	 */
	private boolean isInBackground = false;

	/**
	 * Created in init and set to null in onRemove. handleTableData calls setItems on it without a
	 * null check, so table data must not arrive after removal.
	 */
	private ColumnDragableTableWeiTuo.SimpleListAdapter simpleListAdapter;

	private int[] defaultMlds;

	/**
	 * Both ids stay 0 unless parseRuntimeParam receives the value 3044.
	 */
	private int pageId;
	private int instanceid;

	/**
	 * ctrl控件刷新的handler标记
	 */
	private static final int HANDLER_CTRL_UPDATE = 1;
	private static final int HANDLER_TABLE_UPDATE = 3;

	private int frameId;
	/**
	 * 记录是否有数据，如果没有顶端不能被点击弹出
	 */
	private boolean hasData = false;

	/**
	 * Becomes true only on user action (list tap or spinner touch-down). This lets onItemSelected
	 * ignore selection callbacks fired when setAdapter replaces the spinner contents.
	 */
	private boolean isChoose = false;
	/**
	 * 列头背景色
	 */
	private int[] columnColors;
	/**
	 * 券商id
	 * **/
	private String qsid;

	public JhlcCashLimitSet(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JhlcCashLimitSet(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		// The button submits only after checkControl passes. The confirm dialog then sends the
		// request.
		if (v == btnOption) {
			// 点击确定按钮，提交设置
			if (checkControl()) {
				showTransferConfirmAlert(listPosition);
			}
		} else if (v == etDate) {
			showDatePickerDialog();
		}
	}

	/**
	 * Checks run in order and stop at the first failure, which shows an alert. Amount limit
	 * example: "1234567890.5" has integer part "1234567890", whose length is 10, so it is
	 * rejected. "999999999" has length 9 and passes. Only the digit count before the first '.' is
	 * checked, not the numeric value.
	 */
	private boolean checkControl() {
		try {
			if (dataModels.size() == 0) {
				showAlert("没有获取到产品列表!");
				return false;
			}
			// Position 0 is the "请选择产品" prompt, so a real row must be both user-chosen and past
			// the prompt.
			if (!isChoose || spProductName.getSelectedItemPosition() == 0) {
				showAlert("请选择合约!");
				return false;
			}
			if (etMoney.length() == 0) {
				showAlert("保留额度不能小于最低保留额度!");
				return false;
			}
			if (etDate.length() == 0) {
				showAlert("请输入保留日期!");
				return false;
			}
			String str = etMoney.getText().toString();
			int len = str.length();
			int index = str.indexOf('.');
			if (index >= 0) {
				len = index;
			}
			str = str.substring(0, len);
			if (str.length() >= 10) {
				showAlert("保留额度超过上限(上限10亿),请重新输入!");
				return false;
			}
		} catch (Exception e) {
			System.out.print(e);
		}
		return true;
	}

	/**
	 * Show dialog to select date.
	 */
	private void showDatePickerDialog() {
		// Preloads the picker with the date already in the field if it parses as yyyy-MM-dd.
		// Otherwise today's date is used.
		int cYear = 0;
		int cMonth = 0;
		int cDay = 0;
		boolean isDate = false;
		try {
			String sd = etDate.getText().toString();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			Date date = dateFormat.parse(sd);
			// Date.getYear counts from 1900 and getMonth is zero-based. DatePickerDialog also
			// expects a zero-based month, so no month adjustment is needed.
			cYear = date.getYear() + 1900;
			cMonth = date.getMonth();
			cDay = date.getDate();
			isDate = true;
		} catch (IllegalArgumentException | ParseException e) {
			// 输入框中的日期无法解析时使用当前日期
		}
		if (!isDate) {
			Calendar c = Calendar.getInstance();
			cYear = c.get(Calendar.YEAR);
			cMonth = c.get(Calendar.MONTH);
			cDay = c.get(Calendar.DAY_OF_MONTH);
		}
		DatePickerDialog dialog = new DatePickerDialog(getContext(), mDateSetListener, cYear, cMonth, cDay);
		dialog.show();
	}

	/**
	 * Date Picker's listener.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// The picked date is written back as yyyyMMdd without dashes, so getRequestText's dash
			// removal leaves it unchanged.
			setDate(parseDateToString(year, month, day));
		}
	};

	/**
	 * Unlike request, this sends at once instead of buffering. It is used to reload after a
	 * successful submit.
	 */
	private void refreshList() {
		// 获取数据
		MiddlewareProxy.request(frameId, pageId, getInstanceId(), "");
	}

	/**
	 * Parse date(Integer) to String type in a valid format.
	 * 
	 * @param year
	 *            The year.
	 * @param month
	 *            The month.
	 * @param day
	 *            The day.
	 * @return the date as yyyyMMdd
	 */
	private String parseDateToString(int year, int month, int day) {
		// month is zero-based from the picker, hence the +1. Example: month 0, day 5 gives year
		// followed by "0105".
		return year + pad(month + 1) + pad(day);

	}

	/**
	 * Left-pads to two digits: 5 becomes "05" and 12 stays "12". Values of 100 or more are
	 * returned unpadded.
	 */
	private static String pad(int c) {
		if (c >= 10) {
			return String.valueOf(c);
		} else {
			return "0" + String.valueOf(c);
		}
	}

	/**
	 * Middleware callback, possibly off the UI thread. Text replies are posted to the view.
	 * Control replies are dropped while the component is in the background. Table replies go
	 * through MyUIHandler to handleTableData.
	 */
	public void receive(final StuffBaseStruct struct) {
		if (struct instanceof StuffTextStruct) {
			post(new Runnable() {
				public void run() {
					showTransferConfirmAlert(struct);
				}
			});
		} else if (struct instanceof StuffCtrlStruct) {
			if (isInBackground) {
				return;
			}
			StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) struct;
			Message msg = mHandler.obtainMessage();
			msg.what = HANDLER_CTRL_UPDATE;
			msg.obj = ctrlStruct;
			mHandler.sendMessage(msg);
		} else if (struct instanceof StuffTableStruct) {
			StuffTableStruct tableStruct = (StuffTableStruct) struct;
			Message msg = mHandler.obtainMessage();
			msg.what = HANDLER_TABLE_UPDATE;
			msg.obj = tableStruct;
			handler.sendMessage(msg);
		}
	}

	public void request() {
		MiddlewareProxy.addRequestToBuffer(frameId, pageId, getInstanceId(), "");
	}

	/**
	 * <p>
	 * Send the set request.
	 * </p>
	 * 
	 * @param code
	 *            the request text
	 */
	private void requestSet(String code) {
		// Sends the set request to page 20259 in the same frame as the list page.
		MiddlewareProxy.request(frameId, 20259, getInstanceId(), code);

	}

	/**
	 * Values come from the row model except the amount and date, which come from the inputs. The
	 * date has its dashes removed, so "yyyy-MM-dd" input is sent as yyyyMMdd.
	 */
	private String getRequestText(DataModel dataModel) {
		StringBuffer sf = new StringBuffer();
		sf.append(CREL_0).append(dataModel.getProductCode());// 产品代码
		sf.append(CREL_1).append(dataModel.getCode());// 合约代码
		sf.append(CREL_2).append(dataModel.getProductName());// 产品名称
		sf.append(CREL_3).append(etMoney.getText().toString());// 保留额度
		sf.append(CREL_4).append(etDate.getText().toString().replace("-", ""));// 保留日期
		sf.append(CREL_5).append(dataModel.getDealClosetStatus());// 产品交易状态
		sf.append(CREL_6).append(dataModel.getDealStatus());// 合约交易状态
		sf.append(CREL_7).append(dataModel.getDealCode());// 交易者代码
		return sf.toString();
	}

	/**
	 * Returns the queue id for this component, or -1 if QueueManagement throws QueueFullException.
	 */
	private int getInstanceId() {
		instanceid = -1;

		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceid;
	}

	public void onPageFinishInflate() {
		init();
		// When qsid is "85", the date row is hidden and the product status row is shown instead.
		if ("85".equals(qsid)) {
			// 隐藏控件
			etDate.setVisibility(View.GONE);
			findViewById(R.id.tv_date).setVisibility(View.GONE);
			// 显示控件
			product_status.setVisibility(View.VISIBLE);
			product_status_tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must run before any table data is handled, because DataModel's constructor reads qsid, which
	 * is loaded here.
	 */
	private void init() {
		simpleListAdapter = new ColumnDragableTableWeiTuo.SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(mHandler);
		// 处理表格数据刷新的handler
		handler = new MyUIHandler();

		btnOption = (Button) findViewById(R.id.button_option);
		btnOption.setOnClickListener(this);
		spProductName = (Spinner) findViewById(R.id.spinner_product_code);
		spProductName.setOnItemSelectedListener(this);
		spProductName.setOnTouchListener(this);

		etMoney = (EditText) findViewById(R.id.et_money);

		etDate = (EditText) findViewById(R.id.et_date);

		// 当前状态
		product_status = (TextView) findViewById(R.id.product_status);
		product_status_tv = (TextView) findViewById(R.id.product_status_tv);

		etDate.setOnClickListener(this);
		etDate.setOnFocusChangeListener(this);

		HangqingConfigManager temphqconfig = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager()
				.getActivity());
		qsid = temphqconfig.getConfig("qsid");// 券商id
		// Starts with the "没有可设置产品" placeholder until a table arrives.
		updateSpinner(defaultData);
	}

	public void onBackground() {
		isInBackground = true;
	}

	public void onForeground() {
		isInBackground = false;
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
	}

	/**
	 * Releases the queue id from getInstanceId. handleTableData rebuilds dataModels if it is null.
	 */
	public void onRemove() {
		if (simpleListAdapter != null) {
			simpleListAdapter = null;
		}
		dataModels = null;
		QueueManagement.remove(this);
	}

	/**
	 * 根据运行时参数确定请求的页面
	 */
	public void parseRuntimeParam(EQParam param) {
		if (param == null) {
			return;
		}

		// Only value type 5 carrying the Integer 3044 sets the ids. Any other parameter leaves
		// them unchanged.
		if (param.getValueType() == 5) {
			int value = ((Integer) param.getValue()).intValue();
			if (value == 3044) {
				frameId = 3044;
				pageId = 20258;
			}
		}

	}

	/**
	 * 将“id|名称|id|名称...”格式的状态字符串拆分到状态数组中
	 * 
	 * @param code 后台返回的数据
	 * */
	public boolean setSpinner(String code) {
		// Splits a "|" list into alternating ids and labels. Example: "a|x|b|y" gives statusIdNew
		// {a, b} and statusDataNew {x, y}. Null, empty or odd-length input returns false and
		// leaves the previous arrays as they were.
		if (TextUtils.isEmpty(code)) {
			return false;
		}
		String[] temp = EQUtils.split(code, "|");
		if (temp.length % 2 != 0) {
			return false;
		}
		statusIdNew = new String[temp.length / 2];
		statusDataNew = new String[temp.length / 2];
		for (int i = 0; i < temp.length; i++) {
			if (i % 2 == 0) {
				statusIdNew[i / 2] = temp[i];
			} else {
				statusDataNew[i / 2] = temp[i];
			}
		}
		return true;
	}

	/**
	 * Posted to the view so the adapter swap happens on the UI thread, whichever thread calls it.
	 */
	private void updateSpinner(final String[] texts) {
		post(new Runnable() {
			public void run() {
				adapter = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item,
						texts);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spProductName.setAdapter(adapter);
			}

		});
	}

	/**
	 * 处理文本结构
	 * 
	 * @param struct
	 */
	private void showTransferConfirmAlert(StuffBaseStruct struct) {
		// Shows a middleware text reply. A null content shows nothing, and a null caption falls
		// back to "提示:".
		if (struct == null) {
			return;
		}

		StuffTextStruct textStruct = (StuffTextStruct) struct;

		String caption = textStruct.getCaption();
		String content = textStruct.getContent();
		final int id = textStruct.getId();
		if (content == null) {
			return;
		}
		if (caption == null) {
			caption = "提示:";
		}
		// 成功则刷新页面
		Dialog dialog = new AlertDialog.Builder(getContext()).setTitle(caption)
				.setMessage(content)
				.setNegativeButton(getResources().getString(R.string.label_ok_key), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only id 3004 triggers the reset and reload. Any other reply just closes
						// the dialog.
						if (id == 3004) {// 返回提交成功时刷新页面
							clearDetail();// 将详情清空
							refreshList();
						}
					}
				}).create();
		dialog.show();

	}

	private void showTransferConfirmAlert(int position) {
		// Returns early unless a table model exists and position is below its row count.
		if (model == null || model.rows <= position || position < -1) {
			return;
		}
		// Name and code for the message come from the table model, while the request built on OK
		// uses dataModels at listPosition. Both are filled from the same table in handleTableData.
		String productName = this.model.getValueById(position, DataModel.intProductName);
		String productCode = this.model.getValueById(position, DataModel.intProductCode);
		String lowestCapital = etMoney.getText().toString();
		String restDate = etDate.getText().toString();
		restDate = restDate.replace("-", "");
		if (model.rows > 0) {
			showTransferConfirmAlert("提示", new StringBuffer().append(getResources().getString(R.string.jhlc_xianjintongdengji))
					.append(getResources().getString(R.string.product_code)).append(productCode)
					.append(getResources().getString(R.string.product_name)).append(productName).append("\n保留额度：")
					.append(lowestCapital).append("\n保留期限：").append(restDate).toString());
		}
	}

	/**
	 * @param title
	 *            title
	 * @param message
	 *            message
	 */
	private void showTransferConfirmAlert(String title, String message) {
		// Confirming sends the row at listPosition as it is when OK is pressed, with the inputs'
		// current values.
		new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message).setPositiveButton(
				getResources().getString(R.string.button_ok), new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						String requestText = getRequestText(dataModels.get(listPosition));
						requestSet(requestText);
						arg0.dismiss();
					}
				}).setNegativeButton(getResources().getString(R.string.button_cancel),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();

					}
				}).create().show();
	}

	/**
	 * Copies each column of the reply into row-major values and colors arrays, keyed by the column
	 * ids from getTableHeadId. A column whose data or colors are null is skipped, leaving nulls
	 * and zeros in that column.
	 */
	private void handleTableData(StuffTableStruct data) {
		int row = data.getRow();// 行
		int col = data.getCol();// 列
		final String[] columnNames = data.getTableHead();
		int[] mlds = data.getTableHeadId();
		if (mlds == null) {
			return;
		}
		// Every header column gets color -1.
		columnColors = new int[mlds.length];
		for (int i = 0; i < mlds.length; i++) {
			columnColors[i] = -1;
		}
		if (row < 0) {
			return;
		}
		String values[][] = new String[row][mlds.length];
		int colors[][] = new int[row][mlds.length];
		productNameList = data.getData(DataModel.intProductName);
		productCodeList = data.getData(DataModel.intProductCode);
		// Builds productSpinnerShow from the name and code columns before the rows are parsed. The
		// spinner therefore lists products in table row order.
		DelArrayRepeat(productNameList, productCodeList);
		for (int i = 0; i < mlds.length; i++) {
			int mldName = mlds[i];
			String[] rowDatas = data.getData(mldName);
			int[] rowColor = data.getDataColor(mldName);
			if (rowDatas == null || rowColor == null) {
				continue;
			}
			for (int j = 0; j < row; j++) {
				values[j][i] = rowDatas[j];
				colors[j][i] = rowColor[j];
			}
		}
		AndroidMarketOrderTableLandscapeModel model = (new AndroidMarketOrderTableLandscapeModel());
		model.ids = mlds;
		model.rows = row;
		model.cols = col;
		model.values = values;
		model.colors = colors;
		model.tableHeads = columnNames;
		model.totalSize = row;
		model.scrollPos = 0;

		simpleListAdapter.setItems(model);
		this.model = model;
		hasData = true;
		// Header and list updates are posted through mHandler. The adapter's items were already
		// replaced above.
		mHandler.post(new Runnable() {
			public void run() {
				header.setModel(model);
				header.setValues(columnNames, columnColors);
				listview.setListHeader(header);
				if (simpleListAdapter != null) {
					simpleListAdapter.notifyDataSetChanged();
				}
			}
		});

		if (dataModels == null) {
			dataModels = new ArrayList<DataModel>();
		}
		dataModels.clear();
		// An empty table still replaces the model. It then clears hasData and shows the
		// placeholder spinner instead of rows.
		if (row == 0 || col == 0) {
			this.hasData = false;
			updateSpinner(defaultData);
			return;
		}
		// Each field is set only if its column id is present. Otherwise the field keeps its
		// "D_<id>" default, which setDetail checks for the date.
		for (int j = 0; j < row; j++) {
			DataModel rowDataModel = new DataModel();
			for (int i = 0; i < mlds.length; i++) {
				if (DataModel.intProductCode == mlds[i]) {
					rowDataModel.setProductCode(values[j][i]);// 产品代码
				} else if (DataModel.intProductName == mlds[i]) {
					rowDataModel.setProductName(values[j][i]);// 产品名称
				} else if (DataModel.intCode == mlds[i]) {
					rowDataModel.setCode(values[j][i]);// 合约代码
				} else if (DataModel.intCapital == mlds[i]) {
					rowDataModel.setCapital(values[j][i]);// 保留额度
				} else if (DataModel.intStatus == mlds[i]) {
					rowDataModel.setStatus(values[j][i]);// 最早保留期限
				} else if (rowDataModel.intDealStatus == mlds[i]) {
					rowDataModel.setDealStatus(values[j][i]);// 合约交易状态
				} else if (DataModel.intDealClosetStatus == mlds[i]) {
					rowDataModel.setDealClosetStatus(values[j][i]);// 产品交易状态
				} else if (DataModel.intDealCode == mlds[i]) {
					rowDataModel.setDealCode(values[j][i]);// 交易者代码
				}
			}
			dataModels.add(rowDataModel);
		}

		mHandler.post(new Runnable() {
			public void run() {
				updateSpinner(productSpinnerShow);
			}

		});

	}

	/**
	 * Builds spinner text as a prompt followed by one "code-name" entry per name. It does not
	 * remove duplicates. Example: names {A, B} and codes {1} give {"请选择产品", "1-A", "B"}. Null
	 * names leave productSpinnerShow unchanged.
	 */
	public void DelArrayRepeat(String[] array1, String[] array2) {
		if (array1 == null) {
			return;
		}
		productSpinnerShow = new String[array1.length + 1];
		productSpinnerShow[0] = "请选择产品";
		for (int i = 0; i < array1.length; i++) {
			if (array2 != null && array2.length > i) {
				productSpinnerShow[i + 1] = array2[i] + "-" + array1[i];
			} else {
				productSpinnerShow[i + 1] = array1[i];
			}
		}

	}

	/**
	 * One table row for submission. Fields default to "D_" plus their column id until
	 * handleTableData sets them.
	 */
	private class DataModel {

		/**
		 * 产品代码
		 */
		public static final int intProductCode = 2606;

		private String productCode = "D_" + intProductCode;

		/**
		 * 产品名称
		 */
		public static final int intProductName = 2607;

		private String productName = "D_" + intProductName;

		/**
		 * 合约代码
		 */
		public static final int intCode = 2122;

		private String code = "D_" + intCode;

		/**
		 * 保留额度
		 */
		public static final int intCapital = 2109;

		private String capital = "D_" + intCapital;

		/**
		 * 最早保留期限
		 */
		public static final int intStatus = 2192;

		private String status = "D_" + intStatus;

		/**
		 * 合约交易状态
		 */
		public int intDealStatus = 2194;

		private String dealStatus = "D_" + intDealStatus;
		
		/**
		 * 产品交易状态
		 */
		public static final int intDealClosetStatus = 3619;

		private String dealClosetStatus = "D_" + intDealClosetStatus;

		/**
		 * 交易者代码
		 */
		public static final int intDealCode = 2135;

		private String dealCode = "D_" + intDealCode;
		
		/**
		 * Inner class, so it reads the outer qsid at creation time. It changes only intDealStatus,
		 * which handleTableData uses to pick the column.
		 */
		private DataModel(){
			if("85".equals(qsid)){
				//该券商的合约交易状态取2684字段
				intDealStatus = 2684;
			}
		}

		public String getProductCode() {
			return productCode;
		}

		public void setProductCode(String productCode) {
			this.productCode = productCode;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getCapital() {
			return capital;
		}

		public void setCapital(String capital) {
			this.capital = capital;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getDealStatus() {
			return dealStatus;
		}

		public void setDealStatus(String dealStatus) {
			this.dealStatus = dealStatus;
		}

		public String getDealClosetStatus() {
			return dealClosetStatus;
		}

		public void setDealClosetStatus(String dealClosetStatus) {
			this.dealClosetStatus = dealClosetStatus;
		}

		public String getDealCode() {
			return dealCode;
		}

		public void setDealCode(String dealCode) {
			this.dealCode = dealCode;
		}
	}

	/**
	 * List row j matches spinner item j + 1 because of the prompt entry.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

		if (dataModels == null || dataModels.isEmpty()) {
			return;
		}

		// setSelection runs before isChoose is set here. The inputs are filled directly by
		// setDetail instead.
		spProductName.setSelection(position + 1);
		listPosition = position;
		setDetail(dataModels.get(position), true);

		isChoose = true;

	}

	/**
	 * fillInput copies the amount and date into the inputs. The status label shows the
	 * listPosition-th label of this row's deal status string, only if that string splits into
	 * pairs and has that many labels.
	 */
	private void setDetail(DataModel dataModel, boolean fillInput) {
		if (fillInput) {
			etMoney.setText(dataModel.getCapital());// 保留额度
			// The placeholder means no date column was in the reply, so today's date in yyyy-MM-dd
			// is used instead.
			if ("D_2192".equals(dataModel.getStatus())) {
				// 首先得到当前系统时间
				Date curDate = new Date(System.currentTimeMillis());
				// 设置时间显示格式
				SimpleDateFormat matter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
				// 将当前的时间转换为用format设置的你所想要的时间格式

				String time = matter.format(curDate);
				etDate.setText(time);// 最早保留期限
			} else {

				etDate.setText(dataModel.getStatus());
			}
		}
		if (setSpinner(dataModel.getDealStatus()) && this.listPosition < statusDataNew.length) {
			// 显示当前状态
			this.product_status_tv.setText(statusDataNew[this.listPosition]);

		}

	}

	/**
	 * Resets isChoose, so spinner callbacks are ignored again until the user touches the list or
	 * spinner.
	 */
	private void clearDetail() {
		isChoose = false;
		updateSpinner(noData);
		etMoney.setText("");// 保留额度
		etDate.setText("");// 最早保留期限
	}

	private void setDate(String date) {
		etDate.setText(date);// 最早保留期限
	}

	/**
	 * Table model used for both the list adapter and the header. Fixed ctrl id 5000. ids and
	 * tableHeads start from defaultMlds and table_heads, and handleTableData overwrites both.
	 */
	class AndroidMarketOrderTableLandscapeModel extends ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel {

		public AndroidMarketOrderTableLandscapeModel() {
			super();
			ctrlId = 5000;
			ids = defaultMlds;
			tableHeads = table_heads;
		}
	}

	public void lock() {

	}

	/**
	 * Handles only HANDLER_TABLE_UPDATE. Other message codes are ignored.
	 */
	class MyUIHandler extends Handler {
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_TABLE_UPDATE: {
				StuffTableStruct tableStruct = (StuffTableStruct) msg.obj;
				handleTableData(tableStruct);
			}
				break;
			default:
				break;
			}
		}

	}

	public void unlock() {
	}

	/**
	 * Always reports 0.
	 */
	public int OnNotifyProcess(String command) {
		return 0;
	}

	public void onActivity() {

	}

	/**
	 * Returns false so the spinner still handles the touch. A touch-down while data exists marks
	 * the next selection as user-made.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (hasData) {
			spProductName.setClickable(true);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (v.getId() == R.id.spinner_product_code && productSpinnerShow != null) {
					isChoose = true;
				}
			}
		} else {
			spProductName.setClickable(false);
		}
		return false;
	}

	/**
	 * Opening on focus as well as on click makes keyboard focus on the date field also bring up
	 * the picker.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (v.getId() == R.id.et_date) {
				showDatePickerDialog();// 显示日期选择框
			}
		}
	}

	/**
	 * Position 0 is the prompt. Choosing it clears both inputs and resets listPosition to 0.
	 * Position p ≥ 1 loads row p - 1.
	 */
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
		if (dataModels == null || dataModels.isEmpty()) {
			return;
		}
		if (!isChoose) {// 防止在加载的时候，这里会调一下
			return;
		}
		if (position >= 1) {
			listPosition = position - 1;
			setDetail(dataModels.get(position - 1), true);
		} else {

			etDate.setText("");// 清空保留期限
			etMoney.setText("");// 清空保留额度
			listPosition = 0;
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Null or empty messages are ignored. The OK button only closes the dialog.
	 */
	private void showAlert(String message) {
		if (message == null || "".equals(message)) {
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("提示！").setMessage(message).setPositiveButton(
				"确定", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				}).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
			}
		});
		dialog.show();
	}

}
