/*
 * Builds a vertical pair: an edit box capped at MAX_LENGTH characters, with a right-aligned
 * counter line below it. The edit box gets a WeiboTextCounter that is handed this view, and the
 * static accessors expose the counter view and the limit.
 */
package com.evtanix.android.component.share;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import unnamed.WeiboTextCounter;

/**
 * 新浪微博分享的编辑区：输入框最多 ShareConstants.SHARE_MAX_SIZE 字，下方提示还能输入的字数（WeiboTextCounter 随输入更新）。
 */
public class SinaWeiBoShareEvaluateView extends LinearLayout {

    private static final int MAX_LENGTH = ShareConstants.SHARE_MAX_SIZE;

    private EditText editText;
    private TextView counterView;

    public SinaWeiBoShareEvaluateView(Context context) {
        super(context);
        init();
    }

    public SinaWeiBoShareEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors build the children, so the view works whether it is made in code or
        // from layout XML.
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        editText = new EditText(getContext());
        // The filter cuts typed or pasted text to the room that is left, so the box never holds
        // more than MAX_LENGTH characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        editText.addTextChangedListener(new WeiboTextCounter(this));
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        counterView = new TextView(getContext());
        counterView.setGravity(Gravity.RIGHT);
        // Before anything is typed, the tip shows the full limit, which matches an empty box.
        counterView.setText(String.format(getResources().getString(R.string.share_weibo_count_tip), MAX_LENGTH));
        addView(counterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static TextView getCounterView(SinaWeiBoShareEvaluateView view) {
        return view.counterView;
    }

    public static int getMaxLength(SinaWeiBoShareEvaluateView view) {
        // The argument is not read, because the limit is the same for every instance.
        return MAX_LENGTH;
    }

    public EditText getEditText() {
        return editText;
    }
}
