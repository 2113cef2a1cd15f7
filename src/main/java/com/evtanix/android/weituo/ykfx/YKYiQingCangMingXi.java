/*
 * Shows one closed position. parseRuntimeParam stores a ClosedPositionInfo, and both onForeground
 * and the refresh icon's request() redraw it through showInfo. onFinishInflate must run first,
 * since showInfo writes to the six views it looks up.
 */
package com.evtanix.android.weituo.ykfx;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.DateUtil;
import unnamed.ClosedPositionInfo;
import unnamed.YKYiQingCangRefreshClickListener;
import unnamed.TitleBarViewFactory;

/**
 * 已清仓股票明细(frame 2152)：已清仓列表点开一项时带来的 ClosedPositionInfo(EQParam 52)，显示名称、
 * 代码、区间盈亏、收益率(亏损蓝色，其它红色)、清仓日期、持股天数；标为最后一项(flag)的显示"??"，
 * 同列表。本页查询(2152/1101，同清仓列表的 2151/1101)的 Host 在代码中没有写出(盈亏分析
 * 各页只写出了清仓汇总、对账单等其它查询的)，所以 request() 不发送，只重新显示带来的数据。
 */
public class YKYiQingCangMingXi extends YKBasePage {

    private ClosedPositionInfo info;
    private TextView nameView;
    private TextView codeView;
    private TextView profitView;
    private TextView rateView;
    private TextView dateView;
    private TextView daysView;

    public YKYiQingCangMingXi(Context context) {
        super(context);
    }

    public YKYiQingCangMingXi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.stock_name);
        codeView = (TextView) findViewById(R.id.stock_code);
        profitView = (TextView) findViewById(R.id.stock_sxyk);
        rateView = (TextView) findViewById(R.id.stock_ykbl);
        dateView = (TextView) findViewById(R.id.ykblz);
        daysView = (TextView) findViewById(R.id.stock_cgts);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Any other parameter keeps the earlier info, so the page keeps showing the last valid
        // entry.
        if (param != null && param.getValueType() == 52 && param.getValue() instanceof ClosedPositionInfo) {
            info = (ClosedPositionInfo) param.getValue();
        }
    }

    @Override
    public void onForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.weituo_background_color));
        // Only the fixed colors are set here; profit and rate colors depend on the data and are
        // set in showInfo.
        nameView.setTextColor(mTextDarkColor);
        codeView.setTextColor(mTextLightColor);
        dateView.setTextColor(mTextLightColor);
        daysView.setTextColor(mTextDarkColor);
        showInfo();
    }

    @Override
    public void request() {
        // 本页查询的 Host 没有写出，不发送，见类注释
        showInfo();
    }

    private void showInfo() {
        // Without info the views keep whatever text they already had.
        if (info == null) {
            return;
        }
        nameView.setText(info.stockName);
        codeView.setText(info.stockCode);
        // A flagged entry shows BAD_DATA in all four value fields, and profit and rate use the
        // dark text color instead of red or blue.
        if (info.flag) {
            profitView.setText(BAD_DATA);
            rateView.setText(BAD_DATA);
            dateView.setText(BAD_DATA);
            daysView.setText(BAD_DATA);
            profitView.setTextColor(mTextDarkColor);
            rateView.setTextColor(mTextDarkColor);
        } else {
            profitView.setText(info.profitLoss);
            rateView.setText(info.profitRate);
            // The sell date is rewritten from yyyyMMdd to the dashed yyyy-MM-dd form.
            dateView.setText(DateUtil.transformDateFormat(info.sellDate, "yyyyMMdd", "yyyy-MM-dd"));
            daysView.setText(String.valueOf(info.tradeDays));
            // Only a leading minus picks blue: -12.50 is blue, while 0.00, 12.50 or a null value
            // are red; the rate follows the profit's sign, not its own.
            int color = info.profitLoss != null && info.profitLoss.startsWith("-") ? mNewBlueColor : mNewRedColor;
            profitView.setTextColor(color);
            rateView.setTextColor(color);
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct struct = new TitleBarStruct();
        View refreshView = TitleBarViewFactory.createIconView(getContext(), R.drawable.refresh);
        struct.setRightView(refreshView);
        refreshView.setOnClickListener(new YKYiQingCangRefreshClickListener(this));
        return struct;
    }
}
