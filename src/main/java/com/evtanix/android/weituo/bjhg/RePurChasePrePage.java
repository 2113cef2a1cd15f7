/*
 * Lists repurchase appointments and sends an early-repurchase request for a chosen row. A row tap
 * builds a summary and either posts a plain confirm dialog task or opens a dialog with an amount
 * field and soft keyboard. Which one depends on a function flag read at inflate time.
 * notifyDialogClick sends four fields of the row, and notifyDialogClickSZ sends the same four plus
 * the typed amount. The amount field and keyboard helper are created per amount dialog and reached
 * by listeners and tasks through the static accessors.
 */
package com.evtanix.android.weituo.bjhg;

import unnamed.ToastWindow;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import com.evtanix.app.AppEntryHolder;
import unnamed.SortState;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.PageJumpInfo;
import unnamed.PrePageConfirmDialogTask;
import unnamed.PrePageDismissClickListener;
import unnamed.PrePageRefundClickListener;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.ToastUtil;
import com.evtanix.android.weituo.component.bjhg.RePurchaseList;

public class RePurChasePrePage extends WeiTuoQueryComponentBase implements View.OnKeyListener,RePurchaseList.ItemClickSelectListner {
    /**
     * Slot 0 carries the start row and slot 1 the row count.
     */
    private static String requestFormat = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
    private String dialogContent;
    /**
     * Assigned only by showDialogInputMoney and null before the first amount dialog;
     * buildInputMoneyInfo and notifyDialogClickSZ read it.
     */
    private EditText amountInput;
    /**
     * Replaced by each amount dialog; onRemove releases it and sets it to null.
     */
    private HexinCommonSoftKeyboard keyboardHelper;
    /**
     * Decides which dialog a row tap opens.
     */
    private boolean inputMoneyEnabled;
    private String confirmMessage;

    // Accessors used by the dialog tasks and click listeners
    public static String getConfirmMessage(RePurChasePrePage page) {
        return page.confirmMessage;
    }

    public static String getInputMoneyInfo(RePurChasePrePage page, int index) {
        // Returns the summary with the typed amount in place of field 2634.
        return page.buildInputMoneyInfo(index);
    }

    public static boolean isInputMoneyEnabled(RePurChasePrePage page) {
        return page.inputMoneyEnabled;
    }
    
    @Override
    public void onFinishInflate() {
        initRequestIds();
        super.onFinishInflate();
    }
    
    private void initRequestIds() {
        this.frameId = 2979;
        this.pageId = 2004;
        // Read once per inflate, true only when the function value equals 10000; a later change is
        // not seen until the page is inflated again.
        this.inputMoneyEnabled = MiddlewareProxy.getFunctionManager().getFunctionValue("weituo_bjhg_tqhg_sz", 0) == 10000;
    }
    

	public RePurChasePrePage(Context arg2) {
		super(arg2);
	}

	public RePurChasePrePage(Context arg3, AttributeSet arg4) {
		super(arg3, arg4);
	}

	@Override
	public void notifySelectStock(int position) {
		
	}

	@Override
	public void requestHelp(StuffBaseStruct response) {
		
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		this.dialogContent = buildProductInfo(arg2);
		// Only positions inside [scrollPos, scrollPos+rows) open a dialog; the raw position is
		// then used as the model row.
		if(this.model != null&&arg2>=this.model.scrollPos&&arg2<this.model.scrollPos+this.model.rows){
			this.confirmMessage = "您是否确定提前购回该产品?";
			if (this.inputMoneyEnabled) {
				showDialogInputMoney("请输入委托金额", this.dialogContent, getContext(), this.confirmMessage, arg2);
			} else {
				showDialog("提前购回确认", this.dialogContent, getContext(), this.confirmMessage, arg2);
			}
		}
	}
	
    private void initKeyboard() {
        this.keyboardHelper = new HexinCommonSoftKeyboard(getContext());
        // Registers the current amountInput with a new helper, so this must run after the field is
        // assigned.
        HexinCommonSoftKeyboard.HexinEditTextHolder kif = new HexinCommonSoftKeyboard.HexinEditTextHolder(this.amountInput, 0);
        this.keyboardHelper.registeEditToKeyboard(kif);
    }

	private String buildProductInfo(int index) {
		try {
			if (this.model != null) {
				String builder =  "1.产品代码:  "
						+ this.model.getValueById(index, 2102) + "\n" + "2.产品名称:  "
						+ this.model.getValueById(index, 2103) + "\n" + "3.预约日期:  "
						+ this.model.getValueById(index, 2141) + "\n" + "4.购回金额:  "
						+ this.model.getValueById(index, 2634) + "\n" + "5.到期年收益:  "
						+ this.model.getValueById(index, 2276) + "\n" + "6.提前终止年收益率:  "
						+ this.model.getValueById(index, 2277);
				return builder;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Same six lines as buildProductInfo, but the fourth entry shows the amount typed in the
	 * dialog. If amountInput is null, the exception is caught and null is returned.
	 */
	private String buildInputMoneyInfo(int index) {
		try {
			if (this.model != null) {
				String builder =  "1.产品代码:  "
						+ this.model.getValueById(index, 2102) + "\n" + "2.产品名称:  "
						+ this.model.getValueById(index, 2103) + "\n" + "3.预约日期:  "
						+ this.model.getValueById(index, 2141) + "\n" + "4.购回金额:  "
						+ this.amountInput.getText() + "\n" + "5.到期年收益:  "
						+ this.model.getValueById(index, 2276) + "\n" + "6.提前终止年收益率:  "
						+ this.model.getValueById(index, 2277);
				return builder;
			}
		} catch (Exception e) {
		}
		return null;
	}

	public void showDialogInputMoney(final String title, final String message, Context paramContext, final String subMessage, int position) {
	    // Shown at once here, whereas the plain confirm dialog is posted.
	    Dialog dialog = new Dialog(getContext(),R.style.dialog);
	    dialog.setContentView(R.layout.view_repurchase_input);
	    ((TextView)dialog.findViewById(R.id.tip_text)).setText(title);
	    this.amountInput = ((EditText) dialog.findViewById(R.id.repurchase_input_amount));
	    // The hint appends the row's field 2634 to the redeemable-amount label.
	    this.amountInput.setHint("可赎回金额"+this.model.getValueById(position, 2634));
	    initKeyboard();
	    ((Button)dialog.findViewById(R.id.back_btn)).setOnClickListener(new PrePageDismissClickListener(this,dialog));
	    ((Button)dialog.findViewById(R.id.btn_refund)).setOnClickListener(new PrePageRefundClickListener(this,position,dialog));
	    dialog.show();
	}

	public void showDialog(final String title, final String message, Context paramContext, final String subMessage, int position) {
	    post(new PrePageConfirmDialogTask(this,title,message,position));
	}
	
	@Override
	public void onBackground() {
		// The helper is null until the first amount dialog, hence the check.
		if (this.keyboardHelper != null) this.keyboardHelper.hideSoftKeyboard();
	}
	
	@Override
	public void onRemove() {
		// Removes this page from QueueManagement and releases the helper; nulling it keeps
		// onBackground from reaching a removed helper.
		QueueManagement.remove(this);
		if (this.keyboardHelper != null) {
            this.keyboardHelper.onRemove();
            this.keyboardHelper = null;
        }
	}

	@Override
	public void handleTipsMessage(StuffTextStruct arg2) {
		this.dialogContent = arg2.getContent();
		ToastWindow.makeToast(getContext(), this.dialogContent, 2000, 0).show();
		// Each tip reloads the list from row 0.
		request();
	}

	@Override
	public void request() {
		// Without a logged-in trade account no query is sent; the base request opens the login.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			requestData();
		} else {
			MiddlewareProxy.request(this.frameId, this.pageId,
					getInstanceId(), String.format(requestFormat, Integer.valueOf(0), Integer.valueOf(12)));
		}
	}

	@Override
	public void notifyDialogClick(boolean clickConfirm, int selectPosition) {
		if (clickConfirm) {
			// Four controls from the selected row: field 2102 into 2102, 2141 into 36672, 2130
			// into 36673 and 2139 into 2139.
			String request = "\r\nreqctrl=5113\r\nctrlcount=4\r\nctrlid_0=2102\r\nctrlvalue_0="
					+ this.model.getValueById(selectPosition, 2102)
					+ "\r\nctrlid_1=36672\r\nctrlvalue_1=" + this.model.getValueById(selectPosition, 2141)
					+ "\r\nctrlid_2=36673\r\nctrlvalue_2=" + this.model.getValueById(selectPosition, 2130)
							+ "\r\nctrlid_3=2139\r\nctrlvalue_3=" + this.model.getValueById(selectPosition, 2139);
			
			MiddlewareProxy.request(this.frameId, this.pageId,getInstanceId(), request);
		}
	}
	
    public void notifyDialogClickSZ(boolean clickConfirm,int selectPosition) {
		if (clickConfirm) {
			// Sends the same four controls plus the dialog's amount text as control 3015;
			// amountInput must already exist, and only showDialogInputMoney creates it.
			String request = "\r\nreqctrl=5113\r\nctrlcount=5\r\nctrlid_0=2102\r\nctrlvalue_0="
					+ this.model.getValueById(selectPosition,2102)
					+ "\r\nctrlid_1=36672\r\nctrlvalue_1=" + this.model.getValueById(selectPosition,2141)
					+ "\r\nctrlid_2=36673\r\nctrlvalue_2=" + this.model.getValueById(selectPosition,2130)
					+ "\r\nctrlid_3=2139\r\nctrlvalue_3=" + this.model.getValueById(selectPosition, 2139)
					+ "\r\nctrlid_4=3015\r\nctrlvalue_4=" + this.amountInput.getText();
			
			MiddlewareProxy.request(this.frameId, this.pageId,getInstanceId(), request);
		}
	}
	
	@Override
	public void requestMoreDataIfNeeded() {
		if (this.model != null) {
			int first = this.listview.getFirstVisiblePosition();
			int last = this.listview.getLastVisiblePosition();
			// Refetch when the view scrolls above scrollPos, or reaches scrollPos+rows with rows
			// loaded.
			if (first < this.model.scrollPos || (last >= this.model.scrollPos + this.model.rows && this.model.rows > 0)) {
				MiddlewareProxy.request(this.frameId, this.pageId, getInstanceId(), getRequestText());
			}
		}
	}
	
	@Override
	public String getRequestText() {
		int start;
		int count;
		if (this.model == null || this.model.rows <= 0) {
			start = 0;
			count = 20;
		} else {
			int firstidx = this.listview.getFirstVisiblePosition();
			int lastidx = this.listview.getLastVisiblePosition();
			// e.g. first 20 and last 27 give start 8 and count 24+7=31, capped to 20.
			start = Math.max(firstidx - 12, 0);
			count = 24 + (lastidx - firstidx);
			if (count > 20) {
				count = 20;
			}
		}
		int index = start;
		SortState pageInfo = ((HexinApplication) getContext().getApplicationContext()).getLandscapePage();
		// A landscape sort index other than -1 replaces the computed start.
		if (pageInfo != null) {
			if (pageInfo.index != -1) {
				index = pageInfo.index;
			}
		}
		return String.format(requestFormat, Integer.valueOf(index), Integer.valueOf(count));
	}

}
