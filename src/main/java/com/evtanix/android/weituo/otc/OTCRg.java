/*
 * Purchase form for an OTC product. parseRuntimeParam receives the product's table row, fills in
 * the title and the minimum-amount hint, and picks the action word, button label and page title
 * from the product's flag through the OtcStrings tables. Submit clicks and amount edits go to
 * listener classes, which reach formatAmount, the flag and clearInput through the static
 * accessors. Text replies 3016 and 3119 open confirm and next-step dialogs, and a control reply
 * opens a two-button dialog whose right button carries a value. queryData must be set before
 * showConfirmDialog or getRgsgFlag runs, because both read it.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MRelativeLayout;

import unnamed.AdapterHolder;
import unnamed.AmountWatcher;
import unnamed.OtcRgCancelClickListener;
import com.evtanix.android.ui.ComponentContainer;
import unnamed.OtcRgConfirmClickListener;
import unnamed.OtcRgReplyConfirmDialogListener;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import unnamed.OtcRgDialogCloseListener;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.NegativeCancelListener;
import unnamed.NextStepCancelListener;
import unnamed.NextStepConfirmListener;
import unnamed.OtcStrings;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.PositiveConfirmListener;
import com.evtanix.app.event.param.EQParam;
import unnamed.OTCRgSubmitClickListener;
import unnamed.TitleBarViewFactory;

public class OTCRg extends MRelativeLayout implements ComponentContainer{

	/**
	 * Set by parseRuntimeParam for value type 6; null until then.
	 */
	public MTableAdapter.TableStruct queryData;

	public EditText amountInput;
	TextView productTitle;
	public TextView tipView;

	private Button submitButton;

	/**
	 * Defaults to "购买" and may be replaced by a gradeNames entry; it prefixes dialog titles, the
	 * amount label and the confirm button.
	 */
	private String actionText;

	/**
	 * Created in onFinishInflate, titled by parseRuntimeParam and returned as the title bar's
	 * middle view.
	 */
	private TextView titleView = null;

	// 供外部监听器访问的方法
	public static String rgsgFlagOf(OTCRg owner) {
		return owner.getRgsgFlag();
	}

	public static String formatAmountOf(OTCRg owner, String amountString) {
		return owner.formatAmount(amountString);
	}

	public static void clearInputOf(OTCRg owner) {
		owner.clearInput();
	}

	public OTCRg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initRequest() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The title view must exist before parseRuntimeParam, which sets its text.
		titleView = (TextView) TitleBarViewFactory.createTextView(getContext(),
				getContext().getString(R.string.buy_product_text));
		amountInput = (EditText) findViewById(R.id.buyWEdit);
		productTitle = (TextView)findViewById(R.id.gx_rg_title);
		tipView = (TextView)findViewById(R.id.gzrq_content);
		applyTheme();
		submitButton = (Button)findViewById(R.id.weituo_button);
		submitButton.setOnClickListener(new OTCRgSubmitClickListener(this));
		amountInput.addTextChangedListener(new AmountWatcher(this));
		actionText = "购买";
	}


	private void applyTheme() {
		((TextView)findViewById(R.id.header_customer_text)).setTextColor(ThemeManager.getColor(getContext(),
				R.color.new_red));
		((TextView)findViewById(R.id.gx_rg_title)).setTextColor(ThemeManager.getColor(getContext(),
				R.color.new_red));
		((TextView)findViewById(R.id.gz_rg_title)).setTextColor(ThemeManager.getColor(getContext(),
				R.color.new_red));
		EditText amountEdit = (EditText)findViewById(R.id.buyWEdit);
		amountEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
		amountEdit.setHintTextColor(ThemeManager.getColor(getContext(),
				R.color.inputbox_layer3_hintcolor));
	}

	/**
	 * Splits off any decimals and then writes the integer part in 万, 千 and units. "123456.78"
	 * becomes "12万3千456.78元", "1500" becomes "1千500元" and "80.5" becomes "80.5元". Zero parts are
	 * skipped, so "20000" yields "2万". A parse failure stops early and returns the text built so
	 * far; null input returns "".
	 */
	private String formatAmount(String amountString) {
		StringBuilder formatBuilder = new StringBuilder("");

		String[] amountAttr = null;

		try {
			amountAttr = amountString.split("\\.");
			amountString = amountAttr[0];
		} catch (Exception e) {

		}

		try {
			int amountValue = 0;

			if (amountString.length() > 4) {
				amountValue = Integer.parseInt(amountString.substring(0, amountString.length() - 4));
				if (amountValue != 0) {
					formatBuilder.append(amountValue).append("万");
				}
			}
			// The 千 digit is the fourth digit from the right.
			if (amountString.length() > 3) {
				amountValue = Integer.parseInt(amountString.substring(amountString.length() - 4, amountString.length() - 3));
				if (amountValue != 0) {
					formatBuilder.append(amountValue).append("千");
				}
				if (Integer.parseInt(amountString.substring(amountString.length() - 3)) != 0) {
					formatBuilder.append(Integer.parseInt(amountString.substring(amountString.length() - 3)));

					if (amountAttr.length > 1 && amountAttr[1] != null && !"".equals(amountAttr[1])) {
						formatBuilder.append("." + amountAttr[1]).append("元");
					} else {
						formatBuilder.append("元");
					}
				}
			} else {
				formatBuilder.append(amountString);

				if (amountAttr.length > 1 && amountAttr[1] != null && !"".equals(amountAttr[1])) {
					formatBuilder.append("." + amountAttr[1]).append("元");
				} else {
					formatBuilder.append("元");
				}
			}
		} catch (Exception e) {
		}

		return formatBuilder.toString();
	}

	/**
	 * 点击按钮显示购买／赎回的确认框
	 *
	 */
	public void showConfirmDialog() {
		// The product name is read from column 2607 of row 0, the same cell parseRuntimeParam puts
		// into productTitle.
		StringBuilder message = new StringBuilder();
		message.append("产品名称:").append(queryData.getData(0, 2607)).append("\n")
				.append(actionText + "金额:").append(amountInput.getText().toString()).append("\n");

		Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(),
				actionText + "确认", message.toString(),
				"取消", "确认");

		dialog.findViewById(R.id.btn_left).setOnClickListener(
				new OtcRgConfirmClickListener(this, dialog));
		dialog.findViewById(R.id.btn_right).setOnClickListener(
				new OtcRgCancelClickListener(this, dialog));

		dialog.show();
	}

	/**
	 * Returns false for null, true for an empty or whitespace-only string, and false otherwise.
	 * For example, "  " gives true and " a " gives false.
	 */
	public Boolean isBlank(String keyStr){
		Boolean isBlankCheck;
		if(keyStr==null){
			isBlankCheck=false;
		}else if("".equals(keyStr.trim())){
			isBlankCheck=true;
		}else{
			isBlankCheck=false;
		}
		return isBlankCheck;
	}

	@Override
	public void parseRuntimeParam(EQParam runtimeParam) {
		// runtimeParam must be non-null; only value type 6, which carries the product's
		// TableStruct, is used.
		if (runtimeParam.getValueType() == 6) {
			queryData = (MTableAdapter.TableStruct) runtimeParam.getValue();

			productTitle.setText(queryData.getData(0, 2607)
					+ "(" + queryData.getData(0, 2606) + ")");

			// A value of "--" leaves the input's default hint in place.
			if (!"--".equals(queryData.getData(0, 2649))) {
				amountInput.setHint("最低"
						+ queryData.getData(0, 2649));
			}

			// 根据认申购标志设置按钮和标题文字
			String rgsgFlag = getRgsgFlag();
			// The first levelNames entry that the flag ends with wins, and the same index selects
			// from gradeNames and gradeLevels, so the three arrays must be parallel. When nothing
			// matches, "购买" and the default labels stay.
			for (int i = 0; i < OtcStrings.levelNames.length; i++) {
				if (rgsgFlag.endsWith(OtcStrings.levelNames[i])) {
					actionText = OtcStrings.gradeNames[i];
					submitButton.setText(actionText);
					titleView.setText(OtcStrings.gradeLevels[i]);
					break;
				}
			}

		}
	}

	@Override
	public boolean handleTextDataReply(StuffTextStruct error) {
		boolean handled = false;

		// Only ids 3016 and 3119 are handled; any other id returns false.
		switch (error.getId()) {
			case 3016://确认
				handled = true;

				// The amount is captured when the reply arrives and handed to the positive
				// listener.
				String amount = amountInput.getText().toString();
				StringBuilder errorInfo = new StringBuilder();
				errorInfo.append(error.getContent());

				new AlertDialog.Builder(getContext()).setTitle(actionText + "确认").
						setMessage(errorInfo).setPositiveButton("确认" + actionText,
						new PositiveConfirmListener(this, amount)).
						setNegativeButton("取消", new NegativeCancelListener(this)).
						create().show();

				break;
			case 3119://下一步
				handled = true;
				Dialog nextStepDialog = DialogFactory.createTwoButtonDialog(getContext(), error.getCaption(),
						error.getContent(), "取消", "下一步");

				((Button) nextStepDialog.findViewById(R.id.btn_left)).setOnClickListener(
						new NextStepConfirmListener(this, nextStepDialog));
				((Button) nextStepDialog.findViewById(R.id.btn_right)).setOnClickListener(
						new NextStepCancelListener(this, nextStepDialog));

				nextStepDialog.show();

				break;
		}

		return handled;
	}

	@Override
	public void handleCtrlDataReply(StuffCtrlStruct ctrlData) {
		// A null reply is ignored.
		if (ctrlData != null) {
			String title = ctrlData.getCtrlContent(1);
			String negButtonName = ctrlData.getCtrlContent(2);
			String posButtonName = ctrlData.getCtrlContent(3);
			String content = ctrlData.getCtrlContent(4);
			final String value = ctrlData.getCtrlContent(5);

			// Control entries 1 to 5 supply the title, the two button names, the message and a
			// value; the value goes to the right button's listener.
			Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, content,
					posButtonName, negButtonName);

			if (dialog != null) {
				dialog.findViewById(R.id.btn_right).setOnClickListener(
						new OtcRgReplyConfirmDialogListener(this, value, dialog));
				dialog.findViewById(R.id.btn_left).
						setOnClickListener(new OtcRgDialogCloseListener(this, dialog));

				dialog.show();
			}
		}
	}

	//获取认申购标志
	private String getRgsgFlag() {
		// The flag comes from column 2667 of row 0. When it is "--", the rows of
		// AdapterHolder.primaryAdapter are searched for the same code in column 2606 and the first
		// match's flag is used; with no match the result stays "--".
		String rgsgFlag = queryData.getData(0, 2667);

		if ("--".equals(rgsgFlag) && AdapterHolder.primaryAdapter != null) {
			String jjdm = queryData.getData(0, 2606);
			MTableAdapter.TableStruct fundDataModel = AdapterHolder.primaryAdapter;
			for (int index = 0 ; index < fundDataModel.mItems.size(); index++) {
				if (fundDataModel.getData(index, 2606).equals(jjdm)) {
					rgsgFlag = fundDataModel.getData(index, 2667);
					break;
				}
			}
		}

		return rgsgFlag;
	}

	/**
	 * 清空输入
	 *
	 */
	private void clearInput() {
		// An empty field is left untouched, so the text watcher is not triggered for nothing.
		if (!TextUtils.isEmpty(amountInput.getText())) {
			amountInput.setText("");
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct config = new TitleBarStruct();

		// The title bar's middle shows the view whose text parseRuntimeParam set.
		config.setMiddleView(titleView);
		return config;
	}

	@Override
	public boolean getBottomVisiable() {
		// The bottom bar is hidden on this page.
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		// Returning false reports the menu item as not handled.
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
}
