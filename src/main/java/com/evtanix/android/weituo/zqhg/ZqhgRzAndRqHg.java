/*
 * Entry form for financing and securities-lending repo orders. onFinishInflate finds the inputs,
 * attaches ZqhgNumberWatcher to the price field and registers the page as selection listener of
 * the holdings list. Picking a stock there writes its code into the code field. onForeground
 * reapplies theme colors and onRemove releases the list. The static accessors give the watcher the
 * price, volume and amount views and the amount format from getPriceFormat.
 */
package com.evtanix.android.weituo.zqhg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.plat.android.R;

import java.text.DecimalFormat;

import unnamed.ZqhgNumberWatcher;

/**
 * 证券回购的融资回购与融券回购委托页：代码、名称、价格、数量、可用数量与金额，
 * 价格框由 ZqhgNumberWatcher 校验并算出金额，持仓列表选中的券填入代码。
 * 这两种回购委托的 frame/page id 与请求在代码中没有写出(证券回购其它页占用 3863-3867、22380-22383、
 * 22386-22388)，所以本页不发任何请求：代码查询、可用数量与委托都不做。
 */
public class ZqhgRzAndRqHg extends MRelativeLayout implements WeiTuoChicangStockList.OnStockSelectListener {

    private EditText et_stock_code;// 证券代码
    private TextView tv_stock_name;// 证券名称
    private EditText et_price;// 价格
    private EditText et_volume;// 数量
    private TextView tv_ky_volume;// 可用数量
    private TextView tv_amount;// 金额
    private WeiTuoChicangStockList weiTuoChicangStockList;
    /**
     * Shared two-decimal format, returned for any price with fewer than three decimals so no new
     * formatter is built then.
     */
    private DecimalFormat amountFormat = new DecimalFormat("#0.00");

    public ZqhgRzAndRqHg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        et_stock_code = (EditText) findViewById(R.id.zqhg_stock_code_et);
        tv_stock_name = (TextView) findViewById(R.id.zqhg_stock_name_tv);
        et_price = (EditText) findViewById(R.id.stockprice);
        et_volume = (EditText) findViewById(R.id.zqhg_volume_et);
        tv_ky_volume = (TextView) findViewById(R.id.zqhg_ky_tv);
        tv_amount = (TextView) findViewById(R.id.amount_tv);
        et_price.addTextChangedListener(new ZqhgNumberWatcher(this));
        weiTuoChicangStockList = (WeiTuoChicangStockList) findViewById(R.id.chicang_stock_list);
        // The holdings list may be absent from the layout, so every use of it is null-checked.
        if (weiTuoChicangStockList != null) {
            weiTuoChicangStockList.setInTransaction(true);
            weiTuoChicangStockList.addItemClickStockSelectListner(this);
        }
    }

    @Override
    public void onForeground() {
        int textColor = ThemeManager.getColor(getContext(), R.color.textblack);
        et_stock_code.setTextColor(textColor);
        tv_stock_name.setTextColor(textColor);
        et_price.setTextColor(textColor);
        et_volume.setTextColor(textColor);
        tv_ky_volume.setTextColor(textColor);
        // btn_ok is not null-checked, so the layout must contain it.
        findViewById(R.id.btn_ok).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.yellow_btn_bg));
        if (weiTuoChicangStockList != null) {
            weiTuoChicangStockList.initTheme();
        }
    }

    @Override
    public void notifySelectStock(EQBasicStockInfo info) {
        // A null stock or code leaves the current code text unchanged.
        if (info != null && info.mStockCode != null) {
            et_stock_code.setText(info.mStockCode);
        }
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // The list is cleaned up and unregistered first and then nulled, so later onForeground or
        // onRemove calls skip it.
        if (weiTuoChicangStockList != null) {
            weiTuoChicangStockList.onRemove();
            weiTuoChicangStockList.removeItemClickStockSelectListner(this);
            weiTuoChicangStockList = null;
        }
    }

    /**
     * 金额的格式：小数位与价格相同，至少两位
     */
    private DecimalFormat getPriceFormat(String price) {
        // price must not be null. Decimals are counted after the first dot: 10 gives 0, 3.5 gives
        // 1, 0.125 gives 3.
        int index = price.indexOf(".");
        int digits = index < 0 ? 0 : price.length() - index - 1;
        // Fewer than three decimals keeps two places, e.g. 3.5 gives #0.00; otherwise the pattern
        // matches the price, e.g. 0.125 gives #0.000.
        if (digits < 3) {
            return amountFormat;
        }
        StringBuffer sb = new StringBuffer("#0.");
        for (int i = 0; i < digits; i++) {
            sb.append("0");
        }
        return new DecimalFormat(sb.toString());
    }

    public static EditText getPriceEdit(ZqhgRzAndRqHg page) {
        return page.et_price;
    }

    public static EditText getVolumeEdit(ZqhgRzAndRqHg page) {
        return page.et_volume;
    }

    public static TextView getAmountView(ZqhgRzAndRqHg page) {
        return page.tv_amount;
    }

    public static DecimalFormat getAmountFormat(ZqhgRzAndRqHg page, String price) {
        return page.getPriceFormat(price);
    }

    /**
     * 价格改动后不再查可用数量：本页的请求在代码中没有写出
     */
    public static void onInputChanged(ZqhgRzAndRqHg page, String price) {
    }
}
