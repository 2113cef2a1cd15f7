/*
 * Shows the bound fund account as a swipeable row at the end of the holdings list, with its total
 * assets and yesterday's profit, or a prompt to go bind one. initData shows the cached account at
 * once, then StatusReceiver asks the fund service by user id on a pool thread, stores the answer
 * and sends message 1 to IfundStatusHandler. Fund values arrive through IfundDataClient, which
 * posts an IfundValueRunnable to the view. Every change ends in updateView, which rebuilds all
 * texts and visibilities from ifundAccount, record, zrykDataReady and showZcInfo. destory drops
 * pending messages and releases the receiver's instance id.
 */
package com.evtanix.android.view.chicang;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.swipe.SlideView;
import com.evtanix.android.weituo.component.ChiCangListComponent;
import com.evtanix.app.IFundUtil;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.util.config.SPConfig;

import java.util.HashMap;

import unnamed.DialogFactory;
import unnamed.IfundCancelClickListener;
import unnamed.IfundConfirmClickListener;
import unnamed.IfundRecord;
import unnamed.IfundStatusHandler;
import unnamed.IfundValueRunnable;
import unnamed.InstanceIdManager;
import unnamed.ZCInfoChangeListener;

/**
 * 持仓列表最后一行：绑定的基金账户（ifund）。没绑定时提示去基金交易同步；绑定后点击进入基金持仓页，左滑露出删除。
 * 绑定的账户按用户号向基金服务查询（IFundUtil.obtainCustIdByThsId）。
 */
public class ZCListIfundSlideView extends SlideView implements ZCInfoChangeListener {

    /** 没有绑定的基金账户 */
    public static final int STATUS_NO_ACCOUNT = 0;
    /** 正在查询绑定的账户 */
    public static final int STATUS_QUERYING = 1;
    /** 查询完成 */
    public static final int STATUS_QUERIED = 2;
    /** 已显示账户的盈亏 */
    public static final int STATUS_DATA_SHOWN = 3;

    /**
     * Placeholder shown while a value is absent.
     */
    private static final String EMPTY = "--";
    /**
     * Replaces the total assets when asset display is turned off.
     */
    private static final String HIDDEN = "****";

    private TextView nameView;
    private TextView accountView;
    private TextView valueView;
    private TextView profitView;
    private TextView bindView;

    private ZCListYKHuiZongView huiZongView;
    private final IfundStatusHandler handler = new IfundStatusHandler(this);
    private StatusReceiver statusReceiver;
    /**
     * Empty means no bound account; it is re-read from storage in initData and
     * updateIfundCurrentStatus.
     */
    private String ifundAccount = "";
    private int currentStatus = STATUS_NO_ACCOUNT;
    /**
     * Reset in initData and set from outside only through setZrykDataReady.
     */
    private boolean zrykDataReady;
    private boolean showZcInfo = true;
    private IfundRecord record;

    /**
     * 基金账户的盈亏数据送到本行
     */
    public class IfundDataClient {
        /**
         * Gives the posted runnable access to the row itself.
         */
        public final ZCListIfundSlideView slideView = ZCListIfundSlideView.this;

        public void notifyRecord(IfundRecord record) {
            // post moves the work to the view's thread, so notifyRecord can be called from a
            // worker thread.
            post(new IfundValueRunnable(this, record));
        }
    }

    /**
     * 查询用户绑定的基金账户，结果存下后通知本行（消息 1）
     */
    private class StatusReceiver implements NetWorkClinet, IFundUtil.OnRequestCustIdListener {

        @Override
        public void request() {
            try {
                // A full queue is only logged; the request still goes ahead.
                InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            // The context is read on the calling thread, before the work moves to the pool.
            final Context context = getContext();
            HexinThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    IFundUtil.obtainCustIdByThsId(context, MiddlewareProxy.getUserId(), StatusReceiver.this);
                }
            });
        }

        @Override
        public void receive(StuffBaseStruct data) {
        }

        @Override
        public void onSuccess(String custId) {
            // 新账户总是存下；空结果只在没有缓存账户时存下
            if (!TextUtils.isEmpty(custId) || TextUtils.isEmpty(ChiCangSyncManagerUtil.getBindIfundAccount())) {
                ChiCangSyncManagerUtil.saveBindIfundAccount(custId);
            }
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onNetError(String netError) {
            // Nothing is stored on a network error, but message 1 is still sent so the row moves
            // on from its querying state with the cached account.
            handler.sendEmptyMessage(1);
        }
    }

    public ZCListIfundSlideView(Context context) {
        super(context);
    }

    public ZCListIfundSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 0 makes the built content the first child, which initTheme reaches through
        // getChildAt(0).
        addView(createContent(), 0);
        // Only read here; the first display happens in initData.
        showZcInfo = SPConfig.getBooleanSPValue("_sp_selfcode_tip", "sp_key_chicang_list_zc_show", true);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private LinearLayout createContent() {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(12), dp(8), dp(12), dp(8));
        LinearLayout head = new LinearLayout(getContext());
        head.setOrientation(LinearLayout.HORIZONTAL);
        nameView = new TextView(getContext());
        nameView.setText(R.string.trade_capital_fund_name);
        head.addView(nameView);
        accountView = new TextView(getContext());
        accountView.setPadding(dp(6), 0, 0, 0);
        head.addView(accountView);
        content.addView(head);
        valueView = addRow(content, "总资产");
        profitView = addRow(content, "昨日盈亏");
        bindView = new TextView(getContext());
        bindView.setText("同步基金账户");
        bindView.setGravity(Gravity.CENTER);
        bindView.setPadding(0, dp(8), 0, dp(8));
        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGotoIfundDialog();
            }
        });
        content.addView(bindView);
        return content;
    }

    /**
     * Returns the value view; the label is child 0 of the same row, which initTheme and updateView
     * reach through getParent.
     */
    private TextView addRow(LinearLayout parent, String label) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, dp(4), 0, 0);
        TextView labelView = new TextView(getContext());
        labelView.setText(label);
        // Equal weights split the row in half between label and value.
        row.addView(labelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView value = new TextView(getContext());
        value.setGravity(Gravity.RIGHT);
        row.addView(value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        parent.addView(row);
        return value;
    }

    public void setZCListYKHuiZongView(ZCListYKHuiZongView view) {
        this.huiZongView = view;
    }

    public void initTheme() {
        // backgroundColor is inherited from SlideView.
        backgroundColor = ThemeManager.getColor(getContext(), R.color.global_bg);
        getChildAt(0).setBackgroundColor(backgroundColor);
        int dark = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int light = ThemeManager.getColor(getContext(), R.color.text_light_color);
        nameView.setTextColor(dark);
        accountView.setTextColor(light);
        valueView.setTextColor(dark);
        profitView.setTextColor(dark);
        ((TextView) ((ViewGroup) valueView.getParent()).getChildAt(0)).setTextColor(light);
        ((TextView) ((ViewGroup) profitView.getParent()).getChildAt(0)).setTextColor(light);
        bindView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
    }

    /**
     * 显示缓存的绑定账户，再向基金服务查询一次
     */
    public void initData() {
        record = null;
        zrykDataReady = false;
        ifundAccount = ChiCangSyncManagerUtil.getBindIfundAccount();
        // A cached account starts at QUERIED so its values can show before the fresh query
        // returns.
        currentStatus = TextUtils.isEmpty(ifundAccount) ? STATUS_QUERYING : STATUS_QUERIED;
        updateView();
        // A new receiver is created for every initData call, and getStatusReceiver returns the
        // latest one.
        statusReceiver = new StatusReceiver();
        statusReceiver.request();
    }

    public void destory() {
        // Passing null removes every pending message and callback of the handler.
        handler.removeCallbacksAndMessages(null);
        if (statusReceiver != null) {
            InstanceIdManager.releaseInstanceId(statusReceiver);
            statusReceiver = null;
        }
    }

    public boolean isItemCanClicked() {
        // The row is clickable only when an account is bound.
        return !TextUtils.isEmpty(ifundAccount);
    }

    public int getIfundAccountCurrentStatus() {
        return currentStatus;
    }

    /**
     * 查询完成（2）后按存下的账户刷新本行，并让汇总随有无基金账户显示或隐藏
     */
    public void updateIfundCurrentStatus(int status) {
        ifundAccount = ChiCangSyncManagerUtil.getBindIfundAccount();
        // With no stored account the status becomes NO_ACCOUNT, whatever value was passed.
        // Otherwise DATA_SHOWN is kept, so a later query result of QUERIED does not reset a row
        // that already shows data.
        if (TextUtils.isEmpty(ifundAccount)) {
            currentStatus = STATUS_NO_ACCOUNT;
        } else if (currentStatus != STATUS_DATA_SHOWN) {
            currentStatus = status;
        }
        updateView();
        // Null when the row is not inside a ChiCangListComponent, and then only the row updates.
        ChiCangListComponent component = findComponent();
        if (component != null) {
            component.showOrHideYingKuiHuiZongViewAfterSyncJiJin(!TextUtils.isEmpty(ifundAccount));
        }
    }

    /**
     * 显示基金账户的总资产和昨日盈亏
     */
    public void updateIfundZRYKValue(IfundRecord record, boolean fromNet) {
        this.record = record;
        // The record is kept even when it does not change the status, so its market value can
        // still show.
        if (record != null && record.hasValidData() && !TextUtils.isEmpty(ifundAccount)) {
            currentStatus = STATUS_DATA_SHOWN;
        }
        updateView();
    }

    /**
     * 删除绑定的基金账户
     */
    public void removeBindJiJinAccout() {
        // Storage is cleared first, so updateIfundCurrentStatus reads an empty account and sets
        // NO_ACCOUNT.
        ChiCangSyncManagerUtil.saveBindIfundAccount("");
        record = null;
        updateIfundCurrentStatus(STATUS_NO_ACCOUNT);
    }

    private void updateView() {
        boolean hasAccount = !TextUtils.isEmpty(ifundAccount);
        // The leading space separates the account from the fund name.
        accountView.setText(hasAccount ? " " + ifundAccount : "");
        bindView.setVisibility(hasAccount ? GONE : VISIBLE);
        ((View) valueView.getParent()).setVisibility(hasAccount ? VISIBLE : GONE);
        ((View) profitView.getParent()).setVisibility(hasAccount ? VISIBLE : GONE);
        // Only the total assets are masked when showZcInfo is false; the profit is never masked.
        String value = record != null && !TextUtils.isEmpty(record.marketValue) ? record.marketValue : EMPTY;
        // 昨日盈亏只在这次的数据到了之后显示
        String profit = zrykDataReady && record != null && !TextUtils.isEmpty(record.profitRatio) ? record.profitRatio : EMPTY;
        valueView.setText(showZcInfo ? value : HIDDEN);
        profitView.setText(profit);
    }

    @Override
    public void notifyShowZCInFoChange(boolean show) {
        showZcInfo = show;
        updateView();
    }

    private ChiCangListComponent findComponent() {
        ViewParent parent = getParent();
        // Walks the parent chain; when it runs out, casting null returns null.
        while (parent != null && !(parent instanceof ChiCangListComponent)) {
            parent = parent.getParent();
        }
        return (ChiCangListComponent) parent;
    }

    private void showGotoIfundDialog() {
        Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(),
                getResources().getString(R.string.notice), "去基金交易同步基金账户？",
                getResources().getString(R.string.button_cancel),
                getResources().getString(R.string.button_ok));
        dialog.findViewById(R.id.btn_left).setOnClickListener(new IfundCancelClickListener(this, dialog));
        dialog.findViewById(R.id.btn_right).setOnClickListener(new IfundConfirmClickListener(this, dialog));
        dialog.show();
    }

    private void gotoIfund(String account) {
        HashMap<String, String> keys = new HashMap<String, String>();
        // The custid key is sent only for a non-empty account.
        if (!TextUtils.isEmpty(account)) {
            keys.put("custid", account);
        }
        IFundUtil.gotoIjijin(getContext(), keys, null);
    }

    /* 监听类读写本行用的入口 */

    public static void gotoIfund(ZCListIfundSlideView view, String account) {
        view.gotoIfund(account);
    }

    public static String getIfundAccount(ZCListIfundSlideView view) {
        return view.ifundAccount;
    }

    public static NetWorkClinet getStatusReceiver(ZCListIfundSlideView view) {
        return view.statusReceiver;
    }

    public static void setZrykDataReady(ZCListIfundSlideView view, boolean ready) {
        view.zrykDataReady = ready;
    }
}
