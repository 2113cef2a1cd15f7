/*
 * A trading page lists the user's cash-product contracts from a middleware table and changes a
 * contract's status after the user confirms. request() and query() fetch the table.
 * interceptTableData builds the product labels, and reset() loads them into the product spinner. A
 * spinner pick or a row click goes through showFundDetail, which fills the labels and the status
 * options. The commit button goes through submitStatusChange and a confirmation dialog, and
 * buildRequestBody and sendContractText produce and send the change. The spinner index
 * proposalSelected is one ahead of the table row index, because entry 0 is a placeholder. When
 * qsid is "85", a different request id and different column ids are used and the reason row is
 * hidden.
 */
package com.evtanix.android.weituo.jhlc;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.HexinSpinnerView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.ToastWindow;
import unnamed.CashContractDateSetListener;
import unnamed.CashContractConfirmClickListener;
import unnamed.CashContractDismissClickListener;
import unnamed.CashContractItemClickListener;
import unnamed.CashContractEmptyClickListener;
import unnamed.CashContractDismissListener;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.EQUtils;
import com.evtanix.middleware.session.HangqingConfigManager;

public class JhlcCashContractMaintain extends WeiTuoColumnDragableTable implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemSelectedListener,
        HexinSpinnerExpandView.OnSpinnerItemClickListener {

	/**
	 * Function and request ids for the product-list query. requestId_info is replaced in
	 * onPageFinishInflate when qsid is "85", so request() and query() read it at call time.
	 */
	private int functionId_info = 3049;
	private int requestId_info = 20260;
	private HexinSpinnerView selectSpinner, statusSpinner;
	/**
	 * Index into items. 0 is the "请选择产品" placeholder, so the table row is proposalSelected - 1.
	 */
	private int proposalSelected = 0;
	/**
	 * Index into currentStatusItems, and also into statusCode in dynamic mode. showFundDetail
	 * resets it to 0 when it reloads dynamic options.
	 */
	private int statusSelected = 0;
	/**
	 * Copy of the options last loaded into the product spinner. Table row r appears at items[r +
	 * 1].
	 */
	private String[] items;
	/**
	 * Copy of the options last loaded into the status spinner. Spinner positions index into it.
	 */
	private String[] currentStatusItems;
	private String[] noContractItems = { "没有签约的电子合同" };
	private String[] statusItems = { "正常", "暂停", "解约" };
	/**
	 * A single empty entry, used to blank a spinner while no product is chosen.
	 */
	private String[] noTableStatusItems = { "" };
	private int selectedProduct = 0;
	private TextView productCodeLabel, productNameLabel, tipLabel,fundDetailLabel;
	private Button commitBtn;
	private EditText date;
	private RelativeLayout rel_date, rel_reason;
	/**
	 * The listener receives this page and reaches the date field through getDateEdit.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new CashContractDateSetListener(this);

	private String qsid;
	public final static int PRODUCT_CODE_TEXT = 0;
	public final static int PRODUCT_STATUS_TEXT = 1;
	// 协议状态是否动态下发的功能开关
	private static final String DEFAULT_TITLE_ARR = "xjb_xywh_status_dynamic";
	/**
	 * Status codes parallel to the dynamic status names. setSpinner fills it, and
	 * submitStatusChange reads it with statusSelected.
	 */
	private String[] statusCode;

	/**
	 * True when the function switch equals 10000. Status options then come from each row's status
	 * string instead of the fixed three.
	 */
	private boolean isDynamics;

	// 供对话框监听类访问的方法
	public static EditText getDateEdit(JhlcCashContractMaintain page) {
		return page.date;
	}

	public static void resetFor(JhlcCashContractMaintain page) {
		page.resetViews();
	}

	public static void queryFor(JhlcCashContractMaintain page) {
		page.query();
	}

	public static String buildRequestFor(JhlcCashContractMaintain page, ContractParams params) {
		return page.buildRequestBody(params);
	}

	public static void sendTextFor(JhlcCashContractMaintain page, String text) {
		page.sendContractText(text);
	}

	public JhlcCashContractMaintain(Context context) {
		super(context);
	}

	public JhlcCashContractMaintain(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Queues the product-list query with an empty body, using the current requestId_info.
	 */
	@Override
	public void request() {
		MiddlewareProxy.addRequestToBuffer(functionId_info, requestId_info, this.getInstanceId(), "");
	}

	@Override
	public void onPageFinishInflate() {
		// init must run first, because the qsid branch below uses rel_reason and statusSpinner,
		// which init looks up.
		init();
		qsid = new HangqingConfigManager(getContext()).getConfig("qsid");
		// For qsid "85", the reason row is hidden, the status spinner is blanked and a different
		// request id is used for later queries.
		if ("85".equals(qsid)) {
			rel_reason.setVisibility(View.GONE);
			updateSpinnerOptions(noTableStatusItems, statusSpinner.getId());
			requestId_info = 20258;
		}
	}

	private void init() {
		selectSpinner = (HexinSpinnerView) findViewById(R.id.selectSpinner);
		selectSpinner.setOnClickListener(this);
		selectSpinner.setOnTouchListener(this);
		statusSpinner = (HexinSpinnerView) findViewById(R.id.statusSpinner);
		statusSpinner.setOnClickListener(this);
		productCodeLabel = (TextView)findViewById(R.id.xywh_product_code_text);
		productNameLabel = (TextView)findViewById(R.id.xywh_product_desc);
		// Loading the fixed statuses here makes currentStatusItems non-null before the first
		// status-spinner click.
		updateSpinnerOptions(statusItems, statusSpinner.getId());
		commitBtn = (Button) findViewById(R.id.button_ok);
		commitBtn.setOnClickListener(this);
		date = (EditText) findViewById(R.id.contract_data);
		date.setOnClickListener(this);
		date.setOnFocusChangeListener(this);
		rel_date = (RelativeLayout) findViewById(R.id.contract_time);
		rel_reason = (RelativeLayout) findViewById(R.id.rel_reason);
		tipLabel = (TextView) findViewById(R.id.tip_label);
		fundDetailLabel = (TextView) findViewById(R.id.product_detial);
		
		isDynamics = false;
		// isDynamics is computed once here. submitStatusChange rereads the same switch on its own.
		if (MiddlewareProxy.getFunctionManager().getFunctionValue(DEFAULT_TITLE_ARR, 0) == 10000) {
			isDynamics = true;
		}
	}

	@Override
	public void applyTheme() {
		super.applyTheme();
		int textCorlor = ThemeManager.getColor(getContext(),
				R.color.jy_list_item_txt_color);
		int tipColor = ThemeManager.getColor(getContext(),
				R.color.list_item_txt_color);
		int bgRes = ThemeManager.getDrawableRes(getContext(),
				R.drawable.edt_border);
		int bgBtnRes = ThemeManager.getDrawableRes(getContext(),
				R.drawable.sure_frame_bg);
		setBackgroundColor(ThemeManager.getColor(getContext(),R.color.hxListBgColor));
		commitBtn.setBackgroundResource(bgBtnRes);
		date.setHintTextColor(tipColor);
		date.setTextColor(textCorlor);
		date.setBackgroundResource(bgRes);
		
		TextView proposalStatus_ = (TextView) findViewById(R.id.chooseProposalStatus_);
		proposalStatus_.setTextColor(textCorlor);
		TextView productCdodeTxt =  (TextView) findViewById(R.id.xywh_product_code);
		productCdodeTxt.setTextColor(textCorlor);
		productCodeLabel.setTextColor(textCorlor);
		TextView productDescTxt = (TextView) findViewById(R.id.product_desc);
		productDescTxt.setTextColor(textCorlor);
		TextView contractTime = (TextView) findViewById(R.id.contract_reason);
		contractTime.setTextColor(textCorlor);
		TextView productDesc = (TextView) findViewById(R.id.xywh_product_desc);
		productDesc.setTextColor(textCorlor);
		TextView contractTime_ = (TextView) findViewById(R.id.contract_time_text);
		contractTime_.setTextColor(textCorlor);
		TextView tipTextView = (TextView) findViewById(R.id.tip_label);
		tipTextView.setTextColor(textCorlor);
		fundDetailLabel.setTextColor(textCorlor);
	}

	@Override
	public void onClick(View v) {
		// proposalSelected 0 is the placeholder, so the user is asked to pick a product. Any other
		// value is submitted as the 1-based spinner index.
		if (v.getId() == R.id.button_ok) {
			// 确认按钮
			selectedProduct = proposalSelected;
			if (selectedProduct <= 0) {
				showTip("请选择产品代码!");
				return;
			} else {
				submitStatusChange(selectedProduct);

			}
		}
		if (v.getId() == R.id.contract_data) // datePicker
		{
			showDatePicker();
		}

		// Each spinner opens with its current options and a flag, and the expand view passes the
		// flag back to the five-argument onItemClick.
		if (v == selectSpinner) {
            selectSpinner.updateSpinner(items, PRODUCT_CODE_TEXT, this);
		}

		if (v == statusSpinner) {
            statusSpinner.updateSpinner(currentStatusItems, PRODUCT_STATUS_TEXT, this);
		}
	}

	/**
	 * Returning false leaves the touch unconsumed, so the spinner still receives its click.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The picker opens on focus as well as on click. This covers both the tap that first
		// focuses the field and later taps.
		if (hasFocus && v.getId() == R.id.contract_data) {
			showDatePicker();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Table row clicks pass a 0-based row index straight to showFundDetail, unlike the
		// spinner's 1-based positions.
		if ((this.model != null && this.model.rows > position) && position >= -1) {
			showFundDetail(position);
		}
	}
	 /*
     * HexinSpinnerExpandView 条目点击
     * */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, int spinner_flag) {

        // Returns early when no table model has arrived yet.
        if (!((this.model != null && this.model.rows >= position - 1) && position >= -1)) {
            return;
        }
        // Position 0 is the placeholder and clears every product label and the status spinner. Any
        // other position maps to row position - 1; for example, position 3 calls
        // showFundDetail(2), which sets proposalSelected back to 3.
        if (spinner_flag == PRODUCT_CODE_TEXT) {
            selectSpinner.dismissPop();
            proposalSelected = position;
            if (position == 0) {
                selectSpinner.updateSpinnerText("请选择产品");
                productCodeLabel.setText("");
                updateSpinnerOptions(noTableStatusItems, statusSpinner.getId());
                rel_date.setVisibility(View.GONE);
                productNameLabel.setText("");
                fundDetailLabel.setText("");
                rel_reason.setVisibility(View.GONE);
            } else {
                selectSpinner.updateSpinnerText(items[position]);
                showFundDetail((position - 1));
            }
        } else if (spinner_flag == PRODUCT_STATUS_TEXT) {
            // Position indexes currentStatusItems. In dynamic mode the same index later picks
            // statusCode in submitStatusChange.
            statusSpinner.dismissPop();
            statusSpinner.updateSpinnerText(currentStatusItems[position]);
            statusSelected = position;
            // Choosing "暂停" shows the date row, prefilled from column 3619 of the selected row. An
            // 8-character value is split 4-2-2 with hyphens into yyyy-MM-dd, a longer value is
            // kept as is, and a missing or shorter value becomes today's date.
            if ("暂停".equals(statusSpinner.getSpinnerText())) {
                rel_date.setVisibility(View.VISIBLE);
                rel_reason.setVisibility(View.GONE);
                String temp_pkt = this.model.getValueById(proposalSelected - 1, 3619);
                if (temp_pkt != null && temp_pkt.length() >= 8) {
                    if (temp_pkt.length() == 8) {
                        String temp = temp_pkt;
                        temp_pkt = temp.substring(0, 4) + "-" + temp.substring(4, 6) + "-" + temp.substring(6, 8);
                    }
                } else {
                    Date d = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    temp_pkt = sdf.format(d);
                }
                date.setText(temp_pkt);
            } else {
                // Other statuses hide the date row. The reason row is shown except for qsid "85".
                rel_date.setVisibility(View.GONE);
                if ("85".equals(qsid)) {
                    rel_reason.setVisibility(View.GONE);
                } else {
                    rel_reason.setVisibility(View.VISIBLE);
                }
            }
        }
    }

	// 产品点击查询结果
	private void showFundDetail(int selectedItemPosition) {
		// The code and description columns are fixed, while the status and short-name columns
		// depend on qsid.
		String temp_assetAcco = this.model.getValueById(selectedItemPosition, 2607);
		String temp_assetName = this.model.getValueById(selectedItemPosition, 2109);
		String temp_proposalStatus = "";
		String temp_stockName = "";
		if ("85".equals(qsid)) {
			temp_proposalStatus = this.model.getValueById(selectedItemPosition, 2684);
			temp_stockName = this.model.getValueById(selectedItemPosition, 2192);
		} else {
			temp_proposalStatus = this.model.getValueById(selectedItemPosition, 2116);
			temp_stockName = this.model.getValueById(selectedItemPosition, 2686);
		}

		// Stores row + 1 so the spinner index stays consistent. A table click on row 0 therefore
		// selects items[1] in the product spinner.
		proposalSelected = selectedItemPosition + 1;
		selectSpinner.updateSpinnerText(items[selectedItemPosition + 1]);

		if (!TextUtils.isEmpty(temp_assetAcco)) {
            productCodeLabel.setText(temp_assetAcco);
		}
		// 简称显示
		if (!TextUtils.isEmpty(temp_stockName)) {
            productNameLabel.setText(temp_stockName);
			fundDetailLabel.setText(temp_assetName);
		}
		// In dynamic mode the row's status string supplies the options, and updateSpinnerOptions
		// shows its first entry. statusSelected is therefore reset to 0 to match.
		if (isDynamics) {
			// 设置协议状态的数据
			if (setSpinner(temp_proposalStatus)) {
				statusSelected = 0;
				if ("暂停".equals(statusSpinner.getSpinnerText())) {
					rel_date.setVisibility(View.VISIBLE);
					rel_reason.setVisibility(View.GONE);
					String temp_pkt = this.model.getValueById(selectedItemPosition,3619);
					if (temp_pkt != null && temp_pkt.length() >= 8) {
						if (temp_pkt.length() != 8) {
						} else {
							String temp = temp_pkt;
							temp_pkt = temp.substring(0,4) + "-" + temp.substring(4,6) + "-" + temp.substring(6,8);
						}
					} else {
						Date d = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
						temp_pkt = sdf.format(d);
					}
					date.setText(temp_pkt);
				} else {
					rel_date.setVisibility(View.GONE);
					rel_reason.setVisibility(View.VISIBLE);
				}
			} else {
				// 协议状态格式不正确
				ToastWindow.makeToast(getContext(),
						"协议状态格式有误！",
						2000, 3).show();
			}
		} else {
			// In static mode the fixed statuses are restored, so the spinner shows "正常" and the
			// date row is hidden.
			updateSpinnerOptions(statusItems, statusSpinner.getId());
			rel_date.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置协议状态，格式为“状态码|状态名|状态码|状态名...”
	 */
	public boolean setSpinner(String protocol_arr) {
		// The input alternates code and name, so the pieces must come in pairs. For example,
		// "0|正常|1|暂停" gives statusCode {"0","1"} and names {"正常","暂停"}. An empty input or an odd
		// piece count returns false and leaves statusCode and the spinner unchanged.
		String[] strs1 = null;
		if (!TextUtils.isEmpty(protocol_arr)) {
			strs1 = EQUtils.split(protocol_arr, "|");
			if (strs1.length % 2 == 0) {
				statusCode = new String[strs1.length / 2];
				String[] dynamicStatus = new String[strs1.length / 2];
				for (int j = 0; j < strs1.length; j++) {
					if (j % 2 == 0) {
						statusCode[j / 2] = strs1[j];
					} else {
						dynamicStatus[j / 2] = strs1[j];
					}
				}
				updateSpinnerOptions(dynamicStatus, statusSpinner.getId());
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/*
	 * 加载DatePicker控件
	 */
	private void showDatePicker() {
		// Parses the date field as yyyy-MM-dd, and falls back to today when parsing fails.
		// Calendar.MONTH is 0-based, as DatePickerDialog expects, so the month passes through
		// unchanged.
		int year, month, day;
		Boolean dataGot = false;
		try {
			// 拆字符串
			Date date1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date.getText().toString());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date1);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
			dataGot = true;
		} catch (IllegalArgumentException e) {
			day = year = month = 0;
		} catch (ParseException e1) {
			day = year = month = 0;
		}
		if (!dataGot) {
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
		}
		DatePickerDialog dpPickerDialog = new DatePickerDialog(getContext(), mDateSetListener, year, month,day);
		dpPickerDialog.show();
	}

	/*
	 * 提交修改协议状态的请求
	 */
	private void submitStatusChange(int selectedProduct) {
		// selectedProduct is the 1-based spinner index, so row = selectedProduct - 1. The fund
		// code comes from the label filled from column 2607, while the agreement number comes from
		// column 2606.
		if ((this.model != null && this.model.rows > selectedProduct - 1) && selectedProduct >= -1) {
			String temp_assetCode = productCodeLabel.getText()
					.toString().trim();
			String temp_assetAcco = this.model.getValueById(selectedProduct - 1, 2606);
			String temp_assetName = this.model.getValueById(selectedProduct - 1, 2109);
			String temp_harmInfo = this.model.getValueById(selectedProduct - 1, 2135);

			String temp_targetStatus = statusSpinner.getSpinnerText();
			String temp_targetExtra = "";
			if ("85".equals(qsid)) {
				temp_targetExtra = this.model.getValueById(selectedProduct - 1, 2192);
			} else {
				temp_targetExtra = this.model.getValueById(selectedProduct - 1, 2686);
			}
			// 目标协议状态
			String temp_statusContent = "";
			// In dynamic mode the code is statusCode[statusSelected]. It stays empty when
			// statusCode is null or the index is out of range, and the flow still continues.
			if (MiddlewareProxy.getFunctionManager().getFunctionValue(DEFAULT_TITLE_ARR, 0) == 10000) {
				if (statusCode != null
						&& statusSelected < statusCode.length) {
					temp_statusContent = statusCode[statusSelected];
				}
			} else {
				// 根据选中的协议状态文字确定状态码
				if (temp_targetStatus.equals(getResources().getString(R.string.zc))) {
					temp_statusContent = "0";
				} else if (temp_targetStatus.equals(getResources().getString(R.string.zt))) {
					temp_statusContent = "1";
				} else if (temp_targetStatus.equals(getResources().getString(R.string.jy))) {
					temp_statusContent = "2";
				}

				if ("".equals(temp_statusContent)) {
					return;
				}
			}

			ContractParams params = new ContractParams();
			params.setAgreementNo(temp_assetAcco);
			params.setFundCode(temp_assetCode);
			params.setStatus(temp_statusContent);
			params.setValue(temp_targetExtra);
			params.setFundName(temp_assetName);
			params.setExtra(temp_harmInfo);

			// The confirmation shows the fund code, the agreement column and the target status
			// text. The request itself is built only after the positive button.
			if (this.model.rows > 0) {
				// 弹出确认框：是否确定将协议状态修改为xxx
				StringBuffer buffer = new StringBuffer();
				buffer.append("基金代码:").append(temp_assetCode)
						.append("\n").append("基金名称:").append(temp_assetAcco)
						.append("\n").append("\n是否确认将协议状态改为:")
						.append(temp_targetStatus);
				CifmAlertMessage("提示信息",
						buffer.toString(), params);

			}
		}

	}

	/**
	 * Product labels built by interceptTableData and loaded into the product spinner by reset().
	 */
	private String[] dropdownItems;

	@Override
	public String getNoDataTipStr() {
		return getResources().getString(R.string.xywh_tip);
	}

	@Override
	public void handleTipsMessage(StuffTextStruct errorResponse) {

		showTipsDialog((StuffBaseStruct) errorResponse);
	}

	@Override
	public boolean interceptTableData(StuffTableStruct stuffTableStruct) {

		// Builds labels as "name-code", with the placeholder at index 0. For example, codes {A,B}
		// with names {x,y} give {"请选择产品","x-A","y-B"}. When the code column is absent,
		// dropdownItems keeps its previous value. Both paths return false.
		String temp_assetCode[] = stuffTableStruct
				.getData(2607);
		String temp_asseName[] = stuffTableStruct
				.getData(2606);

		if (temp_assetCode != null) {
			dropdownItems = new String[temp_assetCode.length + 1];
			dropdownItems[0] = "请选择产品";
			for (int i = 0; i < temp_assetCode.length; i++) {
				if (temp_asseName != null && temp_asseName.length >= i) {
					dropdownItems[i + 1] = temp_asseName[i] + "-" + temp_assetCode[i];
				} else {
					dropdownItems[i + 1] = temp_assetCode[i];
				}
			}
		} else {
			return false;
		}
		return false;
	}

	@Override
	public void reset() {
		// With rows, the product spinner gets the built labels. With none, it gets the single "no
		// signed contract" entry.
		if (this.model.rows > 0) {
			updateSpinnerOptions(dropdownItems, selectSpinner.getId());
		} else if (this.model.rows <= 0) {
			updateSpinnerOptions(noContractItems, selectSpinner.getId());
		}
	}

	/**
	 * A dialog appears only when the message has content. A missing caption becomes "提示:", and the
	 * confirm listener receives the message id.
	 */
	private void showTipsDialog(StuffBaseStruct message) {
		if (message != null) {
			StuffTextStruct info = (StuffTextStruct) message;
			String title = info.getCaption();
			String tipInfo = info.getContent();
			int selectedProductedId = info.getId();

			if (tipInfo != null) {
				if (title == null) {
					title = "提示:";
				}
				Dialog dialog = new AlertDialog.Builder(getContext())
						.setTitle(title)
						.setMessage(tipInfo)
						.setNegativeButton(
								getResources().getString(R.string.confrim),
								new CashContractConfirmClickListener(this, selectedProductedId))
						.create();
				dialog.show();
			}
		}

	}

	/**
	 * 设定初始状态
	 */
	private void resetViews() {

		// The product spinner is blanked rather than reloaded with dropdownItems. In dynamic mode
		// the status spinner is also blanked, because its options come per row.
		proposalSelected = 0;
		updateSpinnerOptions(noTableStatusItems, selectSpinner.getId());
		productCodeLabel.setText("");
		productNameLabel.setText("");
		rel_date.setVisibility(View.GONE);
		if (isDynamics) {
			updateSpinnerOptions(noTableStatusItems, statusSpinner.getId());
		} else {
			updateSpinnerOptions(statusItems, statusSpinner.getId());
		}
	}

	/**
	 * 重新请求产品列表
	 */
	private void query() {
		// Same function and request ids as request(), sent directly instead of queued.
		MiddlewareProxy.request(functionId_info, requestId_info,
				this.getInstanceId(), "");
	}

	/**
	 * 提示框
	 */
	private void CifmAlertMessage(String title, String msg,
								  final ContractParams params) {
		// The positive listener receives params to build and send the change. The negative
		// listener only receives the page.
		Dialog dialog = new AlertDialog.Builder(getContext())
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(
						getResources().getString(R.string.confirm),
						new CashContractItemClickListener(this, params))
				.setNegativeButton(getResources().getString(R.string.qx),
						new CashContractDismissClickListener(this))
				.create();
		dialog.show();
	}

	/**
	 * 现金宝协议修改的参数类
	 *
	 */
	public class ContractParams {
		private String fundCode;
		private String value;
		private String fundName;
		private String status;
		private String agreementNo;
		private String extra;

		ContractParams() {
		}

		/**
		 * 获取value
		 *
		 * @return value Returns the value.
		 */
		public String getValue() {
			return this.value;
		}

		/**
		 * 设置value
		 *
		 * @param value
		 *            The value to set.
		 */
		public void setValue(String value) {
			this.value = value;
		}



		/**
		 * 获取fundName
		 *
		 * @return fundName Returns the fundName.
		 */
		public String getFundName() {
			return this.fundName;
		}

		/**
		 * 设置fundName
		 *
		 * @param fundName
		 *            The fundName to set.
		 */
		public void setFundName(String fundName) {
			this.fundName = fundName;
		}

		/**
		 * 获取fundCode
		 *
		 * @return fundCode Returns the fundCode.
		 */
		public String getFundCode() {
			return this.fundCode;
		}

		/**
		 * 设置fundCode
		 *
		 * @param fundCode
		 *            The fundCode to set.
		 */
		public void setFundCode(String fundCode) {
			this.fundCode = fundCode;
		}

		/**
		 * 获取status
		 *
		 * @return status Returns the status.
		 */
		public String getStatus() {
			return this.status;
		}

		/**
		 * 设置status
		 *
		 * @param status
		 *            The status to set.
		 */
		public void setStatus(String status) {
			this.status = status;
		}


		/**
		 * 获取agreementNo
		 *
		 * @return agreementNo Returns the agreementNo.
		 */
		public String getAgreementNo() {
			return this.agreementNo;
		}

		/**
		 * 设置agreementNo
		 *
		 * @param agreementNo
		 *            The agreementNo to set.
		 */
		public void setAgreementNo(String agreementNo) {
			this.agreementNo = agreementNo;
		}


		/**
		 * 获取extra
		 *
		 * @return extra Returns the extra.
		 */
		public String getExtra() {
			return this.extra;
		}

		/**
		 * 设置extra
		 *
		 * @param extra The extra to set.
		 */
		public void setExtra(String extra) {
			this.extra = extra;
		}



	}

	/**
	 * 创建中间交易层的接入文本
	 */
	private String buildRequestBody(ContractParams params) {
		// Writes key=value lines joined by CRLF, pairing each ctrlid with its ctrlvalue. Indices
		// 0-4 and 6 are always written.
		StringBuffer body = new StringBuffer();
		body.append("ctrlcount=7")
				.append("\r\nctrlid_0=36801")
				.append("\r\nctrlvalue_0=")
				.append(params.getAgreementNo())
				.append("\r\nctrlid_1=36817")
				.append("\r\nctrlvalue_1=")
				.append(params.getFundCode())
				.append("\r\nctrlid_2=36819")
				.append("\r\nctrlvalue_2=")
				.append(params.getValue())
				.append("\r\nctrlid_3=36823")
				.append("\r\nctrlvalue_3=")
				.append(params.getStatus())
				.append("\r\nctrlid_4=36809")
				.append("\r\nctrlvalue_4=")
				.append(params.getExtra())
				.append("\r\nctrlid_6=36818")
				.append("\r\nctrlvalue_6=")
				.append(params.getFundName());
		// Index 5 carries the pause date and is added only while the date row is visible. Hyphens
		// are removed, so yyyy-MM-dd becomes yyyyMMdd.
		if ((rel_date.getVisibility() == View.VISIBLE)) {
			body.append("\r\nctrlid_5=36820").append("\r\nctrlvalue_5=")
					.append(date.getText().toString().replaceAll("-", ""));
		}
		return body.toString();
	}

	/**
	 * 请求修改
	 */
	private void sendContractText(String text) {
		// Sends the built text with the page's function id and a separate request id used for the
		// change.
		MiddlewareProxy.request(functionId_info, 20275, this.getInstanceId(),
				text);
	}

	/**
	 * 提示信息
	 */
	private void showTip(String tip) {
		// Null or empty tips show nothing.
		if (tip == null || "".equals(tip)) {
			return;
		}
		Dialog tipDialog = new AlertDialog.Builder(getContext())
				.setTitle("提示！")
				.setMessage(tip)
				.setPositiveButton(
						"确定", new CashContractEmptyClickListener(this))
				.create();
		tipDialog.setOnDismissListener(new CashContractDismissListener(this));
		tipDialog.show();

	}

	/**
	 * The id chooses which spinner to update. options must have at least one entry, because
	 * options[0] becomes the shown text. A clone is stored so the kept list is a separate array,
	 * and ids matching neither spinner change nothing.
	 */
	private void updateSpinnerOptions(String[] options, int id) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                R.layout.simple_spinner_dropdown_status_item, options);
		adapter.setDropDownViewResource(android.R.layout.
		simple_spinner_dropdown_item);
		if (id == selectSpinner.getId()) {
            selectSpinner.updateSpinnerText(options[0]);
            items = options.clone();
		} else if (id == statusSpinner.getId()) {
            statusSpinner.updateSpinnerText(options[0]);
            currentStatusItems = options.clone();
		}
	}
}
