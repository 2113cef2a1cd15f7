/*
 * Shows a row of label and value pairs for a US stock's intraday header. setStockInfoAndRequest
 * stores the stock and, for a US stock, sends a request through an inner PanInfoClient; for any
 * other stock it posts an update task with null info. The client's reply is parsed into a PanInfo
 * of parallel arrays and posted as a UsFenShiStockPanInfoUpdateTask. updateViews rebuilds the
 * children from that info and reapplies theme colours, and removeRequestClient cancels the pending
 * request and drops the client.
 */
package com.evtanix.android.component.hangqing.hkus;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.UsFenShiStockPanInfoUpdateTask;

/*美股分时头部的额外行情信息（盘前盘后等），由服务端表格给出指标名和值*/
public class UsFenShiStockPanInfoView extends LinearLayout {

    /**
     * Page id of the extra-info request, used both when queuing it and when removing it.
     */
    private static final int PAGE_ID = 1270;
    /**
     * Placeholder for a missing value; a reply value equal to it also counts as missing.
     */
    private static final String EMPTY_VALUE = "--";

    /**
     * 美股额外行情显示或隐藏时通知分时头部调整高度
     */
    public interface UsChangeHeadlineHeightListener {
        void changeFenShiHeadlineHeight(boolean isOpen);
    }

    /**
     * 一次返回的额外行情：labels、values、colors按下标对应
     */
    public static class PanInfo {
        /**
         * Left false unless at least one field carries a real value.
         */
        public boolean visible;
        /**
         * All three arrays have the same length, the smaller of the reply's head-id and head-name
         * counts; all three stay null when the reply has no heads.
         */
        public String[] labels;
        public String[] values;
        public int[] colors;
    }

    private UsChangeHeadlineHeightListener mUsChangeHeadlineHeightListener;
    private EQBasicStockInfo mStockInfo;
    /**
     * Created on the first US request and reused after that; set to null by removeRequestClient.
     */
    private PanInfoClient mRequestClient;

    public UsFenShiStockPanInfoView(Context context) {
        super(context);
        init();
    }

    public UsFenShiStockPanInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Hidden until data for a US stock arrives.
        setVisibility(GONE);
    }

    public void setmUsChangeHeadlineHeightListener(UsChangeHeadlineHeightListener listener) {
        mUsChangeHeadlineHeightListener = listener;
    }

    public static UsChangeHeadlineHeightListener getHeadlineListener(UsFenShiStockPanInfoView view) {
        return view.mUsChangeHeadlineHeightListener;
    }

    //connect to data
    public void setStockInfoAndRequest(EQBasicStockInfo stockInfo) {
        // Stored before the check because the client's request reads the stock from this field.
        mStockInfo = stockInfo;
        // Only US stocks have the extra info; any other stock hides the view.
        if (mStockInfo == null || TextUtils.isEmpty(mStockInfo.mStockCode)
                || !StockMarketUtils.isUS(mStockInfo.mMarket)) {
            post(new UsFenShiStockPanInfoUpdateTask(this, null));
            return;
        }
        if (mRequestClient == null) {
            mRequestClient = new PanInfoClient();
        }
        mRequestClient.request();
    }

    /**
     * 撤销请求并释放实例id
     */
    public void removeRequestClient() {
        if (mRequestClient != null) {
            // The request is removed under the current page, using this view's page id and the
            // client's queue id. The client then leaves QueueManagement, and the next request
            // creates a new client.
            MiddlewareProxy.removeRequestStruct(MiddlewareProxy.getCurrentPageId(), PAGE_ID,
                    mRequestClient.getInstanceId());
            QueueManagement.remove(mRequestClient);
            mRequestClient = null;
        }
    }

    //初始化theme
    public void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.cas_bg_color));
        int labelColor = ThemeManager.getColor(getContext(), R.color.cas_content_font_color);
        for (int i = 0; i < getChildCount(); i++) {
            // Skips tagged children, which are the value views updateViews creates.
            if (getChildAt(i) instanceof TextView && getChildAt(i).getTag() == null) {
                ((TextView) getChildAt(i)).setTextColor(labelColor);
            }
        }
    }

    /**
     * 按返回的数据重建显示：每项一个指标名和一个值
     */
    public static void updateViews(UsFenShiStockPanInfoView view, PanInfo info) {
        // Old pairs are always removed first, so null labels leave the row empty.
        view.removeAllViews();
        if (info.labels == null) {
            return;
        }
        Context context = view.getContext();
        // Sizes are read in pixels from dimension resources and applied with COMPLEX_UNIT_PX, so
        // they are not scaled a second time.
        float textSize = context.getResources().getDimension(R.dimen.dip12);
        int padding = (int) context.getResources().getDimension(R.dimen.dip6);
        for (int i = 0; i < info.labels.length; i++) {
            TextView label = new TextView(context);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            label.setText(info.labels[i]);
            // Each label gets the full padding on its left and half on its right, e.g. 6 px and 3
            // px when dip6 is 6 px, which keeps it close to its value.
            label.setPadding(padding, 0, padding / 2, 0);
            view.addView(label);

            TextView value = new TextView(context);
            value.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // A missing values array or a missing entry shows --.
            String text = info.values == null || info.values[i] == null ? EMPTY_VALUE : info.values[i];
            value.setText(text);
            // Value views are tagged so initTheme keeps their data colours.
            value.setTag(Integer.valueOf(i));
            // Colours pass through HexinUtils.getTransformedColor; without a colours array the
            // value keeps the default text colour, since initTheme leaves tagged views alone.
            if (info.colors != null) {
                value.setTextColor(HexinUtils.getTransformedColor(info.colors[i], context));
            }
            view.addView(value);
        }
        // Theming runs last so that it reaches the labels just added.
        view.initTheme();
    }

    private PanInfo parseStuffTableStruct(StuffTableStruct tableStruct) {
        int[] ids = tableStruct.getTableHeadId();
        String[] heads = tableStruct.getTableHead();
        PanInfo info = new PanInfo();
        if (ids == null || heads == null) {
            return info;
        }
        // Only pairs present in both arrays are used; e.g. 5 ids and 4 heads give 4 items.
        int count = Math.min(ids.length, heads.length);
        info.labels = new String[count];
        info.values = new String[count];
        info.colors = new int[count];
        for (int i = 0; i < count; i++) {
            info.labels[i] = heads[i];
            String[] data = tableStruct.getData(ids[i]);
            int[] color = tableStruct.getDataColor(ids[i]);
            // A value counts only when its first entry is non-empty and not --; otherwise
            // values[i] stays null and is later shown as --.
            if (data != null && data.length > 0 && !TextUtils.isEmpty(data[0]) && !EMPTY_VALUE.equals(data[0])) {
                info.values[i] = data[0];
                // The view shows only when at least one value came back.
                info.visible = true;
            }
            // Missing colour data becomes 0.
            info.colors[i] = color != null && color.length > 0 ? color[0] : 0;
        }
        return info;
    }

    /**
     * 请求美股额外行情的网络客户端
     */
    class PanInfoClient implements NetWorkClinet {

        int getInstanceId() {
            // Returns -1 when QueueManagement throws QueueFullException, after only logging the
            // failure.
            int id = -1;
            try {
                id = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return id;
        }

        @Override
        public void request() {
            // A stock without a code sends nothing.
            if (mStockInfo != null && !TextUtils.isEmpty(mStockInfo.mStockCode)) {
                // Parameters are key=value pairs each preceded by CRLF: the stock code always,
                // plus marketcode when the stock info reports a valid market id.
                String paras = "\r\nstockcode=" + mStockInfo.mStockCode;
                if (mStockInfo.isMarketIdValiable()) {
                    paras += "\r\nmarketcode=" + mStockInfo.mMarket;
                }
                MiddlewareProxy.addRequestToBuffer(MiddlewareProxy.getCurrentPageId(), PAGE_ID, getInstanceId(), paras);
            }
        }

        @Override
        public void receive(StuffBaseStruct struct) {
            // Other reply types are ignored.
            if (struct instanceof StuffTableStruct) {
                // Parsed on the receiving thread; the views are updated on the UI thread.
                post(new UsFenShiStockPanInfoUpdateTask(UsFenShiStockPanInfoView.this,
                        parseStuffTableStruct((StuffTableStruct) struct)));
            }
        }
    }
}
