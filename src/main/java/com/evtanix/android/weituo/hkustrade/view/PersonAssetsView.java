/*
 * Shows a trading account's asset summary in one of two layouts: a holdings layout (market value,
 * floating profit and three capital rows) or a total-asset layout (total assets plus three rows).
 * setType fixes the layout, creates a PersonAssetsPresenter attached to this view and labels the
 * rows. After that, onForeground re-themes the view and asks the presenter for data, onBackground
 * stops the presenter and onRemove destroys it. Each String[][] passed to showData first resets
 * every value to "--" and is then split across the value fields. Holdings updates arriving through
 * notifyData go to the presenter, which is asked again for holdings data of the stored type.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangStockList;
import com.evtanix.android.weituo.hkustrade.presenter.PersonAssetsPresenter;
import com.evtanix.android.weituo.hkustrade.trade.NotifyHQPriceListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.LanguageUtils;

import java.util.List;

public class PersonAssetsView extends LinearLayout implements BaseView, NotifyHQPriceListener {
    private TextView tvMarketValueTitle;   //市值

    private TextView tvMarketValueText;    //市值值

    private TextView tvSumMoneyTitle;      //总资产

    private TextView tvSummoneyValue;      //总资产值

    private TextView tvMarketValueDecimal;  //市值值(小数点)

    private TextView tvSummoneyValueDecimal;  //总资产值(小数点)

    private TextView tvFloadPorfitLossTitle;  //浮动盈亏

    private TextView tvFloatProftiLossValue;   //浮动盈亏值

    private LinearLayout llCashCommon;            //资金信息

    private RelativeLayout llChiCangValue;         //持仓 资产信息

    private TextView tvFirstTitle;  //首标题

    private TextView tvFirstValue;//首值

    private TextView tvSecondTitle; //二标题

    private TextView tvSecondValue;  //二值

    private TextView tvThridTitle;    //三标题

    private TextView tvThirdValue;    //三值

    private LinearLayout llSumMoney; //总资产布局

    private RelativeLayout rlChicang; //持仓布局

    private LinearLayout llFoatProfit; //浮动盈亏所在布局

    private PersonAssetsPresenter presenter;

    /**
     * Selects the holdings layout when true and the total-asset layout when false. Only setType
     * assigns it, and only while no presenter exists.
     */
    private boolean isChicang = false;
    /**
     * Type passed to presenter.getChiCangData on every notifyData call; it keeps this starting
     * value until setmCurrentType replaces it.
     */
    private int mCurrentType = 4;

    /**
     * One Paint instance, handed to HexinUtils.getFitTextSize on every fitText call.
     */
    private Paint paint = new Paint();

    /**
     * Pixel size of R.dimen.font_smallest, read in initView. It is the starting size when fitting
     * text and the size restored for empty values, and it stays 0 until initView runs.
     */
    private float defaultTextSzie = 0;

    public PersonAssetsView(Context context) {
        super(context);
    }

    public PersonAssetsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonAssetsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Child views exist only once inflation has finished, so the fields are looked up here; every
     * other method expects them to be set.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Header ids come partly from the ZhongXinSecurity R class and partly from the plat R class.
     * The three row title/value pairs are searched only inside llCashCommon.
     */
    public void initView() {
        tvMarketValueTitle = (TextView) findViewById(R.id.tv_stock_market_value_title);
        tvMarketValueText = (TextView) findViewById(R.id.tv_stock_market_value_text);
        tvSumMoneyTitle = (TextView) findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.tv_sum_money_title);
        tvSummoneyValue = (TextView) findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.tv_sum_money_value);
        tvSummoneyValueDecimal = (TextView) findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.tv_sum_money_decimal);
        tvMarketValueDecimal = (TextView) findViewById(R.id.tv_stock_market_value_text_decimal);
        tvFloadPorfitLossTitle = (TextView) findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.tv_float_profit_loss_title);
        tvFloatProftiLossValue = (TextView) findViewById(R.id.tv_float_profit_loss);
        llCashCommon = (LinearLayout) findViewById(R.id.view_capital_layout);
        tvFirstTitle = (TextView) llCashCommon.findViewById(R.id.tv_first_title);
        tvFirstValue = (TextView) llCashCommon.findViewById(R.id.tv_first_value);
        tvSecondTitle = (TextView) llCashCommon.findViewById(R.id.tv_second_title);
        tvThridTitle = (TextView) llCashCommon.findViewById(R.id.tv_third_title);
        tvThirdValue = (TextView) llCashCommon.findViewById(R.id.tv_third_value);
        tvSecondValue = (TextView) llCashCommon.findViewById(R.id.tv_second_value);
        llChiCangValue = (RelativeLayout) findViewById(R.id.ll_chicang_view);
        llSumMoney = (LinearLayout) findViewById(R.id.ll_sum_money_layout);
        rlChicang = (RelativeLayout) findViewById(R.id.rl_chicang_title);
        llFoatProfit = (LinearLayout) findViewById(R.id.ll_float_profit);
        defaultTextSzie = getContext().getResources().getDimension(R.dimen.font_smallest);
    }


    /**
     * Colors only the header views of the current layout; row value colors are set by clearData
     * and setTextWithColor instead. Because it reads isChicang, calling it before setType themes
     * the total-asset header.
     */
    public void initTheme() {
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.login_background));
        if (isChicang) {
            tvMarketValueTitle.setTextColor(ThemeManager.getColor(getContext(),
                    R.color.weituo_trade_common_description_text));
            tvFloadPorfitLossTitle.setTextColor(ThemeManager.getColor(getContext(),
                    R.color.weituo_trade_common_description_text));
            tvMarketValueText.setTextColor(ThemeManager
                    .getColor(getContext(), R.color.text_dark_color));
            tvMarketValueDecimal.setTextColor(ThemeManager
                    .getColor(getContext(), R.color.text_dark_color));
            tvFloatProftiLossValue.setTextColor(ThemeManager.getColor(getContext(),
                    R.color.text_dark_color));
        } else {
            tvSumMoneyTitle.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            tvSummoneyValueDecimal.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            tvSummoneyValue.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        }
    }

    /**
     * Takes a text size that fits the view's current width, starting from defaultTextSzie, and
     * applies it in pixels before setting the text.
     */
    private void fitText(TextView view, String value) {
        float size = HexinUtils.getFitTextSize(view.getWidth(), value, defaultTextSzie, paint);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        view.setText(value);
    }

    /**
     * Runs once per presenter: a later call with a different flag is ignored until onRemove clears
     * the presenter. The flag is stored first because both the presenter constructor and disPlay
     * read it.
     */
    public void setType(boolean type) {
        if (presenter != null) {
            return;
        }
        this.isChicang = type;
        presenter = new PersonAssetsPresenter(isChicang);
        presenter.attach(this);
        disPlay();
    }

    /**
     * Hides the header views that belong to the other layout and sets the three row titles from
     * string resources. Each title is converted to simplified or traditional characters according
     * to LanguageUtils' current language string.
     */
    public void disPlay() {
        if (isChicang) {
            tvSumMoneyTitle.setVisibility(View.GONE);
            llSumMoney.setVisibility(View.GONE);
            tvFirstTitle.setText(LanguageUtils.conversationSimplifiedOrTraditional(getResources()
                    .getString(R.string.weituo_firstpage_capital_text),
                    LanguageUtils.getInstance().getLanguageString()));
            tvSecondTitle.setText(LanguageUtils.conversationSimplifiedOrTraditional(getResources()
                            .getString(R.string.xinan_sxzl_available_fund),
                    LanguageUtils.getInstance().getLanguageString()));
            tvThridTitle.setText(LanguageUtils.conversationSimplifiedOrTraditional(getResources()
                            .getString(R.string.weituo_firstpage_total_canbuy),
                    LanguageUtils.getInstance().getLanguageString()));
        } else {
            rlChicang.setVisibility(View.GONE);
            llChiCangValue.setVisibility(View.GONE);
            tvFirstTitle.setText(LanguageUtils.conversationSimplifiedOrTraditional(getResources()
                            .getString(R.string.weituo_firstpage_shizhi_text),
                    LanguageUtils.getInstance().getLanguageString()));
            tvSecondTitle.setText(LanguageUtils.conversationSimplifiedOrTraditional(getResources()
                            .getString(R.string.weituo_trade_weituo_fudong_yuin_kui_text),
                    LanguageUtils.getInstance().getLanguageString()));
            tvThridTitle.setText(LanguageUtils.conversationSimplifiedOrTraditional(getResources()
                            .getString(R.string.weituo_firstpage_total_canbuy),
                    LanguageUtils.getInstance().getLanguageString()));
        }
    }

    /**
     * Theme is applied even before setType, but no data is requested until a presenter exists.
     */
    public void onForeground() {
        initTheme();
        if (presenter != null) {
            presenter.getPersonData();
        }
    }

    /**
     * Forwards straight to the presenter, so setType must have been called first.
     */
    public void getChiCangData(int type) {
        presenter.getChiCangData(type);
    }

    /**
     * Stopping keeps the presenter, so a later onForeground can request data again; only onRemove
     * destroys it.
     */
    public void onBackground() {
        if (presenter != null) {
            presenter.stop();
        }
    }

    /**
     * Takes the presenter's String[][] (one column per requested id). Holdings mode: [0] market
     * value, [2] floating profit, [3] under the first title and [1] (holdings plus estimated buy)
     * under the second. Total-asset mode: [0] total assets, then [1], [2] (coloured) and [3] under
     * the three titles. A missing column shows "--".
     */
    @Override
    public void showData(Object object) {
        // Anything else, including null, is ignored and the values already shown stay on screen.
        if (!(object instanceof String[][])) {
            return;
        }
        String[][] results = (String[][]) object;
        // Clearing first means any value not filled below keeps "--"; for example, the third row
        // in holdings mode always shows "--".
        clearData();
        if (isChicang) {
            sqiltDecimal(tvMarketValueText, tvMarketValueDecimal, getFirst(results, 0));
            setTextWithColor(tvFloatProftiLossValue, getFirst(results, 2));
            setTextWithColor(tvFirstValue, getFirst(results, 3));
            setTextWithColor(tvSecondValue, getFirst(results, 1));
        } else {
            sqiltDecimal(tvSummoneyValue, tvSummoneyValueDecimal, getFirst(results, 0));
            setTextWithColor(tvFirstValue, getFirst(results, 1));
            setTextWithColor(tvSecondValue, getFirst(results, 2));
            setTextWithColor(tvThirdValue, getFirst(results, 3));
        }
    }

    /**
     * Returns the first entry of the column, or null when the column is beyond the array, null or
     * empty. For example, with two columns, index 3 gives null, which the setters show as "--".
     */
    private static String getFirst(String[][] results, int index) {
        if (index < results.length && results[index] != null && results[index].length > 0) {
            return results[index][0];
        }
        return null;
    }

    @Override
    public void showDialog(Object object) {
        // A dialog appears only when both caption and content are non-empty. Its OK button, found
        // by R.id.ok_btn, just dismisses it.
        StuffTextStruct info = (StuffTextStruct) object;
        String caption = info.getCaption();
        String content = info.getContent();
        if (!TextUtils.isEmpty(caption) && !TextUtils.isEmpty(content)) {
            String okStr = getResources().getString(R.string.button_ok);
            final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), caption, content, okStr);
            Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
            okBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Row values get "--" in the weituo_trade_common_line color. The current layout's header
     * values get "--" with their colors unchanged. Text sizes set earlier by fitText are not reset
     * here.
     */
    public void clearData() {
        int defaultColor = ThemeManager.getColor(getContext(), R.color.weituo_trade_common_line);
        tvFirstValue.setText("--");
        tvFirstValue.setTextColor(defaultColor);
        tvSecondValue.setTextColor(defaultColor);
        tvSecondValue.setText("--");
        tvThirdValue.setTextColor(defaultColor);
        tvThirdValue.setText("--");
        if (isChicang) {
            tvFloatProftiLossValue.setTextColor(defaultColor);
            tvFloatProftiLossValue.setText("--");
            tvMarketValueDecimal.setText("--");
            tvMarketValueText.setText("--");
        } else {
            tvSummoneyValue.setText("--");
            tvSummoneyValueDecimal.setText("--");
        }
    }

    /**
     * Color rule: any "-" in the value gives new_blue, the exact string "0" gives text_dark_color,
     * and everything else gives new_red. So "-12.5" is blue, "0" is dark and "0.00" is red. An
     * empty value restores the default size, shows "--" and uses the dark color.
     */
    private void setTextWithColor(TextView tv, String value) {
        if (TextUtils.isEmpty(value)) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSzie);
            tv.setText("--");
            tv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            return;
        }
        if (tv == null) {
            return;
        }
        int index = value.indexOf("-");
        if (index != -1) {
            tv.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
        } else {
            if (value.equals("0")) {
                tv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            } else {
                tv.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
            }
        }
        fitText(tv, value);
    }

    /**
     * Splits at the first '.' and keeps the point on the integer part: "1234.56" becomes "1234."
     * and "56", while "1234" becomes "1234." and "00". An empty value shows "--" in both views.
     */
    public void sqiltDecimal(TextView integerT, TextView decimail, String value) {
        if (TextUtils.isEmpty(value)) {
            integerT.setText("--");
            decimail.setText("--");
        } else {
            if (value.indexOf(".") > 0) {
                integerT.setText(value.substring(0, value.indexOf(".") + 1));
                decimail.setText(value.substring(value.indexOf(".") + 1, value.length()));
            } else {
                integerT.setText(value + ".");
                decimail.setText("00");
            }
        }
    }

    /**
     * Only calls super; presenter cleanup happens in onRemove.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setmCurrentType(int mCurrentType) {
        this.mCurrentType = mCurrentType;
    }

    /**
     * Clearing the field after destroy lets a later setType build a new presenter.
     */
    public void onRemove() {
        if (presenter != null) {
            presenter.destroy();
        }
        presenter = null;
    }

    @Override
    public void notifyData(List<HkUsTradeChicangStockList.StockListItem> datas) {
        // A null list skips setDatas, but data is still requested, so the presenter works with
        // whatever it held before.
        if (datas != null) {
            presenter.setDatas(datas);
        }
        presenter.getChiCangData(mCurrentType);
    }
}
