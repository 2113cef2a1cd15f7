/*
 * Eagerly created singleton that builds the dialog holding the input-method switch bar shown with
 * a soft keyboard. The dialog is created here but not shown; showing it is left to the caller.
 */
package com.evtanix.util;

import android.content.Context;
import android.widget.EditText;

import com.evtanix.android.component.dialogplus.DefaultHolder;
import com.evtanix.android.component.dialogplus.DialogPlus;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.ImeChangeBar;
import com.evtanix.plat.android.R;

public class DialogManager{
    private final static DialogManager instance = new DialogManager();
    private static final long TIME_DELAY_SHOW_NEXT_DIALOG = 1000;

    private DialogManager(){}
    
    public static DialogManager getInstance(){
        return instance;
    }

    /**
     * Content height is softContent plus the bar height dimension. The inflated root of
     * input_keyboard_bar is cast to ImeChangeBar and given the keyboard and edit text after
     * create().
     */
    public DialogPlus createIMEChangeBar(Context context, HexinCommonSoftKeyboard keyboard, EditText editText, int softContent){
    	DefaultHolder imeChangeHolder = new DefaultHolder(R.layout.input_keyboard_bar);
    	DialogPlus imeChangeBar = DialogPlus.newDialog(context)
                .setExpanded(false)
                .setCancelable(false)
                .setShowBlackArea(false)
                .setDialogFocus(false)
                .setAddDecorview(true)
                .setContentHolder(imeChangeHolder)
                .setContentHeight(softContent + context.getResources().getDimensionPixelSize(R.dimen.input_new_bar_height))
                .setContentBackgroundResource(android.R.color.transparent)
                .create();

        ((ImeChangeBar)imeChangeHolder.getInflatedView()).setSoftKeyboard(keyboard);
        ((ImeChangeBar)imeChangeHolder.getInflatedView()).setEditText(editText);

        return imeChangeBar;
    }
    
}
