/*
 * Shows an account summary of six figures, each keyed by a data id in IDS, above a child
 * StockOptionChicangList of holdings, and keeps both refreshed through the middleware.
 * onPageFinishInflate binds the views and registers the page with QueueManagement to get the
 * instance id that every request carries. request() and the title-bar refresh button both send
 * request 3601 for this page and then ask the child list to reload. Responses reach receive(): a
 * ctrl struct is applied by handleCtrlData, and a table struct is unpacked into per-id value and
 * colour arrays for setTextViewData, both posted to the UI thread. onForeground applies theme
 * colours, and onRemove unregisters the page and releases the child list.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.data.HXMath;

/***
 * 
 * 期权交易页面 ，展示持仓的权利金，盈亏，担保品以及可获取担保品等。.
 * 
 *
 */
public class StockOptionChiCangQuery extends LinearLayout implements Component, ComponentContainer, NetWorkClinet {
    /**
     * Page id sent with frame 3601 both in request() and from the refresh button.
     */
    private static final int PAGE_ID = 22003;
    /**
     * Each flag is an index into IDS and a case label in setTextViewData, so a flag must equal the
     * position of its id in IDS.
     */
    private static final int totalvalueFlag = 0; // 权利金
    private static final int FDYKValueFlag = 1;// 盈亏
    private static final int BZJUseValueFlag = 2;// 已用担保品
    private static final int capitalValueFlag = 3;// 账户资产
    private static final int canUserFlag = 4;//可用担保品
    private static final int fengxianduFlag = 5;// 风险度
    /**
     * Data ids for the six figures, ordered to match the flags above; for example
     * IDS[FDYKValueFlag] is 3035.
     */
    private static final int[] IDS = new int[]{
            3032,//权利金
            3035,//账户盈亏:浮动盈亏
            3885,//已用担保品
            3034,//账户资产
            3881,//可用担保品
            34320//风险度
    };
    /**
     * Placeholder shown when a figure is missing, empty or reported as -1.
     */
    private static final String strDefaultValue = "--";
    private TextView mCapitalTotalValue;// 权利金
    private TextView mCapitalFDYKValue;// 盈亏
    private TextView mCapitalBZJUseValue;// 已用担保品
    private TextView mCapitalValue;// 账户资产
    private TextView mCanUserValue;//可用资金
    private TextView mCanGetValue;// 风险度
    private LinearLayout topLayout;

    /**
     * Bound in initView and set to null in onRemove; updataStockOptionList checks for null before
     * using it.
     */
    private StockOptionChicangList chiCangStockList;
    /**
     * Queue id obtained in initView; it keeps the int default of 0 if getId throws
     * QueueFullException.
     */
    private int instanceid;

    public StockOptionChiCangQuery(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
    }

    public StockOptionChiCangQuery(Context context) {
        super(context);
    }

    @Override
    public void onPageFinishInflate() {
        // initView has to run before onForeground, because initTheme dereferences the views bound
        // here.
        initView();
    }

    //初始化各种颜色
    @Override
    public void onForeground() {
        initTheme();
    }

    /**
     * Re-applies themed colours to the page, the summary header, the dividers and the child list.
     * The six value views are reset to one themed colour, which overwrites any per-value colour
     * set from earlier data until new data arrives.
     */
    private void initTheme() {
        //背景色
        int bgColor = ThemeManager.getColor(getContext(), R.color.global_bg);
        this.setBackgroundColor(bgColor);
        //顶部的字颜色
        int firstPageTxtColor = ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_light_color);
        //分割线
        int dividerColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        //数据颜色
        int valueColor = ThemeManager.getColor(getContext(), R.color.ggqq_jiaoyi_top_txt_value_color);

        //角标背景
        int jiaobiaoBg = ThemeManager.getColor(getContext(), R.color.ggqq_jiaoyi_bg_color);

        topLayout.setBackgroundColor(jiaobiaoBg);
        ((TextView) topLayout.findViewById(R.id.totalasset)).setTextColor(firstPageTxtColor);
        ((TextView) topLayout.findViewById(R.id.floatlosewin)).setTextColor(firstPageTxtColor);
        ((TextView) topLayout.findViewById(R.id.canuse_bzj)).setTextColor(firstPageTxtColor);
        ((TextView) topLayout.findViewById(R.id.totalworth)).setTextColor(firstPageTxtColor);
        ((TextView) topLayout.findViewById(R.id.canuse_zj)).setTextColor(firstPageTxtColor);
        ((TextView) topLayout.findViewById(R.id.canget)).setTextColor(firstPageTxtColor);

        topLayout.findViewById(R.id.vline1).setBackgroundColor(dividerColor);
        topLayout.findViewById(R.id.vline2).setBackgroundColor(dividerColor);
        topLayout.findViewById(R.id.vline3).setBackgroundColor(dividerColor);
        // vline4 is looked up on the whole page rather than inside topLayout.
        findViewById(R.id.vline4).setBackgroundColor(dividerColor);

        mCapitalTotalValue.setTextColor(valueColor);
        mCapitalBZJUseValue.setTextColor(valueColor);
        mCapitalValue.setTextColor(valueColor);
        mCanUserValue.setTextColor(valueColor);
        mCanGetValue.setTextColor(valueColor);
        mCapitalFDYKValue.setTextColor(valueColor);

        chiCangStockList.initTheme();
    }

    /**
     * 释放网络并发处理框架持有的对象
     */
    @Override
    public void onRemove() {
        QueueManagement.remove(this);
        // The child list is told to unregister itself, and the reference is dropped so later
        // refreshes do nothing.
        if (chiCangStockList != null) {
            chiCangStockList.onRemove();
            chiCangStockList = null;
        }
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        // View changes are wrapped in post so they run on the UI thread, whatever thread delivers
        // the data.
        if (stuffBaseStruct instanceof StuffCtrlStruct) {
            final StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuffBaseStruct;
            post(new Runnable() {
                @Override
                public void run() {
                    handleCtrlData(ctrlStruct);
                }
            });
        } else if (stuffBaseStruct instanceof StuffTableStruct) {
            final StuffTableStruct tableStruct = (StuffTableStruct) stuffBaseStruct;
            // The table columns are copied out before posting, so the runnable only touches these
            // arrays. Slot i holds the whole column for IDS[i], or null if the table has none.
            final String[][] values = new String[IDS.length][];
            final int[][] colors = new int[IDS.length][];
            for (int index = 0, len = IDS.length; index < len; index++) {
                values[index] = tableStruct.getData(IDS[index]);
                colors[index] = tableStruct.getDataColor(IDS[index]);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    setTextViewData(values, colors);
                }
            });
        }
    }

    @Override
    public void request() {
        // Requests the summary and then has the child list request its holdings straight away.
        MiddlewareProxy.request(3601, PAGE_ID, instanceid, "");
        updataStockOptionList();
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        View view = TitleBarViewBuilder.createImageView(getContext(),
                R.drawable.hk_refresh_img);
        // The refresh button repeats exactly what request() does.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MiddlewareProxy.request(3601, PAGE_ID, instanceid, "");
                updataStockOptionList();
            }
        });
        titleBarStruct.setRightView(view);
        titleBarStruct.setTitle(getContext().getResources().getString(R.string.ggqq_transaction_title));
        return titleBarStruct;
    }

    public void initView() {
        topLayout = (LinearLayout) findViewById(R.id.stock_option_firstpage_top_layout);
        mCapitalTotalValue = (TextView) topLayout.findViewById(R.id.totalasset_value);
        mCapitalFDYKValue = (TextView) topLayout.findViewById(R.id.floatlosewin_value);
        mCapitalBZJUseValue = (TextView) topLayout.findViewById(R.id.canuse_bzj_value);
        mCapitalValue = (TextView) topLayout.findViewById(R.id.totalworth_value);
        mCanUserValue = (TextView) topLayout.findViewById(R.id.canuse_zj_value);
        mCanGetValue = (TextView) topLayout.findViewById(R.id.canget_value);
        chiCangStockList = (StockOptionChicangList) findViewById(R.id.chicang_stock_option_list);

        try {
            // Registers this page and gets the instance id that routes responses back to
            // receive().
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the six views from a ctrl response. Null or empty content shows "--"; otherwise it is
     * trimmed and shown. The risk figure is scaled when numeric: "0.1234" × 100 = 12.34, which is
     * formatted by HXMath.formatDouble and given a "%" suffix.
     */
    private void handleCtrlData(StuffCtrlStruct ctrlData) {
        if (ctrlData == null) {
            return;
        }
        String strtotalvalue = ctrlData.getCtrlContent(IDS[totalvalueFlag]);
        if (strtotalvalue != null && !strtotalvalue.equals("")) {
            strtotalvalue = strtotalvalue.trim();
            mCapitalTotalValue.setText(strtotalvalue);
        } else {
            mCapitalTotalValue.setText(strDefaultValue);
        }
        String strfdykvalue = ctrlData.getCtrlContent(IDS[FDYKValueFlag]);
        // The colour is chosen from the raw, untrimmed content, and it is applied on both
        // branches, so an empty value still resets the colour.
        int mTextColorID = getTextColorWithData(strfdykvalue);
        if (strfdykvalue != null && !strfdykvalue.equals("")) {
            strfdykvalue = strfdykvalue.trim();
            mCapitalFDYKValue.setTextColor(HexinUtils.getTransformedColor(mTextColorID, getContext()));
            mCapitalFDYKValue.setText(strfdykvalue);
        } else {
            mCapitalFDYKValue.setTextColor(HexinUtils.getTransformedColor(mTextColorID, getContext()));
            mCapitalFDYKValue.setText(strDefaultValue);
        }
        String strbzjusevalue = ctrlData.getCtrlContent(IDS[BZJUseValueFlag]);
        if (strbzjusevalue != null && !strbzjusevalue.equals("")) {
            strbzjusevalue = strbzjusevalue.trim();
            mCapitalBZJUseValue.setText(strbzjusevalue);
        } else {
            mCapitalBZJUseValue.setText(strDefaultValue);
        }
        String capitalvalue = ctrlData.getCtrlContent(IDS[capitalValueFlag]);
        if (capitalvalue != null && !capitalvalue.equals("")) {
            capitalvalue = capitalvalue.trim();
            mCapitalValue.setText(capitalvalue);
        } else {
            mCapitalValue.setText(strDefaultValue);
        }
        String canuserValue = ctrlData.getCtrlContent(IDS[canUserFlag]);
        if (canuserValue == null || "".equals(canuserValue)) {
            mCanUserValue.setText(strDefaultValue);
        } else {
            canuserValue = canuserValue.trim();
            mCanUserValue.setText(canuserValue);
        }
        String fengxian = ctrlData.getCtrlContent(IDS[fengxianduFlag]);
        if (fengxian != null && !"".equals(fengxian)) {
            StringBuffer sb = new StringBuffer();
            // Risk content that isNumerical rejects is shown as received, without a percent sign.
            if (HexinUtils.isNumerical(fengxian)) {
                HXMath.formatDouble(Double.parseDouble(fengxian) * 100, 2, true, sb);
                fengxian = sb.toString() + "%";
            }
            mCanGetValue.setText(fengxian);
        } else {
            mCanGetValue.setText(strDefaultValue);
        }

    }

    /**
     * Maps a signed number to a colour: above 0 gives new_red, below 0 gives new_green, and zero,
     * null or non-numeric text gives text_dark_color. For example, "-3.5" is green and "0" is
     * dark. The isNumerical check comes first so that only accepted strings reach Double.valueOf.
     */
    private int getTextColorWithData(String value) {
        int redID = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        if (value != null && HexinUtils.isNumerical(value)) {
            double valueDouble = Double.valueOf(value);
            if (valueDouble > 0) {
                redID = ThemeManager.getColor(getContext(), R.color.new_red);
            } else if (valueDouble < 0) {
                redID = ThemeManager.getColor(getContext(), R.color.new_green);
            }
        }
        return redID;
    }

    /**
     * Shows only the first entry of each id's column. Ids that have no column or an empty one are
     * skipped, so their views keep their previous text.
     */
    private void setTextViewData(String[][] values, int[][] colors) {
        for (int index = 0, len = values.length; index < len; index++) {
            if (values[index] != null && values[index].length > 0) {
                // If the colour array is null or empty, no view is updated, even when values are
                // present.
                if (colors != null && colors.length > 0) {
                    int valueColor;

                    valueColor = Color.BLACK;
                    // A colour of -1 means none was supplied, so black is used before the theme
                    // transform.
                    if (colors[index][0] != -1) {
                        valueColor = colors[index][0];
                    }
                    valueColor = HexinUtils.getTransformedColor(valueColor, getContext());
                    switch (index) {
                        case totalvalueFlag:
                            // A "-1" value shows "--" and leaves the view's current colour as it
                            // is.
                            if (isUselessData(values[index][0])) {
                                mCapitalTotalValue.setText(strDefaultValue);
                            } else {
                                mCapitalTotalValue.setText(values[index][0]);
                                mCapitalTotalValue.setTextColor(valueColor);
                            }
                            break;
                        case FDYKValueFlag:
                            if (isUselessData(values[index][0])) {
                                mCapitalFDYKValue.setText(strDefaultValue);
                            } else {
                                mCapitalFDYKValue.setText(values[index][0]);
                                mCapitalFDYKValue.setTextColor(valueColor);
                            }
                            break;
                        case BZJUseValueFlag:
                            if (isUselessData(values[index][0])) {
                                mCapitalBZJUseValue.setText(strDefaultValue);
                            } else {
                                mCapitalBZJUseValue.setText(values[index][0]);
                                mCapitalBZJUseValue.setTextColor(valueColor);
                            }
                            break;
                        case capitalValueFlag:
                            if (isUselessData(values[index][0])) {
                                mCapitalValue.setText(strDefaultValue);
                            } else {
                                mCapitalValue.setText(values[index][0]);
                                mCapitalValue.setTextColor(valueColor);
                            }
                            break;
                        case canUserFlag:
                            if (isUselessData(values[index][0])) {
                                mCanUserValue.setText(strDefaultValue);
                            } else {
                                mCanUserValue.setText(values[index][0]);
                                mCanUserValue.setTextColor(valueColor);
                            }
                            break;
                        case fengxianduFlag:
                            String fengxian = values[index][0];
                            // Same scaling as in handleCtrlData: a numeric value is multiplied by
                            // 100, formatted and suffixed with "%".
                            if (isUselessData(fengxian)) {
                                mCanGetValue.setText(strDefaultValue);
                            } else {

                                StringBuffer sb = new StringBuffer();
                                if (HexinUtils.isNumerical(fengxian)) {
                                    HXMath.formatDouble(Double.parseDouble(fengxian) * 100, 2, true, sb);
                                    fengxian = sb.toString() + "%";
                                }
                                mCanGetValue.setText(fengxian);
                                mCanGetValue.setTextColor(valueColor);
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the text parses as a double equal to -1, such as "-1" or "-1.00".
     * Null, non-numeric text and any other number return false.
     */
    public boolean isUselessData(String value) {
        if (value != null) {
            try {
                double valueDouble = Double.parseDouble(value);
                if (valueDouble == -1) {
                    return true;
                }
            } catch (NumberFormatException e) {
            }
        }
        return false;
    }
    

    /**
     * After onRemove the child list is null, so this does nothing.
     */
    private void updataStockOptionList() {
        if (chiCangStockList != null) {
            chiCangStockList.requestByRefresh();
        }
    }

    @Override
    public int OnNotifyProcess(String paramString) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam paramEQParam) {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    // Accessors for the page's data and list helpers in package unnamed
    public static void updateTable(StockOptionChiCangQuery page, String[][] values, int[][] colors) {
        page.setTextViewData(values, colors);
    }

    public static void handleReceiveData(StockOptionChiCangQuery page, StuffCtrlStruct ctrlData) {
        page.handleCtrlData(ctrlData);
    }

    public static int getInstanceId(StockOptionChiCangQuery page) {
        // Returns the id from initView, or 0 if registration failed.
        return page.instanceid;
    }

    /**
     * Only reloads the child list; it sends no summary request of its own.
     */
    public static void onRequestSent(StockOptionChiCangQuery page) {
        page.updataStockOptionList();
    }
}
