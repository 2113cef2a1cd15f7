/*
 * A variant asset panel with three value labels filled from a three-row table. Each amount is
 * reformatted by SeparatorNumber into a grouped string with two decimals, and
 * setTransformationMethod masks or reveals the same three labels. The views are bound in
 * onFinishInflate, so the other methods need the XML inflation to have finished. The market value
 * pair is bound and themed but never written by this class.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.UIUtil;

import java.text.DecimalFormat;

/**
 * 港美股账户资产展示view
 */

public class HKPersonalPropertyViewSW extends LinearLayout {

    private static final String defaultValue = "--";
    /**
     * Only the length is used: setTextViewData accepts only tables with exactly three rows.
     */
    private static final int[] IDS = new int[]{
            2125, // 市值
            2147, // 盈亏值
            2116, // 可用
    };

    private TextView totalShizhiTitle;  // 市值title
    private TextView totalCashValue;//冻结资金
    private TextView totalCashTitle;//冻结资金
    private TextView totalShizhiValue;//市值的值
    private TextView totalAmountTitle;// 可取现金title
    private TextView toatalAmountValue; // 可取现金value
    private TextView yinkuiValue;// 盈亏显示值
    private TextView yinkuiTitle;//盈亏title


    public HKPersonalPropertyViewSW(Context context) {
        super(context);
    }

    public HKPersonalPropertyViewSW(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKPersonalPropertyViewSW(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        // The title field is bound to shizhi_value_text and the value field to shizhi_value_value;
        // setTextViewData writes neither.
        totalShizhiTitle = (TextView) findViewById(R.id.shizhi_value_text);
        totalShizhiValue = (TextView) findViewById(R.id.shizhi_value_value);

        totalAmountTitle = (TextView) findViewById(R.id.gml_title_text);
        toatalAmountValue = (TextView) findViewById(R.id.gml_value_text);

        yinkuiTitle = (TextView) findViewById(R.id.yingkui_title_text);
        yinkuiValue = (TextView) findViewById(R.id.yingkui_value_text);


        // This pair is the one setTextViewData fills from row 0.
        totalCashTitle = (TextView) findViewById(R.id.total_amount_title);
        totalCashValue = (TextView) findViewById(R.id.total_amount);

    }

    public void initTheme() {
        int textDarkColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int textLightColor = ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_light_color);
        int lineColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        // Both divider ids must exist in the inflated layout, otherwise findViewById returns null.
        findViewById(R.id.row2_line1).setBackgroundColor(lineColor);
        findViewById(R.id.row1_line1).setBackgroundColor(lineColor);
        totalAmountTitle.setTextColor(textLightColor); // 可取现金title
        toatalAmountValue.setTextColor(textDarkColor); // 可取现金value
        yinkuiTitle.setTextColor(textLightColor); // 盈亏title
        yinkuiValue.setTextColor(textDarkColor); // 盈亏value
        totalShizhiTitle.setTextColor(textLightColor); // 市值 title
        totalShizhiValue.setTextColor(textDarkColor); // 市值 value
        totalCashTitle.setTextColor(textLightColor); // 冻结资金title
        totalCashValue.setTextColor(textDarkColor);  // 冻结资金value
    }



    /**
     * Restores only the three data labels; the titles, the market value and the colors are
     * untouched.
     */
    public void resetAll() {// 恢复默认值
        totalCashValue.setText(getResources().getString(R.string.default_value));
        yinkuiValue.setText(getResources().getString(R.string.default_value));
        toatalAmountValue.setText(getResources().getString(R.string.default_value));
    }

    /**
     * true applies HideReturnsTransformationMethod, which shows the text plainly; false applies
     * PasswordTransformationMethod, which masks each character. Only the three data labels change.
     */
    public void setTransformationMethod(boolean isShow) {
        if (isShow) {
            totalCashValue.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            yinkuiValue.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            toatalAmountValue.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            totalCashValue.setTransformationMethod(PasswordTransformationMethod.getInstance());
            yinkuiValue.setTransformationMethod(PasswordTransformationMethod.getInstance());
            toatalAmountValue.setTransformationMethod(PasswordTransformationMethod.getInstance());

        }

    }

    /**
     * Row 0 goes to totalCashValue, row 1 to yinkuiValue and row 2 to toatalAmountValue. A null or
     * wrongly sized table is ignored and the old values stay.
     */
    public void setTextViewData(String[][] AccountInfo) {
        if (AccountInfo == null || AccountInfo.length != IDS.length) {
            return;
        }
        if (AccountInfo[0] != null && AccountInfo[0].length > 0) {// 冻结资金
            totalCashValue.setText(SeparatorNumber(AccountInfo[0][0]));
        }
        if (AccountInfo[1] != null && AccountInfo[1].length > 0) {// 盈亏
            yinkuiValue.setText(SeparatorNumber(AccountInfo[1][0]));
        }
        if (AccountInfo[2] != null && AccountInfo[2].length > 0) {//可取现金

            // Only this label goes through UIUtil.setTextWithColor; the other two use plain
            // setText.
            UIUtil.setTextWithColor(toatalAmountValue, SeparatorNumber(AccountInfo[2][0]));
        }
    }

    /**
     * Returns "--" for null or empty input and "0.00" for "0" or "0.00"; any other input is parsed
     * and formatted. Example: "1234567.891" gives "1,234,567.89".
     */
    public String SeparatorNumber(String totalShizhi) {
        String str = "";
        if (totalShizhi == null || TextUtils.isEmpty(totalShizhi) || "".equals(totalShizhi)) {
            return defaultValue;
        }
        // Zero is special-cased and returned as "0.00" directly.
        if (totalShizhi.contains(",")) {
            // Grouping commas are removed first because Double.parseDouble rejects them: "1,234.5"
            // becomes "1234.5" and then "1,234.50".
            String s = totalShizhi.replaceAll(",", "").trim().toString();
            // Groups digits in threes, keeps at least one integer digit and exactly two decimals,
            // and rounds half-even by default, so 0.125 gives "0.12". The separators follow the
            // default locale.
            DecimalFormat decimalFormat = new DecimalFormat("###,##0.00");
            str = decimalFormat.format(Double.parseDouble(s));
        } else if (totalShizhi.equals("0") || totalShizhi.equals("0.00")) {
            // 接口值返回为数字0的时候，控件显示设置为0.00
            return "0.00";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("###,##0.00");
            // A non-numeric string such as "12abc" makes parseDouble throw NumberFormatException,
            // which is not caught here. "0.0" is not special-cased but still formats to "0.00".
            str = decimalFormat.format(Double.parseDouble(totalShizhi));
        }
        // Logs every formatted value at error level under the tag "PropertyView".
        Log.e("PropertyView", "-------" + str);
        return str;
    }

}
