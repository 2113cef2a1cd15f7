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
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setKeyListener(DigitsKeyListener.getInstance(false, true));
    }
}
