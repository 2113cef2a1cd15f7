/*
 * Wraps a ListBase list and configures it from the runtime parameter. It can make rows clickable
 * to confirm and send an order cancellation, show a start/end date filter with a query button, or
 * query by fund code once six characters are typed. Every query goes through lb.requestRefresh
 * using frameID and pageID from XML attributes. The date range is kept as yyyyMMdd strings for
 * requests and comparisons, with matching yyyy-MM-dd strings for display. onForeground repeats the
 * range query when the date filter is set up, and the plain query otherwise.
 */
package com.evtanix.android.component.qs.wanlian.fjjj;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.ListBase;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.util.Calendar;
import java.util.Date;

public class FjjjListLayoutLForWL extends LinearLayout implements Component, AdapterView.OnItemClickListener {

	/**
	 * Read from XML attribute 0 and used in every list request and in the cancel request; -1 when
	 * the attribute is absent.
	 */
	private int frameID;

	private int pageID;

	/**
	 * Set when a fund code query is sent and cleared by the list's receive callback, so typing
	 * during a pending query sends nothing.
	 */
	private boolean isBusy = false;

	/**
	 * Set in initViews from normal_layout, and stays null when that view is absent.
	 */
	private ListBase lb;

	private FjjjLayoutClick onClickListener;

	private DatePickerDialog.OnDateSetListener mStartDateSetListener;

	private DatePickerDialog.OnDateSetListener mEndDateSetListener;

	/**
	 * Start of the range as yyyyMMdd; together with mEndTimeStr it is sent in range queries and
	 * compared in the picker listeners.
	 */
	private String mStartTimeStr;

	private String mEndTimeStr;

	private String displayEndDate;

	private String displayStartDate;

	Button btn_sengou;

	EditText stockEt;

	EditText startDateET;

	EditText endDateET;

	View startDateLayout;

	View endDateLayout;

	/**
	 * This constructor skips parseAttrs, so frameID and pageID stay 0.
	 */
	public FjjjListLayoutLForWL(Context context) {
		super(context);
	}

	public FjjjListLayoutLForWL(Context context, AttributeSet attrs) {
		super(context, attrs);
		parseAttrs(context, attrs);
	}

	private void parseAttrs(Context context, AttributeSet attrs) {
		if (context != null && attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WLPageAttrs);
			frameID = array.getInteger(0, -1);
			pageID = array.getInteger(1, -1);
			array.recycle();
		}
	}

	private void initViews() {
		View v = findViewById(R.id.normal_layout);
		if (v != null) {
			lb = (ListBase) v;
		}
	}

	private void initReq() {
		if (lb != null) {
			// Mode 0 with no extra parameters requests the list unfiltered.
			lb.requestRefresh(frameID, pageID, 0, null);
		}
	}

	@Override
	public void onPageFinishInflate() {
		initViews();
	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {
		initTheme();
		// startDateLayout is non-null only after initDateComponent ran, so date pages refresh with
		// the current range, as control ids 2 and 3, on every return to the foreground.
		if (startDateLayout != null) {
			lb.requestRefresh(frameID, pageID, 2, "\nctrlid_2=36633\nctrlvalue_2=" + mStartTimeStr + "\nctrlid_3="
					+ "36634\nctrlvalue_3=" + mEndTimeStr);
		}
		else {
			initReq();
		}
	}

	private void initTheme() {
		ThemeManager.setGlobalBackground(FjjjListLayoutLForWL.this);
		ThemeManager.setBackgroundColor(findViewById(R.id.date_layout), R.color.global_bg);
		ThemeManager.setBackgroundColor(startDateLayout, R.color.new_while);
		ThemeManager.setBackgroundColor(endDateLayout, R.color.new_while);
		ThemeManager.setBackgroundColor(startDateET, R.color.new_while);
		ThemeManager.setBackgroundColor(endDateET, R.color.new_while);
		ThemeManager.setTextColor(startDateET, R.color.text_dark_color);
		ThemeManager.setTextColor(endDateET, R.color.text_dark_color);
		ThemeManager.setTextColor(stockEt, R.color.text_dark_color);
		ThemeManager.setBackgroundDrawableRes(btn_sengou, R.drawable.jiaoyi_btn_buy_bg);
		ThemeManager.setBackgroundDrawableRes(stockEt, R.drawable.jiaoyi_login_round_rectangle_bg);
	}

	/**
	 * lb must already be set by onPageFinishInflate, since the cases below use it.
	 */
	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only integer-valued parameters of type 5 are acted on: 3938 enables row clicks, 3942 and
		// 3944 show the date filter, and 3943 sets up the code field.
		if (param.getValueType() == 5) {
			switch ((Integer) param.getValue()) {
			case 3938:
				lb.listview.setOnItemClickListener(this);
				break;
			case 3942:
			case 3944:
				findViewById(R.id.date_layout).setVisibility(View.VISIBLE);
				initDateComponent();
				break;
			case 3943:
				initJjCode();
				break;
			default:
				break;
			}
		}
	}

	private void initJjCode() {
		stockEt = (EditText) findViewById(R.id.et);
		stockEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String jjCode = s.toString();
				// query once a full 6-digit code is entered
				if (!isBusy && s.length() == 6) {
					// Cleared only when lb.ri receives a reply, so at most one code query is
					// pending at a time.
					isBusy = true;
					lb.requestRefresh(frameID, pageID, 1, "\nctrlid_2=2102\nctrlvalue_2=" + jjCode);
				}

			}
		});
		// Replaces the list's receive hook; its only job here is to release isBusy.
		lb.ri = new ListBase.ReceiveInter() {

			@Override
			public void receive(StuffBaseStruct paramStuffTableStruct) {
				isBusy = false;
			}
		};
	}

	/**
	 * endDateET and startDateET are assigned before initDate runs, because initDate writes their
	 * text. The range strings it sets are what the picker listeners compare against.
	 */
	private void initDateComponent() {
		startDateLayout = findViewById(R.id.start_date_layout);
		endDateLayout = findViewById(R.id.end_date_layout);
		btn_sengou = (Button) findViewById(R.id.btn_sengou);

		onClickListener = new FjjjLayoutClick();
		btn_sengou.setOnClickListener(onClickListener);
		startDateLayout.setOnClickListener(onClickListener);
		startDateET = (EditText) findViewById(R.id.start_date_et);
		startDateET.setOnClickListener(onClickListener);
		findViewById(R.id.start_date_iv).setOnClickListener(onClickListener);
		endDateLayout.setOnClickListener(onClickListener);
		endDateET = (EditText) findViewById(R.id.end_date_et);
		endDateET.setOnClickListener(onClickListener);
		initDate();
		findViewById(R.id.end_date_iv).setOnClickListener(onClickListener);

		mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				String selectedDate = parseDateToString(year, month, dayOfMonth);
				// Both strings are zero-padded 8 digits, so string order matches date order. A
				// start after the end is rejected with a toast and the old start is kept.
				if (selectedDate.compareTo(mEndTimeStr) > 0) {
					HXToast.makeText(getContext(), "开始时间不能大于结束时间！", 2000, 3).show();
				}
				else {
					mStartTimeStr = selectedDate;
					displayStartDate = parseToDisplayDateString(year, month, dayOfMonth);
					startDateET.setText(displayStartDate);
				}
			}
		};
		mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				String selectedDate = parseDateToString(year, month, dayOfMonth);
				// An end equal to the start is accepted; only an earlier end is rejected.
				if (selectedDate.compareTo(mStartTimeStr) < 0) {
					HXToast.makeText(getContext(), "结束时间不能小于开始时间！", 2000, 3).show();
				}
				else {
					mEndTimeStr = selectedDate;
					displayEndDate = parseToDisplayDateString(year, month, dayOfMonth);
					endDateET.setText(displayEndDate);
				}
			}
		};
	}

	/**
	 * The default range runs from today back to seven days earlier. Calendar.add carries across
	 * month and year boundaries.
	 */
	private void initDate() {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		mEndTimeStr = parseDateToString(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		displayEndDate = parseToDisplayDateString(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		endDateET.setText(displayEndDate);

		c.add(Calendar.DAY_OF_MONTH, -7);
		mStartTimeStr = parseDateToString(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		displayStartDate = parseToDisplayDateString(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		startDateET.setText(displayStartDate);
	}

	private String parseDateToString(int year, int month, int date) {
		// Calendar months are zero-based, so month is incremented before padding: month index 0
		// and day 5 give the year followed by "0105".
		return new StringBuilder().append(year).append(pad(month + 1)).append(pad(date)).toString();
	}

	private String parseToDisplayDateString(int year, int month, int date) {
		return new StringBuilder().append(year).append('-').append(pad(month + 1)).append('-').append(pad(date))
				.toString();
	}

	/**
	 * Values below 10 get a leading zero, so 7 becomes "07" and 12 stays "12".
	 */
	private static String pad(int c) {
		if (c >= 10) {
			return String.valueOf(c);
		}
		else {
			return "0" + String.valueOf(c);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each value is read from the clicked row of the list model by column id.
		String htbh = lb.model.getValueById(position, 2135);// 合同编号
		String zqdm = lb.model.getValueById(position, 2102);// 基金代码
		String wtlx = lb.model.getValueById(position, 1001);// 委托类型
		String zqdmmc = lb.model.getValueById(position, 2102);// 证券代码
		String zqdmcn = lb.model.getValueById(position, 2103);// 证券名称
		String wtzt = lb.model.getValueById(position, 2219);// 委托类型
		String wtsl = lb.model.getValueById(position, 2126);// 委托数量

		// Final copies let the confirm callback and the network client capture the row values.
		final String contractId = htbh;
		final String fundCode = zqdm;
		final String wTtype = wtlx;
		FjjjHelper.confirmDialog(getContext(), "撤单信息确认", "证券代码：" + zqdmmc + "\n证券名称：" + zqdmcn + "\n委托类型：" + wtzt
				+ "\n委托数量：" + wtsl + "\n您是否确认以上撤单？", new FjjjHelper.DialogOKClick() {
			@Override
			public void onClick() {
				// Runs only after the user confirms; the cancel request goes out under this page's
				// frameID.
				new NetWorkClinet() {
					private int getInstanceid() {
						int instanceId = -1;
						try {
							instanceId = QueueManagement.getId(this);
						} catch (QueueFullException e) {
							e.printStackTrace();
						}
						return instanceId;
					};

					@Override
					public void request() {
						// 3125: 合同编号, 2102: 代码, 2219: 委托类型
						MiddlewareProxy.request(
								frameID,
								22437,
								getInstanceid(),
								"ctrlcount=3" + "\nctrlid_0=3125" + "\nctrlvalue_0="
										+ contractId + "\nctrlid_1=2102"
										+ "\nctrlvalue_1=" + fundCode + "\nctrlid_2=2219"
										+ "\nctrlvalue_2=" + wTtype);
					}

					@Override
					public void receive(StuffBaseStruct paramStuffBaseStruct) {
						StuffTextStruct mStuffTextStruct = (StuffTextStruct) paramStuffBaseStruct;
						// A reply with id 3004 triggers a fresh unfiltered list request; whatever
						// the reply id, its text is shown afterwards.
						if (mStuffTextStruct.getId() == 3004) {
							initReq();
						}
						final String content = mStuffTextStruct.getContent();
						// post queues the dialog on this view's UI thread instead of showing it
						// from inside receive.
						post(new Runnable() {

							@Override
							public void run() {
								FjjjHelper.showAlertDialog(getContext(), content);
							}
						});
					}
				}.request();

			}
		});

	}

	@Override
	public int OnNotifyProcess(String info) {
		return 0;
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onActivity() {

	}

	/**
	 * One listener serves the date fields, their layouts and icons, and the query button, telling
	 * them apart by view identity or id.
	 */
	class FjjjLayoutClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == startDateLayout || v == startDateET || v.getId() == R.id.start_date_iv) {
				// The picker opens at the current start date, and the chosen date only takes
				// effect through mStartDateSetListener's checks.
				FjjjHelper.showDatePickerDialog(getContext(), mStartTimeStr, mStartDateSetListener);
			}
			else if (v == endDateLayout || v == endDateET || v.getId() == R.id.end_date_iv) {
				FjjjHelper.showDatePickerDialog(getContext(), mEndTimeStr, mEndDateSetListener);
			}
			// The query button sends the same range request as onForeground, using whatever range
			// is set at that moment.
			if (v == btn_sengou) {
				lb.requestRefresh(frameID, pageID, 2, "\nctrlid_2=36633"
						+ "\nctrlvalue_2=" + mStartTimeStr + "\nctrlid_3=36634"
						+ "\nctrlvalue_3=" + mEndTimeStr);
				
			}
		}

	}
}
