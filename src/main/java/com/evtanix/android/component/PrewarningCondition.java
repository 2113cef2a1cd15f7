/*
 * Builds its child views in code: switch, name, numeric input and unit from left to right, with
 * the name and the input sharing the spare width equally. The switch drives editing: init turns
 * editing off, and each switch change sets editing to match and, unless the row is fixed, focuses
 * the input. Callers set type, decimal places, name and unit, and read the threshold through
 * getConditionContent. setStockHQInfo only shows a hint once the type is 0 or 1, so the type must
 * be set first.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HXSwitchButton;
import com.evtanix.plat.android.R;

import java.text.DecimalFormat;

/**
 * 预警条件的一行：开关、条件名、阈值输入框和单位。开关打开时输入框可编辑，关闭时不可编辑。
 * 类型 0、1 为股价涨至、跌至（输入框提示当前价），2~5 为涨跌幅，6 为固定条件（没有阈值）。
 */
public class PrewarningCondition extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    /** 固定条件，没有阈值 */
    private static final int TYPE_FIXED = 6;

    private HXSwitchButton checkButton;
    private TextView nameText;
    private EditText contentEdit;
    private TextView unitText;

    /**
     * Default 0 means a new row acts as a price condition until setConditionType changes it.
     */
    private int conditionType = 0;
    /**
     * Only 3 selects three decimals; every other value, the default 2 included, gives two.
     */
    private int decilmalPointPlaces = 2;
    /** 条件行所在的滚动视图 */
    private ScrollView conditionParent;

    public PrewarningCondition(Context context) {
        super(context);
        init();
    }

    public PrewarningCondition(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        checkButton = new HXSwitchButton(getContext());
        checkButton.setId(R.id.check_condition);
        checkButton.setOnCheckedChangeListener(this);
        addView(checkButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        nameText = new TextView(getContext());
        // Zero width with weight 1 splits the space left after the switch and unit equally between
        // name and input.
        addView(nameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        contentEdit = new EditText(getContext());
        // Number keyboard with a decimal point but no sign flag, so a minus sign cannot be typed.
        contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        contentEdit.setSingleLine(true);
        addView(contentEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        unitText = new TextView(getContext());
        addView(unitText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        nameText.setTextColor(ThemeManager.getColor(getContext(), R.color.prewarning_less_condition_textColor1));
        contentEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.prewarning_less_condition_textColor1));
        contentEdit.setHintTextColor(ThemeManager.getColor(getContext(), R.color.hint_color_gray));
        unitText.setTextColor(ThemeManager.getColor(getContext(), R.color.prewarning_less_condition_textColor2));
        // Editing stays off until the switch is turned on.
        setConditionContentEditable(false);
    }

    public void setConditionName(String name) {
        nameText.setText(name);
    }

    public void setConditionUnit(String unit) {
        unitText.setText(unit);
    }

    /**
     * 固定条件不显示输入框和单位
     */
    public void setConditionType(int type) {
        conditionType = type;
        // GONE rather than INVISIBLE, so the name takes the freed space.
        int visibility = type == TYPE_FIXED ? View.GONE : View.VISIBLE;
        contentEdit.setVisibility(visibility);
        unitText.setVisibility(visibility);
    }

    public void setConditionParent(ScrollView parent) {
        conditionParent = parent;
    }

    public void setDecilmalPointPlaces(int places) {
        decilmalPointPlaces = places;
    }

    public EditText getEditText() {
        return contentEdit;
    }

    public boolean isButtonChecked() {
        return checkButton.isChecked();
    }

    public void setButtonChecked(boolean checked) {
        checkButton.setChecked(checked);
    }

    public void setConditionContentEditable(boolean editable) {
        // All three are set together, so a disabled field can take focus neither by touch nor by
        // key.
        contentEdit.setFocusable(editable);
        contentEdit.setFocusableInTouchMode(editable);
        contentEdit.setEnabled(editable);
    }

    /**
     * 阈值按小数位数格式化；为空或不是数字时为 null
     */
    public String getConditionContent() {
        String text = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            double value = Double.parseDouble(text);
            // Example: input "12.3456" gives "12.35", or "12.346" with three places; input "5"
            // gives "5.00".
            String pattern = decilmalPointPlaces == 3 ? "#0.000" : "#0.00";
            return new DecimalFormat(pattern).format(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 股价条件的输入框提示当前价
     */
    public void setStockHQInfo(PrewraningAddCondition.StockInfo info) {
        // Other types are left as they are; the hint shows the price with this row's decimal
        // places and leaves the text itself empty.
        if (info != null && (conditionType == 0 || conditionType == 1)) {
            String pattern = decilmalPointPlaces == 3 ? "#0.000" : "#0.00";
            contentEdit.setHint(new DecimalFormat(pattern).format(info.getPrice()));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setConditionContentEditable(isChecked);
        // A fixed row has its input hidden, so focus is only asked for when there is an input to
        // type into.
        if (isChecked && conditionType != TYPE_FIXED) {
            contentEdit.requestFocus();
        }
    }
}
