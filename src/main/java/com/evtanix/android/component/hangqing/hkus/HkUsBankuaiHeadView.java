/*
 * Shows the summary header for one sector: name, price, change range, turnover and volume, each
 * filled from a StuffTableStruct reply. parseRuntimeParam stores the stock info and settles
 * pageType; request then buffers a middleware request whose page id follows isHkBankuai. receive
 * posts each table reply to HkUsBankuaiHeadUpdateTask on the UI thread. The static helpers give
 * that task access to columnViews, fillColumns and extractPriceAndColor, and to the listener set
 * by the owning page.
 */
package com.evtanix.android.component.hangqing.hkus;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;

import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.component.fenshitab.interfaces.OnFenShiZhangDieChangeListener;
import unnamed.HkUsBankuaiHeadUpdateTask;
import unnamed.InstanceIdManager;
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQHQStockInfo;

public class HkUsBankuaiHeadView extends LinearLayout implements Component, NetWorkClinet {
    private TextView nameView;
    private TextView priceView;
    private TextView rangeView;
    private TextView turnoverView;
    private TextView volumeView;
    private TextView leftLabelView;
    private TextView midLabelView;
    private TextView rightLabelView;
    /**
     * Set from the runtime parameter; request and isHkBankuai both do nothing useful while it is
     * null.
     */
    private EQBasicStockInfo headModel;
    /**
     * Starts at 4099 and is changed only by parseRuntimeParam.
     */
    private int pageType;
    /**
     * Maps data ids to the text views they fill; it stays empty until onFinishInflate runs.
     */
    private HashMap<Integer, TextView> columnViews;
    private OnFenShiZhangDieChangeListener zhangDieListener;

    // Accessors used by the helper classes outside this package.
    public static HashMap getColumnViews(HkUsBankuaiHeadView view) {
        return view.columnViews;
    }

    public static void updateColumns(HkUsBankuaiHeadView view, HashMap columns, StuffTableStruct data, boolean isHeader) {
        view.fillColumns(columns, data, isHeader);
    }

    public static String[] readPriceAndColor(HkUsBankuaiHeadView view, StuffTableStruct data) {
        return view.extractPriceAndColor(data);
    }

    public static OnFenShiZhangDieChangeListener getZhangDieListener(HkUsBankuaiHeadView view) {
        return view.zhangDieListener;
    }

    public HkUsBankuaiHeadView(Context context) {
        super(context);
        this.pageType = 4099;
        this.columnViews = new HashMap();
    }

    public HkUsBankuaiHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pageType = 4099;
        this.columnViews = new HashMap();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.nameView = (TextView) this.findViewById(2131559237);
        this.priceView = (TextView) this.findViewById(2131559238);
        this.rangeView = (TextView) this.findViewById(2131559240);
        this.turnoverView = (TextView) this.findViewById(2131559242);
        this.volumeView = (TextView) this.findViewById(2131559244);
        this.leftLabelView = (TextView) this.findViewById(2131559239);
        this.midLabelView = (TextView) this.findViewById(2131559241);
        this.rightLabelView = (TextView) this.findViewById(2131559243);
        // Each key is looked up with getData in fillColumns, so a column whose id is absent from
        // the reply shows "--".
        this.columnViews.put(55, this.nameView);
        this.columnViews.put(34313, this.priceView);
        this.columnViews.put(38, this.rangeView);
        this.columnViews.put(39, this.turnoverView);
        this.columnViews.put(37, this.volumeView);
    }

    public void request() {
        // No request is sent without a stock code.
        if (this.headModel != null && !TextUtils.isEmpty(this.headModel.mStockCode)) {
            String requestmsg = "stockcode=" + this.headModel.mStockCode;
            MiddlewareProxy.addRequestToBuffer(2281, this.isHkBankuai() ? 1356 : 1353, HKUSTradeUtils.getInstanceId(this), requestmsg);
        }
    }

    public void receive(StuffBaseStruct msg) {
        if (msg instanceof StuffTableStruct && msg != null) {
            StuffTableStruct data = (StuffTableStruct) msg;
            this.post(new HkUsBankuaiHeadUpdateTask(this, data));
        }

    }

    private String[] extractPriceAndColor(StuffTableStruct data) {
        String[] pricearray = data.getData(34313);
        // Takes the first value, or "--" when the price column is missing or empty.
        String price = pricearray != null && pricearray.length > 0 ? pricearray[0] : "--";
        int[] color = data.getDataColor(34313);
        int realColor = color != null && color.length > 0 ? HexinUtils.getTransformedColor(color[0], this.getContext()) : -1;
        // In the day theme the text colour is forced to -1 whatever the data colour; the colour is
        // returned as a decimal string next to the price.
        int textColor = ThemeManager.getCurrentTheme() != ThemeManager.THEME_DAY ? realColor : -1;
        return new String[]{price, String.valueOf(textColor)};
    }

    private void fillColumns(HashMap<Integer, TextView> columns, StuffTableStruct data, boolean isHeader) {
        if (columns != null) {
            for (Integer key : columns.keySet()) {
                String[] value = data.getData(key.intValue());
                String text = value != null && value.length > 0 ? value[0] : "--";
                int color = -1;
                // Data colours are used for non-header fills, and for header fills outside the day
                // theme; otherwise the colour stays -1.
                if (!isHeader || ThemeManager.getCurrentTheme() != ThemeManager.THEME_DAY) {
                    int[] colors = data.getDataColor(key.intValue());
                    // A missing colour is passed to getTransformedColor as -1.
                    color = colors != null && colors.length > 0 ? colors[0] : -1;
                    color = HexinUtils.getTransformedColor(color, this.getContext());
                }

                this.setTextAndColor(columns.get(key), text, color);
            }
        }

    }

    private void setTextAndColor(TextView view, String text, int color) {
        // Ids with no view are skipped; empty text is shown as "--".
        if (view != null) {
            view.setTextColor(color);
            if (TextUtils.isEmpty(text)) {
                view.setText("--");
            } else {
                view.setText(text);
            }
        }

    }

    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String super_spzs) {
        return 0;
    }

    public void onBackground() {
    }

    public void onForeground() {
        // Expects onFinishInflate to have run, since the label views are used without null checks.
        this.applyThemeColors();
    }

    private void applyThemeColors() {
        int trxttc = ThemeManager.getColor(this.getContext(), 2131493832);
        this.leftLabelView.setTextColor(trxttc);
        this.midLabelView.setTextColor(trxttc);
        this.rightLabelView.setTextColor(trxttc);
    }

    public void onRemove() {
        InstanceIdManager.releaseInstanceId(this);
    }

    public void onActivity() {
    }

    public void lock() {
    }

    public void unlock() {
    }

    public void parseRuntimeParam(EQParam param) {
        if (param != null) {
            Object value = param.getValue();
            if (value instanceof EQBasicStockInfo) {
                this.headModel = (EQBasicStockInfo) value;
            }

            // An EQHQStockInfo sets the page type directly. Otherwise the stock's market id
            // decides: 266 gives 4099 and 267 gives 4098. Any other id leaves the previous value,
            // which is 4099 by default.
            if (value instanceof EQHQStockInfo) {
                this.pageType = ((EQHQStockInfo) value).getCtrlID();
            } else if (this.headModel != null) {
                if (String.valueOf(266).equals(this.headModel.mMarket)) {
                    this.pageType = 4099;
                } else if (String.valueOf(267).equals(this.headModel.mMarket)) {
                    this.pageType = 4098;
                }
            }
        }

    }

    public boolean isHkBankuai() {
        // True only when stock info was given and the page type ended as 4098.
        return this.headModel != null && this.pageType == 4098;
    }

    public void setOnFenShiZhangDieChangeListener(OnFenShiZhangDieChangeListener listener) {
        this.zhangDieListener = listener;
    }
}
