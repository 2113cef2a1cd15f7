/*
 * Shows the requirements for opening the permission: an asset figure, a risk check, an optional
 * contract-signing row and an optional account-info row, each with a pass or fail icon. The open
 * button is enabled only when the server status allows it. Feature switches from MiddlewareProxy's
 * function manager are read once in initViews and decide which rows show and how the result is
 * computed. request() sends the query, receive() posts each reply to MessageHandler, and
 * updateView then fills the rows through transImageByFlag and contractOrNot. Click handlers later
 * read the assetAmount, jumpKey and flagEnabled values saved by the last update, and
 * onPageFinishInflate must run before anything else because every view field is null until then.
 */
package com.evtanix.android.weituo.hkstock;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.math.BigDecimal;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.ContractDialogClickListener;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.RequestData;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.RiskDialogClickListener;
import com.evtanix.app.event.param.EQParam;
import unnamed.ShareholderUpdateRequest;

/**
 * 开通港股通界面
 */
public class HkStockPermissionOpen extends LinearLayout implements View.OnClickListener, Component, ComponentContainer, NetWorkClinet {
	/**
	 * Shows the raw asset amount (control 36762) exactly as the server sent it, without
	 * formatting.
	 */
	private TextView valueText;//资产
	private TextView statusText;//开通状态
	/**
	 * Shows the asset amount formatted by getAssetsStr, or the amount carried in the status flag
	 * when its third character is '#'.
	 */
	private TextView assetsText;
	private TextView secondaryText;
	private TextView firstLabel;
	private TextView flagText;
	private ImageView flagImage;
	private TextView assetsLabel;
	private ImageView assetsImage;
	private ImageView riskImage;
	private Button openButton;
	private RelativeLayout riskLayout;
	private RelativeLayout kfsjjLayout;
	private RelativeLayout khxxLayout;
	private ImageView firstStatusImage;
	private ImageView contractArrowImage;
	private TextView permissionStatusText;
	/**
	 * True only when the ggt_permission_open_need_khxxzt switch is 10000; transImageByFlag then
	 * needs the fourth flag character to be '1'.
	 */
	private boolean needKhxxStatus;
	/**
	 * Set in updateView before transImageByFlag runs, because transImageByFlag compares it to
	 * "未知"; handleClick also appends it to the jump parameter.
	 */
	private String assetAmount;
	/**
	 * Set from control 36768; handleClick navigates only when it is non-empty and shows a hint
	 * dialog otherwise.
	 */
	private String jumpKey;
	private ImageView contractStatusImage;
	private TextView contractStatusText;
	private TextView contractHintText;
	private RelativeLayout contractLayout;
	private LinearLayout contentLayout;
	/**
	 * Set to null by onRemove, after which receive and handleCtrlData silently drop replies.
	 */
	private MessageHandler handler;
	private boolean riskTestIsSpecial;
	private boolean riskLevelIsMatter;
	private boolean jgHideCondition;
	private boolean zscpSameAsGht;
	/**
	 * Reset to false in initViews and set only to true in transImageByFlag, so once a reply
	 * carries child-asset flag "1" it stays true for the life of the view.
	 */
	private boolean flagEnabled;

	public HkStockPermissionOpen(Context context) {
		super(context);
	}

	public HkStockPermissionOpen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPageFinishInflate() {
		initViews();
		applyTheme();
	}

	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		khxxLayout = (RelativeLayout) findViewById(R.id.khxs_layout);
		firstLabel = (TextView) findViewById(R.id.khxs_label);
		flagText = (TextView) findViewById(R.id.flag_text);
		flagImage = (ImageView) findViewById(R.id.flag_image);
		assetsText = (TextView) findViewById(R.id.assets_text);
		assetsImage = (ImageView) findViewById(R.id.assets_image);
		assetsLabel = (TextView) findViewById(R.id.assets_label);
		secondaryText = (TextView) findViewById(R.id.risk_real_jg_hg);
		riskImage = (ImageView) findViewById(R.id.risk_image);
		riskLayout = (RelativeLayout) findViewById(R.id.risk_layout);
		valueText = (TextView) findViewById(R.id.kfsjj_info_asset_text);
		firstStatusImage = (ImageView) findViewById(R.id.kfsjj_info_status_image);
		kfsjjLayout = (RelativeLayout) findViewById(R.id.kfsjj_layout);
		contractHintText = (TextView) findViewById(R.id.contract_hint_text);
		contractStatusText = (TextView) findViewById(R.id.contract_status_text);
		contractStatusImage = (ImageView) findViewById(R.id.contract_status_image);
		contractArrowImage = (ImageView) findViewById(R.id.contract_arrow_image);
		contractLayout = (RelativeLayout) findViewById(R.id.contract_layout);
		statusText = (TextView) findViewById(R.id.kfsj_status_text);
		permissionStatusText = (TextView) findViewById(R.id.scgp_status_text);
		openButton = (Button) findViewById(R.id.permission_open_button);
		openButton.setOnClickListener(this);
		riskLayout.setOnClickListener(this);
		kfsjjLayout.setOnClickListener(this);

		// The default value 0 gives true, and any other configured value gives false.
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("ggt_open_risk_test_is_special", 0) == 0) {
			riskTestIsSpecial = true;
		} else {
			riskTestIsSpecial = false;
		}
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("ggt_open_risk_level_is_matter", 0) == 0) {
			riskLevelIsMatter = true;
		} else {
			riskLevelIsMatter = false;
		}

		// Starts false so the open result falls back to the status and contract checks until a
		// reply sets it.
		this.flagEnabled = false;

		// The contract row is only ever made visible here and is never hidden, so without the
		// switch it keeps its layout default.
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("ggt_permission_open_need_elc", 0) == 10000) {
			contractLayout.setVisibility(View.VISIBLE);
		}

		if (MiddlewareProxy.getFunctionManager().getFunctionValue("ggt_permission_open_jg_hide_condition", 0) == 10000) {
			jgHideCondition = true;
		} else {
			jgHideCondition = false;
		}

		// Only hides this row; the click listener set above stays registered.
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("risk_test_or_contract_sign", 0) == 10000) {
			kfsjjLayout.setVisibility(View.GONE);
		}

		if (MiddlewareProxy.getFunctionManager().getFunctionValue("ggt_permission_sgt_zscp_is_same_as_ght", 0) == 10000) {
			zscpSameAsGht = true;
		} else {
			zscpSameAsGht = false;
		}

		contractStatusText = (TextView) findViewById(R.id.contract_status_text);
		if (contractStatusText != null) {
			// Taps on the contract status text reach onClick, but contractOrNot makes the text
			// clickable only in the unsigned, jump-enabled case.
			contractStatusText.setOnClickListener(this);
		}

		if (MiddlewareProxy.getFunctionManager().getFunctionValue("ggt_permission_open_need_khxxzt", 0) == 10000) {
			khxxLayout.setVisibility(View.VISIBLE);
			needKhxxStatus = true;
		} else {
			needKhxxStatus = false;
		}

		// Created last and with no Looper argument, so the Handler is bound to the thread that
		// runs initViews.
		handler = new MessageHandler();
	}

	private void applyTheme() {
		// Applies the theme colors once, at inflate time.
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.stock_list_bg));

		ThemeManager.getColor(getContext(), R.color.text_white_1);
		int blackTextColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
		int blackLineColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
		int blackDarkColor = ThemeManager.getColor(getContext(), R.color.global_bg);

		assetsText.setTextColor(blackTextColor);
		secondaryText.setTextColor(blackTextColor);
		valueText.setTextColor(blackTextColor);
		contractHintText.setTextColor(blackTextColor);
		contractStatusText.setTextColor(blackTextColor);
		assetsLabel.setTextColor(blackTextColor);
		firstLabel.setTextColor(blackTextColor);
		flagText.setTextColor(blackTextColor);
		statusText.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_stockinfo));
		permissionStatusText.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_stockinfo));

		openButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_buypermission_button_bg));

		findViewById(R.id.assets_relativeLayout).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_line));
		findViewById(R.id.kfsj_split).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.scgp_assets_text));
		findViewById(R.id.risk_top).setBackgroundColor(blackDarkColor);
		riskLayout.setBackgroundColor(blackDarkColor);
		kfsjjLayout.setBackgroundColor(blackDarkColor);
		contractLayout.setBackgroundColor(blackDarkColor);
		khxxLayout.setBackgroundColor(blackDarkColor);
		((TextView) findViewById(2131561346)).setTextColor(blackTextColor);
		((TextView) findViewById(R.id.risk_label_jg)).setTextColor(blackTextColor);
		((TextView) findViewById(R.id.risk_level)).setTextColor(blackTextColor);
		((TextView) findViewById(R.id.kfsj_assets_text)).setTextColor(blackTextColor);
		findViewById(R.id.risk_adapter).setBackgroundColor(blackLineColor);
		findViewById(R.id.bottom_one).setBackgroundColor(blackLineColor);
	}

	/**
	 * Always returns 0, for any input.
	 */
	public int OnNotifyProcess(String url) {
		return 0;
	}

	@Override
	public void onRemove() {
		// Drops every queued message before clearing the field, so no updateView or dialog runs
		// after removal.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param == null) {
			return;
		}
		// Only value type 18 with the value "1" starts a shareholder update; any other parameter
		// is ignored.
		if (18 == param.getValueType() && "1".equals(param.getValue())) {
			new ShareholderUpdateRequest(getContext()).request();
		}
	}

	@Override
	public void receive(StuffBaseStruct requestMessage) {
		// Control data goes to handleCtrlData as message 0, and text data is posted as message 1,
		// which shows its content in a dialog.
		StuffBaseStruct requestData = requestMessage;

		if (requestData instanceof StuffCtrlStruct) {
			handleCtrlData((StuffCtrlStruct) requestData);
		} else if (requestData instanceof StuffTextStruct) {
			if (requestData != null && handler != null && requestData instanceof StuffTextStruct) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = ((StuffTextStruct) requestData).getContent();
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void request() {

		// Uses a new instance id from getInstanceId, which is 0 when allocation fails.
		MiddlewareProxy.request(2602, 21625, getInstanceId(), null);
	}

	public void handleCtrlData(StuffCtrlStruct data) {
		// Posts the data instead of updating the views directly, so the UI work runs on the
		// handler's thread; it is dropped once onRemove has cleared the handler.
		if (data != null && handler != null) {
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	}

	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// updateView must run first, because it is where transImageByFlag may set
					// flagEnabled, which the risk-dialog check below reads.
					updateView((StuffCtrlStruct) msg.obj);
					//jgyh_can_open_ggt_permission
					if (MiddlewareProxy.getFunctionManager().getFunctionValue("jgyh_can_open_ggt_permission", 0) == 10000) {
						// The risk dialog appears only when the jgyh_can_open_ggt_permission
						// switch is 10000 and the child-asset flag has been seen.
						if (flagEnabled) {
							showRiskDialog();
						}
					}
					break;
				case 1:
					showDialog(msg.obj.toString());
					break;
			}
		}
	}

	public int getInstanceId() {
		int instanceId = 0;
		try {
			// On QueueFullException the trace is printed and 0 is returned.
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	/*
	 *更新界面
	 */
	public void updateView(StuffCtrlStruct data) {
		// Read from controls 36762 (asset amount), 36764 (asset total), 36763 and 36768 (jump
		// key).
		assetAmount = data.getCtrlContent(36762);
		valueText.setText(assetAmount);
		//将人民币转换为万元结算
		String tempAsstes = data.getCtrlContent(36764);
		assetsText.setText(getAssetsStr(tempAsstes));
		secondaryText.setText(data.getCtrlContent(36763));
		jumpKey = data.getCtrlContent(36768);

		// This value is the overall eligibility computed by transImageByFlag, not only risk
		// agreement; it decides the button and the status text below.
		boolean needRiskAgree = transImageByFlag(data);
		riskLayout.setClickable(true);
		kfsjjLayout.setClickable(true);
		String kkfkhxx = data.getCtrlContent(36766);
		// "1" in control 36766 means already opened, so the button stays disabled whatever the
		// eligibility is; only the second status label follows it.
		if ("1".equals(kkfkhxx)) {
			//已开通
			openButton.setEnabled(false);
			openButton.setTextColor(getResources().getColor(R.color.global_black));
			statusText.setText(getResources().getString(R.string.already_open));
			if (needRiskAgree) {
				permissionStatusText.setText(getResources().getString(R.string.opened));
				permissionStatusText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_red_2));
			} else {
				permissionStatusText.setText(getResources().getString(R.string.not_open));
				permissionStatusText.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_stockinfo));
			}
		} else {
			riskLayout.setClickable(true);
			kfsjjLayout.setClickable(true);
			statusText.setText(getResources().getString(2131166458));
			// When not yet opened, the button is enabled only if transImageByFlag returned true.
			if (needRiskAgree) {
				openButton.setEnabled(true);
				openButton.setTextColor(Color.WHITE);
				permissionStatusText.setText(getResources().getString(R.string.opened));
				permissionStatusText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_red_2));
			} else {
				openButton.setEnabled(false);
				openButton.setTextColor(getResources().getColor(R.color.global_black));
				permissionStatusText.setText(getResources().getString(R.string.not_open));
				permissionStatusText.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_stockinfo));
			}
		}
	}

	public boolean transImageByFlag(StuffCtrlStruct data) {
		// Control 36771 equal to "1" marks a child asset; jgHideCondition then decides whether the
		// content block and its divider are hidden or shown.
		String childAssetflag = data.getCtrlContent(36771);
		if (childAssetflag != null && childAssetflag.equals("1")) {
			flagEnabled = true;
			if (jgHideCondition) {
				contentLayout.setVisibility(View.GONE);
				findViewById(R.id.kfsj_split).setVisibility(View.GONE);
			} else {
				contentLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.kfsj_split).setVisibility(View.VISIBLE);
			}
		}
		String flag = data.getCtrlContent(36767);
		// A flag shorter than three characters returns false at once, so the icons, the
		// account-info row and the contract row are left as they were.
		if (flag == null || flag.length() < 3) {
			return false;
		}
		boolean stauts = true;
		// Each of the first three characters is '1' for pass; anything else shows the fail icon
		// and clears stauts, except '#' in the third position.
		if (flag.charAt(0) == '1') {
			firstStatusImage.setImageResource(R.drawable.nw_stockopen_adapter_icon);
		} else {
			firstStatusImage.setImageResource(R.drawable.nw_stockopen_fail_icon);
			stauts = false;
		}
		if (flag.charAt(1) == '1') {
			riskImage.setImageResource(R.drawable.nw_stockopen_adapter_icon);
		} else {
			riskImage.setImageResource(R.drawable.nw_stockopen_fail_icon);
			stauts = false;
		}

		if (flag.charAt(2) == '1') {
			assetsImage.setImageResource(R.drawable.nw_stockopen_adapter_icon);
		} else if (flag.charAt(2) == '0') {
			assetsImage.setImageResource(R.drawable.nw_stockopen_fail_icon);

			stauts = false;
		} else if (flag.charAt(2) == '#') {
			if (flag.length() > 3) {
				assetsImage.setVisibility(View.INVISIBLE);
				String Assets = flag.substring(3);
				assetsText.setText(getAssetsStr(Assets));
				assetsLabel.setText("您的资产");
			}
		}
		// 开户信息状态单独判断，不受子资产标志影响
		boolean khxxStatus = true;
		if (needKhxxStatus) {
			// The account-info check needs a fourth character of '1' and a third character other
			// than '#'; with "1101" it passes, but "11#1" fails because the digits after '#' are
			// an amount.
			if (flag.length() > 3 && flag.charAt(2) != '#' && flag.charAt(3) == '1') {
				flagImage.setImageResource(R.drawable.nw_stockopen_adapter_icon);
			} else {
				flagImage.setImageResource(R.drawable.nw_stockopen_fail_icon);
				khxxStatus = false;
			}
			flagText.setText(data.getCtrlContent(36772));
		}

		// contractOrNot both updates the contract row and returns true when signing is signed or
		// not required.
		boolean hasContract = contractOrNot(data.getCtrlContent(36765));
		boolean isOpen = false;
		// A failed account-info check always gives false. Otherwise flagEnabled gives true;
		// otherwise riskLevelIsMatter needs stauts and a contract, and the other mode needs stauts
		// and a known asset amount. For example, "1101" with riskLevelIsMatter gives false because
		// the third character failed.
		if (khxxStatus) {
			if (flagEnabled) {
				isOpen = true;
			} else {
				if (riskLevelIsMatter) {
					//如果风险等级为正常则要判断是否已经电子签约
					if (stauts && hasContract) {
						isOpen = true;
					} else {
						isOpen = false;
					}
				} else {
					if (stauts && assetAmount != null && !assetAmount.equals("未知")) {
						isOpen = true;
					} else {
						isOpen = false;
					}
				}
			}
		} else {
			isOpen = false;
		}
		return isOpen;
	}

	@Override
	public void onClick(View v) {
		// Every branch except the open button fills in this action, which is executed at the end
		// of the method.
		EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 0);
		int id = v.getId();
		if (id == R.id.permission_open_button) {
			handleClick();
			return;
		} else if (id == R.id.kfsjj_layout) {

			actionRequest.setGotoFrameId(getResources().getInteger(R.integer.id_hk_stock_open));

			//是否直接跳转开放式基金页面

			EQGotoParam p;
			// With the switch on, the parameter defaults to (5, 2642) and is replaced by the
			// kfsjj_jyanchor string value when that string is numeric.
			if (MiddlewareProxy.getFunctionManager().getFunctionValue("ggt_jump_to_kfsjj_with_frameid", 0) == 10000) {
				p = new EQGotoParam(5, 2642);
				String str = getContext().getString(R.string.kfsjj_jyanchor);
				if (HexinUtils.isNumerical(str)) {
					p = new EQGotoParam(5, Integer.parseInt(str));
				}
			} else {
				p = new EQGotoParam(8, 1);//开放式基金

				// Only when riskTestIsSpecial is false is the frame id from id_hk_stock_open
				// replaced with 3422.
				if (!riskTestIsSpecial) {
					actionRequest.setGotoFrameId(3422);
				}
			}
			actionRequest.setParam(p);

			//是否需要调到风险测试新的页面
			int functionValue = MiddlewareProxy.getFunctionManager().getFunctionValue("ggt_risk_test_new_page", 0);
			// With the new-page switch on, the action is rebuilt from scratch, so the frame id and
			// parameter chosen above are discarded.
			if (functionValue == 10000) {
				int resId = getResources().getInteger(R.integer.id_risk_test_new);
				actionRequest = new EQGotoFrameAction(0, resId);
				RequestData queryData = new RequestData();
				queryData.setEnabled(true);
				queryData.setCount(3320);
				p = new EQGotoParam(71, queryData);
				actionRequest.setParam(p);
			}

		} else if (id == R.id.risk_layout) {
			// 风险等级
			EQGotoParam p;
			// zscpSameAsGht picks the same (8, 2) parameter style as the open-fund row; otherwise
			// a string parameter is used. Both target frame 3422.
			if (zscpSameAsGht) {
				p = new EQGotoParam(8, Integer.valueOf(2));
			} else {
				p = new EQGotoParam(19, "hgt_zhishi");
			}
			actionRequest.setParam(p);
			actionRequest.setGotoFrameId(3422);
		} else if (id == R.id.contract_status_text) {
			//电子签约
			EQGotoParam p = new EQGotoParam(5, Integer.valueOf(3052));
			actionRequest.setParam(p);
			actionRequest.setGotoFrameId(3040);
		}

		MiddlewareProxy.executorAction(actionRequest);
	}

	public void handleClick() {
		// Builds "jumpKey:amount"; for example, key K with amount 5000 gives "K:5000", and in
		// riskLevelIsMatter mode it gives "K:EmptyValue".
		if (jumpKey != null && !"".equals(jumpKey)) {
			String handleTemp = jumpKey + ":";
			String temp = assetAmount;
			if (riskLevelIsMatter) {
				temp = "EmptyValue";
			}
			handleTemp += temp;
			EQGotoFrameAction request = new EQGotoFrameAction(0, 3321);
			EQGotoParam param = new EQGotoParam(26, handleTemp);
			request.setParam(param);
			MiddlewareProxy.executorAction(request);
		} else {
			// With no jump key nothing navigates; the user sees a hint dialog instead.
			String hintText = getResources().getString(R.string.unknown_original_account_info);
			showDialog(hintText);
		}
	}

	public boolean contractOrNot(String flag) {
		// With the ggt_permission_open_need_elc switch off, signing counts as done and no contract
		// views are touched.
		if (MiddlewareProxy
				.getFunctionManager()
				.getFunctionValue("ggt_permission_open_need_elc", 0) == 10000) {
			// "1" means signed, so the row shows the pass icon and stops being clickable; any
			// other value, including null, is unsigned.
			if ("1".equals(flag)) {
				contractStatusImage.setImageResource(R.drawable.nw_stockopen_adapter_icon);
				contractArrowImage.setVisibility(View.INVISIBLE);
				contractStatusText.setText("已签署");
				contractStatusText.setVisibility(View.VISIBLE);
				contractStatusText.setClickable(false);
				return true;
			} else {
				if (contractStatusText != null) {
					contractStatusImage.setImageResource(R.drawable.nw_stockopen_fail_icon);
					// This switch decides whether an unsigned contract offers a tap-through to
					// signing or a static instruction with the status text hidden.
					if (MiddlewareProxy.getFunctionManager().getFunctionValue("ggt_permission_open_contract_2jump", 0) == 10000) {
						contractArrowImage.setVisibility(View.VISIBLE);
						contractStatusText.setText("未签署");
						contractStatusText.setVisibility(View.VISIBLE);
						contractStatusText.setClickable(true);
					} else {
						contractHintText.setText("您尚未签署电子签名约定书，请前往开户网点签署");
						contractArrowImage.setVisibility(View.INVISIBLE);
						contractStatusText.setVisibility(View.INVISIBLE);
						contractStatusText.setClickable(false);
					}
				}

				return false;
			}

		} else {
			// 不需要电子签约
			return true;
		}
	}

	public void showDialog(String msg) {
		String title = getContext().getResources().getString(R.string.prompt);
		String button = getContext().getResources().getString(R.string.button_ok);
		// The dialog's only button gets a RiskDialogClickListener bound to this view and the
		// dialog; nothing is shown if the factory returns null.
		Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title, msg, button);
		if (dialog != null) {
			dialog.findViewById(R.id.btn_left).setOnClickListener(new RiskDialogClickListener(this, dialog));
			dialog.show();
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleConfig = new TitleBarStruct();
		// The title comes only from the scgp_title_name string.
		titleConfig.setTitle(getResources().getString(R.string.scgp_title_name));
		return titleConfig;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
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

	private void showRiskDialog() {
		String msg = getContext().getResources().getString(R.string.risk_point);
		String title = getContext().getResources().getString(R.string.prompt);
		String button = getContext().getResources().getString(R.string.button_ok);
		// The same single-button dialog as showDialog, but with the risk_point message and a
		// ContractDialogClickListener on its button.
		Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title, msg, button);
		if (dialog != null) {
			dialog.findViewById(R.id.btn_left).setOnClickListener(new ContractDialogClickListener(this, dialog));
			dialog.show();
		}
	}

	public String getAssetsStr(String assets) {
		// With the switch off the input is returned as given plus "元", so "123456" becomes
		// "123456元".
		String assetsStr = assets + "元";
		if (MiddlewareProxy
				.getFunctionManager()
				.getFunctionValue("ggt_permission_open_assets_information", 0) == 10000) {

			// With the switch on, assets must parse as a number, because Double.parseDouble throws
			// otherwise.
			Double assetsDouble = Double.parseDouble(assets);

			// 123456 becomes 12.3456, which rounds half-up to 12.35 and gives "12.35万元"; 20000
			// gives "2.0万元" because a double prints with one decimal; 5000 gives "5000.0元".
			if (assetsDouble >= 10000) {
				assetsDouble = assetsDouble / 10000;
				BigDecimal b = new BigDecimal(assetsDouble);
				double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				assetsStr = f1 + "万元";
			} else {
				assetsStr = assetsDouble + "元";
			}

		}
		return assetsStr;
	}

	/**
	 * The account pair the agreement-signing page (HkStockPermissionOpenAfter) sends with each
	 * signing step: the fund account and the shareholder (security) account.
	 */
	public static class ParamInfo {
		public String account;
		public String secid;
	}
}
