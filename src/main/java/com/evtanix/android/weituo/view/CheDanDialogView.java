/*
 * Content view for a dialog that shows one trade's operation, name, code, quantity, price and a
 * value line, above three buttons. Views are bound and themed in onFinishInflate, so setData and
 * clicks work only after inflation. setData prefixes each row with a two-character label and
 * recolors the text after it with a span. The multiPage flag switches the middle button's label.
 * Button taps go to the single ClickListener set by addClickListener.
 */
package com.evtanix.android.weituo.view;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

public class CheDanDialogView extends LinearLayout implements View.OnClickListener {


    private TextView leftButton;

    private TextView middleButton;

    private TextView rightButton;

    private TextView operationText;

    private TextView nameText;

    private TextView codeText;

    private TextView quantityText;

    private TextView priceText;

    private TextView valueText;

    private TextView titleText;

    /**
     * Null until addClickListener is called; clicks are ignored while it is null.
     */
    private ClickListener clickListener;

    public interface ClickListener {
        void onLeftClick();

        void onMiddleClick();

        void onRightClick();
    }

    /**
     * These initializers run during construction, just after super, so the colors are those of the
     * theme active when the view is created.
     */
    int wordColor = ThemeManager.getColor(getContext(), R.color.new_blue);

    int normalWordColor = ThemeManager.getColor(getContext(), R.color.chedan_dialog_title_color);

    int mainColor = ThemeManager.getColor(getContext(), R.color.weituo_red);

    public CheDanDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheDanDialogView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain all these ids. applyTheme runs last because it colors the fields
        // set here.
        leftButton = (TextView) findViewById(R.id.left_text);
        middleButton = (TextView) findViewById(R.id.mid_text);
        rightButton = (TextView) findViewById(R.id.right_text);

        operationText = (TextView) findViewById(R.id.chedan_operation);
        nameText = (TextView) findViewById(R.id.stock_name);
        codeText = (TextView) findViewById(R.id.stock_code);
        quantityText = (TextView) findViewById(R.id.deal_amount);
        priceText = (TextView) findViewById(R.id.deal_price);
        valueText = (TextView) findViewById(R.id.deal_value);
        titleText = (TextView) findViewById(R.id.title);


        leftButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        applyTheme();
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.white_bg_color));
        titleText.setTextColor(normalWordColor);
        // wordColor is the base color of each row; the spans set in setData override it after the
        // label.
        operationText.setTextColor(wordColor);
        nameText.setTextColor(wordColor);
        codeText.setTextColor(wordColor);
        quantityText.setTextColor(wordColor);
        priceText.setTextColor(wordColor);
        valueText.setTextColor(wordColor);


        leftButton.setTextColor(mainColor);
        middleButton.setTextColor(mainColor);
        rightButton.setTextColor(wordColor);

        // All three buttons use the same background drawable.
        leftButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.chedan_dialog_left_btn));
        middleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.chedan_dialog_left_btn));
        rightButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.chedan_dialog_left_btn));

        findViewById(R.id.divider1).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_line));
        findViewById(R.id.divider2).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_line));
        findViewById(R.id.divider3).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_line));
        findViewById(R.id.divider4).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_line));
    }

    /**
     * Only the first five rows get a label and span; value is set as plain text.
     */
    public void setData(String operation, String name, String code, String amount, String price, String value, boolean multiPage) {
        if (multiPage) {
            middleButton.setText(R.string.chedan_dialog_pre);
        } else {
            middleButton.setText(R.string.chedan_dialog_all);
        }
        String operationStr = "操作" + "  " + operation;
        // The span runs from index 2 to the end, so it covers the two spaces and the value.
        // Example: operation "X" gives a 5-character string, and span 2..5 colors "  X" while the
        // label keeps wordColor.
        operationText.setText(buildColoredText(operationStr, 2, operationStr.length(), R.color.chedan_dialog_title_color));
        String nameStr = "名称" + "  " + name;
        nameText.setText(buildColoredText(nameStr, 2, nameStr.length(), R.color.chedan_dialog_title_color));
        String codeStr = "代码" + "  " + code;
        codeText.setText(buildColoredText(codeStr, 2, codeStr.length(), R.color.chedan_dialog_title_color));

        String amountStr = "数量" + "  " + amount;
        // Quantity and price color their values red, where the first three rows use the title
        // color.
        quantityText.setText(buildColoredText(amountStr, 2, amountStr.length(), R.color.weituo_red));
        String priceStr = "价格" + "  " + price;
        priceText.setText(buildColoredText(priceStr, 2, priceStr.length(), R.color.weituo_red));
        valueText.setText(value);


    }


    private SpannableStringBuilder buildColoredText(String msg, int start, int end, int colorId) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(msg);
        ForegroundColorSpan moneyColorSpan = new ForegroundColorSpan(ThemeManager.getColor(getContext(), colorId));
        // SPAN_EXCLUSIVE_INCLUSIVE makes text appended at the end take the color too. start and
        // end must lie within msg.
        spanBuilder.setSpan(moneyColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanBuilder;
    }


    public void addClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each button maps to exactly one callback by view identity.
        if (null != clickListener) {
            if (v == leftButton) {
                clickListener.onLeftClick();
            } else if (v == middleButton) {
                clickListener.onMiddleClick();
            } else if (v == rightButton) {
                clickListener.onRightClick();
            }
        }
    }
}
