/*
 * A single setting row whose input is watched by a ChicangSettingItemViewTextWatcher. The two
 * patterns are exposed statically so the watcher and ChicangSetLayout apply the same rule.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.plat.android.R;

import java.util.regex.Pattern;

import unnamed.ChicangSettingItemViewTextWatcher;

/**
 * 持仓设置的一项：输入框只接受数字，最多三位小数（可清空），输入的字符使内容不合格时被去掉
 */
public class ChicangSettingItemView extends LinearLayout {

    /** 数字，可带最多三位小数 */
    private static final Pattern INPUT_PATTERN = Pattern.compile("^\\d+(\\.\\d{0,3})?$");

    /** 清空后的空内容 */
    private static final Pattern ALTERNATE_PATTERN = Pattern.compile("^$");

    private EditText inputEdit;

    public ChicangSettingItemView(Context context) {
        super(context);
    }

    public ChicangSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inputEdit = (EditText) findViewById(R.id.input_edit);
        inputEdit.addTextChangedListener(new ChicangSettingItemViewTextWatcher(this));
    }

    /**
     * A static accessor so the watcher can reach the private input.
     */
    public static EditText getInputEdit(ChicangSettingItemView view) {
        return view.inputEdit;
    }

    /**
     * "12", "12." and "12.345" match. ".5" and "1.2345" do not.
     */
    public static Pattern getInputPattern() {
        return INPUT_PATTERN;
    }

    public static Pattern getAlternatePattern() {
        return ALTERNATE_PATTERN;
    }
}
