/*
 * Fills the Hs and Ss panels of this layout with money figures fetched through the middleware
 * request queue, and opens a web page when a panel is tapped. After inflation, init finds the
 * child views and groups the content views into per-panel lists. request() then sends one query
 * per panel through an inner client. Each client reads four table columns from its reply and posts
 * them to mHandler, and setTextViewData writes them into the matching panel on the handler's
 * thread. initTheme recolours the panels, and removeRequest takes both clients off the queue.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.GGTUtils;
import com.evtanix.util.business.ClientHtmlJump;

import java.util.ArrayList;
import java.util.List;

public class HangqingGGTMoneyRequest extends LinearLayout implements View.OnClickListener {

    // 沪市
    private static final int RECEIVE_HS_MONEY = 1;

    // 深市
    private static final int RECEIVE_SS_MONEY = 2;
    //  资金流入
    private static final int ZIJINLIURI = 2;
    /**
     * ZIJINLIURI and ZIJINLIUCHU are row indexes into the reply array, not message codes; they
     * select rows 2 and 3, which come from the third and fourth ids in mMoneyRequestDataIds.
     */
    private static final int ZIJINLIUCHU = 3;

    private LinearLayout mHsLayout;
    private LinearLayout mSsLayout;

    private RelativeLayout mHsBgLayout;
    private RelativeLayout mSsBgLayout;

    private TextView mHsTitle;
    private TextView mHsMore;
    private TextView mSsTitle;
    private TextView mSsMore;

    private TextView mHsZjlrTitle;
    private TextView mHsZjlrContent;
    private TextView mSsZjlrTitle;
    private TextView mSsZjlrContent;
    private TextView mHsSyedTitle;
    private TextView mHsSyedContent;
    private TextView mSsSyedTitle;
    private TextView mSsSyedContent;
    private TextView mHsJrzeTitle;
    private TextView mHsJrzeContent;
    private TextView mSsJrzeTitle;
    private TextView mSsJrzeContent;
    private View mHsRightLine;
    private View mHsLeftLine;
    private View mHsBottomLine;
    private View mSsRightLine;
    private View mSsLeftLine;
    private View mSsBottomLine;

    private ImageView mHsArrow;
    private ImageView mSsArrow;

    private HsMonenyClientRequest mHsClient;
    private SsMonenyClientRequest mSsClient;

    /**
     * Column ids read from each reply, in row order: rows 0 and 1 fill the two content views of a
     * panel, and rows 2 and 3 feed the inflow-or-outflow pair; setTextViewData rejects any array
     * whose length differs from this one.
     */
    public static final int[] mMoneyRequestDataIds = new int[]{34404, 34409, 34410, 34411};

    /**
     * Index i of each content list is filled from reply row i, so the add order in initZjDataIds
     * must follow the id order.
     */
    private List<TextView> mHsZjContentTvDataIds = new ArrayList<TextView>();//沪股通要填充的对象
    private List<TextView> mSsZjContentTvDataIds = new ArrayList<TextView>();//深股通要填充的对象

    /**
     * Each of these lists holds two views, title at index 0 and value at index 1, and
     * setTextViewData addresses them by position.
     */
    private List<TextView> mHsZjOutOrInIds = new ArrayList<TextView>();//沪股通要填充的资金流入或者流出的对象
    private List<TextView> mSsZjOutOrInIds = new ArrayList<TextView>();//深股通要填充的资金流入或者流出的对象

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs this view; the clients' receive callbacks hand their results over through it, and
     * the views are written in handleMessage on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what tells the panels apart; the payload is the String[][] built in a client's
            // receive.
            if (msg.what == RECEIVE_HS_MONEY) {
                String[][] data = (String[][]) msg.obj;
                setTextViewData(data, RECEIVE_HS_MONEY);
            } else if (msg.what == RECEIVE_SS_MONEY) {
                String[][] data = (String[][]) msg.obj;
                setTextViewData(data, RECEIVE_SS_MONEY);
            }
        }
    };

    public HangqingGGTMoneyRequest(Context context) {
        super(context);
    }

    public HangqingGGTMoneyRequest(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views exist only once inflation has finished, so lookup happens here rather than
        // in the constructors; a view built in code and never inflated keeps all view fields null.
        init();
    }

    private void init() {
        mHsBgLayout = (RelativeLayout) findViewById(R.id.hs_title_layout);
        mHsLayout = (LinearLayout) findViewById(R.id.ggt_hs_layout);
        mHsTitle = (TextView) findViewById(R.id.hs_title);
        mHsMore = (TextView) findViewById(R.id.hs_more);
        mHsZjlrTitle = (TextView) findViewById(R.id.hs_zjlr_title);
        mHsZjlrContent = (TextView) findViewById(R.id.hs_zjlr_content);
        mHsSyedTitle = (TextView) findViewById(R.id.hs_syed_title);
        mHsSyedContent = (TextView) findViewById(R.id.hs_syed_content);
        mHsJrzeTitle = (TextView) findViewById(R.id.hs_zed_title);
        mHsJrzeContent = (TextView) findViewById(R.id.hs_zed_content);

        mHsRightLine = findViewById(R.id.hs_right_line);
        mHsLeftLine = findViewById(R.id.hs_left_line);
        mHsBottomLine = findViewById(R.id.hs_bottom_line);
        mHsArrow = (ImageView) findViewById(R.id.hs_arrow);

        mSsBgLayout = (RelativeLayout) findViewById(R.id.ss_title_layout);
        mSsLayout = (LinearLayout) findViewById(R.id.ggt_ss_layout);
        mSsTitle = (TextView) findViewById(R.id.ss_title);
        mSsMore = (TextView) findViewById(R.id.ss_more);
        mSsZjlrTitle = (TextView) findViewById(R.id.ss_zjlr_title);
        mSsZjlrContent = (TextView) findViewById(R.id.ss_zjlr_content);
        mSsSyedTitle = (TextView) findViewById(R.id.ss_syed_title);
        mSsSyedContent = (TextView) findViewById(R.id.ss_syed_content);
        mSsJrzeTitle = (TextView) findViewById(R.id.ss_zed_title);
        mSsJrzeContent = (TextView) findViewById(R.id.ss_zed_content);

        mSsRightLine = findViewById(R.id.ss_right_line);
        mSsLeftLine = findViewById(R.id.ss_left_line);
        mSsBottomLine = findViewById(R.id.ss_bottom_line);
        mSsArrow = (ImageView) findViewById(R.id.ss_arrow);

        // Both panels share this view as their listener, and onClick tells them apart by identity.
        mHsLayout.setOnClickListener(this);
        mSsLayout.setOnClickListener(this);

        // Must follow the lookups above, since these lists store the view references found there.
        initZjDataIds();
        initZjOutOrInContentIds();
    }

    private void initZjDataIds() {
        // Order matters: the Syed view receives reply row 0 and the Jrze view receives row 1.
        mHsZjContentTvDataIds.add(mHsSyedContent);
        mHsZjContentTvDataIds.add(mHsJrzeContent);

        mSsZjContentTvDataIds.add(mSsSyedContent);
        mSsZjContentTvDataIds.add(mSsJrzeContent);

    }

    private void initZjOutOrInContentIds() {
        // Title first, value second; setTextViewData writes the label into index 0 and the figure
        // into index 1.
        mHsZjOutOrInIds.add(mHsZjlrTitle);
        mHsZjOutOrInIds.add(mHsZjlrContent);

        mSsZjOutOrInIds.add(mSsZjlrTitle);
        mSsZjOutOrInIds.add(mSsZjlrContent);

    }

    /**
     * Uses the views found in init, so it can only run after inflation; each colour goes to the
     * matching views of both panels.
     */
    public void initTheme() {
        int color = ThemeManager.getColor(getContext(), R.color.global_bg);
        setBackgroundColor(color);

        color = ThemeManager.getColor(getContext(), R.color.ggt_zj_bg);
        mHsBgLayout.setBackgroundColor(color);
        mSsBgLayout.setBackgroundColor(color);

        color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        mHsTitle.setTextColor(color);
        mHsMore.setTextColor(color);

        mSsTitle.setTextColor(color);
        mSsMore.setTextColor(color);

        color = ThemeManager.getColor(getContext(), R.color.ggt_zj_title_text);
        mHsZjlrTitle.setTextColor(color);
        mHsSyedTitle.setTextColor(color);
        mHsJrzeTitle.setTextColor(color);

        mSsZjlrTitle.setTextColor(color);
        mSsSyedTitle.setTextColor(color);
        mSsJrzeTitle.setTextColor(color);

        color = ThemeManager.getColor(getContext(), R.color.ggt_zj_content_text);
        mHsZjlrContent.setTextColor(color);
        mHsSyedContent.setTextColor(color);
        mHsJrzeContent.setTextColor(color);

        mSsZjlrContent.setTextColor(color);
        mSsSyedContent.setTextColor(color);
        mSsJrzeContent.setTextColor(color);

        color = ThemeManager.getColor(getContext(), R.color.ggt_zj_line_color);
        mHsRightLine.setBackgroundColor(color);
        mHsLeftLine.setBackgroundColor(color);
        mHsBottomLine.setBackgroundColor(color);

        mSsRightLine.setBackgroundColor(color);
        mSsLeftLine.setBackgroundColor(color);
        mSsBottomLine.setBackgroundColor(color);

        // One themed drawable serves both arrows.
        int res = ThemeManager.getDrawableRes(getContext(), R.drawable.hsgt_arrow);
        mHsArrow.setBackgroundResource(res);
        mSsArrow.setBackgroundResource(res);
    }

    /**
     * Clients are created on first use and reused afterwards, so every later request and
     * removeRequest refer to the same two objects; each call queues one query per panel.
     */
    public void request() {

        if (null == mHsClient) {
            mHsClient = new HsMonenyClientRequest();
        }

        if (null == mSsClient) {
            mSsClient = new SsMonenyClientRequest();
        }

        mHsClient.request();
        mSsClient.request();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mHsLayout)) {
            String url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.hsgt_zijin_hu);

            // When the switch is on, the Hs panel opens the page from the _old resource instead.
            boolean isever = GGTUtils.getGgtSwitchStatus();
            if (isever) {
                url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.hsgt_zijin_hu_old);
            }

            jumpToHsgtUrl(url);

        } else if (v.equals(mSsLayout)) {
            // With the switch on, a tap on the Ss panel does nothing.
            boolean isever = GGTUtils.getGgtSwitchStatus();
            if (isever) {
                return;
            }
            String url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.hsgt_zijin_shen);
            jumpToHsgtUrl(url);
        }
    }

    private void jumpToHsgtUrl(String url) {

        // A missing or empty URL ends here without opening anything.
        if (url == null || url.equals("")) {
            return;
        }
        HxURLIntent hxURLIntent = new HxURLIntent();

        // Only URLs that isHttpHeader accepts are opened; any other URL is dropped without
        // feedback.
        if (hxURLIntent.isHttpHeader(url)) {
            ClientHtmlJump.jumpToUrl(url, "沪、深港通", 2804);
        }
    }

    /**
     * Removes the clients that request() created; before the first request() both fields are still
     * null.
     */
    public void removeRequest() {
        QueueManagement.remove(mHsClient);
        QueueManagement.remove(mSsClient);
    }

    /**
     * 设置沪股通或者深股通 资金流入资金流出等信息
     *
     * @param data ：请求到的数据格式
     * @param type ：类型（沪股通或者深股通）
     */
    private void setTextViewData(String[][] data, int type) {
        // Only arrays with one row per id are used; receive always builds that length, so this
        // turns away a null payload.
        if (null == data || data.length != mMoneyRequestDataIds.length) {
            return;
        }

        List<TextView> textViews = null;// 内容填充
        List<TextView> outOrInTv = null;//资金流入或者流出，标题和content对应

        if (type == RECEIVE_HS_MONEY) {
            textViews = mHsZjContentTvDataIds;
            outOrInTv = mHsZjOutOrInIds;
        } else if (type == RECEIVE_SS_MONEY) {
            textViews = mSsZjContentTvDataIds;
            outOrInTv = mSsZjOutOrInIds;
        }

        if (null == textViews || null == outOrInTv) {
            return;
        }

        // Rows 0 and 1 go to the content views; a row that is null or has a null first cell leaves
        // the previous text in place.
        for (int i = 0; i < textViews.size(); i++) {
            if (null == data[i] || null == data[i][0]) {
                continue;
            }

            if (null == textViews.get(i)) {
                continue;
            }

            // Only the first cell of each row is shown.
            textViews.get(i).setText(data[i][0]);
        }


        // Row 2 takes precedence over row 3. If row 2 has a value, the pair is labelled with
        // hsgt_zjlr; otherwise row 3 is shown with hsgt_zjlc; if neither has a value, the pair
        // keeps its old text. For example, rows {"a"}, {"b"}, null, {"c"} set the content views to
        // a and b, the label to hsgt_zjlc and the figure to c.
        if (null != data[ZIJINLIURI] && null != data[ZIJINLIURI][0]) {

            outOrInTv.get(0).setText(getResources().getText(R.string.hsgt_zjlr));//资金流入
            outOrInTv.get(1).setText(data[ZIJINLIURI][0]);//资金流入数据
        }else if(null != data[ZIJINLIUCHU] && null != data[ZIJINLIUCHU][0]){
            outOrInTv.get(0).setText(getResources().getText(R.string.hsgt_zjlc));//资金流出
            outOrInTv.get(1).setText(data[ZIJINLIUCHU][0]);//资金流出数据
        }
    }

    // 沪股通
    class HsMonenyClientRequest implements NetWorkClinet {
        /**
         * Queue id as last returned by QueueManagement; it stays 0 until an id is obtained.
         */
        private int instanceid;

        /**
         * Asks QueueManagement for an id on every call; if the queue is full, the exception is
         * printed and the previously stored id (0 on first use) is returned.
         */
        public int getInstanceid() {
            try {
                instanceid = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceid;
        }

        @Override
        public void receive(StuffBaseStruct receive) {
            if (receive instanceof StuffTableStruct) {
                // One row per column id; a null row means the reply has no data for that id.
                int length = mMoneyRequestDataIds.length;
                String[][] resultData = new String[length][];

                if (receive != null) {
                    int nullnum = 0;
                    for (int i = 0; i < length; i++) {
                        resultData[i] = ((StuffTableStruct) receive).getData(mMoneyRequestDataIds[i]);
                        if (resultData[i] == null) nullnum++;
                    }
                    //如果全是null
                    if (nullnum == length) return;
                }
                // When every row was null the method has already returned, so the panel keeps what
                // it showed before; a partly filled array is still posted.
                Message message = mHandler.obtainMessage();
                message.obj = resultData;
                message.what = RECEIVE_HS_MONEY;
                mHandler.sendMessage(message);

            }
        }

        @Override
        public void request() {
            // Queues the query for market type GGT_SH; the reply arrives later in receive.
            MiddlewareProxy.addRequestToBuffer(2324, 1346, getInstanceid(),
                    "markettype=GGT_SH");
        }
    }

    // 深股通
    class SsMonenyClientRequest implements NetWorkClinet {
        /**
         * Works like the Hs client, but it queries GGT_SZ and tags its results RECEIVE_SS_MONEY.
         */
        private int instanceid;

        public int getInstanceid() {
            try {
                instanceid = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceid;
        }

        @Override
        public void receive(StuffBaseStruct receive) {
            if (receive instanceof StuffTableStruct) {
                int length = mMoneyRequestDataIds.length;
                String[][] resultData = new String[length][];

                if (receive != null) {
                    int nullnum = 0;
                    for (int i = 0; i < length; i++) {
                        resultData[i] = ((StuffTableStruct) receive).getData(mMoneyRequestDataIds[i]);
                        if (resultData[i] == null) nullnum++;
                    }

                    if (nullnum == length) return;
                }

                Message message = mHandler.obtainMessage();
                message.obj = resultData;
                message.what = RECEIVE_SS_MONEY;
                mHandler.sendMessage(message);
            }
        }

        @Override
        public void request() {
            MiddlewareProxy.addRequestToBuffer(2324, 1346, getInstanceid(),
                    "markettype=GGT_SZ");

        }
    }
}
