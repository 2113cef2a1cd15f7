/*
 * Shows a list of fund items from a middleware table query and lets the user tick items when the
 * list type is 1. It then sends an account-opening request for the ticked items and opens frame
 * 3067 with the HTML the server returns. Startup and data flow: onFinishInflate runs initViews and
 * then applyTheme. request() buffers a one-control query once. receive() fills the static
 * formData, spinnerOptions and accountMode and replaces itemRows and checkedFlags on the UI
 * thread. Submitting goes confirm click, then the risk check, the info dialog if needed, and
 * submitRequest. When functionFlag is 0, a detour through frame 3048 sets awaitingAgree, and
 * parseRuntimeParam("agree") sends the same body. Replies are Base64-decoded into ResponseData and
 * passed through ResultHandler. Because formData, spinnerOptions and accountMode are static, every
 * instance shares them, and the last response received wins.
 */
package com.evtanix.android.weituo.kfsjj;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.android.weituo.component.HexinSpinnerView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import org.json.JSONObject;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.ClientInfoProvider;
import unnamed.DialogFactory;
import unnamed.RiskWarningRequest;
import unnamed.FormConfirmListener;
import unnamed.FormCancelListener;
import unnamed.UserInfoConfirmListener;
import unnamed.InfoCancelListener;
import unnamed.KhSpinnerDismissListener;
import unnamed.EmptyDataRunnable;
import unnamed.ErrorDisplayRunnable;
import unnamed.NoResponseRunnable;
import unnamed.RefreshItemsRunnable;
import unnamed.ItemCheckedListener;
import unnamed.LoginRunnable;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.config.SPConfig;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.util.Base64;
import unnamed.LogUtils;

/**
 * Implements two spinner callbacks: onItemClick with a flag serves the institution ID-type spinner
 * (flag 0), and onHexinSpinnerItemClick serves the four popup lists of the individual dialog
 * (flags 1 to 4).
 */
public class KFSJJkh extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, Component, NetWorkClinet,
		HexinSpinnerExpandView.OnSpinnerItemClickListener, HexinSpinnerExpandViewWeiTuo.OnHexinSpinnerItemClickListener {

	/**
	 * Bound in initViews from R.id.list; tapping a row only toggles its checkbox when listType is
	 * 1.
	 */
	private ListView itemListView = null;

	/**
	 * Bound only when listType is 1 and starts disabled, so applyTheme and setEnable both check it
	 * for null.
	 */
	private Button confirmButton = null;

	/**
	 * Set after request() first buffers the list query; it stops request() from buffering again
	 * and lets onForeground resend the query.
	 */
	private boolean requestSent = false;

	/**
	 * Request ids: the key id is for the first buffered list query, the query id for the
	 * account-opening body, and the submit id for the list query resent in onForeground.
	 */
	private final int requestIdKey = 2044;
	private final int requestIdQuery = 2045;
	private final int requestIdSubmit = 2046;

	/**
	 * Read from styled attribute index 0 with a default of 1. Value 1 gives a checkbox list with
	 * confirm and select-all buttons, 2 gives a plain list, and any other value sets no adapter.
	 * It is also the value sent in the list query.
	 */
	private int listType;
	private LayoutInflater inflater;

	/**
	 * Holds the five institution strings, which are loaded from and saved to per-user preferences,
	 * and the individual fields filled from the table reply; a single static instance is shared by
	 * all views.
	 */
	public static class FormData {
		public String orgName = "";
		public String orgContact = "";
		public String orgPhone = "";
		public String orgAddress = "";
		public String orgIdType = "";

		/**
		 * Indexes into the matching option arrays; showInfoDialog reads values[index], so each
		 * must stay within its array's bounds.
		 */
		public int accountTypeIndex = 0;
		public int nationalityIndex = 0;
		public int genderIndex = 0;
		public int documentTypeIndex = 0;
		public String name;
		public String idNumber;
		public String phone;
		public String orgCertAddress;
		public String orgCertPhone;
		public String orgFax;
		public String orgPostcode;
		public String legalPhone;
		public String legalIdNumber;
		public String legalEmail;
		public String legalAddress;
		/**
		 * Stays null until a reply carries a non-empty nationality string; the dialog's
		 * nationality row is only clickable after it is set.
		 */
		SpinnerOptions nationalityOptions;
		SelectOptions accountTypeOptions;
		/**
		 * Created with the form, so the gender and document-type rows always have labels to show.
		 */
		GenderOptions genderOptions = new GenderOptions();
		AccountTypeOptions documentTypeOptions = new AccountTypeOptions();

		/**
		 * Compares only against "", so a field that is null counts as filled; the five fields
		 * start as "" and getJGInfo replaces them only with non-null values.
		 */
		boolean isIncomplete() {
			return "".equals(orgName) || "".equals(orgContact) || "".equals(orgPhone) || "".equals(orgAddress)
					|| "".equals(orgIdType);
		}
	}

	/**
	 * Used as the document-type options; codes and labels pair by position, and the dialog and
	 * popup show the labels.
	 */
	static class AccountTypeOptions {
		String[] codes = new String[] { "0", "1" };
		String[] labels = new String[] { "首次开设基金账号", "已有基金账户" };

		private AccountTypeOptions() {
		}
	}

	/**
	 * receive turns the server's gender code into an index by finding it in codes, so code 1 gives
	 * index 1 and the label "女".
	 */
	static class GenderOptions {
		String[] labels = new String[] { "男", "女" };
		int[] codes = new int[] { 0, 1 };

		private GenderOptions() {
		}
	}

	/**
	 * Static bridges that give code holding a KFSJJkh reference access to private members; each
	 * one only forwards a call or reads or writes a field.
	 */
	public static void refreshConfirmState(KFSJJkh arg0) {
		arg0.updateConfirmButton();
	}

	public static void refreshSelectAllText(KFSJJkh arg0) {
		arg0.updateSelectAllState();
	}

	public static String getFirstTag(KFSJJkh arg0) {
		return arg0.firstTag;
	}

	public static String getSecondTag(KFSJJkh arg0) {
		return arg0.secondTag;
	}

	public static ItemListAdapter getItemAdapter(KFSJJkh arg0) {
		return arg0.itemAdapter;
	}

	public static Button getSelectAllButton(KFSJJkh arg0) {
		return arg0.selectAllButton;
	}

	/**
	 * The four setters write, in order, accountTypeIndex, typeIndex (nationality), typeIndex2
	 * (gender) and typeIndex3 (document type), and each returns the value it stored.
	 */
	public static int setTypeIndex(KFSJJkh arg0, int arg1) {
		arg0.accountTypeIndex = arg1;
		return arg1;
	}

	public static int setTypeIndex2(KFSJJkh arg0, int arg1) {
		arg0.typeIndex = arg1;
		return arg1;
	}

	public static int setTypeIndex3(KFSJJkh arg0, int arg1) {
		arg0.typeIndex2 = arg1;
		return arg1;
	}

	public static int setTypeIndex4(KFSJJkh arg0, int arg1) {
		arg0.typeIndex3 = arg1;
		return arg1;
	}

	public static String setFirstTag(KFSJJkh arg0, String arg1) {
		arg0.firstTag = arg1;
		return arg1;
	}

	public static void applyEnable(KFSJJkh arg0, Boolean arg1) {
		arg0.setEnable(arg1);
	}

	/**
	 * Returns the institution name field, which is bound only after the institution dialog has
	 * been shown at least once and is null before that.
	 */
	public static EditText getNameEdit(KFSJJkh arg0) {
		return arg0.orgNameEdit;
	}

	/**
	 * Returns the institution contact field, despite the accessor's name.
	 */
	public static EditText getIdNumberEdit(KFSJJkh arg0) {
		return arg0.orgContactEdit;
	}

	public static EditText getPhoneEdit(KFSJJkh arg0) {
		return arg0.orgPhoneEdit;
	}

	/**
	 * Returns the field shown as the institution address, which stores formData.orgAddress.
	 */
	public static EditText getEmailEdit(KFSJJkh arg0) {
		return arg0.orgAddressEdit;
	}

	/**
	 * Position last chosen in the institution ID-type spinner, written by onItemClick with flag 0.
	 */
	public static int getSelectedIndex(KFSJJkh arg0) {
		return arg0.selectedPosition;
	}

	public static FormData getFormData() {
		return formData;
	}

	public static SelectOptions getSpinnerOptions() {
		return spinnerOptions;
	}

	/**
	 * Created when the class loads; receive recreates it only if it has become null.
	 */
	private static FormData formData = new FormData();

	/**
	 * Writes the given value, 0 or 1, into every checkedFlags entry.
	 */
	public static void setAllSelectedFlag(KFSJJkh arg0, int arg1) {
		arg0.setAllSelected(arg1);
	}

	/**
	 * Returns the one-control list query for the given list type.
	 */
	public static String buildItemText(KFSJJkh arg0, int arg1) {
		return arg0.buildQueryText(arg1);
	}

	public static void saveInfoToPrefs(KFSJJkh arg0) {
		arg0.saveInfoFields();
	}

	public static void submitOrder(KFSJJkh arg0) {
		arg0.submitRequest();
	}

	/**
	 * Set to 1 to choose the institution path, from the numeric string in ext field 3096; a parse
	 * failure in receive resets it to 0.
	 */
	private static int accountMode;
	/**
	 * The four institution fields are bound only inside the institution branch of showInfoDialog.
	 */
	private EditText orgNameEdit = null;
	private EditText orgContactEdit = null;
	private EditText orgPhoneEdit = null;
	private EditText orgAddressEdit = null;
	/**
	 * The individual fields are looked up again each time the individual dialog opens, so they
	 * always point at the latest dialog.
	 */
	private EditText holderNameEdit;
	private EditText idNumberEdit;
	private EditText phoneEdit;
	private RelativeLayout nationalityRow;
	private RelativeLayout accountTypeRow;
	private RelativeLayout genderRow;
	private RelativeLayout documentTypeRow;
	private EditText orgAddressEdit2;
	private EditText orgPhoneEdit2;
	private EditText orgFaxEdit;
	private EditText orgPostcodeEdit;
	private EditText legalPhoneEdit;
	private EditText legalIdNumberEdit;
	private EditText legalEmailEdit;
	private EditText legalAddressEdit;

	public static EditText getWeiTuoNameEdit(KFSJJkh arg0) {
		return arg0.holderNameEdit;
	}

	public static EditText getIdEdit(KFSJJkh arg0) {
		return arg0.idNumberEdit;
	}

	public static EditText getPhoneEditRef(KFSJJkh arg0) {
		return arg0.phoneEdit;
	}

	public static EditText getOrgAddressEdit2(KFSJJkh arg0) {
		return arg0.orgAddressEdit2;
	}

	public static EditText getOrgPhoneEdit2(KFSJJkh arg0) {
		return arg0.orgPhoneEdit2;
	}

	public static EditText getOrgFaxEdit(KFSJJkh arg0) {
		return arg0.orgFaxEdit;
	}

	public static EditText getOrgPostcodeEdit(KFSJJkh arg0) {
		return arg0.orgPostcodeEdit;
	}

	public static EditText getLegalPhoneEdit(KFSJJkh arg0) {
		return arg0.legalPhoneEdit;
	}

	public static EditText getLegalIdNumberEdit(KFSJJkh arg0) {
		return arg0.legalIdNumberEdit;
	}

	public static EditText getLegalEmailEdit(KFSJJkh arg0) {
		return arg0.legalEmailEdit;
	}

	public static EditText getLegalAddressEdit(KFSJJkh arg0) {
		return arg0.legalAddressEdit;
	}

	// 各下拉框当前选中的位置
	public static int getTypeIndex(KFSJJkh arg0) {
		return arg0.accountTypeIndex;
	}

	// 标识账号类型
	private int accountTypeIndex = 0;

	// 标识国籍
	private int typeIndex = 0;

	// 标识性别
	private int typeIndex2 = 0;

	// 标识证件类型
	private int typeIndex3 = 0;

	/**
	 * The three getters return, in order, the nationality index typeIndex, the gender index
	 * typeIndex2 and the document-type index typeIndex3.
	 */
	public static int getTypeIndex2(KFSJJkh arg0) {
		return arg0.typeIndex;
	}

	public static int getTypeIndex3(KFSJJkh arg0) {
		return arg0.typeIndex2;
	}

	public static int getTypeIndex4(KFSJJkh arg0) {
		return arg0.typeIndex3;
	}

	/**
	 * Rows of the current list, in the form [row][column]; null before the first table reply and
	 * after onRemove.
	 */
	public static String[][] getItemRows(KFSJJkh arg0) {
		return arg0.itemRows;
	}

	/**
	 * 从应答中解析出的下拉选项
	 * */
	private static SelectOptions spinnerOptions;

	public static int getListType(KFSJJkh arg0) {
		return arg0.listType;
	}

	/**
	 * 各列表项的勾选状态
	 */
	public static int[] getCheckedFlags(KFSJJkh arg0) {
		return arg0.checkedFlags;
	}

	/**
	 * This constructor does not read styled attributes, so listType stays 0 and initViews attaches
	 * no adapter and binds no buttons.
	 */
	public KFSJJkh(Context paramContext) {
		super(paramContext);
	}

	public KFSJJkh(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		// Reads listType before inflation finishes, so initViews sees the configured value.
		readStyleAttributes(paramContext, paramAttributeSet);
	}

	private void readStyleAttributes(Context paramContext, AttributeSet paramAttributeSet) {
		TypedArray attributes = paramContext.obtainStyledAttributes(paramAttributeSet,
				R.styleable.KFSJJTransaction);
		// Index 0 of the KFSJJTransaction styleable; without the attribute the default is 1.
		// recycle() must follow every obtainStyledAttributes call.
		listType = attributes.getInt(0, 1);
		attributes.recycle();
	}

	/**
	 * Looks up child views, so it can only run after inflation; onFinishInflate calls it. It also
	 * caches two feature flags and the account used to key the saved institution info.
	 */
	private void initViews() {
		if (inflater == null) {
			inflater = LayoutInflater.from(getContext());
		}
		itemListView = (ListView) findViewById(R.id.list);
		itemListView.setOnItemClickListener(this);
		itemListView.setOnScrollListener(this);

		// Defaults to 10000 when not configured. A value of 0 sends submitRequest through the
		// agreement frame; a value of 10000 combined with accountMode 1 makes submitRequest send
		// the seven-control institution body.
		functionFlag = MiddlewareProxy.getFunctionManager().getInt("is_kfsjj_kaihu_web", 10000);
		if (listType == 1) {
			confirmButton = (Button) findViewById(R.id.confirm);
			confirmButton.setOnClickListener(this);
			confirmButton.setEnabled(false);
			selectAllButton = (Button) findViewById(R.id.titlebtn);
			selectAllButton.setOnClickListener(this);
			selectAllButton.setVisibility(View.VISIBLE);

			itemAdapter = new ItemListAdapter();
			itemListView.setAdapter(itemAdapter);

			itemListView.setOnItemClickListener(this);
		} else if (listType == 2) {
			itemAdapter = new ItemListAdapter();
			itemListView.setAdapter(itemAdapter);
		}
		// A nonzero value combined with accountMode 1 chooses the institution dialog; exactly
		// 10000 also makes the confirm button demand complete institution data first.
		infoFlag = MiddlewareProxy.getFunctionManager().getInt("is_kfsjj_kaihu_info", 0);

		userId = ClientInfoProvider.getInstance(getContext()).getWeiTuoAccount();
		// Created with no Looper argument, so messages run on the looper of the thread that
		// inflated this view.
		resultHandler = new ResultHandler();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initViews must come first, because applyTheme styles itemListView and the buttons that
		// initViews assigns.
		initViews();
		applyTheme();
	}

	private void applyTheme() {
		// item_title and item_subtitle are looked up in this view's own layout, so the layout must
		// contain both or the casts below fail.
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxtheme_color_barbankuaishuruzhongjian_bg));
		if (selectAllButton != null) {
			selectAllButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.titlebtn_image));
		}
		if (confirmButton != null) {
			confirmButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.ydzj_btn));
		}
		itemListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(),
				R.color.hxtheme_color_wt_dividing_line)));
		itemListView.setDividerHeight(1);
		int i = ThemeManager.getColor(getContext(), R.color.hxtheme_color_controlline_text);
		((TextView) findViewById(R.id.item_title)).setTextColor(i);
		((TextView) findViewById(R.id.item_subtitle)).setTextColor(i);
	}

	/**
	 * 下拉选项：keys 为业务值，values 为界面显示的文字
	 * */
	public class SelectOptions {
		/**
		 * keys are the values sent to the server and values are the labels shown to the user,
		 * paired by position; it is an inner class, so parseSelectOptions creates it through this
		 * instance.
		 */
		public String[] keys;
		String[] values;

		private SelectOptions() {
		}
	}

	/**
	 * Same key and label pairing as SelectOptions, used for nationality.
	 */
	class SpinnerOptions {
		String[] keys;
		String[] values;

		private SpinnerOptions() {
		}
	}

	/**
	 * 开户请求的应答数据，交给页面3067显示
	 * */
	public static class ResponseData {
		/**
		 * The second line of control 36721, or the next_flag of the JSON reply.
		 */
		public String nextFlag;
		/**
		 * Decoded HTML shown by frame 3067.
		 */
		public String htmlContent;
		/**
		 * The body that was submitted, copied from pendingQuery; a control reply with no body
		 * opens no page.
		 */
		public String requestParam;
	}

	/**
	 * The last value passed in through parseRuntimeParam; "agree" and "userclass" are the two
	 * values acted on, and onForeground clears both.
	 */
	private String runtimeParam = null;

	@Override
	public void parseRuntimeParam(EQParam paramRuntimeParam) {
		if (paramRuntimeParam.getValue() == null) {
			return;
		}
		runtimeParam = paramRuntimeParam.getValue().toString();
		// "agree" only acts after submitRequest has opened the agreement frame and set
		// awaitingAgree. It builds the same body as submitRequest; for example, flags {1,0,1} with
		// codes A, B, C give the value "A|C".
		if (awaitingAgree && "agree".equals(runtimeParam)) {
			StringBuilder builderJG = new StringBuilder();
			// Reached only when submitRequest saw functionFlag 0, so with accountMode 1 this
			// always builds the seven-control institution body.
			if (accountMode == 1 && functionFlag != 10000) {
				int i;
				StringBuilder codes = new StringBuilder();
				for (i = 0; i < checkedFlags.length; ++i) {
					if (checkedFlags[i] == 1) {
						codes.append(itemRows[i][0]).append("|");
					}
				}
				// Removes the trailing "|"; submitRequest only opens the agreement path when at
				// least one item is ticked, so codes is never empty here.
				codes.deleteCharAt(codes.length() - 1);

				// Body format: "ctrlcount=N" followed by newline-separated ctrlid_k and
				// ctrlvalue_k pairs; the last control, 36721, carries an empty value.
				builderJG.append("ctrlcount=7\n");
				builderJG.append("ctrlid_0=36734\nctrlvalue_0=");
				builderJG.append(codes);
				builderJG.append("\nctrlid_1=36774\nctrlvalue_1=").append(formData.orgName);
				builderJG.append("\nctrlid_2=36775\nctrlvalue_2=").append(formData.orgContact);
				builderJG.append("\nctrlid_3=36776\nctrlvalue_3=").append(formData.orgPhone);
				builderJG.append("\nctrlid_4=36777\nctrlvalue_4=").append(formData.orgIdType);
				builderJG.append("\nctrlid_5=36778\nctrlvalue_5=").append(formData.orgAddress);
				builderJG.append("\nctrlid_6=36721\nctrlvalue_6=");
			} else {
				int i;
				// Individual body with 13 controls; the four indices are appended as decimal
				// numbers.
				builderJG.append("ctrlcount=13\n");
				builderJG.append("ctrlid_0=36734\nctrlvalue_0=");
				for (i = 0; i < checkedFlags.length; ++i) {
					if (checkedFlags[i] == 1) {
						builderJG.append(itemRows[i][0]).append("|");
					}
				}
				builderJG.deleteCharAt(builderJG.length() - 1);
				builderJG.append("\nctrlid_1=36833\nctrlvalue_1=").append(formData.idNumber);
				builderJG.append("\nctrlid_2=36834\nctrlvalue_2=").append(formData.legalPhone);
				builderJG.append("\nctrlid_3=36835\nctrlvalue_3=").append(formData.orgFax);
				builderJG.append("\nctrlid_4=36836\nctrlvalue_4=").append(formData.accountTypeIndex);
				builderJG.append("\nctrlid_5=36837\nctrlvalue_5=").append(formData.nationalityIndex);
				builderJG.append("\nctrlid_6=36838\nctrlvalue_6=").append(formData.name);
				builderJG.append("\nctrlid_7=36839\nctrlvalue_7=").append(formData.phone);
				builderJG.append("\nctrlid_8=36840\nctrlvalue_8=").append(formData.orgCertPhone);
				builderJG.append("\nctrlid_9=36841\nctrlvalue_9=").append(formData.legalIdNumber);
				builderJG.append("\nctrlid_10=36842\nctrlvalue_10=").append(formData.orgPostcode);
				builderJG.append("\nctrlid_11=36843\nctrlvalue_11=").append(formData.genderIndex);
				builderJG.append("\nctrlid_12=36721\nctrlvalue_12=");
			}
			// Only list type 1 caches the body; receive copies pendingQuery into
			// ResponseData.requestParam.
			if (listType == 1) {
				pendingQuery = builderJG.toString();
				MiddlewareProxy.request(2651, requestIdQuery, this.getInstanceId(), pendingQuery);
			}
			// Cleared so that a later "agree" without a new submission sends nothing.
			awaitingAgree = false;
		} else if ("userclass".equals(runtimeParam)) {
			showInfoDialog();
			paramRuntimeParam.setValue((Object) null);
		}
	}

	/**
	 * For list type 2 rows, itemCheckBox stays null.
	 */
	static class ItemViewHolder {
		TextView itemTitleView;
		TextView itemSubtitleView;
		CheckBox itemCheckBox;
	}

	/**
	 * 显示开户信息的对话框：
	 * 机构账户且配置了机构信息时显示机构信息，否则显示理财者信息
	 */
	private void showInfoDialog() {
		Resources resources = getResources();
		String oneBtnText = resources.getString(R.string.mx_ipo_userclass_title);
		String twoBtnText1 = resources.getString(R.string.three_button_ok);
		String twoBtnText2 = resources.getString(R.string.button_cancel);
		// The same accountMode and infoFlag test picks the layout here and the binding branch
		// below; the two must match, or the lookups by id return null.
		View contentView;
		//JG 机构
		if(accountMode == 1 && infoFlag != 0){
			//加载机构开户信息
			contentView = LayoutInflater.from(getContext()).inflate(
					R.layout.page_webview_light_kfsjj_traderlogin, null);
		}else{
			//加载理财者开户信息
			contentView = LayoutInflater.from(getContext()).inflate(
					R.layout.page_webview_light_kfsjj_userclass, null);
		}
		int textColor = ThemeManager.getColor(getContext(), R.color.hxtheme_color_controlline_text);
		int inputHintColor = ThemeManager.getColor(getContext(), R.color.hxtheme_color_wt_textin_hint_text);
		int backgroundResource = ThemeManager.getDrawableRes(getContext(), R.drawable.edit_style_search);
		Dialog dialog = DialogFactory.createTwoButtonViewDialogEx(getContext(), oneBtnText, contentView,
				twoBtnText1, twoBtnText2, true);
		if(accountMode == 1 && infoFlag != 0){
			// Loads the saved institution values into formData before the fields below read them.
			getJGInfo();
			orgNameEdit = (EditText) contentView.findViewById(R.id.org_name);
			orgNameEdit.setText(formData.orgName);
			orgNameEdit.setTextColor(textColor);
			orgNameEdit.setHintTextColor(inputHintColor);
			orgNameEdit.setBackgroundResource(backgroundResource);
			
			orgContactEdit = (EditText) contentView.findViewById(R.id.org_master);
			orgContactEdit.setText(formData.orgContact);
			orgContactEdit.setTextColor(textColor);
			orgContactEdit.setHintTextColor(inputHintColor);
			orgContactEdit.setBackgroundResource(backgroundResource);
			
			orgPhoneEdit = (EditText) contentView.findViewById(R.id.org_phone_number);
			orgPhoneEdit.setText(formData.orgPhone);
			orgPhoneEdit.setTextColor(textColor);
			orgPhoneEdit.setHintTextColor(inputHintColor);
			orgPhoneEdit.setBackgroundResource(backgroundResource);
			
			orgAddressEdit = (EditText) contentView.findViewById(R.id.org_addr);
			orgAddressEdit.setText(formData.orgAddress);
			orgAddressEdit.setTextColor(textColor);
			orgAddressEdit.setHintTextColor(inputHintColor);
			orgAddressEdit.setBackgroundResource(backgroundResource);
			 
			
			((TextView) contentView.findViewById(R.id.org_name_tv)).setTextColor(textColor);
			((TextView) contentView.findViewById(R.id.org_master_tv)).setTextColor(textColor);
			((TextView) contentView.findViewById(R.id.org_master_id_type_tv)).setTextColor(textColor);
			((TextView) contentView.findViewById(R.id.org_phone_number_tv)).setTextColor(textColor);
			((TextView) contentView.findViewById(R.id.org_addr_tv)).setTextColor(textColor);
			//机构的下拉框
			spinnerView = (HexinSpinnerView) contentView.findViewById(R.id.hexinSpinnerView1);
			// A tap reaches onClick, which opens the list with flag 0, so the pick returns through
			// onItemClick with flag 0.
			spinnerView.setOnClickListener(this);
			
			// Calls onItemClick directly to show the saved ID type and set selectedPosition; it
			// needs spinnerOptions to be non-null, which requires a successful table reply.
			onItemClick(null, null, getSelectedPosition(), 0, 0);
			// The listeners receive this view and the dialog, so they can read the fields and
			// close the dialog.
			dialog.findViewById(R.id.btn_ok).setOnClickListener(new FormConfirmListener(this, dialog));
			dialog.findViewById(R.id.btn_cancel).setOnClickListener(new FormCancelListener(this, dialog));
			//JG 机构结束
		}else{
			int spinnerArrowResource = ThemeManager.getDrawableRes(getContext(),
					R.drawable.hx_toption_arrow_wt_norm_btn);
			int layoutBackgroundResource = ThemeManager.getDrawableRes(getContext(), R.drawable.wt_edit_bg);
			
			holderNameEdit = (EditText) contentView.findViewById(R.id.userclass_name_edit);//姓名
			holderNameEdit.setTextColor(textColor);
			holderNameEdit.setHintTextColor(inputHintColor);
			holderNameEdit.setBackgroundResource(backgroundResource);
			
			idNumberEdit = (EditText) contentView.findViewById(R.id.userclass_ID_edit);//证件号码
			idNumberEdit.setTextColor(textColor);
			idNumberEdit.setHintTextColor(inputHintColor);
			idNumberEdit.setBackgroundResource(backgroundResource);
			
			phoneEdit = (EditText) contentView.findViewById(R.id.userclass_phone_edit);//手机号
			phoneEdit.setTextColor(textColor);
			phoneEdit.setHintTextColor(inputHintColor);
			phoneEdit.setBackgroundResource(backgroundResource);

			TextView nationalityLabel = (TextView) contentView.findViewById(R.id.userclass_nationality_tv);//国籍
			nationalityRow = (RelativeLayout) contentView.findViewById(R.id.userclass_nationality_et);
			nationalityRow.setBackgroundResource(layoutBackgroundResource);
			
			

			accountTypeRow = (RelativeLayout) contentView.findViewById(R.id.userclass_account_type_et);
			accountTypeRow.setBackgroundResource(layoutBackgroundResource);

			genderRow = (RelativeLayout) contentView.findViewById(R.id.userclass_female_et);//性别
			genderRow.setBackgroundResource(layoutBackgroundResource);

			TextView documentTypeLabel = (TextView) contentView.findViewById(R.id.userclass_account_type_tv);
			documentTypeRow = (RelativeLayout) contentView.findViewById(2131563943);
			documentTypeRow.setBackgroundResource(layoutBackgroundResource);
			
			TextView orgAddressLabel = (TextView) contentView.findViewById(R.id.userclass_address_tv);//组织机构 代码证地址
			orgAddressEdit2 = (EditText) contentView.findViewById(R.id.userclass_address_et);
			orgAddressEdit2.setTextColor(textColor);
			orgAddressEdit2.setHintTextColor(inputHintColor);
			orgAddressEdit2.setBackgroundResource(backgroundResource);
			
			orgPhoneEdit2 = (EditText) contentView.findViewById(R.id.userclass_phone_et2);//组织机构代码证电话
			orgPhoneEdit2.setTextColor(textColor);
			orgPhoneEdit2.setHintTextColor(inputHintColor);
			orgPhoneEdit2.setBackgroundResource(backgroundResource);
			
			orgFaxEdit = (EditText) contentView.findViewById(R.id.userclass_fax_et);//单位传真
			orgFaxEdit.setTextColor(textColor);
			orgFaxEdit.setHintTextColor(inputHintColor);
			orgFaxEdit.setBackgroundResource(backgroundResource);
			
			orgPostcodeEdit = (EditText) contentView.findViewById(R.id.userclass_postcode_et);//单位邮编
			orgPostcodeEdit.setTextColor(textColor);
			orgPostcodeEdit.setHintTextColor(inputHintColor);
			orgPostcodeEdit.setBackgroundResource(backgroundResource);
			
			legalPhoneEdit = (EditText) contentView.findViewById(R.id.userclass_legal_phone_et);//法人电话
			legalPhoneEdit.setTextColor(textColor);
			legalPhoneEdit.setHintTextColor(inputHintColor);
			legalPhoneEdit.setBackgroundResource(backgroundResource);
			
			legalIdNumberEdit = (EditText) contentView.findViewById(R.id.userclass_legal_id_et);//法人证件号
			legalIdNumberEdit.setTextColor(textColor);
			legalIdNumberEdit.setHintTextColor(inputHintColor);
			legalIdNumberEdit.setBackgroundResource(backgroundResource);
			
			
			legalEmailEdit = (EditText) contentView.findViewById(R.id.userclass_legal_email_et);//法人邮箱
			legalEmailEdit.setTextColor(textColor);
			legalEmailEdit.setHintTextColor(inputHintColor);
			legalEmailEdit.setBackgroundResource(backgroundResource);
			
			legalAddressEdit = (EditText) contentView.findViewById(R.id.userclass_legal_address_et);//法人联系地址
			legalAddressEdit.setTextColor(textColor);
			legalAddressEdit.setHintTextColor(inputHintColor);
			legalAddressEdit.setBackgroundResource(backgroundResource);
			
			nationalityLabel.setTextColor(textColor);
			documentTypeLabel.setTextColor(textColor);
			orgAddressLabel.setTextColor(textColor);

			((TextView) contentView.findViewById(R.id.userclass_name_tv)).setTextColor(textColor);
			((TextView) contentView.findViewById(R.id.userclass_ID_tv)).setTextColor(textColor);
			((TextView) contentView.findViewById(R.id.userclass_phone_tv)).setTextColor(textColor);
			((TextView) contentView.findViewById(R.id.userclass_female_tv)).setTextColor(textColor);
			((TextView) contentView.findViewById(R.id.userclass_phone_tv2)).setTextColor(textColor);
			((TextView) contentView.findViewById(R.id.userclass_fax_tv)).setTextColor(textColor);
			((TextView) contentView.findViewById(R.id.userclass_legal_phone_tv)).setTextColor(textColor);
			((TextView) contentView.findViewById(R.id.userclass_legal_id_tv)).setTextColor(textColor);
			((TextView) contentView.findViewById(R.id.userclass_postcode_tv)).setTextColor(textColor);
			((TextView) contentView.findViewById(R.id.userclass_legal_email_tv)).setTextColor(textColor);
			((TextView) contentView.findViewById(R.id.userclass_legal_address_tv)).setTextColor(textColor);
			((TextView) contentView.findViewById(2131564196)).setTextColor(textColor);
			
			// When the config value qsid is "55", the nationality, document-type and
			// certificate-address rows are hidden; their fields are still bound and filled.
			String qshID = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity())
					.getConfig("qsid");
			if("55".equals(qshID)){
				nationalityLabel.setVisibility(View.GONE);
				nationalityRow.setVisibility(View.GONE);
				documentTypeLabel.setVisibility(View.GONE);
				documentTypeRow.setVisibility(View.GONE);
				orgAddressLabel.setVisibility(View.GONE);
				orgAddressEdit2.setVisibility(View.GONE);
			}
			//用服务器返回的数据填充界面
			if (formData != null) {
				holderNameEdit.setText(formData.name);
				idNumberEdit.setText(formData.idNumber);

				accountTypeRow.setOnClickListener(this);// 账户类型点击事件
				// 更改字体颜色
				TextView tVTitle = (TextView) accountTypeRow.findViewById(R.id.et_title);
				tVTitle.setTextColor(textColor);
				// 右侧箭头图标
				ImageView arrowImag = (ImageView) accountTypeRow.findViewById(R.id.et_image);
				arrowImag.setBackgroundResource(spinnerArrowResource);
				if (null != formData.accountTypeOptions) {
					// The index defaults to 0 or the first label match found in receive; an empty
					// option list would make index 0 out of range.
					tVTitle.setText(formData.accountTypeOptions.values[formData.accountTypeIndex]);
				}
				phoneEdit.setText(formData.phone);
				if (formData.nationalityOptions != null) {
					nationalityRow.setOnClickListener(this);// 国籍点击事件
					TextView titleView = (TextView) nationalityRow.findViewById(R.id.et_title);
					titleView.setTextColor(textColor);
					// Uses nationalityIndex, which receive never changes, so it stays 0 unless set
					// elsewhere.
					titleView.setText(formData.nationalityOptions.values[formData.nationalityIndex]);
					// 右侧箭头图标设置
					ImageView imageView = (ImageView) nationalityRow.findViewById(R.id.et_image);
					imageView.setBackgroundResource(spinnerArrowResource);
				}
				if (formData.genderOptions != null) {
					genderRow.setOnClickListener(this);// 性别点击事件
					TextView tVResult = (TextView) genderRow.findViewById(R.id.et_title);
					tVResult.setTextColor(textColor);
					tVResult.setText(formData.genderOptions.labels[formData.genderIndex]);
					// 右侧箭头图标
					ImageView ivResult = (ImageView) genderRow.findViewById(R.id.et_image);
					ivResult.setBackgroundResource(spinnerArrowResource);
				}
				if (formData.documentTypeOptions != null) {
					documentTypeRow.setOnClickListener(this);// 证件类型点击事件
					TextView tvResult2 = (TextView) documentTypeRow.findViewById(R.id.et_title);
					tvResult2.setTextColor(textColor);
					tvResult2.setText(formData.documentTypeOptions.labels[formData.documentTypeIndex]);
					// 右侧箭头图标
					ImageView imRusult2 = (ImageView) documentTypeRow.findViewById(R.id.et_image);
					imRusult2.setBackgroundResource(spinnerArrowResource);
				}
				orgAddressEdit2.setText(formData.orgCertAddress);
				orgPhoneEdit2.setText(formData.orgCertPhone);
				orgFaxEdit.setText(formData.orgFax);
				orgPostcodeEdit.setText(formData.orgPostcode);
				legalPhoneEdit.setText(formData.legalPhone);
				legalIdNumberEdit.setText(formData.legalIdNumber);
				legalEmailEdit.setText(formData.legalEmail);
				legalAddressEdit.setText(formData.legalAddress);
			}
			dialog.findViewById(R.id.btn_ok).setOnClickListener(new UserInfoConfirmListener(this, dialog));
			dialog.findViewById(R.id.btn_cancel).setOnClickListener(new InfoCancelListener(this, dialog));			
		}
		//理财者与机构的对话框弹出
		dialog.show();
	}

	// 下拉框
	private HexinSpinnerView spinnerView;
	/**
	 * Inflated again for each popup, so it holds only the list currently shown.
	 */
	public HexinSpinnerExpandViewWeiTuo expandView;
	/**
	 * The latest popup; onHexinSpinnerItemClick dismisses it, so a pick must come from the popup
	 * now showing.
	 */
	PopupWindow popupWindow;

	// 根据v的不同显示不同的下拉框
	private void showSpinnerPopup(View v, String[] dataArray, int flag) {
		// A null or empty array shows nothing, and the row tap is ignored.
		if (dataArray == null || dataArray.length <= 0) {
			return;
		}
		// 获取布局文件
		expandView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext()).inflate(
				R.layout.view_hexinspinnerexpandview_new, null);
		// 将数据填进去
		expandView.setAdapter(getContext(), dataArray, flag, this);

		// 获取popupwindow对象
		popupWindow = new PopupWindow(v);
		float parentLR = getResources().getDimension(R.dimen.weituo_expand_parent_indent_leftright);
		float parentMT = getResources().getDimension(R.dimen.weituo_expand_parent_margin_top);
		// The popup is the anchor's width plus the indent on both sides and is shifted left by one
		// indent; for example, an anchor of 300 px with a 10 px indent gives a 320 px popup that
		// overhangs 10 px on each side.
		popupWindow.setWidth(v.getWidth() + (int) (2 * parentLR));
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// On the platform, a background drawable is what lets outside touches dismiss a focusable
		// popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(expandView);
		popupWindow.showAsDropDown(v, -(int) parentLR, -(int) parentMT);
		popupWindow.setOnDismissListener(new KhSpinnerDismissListener(this));

	}

	/**
	 * 机构开户：返回上一次保存的证件类型 formData.orgIdType 在下拉框中的位置，找不到时为0
	 */
	private int getSelectedPosition() {
		// Linear search of spinnerOptions.keys for the saved ID type; no match, or an empty saved
		// value, gives position 0.
		int position = 0;
		for (int i = 0; i < spinnerOptions.keys.length; i++) {
			if (spinnerOptions.keys[i].equals(formData.orgIdType)) {
				position = i;
				break;
			}
		}
		return position;
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			// When the risk check is switched on (10000) and the runtime data says the risk level
			// does not fit, a risk warning request replaces the submission.
			int pass_judge_risk_level = MiddlewareProxy.getFunctionManager().getInt("pass_judge_risk_level", 0);
			RuntimeDataManager rd = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
			boolean needRiskHint = pass_judge_risk_level == 10000 && !rd.isRiskLevelRight();
			if (needRiskHint) {
				requestObj = new RiskWarningRequest();
				requestObj.request();
				return;
			}
			// 机构信息未填全时先弹出信息框
			if (accountMode == 1 && infoFlag == 10000) {
				if (formData.isIncomplete()) {
					showInfoDialog();
					return;
				}
			}
			submitRequest();
		} else if (v.getId() == R.id.titlebtn) {
			if (allSelected) {
				setAllSelected(1);
				selectAllButton.setText(R.string.select_none);
				allSelected = false;
			} else {
				setAllSelected(0);
				selectAllButton.setText(R.string.select_all);
				allSelected = true;
			}
			itemAdapter.refresh();
			updateConfirmButton();
		}
		// These row checks run after, and independently of, the two branches above; each opens its
		// list only when options exist.
		if (v == accountTypeRow && null != formData.accountTypeOptions) {
			showSpinnerPopup(accountTypeRow, formData.accountTypeOptions.values, 1);
		}
		if (v == nationalityRow && null != formData.nationalityOptions) {
			showSpinnerPopup(nationalityRow, formData.nationalityOptions.values, 2);
		}
		if (v == genderRow && null != formData.genderOptions) {
			showSpinnerPopup(genderRow, formData.genderOptions.labels, 3);
		}
		// The else below belongs to this documentType test, so the institution spinner is checked
		// only when v is not documentTypeRow.
		if (v == documentTypeRow) {
			if (null != formData.documentTypeOptions) {
				showSpinnerPopup(documentTypeRow, formData.documentTypeOptions.labels, 4);
			}
		}
		// 机构开户
		else if (v == spinnerView) {
			// Flag 0 sends the chosen position back to onItemClick, which updates the spinner
			// text.
			spinnerView.updateSpinner(spinnerOptions.values, 0, this);
		}
	}

	@Override
	public void unlock() {

	}

	/**
	 * Always returns 0.
	 */
	public int OnNotifyProcess(String protocol) {
		return 0;
	}

	@Override
	public void lock() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
		// Resends the list query, with the submit id, only after request() has sent the first one;
		// list type 1 sends 1 and every other type sends 2.
		if (requestSent) {
			if (listType == 1) {
				MiddlewareProxy.request(2651, requestIdSubmit, this.getInstanceId(), buildQueryText(1));
			} else {
				MiddlewareProxy.request(2651, requestIdSubmit, this.getInstanceId(), buildQueryText(2));
			}
		}
		// Clears the cached body unless "agree" has just sent it, so a response that arrives
		// later has no requestParam. "agree" and "userclass" are consumed here as well.
		if (!"agree".equals(runtimeParam)) {
			pendingQuery = null;
		}
		if ("agree".equals(runtimeParam) || "userclass".equals(runtimeParam)) {
			runtimeParam = null;
		}
	}

	@Override
	public void onActivity() {
	}

	/**
	 * Feature flags read once in initViews; see their use in onClick, showInfoDialog and
	 * submitRequest.
	 */
	private int functionFlag;
	private int infoFlag;
	/**
	 * Weituo account appended to the preference keys, so each account keeps its own institution
	 * info.
	 */
	private String userId;
	private ResultHandler resultHandler;
	private RiskWarningRequest requestObj;
	/**
	 * Cleared in onForeground unless the param is "agree"; receive copies it into each
	 * ResponseData.
	 */
	private String pendingQuery;// 请求参数缓存

	/**
	 * what 1 opens frame 3067 with the ResponseData held in msg.obj; every other message is
	 * ignored.
	 */
	class ResultHandler extends Handler {
		private ResultHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				EQGotoFrameAction request = new EQGotoFrameAction(0, 3067);
				request.setParam(new EQGotoParam(5, msg.obj));
				MiddlewareProxy.executorAction(request);
				break;
			}
		}
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {
		// Drops the list data; the adapter then reports 0 rows, and submitRequest and
		// parseRuntimeParam must not run until a new reply arrives.
		itemStates = null;
		itemRows = (String[][]) null;
		checkedFlags = null;
	}

	/**
	 * 读取本地保存的机构信息
	 */
	private void getJGInfo() {
		// Each value is read from its own preference file with a key ending in userId; a null
		// result leaves the current formData value in place.
		String sb_xd_jgkh_frxm = SPConfig.getStringSPValue(getContext(), "sb_xd_jgkh_frxm",
				"sb_key_xd_jgkh_frxm" + userId);
		String sb_xd_jgkh_jbrxm = SPConfig.getStringSPValue(getContext(), "sb_xd_jgkh_jbrxm",
				"sb_key_xd_jgkh_jbrxm" + userId);
		String sb_xd_jgkh_jbrsj = SPConfig.getStringSPValue(getContext(), "sb_xd_jgkh_jbrsj",
				"sb_key_xd_jgkh_jbrsj" + userId);
		String sb_xd_jgkh_jbrzjhm = SPConfig
				.getStringSPValue(getContext(), "sb_xd_jgkh_jbrzjhm", "sb_key_xd_jgkh_jbrzjhm" + userId);
		String sb_xd_jgkh_jbrzjlx = SPConfig
				.getStringSPValue(getContext(), "sb_xd_jgkh_jbrzjlx", "sb_key_xd_jgkh_jbrzjlx" + userId);
		if (sb_xd_jgkh_frxm != null)
			formData.orgName = sb_xd_jgkh_frxm;
		if (sb_xd_jgkh_jbrxm != null)
			formData.orgContact = sb_xd_jgkh_jbrxm;
		if (sb_xd_jgkh_jbrsj != null)
			formData.orgPhone = sb_xd_jgkh_jbrsj;
		if (sb_xd_jgkh_jbrzjhm != null)
			formData.orgAddress = sb_xd_jgkh_jbrzjhm;
		if (sb_xd_jgkh_jbrzjlx != null)
			formData.orgIdType = sb_xd_jgkh_jbrzjlx;
	}

	/**
	 * 保存机构信息到本地
	 */
	private void saveInfoFields() {
		// Writes the five institution fields under the same files and keys that getJGInfo reads,
		// so the two methods must stay in step.
		SPConfig.saveStringSPValue(getContext(), "sb_xd_jgkh_frxm", "sb_key_xd_jgkh_frxm" + userId, formData.orgName);
		SPConfig.saveStringSPValue(getContext(), "sb_xd_jgkh_jbrxm", "sb_key_xd_jgkh_jbrxm" + userId,
				formData.orgContact);
		SPConfig.saveStringSPValue(getContext(), "sb_xd_jgkh_jbrsj", "sb_key_xd_jgkh_jbrsj" + userId, formData.orgPhone);
		SPConfig.saveStringSPValue(getContext(), "sb_xd_jgkh_jbrzjhm", "sb_key_xd_jgkh_jbrzjhm" + userId,
				formData.orgAddress);
		SPConfig.saveStringSPValue(getContext(), "sb_xd_jgkh_jbrzjlx", "sb_key_xd_jgkh_jbrzjlx" + userId,
				formData.orgIdType);
	}

	private void submitRequest() {
		EQGotoFrameAction action;
		StringBuilder builder;
		int j = 0;
		// Counts ticked items; with none ticked nothing happens. It needs checkedFlags, which
		// receive creates only for list type 1.
		for (int i = 0; i < this.checkedFlags.length; ++i) {
			if (checkedFlags[i] == 1){
				j++;
			}
		}
		if (j > 0) {
			// 未配置时先跳转到协议页面
			if (functionFlag == 0) {
				action = new EQGotoFrameAction(0, 3048);
				action.setParam(new EQGotoParam(5, Integer.valueOf(3048)));
				action.setGotoFrameId(3048);
				MiddlewareProxy.executorAction(action);
				awaitingAgree = true;
			} else {
				builder = new StringBuilder();
				// The institution body is used only when accountMode is 1 and functionFlag is
				// exactly 10000; every other nonzero value sends the 13-control body.
				if (accountMode == 1 && functionFlag == 10000) {
					StringBuilder codes = new StringBuilder();
					for (int i = 0; i < checkedFlags.length; ++i) {
						if (checkedFlags[i] == 1) {
							codes.append(itemRows[i][0]).append("|");
						}
					}
					codes.deleteCharAt(codes.length() - 1);
					builder.append("ctrlcount=7\n");
					builder.append("ctrlid_0=36734\nctrlvalue_0=");
					builder.append(codes);
					builder.append("\nctrlid_1=36774\nctrlvalue_1=").append(formData.orgName);
					builder.append("\nctrlid_2=36775\nctrlvalue_2=").append(formData.orgContact);
					builder.append("\nctrlid_3=36776\nctrlvalue_3=").append(formData.orgPhone);
					builder.append("\nctrlid_4=36777\nctrlvalue_4=").append(formData.orgIdType);
					builder.append("\nctrlid_5=36778\nctrlvalue_5=").append(formData.orgAddress);
					builder.append("\nctrlid_6=36721\nctrlvalue_6=");
				} else {
					builder.append("ctrlcount=13\n");
					builder.append("ctrlid_0=36734\nctrlvalue_0=");
					for (int i = 0; i < checkedFlags.length; ++i) {
						if (checkedFlags[i] == 1) {
							builder.append(itemRows[i][0]).append("|");
						}
					}
					builder.deleteCharAt(builder.length() - 1);
					builder.append("\nctrlid_1=36833\nctrlvalue_1=").append(formData.idNumber);
					builder.append("\nctrlid_2=36834\nctrlvalue_2=").append(formData.legalPhone);
					builder.append("\nctrlid_3=36835\nctrlvalue_3=").append(formData.orgFax);
					builder.append("\nctrlid_4=36836\nctrlvalue_4=").append(formData.accountTypeIndex);
					builder.append("\nctrlid_5=36837\nctrlvalue_5=").append(formData.nationalityIndex);
					builder.append("\nctrlid_6=36838\nctrlvalue_6=").append(formData.name);
					builder.append("\nctrlid_7=36839\nctrlvalue_7=").append(formData.phone);
					builder.append("\nctrlid_8=36840\nctrlvalue_8=").append(formData.orgCertPhone);
					builder.append("\nctrlid_9=36841\nctrlvalue_9=").append(formData.legalIdNumber);
					builder.append("\nctrlid_10=36842\nctrlvalue_10=").append(formData.orgPostcode);
					builder.append("\nctrlid_11=36843\nctrlvalue_11=").append(formData.genderIndex);
					builder.append("\nctrlid_12=36721\nctrlvalue_12=");
				}
				// Only list type 1 caches and sends the body.
				if (listType == 1) {
					pendingQuery = builder.toString();
					MiddlewareProxy.request(2651, requestIdQuery, this.getInstanceId(), pendingQuery);
				}
			}
		}
	}

	/**
	 * Returns j with each src replaced by repl, or j unchanged if src is absent.
	 */
	private static String replaceEncoded(String j, String src, String repl) {
		if (j.contains(src))
			return j.replace(src, repl);
		return j;
	}

	@Override
	public void receive(StuffBaseStruct response) {
		// A null response is ignored.
		if (response == null) {
			return;
		}

		if (response instanceof StuffTableStruct) {
			StuffTableStruct table = (StuffTableStruct) response;
			// Recreated only if it has become null; otherwise the reply updates the shared form in
			// place.
			if (null == formData) {
				formData = new FormData();
			}
			try {
				Object type = table.getExtData(3096);// 判断显示理财者信息还是机构信息
				Object m = table.getExtData(3097);// 账户类型下拉选项
				Object phone = table.getExtData(3098);// 手机号
				Object Nationality = table.getExtData(3099);// 国籍
				Object OrgPhone = table.getExtData(3100);// 组织机构电话
				Object OrgFax = table.getExtData(3101);// 单位传真
				Object OrgPostCode = table.getExtData(3103);// 单位邮编
				Object OrgRleenoEdit = table.getExtData(3102);// 法人电话
				Object OrgRleID = table.getExtData(3104);// 法人证件号
				Object OrgRleEmail = table.getExtData(3105);// 法人邮箱
				Object OrgRleAddr = table.getExtData(3106);// 法人联系地址
				Object Name = table.getExtData(3107);// 姓名
				Object IDnumber = table.getExtData(3108);// ID号码
				Object Female = table.getExtData(3109);// 性别
				Object Card_type = table.getExtData(3110);// 账户类型当前值

				// 判断显示哪一种信息(理财者与机构是用同一个接口)
				if (type instanceof String) {
					// A non-numeric type throws NumberFormatException, which the catch below
					// handles by resetting accountMode to 0 and spinnerOptions to null. Form
					// fields set earlier in this block keep their values.
					accountMode = Integer.valueOf((String) type);
				}

				if (m instanceof String) {
					// The same parsed object serves as both the account-type options and the
					// institution ID-type options.
					spinnerOptions = parseSelectOptions((String) m);
					formData.accountTypeOptions = spinnerOptions;
				}

				if (null != phone && phone instanceof String) {
					formData.phone = (String) phone;
				}

				// An empty string is skipped, so the previous nationality options are kept.
				if (null != Nationality && Nationality instanceof String && !TextUtils.isEmpty((String) Nationality)) {
					SpinnerOptions nationalityOptions = parseSpinnerOptions((String) Nationality);
					formData.nationalityOptions = nationalityOptions;
				}
				if (null != OrgPhone && OrgPhone instanceof String) {
					formData.orgCertPhone = ((String) OrgPhone).trim();
				}

				if (null != OrgFax && OrgFax instanceof String) {
					formData.orgFax = ((String) OrgFax).trim();
				}

				if (null != OrgPostCode && OrgPostCode instanceof String) {
					formData.orgPostcode = ((String) OrgPostCode).trim();
				}

				if (null != OrgRleenoEdit && OrgRleenoEdit instanceof String) {
					formData.legalPhone = ((String) OrgRleenoEdit).trim();
				}

				if (null != OrgRleID && OrgRleID instanceof String) {
					formData.legalIdNumber = ((String) OrgRleID).trim();
				}

				if (null != OrgRleEmail && OrgRleEmail instanceof String) {
					formData.legalEmail = ((String) OrgRleEmail).trim();
				}
				if (null != OrgRleAddr && OrgRleAddr instanceof String) {
					formData.legalAddress = ((String) OrgRleAddr).trim();
				}
				if (null != Name && Name instanceof String) {
					formData.name = ((String) Name).trim();
				}

				if (null != IDnumber && IDnumber instanceof String) {
					formData.idNumber = ((String) IDnumber).trim();
				}
				if (null != Female && Female instanceof String) {
					// Compares each gender code with the parsed number; "1" selects index 1, and a
					// non-numeric string prints a trace on every pass and leaves the index
					// unchanged.
					for (int num1 = 0; num1 < formData.genderOptions.codes.length; num1++) {
						try {
							if (formData.genderOptions.codes[num1] == Integer.valueOf((String) Female)) {
								typeIndex2 = num1;
								formData.genderIndex = num1;
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}

				// Same match for an Integer value, unboxed for the comparison.
				if (null != Female && Female instanceof Integer) {
					for (int num1 = 0; num1 < formData.genderOptions.codes.length; num1++) {
						if (formData.genderOptions.codes[num1] == (Integer) Female) {
							typeIndex2 = num1;
							formData.genderIndex = num1;
						}
					}
				}
				if (null != Card_type && Card_type instanceof String) {
					if (null != formData.accountTypeOptions) {
						for (int num1 = 0; num1 < formData.accountTypeOptions.values.length; num1++) {
							// Matches the current account type against the display labels, not the
							// keys; the first match wins, and no match keeps the old index.
							if (formData.accountTypeOptions.values[num1].equals(Card_type)) {
								accountTypeIndex = num1;
								formData.accountTypeIndex = num1;
								break;
							}
						}
					}
				}
			} 
			catch (Exception e) {
				// 解析失败时按理财者信息处理
				accountMode = 0;
				// 清除掉解析的值
				spinnerOptions = null;
				LogUtils.logError("KFSJJkh","账户类型查询失败或者证件类型获取失败");

			}

			// Builds rows[row][column] from each column id's data. Empty strings are left null, a
			// missing column leaves its cells null, and itemStates gets one -1 per column.
			int rowCount = table.getRow();
			int[] columnIds = table.getTableDataIds();
			if (columnIds != null) {
				itemStates = new int[columnIds.length];
				for (int i = 0; i < columnIds.length; i++) {
					itemStates[i] = -1;
				}
				final String[][] rows = new String[rowCount][columnIds.length];
				for (int i = 0; i < columnIds.length; i++) {
					String[] str = table.getData(columnIds[i]);
					if (str != null) {
						for (int j = 0; j < rowCount; j++) {
							if (!"".equals(str[j])) {
								rows[j][i] = "--";
								rows[j][i] = str[j];
							}
						}
					}
				}

				if (rows == null) {
					post(new EmptyDataRunnable(this));
				} else {
					// The new rows and flags are assigned on the UI thread; refreshItemList posts
					// its runnable afterwards on the same queue, so the refresh runs after this
					// assignment.
					post(new Runnable() {
						@Override
						public void run() {
							itemRows = rows;
							if (listType == 1) {
								// New flags start at 0, so every new list begins unticked; their
								// length matches rows, so the adapter's index stays in range.
								checkedFlags = new int[rows.length];
							}
						}
					});
					refreshItemList();
				}
			}
		} else if (response instanceof StuffTextStruct) {
			StuffTextStruct errorInfo = (StuffTextStruct) response;
			int l = errorInfo.getId();
			// The caption and content are kept for ErrorDisplayRunnable, which reads them through
			// getFirstTag and getSecondTag, while the id goes in directly.
			firstTag = errorInfo.getCaption();
			secondTag = errorInfo.getContent();
			post(new ErrorDisplayRunnable(this, l));
		}
		else if (response instanceof StuffCtrlStruct) {
			StuffCtrlStruct netDataMessage = (StuffCtrlStruct) response;
			ResponseData data = new ResponseData();
			String content = netDataMessage.getCtrlContent(36721);
			if (content != null) {
				// Only the second line of the control's content is used; for example, "x\ny" gives
				// "y", and a single-line value is ignored.
				String[] contentElem = content.split("\n");
				if (contentElem.length > 1) {
					if (null != contentElem[1]) {
						data.nextFlag = contentElem[1];
					}
				}
			}
			content = netDataMessage.getCtrlContent(36713);
			if (content != null) {
				String[] contentElem = content.split("\n");
				if (contentElem.length > 1) {
					if (null != contentElem[1]) {
						// Restores "=" padding before Base64 decoding; if decoding fails, the
						// undecoded text is kept as the HTML.
						String responseContent = contentElem[1].replace("%3D", "=");
						try {
							byte[] dataByte = Base64.decode(responseContent, 0);
							String urlContent = new String(dataByte, "utf-8");
							responseContent = urlContent;
						} catch (Exception e) {
							e.printStackTrace();
						}
						data.htmlContent = responseContent;
					}
				}
			}
			// pendingQuery is set by submitRequest or the "agree" path on listType 1 and is cleared
			// in onForeground. When it is null, or the HTML field is absent, no page opens and
			// NoResponseRunnable is posted instead.
			data.requestParam = pendingQuery;
			if (null != data && null != data.htmlContent && null != data.requestParam) {
				// 发送Handler消息，打开显示页面
				Message msg = new Message();
				msg.what = 1;
				msg.obj = data;
				resultHandler.sendMessage(msg);
			} else {
				post(new NoResponseRunnable(this));// 无应答处理
			}
		} else if (response instanceof StuffResourceStruct) {
			// The buffer is GBK-encoded JSON whose extend_return object carries retmsg. Any
			// failure, such as a missing extend_return, is caught and printed, and no page opens.
			byte[] datas = ((StuffResourceStruct) response).getBuffer();
			try {
				ResponseData data = new ResponseData();
				String ret = new String(datas, "gbk");
				JSONObject datajson = new JSONObject(ret).optJSONObject("extend_return");
				String retmsg = datajson.optString("retmsg");
				data.nextFlag = datajson.optString("next_flag");
				// Undoes the percent-encoding of "=", "/" and "+" in both letter cases, so the
				// text is valid Base64, then decodes it as UTF-8.
				retmsg = replaceEncoded(retmsg, "%3D", "=");
				retmsg = replaceEncoded(retmsg, "%3d", "=");
				retmsg = replaceEncoded(retmsg, "%2F", "/");
				retmsg = replaceEncoded(retmsg, "%2f", "/");
				retmsg = replaceEncoded(retmsg, "%2B", "+");
				retmsg = replaceEncoded(retmsg, "%2b", "+");
				byte[] dataByte = Base64.decode(retmsg, 0);
				retmsg = new String(dataByte, "utf-8");
				// Keeps the text up to and including the last "</html>" and drops anything after
				// it. If the tag is missing, the text is kept whole.
				int htmlEnd = retmsg.lastIndexOf("</html>");
				data.htmlContent = htmlEnd < 0 ? retmsg : retmsg.substring(0, htmlEnd + "</html>".length());
				// Unlike the control-reply path, this opens frame 3067 even when pendingQuery is
				// null.
				data.requestParam = pendingQuery;
				// 发送Handler消息，打开显示页面
				Message msg = new Message();
				msg.what = 1;
				msg.obj = data;
				resultHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Set only by submitRequest's agreement path and cleared after the "agree" body is built.
	 */
	private boolean awaitingAgree;

	/**
	 * 解析 "key|value|key|value..." 形式的选项，含 '#' 时取其后的部分
	 */
	private SelectOptions parseSelectOptions(String options) {
		// When a "#" is present, only the part after the first "#" is parsed. For example,
		// "X#0|A|1|B" gives keys [0,1] and values [A,B]; an odd trailing item is dropped by the
		// division by 2.
		String[] firstParts = options.split("#");
		String[] ret;
		if (firstParts.length == 1) {
			ret = firstParts[0].split("\\|");
		} else {
			ret = firstParts[1].split("\\|");
		}

		SelectOptions result = new SelectOptions();
		String[] key = new String[ret.length / 2];
		String[] value = new String[ret.length / 2];
		for (int i = 0, j = 0; i < ret.length / 2; i++, j += 2) {
			key[i] = ret[j];
			value[i] = ret[j + 1];
		}
		result.keys = key;
		result.values = value;//界面显示的文字
		return result;
	}

	/**
	 * Splits on "|" into key and label pairs with no "#" handling; "a|A|b" gives the single pair a
	 * and A.
	 */
	private SpinnerOptions parseSpinnerOptions(String options) {
		String[] ret = options.split("\\|");
		SpinnerOptions result = new SpinnerOptions();
		String[] key = new String[ret.length / 2];
		String[] value = new String[ret.length / 2];
		for (int i = 0, j = 0; i < ret.length / 2; i++, j += 2) {
			key[i] = ret[j];
			value[i] = ret[j + 1];
		}
		result.keys = key;
		result.values = value;
		return result;
	}

	@Override
	public void request() {
		// Without a login, the view goes to the login frame. Otherwise it buffers the list query
		// once, skips it while an "agree" param is pending, and consumes that param.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			requestLogin();
		} else {
			if (!requestSent && !"agree".equals(runtimeParam)) {
				if (listType == 1) {
					MiddlewareProxy.addRequestToBuffer(2651, requestIdKey, this.getInstanceId(), buildQueryText(1));
				} else {
					MiddlewareProxy.addRequestToBuffer(2651, requestIdKey, this.getInstanceId(), buildQueryText(2));
				}
				requestSent = true;
			}
			if ("agree".equals(runtimeParam)) {
				runtimeParam = null;
			}
		}
	}

	/**
	 * Caption and content of the last text reply.
	 */
	private String firstTag;
	private String secondTag;

	private String[][] itemRows;
	/**
	 * One entry per table column, each set to -1 when a table reply arrives.
	 */
	private int[] itemStates;
	/**
	 * 1 means ticked and 0 means unticked, with one entry per row of itemRows; it exists only for
	 * list type 1 and is null until a table reply.
	 */
	private int[] checkedFlags;

	private ItemListAdapter itemAdapter;
	private Button selectAllButton = null;
	/**
	 * True while the button offers "select all"; onClick and updateSelectAllState keep it in step
	 * with the label.
	 */
	private boolean allSelected = true;

	/**
	 * Institution spinner position; starts at 0.
	 */
	private int selectedPosition;

	private void refreshItemList() {
		// Posted instead of run directly, so it follows any data assignment already queued.
		post(new RefreshItemsRunnable(this));
	}

	@Override
	public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {

	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {

	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		// Toggles the row's checkbox, which fires the change listener attached in getView for that
		// position; list type 2 rows have no checkbox.
		if (listType == 1) {
			CheckBox checkBox = (CheckBox) paramView.findViewById(R.id.item_checkbox);
			checkBox.toggle();
		}
	}

	public class ItemListAdapter extends BaseAdapter {
		private int titleColor;
		private int subtitleColor;

		public ItemListAdapter() {
			titleColor = ThemeManager.getColor(getContext(), R.color.hxtheme_color_controlline_text);
			subtitleColor = ThemeManager.getColor(getContext(), R.color.hxtheme_color_remarks_gray);
		}

		@Override
		public int getCount() {
			// Reads the rows through the static bridge on each call, so a null after onRemove
			// gives 0 rows.
			return getItemRows(KFSJJkh.this) == null ? 0 : getItemRows(KFSJJkh.this).length;
		}

		@Override
		public Object getItem(int paramInt) {
			return getItemRows(KFSJJkh.this) == null ? null : getItemRows(KFSJJkh.this)[paramInt];
		}

		@Override
		public long getItemId(int paramInt) {
			return paramInt;
		}

		/**
		 * Inflates one of two row layouts by list type, and recycled views reuse their holder. The
		 * listener is replaced before setChecked, so a state change during binding goes to the
		 * listener for this position.
		 */
		@Override
		public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
			View view;
			ItemViewHolder holder;
			if (paramView == null) {
				holder = new ItemViewHolder();
				if (getListType(KFSJJkh.this) == 1) {
					view = KFSJJkh.this.inflater.inflate(2130904681, null);
					holder.itemCheckBox = ((CheckBox) view.findViewById(2131564270));
				} else {
					view = KFSJJkh.this.inflater.inflate(2130904682, null);
				}
				holder.itemTitleView = ((TextView) view.findViewById(2131564271));
				holder.itemSubtitleView = ((TextView) view.findViewById(2131564272));
				view.setTag(holder);
			} else {
				view = paramView;
				holder = (ItemViewHolder) paramView.getTag();
			}
			if (getItemRows(KFSJJkh.this) != null) {
				if (getListType(KFSJJkh.this) == 1) {
					holder.itemCheckBox.setOnCheckedChangeListener(new ItemCheckedListener(KFSJJkh.this,
							paramInt));
					// checkedFlags has the same length as itemRows, so paramInt is in range.
					if (getCheckedFlags(KFSJJkh.this)[paramInt] == 0) {
						holder.itemCheckBox.setChecked(false);
					} else {
						holder.itemCheckBox.setChecked(true);
					}
				}
				// Column 0 is the title and also the code sent in control 36734; column 1 is the
				// subtitle, so every row needs at least two columns.
				holder.itemTitleView.setText(getItemRows(KFSJJkh.this)[paramInt][0]);
				holder.itemTitleView.setTextColor(this.titleColor);
				holder.itemSubtitleView.setText(getItemRows(KFSJJkh.this)[paramInt][1]);
				holder.itemSubtitleView.setTextColor(this.subtitleColor);
			}
			return view;
		}

		public void refresh() {
			notifyDataSetChanged();
		}
	}

	private void requestLogin() {
		// Posts the UI runnable, then asks the middleware to open frame 2602 off the UI thread.
		post(new LoginRunnable(this));
		EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
		action.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(action);
	}

	public int getInstanceId() {
		// Returns -1 if the queue is full, and every request made with it then uses -1.
		int i = -1;
		try {
			i = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return i;
	}

	private String buildQueryText(int paramInt) {
		StringBuilder builder = new StringBuilder();
		// For example, 1 gives "ctrlcount=1\nctrlid_0=36733\nctrlvalue_0=1".
		builder.append("ctrlcount=1\nctrlid_0=36733\nctrlvalue_0=").append(paramInt);
		return builder.toString();
	}

	private void updateConfirmButton() {
		// Enables confirm as soon as one flag is 1; null or all-zero flags disable it.
		boolean flag = false;
		if (checkedFlags != null) {
			for (int i = 0; i < checkedFlags.length; i++) {
				if (checkedFlags[i] == 1) {
					flag = true;
					break;
				}
			}
		}
		setEnable(flag);
	}

	private void updateSelectAllState() {
		int i = 0;
		// Keeps the button label in step with the ticks. With 3 rows all ticked while "select all"
		// is shown, the label becomes "select none"; dropping one tick switches it back. It needs
		// checkedFlags to be non-null.
		for (int j = 0; j < checkedFlags.length; j++) {
			if (checkedFlags[j] == 1) {
				i++;
			}
		}
		if (i == checkedFlags.length && allSelected) {
			selectAllButton.setText(R.string.select_none);
			allSelected = false;
		} else if (i != checkedFlags.length && !allSelected) {
			selectAllButton.setText(R.string.select_all);
			allSelected = true;
		}
	}

	private void setAllSelected(int paramInt) {
		// Does nothing when the flags are null or empty.
		if (checkedFlags != null && checkedFlags.length > 0) {
			int i = 0;
			while (i < checkedFlags.length) {
				checkedFlags[i] = paramInt;
				i++;
			}
		}
	}

	private void setEnable(Boolean paramBoolean) {
		if (confirmButton != null) {
			// The Boolean is unboxed, so a null argument would throw.
			confirmButton.setEnabled(paramBoolean.booleanValue());
		}
	}

	@Override
	public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout layout, int position, long id, int flag) {
		// Dismisses the current popup before handling the pick. The flag values 1 to 4 match those
		// passed to showSpinnerPopup; picks are stored in this view's index fields, not in
		// formData.
		popupWindow.dismiss();
		switch (flag) {
		// 账号类型
		case 1:
			String value = ((TextView) layout.findViewById(R.id.item_body_text)).getText().toString();
			TextView tVTitle = (TextView) accountTypeRow.findViewById(R.id.et_title);
			tVTitle.setText(value);
			accountTypeIndex = position;

			break;
		// 国籍
		case 2:
			value = ((TextView) layout.findViewById(R.id.item_body_text)).getText().toString();
			tVTitle = (TextView) nationalityRow.findViewById(R.id.et_title);
			tVTitle.setText(value);
			// 记录国籍位置
			typeIndex = position;
			break;
		// 性别
		case 3:
			value = ((TextView) layout.findViewById(R.id.item_body_text)).getText().toString();
			tVTitle = (TextView) genderRow.findViewById(R.id.et_title);
			tVTitle.setText(value);
			// 记录性别位置
			typeIndex2 = position;
			break;
		// 证件类型
		case 4:
			value = ((TextView) layout.findViewById(R.id.item_body_text)).getText().toString();
			tVTitle = (TextView) documentTypeRow.findViewById(R.id.et_title);
			tVTitle.setText(value);
			// 记录证件类型
			typeIndex3 = position;
			// 选中第一项时，组织机构代码证地址不可编辑
			if (position == 0) {
				orgAddressEdit2.setEnabled(false);
				orgAddressEdit2.setFocusable(false);
			} else {
				orgAddressEdit2.setEnabled(true);
				orgAddressEdit2.setFocusable(true);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id, int flag) {
		// Flag 0 is the institution ID-type spinner. showInfoDialog also calls this directly with
		// null views, so the code must not touch parent or view.
		switch (flag) {
		case 0:
			// Needs spinnerOptions to be non-null and position within its values.
			spinnerView.updateSpinnerText(spinnerOptions.values[position]);
			selectedPosition = position;
			spinnerView.dismissPop();
			break;
		default:
			break;
		}
	}
}
