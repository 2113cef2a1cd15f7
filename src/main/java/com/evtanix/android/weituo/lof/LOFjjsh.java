/*
 * Drives a redemption form for LOF funds: a table sits above code and amount fields, and the page
 * talks to the middleware by request and reply. Tapping a row copies that row's code into the code
 * field. Alert replies fill the code, name and available-amount fields. The submit button checks
 * the form and sends the redemption request. Tip replies are stored in title, message and
 * resultCode, then shown through posted dialog tasks, and a tip with id 3004 clears the form
 * through ClearFieldsHandler. The views are looked up in onFinishInflate, so every handler that
 * touches them relies on inflation having finished first.
 */
package com.evtanix.android.weituo.lof;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.LofjjshCodeWatcher;
import unnamed.LofjjshDialogDismissListener;
import unnamed.LofjjshDialogTask;
import unnamed.LofjjshRequestClickListener;
import unnamed.LofjjshShowRetMsgTask;
import unnamed.LofjjshSubmitClickListener;
import unnamed.LofjjshTouchListener;
import com.evtanix.app.AppEntryHolder;

/**
 * LOF基金赎回的列表页
 */
public class LOFjjsh extends WeiTuoColumnDragableTable implements View.OnClickListener {

    public static final int SHOW_CONFIRM_DIALOG = 1;
    public static final int SHOW_ERROR_DIALOG = 2;
    public static final int UPDATE_TABLE_DATA = 3;
    public static final int UPDATE_CTRL_DATA = 4;
    public static final int UPDATE_TEXT_DATA = 5;
    public static final int HANDLER_LOGIN_FIRST = 6;
    /**
     * ClearFieldsHandler acts only on this code; handleTipsMessage sends it when the tip id is
     * 3004.
     */
    public static final int CLEAR_DATA = 7;
    /**
     * showRetMsgDialog compares the stored result code against this value to choose the two-button
     * dialog.
     */
    public static final int SHOWSECONDCONFIRMDIALOG = 1000;//二次弹出确认框

    private Button submitButton;
    private EditText codeEdit;
    private EditText amountEdit;
    private TextView stockNameView;
    private TextView availableView;
    // 软键盘
    private HexinCommonSoftKeyboard inputHelper;
    /**
     * Set to true by onItemClick just before it writes the tapped code into codeEdit, so the flag
     * is already true when the text watcher on that field runs.
     */
    private boolean fromItemClick = false;
    /**
     * Set to true by getStockName just before it sends the name lookup.
     */
    public Boolean isGetName = false;
    /**
     * Caption and content of the latest tip, stored by handleTipsMessage; showRetMsgDialog reuses
     * the stored title for its second-confirmation dialog.
     */
    private String title, message;
    private int resultCode;
    /**
     * Created in initViews13, so it is bound to the looper of the thread that inflates the view; a
     * clear request is therefore carried out on that thread whichever thread handleTipsMessage
     * runs on.
     */
    private ClearFieldsHandler clearHandler;

    /**
     * Empties all four form fields when it receives CLEAR_DATA and ignores every other code.
     */
    class ClearFieldsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 清空页面数据
                case CLEAR_DATA:
                    codeEdit.setText("");
                    amountEdit.setText("");
                    availableView.setText("");
                    stockNameView.setText("");
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * These static accessors let code outside the class read the page's private views and last tip
     * values, and read or write fromItemClick; setFromItemClick returns the value it stored.
     */
    public static EditText getCodeEdit(LOFjjsh page) {
		return page.codeEdit;
	}
    public static boolean setFromItemClick(LOFjjsh page, boolean click){
    	page.fromItemClick = click;
    	return click;
    }
    public static boolean isFromItemClick(LOFjjsh page){
    	return page.fromItemClick;
    }
	public static HexinCommonSoftKeyboard getInputHelper(LOFjjsh page) {
		return page.inputHelper;
	}
	public static TextView getStockNameView(LOFjjsh page) {
		return page.stockNameView;
	}
	public static EditText getAmountEdit(LOFjjsh page) {
		return page.amountEdit;
	}
	public static TextView getAvailableView(LOFjjsh page) {
		return page.availableView;
	}
	public static int getResultCode(LOFjjsh page) {
		return page.resultCode;
	}
	public static String getMessage(LOFjjsh page) {
		return page.message;
	}
    public LOFjjsh(Context context) {
        super(context);
    }

    public LOFjjsh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // Views are looked up and listeners attached before the superclass finishes its own
        // inflate handling, so the fields are non-null by then.
        initViews13();
        super.onFinishInflate();
    }

    private void initViews13() {
        clearHandler = new ClearFieldsHandler();
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        availableView = (TextView) findViewById(R.id.value_available_amount_sh);
        stockNameView = (TextView) findViewById(R.id.sc_gname);
        amountEdit = (EditText) findViewById(R.id.wt_weituoshuliang_weituo);
        codeEdit = (EditText) findViewById(R.id.sc_gdaima);
        // The watcher receives this page, so it can reach the other fields through the static
        // accessors.
        codeEdit.addTextChangedListener(new LofjjshCodeWatcher(this));
        initInputHelper();
        setOnTouchListener(new LofjjshTouchListener(this));
    }

    @Override
    public void applyTheme() {
        // Superclass theming runs first; the lines below then recolour only this page's form views
        // and labels.
        super.applyTheme();
        int textColor = ThemeManager.getColor(getContext(),R.color.cb_wt_theme);
        int hintColor = ThemeManager.getColor(getContext(),R.color.cb_wt_theme_hint_color);
        int editTextBackground = ThemeManager.getDrawableRes(getContext(),R.drawable.bg_wt_ex_input);
        int btnBackground = ThemeManager.getDrawableRes(getContext(),R.drawable.bb_bg_submitbutton);
        int backgroundColor = ThemeManager.getColor(getContext(), R.color.cb_wt_fenxishow_color);
        setBackgroundColor(backgroundColor);
        codeEdit.setTextColor(textColor);
        codeEdit.setHintTextColor(hintColor);
        amountEdit.setTextColor(textColor);
        amountEdit.setHintTextColor(hintColor);
        stockNameView.setTextColor(textColor);
        submitButton.setBackgroundResource(btnBackground);

        LinearLayout topLayout = (LinearLayout) findViewById(R.id.wt_dialog_bt_view);
        topLayout.setBackgroundResource(editTextBackground);
        findViewById(R.id.rl_layout_ctrl_code)
                .setBackgroundColor(
                        ThemeManager.getColor(getContext(), R.color.rezhitxt));
        findViewById(R.id.scname_gname).setBackgroundColor(
                ThemeManager.getColor(getContext(), R.color.rezhitxt));
        findViewById(R.id.gname_bg).setBackgroundColor(
                ThemeManager.getColor(getContext(), R.color.rezhitxt));
        ((TextView) findViewById(R.id.text_code_sh)).setTextColor(textColor);
        ((TextView) findViewById(R.id.text_wtshuliang_hansh))
                .setTextColor(textColor);
        ((TextView) findViewById(R.id.label_wt_amount)).setTextColor(textColor);
        ((TextView) findViewById(R.id.label_available_amount_sh)).setTextColor(textColor);
        ((TextView) findViewById(R.id.value_available_amount_sh)).setTextColor(textColor);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.submit_button) {
            // The custom keyboard is hidden before checking, so the Toast messages below are not
            // covered by it.
            inputHelper.hideSoftKeyboard();
            String code = codeEdit.getText().toString();
            String amount = amountEdit.getText().toString();
            // 校验股票代码和委托数量
            if (code == null || code.equals("")) {
                Toast.makeText(getContext(), getResources().getString(R.string.wt_input_code), Toast.LENGTH_SHORT).show();
                return;
            } else if (amount == null || amount.equals("") || amount.equals("0")) {
                Toast.makeText(getContext(), getResources().getString(R.string.wt_input_count), Toast.LENGTH_SHORT).show();
                return;
            } else {
                StringBuffer sb = new StringBuffer();
                boolean flag = false;
                // j counts decimal points. A point at index 0 stops with the first prompt, and a
                // second point stops with the second prompt. For example, ".5" fails at i = 0, and
                // "1.5.2" fails at i = 3 once j reaches 2.
                int i = 0;
                for (int j = 0, size = amount.length(); i < size; i++) {
                    if (amount.charAt(i) == '.') {
                        if (i == 0) {
                            sb.append(getResources().getString(R.string.wt_amount_prompt1));
                            flag = true;
                            break;
                        }
                        j++;
                    }
                    if (j > 1) {
                        sb.append(getResources().getString(R.string.wt_amount_prompt2));
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    Toast.makeText(getContext(), sb.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                StringBuffer requestBuffer = null;
                // Codes shorter than six characters send nothing and show no message. Longer codes
                // are cut to their first six characters, so "16000123" is sent as "160001".
                if (code.length() >= 6) {
                    requestBuffer = new StringBuffer();
                    requestBuffer.append("ctrlcount=2");
                    requestBuffer.append('\n').append("ctrlid_0=2102");
                    requestBuffer.append('\n').append("ctrlvalue_0=").append(code.substring(0, 6));
                    requestBuffer.append('\n').append("ctrlid_1=36621");
                    requestBuffer.append('\n').append("ctrlvalue_1=").append(amount);
                    MiddlewareProxy.request(2633,
                            22235, getInstanceId(), requestBuffer.toString());
                }
            }
        }
    }

    private void initInputHelper() {
        inputHelper = new HexinCommonSoftKeyboard(getContext());

        // 第二个参数为键盘类型
        HexinCommonSoftKeyboard.HexinEditTextHolder codeField = new HexinCommonSoftKeyboard.HexinEditTextHolder(
                codeEdit, 0);
        // The code field is registered with keyboard type 0 and the amount field with type 3, so
        // each field gets its own key layout.
        inputHelper.registeEditToKeyboard(codeField);

        HexinCommonSoftKeyboard.HexinEditTextHolder amountField = new HexinCommonSoftKeyboard.HexinEditTextHolder(
                amountEdit, 3);
        inputHelper.registeEditToKeyboard(amountField);
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // The page keeps the keyboard helper's lifecycle in step with its own.
        inputHelper.onBackground();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        inputHelper.onRemove();
        // After releasing the keyboard the reference is dropped, and later onClick or onBackground
        // calls would reach a null helper.
        inputHelper = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions inside the loaded window [scrollPos, scrollPos + rows) are handled. The
        // position is moved down by scrollPos to index the model, so with scrollPos 20, a tap at
        // position 25 reads data row 5.
        if (model != null && position >= model.scrollPos && position < model.scrollPos + model.rows) {
            int headerCount = model.getScrollPos();
            int dataIndex = position;
            if (headerCount > 0) {
                dataIndex = position - headerCount;
            }
            // The code is read from the row by the same control id that onClick uses for the code
            // value in its request.
            String code = model.getValueById(dataIndex, 2102);
            this.fromItemClick = true;
            codeEdit.setText(code);
            // The cursor is placed at the end of the inserted code.
            codeEdit.setSelection(code.length());
        }
    }

    public void showDialog(final String title, final String message, final Context context) {
        // The dialog is built later on the view's message queue; the context argument is not
        // passed to the task.
        post(new LofjjshDialogTask(this, title, message));
    }

    public void showRetMsgDialog(int resultCode, String message) {
        Dialog dialog;
        // Result code 1000 asks for a second confirmation. The dialog shows the stored title and
        // the given message; cancel dismisses it and confirm submits. Every other code gets a
        // single-button reminder.
        if (resultCode == SHOWSECONDCONFIRMDIALOG) {
            String ok = getResources().getString(R.string.ok);
            String cancel = getResources().getString(R.string.cancel);
            dialog = DialogFactory.createDialog(getContext(), this.title, message, cancel, ok);
            ((Button) dialog.findViewById(2131559036)).setOnClickListener(new LofjjshDialogDismissListener(this, dialog));
            ((Button) dialog.findViewById(2131559040)).setOnClickListener(new LofjjshSubmitClickListener(this, dialog));
        } else {
            //其他返回结果提示常规弹框
            StringBuffer messageBuffer = new StringBuffer();
            messageBuffer.append(message == null ? "" : message);
            dialog = DialogFactory.createDialog(getContext(), 
            		getResources().getString(R.string.remind),
			        messageBuffer.toString(),
			        "确定");
            ((Button) dialog.findViewById(2131559040)).setOnClickListener(new LofjjshRequestClickListener(this, dialog));
        }
        dialog.show();
    }
    
    @Override
    public void request() {
        // When logged out, the page falls back to requestData; when logged in, it queues the list
        // query through addRequestToBuffer instead of sending it at once.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            requestData();
        } else {
            getInstanceId();
            MiddlewareProxy.addRequestToBuffer(2633, 22220, getInstanceId(), "");
        }
    }

    /**
     * Sends a single-control lookup for the given code. The reply handling is not in this class,
     * and isGetName records that the lookup was sent.
     */
    public void getStockName(String code) {
        StringBuffer requestBuffer = new StringBuffer();
        requestBuffer.append("ctrlcount=");
        requestBuffer.append(1);
        requestBuffer.append('\n').append("ctrlid_0=");
        requestBuffer.append(2102);
        requestBuffer.append('\n').append("ctrlvalue_0=");
        requestBuffer.append(code);
        isGetName = true;
        MiddlewareProxy.request(3128,
                22226, getInstanceId(), requestBuffer.toString());
    }
    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.wt_fenji_nodata);
    }
    @Override
    public void handleTipsMessage(StuffTextStruct resobj) {
    	// All three values are stored before any check, so the static getters and showRetMsgDialog
    	// always see the latest tip, even one that shows no dialog.
    	this.message = resobj.getContent();
    	this.title = resobj.getCaption();
    	this.resultCode = resobj.getId();
    	
        if ((this.message != null) && (this.title != null)) {
            // Tip id 3016 goes through showDialog's posted task; every other id with a title and
            // message posts LofjjshShowRetMsgTask instead.
            if (3016 == resobj.getId()) {
                showDialog(this.title, this.message, getContext());
            } else {
                post(new LofjjshShowRetMsgTask(this));
            }
        }
        
      //清空界面原有数据
        if (3004 == resobj.getId()) {
            Message msg = new Message();
            msg.what = LOFjjsh.CLEAR_DATA;
            clearHandler.sendMessage(msg);
        }
    }
    @Override
    public void handleAlertMessage(StuffCtrlStruct data) {
    	if (data != null) {
            // Each control's content is split on newlines, and only the second line is used,
            // trimmed. For example, "label\n160001 " yields "160001". Content with a single line
            // leaves the field unchanged.
            String code = data.getCtrlContent(2102);
            if (code != null && !code.equals("")) {
                String[] arrayCode = code.split("\n");
                if (arrayCode.length > 1 && arrayCode[1] != null && !"".equals(arrayCode[1])) {
                    code = arrayCode[1].trim();
                    if (code != null && !"".equals(code)) {
                        if (codeEdit != null) {
                            codeEdit.setText(code);
                            codeEdit.setSelection(code.length());
                        }
                    }
                }
            }
            String name = data.getCtrlContent(2103);
            if (name != null && !"".equals(name)) {
                String[] arrayName = name.split("\n");
                // If the second line is whitespace only, or stockNameView is null, the name is
                // requested instead, using whatever code codeEdit holds at that moment.
                if (arrayName.length > 1 && arrayName[1] != null && !"".equals(arrayName[1])) {
                    name = arrayName[1].trim();
                    if (name != null && !"".equals(name) && stockNameView != null) {
                        stockNameView.setText(name);
                    } else {
                        getStockName(codeEdit.getText().toString());
                    }
                }
            }
            String amount = data.getCtrlContent(3036);
            if (amount != null && !"".equals(amount)) {
                String[] arrayAmount = amount.split("\n");
                if (arrayAmount.length > 1 && arrayAmount[1] != null
                        && !"".equals(arrayAmount[1])) {
                    amount = arrayAmount[1].trim();
                    if (amount != null && !"".equals(amount)) {
                        if (availableView != null) {
                            availableView.setText(amount);
                        }
                    }
                }
            }
        }
    }

}
