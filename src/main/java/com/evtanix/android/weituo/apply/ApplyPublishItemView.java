/*
 * Renders one publish record as a card. setItemData walks the field ids together with the parallel
 * header array. Ids 2103, 2102, 2122 and 2199 fill the four fixed text views; the price and
 * quantity are formatted through string resources and partly coloured. Ids 2198 and 2197 are
 * skipped. Every other id becomes a label/value pair, placed alternately in the left and right
 * columns. Theme colours are read once when the view is constructed, and initTheme applies them
 * after inflation.
 */
package com.evtanix.android.weituo.apply;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;

public class ApplyPublishItemView extends RelativeLayout implements View.OnClickListener {
    private TextView nameText;
    private TextView codeText;
    private TextView priceText;
    private TextView quantityText;
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    /**
     * Field initialisers run after the RelativeLayout constructor returns, so getContext() is
     * already available here.
     */
    private int valueColor = ThemeManager.getColor(getContext(), 2131492893);
    private int labelColor = ThemeManager.getColor(getContext(), 2131492897);

    public ApplyPublishItemView(Context paramContext) {
        super(paramContext);
    }

    public ApplyPublishItemView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    /**
     * A non-numeric text gives "0". A numeric one is parsed as a double and cast to int, which
     * truncates toward zero ("12.9" gives "12", "-3.7" gives "-3"). Values beyond the int range
     * clamp to Integer.MAX_VALUE or MIN_VALUE.
     */
    private String formatInteger(String text) {
        int value = 0;
        boolean numeric = HexinUtils.isNumerical(text);
        if (numeric) {
            double number = Double.valueOf(text).doubleValue();
            value = (int) number;
        }
        return value + "";
    }

    /**
     * Colours characters from the start index up to, but not including, the end index.
     */
    private SpannableStringBuilder buildColoredText(String value, int start, int end, int colorId) {
        SpannableStringBuilder text = new SpannableStringBuilder(value);
        Context context = getContext();
        int color = ThemeManager.getColor(context, colorId);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // setSpan throws IndexOutOfBoundsException if start exceeds end or either lies outside the
        // text. The inclusive end means text inserted at the end boundary would take the colour
        // too.
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return text;
    }

    private void initViews() {
        this.nameText = ((TextView) findViewById(2131563803));
        this.codeText = ((TextView) findViewById(2131563804));
        this.quantityText = ((TextView) findViewById(2131563805));
        this.priceText = ((TextView) findViewById(2131563806));
        this.leftColumn = ((LinearLayout) findViewById(2131563808));
        this.rightColumn = ((LinearLayout) findViewById(2131563809));
    }

    /**
     * Needs initViews to have run, since it sets text colours on the fields. The three separator
     * views all get the same colour. Name, price and quantity use the value colour; the code uses
     * the label colour.
     */
    private void initTheme() {
        int bgColor = ThemeManager.getColor(getContext(), 2131492879);
        setBackgroundColor(bgColor);
        View firstLine = findViewById(2131559140);
        int firstLineColor = ThemeManager.getColor(getContext(), 2131493505);
        firstLine.setBackgroundColor(firstLineColor);
        View secondLine = findViewById(2131563810);
        int secondLineColor = ThemeManager.getColor(getContext(), 2131493505);
        secondLine.setBackgroundColor(secondLineColor);
        View thirdLine = findViewById(2131563801);
        int thirdLineColor = ThemeManager.getColor(getContext(), 2131493505);
        thirdLine.setBackgroundColor(thirdLineColor);
        this.nameText.setTextColor(this.valueColor);
        this.priceText.setTextColor(this.valueColor);
        this.quantityText.setTextColor(this.valueColor);
        this.codeText.setTextColor(this.labelColor);
    }

    @Override
    public void onClick(View paramView) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        initTheme();
    }

    /**
     * Nothing happens unless both arrays are non-null and of equal length. The map must be
     * non-null, because get is called on it for every id. cellCount is reused from a length check
     * to act as the column counter, restarting at 0. Views are appended to the columns and never
     * cleared here, so a second call on the same instance would add more pairs.
     */
    public void setItemData(HashMap<Integer, String> paramHashMap, String[] paramArrayOfString, int[] paramArrayOfInt) {
        String format;
        if (paramArrayOfString != null) {
            if (paramArrayOfInt != null) {
                int cellCount = paramArrayOfString.length;
                int fieldCount = paramArrayOfInt.length;
                if (cellCount == fieldCount) {
                    int j;
                    cellCount = 0;
                    fieldCount = paramArrayOfInt.length;
                    for (j = 0; j < fieldCount; j++) {
                        int k = paramArrayOfInt[j];
                        String str = paramHashMap.get(k);
                        if (k == 2103) {
                            this.nameText.setText(str);
                        } else if (k == 2102) {
                            this.codeText.setText(str);
                        } else if (k == 2122) {
                            format = String.format(getResources().getString(2131165379), str);
                            // The price colour covers the formatted text minus its first two and
                            // last two characters. For a formatted length of 10, indices 2 to 7
                            // are coloured.
                            SpannableStringBuilder coloredPrice = buildColoredText(format, 2, format.length() - 2, 2131493639);
                            this.priceText.setText(coloredPrice);
                        } else if (k == 2199) {
                            Object[] formatArgs = new Object[1];
                            formatArgs[0] = formatInteger(str);
                            format = String.format(getResources().getString(2131165378), formatArgs);
                            // The quantity is first truncated to an integer by formatInteger. The
                            // colour then runs from index 2 to one character before the end.
                            SpannableStringBuilder coloredQuantity = buildColoredText(format, 2, format.length() - 1, 2131493639);
                            this.quantityText.setText(coloredQuantity);
                        } else if ((k != 2198) && (k != 2197)) {
                            // remaining fields go alternately into the left and right columns
                            String label = paramArrayOfString[j];
                            TextView labelView = new TextView(getContext());
                            labelView.setText(label);
                            int labelTextColor = this.labelColor;
                            labelView.setTextColor(labelTextColor);
                            int labelHeight = getResources().getDimensionPixelSize(2131230907);
                            labelView.setHeight(labelHeight);
                            // The label sits at the bottom left, just above its value.
                            labelView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                            Context context = getContext();
                            TextView valueView = new TextView(context);
                            valueView.setText(str);
                            int valueTextColor = this.valueColor;
                            valueView.setTextColor(valueTextColor);
                            int valueHeight = getResources().getDimensionPixelSize(2131230908);
                            valueView.setHeight(valueHeight);
                            TextPaint valuePaint = valueView.getPaint();
                            valuePaint.setFakeBoldText(true);
                            // An even counter places the pair in the left column and an odd one in
                            // the right. For example, the third extra field goes left again.
                            if ((cellCount % 2 == 0)) {
                                this.leftColumn.addView(labelView);
                                this.leftColumn.addView(valueView);
                                cellCount++;
                            } else {
                                this.rightColumn.addView(labelView);
                                this.rightColumn.addView(valueView);
                                cellCount++;
                            }
                        }
                    }
                }
            }
        }
    }
}
