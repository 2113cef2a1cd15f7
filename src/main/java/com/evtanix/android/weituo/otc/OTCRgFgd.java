/*
 * Subscription form for one product: parseRuntimeParam stores the incoming product rows and fills
 * the account, code and name labels from row 0. A tap on submit closes the keyboard, checks the
 * amount, then the agreement box, then that product data is present, and only then opens a confirm
 * dialog. The confirm button's listener receives this view, the amount and the dialog; the static
 * getSourceData lets such listeners read the product rows. The server's text reply comes back
 * through handleTextDataReply, which shows it in a single-button dialog and, for id 3004 only,
 * clears the form first.
 */
package com.evtanix.android.weituo.otc;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.DialogFactory;
import unnamed.DialogUtils;
import unnamed.FgdCloseListener;
import unnamed.FgdDismissListener;
import unnamed.FgdNoticeDismissListener;
import unnamed.OtcConfirmOrderListener;

/**
 * 场外基金-认购-非滚动产品：打开时带入产品行（账号2631、代码2606、名称2607），输入认购金额、
 * 勾选协议后确认，认购走22296（36685账号、36676代码、36725金额）
 */
public class OTCRgFgd extends MRelativeLayout implements View.OnClickListener {

    /**
     * Null until parseRuntimeParam gets a value of type 6; until then a submit that passes both
     * input checks does nothing.
     */
    private MTableAdapter.TableStruct sourceData;

    private TextView accountView;
    private TextView codeView;
    private TextView nameView;
    private EditText amountInput;
    private CheckBox agreeCheckBox;

    private HexinCommonSoftKeyboard inputFormatter;

    // 供外部监听器访问内部状态
    public static MTableAdapter.TableStruct getSourceData(OTCRgFgd fgd) {
        return fgd.sourceData;
    }

    public OTCRgFgd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.submit_btn).setOnClickListener(this);
        accountView = (TextView) findViewById(R.id.account_text);
        codeView = (TextView) findViewById(R.id.code_text);
        nameView = (TextView) findViewById(R.id.name_text);
        amountInput = (EditText) findViewById(R.id.amount_input);
        agreeCheckBox = (CheckBox) findViewById(R.id.agree_cb);

        inputFormatter = new HexinCommonSoftKeyboard(getContext());
        // The amount field is registered with the app keyboard, so hideSoftKeyboard, onBackground
        // and onRemove act on it.
        inputFormatter.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(amountInput, 2));

        // Theme colours and the button drawable are read once at inflate time, not on each
        // display.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.bg_color));
        int textColor = ThemeManager.getColor(getContext(), R.color.text_color_1);
        accountView.setTextColor(textColor);
        codeView.setTextColor(textColor);
        nameView.setTextColor(textColor);
        amountInput.setTextColor(textColor);
        amountInput.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_color_2));
        ((Button) findViewById(R.id.submit_btn)).setBackgroundResource(
                ThemeManager.getDrawableRes(getContext(), R.drawable.red_btn_bg));
    }

    @Override
    public void initRequest() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.submit_btn) {
            return;
        }
        // Focus is cleared and the keyboard hidden before any check, so each message or dialog
        // appears with the keyboard closed.
        clearFocus();
        inputFormatter.hideSoftKeyboard();
        // Trimmed before the check, so an amount of only spaces counts as empty; the trimmed text
        // is what the confirm dialog and its listener receive.
        String amount = amountInput.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            DialogUtils.showMessage(getContext(), "请输入认购金额!");
        } else if (!agreeCheckBox.isChecked()) {
            DialogUtils.showMessage(getContext(), "认购产品前，请先阅读《风险揭示书》和《认购协议》");
        } else if (sourceData != null) {
            showConfirmDialog(amount);
        }
    }

    private void showConfirmDialog(String amount) {
        // Four lines built from row 0 and the typed amount, for example code, name, then
        // "3.认购金额：1000" and the closing question.
        String content = "1.产品代码：" + sourceData.getData(0, 2606)
                + "\n2.产品名称：" + sourceData.getData(0, 2607)
                + "\n3.认购金额：" + amount
                + "\n是否确认以上认购委托？";
        Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), "认购确认", content,
                getResources().getString(R.string.otc_confirm), getResources().getString(R.string.otc_cancel));
        ((Button) dialog.findViewById(R.id.btn_right)).setOnClickListener(new OtcConfirmOrderListener(this, amount, dialog));
        ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new FgdCloseListener(this, dialog));
        dialog.show();
    }

    /**
     * 3004认购成功：确定后去持仓；其余只关闭
     */
    @Override
    public boolean handleTextDataReply(StuffTextStruct textData) {
        // A null content is shown as an empty message rather than passed on as null.
        String msg = textData.getContent();
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(),
                getResources().getString(R.string.dialog_default_title), msg == null ? "" : msg, "确定");
        Button ok = (Button) dialog.findViewById(R.id.btn_left);
        // Only 3004 clears the amount and unchecks the agreement, so the next order starts blank;
        // any other id keeps the input for correction.
        if (textData.getId() == 3004) {
            amountInput.setText("");
            agreeCheckBox.setChecked(false);
            ok.setOnClickListener(new FgdNoticeDismissListener(this, dialog));
        } else {
            ok.setOnClickListener(new FgdDismissListener(this, dialog));
        }
        dialog.show();
        // Returns true for every reply, whatever its id.
        return true;
    }

    @Override
    public void onBackground() {
        // Clears focus and lets the keyboard handle the page going to the background.
        clearFocus();
        inputFormatter.onBackground();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // The keyboard is released after the parent's own removal work.
        inputFormatter.onRemove();
    }

    @Override
    public void parseRuntimeParam(EQParam runtimeParam) {
        // Value type 6 carries the product row set; row 0 is the chosen product.
        if (runtimeParam != null && runtimeParam.getValueType() == 6) {
            // Other value types leave earlier product data and labels as they were; row 0 supplies
            // the account (2631), code (2606) and name (2607).
            sourceData = (MTableAdapter.TableStruct) runtimeParam.getValue();
            accountView.setText(sourceData.getData(0, 2631));
            codeView.setText(sourceData.getData(0, 2606));
            nameView.setText(sourceData.getData(0, 2607));
        }
    }
}
