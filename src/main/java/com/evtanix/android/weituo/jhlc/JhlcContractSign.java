/*
 * Runs a multi-page contract-signing screen on top of a column table. First it lists products from
 * a server reply and lets the user pick one. Then it walks numbered pages, each of which either
 * loads a web page or sends a middleware request and shows the reply. The field step holds the
 * current page: the Next, confirm and back controls change it, showStep serves the page, and
 * buildRequestParams builds the request body from the selected ProductItem, step and riskLevel.
 * handleStatusUpdate parses binary replies as the product table until titleLoaded is set, and from
 * then on hands them to a posted task. Configuration flags read in onPageFinishInflate choose each
 * page's branch, and static accessors let separate listener and task classes reach the private
 * state.
 */
package com.evtanix.android.weituo.jhlc;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import unnamed.ContractSignActionClickListener;
import unnamed.ContractSignDialogClickListener;
import unnamed.ContractSignDismissActionListener;
import unnamed.ContractSignDismissListener;
import unnamed.ContractSignDownloadListener;
import unnamed.ContractSignLicenseLoadTask;
import unnamed.ContractSignNoDataTask;
import unnamed.ContractSignPopupDismissListener;
import unnamed.ContractSignRefreshTask;
import unnamed.ContractSignSelectTask;
import unnamed.ContractSignTextWatcher;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.android.ui.framework.AbstractUIManager;

/**
 * The inherited table shows the product list. This class adds the page flow, the detail form and
 * the web view. It listens to its own buttons, to touches and clicks on the product row, to the
 * title bar's back action and to clicks on the product spinner's items.
 */
public class JhlcContractSign extends WeiTuoColumnDragableTable implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener,
		TitleBar.OnBackActionOnTopListener,
		HexinSpinnerExpandViewWeiTuo.OnSpinnerItemClickListener {

    /**
     * Fragments of each page's request body. requestHead opens the control list and the first
     * control's value, and each paramSep closes the previous value with CRLF and opens the next
     * control's id and value. Values are therefore appended right after a fragment: for a product
     * code C the body starts with requestHead followed by C, then continues with whichever
     * separators buildRequestParams chooses.
     */
    private static String requestHead = "ctrlcount=6\r\n" + "ctrlid_0=36801\r\n" + "ctrlvalue_0=";
    private static String paramSep1 = "\r\nctrlid_1=36814\r\nctrlvalue_1=";
    private static String paramSep2 = "\r\nctrlid_2=36812\r\nctrlvalue_2=";
    private static String paramSep3 = "\r\nctrlid_3=36813\r\nctrlvalue_3=";
    private static String paramSep4 = "\r\nctrlid_4=36809\r\nctrlvalue_4=";
    /**
     * Used on its own by request(), which wraps it into a one-control body whose value is 1.
     */
    private static String stepOneTemplate = "ctrlid_0=36824\r\nctrlvalue_0=";
    private static String paramSep5 = "\r\nctrlid_5=36802\r\nctrlvalue_5=";
	/**
	 * Static, so a single instance holds the detail values from the latest alert reply for every
	 * instance of this page in the process.
	 */
	private static SignInfo sharedSignInfo = new SignInfo();
	/**
	 * Parsed product rows, in the same order as the table rows and productNames, and indexed by
	 * selectedIndex. parseProductList replaces the whole list and onRemove sets it to null.
	 */
	private List<ProductItem> items = new ArrayList();
	private String[] titles = new String[0];
	private int[] columnIds = new int[0];
	private String[] extraValues = null;
	private String[] emptyHints = { "没有可签署合同的产品" };
	private String[] productHints = { "请选择产品" };
	private ColumnDragableTable.SimpleListAdapter dataListener;
	private Button backButton;
	private Button nextButton;
	private Button actionButton;
	private TextView titleView;
	private EditText codeEdit;
	private LinearLayout infoLayout;
	private LinearLayout detailLayout;
	private WebView webView;
	/**
	 * One entry per column, each -1, copied into every row's colour cell by parseProductList.
	 */
	private int[] columnFlags;
	private RelativeLayout contentLayout;
	private RelativeLayout codeLayout;
	private RelativeLayout productSelectLayout;
	/**
	 * Names taken from the 2607 column of each row. The product spinner is only offered once this
	 * array is non-null.
	 */
	private String[] productNames;
	private int functionId = 3019;
	/**
	 * Request type that request() queues with functionId, and that the page requests pass to
	 * buildRequestParams.
	 */
	private int requestType3 = 20220;
	/**
	 * Gate for request(). It is turned on at the end of onPageFinishInflate, once all views and
	 * modes are set.
	 */
	private boolean requestEnabled;
	/**
	 * True when the last product parse found rows. onTouch uses it to decide whether the product
	 * row stays clickable.
	 */
	private boolean hasData = false;
	/**
	 * Index into items fixed when Next is pressed. It is copied from selectedPosition, so later
	 * pages keep using the product chosen at that moment.
	 */
	private int selectedIndex = 0;
	/**
	 * Current page of the flow: -1 before the flow starts, 0 for the product list, then 1 upward
	 * for the signing pages that showStep dispatches.
	 */
	private int step = -1;
	/**
	 * False between a page start that showed the progress bar and its dismissal, so
	 * dismissProgressBar acts only once per show.
	 */
	private boolean progressDismissed = true;
	/**
	 * Switches handleStatusUpdate from parsing the product table to passing raw bytes on.
	 * showWebStep(1) sets it when the first signing page opens.
	 */
	private boolean titleLoaded = false;
	private byte[] responseBytes;
	private boolean stepMode = false;
	/**
	 * Highest extra page. With 4, showStep serves page 4; with 3, reaching page 4 resets to the
	 * product list. onPageFinishInflate chooses the value.
	 */
	private int stepModeValue = 0;
	/**
	 * When set, web page loads neither show nor dismiss the progress bar.
	 */
	private boolean hideProgressBar;
	private boolean hasExtendData;
	// Set once the 3093 dialog's button has navigated, so its dismiss does not go back as well.
	private boolean flagY;
	private String pendingData;
	/**
	 * Score derived from the risk label while on page 3: 5 down to 1, or 0 for unknown text. It is
	 * sent in the step-0 form of the request.
	 */
	private int riskLevel;
	/**
	 * Mode flags read from configuration in onPageFinishInflate. In each case of showStep, the
	 * first flag that matches wins, in the order that case tests them.
	 */
	private boolean jianghaiMode = false;
	private boolean xinanMode = false;
	private boolean urlGetMode = false;
	private boolean qsidMode = false;
	/**
	 * Detail form fields, filled from the alert reply. onPageFinishInflate makes the first four
	 * non-clickable.
	 */
	private EditText contractNameEdit = null;
	private EditText accountEdit = null;
	private EditText idNumberEdit = null;
	private EditText mobileEdit = null;
	private EditText bankNameEdit = null;
	private EditText addressEdit = null;
	private EditText emailEdit = null;
	private EditText postCodeEdit = null;
	private ContractWebClient webClient;
	/**
	 * Row last picked in the product spinner. The value -1 means none, and onClick reports it as a
	 * selection error.
	 */
	private int selectedPosition = -1;

	// Static helpers used by the listener and task classes of this page.
	public static int setSelectedPosition(JhlcContractSign sign, int position) {
		// Like the other setters here, it returns the stored value so a caller can assign and use
		// it in one expression.
		sign.selectedPosition = position;
		return position;
	}

	public static String callParseExtendReturn(JhlcContractSign sign, String textContent) {
		return sign.parseExtendReturn(textContent);
	}

	public static void callShowSpinnerDelayed(JhlcContractSign sign, RelativeLayout parentLayout,
			String[] options, int selectedIndex, boolean status) {
		sign.showSpinnerDelayed(parentLayout, options, selectedIndex, status);
	}

	public static boolean setStepMode(JhlcContractSign sign, boolean stepMode) {
		sign.stepMode = stepMode;
		return stepMode;
	}

	public static byte[] setResponseBytes(JhlcContractSign sign, byte[] responseBytes) {
		sign.responseBytes = responseBytes;
		return responseBytes;
	}

	public static String[] getTitles(JhlcContractSign sign) {
		return sign.titles;
	}

	public static String setPendingData(JhlcContractSign sign, String pendingData) {
		sign.pendingData = pendingData;
		return pendingData;
	}

	public static boolean setHasExtendData(JhlcContractSign sign, boolean hasExtendData) {
		sign.hasExtendData = hasExtendData;
		return hasExtendData;
	}

	public static int[] getColumnFlags(JhlcContractSign sign) {
		return sign.columnFlags;
	}

	public static EditText getCodeEdit(JhlcContractSign sign) {
		return sign.codeEdit;
	}

	public static void callShowMessageDialog(JhlcContractSign sign, String message) {
		sign.showMessageDialog(message);
	}

	public static boolean setRequestEnabled(JhlcContractSign sign, boolean requestEnabled) {
		sign.requestEnabled = requestEnabled;
		return requestEnabled;
	}

	public static boolean setLoadedFlag(JhlcContractSign sign, boolean loadedFlag) {
		// loadedFlag is read and written only through setLoadedFlag and getLoadedFlag.
		sign.loadedFlag = loadedFlag;
		return loadedFlag;
	}

	public static String[] getProductNames(JhlcContractSign sign) {
		return sign.productNames;
	}

	public static RelativeLayout getProductSelectLayout(JhlcContractSign sign) {
		return sign.productSelectLayout;
	}

	public static boolean setTitleLoaded(JhlcContractSign sign, boolean titleLoaded) {
		sign.titleLoaded = titleLoaded;
		return titleLoaded;
	}

	public static String[] getProductHints(JhlcContractSign sign) {
		return sign.productHints;
	}

	public static String getStepOneTemplate() {
		return stepOneTemplate;
	}

	public static String[] getEmptyHints(JhlcContractSign sign) {
		return sign.emptyHints;
	}

	public static ColumnDragableTable.SimpleListAdapter getDataListener(JhlcContractSign sign) {
		return sign.dataListener;
	}

	public static boolean getHasExtendData(JhlcContractSign sign) {
		return sign.hasExtendData;
	}

	public static byte[] getResponseBytes(JhlcContractSign sign) {
		return sign.responseBytes;
	}

	public static String getPendingData(JhlcContractSign sign) {
		return sign.pendingData;
	}

	public static WebView getWebView(JhlcContractSign sign) {
		return sign.webView;
	}

	public static List<ProductItem> getItems(JhlcContractSign sign) {
		return sign.items;
	}

	public static boolean getStepMode(JhlcContractSign sign) {
		return sign.stepMode;
	}

	public static int getFunctionId(JhlcContractSign sign) {
		return sign.functionId;
	}

	public static int getRequestType3(JhlcContractSign sign) {
		return sign.requestType3;
	}

	public static boolean getLoadedFlag(JhlcContractSign sign) {
		return sign.loadedFlag;
	}

	public static boolean setFlagY(JhlcContractSign sign, boolean flagY) {
		sign.flagY = flagY;
		return flagY;
	}

	public static boolean isFlagY(JhlcContractSign sign) {
		return sign.flagY;
	}

	/**
	 * Views are bound later in onPageFinishInflate, so the view fields stay null until then.
	 */
	public JhlcContractSign(Context paramContext) {
		super(paramContext);
	}

	public JhlcContractSign(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			goBackStep();
		} else if (v.getId() == R.id.btn_next) {
			// Next does nothing when the last parse produced no product rows.
			if (this.items.size() >= 1) {
				// Only the spinner click or the setter helper changes selectedPosition. Without a
				// pick it stays -1, and the error dialog shows instead of the flow starting.
				this.selectedIndex = selectedPosition;
				if (this.selectedIndex < 0)
					showMessageDialog(getContext().getResources().getString(
							R.string.jhcx_Contract_select_error));
				else {
					// showWebStep has to run before showStep. It hides the list, shows the web
					// view or the detail form, and sets titleLoaded so that later binary replies
					// are no longer parsed as a product table.
					this.step = 1;
					showWebStep(this.step);
					showStep(this.step);
				}
			}
		} else if (v.getId() == R.id.button_confirm) {
			// Confirm advances one page with no upper bound. showStep turns any page it does not
			// serve into a reset to the product list.
			this.step += 1;
			showStep(this.step);
		} else if ((v.getId() == R.id.content_product_layout)
				&& (this.productNames != null))
			showSpinnerPopup(this.productSelectLayout, this.productNames, 1);
	}

	/**
	 * Steps back one page, or leaves the screen through the back action when at step 0 or before
	 * the flow starts (-1). For example, step 2 becomes 1 and showStep requests page 1 again; from
	 * step 0 the screen is left.
	 */
	private void goBackStep() {
		if (this.step > 0) {
			this.step -= 1;
			showStep(this.step);
		} else {
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}
	}

	// Shows the page of the signing flow that belongs to the current step.
	private void showStep(int stepIndex) {
		// Dispatches on the field step, and every caller passes step itself. Pages 1 to 3 always
		// serve something, page 4 only when stepModeValue is 4, and page 5 only in qsid mode. Any
		// other value, including -1, resets to the product list and requests the sign status.
		switch (this.step) {
		case 0:
			showProductList(this.step);
			this.titleView.setText(getResources().getString(R.string.choose_contract_product));
			break;
		// xinan and qsid bring the web view back and hide the detail form that page 1 showed in
		// those modes. url-get mode instead loads the URL held in the selected row's subtitle
		// column, with no server request.
		case 2:
			if (this.jianghaiMode) {
				this.webView.loadUrl("http://www.securities.example/content.jsp");
				this.titleView.setText(getResources().getString(R.string.contract_book));
			} else if (this.xinanMode || this.qsidMode) {
				this.webView.setVisibility(View.VISIBLE);
				this.detailLayout.setVisibility(View.GONE);
				MiddlewareProxy.request(this.functionId, 20250, getInstanceId(),
						buildRequestParams(this.requestType3));
				this.titleView.setText(getResources().getString(R.string.contract_sign));
			} else if (this.urlGetMode) {
				ProductItem item = this.items.get(this.selectedIndex);
				this.webView.loadUrl(item.getSubtitle());
			} else {
				MiddlewareProxy.request(this.functionId, 20250, getInstanceId(),
						buildRequestParams(this.requestType3));
				this.titleView.setText(getResources().getString(R.string.contract_book));
			}
			break;
		// xinan and qsid use request id 20267 for the detail form rather than 20250. qsid first
		// restores the list layout, which handleAlertMessage swaps for the form when the data
		// arrives. url-get loads the URL in the row's amount column.
		case 1:
			if (this.jianghaiMode) {
				this.webView.loadUrl("http://www.securities.example/content.jsp");
				this.titleView.setText(getResources().getString(R.string.contract_sign));
			} else if (this.xinanMode) {
				this.detailLayout.setVisibility(View.VISIBLE);
				this.webView.setVisibility(View.GONE);
				MiddlewareProxy.request(this.functionId, 20267, getInstanceId(),
						buildRequestParams(this.requestType3));
				this.titleView.setText(getResources().getString(R.string.map_contract_detail));
			} else if (this.urlGetMode) {
				ProductItem item = this.items.get(this.selectedIndex);
				this.webView.loadUrl(item.getAmountText());
			} else if (this.qsidMode) {
				showProductList(this.step);
				MiddlewareProxy.request(this.functionId, 20267, getInstanceId(),
						buildRequestParams(this.requestType3));
				this.titleView.setText(getResources().getString(R.string.map_contract_detail));
			} else {
				MiddlewareProxy.request(this.functionId, 20250, getInstanceId(),
						buildRequestParams(this.requestType3));
				this.titleView.setText(getResources().getString(R.string.contract_sign));
			}
			break;
		// With stepModeValue 3 the flow ends after page 3: confirming there lands here and resets
		// to the product list.
		case 4:
			if (this.stepModeValue == 4) {
				this.titleView.setText("委托人资金来源说明书");
				if (this.jianghaiMode) {
					this.webView.loadUrl("http://www.securities.example/content.jsp");
				} else {
					MiddlewareProxy.request(this.functionId, 20250, getInstanceId(),
							buildRequestParams(this.requestType3));
				}
			} else {
				resetToFirstStep();
			}
			break;
		// Only qsid mode has a fifth page; every other mode resets here.
		case 5:
			if (this.qsidMode) {
				MiddlewareProxy.request(this.functionId, 20250, getInstanceId(),
						buildRequestParams(this.requestType3));
			} else {
				resetToFirstStep();
			}
			break;
		// url-get loads the URL from the row's date column. While step is 3, parseExtendReturn
		// also derives riskLevel from the text it parses.
		case 3:
			this.titleView.setText(getResources().getString(R.string.contract_risk_book));
			if (this.jianghaiMode)
				this.webView.loadUrl("http://www.securities.example/content.jsp");
			else if (this.urlGetMode) {
				ProductItem item = this.items.get(this.selectedIndex);
				this.webView.loadUrl(item.getDateText());
			} else {
				MiddlewareProxy.request(this.functionId, 20250, getInstanceId(),
						buildRequestParams(this.requestType3));
			}
			break;
		default:
			resetToFirstStep();
			break;
		}
	}

	/**
	 * Returns to the product list and sends the sign-status request. Because step is 0 at this
	 * point, buildRequestParams takes its long form, with the amount, riskLevel and date of the
	 * still-selected product.
	 */
	private void resetToFirstStep() {
		this.step = 0;
		showProductList(this.step);
		this.titleView.setText(getResources().getString(R.string.choose_contract_product));
		requestSignStatus();
	}

	/**
	 * Text replies from the server go to a dialog whose button and dismiss listeners receive the
	 * reply id.
	 */
	@Override
	public void handleTipsMessage(StuffTextStruct errorResponse) {
		showResultDialog((StuffBaseStruct) errorResponse);
	}

	@Override
	public void handleAlertMessage(StuffCtrlStruct ctrlDataReply) {
		if (ctrlDataReply != null) {
			// In qsid mode page 1 left the list layout visible. The arriving form data hides it
			// and shows the detail form and the confirm button.
			if (this.qsidMode) {
				this.infoLayout.setVisibility(View.GONE);
				this.contentLayout.setVisibility(View.GONE);
				this.actionButton.setVisibility(View.VISIBLE);
				this.detailLayout.setVisibility(View.VISIBLE);
			}
			String[] lines;
			{
				// Each control arrives as text. When it has several lines, the second line is the
				// value: for example "Name\nValue" puts "Value" in the field, while single-line
				// text is used as is. The value is also stored in the static sharedSignInfo.
				String contactName = ctrlDataReply.getCtrlContent(36753);
				if (contactName != null) {
					lines = contactName.split("\n");
					if (lines != null && lines.length > 1)
						contactName = lines[1];
					this.contractNameEdit.setText(contactName);
					sharedSignInfo.contactName = contactName;
				}
				String idNumberContent = ctrlDataReply.getCtrlContent(36754);
				if (idNumberContent != null) {
					lines = idNumberContent.split("\n");
					if (lines != null && lines.length > 1)
						idNumberContent = lines[1];
					this.idNumberEdit.setText(idNumberContent);
					sharedSignInfo.idNumber = idNumberContent;
				}
				String mobileContent = ctrlDataReply.getCtrlContent(36755);
				if (mobileContent != null) {
					lines = mobileContent.split("\n");
					if (lines != null && lines.length > 1)
						mobileContent = lines[1];
					this.mobileEdit.setText(mobileContent);
					sharedSignInfo.mobileNumber = mobileContent;
				}
				String postCodeContent = ctrlDataReply.getCtrlContent(36756);
				if (postCodeContent != null) {
					lines = postCodeContent.split("\n");
					if (lines != null && lines.length > 1)
						postCodeContent = lines[1];
					sharedSignInfo.postCode = postCodeContent;
					this.postCodeEdit.setText(postCodeContent);
				}
				String addressContent = ctrlDataReply.getCtrlContent(36757);
				// Content that is exactly two newlines is skipped for these four fields. Splitting
				// it yields no elements, because trailing empty strings are dropped, so the raw
				// newlines would otherwise be written to the field.
				if ((addressContent != null) && (!"\n\n".equals(addressContent))) {
					lines = addressContent.split("\n");
					if (lines != null && lines.length > 1)
						addressContent = lines[1];
					sharedSignInfo.address = addressContent;
					this.addressEdit.setText(addressContent);
				}
				String bankNameContent = ctrlDataReply.getCtrlContent(3099);
				if ((bankNameContent != null) && (!"\n\n".equals(bankNameContent))) {
					lines = bankNameContent.split("\n");
					if (lines != null && lines.length > 1)
						bankNameContent = lines[1];
					sharedSignInfo.bankName = bankNameContent;
					this.bankNameEdit.setText(bankNameContent);
				}
				String emailContent = ctrlDataReply.getCtrlContent(3100);
				if ((emailContent != null) && (!"\n\n".equals(emailContent))) {
					lines = emailContent.split("\n");
					if (lines != null && lines.length > 1)
						emailContent = lines[1];
					sharedSignInfo.email = emailContent;
					this.emailEdit.setText(emailContent);
				}
				String accountNoContent = ctrlDataReply.getCtrlContent(3101);
				if ((accountNoContent != null) && (!"\n\n".equals(accountNoContent))) {
					lines = accountNoContent.split("\n");
					if (lines != null && lines.length > 1)
						accountNoContent = lines[1];
					sharedSignInfo.accountNo = accountNoContent;
					this.accountEdit.setText(accountNoContent);
				}
			}
		}
	}

	@Override
	public void handleStatusUpdate(StuffResourceStruct binaryResponse) {
		byte[] fromServerPendingData = binaryResponse.getBuffer();
		try {
			// Until titleLoaded is set, every binary reply is read as the product table:
			// GBK-encoded JSON with colon-separated titles, a semicolon-separated dataID and a
			// data array.
			if (!this.titleLoaded) {
				String content = new String(fromServerPendingData, "GBK");
				JSONObject serverData = new JSONObject(content);
				if (serverData != null) {
					this.titles = serverData.getString("titles").split(":");
					String[] idStrings = serverData.getString("dataID")
							.split(";");
					this.columnIds = new int[idStrings.length];
					// Each id drops its first two characters before parsing, so "D_2607" gives
					// 2607, which matches the "D_" keys read per row in parseProductList. A
					// non-numeric remainder throws NumberFormatException, which the outer catch
					// only logs.
					for (int i = 0; i < idStrings.length; i++) {
						String idStr = idStrings[i].substring(2,
								idStrings[i].length());
						this.columnIds[i] = Integer.valueOf(idStr)
								.intValue();
					}
				}
				String data = serverData.getString("data");
				// The result is applied on the UI thread through posted tasks: one task when rows
				// were found, another when none were.
				if (parseProductList(data)) {
					this.hasData = true;
					post(new ContractSignRefreshTask(
							JhlcContractSign.this));
				} else {
					this.hasData = false;
					post(new ContractSignNoDataTask(
							JhlcContractSign.this));
				}
			} else {
				{
					// Once the flow has started, the raw bytes go unparsed to a task posted to the
					// UI thread.
					post(new ContractSignLicenseLoadTask(
							JhlcContractSign.this, fromServerPendingData));
				}
			}
		} catch (Exception e) {
			// Any failure (encoding, missing key, bad JSON, bad id) is logged and dropped. titles,
			// columnIds and items keep whatever updates had already been made.
			e.printStackTrace();
		}
	}

	/**
	 * Created anew by each showSpinnerPopup call. onHexinSpinnerItemClick dismisses it, so it must
	 * already be shown when a spinner item click arrives.
	 */
	PopupWindow spinnerPopup = null;

	public HexinSpinnerExpandViewWeiTuo spinnerView = null;

	/**
	 * Does nothing for a null or empty list. The popup is as wide as the anchor plus twice the
	 * horizontal padding: a 300 px anchor with 12 px padding gives 324 px. id goes to the spinner
	 * adapter, and onHexinSpinnerItemClick acts only on the value 1 used here for the product
	 * list.
	 */
	private void showSpinnerPopup(View parentView,
			String[] values, int id) {
		if ((values != null) && (values.length > 0)) {
			this.spinnerView = ((HexinSpinnerExpandViewWeiTuo) LayoutInflater
					.from(getContext()).inflate(R.layout.view_spinner_expand,
							null));
			this.spinnerView.setAdapter(getContext(), values, id, this);
			this.spinnerPopup = new PopupWindow(parentView);
			float widthPadding = getResources().getDimension(
					R.dimen.weituo_spinner_popup_window_padding_width);
			float heightPadding = getResources().getDimension(
					R.dimen.weituo_spinner_popup_window_padding_height);
			this.spinnerPopup.setWidth(parentView.getWidth()
					+ (int) (2.0F * widthPadding));
			this.spinnerPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable is what lets a PopupWindow close on an outside touch on older
			// platform versions.
			this.spinnerPopup.setBackgroundDrawable(new ColorDrawable());
			this.spinnerPopup.setOutsideTouchable(true);
			this.spinnerPopup.setFocusable(true);
			this.spinnerPopup.setContentView(this.spinnerView);
			HexinUtils.showPoupWindow(this.spinnerPopup, parentView,
					widthPadding, heightPadding);
			this.spinnerPopup
					.setOnDismissListener(new ContractSignPopupDismissListener(
							JhlcContractSign.this));
		}
	}

	/**
	 * Posts the selection to the UI queue instead of applying it immediately. Null options do
	 * nothing.
	 */
	private void showSpinnerDelayed(RelativeLayout parentLayout,
			String[] options, int selectedIndex, boolean status) {
		if (options != null) {
			post(new ContractSignSelectTask(
					JhlcContractSign.this, options, parentLayout,
					selectedIndex, status));
		}
	}

	private boolean loadedFlag = false;

	/**
	 * Shows the list and info areas and hides the confirm button, web view and detail form. It
	 * also blanks the web view so an old document does not reappear when a later page shows the
	 * view again.
	 */
	private void showProductList(int step) {
		this.infoLayout.setVisibility(View.VISIBLE);
		this.contentLayout.setVisibility(View.VISIBLE);
		this.actionButton.setVisibility(View.GONE);
		this.webView.setVisibility(View.GONE);
		this.detailLayout.setVisibility(View.GONE);
		this.webView.loadUrl("about:blank");
	}

	/**
	 * Acts only for step 1. It hides the list, shows the confirm button and sets titleLoaded, then
	 * shows the detail form in xinan mode or the web view otherwise.
	 */
	private void showWebStep(int step) {
		if (step == 1) {
			this.infoLayout.setVisibility(View.GONE);
			this.contentLayout.setVisibility(View.GONE);
			this.actionButton.setVisibility(View.VISIBLE);
			this.titleLoaded = true;
			if (this.xinanMode) {
				this.detailLayout.setVisibility(View.VISIBLE);
				this.titleView.setText(getResources().getString(
						R.string.map_contract_detail));
			} else {
				this.webView.setVisibility(View.VISIBLE);
				this.titleView.setText(getResources().getString(
						R.string.contract_sign));
			}
		}
	}

	/**
	 * Returns the text under extend_return, preferring data over content. It returns null when the
	 * input is null, empty or not JSON, or when it carries neither key. A missing extend_return
	 * counts as an empty object.
	 */
	private String parseExtendReturn(String textContent) {
		String extendReturnContent = null;
		if ((textContent == null) || ("".equals(textContent)))
			return extendReturnContent;
		try {
			JSONObject jsonContent = new JSONObject(textContent);
			if (jsonContent != null) {
				JSONObject jsonExtendReturn = jsonContent
						.optJSONObject("extend_return");
				if (jsonExtendReturn == null)
					jsonExtendReturn = new JSONObject();
				// isNull is true for a missing key and for an explicit JSON null alike, so either
				// case leaves hasExtendData false.
				if ((jsonExtendReturn.isNull("data") & jsonExtendReturn
						.isNull("content"))) {
					this.hasExtendData = false;
				} else {
					this.hasExtendData = true;
					// data is preferred whenever that key exists at all, even if content is also
					// present.
					if (jsonExtendReturn.has("data"))
						extendReturnContent = jsonExtendReturn
								.optString("data");
					else if (jsonExtendReturn.has("content"))
						extendReturnContent = jsonExtendReturn
								.optString("content");
				}
				// A missing or null label is treated as the one that scores 5. The five known
				// labels score 5 down to 1, and any other text scores 0.
				if (this.step == 3) {
					String riskValue;
					if (jsonExtendReturn.isNull("jj_fxjb_cur"))
						riskValue = "高风险";
					else
						riskValue = jsonExtendReturn.optString("jj_fxjb_cur");
					if ("高风险".equals(riskValue))
						this.riskLevel = 5;
					else if ("中高风险".equals(riskValue))
						this.riskLevel = 4;
					else if ("中风险".equals(riskValue))
						this.riskLevel = 3;
					else if ("中低风险".equals(riskValue))
						this.riskLevel = 2;
					else if ("低风险".equals(riskValue))
						this.riskLevel = 1;
					else
						this.riskLevel = 0;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return extendReturnContent;
	}

	/**
	 * Queues a request rather than sending it at once. The body is ctrlcount=1, then
	 * stepOneTemplate with the value 1.
	 */
	@Override
	public void request() {
		if (this.requestEnabled) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("ctrlcount=1\r\n")
					.append(stepOneTemplate).append("1");
			MiddlewareProxy.addRequestToBuffer(this.functionId,
					this.requestType3, getInstanceId(), buffer
							.toString());
		}
	}

	/**
	 * Uses request id 20221 with the step-0 form of the parameters, so it needs a valid selected
	 * product in items.
	 */
	private void requestSignStatus() {
		MiddlewareProxy.request(this.functionId, 20221, getInstanceId(),
				buildRequestParams(20221));
	}

	/**
	 * Builds the table model and items together. It returns false for null, empty or "[]" data,
	 * and when a JSONException stops parsing; productNames and items then hold only the rows read
	 * before the failure.
	 */
	private boolean parseProductList(String dataContent) {
		if ((dataContent == null) || ("".equals(dataContent))
				|| ("[]".equals(dataContent)))
			return false;
		try {
			JSONArray rowArray = new JSONArray(dataContent);
			this.productNames = new String[rowArray.length()];
			this.columnFlags = new int[this.columnIds.length];
			int i = 0;
			while (i < this.columnIds.length) {
				this.columnFlags[i] = -1;
				++i;
			}
			this.items = new ArrayList();
			// An array that parses empty, such as brackets with whitespace inside, still sends an
			// empty table to the UI handler and counts as success.
			if (rowArray.length() < 1) {
				AndroidColumnDragableTableModel table = new AndroidColumnDragableTableModel(this.requestType);
				table.setIds(this.columnIds);
				table.setRows(rowArray.length());
				table.setCols(this.columnIds.length);
				table.setValues((String[][]) null);
				table.setColors((int[][]) null);
				table.setTableHeads(this.titles);
				Message message = new Message();
				message.what = 1;
				message.obj = table;
				this.uiHandler2.sendMessage(message);
				return true;
			}
			String[][] values = new String[rowArray.length()][this.columnIds.length];
			int[][] colors = (int[][]) Array.newInstance(Integer.TYPE,
					new int[] { rowArray.length(),
							this.columnIds.length });
			int j = 0;
			// Each cell is read from the key "D_" plus the column id. With columnIds {2606, 2607},
			// a row yields D_2606 and D_2607, and the 2607 value becomes that row's product name.
			// getString throws on a missing key, which ends parsing.
			while (j < rowArray.length()) {
				JSONObject row = (JSONObject) rowArray
						.opt(j);
				JhlcContractSign.ProductItem item = new JhlcContractSign.ProductItem();
				int k = 0;
				while (k < this.columnIds.length) {
					values[j][k] = row.getString("D_"
							+ this.columnIds[k]);
					if (this.columnIds[k] == 2607)
						this.productNames[j] = values[j][k];
					bindProductField(item, this.columnIds[k],
							values[j][k]);
					colors[j][k] = this.columnFlags[k];
					++k;
				}
				this.items.add(item);
				++j;
			}
			AndroidColumnDragableTableModel table = new AndroidColumnDragableTableModel(this.requestType);
			table.setIds(this.columnIds);
			table.setRows(rowArray.length());
			table.setCols(this.columnIds.length);
			table.setValues(values);
			table.setColors(colors);
			table.setTableHeads(this.titles);
			// what = 1 with the model as obj hands the table to the inherited UI handler for
			// display.
			Message message = new Message();
			message.what = 1;
			message.obj = table;
			this.uiHandler2.sendMessage(message);
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Copies a cell into the ProductItem field that its column id selects. Ids not listed leave
	 * the item unchanged, so those fields keep their empty-string defaults.
	 */
	private void bindProductField(ProductItem paramProductItem,
			int paramInt, String paramString) {
		switch (paramInt) {
		default:
			break;
		case 3903:
			paramProductItem.amountText = paramString;
			break;
		case 3905:
			paramProductItem.dateText = paramString;
			break;
		case 3904:
			paramProductItem.subtitle = paramString;
			break;
		case 2631:
			paramProductItem.statusText = paramString;
			break;
		case 2606:
			paramProductItem.productCode = paramString;
			break;
		case 2607:
			paramProductItem.productName = paramString;
			break;
		case 2634:
			paramProductItem.rateText = paramString;
			break;
		}
	}

	/**
	 * Builds the body from the selected product and the current step; selectedIndex must be a
	 * valid index. Step 0 adds the head, code, amount, riskLevel, step and date; any other step
	 * adds only the head and code. Then xinan at step 2, or qsid at step 2 or later, sends step
	 * minus one; every other case sends step plus the row's status. For example, qsid at step 3
	 * ends with ctrlvalue_3=2.
	 */
	private String buildRequestParams(int paramInt) {
		StringBuffer params = new StringBuffer();
		if (this.step == 0) {
			ProductItem item = this.items
					.get(this.selectedIndex);
			params.append(requestHead)
					.append(item.productCode)
					.append(paramSep1).append(
							item.amountText)
					.append(paramSep2).append(this.riskLevel)
					.append(paramSep3).append(this.step);
			params.append(paramSep4).append(
					item.dateText);
		} else {
			ProductItem item = this.items
					.get(this.selectedIndex);
			params.append(requestHead).append(
					item.productCode);
		}
		if (((this.xinanMode) && (this.step == 2))
				|| ((this.qsidMode) && (this.step >= 2))) {
			params.append(paramSep3).append(this.step - 1);
		} else {
			params.append(paramSep3).append(this.step);
			params.append(paramSep5).append(
					this.items.get(this.selectedIndex).statusText);
		}
		return params.toString();
	}

	/**
	 * Binds every view and reads the configuration before enabling requests. applyTheme and the
	 * click handlers dereference these views, so they rely on this method having run.
	 */
	@Override
	public void onPageFinishInflate() {
		 contractNameEdit = ((EditText) findViewById(R.id.ContractName_Edit));
		 this.contractNameEdit.setClickable(false);
		 this.accountEdit = ((EditText) findViewById(R.id.account_Edit));
		 this.accountEdit.setClickable(false);
		 this.idNumberEdit = ((EditText) findViewById(R.id.IdNumber_Edit));
		 this.idNumberEdit.setClickable(false);
		 this.mobileEdit = ((EditText) findViewById(R.id.MobileNum_Edit));
		 this.mobileEdit.setClickable(false);
		 this.bankNameEdit = ((EditText) findViewById(R.id.Bank_Edit));
		 this.addressEdit = ((EditText) findViewById(R.id.Address_Edit));
		 this.emailEdit = ((EditText) findViewById(R.id.Email_Edit));
		 this.postCodeEdit = ((EditText) findViewById(R.id.Zip_Edit));
		 this.detailLayout = ((LinearLayout) findViewById(R.id.detail_panel));
		 
		 this.titleView = ((TextView) findViewById(R.id.title_string));
		 this.productSelectLayout = ((RelativeLayout) findViewById(R.id.content_product_layout));
		 this.productSelectLayout.setOnClickListener(this);
		 this.productSelectLayout.setOnTouchListener(this);
		 this.codeLayout = ((RelativeLayout) findViewById(R.id.code_panel));
		 // The code panel shows only when the configured value is exactly 10000. The default of 0
		 // hides it.
		 if (MiddlewareProxy.getFunctionManager().getValue("jhlc_contract_is_need_show_code", 0) == 10000)
		 this.codeLayout.setVisibility(View.VISIBLE);
		 else
		 this.codeLayout.setVisibility(View.GONE);
		 this.codeEdit = ((EditText) findViewById(R.id.code_edittext));
		 this.codeEdit.addTextChangedListener(new ContractSignTextWatcher(
				JhlcContractSign.this));
		 this.nextButton = ((Button) findViewById(R.id.btn_next));
		 this.nextButton.setOnClickListener(this);
		 this.actionButton = ((Button) findViewById(R.id.button_confirm));
		 this.actionButton.setOnClickListener(this);
		 this.backButton = ((Button) findViewById(R.id.btn_back));
		 this.backButton.setOnClickListener(this);
		 this.infoLayout = ((LinearLayout) findViewById(R.id.info_layout));
		 this.contentLayout = ((RelativeLayout) findViewById(R.id.contentLayout));
		 this.webView = ((WebView) findViewById(R.id.web_view));
		 // JavaScript is on, links open inside this web view through ContractWebClient, and
		 // downloads go to a separate listener.
		 WebSettings settings = this.webView.getSettings();
		 settings.setDefaultTextEncodingName("UTF-8");
		 settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		 settings.setJavaScriptEnabled(true);
		 this.webClient = new ContractWebClient();
		 this.webView.setWebViewClient(this.webClient);
		 this.webView.setDownloadListener(new ContractSignDownloadListener(
				JhlcContractSign.this));
		 // Both branches leave jianghaiMode false, so this setting only picks stepModeValue: 0
		 // gives 4, and any other value, including the default 10000, gives 3.
		 if (MiddlewareProxy.getFunctionManager().getValue("is_jianghai_contract_sign", 10000) == 0) {
		 this.jianghaiMode = false;
		 this.stepModeValue = 4;
		 } else {
		 this.jianghaiMode = false;
		 this.stepModeValue = 3;
		 }
		 if (MiddlewareProxy.getFunctionManager().getValue("is_xinan_contractsign", 0) == 0)
		 this.xinanMode = false;
		 else
		 this.xinanMode = true;
		 // urlGetMode is only ever switched on here; nothing switches it back off.
		 if (MiddlewareProxy.getFunctionManager().getValue("jhlc_contract_sign_url_get_type", 0) == 10000)
		 this.urlGetMode = true;
		 if (MiddlewareProxy.getFunctionManager().getValue("jhlc_contract_sign_hide_progressbar", 0) == 10000)
		 this.hideProgressBar = true;
		 else
		 this.hideProgressBar = false;
		 // qsid mode comes from the quote config's qsid value matching a fixed string. It then
		 // forces stepModeValue to 4 whatever the earlier setting chose.
		 Object configManager = new HangqingConfigManager(MiddlewareProxy.getUiManager().getActivity());
		 if ("55".equals(((HangqingConfigManager) configManager).getConfig("qsid")))
		 this.qsidMode = true;
		 if (this.qsidMode)
		 this.stepModeValue = 4;
		 // Set last, so request() stays a no-op until all views are bound and all modes are read.
		 this.requestEnabled = true;
	}

	@Override
	public void applyTheme() {
		// Colours the edits, labels and buttons from the current theme. It needs the views bound
		// in onPageFinishInflate.
		super.applyTheme();
		int color4TextValue = ThemeManager.getColor(getContext(),
				R.color.weituo_info_textview_color);
		int color4HintValue = ThemeManager.getColor(getContext(),
				R.color.weituo_query_item_color);
		int bgResID4Edit = ThemeManager.getDrawableRes(getContext(),
				R.drawable.jhlc_spinner_background);
		int bgResId4Button = ThemeManager.getDrawableRes(getContext(),
				R.drawable.hxui_bg_shape_small_btn);
		this.setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.global_bg));
		this.nextButton.setBackgroundResource(bgResId4Button);
		this.codeEdit.setHintTextColor(color4HintValue);
		this.codeEdit.setTextColor(color4TextValue);
		this.codeEdit.setBackgroundResource(bgResID4Edit);
		this.contractNameEdit.setHintTextColor(color4HintValue);
		this.contractNameEdit.setTextColor(color4TextValue);
		this.contractNameEdit.setBackgroundResource(bgResID4Edit);
		this.accountEdit.setHintTextColor(color4HintValue);
		this.accountEdit.setTextColor(color4TextValue);
		this.accountEdit.setBackgroundResource(bgResID4Edit);
		this.idNumberEdit.setHintTextColor(color4HintValue);
		this.idNumberEdit.setTextColor(color4TextValue);
		this.idNumberEdit.setBackgroundResource(bgResID4Edit);
		this.mobileEdit.setHintTextColor(color4HintValue);
		this.mobileEdit.setTextColor(color4TextValue);
		this.mobileEdit.setBackgroundResource(bgResID4Edit);
		this.bankNameEdit.setHintTextColor(color4HintValue);
		this.bankNameEdit.setTextColor(color4TextValue);
		this.bankNameEdit.setBackgroundResource(bgResID4Edit);
		this.addressEdit.setHintTextColor(color4HintValue);
		this.addressEdit.setTextColor(color4TextValue);
		this.addressEdit.setBackgroundResource(bgResID4Edit);
		this.emailEdit.setHintTextColor(color4HintValue);
		this.emailEdit.setTextColor(color4TextValue);
		this.emailEdit.setBackgroundResource(bgResID4Edit);
		this.postCodeEdit.setHintTextColor(color4HintValue);
		this.postCodeEdit.setTextColor(color4TextValue);
		this.postCodeEdit.setBackgroundResource(bgResID4Edit);
		this.actionButton.setTextColor(ThemeManager.getColor(getContext(),
				R.color.white_FFFFFF));
		this.productSelectLayout
				.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
						R.drawable.jhlc_spinner_background));
		((ImageView) this.productSelectLayout
				.findViewById(R.id.content_select_product_line))
				.setBackgroundResource(ThemeManager.getDrawableRes(
						getContext(), R.drawable.jhlc_spinner_line));
		((TextView) findViewById(R.id.content_product)).setTextColor(
				color4TextValue);
		((TextView) findViewById(R.id.content_code)).setTextColor(color4TextValue);
		((TextView) this.productSelectLayout
				.findViewById(R.id.content_select_product_text))
				.setTextColor(color4TextValue);
		((TextView) findViewById(R.id.edit_code)).setTextColor(color4TextValue);
		((TextView) findViewById(R.id.contract_name)).setTextColor(color4TextValue);
		((TextView) findViewById(R.id.account_noysee)).setTextColor(color4TextValue);
		((TextView) findViewById(R.id.IdNum_Text)).setTextColor(color4TextValue);
		((TextView) findViewById(R.id.mobile_num_Text)).setTextColor(color4TextValue);
		((TextView) findViewById(R.id.bank_Text)).setTextColor(color4TextValue);
		((TextView) findViewById(R.id.address_Text)).setTextColor(color4TextValue);
		((TextView) findViewById(R.id.email_Text)).setTextColor(color4TextValue);
	}

	@Override
	public void onBackground() {
		// Unregisters from the title bar's back action while hidden. onForeground and
		// onComponentContainerForeground register again, so the title-bar back goes to goBackStep
		// only while this page is shown.
		super.onBackground();
		if ((MiddlewareProxy.getUiManager() != null)
				&& (MiddlewareProxy.getUiManager().getTitleBar() != null))
			MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
	}

	@Override
	public void onForeground() {
		super.onForeground();
		if ((MiddlewareProxy.getUiManager() != null)
				&& (MiddlewareProxy.getUiManager().getTitleBar() != null))
			MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(
					this);
	}

	@Override
	public void onRemove() {
		super.onRemove();
		// Drops the product rows when the page is removed.
		this.items = null;
	}

	@Override
	public void onItemSelected(AdapterView<?> paramAdapterView,
			View paramView, int position, long paramLong) {
		// Forwards an adapter selection to setDetailData, which fills the code field.
		setDetailData(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> paramAdapterView) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Keeps the product row clickable only while the last parse found rows. Returning false
		// lets the touch go on to the click listener.
		if (this.hasData) {
			this.productSelectLayout.setClickable(true);
			if (event.getAction() == MotionEvent.ACTION_UP)
				if ((v.getId() == R.id.content_product_layout)
						&& (this.productNames != null));
		} else {
			this.productSelectLayout.setClickable(false);
		}
		return false;
	}

	private void showResultDialog(StuffBaseStruct message) {
		// Acts only on text replies that have content. A missing caption gets a default title, and
		// both the button and dismiss listeners receive the reply id.
		if ((message != null) && (message instanceof StuffTextStruct)) {
			StuffTextStruct errorMessage = (StuffTextStruct) message;
			String title = errorMessage.getCaption();
			String dialogMessage = errorMessage.getContent();
			int id = errorMessage.getId();
			if (dialogMessage != null) {
				if (title == null)
					title = "提示:";
				AlertDialog dialog = new AlertDialog.Builder(
						getContext()).setTitle(title)
						.setMessage(dialogMessage)
						.setNegativeButton(
								getResources().getString(R.string.button_ok),
								new ContractSignActionClickListener(
										JhlcContractSign.this, id)).create();
				dialog
						.setOnDismissListener(new ContractSignDismissActionListener(
								JhlcContractSign.this, id));
				dialog.show();
			}
		}
	}

	private void showMessageDialog(String message) {
		// Ignores null or empty messages. Otherwise it shows a one-button dialog whose button and
		// dismiss each have their own listener.
		if ((message != null) && (!"".equals(message))) {
			Dialog dialog = new AlertDialog.Builder(getContext())
					.setTitle("提示！").setMessage(message)
					.setPositiveButton("确定", new ContractSignDialogClickListener(
							JhlcContractSign.this)).create();
			dialog
					.setOnDismissListener(new ContractSignDismissListener(
							JhlcContractSign.this));
			dialog.show();
		}
	}

	private void setDetailData(int position) {
		// Needs position below items.size(). It posts the spinner selection for that position,
		// then copies the row's product code into the code field.
		if ((this.items != null) && (this.items.size() > position)
				&& (position >= -1)) {
			showSpinnerDelayed(this.productSelectLayout, this.productNames,
					position, false);
			ProductItem item = this.items.get(position);
			String code = item.getProductCode();
			this.codeEdit.setText(code);
		}
	}

	public void dismissProgressBar() {
		try {
			// Only the first call after a page start dismisses the bar, and any exception from the
			// frame lookup is logged.
			if (!this.progressDismissed) {
				this.progressDismissed = true;
				AbstractUIManager uiManager = AppEntryHolder.getEQAppFrame().getUIManager();
				if (uiManager != null) {
					uiManager.dismissProgressbar();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int position, long paramLong) {
		// Selections are ignored until product names have been parsed.
		if (this.productNames != null) {
			setDetailData(position);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes only the first back key-down, ignoring auto-repeat, and routes it to
		// goBackStep. The key-up and all other keys go to the superclass.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0)) {
			goBackStep();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleStruct = new TitleBarStruct();
		// A view can have only one parent, so the confirm button and title are detached from the
		// page layout before being given to the title bar as its right and middle views.
		if (this.actionButton.getParent() != null)
			((ViewGroup) this.actionButton.getParent())
					.removeView(this.actionButton);
		if ((this.titleView != null) && (this.titleView.getParent() != null))
			((ViewGroup) this.titleView.getParent())
					.removeView(this.titleView);
		titleStruct.setRightView(this.actionButton);
		titleStruct.setTitleBarMiddleVisible(true);
		titleStruct.setTitleBarVisible(true);
		titleStruct.setMiddleView(this.titleView);
		return titleStruct;
	}

	@Override
	public void onComponentContainerForeground() {
		if ((MiddlewareProxy.getUiManager() != null)
				&& (MiddlewareProxy.getUiManager().getTitleBar() != null))
			MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(
					this);
	}

	@Override
	public void onHexinSpinnerItemClick(AdapterView<?> paramAdapterView,
			LinearLayout paramLinearLayout, int position, long paramLong,
			int paramInt2) {
		// Closes the popup first. For list id 1 it then copies the chosen row's label into the
		// product row, records the position for Next and fills the code field; any other id only
		// closes the popup.
		this.spinnerPopup.dismiss();
		switch (paramInt2) {
		case 1:
			TextView productText = (TextView) this.productSelectLayout
					.findViewById(R.id.content_select_product_text);
			TextView itemText = (TextView) paramLinearLayout
					.findViewById(R.id.yyb_text);
			productText.setText(itemText.getText());
			this.selectedPosition = position;
			if ((this.items != null) && (this.items.size() > position)
					&& (position >= -1)) {
				ProductItem item = this.items
						.get(position);
				String code = item.getProductCode();
				this.codeEdit.setText(code);
			}
			break;
		}
	}

	@Override
	public boolean onBackAction() {
		// Returning true tells the title bar that the back action was handled here.
		goBackStep();
		return true;
	}

	/**
	 * Keeps navigation inside the web view and ties the app's progress bar to page loads. It
	 * passes itself as the progress bar's cancel listener, and that callback does nothing.
	 */
	class ContractWebClient extends WebViewClient implements
			DialogInterface.OnCancelListener {
		private ContractWebClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every followed link inside this web
			// view.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (!JhlcContractSign.this.hideProgressBar)
				JhlcContractSign.this.dismissProgressBar();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap bitmap) {
			super.onPageStarted(view, url, bitmap);
			// Only a visible web view shows the progress bar. progressDismissed is cleared even
			// when the UI manager was null, so the next page finish still tries to dismiss.
			if ((!JhlcContractSign.this.hideProgressBar) && (view.isShown())) {
				try {
					AbstractUIManager uiManager = AppEntryHolder.getEQAppFrame().getUIManager();
					String cancelText = JhlcContractSign.this.getContext().getResources().getString(R.string.button_cancel);
					String loadingText = JhlcContractSign.this.getContext().getResources().getString(R.string.page_loading);
					if (uiManager != null)
						uiManager.showProgressbar(this, cancelText, loadingText);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				JhlcContractSign.this.progressDismissed = false;
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}
	}

	/**
	 * One parsed product row. Fields default to empty strings, so a column absent from dataID
	 * appends empty text, not "null", when used in request bodies.
	 */
	public class ProductItem {
		public String amountText = "";
		public String noteText = "";
		public String extraText = "";
		public String statusText = "";
		public String productCode = "";
		public String productName = "";
		public String dateText = "";
		public String subtitle = "";
		public String rateText = "";

		ProductItem() {
		}

		public String getProductCode() {
			return this.productCode;
		}

		public String getSubtitle() {
			return this.subtitle;
		}

		public String getAmountText() {
			return this.amountText;
		}

		public String getDateText() {
			return this.dateText;
		}
	}

	/**
	 * Holds the latest detail values from handleAlertMessage, through the static sharedSignInfo.
	 * Its private constructor leaves creation to the enclosing class.
	 */
	static class SignInfo {
		String contactName = "";
		String accountNo = "";
		String idNumber = "";
		String mobileNumber = "";
		String bankName = "";
		String address = "";
		String email = "";
		String postCode = "";

		private SignInfo() {
		}
	}
}
