/*
 * Builds the row's content in code, puts it ahead of the inflated menu, and fills it from an
 * account's offline snapshot. initData creates a fresh AbstractCapitalManager with this row as its
 * listener, plus a HangqingClient; the manager asks for quotes through requestHangqing, quote
 * replies return to it through HangqingClient.receive, and computed figures come back in
 * updateCaptialView, which posts a ChiCangYkUpdater to the UI thread. destory detaches the manager
 * and drops the quote request. initTheme and clearDataUi need onFinishInflate to have run, since
 * the views are made there.
 */
package com.evtanix.android.view.swipe;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.MyTradeCaptial;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.ChiCangListComponent;
import com.evtanix.android.weituo.data.AbsWTDataItem;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.plugininterface.StockListModel;
import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.util.config.SPConfig;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import unnamed.AbstractCapitalManager;
import unnamed.ChiCangLogoUpdater;
import unnamed.ChiCangYkUpdater;
import unnamed.HangQingBufferCallback;
import unnamed.YkDataListener;
import unnamed.ZCInfoChangeListener;

/**
 * 持仓列表里一个同步账户的一行：券商图标、名称和资金账号，总资产、当日盈亏及比例、仓位；左滑露出删除。
 * 数据来自账户的离线快照（资金 4、持仓 2），持仓的行情用 2250/1307 请求，由 AbstractCapitalManager 算出当日盈亏。
 */
public class SlideViewChiCang extends SlideView implements ZCInfoChangeListener, AbstractCapitalManager.CapitalListener {

    /**
     * Shown for any figure not known yet, and again after clearDataUi.
     */
    private static final String EMPTY = "--";
    /**
     * Replaces total assets and the day's profit amount while the user hides asset figures.
     */
    private static final String HIDDEN = "****";
    /**
     * Keys into the account's snapshot map.
     */
    private static final int SNAPSHOT_CAPITAL = 4;
    private static final int SNAPSHOT_HOLDING = 2;

    private ImageView logoImageView;
    private TextView logoNameView;
    private TextView gidView;
    private TextView xianJiaView;
    private MyTradeCaptial.ValueRateView chiCangPriceZero;
    private TextView zhangDieFuView;

    /** 总资产 */
    private String xianJia = EMPTY;
    /** 当日盈亏 */
    private String chengBen = EMPTY;
    /** 当日盈亏比例 */
    private String ykText = EMPTY;
    /** 仓位 */
    private String zhangDieFu = EMPTY;
    /** 资金账号，汇总时按它区分各行 */
    private String gid;
    /**
     * Read from preferences in onFinishInflate and changed by notifyShowZCInFoChange.
     */
    private boolean showZcInfo = true;

    private HangQingBufferCallback hangQingRequestAddListener;
    private YkDataListener ykDataListener;
    private AbstractCapitalManager capitalManager;
    /**
     * Both stay null until initData finds a snapshot, and are null again after destory.
     */
    private HangqingClient hangqingClient;

    /**
     * 持仓股票的行情（2250/1307）
     */
    private class HangqingClient implements NetWorkClinet {
        /**
         * The id ties this client's buffered quote request to its removal in remove().
         */
        private final int instanceId = QueueManagement.getInstanceId(this);

        void addRequest(String params) {
            // After buffering, the optional listener is told that a request was added.
            MiddlewareProxy.addRequestToBuffer(2250, 1307, instanceId, params);
            if (hangQingRequestAddListener != null) {
                hangQingRequestAddListener.hangQingRequestHasAddToBuffer();
            }
        }

        @Override
        public void receive(StuffBaseStruct data) {
            // Reading the field once means the null check and the call see the same manager even
            // if destory clears the field in between.
            AbstractCapitalManager manager = capitalManager;
            if (manager != null) {
                manager.analyzeHangqingTable(data);
            }
        }

        @Override
        public void request() {
        }

        void remove() {
            // Drops the buffered request and the queue registration; only destory calls this.
            MiddlewareProxy.removeRequestStruct(2250, 1307, instanceId);
            QueueManagement.remove(this);
        }
    }

    public SlideViewChiCang(Context context) {
        super(context);
    }

    public SlideViewChiCang(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the layout's own children are inflated, so index 0 puts the content ahead of
        // them and SlideView treats every inflated child as menu.
        super.onFinishInflate();
        // 行的内容在前，布局里的删除按钮在后，左滑露出
        addView(createContent(), 0);
        // With no stored preference the figures are shown.
        showZcInfo = SPConfig.getBooleanSPValue("_sp_selfcode_tip", "sp_key_chicang_list_zc_show", true);
    }

    private int dp(int value) {
        // Converts density-independent pixels and truncates: dp(12) at density 2 is 24 px, dp(6)
        // at density 1.5 is 9.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private LinearLayout createContent() {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // A vertical stack: a head line with a 20 dp logo, the name and the fund account, then
        // labelled rows for total assets, the day's profit with its ratio, and position.
        content.setPadding(dp(12), dp(8), dp(12), dp(8));
        LinearLayout head = new LinearLayout(getContext());
        head.setOrientation(LinearLayout.HORIZONTAL);
        head.setGravity(Gravity.CENTER_VERTICAL);
        logoImageView = new ImageView(getContext());
        head.addView(logoImageView, new LinearLayout.LayoutParams(dp(20), dp(20)));
        logoNameView = new TextView(getContext());
        logoNameView.setPadding(dp(6), 0, 0, 0);
        head.addView(logoNameView);
        gidView = new TextView(getContext());
        head.addView(gidView);
        content.addView(head);
        xianJiaView = addRow(content, "总资产");
        chiCangPriceZero = new MyTradeCaptial.ValueRateView(getContext());
        // The profit row uses a ValueRateView, whose setText takes the amount and the ratio
        // together.
        addRow(content, "当日盈亏", chiCangPriceZero);
        zhangDieFuView = addRow(content, "仓位");
        return content;
    }

    private TextView addRow(LinearLayout parent, String label) {
        // Right-aligned value view of a plain row; the caller keeps it to set its text later.
        TextView value = new TextView(getContext());
        value.setGravity(Gravity.RIGHT);
        addRow(parent, label, value);
        return value;
    }

    private void addRow(LinearLayout parent, String label, TextView value) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, dp(4), 0, 0);
        TextView labelView = new TextView(getContext());
        labelView.setText(label);
        // Label first and value second, each width 0 with weight 1, so they share the row equally;
        // initTheme relies on the label being child 0.
        row.addView(labelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        parent.addView(row);
    }

    public void initTheme() {
        // Stored in the inherited field and painted on the content only, so the menu keeps its own
        // background.
        backgroundColor = ThemeManager.getColor(getContext(), R.color.global_bg);
        if (getChildCount() > 0) {
            getChildAt(0).setBackgroundColor(backgroundColor);
        }
        int dark = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int light = ThemeManager.getColor(getContext(), R.color.text_light_color);
        logoNameView.setTextColor(dark);
        gidView.setTextColor(light);
        xianJiaView.setTextColor(dark);
        zhangDieFuView.setTextColor(dark);
        chiCangPriceZero.setTextColor(dark);
        // Each value's parent is its row, whose first child is the label: labels get the light
        // colour, values the dark one.
        for (TextView value : new TextView[]{xianJiaView, chiCangPriceZero, zhangDieFuView}) {
            ViewGroup row = (ViewGroup) value.getParent();
            ((TextView) row.getChildAt(0)).setTextColor(light);
        }
    }

    public void clearDataUi() {
        // Every figure goes back to "--"; through updateView, total assets and the profit amount
        // then show "--" or "****" depending on showZcInfo.
        xianJia = EMPTY;
        chengBen = EMPTY;
        ykText = EMPTY;
        zhangDieFu = EMPTY;
        logoImageView.setImageDrawable(null);
        logoNameView.setText("");
        gidView.setText("");
        // Puts the profit view back to the theme's dark text colour.
        chiCangPriceZero.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        updateView();
    }

    public void setHangQingRequestAddListener(HangQingBufferCallback listener) {
        this.hangQingRequestAddListener = listener;
    }

    public void setOnYkDataArriveListener(YkDataListener listener) {
        this.ykDataListener = listener;
    }

    /**
     * 显示账户，并用它的离线快照算出资金和当日盈亏
     */
    public void initData(ChiCangListComponent.HoldingItem item) {
        // A row without an account is left as it is, and no manager is created.
        if (item == null || item.account == null) {
            return;
        }
        BaseAccount account = item.account;
        // gid is set before the snapshot check, so a row with no snapshot still carries its fund
        // account.
        gid = account.getZJZH();
        // Posted, so the logo and name are filled on the UI thread after this call returns.
        post(new ChiCangLogoUpdater(this, item.code, item.name, gid));
        Map<Integer, AbsWTDataItem> snapshot = ChiCangSyncManagerUtil.getWtSnapshotByAccount(account);
        // Without a snapshot there is no manager or quote client, so the figures stay as they were
        // and requestHangqing ignores calls.
        if (snapshot == null) {
            return;
        }
        AbsWTDataItem capitalItem = snapshot.get(SNAPSHOT_CAPITAL);
        AbsWTDataItem holdingItem = snapshot.get(SNAPSHOT_HOLDING);
        // A new manager on each call; its listener and the quote client are set before the
        // refreshes, so any callback they trigger finds both.
        capitalManager = new AbstractCapitalManager(true);
        capitalManager.listener = this;
        hangqingClient = new HangqingClient();
        // Each part is used only when present with a StuffTableStruct payload; either may be
        // missing on its own.
        if (capitalItem != null && capitalItem.getPayload() instanceof StuffTableStruct) {
            capitalManager.refreshCapital(capitalItem.getPayload(), null, true);
        }
        if (holdingItem != null && holdingItem.getPayload() instanceof StuffTableStruct) {
            capitalManager.refreshStockList(holdingItem.getPayload(), null, true);
        }
    }

    /**
     * 停掉这一行的行情请求
     */
    public void destory() {
        if (capitalManager != null) {
            // Clearing the listener keeps later manager callbacks from reaching this row.
            capitalManager.listener = null;
            capitalManager = null;
        }
        if (hangqingClient != null) {
            hangqingClient.remove();
            hangqingClient = null;
        }
    }

    private void updateView() {
        // When hidden, total assets and the profit amount become "****" while the ratio and
        // position stay: a ratio of "+1.2%" still shows beside "****".
        if (showZcInfo) {
            xianJiaView.setText(xianJia);
            chiCangPriceZero.setText(chengBen, ykText);
        } else {
            xianJiaView.setText(HIDDEN);
            chiCangPriceZero.setText(HIDDEN, ykText);
        }
        zhangDieFuView.setText(zhangDieFu);
    }

    @Override
    public void notifyShowZCInFoChange(boolean show) {
        // Redraws from the stored strings; nothing is requested again.
        showZcInfo = show;
        updateView();
    }

    /* AbstractCapitalManager 的回调 */

    @Override
    public void updateCaptialView(Hashtable<Integer, String> values) {
        if (values != null) {
            // Posts a shallow copy, so later changes the manager makes to its table don't reach
            // the posted task; a null table is ignored.
            post(new ChiCangYkUpdater(this, (Hashtable) values.clone()));
        }
    }

    @Override
    public void updateStockListView(ArrayList<StockListModel> list) {
    }

    @Override
    public boolean isNeedUpdateStockListView() {
        // This row shows account totals only, so it answers false and updateStockListView does
        // nothing.
        return false;
    }

    @Override
    public void requestHangqing(String params) {
        HangqingClient client = hangqingClient;
        // Ignored before initData creates a client, after destory, and for null or empty params.
        if (client != null && !TextUtils.isEmpty(params)) {
            client.addRequest(params);
        }
    }

    /* 更新任务读写本行用的入口 */

    public static ImageView getLogoImageView(SlideViewChiCang view) {
        return view.logoImageView;
    }

    public static TextView getLogoNameView(SlideViewChiCang view) {
        return view.logoNameView;
    }

    public static TextView getGidView(SlideViewChiCang view) {
        return view.gidView;
    }

    public static String getGid(SlideViewChiCang view) {
        return view.gid;
    }

    public static MyTradeCaptial.ValueRateView getChiCangPriceZero(SlideViewChiCang view) {
        return view.chiCangPriceZero;
    }

    public static void setXianJia(SlideViewChiCang view, String value) {
        // These setters store strings only; updateView(view) must follow for them to show.
        view.xianJia = value;
    }

    public static void setChengBen(SlideViewChiCang view, String value) {
        view.chengBen = value;
    }

    public static void setYkText(SlideViewChiCang view, String value) {
        view.ykText = value;
    }

    public static void setZhangDieFu(SlideViewChiCang view, String value) {
        view.zhangDieFu = value;
    }

    public static void updateView(SlideViewChiCang view) {
        view.updateView();
    }

    public static YkDataListener getYkDataListener(SlideViewChiCang view) {
        return view.ykDataListener;
    }
}
