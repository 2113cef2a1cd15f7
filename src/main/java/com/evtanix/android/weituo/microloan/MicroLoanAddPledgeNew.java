/*
 * Specialises the add-pledge page so each row is entered as a share quantity. It switches the
 * keyboard to digits, accepts only text that parses as a long above zero, and supplies the
 * empty-input prompt. It also hands the base page its own error task and dialog listeners. The
 * three static methods let code that holds only this page call the base requester and the page's
 * confirmInputs and takeInput.
 */
package com.evtanix.android.weituo.microloan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import unnamed.PledgeNewConfirmListener;
import unnamed.PledgeNewDismissListener;
import unnamed.PledgeNewInputCancelListener;
import unnamed.PledgeNewInputConfirmListener;
import unnamed.PledgeNewQuantityErrorRunnable;
import unnamed.PledgeNewRequestOkListener;
import unnamed.PledgeNewScrollTouchListener;

/**
 * 补充质押 by number of shares: the add-pledge page whose rows take a quantity (a positive whole
 * number) instead of an amount; its dialogs carry the PledgeNew listeners.
 */
public class MicroLoanAddPledgeNew extends MicroLoanAddPledge {

    public MicroLoanAddPledgeNew(Context context) {
        super(context);
    }

    public MicroLoanAddPledgeNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static RequestClient getRequester(MicroLoanAddPledgeNew pledgeNew) {
        return MicroLoanAddPledge.getRequester(pledgeNew);
    }

    public static void confirm(MicroLoanAddPledgeNew pledgeNew, Dialog dialog) {
        pledgeNew.confirmInputs(dialog);
    }

    public static void handleInput(MicroLoanAddPledgeNew pledgeNew, View view, EditText input) {
        pledgeNew.takeInput(view, input);
    }

    @Override
    protected int getInputType() {
        // TYPE_CLASS_NUMBER with no signed or decimal flag brings up a plain digit keyboard, which
        // matches the whole-number check in isInputValid.
        return InputType.TYPE_CLASS_NUMBER;
    }

    /**
     * A positive whole number of shares.
     */
    @Override
    protected boolean isInputValid(String text) {
        try {
            // For example, "100" is valid and "-5" fails the > 0 test. "0" fails the same way.
            // Null, "", "1.5" and a number past the long range fail through NumberFormatException.
            return Long.parseLong(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected String getEmptyInputText() {
        return "请输入补充质押的数量";
    }

    @Override
    protected Runnable createInputErrorTask() {
        return new PledgeNewQuantityErrorRunnable(this);
    }

    @Override
    protected DialogInterface.OnClickListener createRequestOkListener() {
        return new PledgeNewRequestOkListener(this);
    }

    @Override
    protected View.OnClickListener createInputConfirmListener(View row, EditText input, Dialog dialog) {
        return new PledgeNewInputConfirmListener(this, row, input, dialog);
    }

    @Override
    protected View.OnClickListener createInputCancelListener(Dialog dialog) {
        return new PledgeNewInputCancelListener(this, dialog);
    }

    @Override
    protected View.OnClickListener createConfirmListener(Dialog dialog) {
        return new PledgeNewConfirmListener(this, dialog);
    }

    @Override
    protected View.OnClickListener createCancelListener(Dialog dialog) {
        return new PledgeNewDismissListener(this, dialog);
    }

    @Override
    protected View.OnClickListener createNoticeDismissListener(Dialog dialog) {
        // The notice's dismiss button reuses the listener class of the cancel button, bound to the
        // dialog passed in.
        return new PledgeNewDismissListener(this, dialog);
    }

    @Override
    protected View.OnTouchListener createScrollTouchListener(Dialog dialog) {
        return new PledgeNewScrollTouchListener(this, dialog);
    }
}
