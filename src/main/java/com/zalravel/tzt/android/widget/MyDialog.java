/*
 * Builds custom-styled Android dialogs from LinearLayouts made in code, shows them at once, and
 * sends button presses back to the host activity. One constructor lays out a vertical list of
 * choice buttons plus a Cancel button. The other builds a title bar, a message and a row of
 * buttons picked by a type code, and newButton wires those buttons to the caller's yes/no
 * callbacks. DealSelectDialog and onDialogClick pass the stored action code m_nAction to the
 * activity, cast to BaseActivity, so the activity can tell which dialog answered.
 */
package com.zalravel.tzt.android.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.widget.struct.deal.TztDealSystemView;

import unnamed.DialogFirstButtonListener;
import unnamed.DialogSecondButtonListener;
import unnamed.DialogThirdButtonListener;
import unnamed.SwitchAccountDismissListener;
import unnamed.DialogYesNoClickListener;
import unnamed.DialogSelectClickListener;
import unnamed.MyDialogCancelClickListener;

public class MyDialog {
	/** 退出动作代码 */
	public static final int ActionDlg_Yes = 0;
	public static final int ActionDlg_No = 1;
	public static final int ActionDlg_Cancle = 2;

	public static final int Dialog_Type_YesNo = 0;// 默认是确定和取消按钮

	public static final int Dialog_Type_Yes = 1;// 只有一个确定按钮

	public static final int Dialog_Type_No = 2;// 只有一个取消按钮

	public static final int Dialog_Type_Close = 3;// 只有关闭按钮

	/**
	 * Types 4 and 5 have no case in the message constructor's switch, so those dialogs get an
	 * empty button row.
	 */
	public static final int Dialog_Type_AgreeOrDisAgree = 4;
	public static final int Dialog_Type_CancelOrSwitchAccount = 5;

	protected Context context;
	protected View view;
	protected AlertDialog alertDialog;
	/**
	 * Caller-supplied code, passed back unchanged as the first argument of
	 * BaseActivity.DealDialogAction.
	 */
	protected int m_nAction;

	protected Activity pActivity;
	public int m_nBtnType;

	public String m_sErrorTitle;
	public String m_sErrorContent;
	public String m_sErrorStockCode;
	public int m_sErrorType;

	/**
	 * Set by onDialogClick and never cleared here, so once it is true any later onDialogClick call
	 * on this instance does nothing.
	 */
	boolean m_bDismissed = false;
	public Dialog Dialog;

	public MyDialog() {

	}

	/**
	 * List-of-choices dialog. Only this constructor sets pActivity, so only dialogs built here can
	 * reach the activity through DealSelectDialog or onDialogClick.
	 */
	public MyDialog(Activity _activity, int _nAction, String _sTitle, String[] _sButtonTitles, int _btnType) {
		pActivity = _activity;
		// A null or empty title array returns before Dialog is created, so Dialog stays null and
		// nothing is shown.
		if (_sButtonTitles == null || _sButtonTitles.length <= 0)
			return;
		Dialog = new Dialog(_activity, TztDealSystemView.getStyleID(
				_activity, "edit_AlertDialog_style"));
		Dialog.setCanceledOnTouchOutside(true);
		Dialog.setTitle(_sTitle);
		m_nAction = _nAction;

		// 按钮容器的大小
		DisplayMetrics dm = _activity.getApplicationContext().getResources()
				.getDisplayMetrics();
		// The container is 4/5 of the screen width and the spacing is 10 dp, e.g. 1080 px at
		// density 3 gives width 864 and space 30.
		int width = dm.widthPixels * 4 / 5;
		int space = (int) (dm.density * 10);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = space;
		params.topMargin = space;

		LinearLayout mainLayout = new LinearLayout(_activity);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(width,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mainLayout.setPadding(space, space, space, space);
		mainLayout.setBackgroundColor(0xffd4d4d4);
		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < _sButtonTitles.length; i++) {
			Button btnSelect = new Button(_activity);
			btnSelect.setLayoutParams(params);
			btnSelect.setText(_sButtonTitles[i]);
			btnSelect.setPadding(space, space, space, space);
			btnSelect.setTextSize(18);
			btnSelect.setTextColor(Color.WHITE);
			btnSelect.setBackgroundResource(TztDealSystemView.getDrawabelID(_activity,
					"tzt_commbtndown"));
			// Each listener receives this instance and its button's index i, which identifies the
			// chosen entry.
			btnSelect.setOnClickListener(new DialogSelectClickListener(this, i));
			mainLayout.addView(btnSelect);
		}
		LinearLayout btnCancel = new LinearLayout(_activity);
		btnCancel.setLayoutParams(new ViewGroup.LayoutParams(width,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		btnCancel.setGravity(Gravity.CENTER);
		btnCancel.setOrientation(LinearLayout.HORIZONTAL);
		Button btnCancelw = new Button(_activity);
		btnCancelw.setLayoutParams(params);
		btnCancelw.setBackgroundResource(TztDealSystemView.getDrawabelID(_activity,
				"tztdialogbtn_sel"));
		// "取消" is the Cancel label; this button sits in its own horizontal row beneath the
		// choices.
		btnCancelw.setText("取消");
		btnCancelw.setTextSize(18);
		btnCancelw.setTextColor(Color.BLACK);

		btnCancelw.setOnClickListener(new MyDialogCancelClickListener(this));

		btnCancel.addView(btnCancelw);
		mainLayout.addView(btnCancel);
		Dialog.setContentView(mainLayout);
		// Constructing the object shows the dialog; callers do not call show themselves.
		Dialog.show();
	}

	/**
	 * Message dialog. isCancel takes a Dialog_Type_* code, and the title shown is the fixed
	 * literal set below.
	 */
	public MyDialog(Context _context, int _nAction, String _sTitle, String _sMsg,
					int isCancel, OnClickYesListener OnClickYesListener, OnClickNoListener onClickNoListener) {
		context = _context;
		Dialog = new Dialog(context, TztDealSystemView.getStyleID(context,
				"edit_AlertDialog_style"));
		Dialog.setCanceledOnTouchOutside(true);
		Dialog.setTitle("宝宝提醒");
		m_nAction = _nAction;

		// 按钮容器的大小
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels * 4 / 5;
		int space = (int) (dm.density * 10);
		// Two buttons share the row only for type 0. Worked example: width 864, space 30, scale 2
		// gives each button 864/2 - 30*2*2 = 312 px plus 30 px margins on each side, so the pair
		// needs 744 px. With one button the width is 864 - 60 = 804.
		int scale = isCancel == ActionDlg_Yes ? 2 : 1;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width
				/ scale - space * scale * 2,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = space;
		params.topMargin = space;
		params.leftMargin = space;
		params.rightMargin = space;

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(width,
				ViewGroup.LayoutParams.FILL_PARENT));
		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.setPadding(space, 0, space, 0);
		mainLayout.setBackgroundColor(0xffd4d4d4);
		LinearLayout tztLayout = new LinearLayout(context);

		tztLayout.setLayoutParams(new ViewGroup.LayoutParams(width,
				ViewGroup.LayoutParams.FILL_PARENT));
		tztLayout.setGravity(Gravity.CENTER);
		tztLayout.setOrientation(LinearLayout.VERTICAL);
		tztLayout.setBackgroundColor(0xffcdcdcd);
		if ("宝宝提醒" != null && "宝宝提醒".length() > 0) {

			LinearLayout titleLayout = new LinearLayout(context);
			LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(
					width, TztDealSystemView.castToDip(context, 50));
			paramsTitle.bottomMargin = (int) dm.density;
			titleLayout.setLayoutParams(paramsTitle);
			titleLayout.setPadding(space, space, space, space);
			titleLayout.setGravity(Gravity.LEFT | Gravity.CENTER);
			titleLayout.setBackgroundColor(0xffd4d4d4);
			TextView tvTitle = new TextView(context);
			tvTitle.setText("宝宝提醒");
			tvTitle.setTextColor(Color.BLACK);
			tvTitle.setTextSize(22);
			tvTitle.setSingleLine();
			titleLayout.addView(tvTitle);
			tztLayout.addView(titleLayout);
		}
		LinearLayout txtLayout = new LinearLayout(context);
		LinearLayout.LayoutParams txtLaoutParams = new LinearLayout.LayoutParams(
				width, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A bottom margin of one density unit lets the darker 0xffcdcdcd parent background show
		// through as a thin divider between the message and the button row.
		txtLaoutParams.bottomMargin = (int) dm.density;
		txtLayout.setLayoutParams(txtLaoutParams);
		txtLayout.setMinimumHeight(TztDealSystemView.castToDip(context, 50));
		txtLayout.setGravity(Gravity.LEFT | Gravity.CENTER);
		txtLayout.setPadding(space, space, space, space);
		txtLayout.setBackgroundColor(0xffd4d4d4);
		TextView tvContent = new TextView(context);
		tvContent.setText(_sMsg);
		tvContent.setTextColor(Color.BLACK);
		tvContent.setTextSize(18);
		txtLayout.addView(tvContent);
		tztLayout.addView(txtLayout);
		LinearLayout btnLayout = new LinearLayout(context);
		btnLayout.setLayoutParams(new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		btnLayout.setGravity(Gravity.CENTER);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		btnLayout.setBackgroundColor(0xffd4d4d4);
		switch (isCancel) {
			case Dialog_Type_YesNo:
				// The OK ("确定") button is drawn highlighted with isRight true, and Cancel ("取消")
				// is drawn plain with isRight false; the isRight flag goes to the click listener
				// along with both callbacks.
				btnLayout.addView(newButton(params, OnClickYesListener, onClickNoListener, "确定", true, true));
				btnLayout.addView(newButton(params, OnClickYesListener, onClickNoListener, "取消", false, false));
				break;
			case Dialog_Type_Yes:
				btnLayout.addView(newButton(params, OnClickYesListener, onClickNoListener, "确定", true, true));
				break;
			case Dialog_Type_No:
				btnLayout.addView(newButton(params, OnClickYesListener, onClickNoListener, "取消", false, false));
				break;
			case Dialog_Type_Close:
				btnLayout.addView(newButton(params, OnClickYesListener, onClickNoListener, "关闭", false, false));
				break;
			default:
				break;
		}

		tztLayout.addView(btnLayout);
		mainLayout.addView(tztLayout);
		Dialog.setContentView(mainLayout);
		Dialog.show();
	}

	/**
	 * Builds one dialog button. The isyes flag picks the background drawable and text colour
	 * (selected/white or common/black). It uses the context field, which only the message
	 * constructor assigns.
	 */
	public Button newButton(ViewGroup.LayoutParams params, OnClickYesListener OnClickYesListener, OnClickNoListener onClickNoListener, String title, boolean isyes, boolean isRight) {
		Button bt = new Button(context);
		bt.setLayoutParams(params);
		if (isyes) {
			bt.setBackgroundResource(TztDealSystemView.getDrawabelID(context,
					"tztdialogbtn_sel"));
		} else {
			bt.setBackgroundResource(TztDealSystemView.getDrawabelID(context,
					"tztdialogbtn_comm"));
		}

		bt.setText(title);
		bt.setTextSize(18);
		if (isyes) {
			bt.setTextColor(Color.WHITE);
		} else {
			bt.setTextColor(Color.BLACK);
		}
		bt.setOnClickListener(new DialogYesNoClickListener(this, isRight,
				OnClickYesListener, onClickNoListener));

		return bt;
	}

	public interface OnClickYesListener {
		void onClickYes();
	}

	public interface OnClickNoListener {
		void onClickNo();
	}

	/**
	 * Dismisses alertDialog if it is set, then passes the chosen position as the second argument
	 * of DealDialogAction. pActivity must be a BaseActivity, or the cast throws.
	 */
	public void DealSelectDialog(int _nPos) {
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		if (pActivity != null)
			((BaseActivity) pActivity).DealDialogAction(m_nAction, _nPos);
	}

	/**
	 * These four listeners are created when the instance is initialised, and each one is handed
	 * this instance.
	 */
	private DialogInterface.OnClickListener mYesClick = new DialogFirstButtonListener(this);

	private DialogInterface.OnClickListener mNoClick = new DialogSecondButtonListener(this);

	private DialogInterface.OnClickListener mCancelClick = new DialogThirdButtonListener(this);

	private DialogInterface.OnClickListener mSwitchAccountClk = new SwitchAccountDismissListener(this);



	/**
	 * Handles a DialogInterface click at most once per instance. Every call before the flag is set
	 * marks the dialog dismissed, but only which == 0 is forwarded to the activity, and it is
	 * forwarded as BUTTON_POSITIVE.
	 */
	public void onDialogClick(DialogInterface dialog, int which) {

		if (!m_bDismissed) {
			if (alertDialog != null) {
				alertDialog.dismiss();
			}
			m_bDismissed = true;
			if (which == 0) {
				if (pActivity != null)
					((BaseActivity) pActivity).DealDialogAction(m_nAction, DialogInterface.BUTTON_POSITIVE);
			}
		}
	}
};
