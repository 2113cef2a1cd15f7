/*
 * Compound layout that shows an account's asset figures in four value labels with their titles.
 * The views are bound in onFinishInflate, so initTheme, setTextViewData and resetAll need the XML
 * inflation to have finished. setTextViewData takes a table with one row per IDS entry and reads
 * only the first cell of rows 0 to 3. The profit value alone is colored by sign through
 * setTextWithColor. CurrencySwitcher feeds it whichever currency table is active.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * 港美股账户资产展示view
 */

public class HKPersonalPropertyView extends LinearLayout{

    private static final String defaultValue = "--";
    /**
     * Only the length of this array is used in this class: setTextViewData rejects any table whose
     * row count is not nine.
     */
    private static final int[] IDS = new int[]{
            3003, // 币种
            2147, // 盈亏值
            2116, // 可用
            2125, // 市值
            3726, // 参考市值
            2172, // 本地实时盈亏
            2951,//可取现金
            3915, //可取现金（USD）
            3914 //可取现金（SGD）
    };

    private TextView mYingkuiTitleText; // 盈亏title
    private TextView mYingkuiValueText; // 盈亏值
    private TextView mShizhiTitleText; // 市值title
    private TextView mShizhiValueText; // 市值value
    private TextView mCanUseTitleText; // 可用 title
    private TextView mcanuseValueText; // 可用 value
    /**
     * Filled from row 0 of the table passed to setTextViewData.
     */
    private TextView mTotalWorthTitle;
    private TextView mTotalWorthValue;

    public HKPersonalPropertyView(Context context) {
        super(context);
    }

    public HKPersonalPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKPersonalPropertyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only when the view is inflated from XML; a view built in code keeps
        // null fields.
        initView();
    }

    private void initView() {
        mYingkuiTitleText = (TextView) findViewById(R.id.yingkui_title_text);
        mYingkuiValueText = (TextView) findViewById(R.id.yingkui_value_text);
        mShizhiTitleText = (TextView) findViewById(R.id.shizhi_title_text);
        mShizhiValueText = (TextView) findViewById(R.id.shizhi_value_text);
        mCanUseTitleText = (TextView) findViewById(R.id.avaliable_title);
        mcanuseValueText = (TextView) findViewById(R.id.avaliable_value);
        mTotalWorthTitle = (TextView) findViewById(R.id.totalworth_title_text);
        mTotalWorthValue = (TextView) findViewById(R.id.totalworth_value_text);
    }

    public void initTheme() {
        int textDarkColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int textLightColor = ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_light_color);
        int lineColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        // Both divider ids must exist in the inflated layout, otherwise findViewById returns null
        // here.
        findViewById(R.id.row1_line2).setBackgroundColor(lineColor);
        findViewById(R.id.row1_line1).setBackgroundColor(lineColor);

        mShizhiTitleText.setTextColor(textLightColor); // 市值title
        mShizhiValueText.setTextColor(textDarkColor); // 市值value
        mYingkuiTitleText.setTextColor(textLightColor); // 盈亏title
        // This light color lasts only until setTextWithColor recolors the value by its sign.
        mYingkuiValueText.setTextColor(textLightColor); // 盈亏value
        mCanUseTitleText.setTextColor(textLightColor); // 可用 title
        mcanuseValueText.setTextColor(textDarkColor); // 可用 value
        mTotalWorthTitle.setTextColor(textLightColor);
        mTotalWorthValue.setTextColor(textDarkColor);
    }

    public void setYingkuiTitleText(String str) {
        mYingkuiTitleText.setText(str);
    }

    public void setTextViewData(String[][] AccountInfo) {
        // A null or wrongly sized table is ignored silently and the previous values stay. Example:
        // a four-row table is dropped even though only rows 0 to 3 are read.
        if (AccountInfo == null || AccountInfo.length != IDS.length) {
            return;
        }
        // Each row is checked for null or empty before cell 0 is read, so a missing row leaves its
        // label unchanged.
        if (AccountInfo[0] != null && AccountInfo[0].length > 0) {// 总资产
            mTotalWorthValue.setText(AccountInfo[0][0]);
        }
        if (AccountInfo[1] != null && AccountInfo[1].length > 0) {// 盈亏
            setTextWithColor(mYingkuiValueText, AccountInfo[1][0]);
        }
        if (AccountInfo[2] != null && AccountInfo[2].length > 0) {// 可用
            mcanuseValueText.setText(AccountInfo[2][0]);
        }
        if (AccountInfo[3] != null && AccountInfo[3].length > 0) {// 市值
            mShizhiValueText.setText(AccountInfo[3][0]);
        }
    }

    private void setTextWithColor(TextView textView, String value) {
        if (textView == null) {
            return;
        }
        // A '-' anywhere in the string counts as negative: "-12.5" turns blue and is shown as
        // given.
        if (value != null && value.contains("-")) {//负
            textView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
            textView.setText(value);
        } else if (TextUtils.isEmpty(value)) {
            // null or "" shows the "--" placeholder in the dark color.
            textView.setText(defaultValue);
            textView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        } else {
            // isNumberDecimal guards parseDouble. "0.00" stays dark and unchanged, "12.5" turns
            // red and is shown as "+12.5", and a value that isNumberDecimal rejects skips the zero
            // test and also turns red with a "+".
            if (HexinUtils.isNumberDecimal(value) && Double.parseDouble(value) == 0) {//0
                textView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            } else {//正
                textView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
                if (!value.startsWith("+")) {
                    value = "+" + value;
                }
            }
            textView.setText(value);
        }
    }

    /**
     * Resets only the profit, market value and available labels; the total worth and all colors
     * are left as they are.
     */
    public void resetAll() {
        mYingkuiValueText.setText(getResources().getString(R.string.default_value));
        mShizhiValueText.setText(getResources().getString(R.string.default_value));
        mcanuseValueText.setText(getResources().getString(R.string.default_value));
    }

    public void updateGuoYuanRongZiTextTitle(String currency, String currencyValue) {
        // Delegates to HKUSTradeUtils to rewrite the available title for the given currency.
        HKUSTradeUtils.updateGuoYuanRongZiTextTitle(currency, currencyValue, mCanUseTitleText, this.getContext(), false);
    }
}
