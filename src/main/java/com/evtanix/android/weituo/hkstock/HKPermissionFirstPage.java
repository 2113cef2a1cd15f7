/*
 * Shows the user's open status for two permission entries and routes their buttons onward. request
 * asks the middleware for the status. receive posts control replies to updateStatusViews and text
 * replies to showPushDialog on the view's thread. A click first checks a risk-level gate. If that
 * passes, it jumps to a native frame or to a browser frame, depending on the
 * ggt_permission_open_h5 config.
 */
package com.evtanix.android.weituo.hkstock;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.util.Base64;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.HKPermissionFirstPageCloseListener;
import unnamed.HKPermissionFirstPageErrorTask;
import unnamed.HKPermissionFirstPageCtrlDataTask;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.RiskWarningRequest;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;

public class HKPermissionFirstPage extends LinearLayout implements View.OnClickListener, Component, NetWorkClinet {
	private TextView firstLabel;
	private TextView firstButton;
	private TextView secondLabel;
	private TextView secondButton;
	private TextView thirdLabel;
	/**
	 * Holds the last risk warning request started from onClick.
	 */
	private RiskWarningRequest riskRequest;

	/**
	 * Static bridges to the private methods, callable from outside the class when given an
	 * instance.
	 */
	public static void updateStatusViews(HKPermissionFirstPage page, StuffCtrlStruct ctrlData) {
		page.updateStatusViews(ctrlData);
	}

	public static void showPushDialog(HKPermissionFirstPage page, StuffTextStruct errorResponse) {
		page.showPushDialog(errorResponse);
	}

	public HKPermissionFirstPage(Context context) {
		super(context);
	}

	public HKPermissionFirstPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
		applyTheme();
	}

	private void initViews() {
		firstLabel = (TextView) findViewById(R.id.first_txt);
		firstButton = (TextView) findViewById(R.id.first_btn);
		firstButton.setOnClickListener(this);
		secondLabel = (TextView) findViewById(R.id.second_txt);
		secondButton = (TextView) findViewById(R.id.second_btn);
		secondButton.setOnClickListener(this);
		thirdLabel = (TextView) findViewById(R.id.third_txt);
	}

	private void applyTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.white_FFffffff));
		int bgRes = ThemeManager.getDrawableRes(getContext(), R.drawable.ggt_permission_open_btn_bg_selector);
		int openTextColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
		int notOpenTextColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
		int btnTextColor = ThemeManager.getColor(getContext(), R.color.text_blue_color);
		RelativeLayout firstLayout = (RelativeLayout) findViewById(R.id.first_layout);
		RelativeLayout secondLayout = (RelativeLayout) findViewById(R.id.second_layout);
		firstLayout.setBackgroundResource(bgRes);
		secondLayout.setBackgroundResource(bgRes);
		TextView firstTitle = (TextView) findViewById(R.id.first_title);
		TextView secondTitle = (TextView) findViewById(R.id.second_title);
		firstTitle.setTextColor(openTextColor);
		secondTitle.setTextColor(openTextColor);
		firstLabel.setTextColor(notOpenTextColor);
		secondLabel.setTextColor(notOpenTextColor);
		firstButton.setTextColor(btnTextColor);
		secondButton.setTextColor(btnTextColor);
		thirdLabel.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_gray));
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onClick(View v) {
		// When pass_judge_risk_level is 10000 and the runtime data reports the risk level as not
		// right, a risk warning request is sent instead of navigating, whichever button was
		// pressed.
		int judgeLevel = MiddlewareProxy.getFunctionManager().getConfigValue("pass_judge_risk_level", 0);
		RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
		if (judgeLevel == 10000 && !runtimeDataManager.isRiskLevelRight()) {
			riskRequest = new RiskWarningRequest();
			riskRequest.request();
		} else {
			int id = v.getId();
			EQGotoFrameAction actionRequest2 = null;
			// With ggt_permission_open_h5 at 0, first_btn opens frame 3320 and second_btn opens
			// frame 3334, the same ids GGTPermissionOpenAgreement uses as return frames. Any other
			// config value sends both buttons to frame 2804 with a browser entity.
			if (MiddlewareProxy.getFunctionManager().getConfigValue("ggt_permission_open_h5", 0) == 0) {
				if (id == R.id.first_btn) {
					actionRequest2 = new EQGotoFrameAction(1, 3320);
				} else if (id == R.id.second_btn) {
					actionRequest2 = new EQGotoFrameAction(1, 3334);
				}
			} else if (id == R.id.first_btn || id == R.id.second_btn) {
				String url = getContext().getString(R.string.weituo_commom_kc_url);
				String params = getContext().getString(R.string.weituo_ggt_kh_account_channel_param);
				actionRequest2 = new EQGotoFrameAction(1, 2804);
				// The channel parameter string is passed first and the url string second, matching
				// buildBrowserEntity's parameter order as used below.
				EQParam runtimeParam = new EQParam(19, buildBrowserEntity(params, url));
				actionRequest2.setParam(runtimeParam);
			}
			if (actionRequest2 != null) {
				MiddlewareProxy.executorAction(actionRequest2);
			}
		}
	}

	/**
	 * Builds a JSON object with the current account, channelCode THSSJ and a goback returnUrl. It
	 * Base64-encodes the JSON with flag 2 and substitutes the result for every "%s" in the second
	 * argument. The first argument and that result are then passed, together with "no", to
	 * createCommonBrowserEnity.
	 */
	private Object buildBrowserEntity(String url, String accountChannelEntity) {
		StringBuilder sb = new StringBuilder();
		sb.append("{\"accountNo\":")
				.append("\"")
				.append(MiddlewareProxy.getCurrentAccount())
				.append("\",")
				.append("\"channelCode\":")
				.append("\"")
				.append("THSSJ")
				.append("\",")
				.append("\"returnUrl\":")
				.append("\"")
				.append("ggtKh?action=goback")
				.append("\"}");

		String newParam = Base64.encodeToString(sb.toString().getBytes(), 2);
		String formatParam =
				accountChannelEntity.replace("%s", newParam);
		return CommonBrowserLayout.createCommonBrowserEnity(url, formatParam, "no");
	}

	/**
	 * Returns -1 when the instance id queue is full.
	 */
	private int getInstanceid() {
		int instanceId = -1;
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public void receive(StuffBaseStruct dataMessage) {
		// post moves the work onto the view's UI thread, since receive can be called from
		// elsewhere.
		if (dataMessage instanceof StuffCtrlStruct) {
			this.post(new HKPermissionFirstPageCtrlDataTask(this, dataMessage));
		} else if (dataMessage instanceof StuffTextStruct) {
			this.post(new HKPermissionFirstPageErrorTask(this, dataMessage));
		}
	}

	@Override
	public void request() {
		// The status request carries an empty parameter string.
		MiddlewareProxy.request(3333, 21630, getInstanceid(), "");
	}

	/**
	 * A status of "0" shows that entry's button with the hk_status_yes label, while anything else,
	 * including empty, hides the button and shows hk_status_no. Status 3 at "0" then hides the
	 * second label and button, overriding status 2. Otherwise it re-shows the second label but
	 * leaves the button as status 2 set it.
	 */
	private void updateStatusViews(StuffCtrlStruct ctrlData) {
		if (ctrlData != null) {
			String status1 = ctrlData.getCtrlContent(36762);
			if (!TextUtils.isEmpty(status1) && status1.equals("0")) {
				firstButton.setVisibility(View.VISIBLE);
				firstLabel.setText(getResources().getString(R.string.hk_status_yes));
			} else {
				firstButton.setVisibility(View.INVISIBLE);
				firstLabel.setText(getResources().getString(R.string.hk_status_no));
			}
			String status2 = ctrlData.getCtrlContent(36763);
			if (!TextUtils.isEmpty(status2) && status2.equals("0")) {
				secondButton.setVisibility(View.VISIBLE);
				secondLabel.setText(getResources().getString(R.string.hk_status_yes));
			} else {
				secondButton.setVisibility(View.INVISIBLE);
				secondLabel.setText(getResources().getString(R.string.hk_status_no));
			}
			String status3 = ctrlData.getCtrlContent(36764);
			if (!TextUtils.isEmpty(status3) && status3.equals("0")) {
				thirdLabel.setVisibility(View.VISIBLE);
				secondLabel.setVisibility(View.INVISIBLE);
				secondButton.setVisibility(View.INVISIBLE);
			} else {
				thirdLabel.setVisibility(View.INVISIBLE);
				secondLabel.setVisibility(View.VISIBLE);
			}
		}
	}

	public int OnNotifyProcess(String title) {
		return 0;
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onRemove() {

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
	public void parseRuntimeParam(EQParam runtimeParam) {

	}

	/**
	 * The dialog title and text come from the reply's caption and content.
	 */
	private void showPushDialog(StuffTextStruct errorResponse) {
		String title = errorResponse.getCaption();
		String message = errorResponse.getContent();
		Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title,
				message, getContext().getResources().getString(R.string.button_ok));
		Button confirmBtn = (Button) dialog.findViewById(R.id.btn_left);
		confirmBtn.setOnClickListener(new HKPermissionFirstPageCloseListener(this, dialog));
		dialog.show();
	}

}
