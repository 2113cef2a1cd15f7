package com.evtanix.android.view;

import android.content.Context;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 只能输入非负数字（可带小数点）的输入框，用于金额、价格和数量
 */
public class PositiveDigtalEditText extends EditText {

    public PositiveDigtalEditText(Context context) {
        super(context);
        init();
    }

    public PositiveDigtalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositiveDigtalEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setKeyListener(DigitsKeyListener.getInstance(false, true));
        // the app's own keyboards (SoftKeyboard.onStartInput) give every number-class field the volume
        // keyboard; the field keeps the text class so the keyboard its page registers is the one shown
        setRawInputType(InputType.TYPE_CLASS_TEXT);
    }
}
