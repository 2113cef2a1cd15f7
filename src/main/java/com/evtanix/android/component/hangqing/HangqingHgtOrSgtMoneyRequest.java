/*
 * Builds a three-row panel of title and value text views in code, requests money data from the
 * server, and fills the rows from the reply. receive collects the fields listed in
 * HangqingGGTMoneyRequest.mMoneyRequestDataIds into a String[][] and sends it to
 * HgtSgtMoneyHandler as a RECEIVE_MONEY message. onDataReceived takes such a table and writes it
 * into the rows. request allocates an instance id through InstanceIdManager before queuing the
 * request, and removeRequest releases it.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import unnamed.HgtSgtMoneyHandler;
import unnamed.InstanceIdManager;

/**
 * 沪股通或深股通的资金面板：剩余额度、当日总额度，以及资金流入（没有时为资金流出）。与港股通的
 * {@link HangqingGGTMoneyRequest} 同样按 34404、34409、34410、34411 四行取表格回包，回包经
 * HgtSgtMoneyHandler 回到界面线程再填入。
 * 沪股通页（2372）的请求取自沪股通标题栏 HangQingHGTTitle（2370/1343，markettype=HGT）；代码没有
 * 写出深股通的请求，所以深股通页（2373）不发请求。
 */
public class HangqingHgtOrSgtMoneyRequest extends LinearLayout implements NetWorkClinet {

    /**
     * Message code that marks a money table; onDataReceived ignores any other type.
     */
    private static final int RECEIVE_MONEY = 1;
    /** 回包中资金流入、资金流出所在的行 */
    private static final int ZIJINLIURI = 2;
    private static final int ZIJINLIUCHU = 3;

    private TextView mSyedContent;
    private TextView mZedContent;
    private TextView mZjTitle;
    private TextView mZjContent;

    /**
     * Id from the last successful allocation; if allocation throws, the previous value (0 at
     * first) is sent.
     */
    private int instanceId;

    /**
     * Handler bound to this panel; receive sends it the parsed replies.
     */
    private final HgtSgtMoneyHandler mHandler = new HgtSgtMoneyHandler(this);

    public HangqingHgtOrSgtMoneyRequest(Context context) {
        super(context);
        init();
    }

    public HangqingHgtOrSgtMoneyRequest(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mSyedContent = addRow("剩余额度", null);
        mZedContent = addRow("当日总额度", null);
        TextView[] inOrOut = new TextView[1];
        // The third row's title view comes back through a one-slot array because its text later
        // switches between inflow and outflow.
        mZjContent = addRow(getResources().getString(R.string.hsgt_zjlr), inOrOut);
        mZjTitle = inOrOut[0];
        initTheme();
    }

    /**
     * Adds a padded row whose title and value each take half the width (weight 1 of 2), with the
     * value starting as --. It returns the value view and, when titleOut is given, stores the
     * title view in its first slot.
     */
    private TextView addRow(String title, TextView[] titleOut) {
        LinearLayout row = new LinearLayout(getContext());
        // 8 dp converted to pixels, e.g. 24 px at density 3, applied on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        row.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView content = new TextView(getContext());
        content.setText("--");
        row.addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row);
        if (titleOut != null) {
            titleOut[0] = titleView;
        }
        return content;
    }

    public void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int titleColor = ThemeManager.getColor(getContext(), R.color.ggt_zj_title_text);
        int contentColor = ThemeManager.getColor(getContext(), R.color.ggt_zj_content_text);
        // Relies on every child being a row made by addRow, with the title at index 0 and the
        // value at index 1; any other child would fail these casts.
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout row = (LinearLayout) getChildAt(i);
            ((TextView) row.getChildAt(0)).setTextColor(titleColor);
            ((TextView) row.getChildAt(1)).setTextColor(contentColor);
        }
    }

    /**
     * 按行填入：第 0 行剩余额度，第 1 行当日总额度；资金流入优先，没有时填资金流出。行数不对的回包整个丢弃。
     */
    public static void onDataReceived(HangqingHgtOrSgtMoneyRequest request, String[][] data, int type) {
        // Requires exactly one row per requested field, so indexes 0 to 3 below are in range; the
        // first entry of each row is the value shown.
        if (type != RECEIVE_MONEY || data == null || data.length != HangqingGGTMoneyRequest.mMoneyRequestDataIds.length) {
            return;
        }
        // A missing row leaves the text as it was, which is -- until a value arrives.
        if (data[0] != null && data[0][0] != null) {
            request.mSyedContent.setText(data[0][0]);
        }
        if (data[1] != null && data[1][0] != null) {
            request.mZedContent.setText(data[1][0]);
        }
        // Title and value change together, so the row never shows an outflow value under the
        // inflow title.
        if (data[ZIJINLIURI] != null && data[ZIJINLIURI][0] != null) {
            request.mZjTitle.setText(request.getResources().getText(R.string.hsgt_zjlr));
            request.mZjContent.setText(data[ZIJINLIURI][0]);
        } else if (data[ZIJINLIUCHU] != null && data[ZIJINLIUCHU][0] != null) {
            request.mZjTitle.setText(request.getResources().getText(R.string.hsgt_zjlc));
            request.mZjContent.setText(data[ZIJINLIUCHU][0]);
        }
    }

    @Override
    public void receive(StuffBaseStruct receive) {
        if (receive instanceof StuffTableStruct) {
            int[] ids = HangqingGGTMoneyRequest.mMoneyRequestDataIds;
            // Row i holds the values of field ids[i]; a field the reply lacks stays null.
            String[][] resultData = new String[ids.length][];
            int nullnum = 0;
            for (int i = 0; i < ids.length; i++) {
                resultData[i] = ((StuffTableStruct) receive).getData(ids[i]);
                if (resultData[i] == null) {
                    nullnum++;
                }
            }
            // If none of the fields came back, nothing is sent, and the panel keeps its last
            // values.
            if (nullnum == ids.length) {
                return;
            }
            // Obtained from mHandler, so the message is already addressed to it.
            Message message = mHandler.obtainMessage();
            message.obj = resultData;
            message.what = RECEIVE_MONEY;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void request() {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null && uiManager.getCurFocusPage() != null && uiManager.getCurFocusPage().getId() == 2373) {
            // 深股通资金的请求没有写出
            return;
        }
        try {
            // A failed allocation is only logged, and the request is still queued with the current
            // instanceId.
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        // The same frame, page and parameter are used for every page other than 2373.
        MiddlewareProxy.addRequestToBuffer(2370, 1343, instanceId, "markettype=HGT");
    }

    public void removeRequest() {
        // Frees the id that request registered for this panel.
        InstanceIdManager.releaseInstanceId(this);
    }
}
