/*
 * Shows the Hong Kong connect header: the first value of the remaining-quota field and whether
 * today is a trading day. request sends a table request for market type GGT and a status request.
 * receive and onReceiveZT only wrap the reply in a Message and send it to the handler. The static
 * methods take the title as an argument and update or format for it. removeRequest releases the
 * instance ids of both this view and its status request.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import unnamed.GgtTitleHandler;
import unnamed.InstanceIdManager;
import unnamed.ZtStatusRequest;

/**
 * Header of the Hong Kong connect (GGT) list: the remaining quota and the trading-day status.
 * Data callbacks never touch views; they post to GgtTitleHandler with what 1 (quota table) or 2
 * (status).
 */
public class HangQingGGTTitle extends LinearLayout implements NetWorkClinet, ZtStatusRequest.ZtListener {

    private static final int FRAME_ID = 2324;
    private static final String MARKET_TYPE = "GGT";

    /**
     * Left cell, set by updateByTable.
     */
    private TextView quotaView;
    /**
     * Right cell for the trading-day text, exposed through getValueView.
     */
    private TextView valueView;
    /**
     * Its listener is set to this view in initViews, so status replies return through onReceiveZT.
     */
    private ZtStatusRequest statusRequest = new ZtStatusRequest();
    private Handler handler = new GgtTitleHandler(this);

    public HangQingGGTTitle(Context context) {
        super(context);
        initViews();
    }

    public HangQingGGTTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both constructors run this, so the two cells exist before any reply arrives.
     */
    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        quotaView = createText();
        valueView = createText();
        statusRequest.setZtListener(this);
    }

    private TextView createText() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Width 0 with weight 1 splits the row evenly between the cells.
        addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        return tv;
    }

    public void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hangqing_top_bg_color));
        int color = ThemeManager.getColor(getContext(), R.color.dark_splitcell_color);
        quotaView.setTextColor(color);
        valueView.setTextColor(color);
    }

    /** Accessors used by GgtTitleHandler */
    public static void updateByTable(HangQingGGTTitle title, StuffTableStruct table) {
        // Only the first entry of the remaining-quota field is shown; a missing column keeps the
        // text already shown.
        String[] values = table == null ? null : table.getData(34404);
        if (values != null && values.length > 0) {
            title.quotaView.setText(values[0]);
        }
    }

    public static TextView getValueView(HangQingGGTTitle title) {
        return title.valueView;
    }

    /**
     * The last character of the status is '1' on a trading day; an empty status gives "--".
     */
    public static String formatValue(HangQingGGTTitle title, String status) {
        // Status "01" gives ggt_hangqing_jyr; "10", or any other last character, gives
        // ggt_hangqing_fjyr.
        if (status == null || status.length() == 0) {
            return "--";
        }
        if (status.charAt(status.length() - 1) == '1') {
            return title.getContext().getString(R.string.ggt_hangqing_jyr);
        }
        return title.getContext().getString(R.string.ggt_hangqing_fjyr);
    }

    private int getInstanceId() {
        int id = -1;
        try {
            // A full queue prints the trace and returns -1, and the request is still sent with it.
            id = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void request() {
        // Page 1343 with markettype=GGT, tagged with this view's instance id.
        MiddlewareProxy.addRequestToBuffer(FRAME_ID, 1343, getInstanceId(), "markettype=" + MARKET_TYPE);
        // The status request answers through onReceiveZT.
        statusRequest.requestMarketType(FRAME_ID, MARKET_TYPE);
    }

    public void removeRequest() {
        // Releases the ids of the table request and the status request.
        InstanceIdManager.releaseInstanceId(this);
        InstanceIdManager.releaseInstanceId(statusRequest);
    }

    @Override
    public void receive(StuffBaseStruct data) {
        // Other reply types are ignored.
        if (data instanceof StuffTableStruct) {
            Message msg = handler.obtainMessage();
            msg.obj = data;
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onReceiveZT(String curZt) {
        // The status string, possibly null or empty, is passed on unchanged; formatValue handles
        // both.
        Message msg = handler.obtainMessage();
        msg.obj = curZt;
        msg.what = 2;
        handler.sendMessage(msg);
    }

    /**
     * Update times are not used.
     */
    @Override
    public void onReceiveZTUpdateTime(long updateTime) {
    }
}
