/*
 * Query list page for HK stock rows. Its page id comes from the GGTQuery styleable attribute, and
 * its column filter from hk_query_column_filter. A row click either hands a colon-joined record to
 * a registered StockSelectListener or, when pageType2 from the runtime param is 3335 or 3337,
 * opens that frame with a colon-joined parameter.
 */
package com.evtanix.android.weituo.hkstock;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;

/**
 * 沪港通页面通用模板
 *
 */
public class HKQueryCommon extends WeiTuoQueryComponentBase {

    private int pageType2;
    private boolean transferStockCodeFlag;
    private HKQueryCommon.StockSelectListener stockSelectListener;
    private int amountColumn;
    private int priceColumn;

    public HKQueryCommon(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        TypedArray typedArr = context.obtainStyledAttributes(paramAttributeSet, R.styleable.GGTQuery);
        // The page id is read from attribute index 0 and defaults to -1.
        pageId = typedArr.getInt(0, -1);
        typedArr.recycle();
        String[] columnCodes = getResources().getStringArray(R.array.hk_query_column_filter);
        // The try wraps the whole loop, so a non-numeric entry stops parsing and only the ids
        // added before it are kept.
        try {
            for (String columnCode : columnCodes) {
                dataIds.add(Integer.parseInt(columnCode));
            }
        } catch (Exception e) {

        }
        amountColumn = getResources().getInteger(R.integer.hk_column_amount_index);
        priceColumn = getResources().getInteger(R.integer.hk_column_price_index);
    }

    @Override
    public void onPageFinishInflate() {
        super.onPageFinishInflate();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.white_FFffffff));
    }

    @Override
    public void parseRuntimeParam(EQParam runtimeParam) {
        // Only type-5 params holding an Integer or a MenuItemData set pageType2; anything else
        // leaves it unchanged.
        if (runtimeParam != null && runtimeParam.getValueType() == 5) {
            if (runtimeParam.getValue() instanceof Integer) {
                pageType2 = ((Integer) runtimeParam.getValue()).intValue();
            } else if (runtimeParam.getValue() instanceof MenuListViewWeituo.MenuItemData) {
                pageType2 = ((MenuListViewWeituo.MenuItemData) runtimeParam.getValue()).type;
            }
        }
    }

    /**
     * 拼接 ":"
     *
     * @param sb  self
     * @param fra 子串
     */
    private StringBuilder appendField(StringBuilder sb, String fra) {
        return sb.append(":").append(fra);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A registered listener takes the click whatever pageType2 is. Otherwise the click acts
        // only for pageType2 3335 or 3337 with a model present.
        if (stockSelectListener != null || pageType2 > 0 && model != null && (pageType2 == 3335 || pageType2 == 3337)) {
            String stockCode = model.getValueById(position, 2102);
            String stockName = model.getValueById(position, 2167);
            StringBuilder sb = new StringBuilder(stockCode);
            appendField(sb, stockName);
            if (stockSelectListener != null) {
                //是否传 股票代码
                if (MiddlewareProxy.getFunctionManager().getConfigValue("is_ggt_gsxw_cx_transfer_stockcode", 0) == 10000) {
                    transferStockCodeFlag = true;
                } else {
                    transferStockCodeFlag = false;
                }
                String number = model.getValueById(position, amountColumn);
                // "--" placeholders become empty for the amount and market fields, but price and
                // type are passed as they are.
                appendField(sb, "--".equals(number) ? "" : number);
                String market = model.getValueById(position, 2192);
                if (transferStockCodeFlag) {
                    market = stockCode;
                } else {
                    if ("--".equals(market)) {
                        market = "";
                    }
                }
                appendField(sb, market);
                String price = model.getValueById(position, priceColumn);
                appendField(sb, price);
                appendField(sb, model.getValueById(position, 2135));
                stockSelectListener.notifySelectStockBehav(sb.toString());
            } else {
                EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, pageType2);
                // For 3335 the param is code:name:2622 value:row position:type. For 3337 it is
                // code:name:deadline:2192:2137:2135:row position.
                if (pageType2 == 3335) {
                    appendField(sb, model.getValueById(position, 2622));
                    appendField(sb, position + "");
                    String stockType = model.getValueById(position, 2135);
                    appendField(sb, "--".equals(stockType) ? "" : stockType);
                } else if (pageType2 == 3337) {
                    String deadline = model.getValueById(position, 2719);
                    appendField(sb, "--".equals(deadline) ? "" : deadline);
                    appendField(sb, model.getValueById(position, 2192));
                    appendField(sb, model.getValueById(position, 2137));
                    appendField(sb, model.getValueById(position, 2135));
                    appendField(sb, position + "");
                }
                actionRequest.setParam(new EQGotoParam(5, sb.toString()));
                MiddlewareProxy.executorAction(actionRequest);
            }
        }
    }

    /**
     * Only one listener is held, so a new one replaces the previous one.
     */
    public void addItemClickStockSelectListnerBehav(HKQueryCommon.StockSelectListener listener) {
        this.stockSelectListener = listener;
    }

    public void removeItemClickStockSelectListnerBehav() {
        this.stockSelectListener = null;
    }

    /**
     * 用于点击跳转时传入股票代码的监听
     *
     */
    public interface StockSelectListener {
        void notifySelectStockBehav(String code);
    }
}
