/*
 * Shows the synced trading accounts as a swipeable list: one row per synced account, divider rows
 * between them, one fund row at the end, and an optional profit-and-loss summary view. Each time
 * it comes to the foreground, initData rebuilds the rows, or jumps to a detail page or the sync
 * page when there is nothing to list. ChiCangAdapter binds the rows and registers this component
 * as their slide, quote-buffer and profit-data listener. Queued quote requests are counted to
 * decide when to flush. Profit data for each account is gathered until every account row has
 * reported, and then the totals go to the summary view.
 */
package com.evtanix.android.weituo.component;

import unnamed.AccountManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.chicang.ZCListIfundSlideView;
import com.evtanix.android.view.chicang.ZCListYKHuiZongView;
import com.evtanix.android.view.swipe.HXSlideListView;
import com.evtanix.android.view.swipe.SlideView;
import com.evtanix.android.view.swipe.SlideViewChiCang;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.evtanix.android.ui.Component;
import com.evtanix.android.weituo.yyb.BaseAccount;
import unnamed.DeleteIfundClickListener;
import unnamed.DeleteSlideClickListener;
import com.evtanix.util.business.ChiCangSyncManagerUtil;
import unnamed.HangQingBufferCallback;
import com.evtanix.android.weituo.ykfx.YKAccount;
import com.evtanix.android.weituo.ykfx.YKAccountFactory;
import unnamed.ListContentCallback;
import unnamed.LogUtils;
import unnamed.HXSlideItemClickListener;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import unnamed.UpdateYkValueTask;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import unnamed.YkData;
import unnamed.YkDataListener;
import unnamed.YkManager;
import unnamed.ZCInfoChangeListener;

public class ChiCangListComponent extends LinearLayout implements Component,
        YkDataListener, HangQingBufferCallback, HXSlideItemClickListener, SlideView.OnSlideListener,
        YkManager.SyncListener {

    public static final String TAG = "ChiCangListComponent";

    private HXSlideListView listView;

    private ChiCangAdapter adapter;

    /**
     * The row currently slid open to the left. onSlide closes it when another row starts sliding,
     * so only one row stays open at a time.
     */
    private SlideView currentSlideView;
    /**
     * Receivers of the show-or-hide asset setting: the summary view and every bound row. The list
     * is created lazily, kept free of duplicates by addOnShowOrHideZCInfoChangeListener, and
     * emptied by initData and releaseSlideViews.
     */
    private List<ZCInfoChangeListener> zcInfoChangeListeners;
    private ZCListYKHuiZongView huiZongView;
    /**
     * Number of account rows whose quotes and profit data are expected. initData sets it to the
     * row count before the trailing fund item is added. It is compared both with
     * requestHangQingAddCount and with the size of ykDataMap.
     */
    private volatile int requestHangQingCount = 0;
    /**
     * How many rows have queued a quote request since the last initData, which resets it to zero.
     */
    private volatile int requestHangQingAddCount = 0;
    /**
     * Current show-or-hide asset setting, loaded from preferences and changed only through
     * notifyShowOrHideZCInfoChanged, so listeners are told only on a real change.
     */
    private boolean showZcInfo = true;
    /**
     * Latest profit data per account code. A repeated code overwrites its entry instead of
     * counting twice toward requestHangQingCount.
     */
    private Map<String, YkData> ykDataMap = new HashMap();
    /**
     * Makes sure the account lists go to YkManager only once per component instance, even though
     * initData runs on every foreground.
     */
    private boolean hasSyncedAccounts = false;

    public ChiCangListComponent(Context context) {
        super(context);
    }

    public ChiCangListComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list view and summary view are looked up here, so they are null until inflation
        // finishes.
        initView();
        initTheme();
    }

    private void initView() {
        this.showZcInfo = loadZcShowSetting();
        this.adapter = new ChiCangAdapter();
        this.listView = (HXSlideListView) findViewById(R.id.hx_slidelistview);
        this.listView.setOnHXSlideOnItemClickListener(this);
        this.listView.setAdapter(this.adapter);
        this.huiZongView = (ZCListYKHuiZongView) findViewById(R.id.chicang_list_yingkui_huizong_view);
    }

    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    @Override
    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String value) {
        return 0;
    }

    @Override
    public void onBackground() {
        // Stops the real-time data request under id 2250 and stops listening for sync results
        // until the next onForeground.
        MiddlewareProxy.requestStopRealTimeData(2250);
        YkManager.getInstance().removeSyncListener(this);
    }

    @Override
    public void onForeground() {
        initTheme();
        AccountManager.getInstance().getCache().loadSupportConfig();
        initData();
        YkManager.getInstance().addSyncListener(this);
    }

    @Override
    public void onRemove() {
        // Destroys the visible row views and drops all setting listeners, then stops listening for
        // sync results.
        releaseSlideViews();
        YkManager.getInstance().removeSyncListener(this);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
    }

    @Override
    public void onSlide(View slidView, int slideState) {
        // When a different row starts sliding, the row left open is closed. State 2 marks a row
        // that has slid open to the left, and that row is remembered so the next slide can close
        // it.
        if (this.currentSlideView != null && this.currentSlideView != slidView) {
            this.currentSlideView.goToDefault();
        }
        if (slideState == 2) {
            HexinCBASUtil.logEvent("movetoleft");
            this.currentSlideView = (SlideView) slidView;
        }
    }

    @Override
    public void onItemClick(int position) {
        // Position -1 means no row was hit. Positions map to holdings through toDataIndex, so an
        // account row, or the divider just below it, opens that account's detail page.
        if (position != -1 && this.adapter != null) {
            HexinCBASUtil.logEvent("chicangxiangqing");
            HoldingItem holdingItem = (HoldingItem) this.adapter.getItem(position);
            if (holdingItem != null && holdingItem.account != null) {
                ChiCangSyncManagerUtil.gotoChicangDetialPageByAccount(holdingItem.account);
                return;
            }
            // Only the trailing fund item lacks an account, so only the last position gets here.
            // That position is used as a child index of the list view and is checked against
            // getChildCount, and the fund page opens only when the fund row reports it can be
            // clicked.
            if (this.adapter.getCount() - 1 == position && position < this.listView.getChildCount()) {
                View itemView = this.listView.getChildAt(position);
                if ((itemView instanceof ZCListIfundSlideView)
                        && ((ZCListIfundSlideView) itemView).isItemCanClicked()) {
                    ChiCangSyncManagerUtil.gotoFundChicangDetialPage();
                }
            }
        }
    }

    public void initData() {
        boolean noAccount = false;
        // Every rebuild starts from empty profit data, listeners and counters, since the rows will
        // be bound again and report afresh.
        if (this.ykDataMap != null) {
            this.ykDataMap.clear();
        }
        if (this.zcInfoChangeListeners != null) {
            this.zcInfoChangeListeners.clear();
        }
        this.requestHangQingAddCount = 0;
        this.requestHangQingCount = 0;
        List<HoldingItem> itemList = new ArrayList();
        ArrayList<BaseAccount> syncAccountList = new ArrayList();
        // Names and broker keys are gathered for every account, synced or not, and are later sent
        // to YkManager.
        ArrayList<String> loginKeys = new ArrayList();
        ArrayList<String> loginNames = new ArrayList();
        ArrayList<BaseAccount> allAccountList = new ArrayList();
        List<BaseAccount> accounts = WeituoAccountManager.getInstance().getHSAccounts();
        if (accounts != null) {
            for (BaseAccount acc : accounts) {
                String accountName = acc.getZJZH();
                String loginKey = acc.getQsId();
                loginNames.add(accountName);
                loginKeys.add(loginKey);
                if (acc != null) {
                    // Only accounts marked for syncing become rows.
                    if (acc.isSynccc()) {
                        HoldingItem item = new HoldingItem();
                        item.account = acc;
                        // When the account has no broker name, the name comes from its trading
                        // branch info, which is looked up by wtId and qsId if the account carries
                        // none. If neither source yields info, the row name is empty.
                        boolean noDisplayName = TextUtils.isEmpty(acc.getQsName());
                        WeituoYYBInfo matchedAccount;
                        if (noDisplayName) {
                            WeituoYYBInfo tradeAccount = acc.getWeituoYYBInfo();
                            if (tradeAccount == null) {
                                tradeAccount = WeituoAccountManager.getInstance().getYYBInfoAutoJudgeZZType(acc.getWtId(), acc.getQsId());
                            }
                            if (tradeAccount != null) {
                                matchedAccount = tradeAccount;
                            } else {
                                matchedAccount = null;
                            }
                            item.name = matchedAccount != null ? matchedAccount.qsname : "";
                        } else {
                            item.name = acc.getQsName();
                        }
                        // The row code is the broker key (qsId), the same value sent in loginKeys.
                        item.code = loginKey;
                        syncAccountList.add(acc);
                        // The currently logged-in account is put first, so it becomes list
                        // position 0.
                        if (ChiCangSyncManagerUtil.isTheCurrentAccount(acc)) {
                            itemList.add(0, item);
                        } else {
                            itemList.add(item);
                        }
                    }
                    allAccountList.add(acc);
                }
            }
        }
        // With one synced account and no bound fund account, the detail page opens directly. The
        // list is not filled and the counters stay at zero.
        if (itemList.size() == 1) {
            if (TextUtils.isEmpty(ChiCangSyncManagerUtil.getBindIfundAccount())) {
                ChiCangSyncManagerUtil.gotoChicangDetialPageByAccount(itemList.get(0).account);
                return;
            }
        }
        if (itemList.size() < 1) {
            noAccount = true;
        } else {
            // Summary example: two accounts that support profit analysis show the summary; one
            // account shows it only when a fund account is bound; zero accounts hide it.
            ArrayList<BaseAccount> tradableAccounts = getHuiZongAccounts(itemList);
            int tradableAccountCount = tradableAccounts.size();
            boolean showHuiZong = tradableAccountCount > 1 || shouldShowHuiZong(tradableAccountCount);
            if (showHuiZong) {
                this.huiZongView.setVisibility(View.VISIBLE);
            } else {
                this.huiZongView.setVisibility(View.GONE);
            }
            this.huiZongView.setHuiZongAccounts(tradableAccounts);
            // The count is taken before the empty trailing HoldingItem is appended. That item has
            // no account and becomes the fund row at the last position.
            this.requestHangQingCount = itemList.size();
            itemList.add(new HoldingItem());
            this.adapter.setHoldings(itemList);
            this.listView.notifyAllDataChanged();
        }
        // With no synced account, the user is sent to the sync page and the adapter keeps whatever
        // rows it had before.
        if (noAccount) {
            ChiCangSyncManagerUtil.gotoChiCangSysncPage();
            return;
        }
        // The summary view listens for the asset setting only while it is visible.
        if (this.huiZongView.getVisibility() == View.VISIBLE) {
            addOnShowOrHideZCInfoChangeListener(this.huiZongView);
        }
        // hasSyncedAccounts is set before the call, so the sync request is made at most once, and
        // only when at least one account exists.
        if (!this.hasSyncedAccounts && loginKeys.size() > 0) {
            this.hasSyncedAccounts = true;
            YkManager.getInstance().syncAccountLists(MiddlewareProxy.getUserId(), loginNames, loginKeys);
        }
    }

    public void showOrHideYingKuiHuiZongViewAfterSyncJiJin(boolean show) {
        List<HoldingItem> items = this.adapter.getHoldings();
        // Only the case of a single summary account depends on the fund sync, since initData
        // always shows the view for two or more. items.size() >= 2 means the list holds at least
        // one account plus the fund item.
        if (getHuiZongAccounts(items).size() == 1 && items.size() >= 2) {
            if (show) {
                this.huiZongView.setVisibility(View.VISIBLE);
                this.huiZongView.updateShowViewAfterSysnIfund();
                addOnShowOrHideZCInfoChangeListener(this.huiZongView);
                return;
            }
            this.huiZongView.setVisibility(View.GONE);
            removeShowOrHideZCInfoChangeListener(this.huiZongView);
        }
    }

    // With a single account the summary view shows only when the helper allows it
    private boolean shouldShowHuiZong(int accountCount) {
        // Returns true for counts of 2 or more and false for 0. For exactly 1 it returns true only
        // when the bound fund account string is non-empty.
        return accountCount <= 1 ? accountCount == 1 ? !TextUtils.isEmpty(ChiCangSyncManagerUtil.getBindIfundAccount()) : false : true;
    }

    private ArrayList<BaseAccount> getHuiZongAccounts(List<HoldingItem> list) {
        ArrayList<BaseAccount> result = new ArrayList();
        if (list != null && list.size() >= 1) {
            for (HoldingItem item : list) {
                BaseAccount account = item.account;
                // Accounts of nature type 2 are left out, as are accounts that YKAccountFactory
                // says lack profit support. The trailing fund item is skipped because its account
                // is null.
                if (account != null && account.getAccountNatureType() != 2) {
                    YKAccount job = YKAccountFactory.getInstance().getYKAccountByAccount(account);
                    if (YKAccountFactory.getInstance().isAccountSupportYK(job)) {
                        result.add(account);
                    }
                }
            }
        }
        return result;
    }

    private void releaseSlideViews() {
        if (this.listView != null) {
            // Only children currently attached to the list are reached. The open row is destroyed
            // separately and then forgotten.
            int childrenCount = this.listView.getChildCount();
            for (int i = 0; i < childrenCount; i++) {
                View view = this.listView.getChildAt(i);
                if (view instanceof SlideViewChiCang) {
                    ((SlideViewChiCang) view).destory();
                }
            }
        }
        if (this.currentSlideView != null && (this.currentSlideView instanceof SlideViewChiCang)) {
            ((SlideViewChiCang) this.currentSlideView).destory();
            this.currentSlideView = null;
        }
        if (this.zcInfoChangeListeners != null) {
            this.zcInfoChangeListeners.clear();
        }
    }

    @Override
    public void hangQingRequestHasAddToBuffer() {
        // Requests are flushed once every account row has queued one, or at 100 queued requests,
        // and every later call flushes again. Example: with 3 accounts, the first two calls only
        // count and the third one flushes.
        this.requestHangQingAddCount++;
        LogUtils.logDebug("ChiCangListComponent", "hangQingRequestHasAddToBuffer:mRequestHangQingAddCount:" + this.requestHangQingAddCount + " mRequestHangQingCount:" + this.requestHangQingCount);
        if (this.requestHangQingAddCount >= this.requestHangQingCount || this.requestHangQingAddCount >= 100) {
            MiddlewareProxy.requestFlush(false);
        }
    }

    public void notifyShowOrHideZCInfoChanged(boolean show) {
        // Setting the same value again does nothing, so listeners hear only actual changes.
        if (this.showZcInfo != show) {
            this.showZcInfo = show;
            notifyAllShowOrHideZCInfoChangeListenerChanged(this.showZcInfo);
        }
    }

    public void addOnShowOrHideZCInfoChangeListener(ZCInfoChangeListener l) {
        if (this.zcInfoChangeListeners == null) {
            this.zcInfoChangeListeners = new ArrayList();
        }
        // Null and already-registered listeners are ignored, so rebinding a recycled row does not
        // add it twice.
        if (l != null && !this.zcInfoChangeListeners.contains(l)) {
            this.zcInfoChangeListeners.add(l);
        }
    }

    public void removeShowOrHideZCInfoChangeListener(ZCInfoChangeListener l) {
        if (!(l == null || this.zcInfoChangeListeners == null)) {
            this.zcInfoChangeListeners.remove(l);
        }
    }

    public void notifyAllShowOrHideZCInfoChangeListenerChanged(boolean showOrHideBenelift) {
        if (this.zcInfoChangeListeners == null) {
            return;
        }
        for (ZCInfoChangeListener l : this.zcInfoChangeListeners) {
            l.notifyShowZCInFoChange(showOrHideBenelift);
        }
    }

    private boolean loadZcShowSetting() {
        // Defaults to showing when nothing is stored. ChiCangListPage writes the same key when its
        // title toggle is pressed.
        return SPConfig.getBooleanSPValue("_sp_selfcode_tip", "sp_key_chicang_list_zc_show", true);
    }

    @Override
    public void onYkDataArrive(YkData data) {
        updateYkSummary(data);
    }

    private void updateYkSummary(YkData data) {
        // Data without a code is dropped. Totals are computed once the number of distinct codes
        // equals requestHangQingCount, and again on every later arrival while that still holds.
        if (this.huiZongView != null && this.ykDataMap != null && data != null && !TextUtils.isEmpty(data.code)) {
            this.ykDataMap.put(data.code, data);
            if (this.ykDataMap.size() == this.requestHangQingCount) {
                double totalMarketValue = 0.0d;
                double totalYkValue = 0.0d;
                for (String key : this.ykDataMap.keySet()) {
                    YkData itemdata = this.ykDataMap.get(key);
                    // Only entries with a positive value count: value adds to the market total and
                    // percent adds to the profit total.
                    if (itemdata != null && itemdata.value > 0.0d) {
                        totalMarketValue += itemdata.value;
                        totalYkValue += itemdata.percent;
                    }
                }
                String profitValueStr = "--";
                String ykPercentStr = "--";
                if (totalMarketValue > 0.0d) {
                    // Example: a market total of 10000 with a profit total of -500 gives
                    // allPercent 5, shown as "-", the formatted 5 and "%". A profit total of 2500
                    // gives 25, which is above the limit of 20, so the percent stays "--" while
                    // the profit amount is still shown.
                    double allPercent = Math.abs((100.0d * totalYkValue)) / totalMarketValue;
                    if (allPercent <= 20.0d) {
                        ykPercentStr = (totalYkValue > 0.0d ? "+" : "-") + ChiCangSyncManagerUtil.formatDoubleValue(allPercent) + "%";
                    }
                    profitValueStr = ChiCangSyncManagerUtil.formatDoubleValue(totalYkValue);
                }
                // post() runs the text update on the view's UI thread.
                post(new UpdateYkValueTask(this, profitValueStr, ykPercentStr));
            }
        }
    }

    @Override
    public void notifySyncSucc() {
    }

    /**
     * One list entry: an account row, or the trailing fund row when account is null.
     */
    public class HoldingItem {
        public String name;
        public BaseAccount account;
        public String code;
    }

    /**
     * Caches a row's delete action view and its text view through setTag, so recycled rows skip
     * the lookups.
     */
    static class ViewHolder {
        TextView textView;
        View actionView;
    }

    public class ChiCangAdapter implements ListContentCallback {
        /**
         * Gives code that holds the adapter, such as the delete click listeners it is passed to, a
         * way back to the component.
         */
        public final ChiCangListComponent owner = ChiCangListComponent.this;

        private List<HoldingItem> holdings = new ArrayList();

        /**
         * Keeps the caller's list itself. initData passes a list whose last element is the fund
         * item.
         */
        public void setHoldings(List<HoldingItem> list) {
            this.holdings = list;
        }

        public List<HoldingItem> getHoldings() {
            return this.holdings;
        }

        @Override
        public int getCount() {
            return this.holdings == null ? 0 : computeCount();
        }

        // Account rows are separated by divider rows
        private int computeCount() {
            int count = this.holdings.size();
            // Example: 3 holdings (2 accounts and the fund item) give 5 positions, with accounts
            // at 0 and 2, dividers at 1 and 3, and the fund row at 4.
            return count >= 2 ? (count + count) - 1 : count;
        }

        private int toDataIndex(int index) {
            // Halving maps each even position to its holding and each odd divider position to the
            // account above it: 0 and 1 map to 0, 2 and 3 to 1, and 4 to 2.
            return index < 2 ? 0 : index / 2;
        }

        public Object getItem(int position) {
            return this.holdings == null ? null : this.holdings.get(toDataIndex(position));
        }

        @Override
        public View getView(int position, View convertView) {
            View view;
            int count = getCount();
            // The last position always gets the fund row. Other positions alternate between
            // account rows on even positions and dividers on odd ones.
            if (count <= 0 || position != count - 1) {
                int triggerValue = position % 2;
                if (triggerValue == 0) {

                    ViewHolder holder;
                    // A recycled view is reused only if it is an account row. A divider or fund
                    // row handed back is replaced by a fresh inflate.
                    if (convertView instanceof SlideViewChiCang) {
                        view = convertView;
                        holder = (ViewHolder) view.getTag();
                    } else {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.view_weituo_chicang_slide_cell, null);
                        holder = new ViewHolder();
                        holder.actionView = view.findViewById(R.id.upneed_view);
                        holder.textView = (TextView) view.findViewById(R.id.gengxinpeizhi_tv);
                        view.setTag(holder);
                    }
                    HoldingItem holdingItem = (HoldingItem) adapter.getItem(position);
                    if (holdingItem != null) {
                        int spacingColor = ThemeManager.getColor(getContext(), R.color.list_spacing_color);
                        int textcolor = ChiCangListComponent.this.getResources().getColor(R.color.text_dark_color);
                        holder.actionView.setBackgroundColor(spacingColor);
                        holder.textView.setTextColor(textcolor);
                        holder.actionView.setOnClickListener(new DeleteSlideClickListener(this, holdingItem));
                    }
                    SlideViewChiCang slideViewChiCang = (SlideViewChiCang) view;
                    // A reused row is destroyed and its data UI cleared before initData, so
                    // nothing from the account it showed before remains. The row then registers
                    // this component again for slides, quote-buffer events and profit data.
                    if (slideViewChiCang != null) {
                        slideViewChiCang.destory();
                        slideViewChiCang.initTheme();
                        slideViewChiCang.clearDataUi();
                        slideViewChiCang.setOnSlideListener(ChiCangListComponent.this);
                        slideViewChiCang.goToDefault();
                        slideViewChiCang.setHangQingRequestAddListener(ChiCangListComponent.this);
                        slideViewChiCang.setOnYkDataArriveListener(ChiCangListComponent.this);
                        slideViewChiCang.initData(holdingItem);
                        addOnShowOrHideZCInfoChangeListener(slideViewChiCang);
                    }
                } else {
                    // Any non-null recycled view is reused as a divider as it is.
                    if (convertView == null) {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.view_weituo_chicang_slide_divider, null);
                        view.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
                    } else {
                        view = convertView;
                    }
                }

            } else {
                ViewHolder holder;

                // The fund row follows the same reuse rule: only a ZCListIfundSlideView is kept.
                if (convertView instanceof ZCListIfundSlideView) {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.view_weituo_list_slide_cell, null);
                    holder = new ViewHolder();
                    holder.actionView = view.findViewById(R.id.upneed_view);
                    holder.textView = (TextView) view.findViewById(R.id.gengxinpeizhi_tv);
                    view.setTag(holder);
                }
                int spacingColor = ThemeManager.getColor(getContext(), R.color.list_spacing_color);
                int textcolor = ChiCangListComponent.this.getResources().getColor(R.color.text_dark_color);
                holder.actionView.setBackgroundColor(spacingColor);
                holder.textView.setTextColor(textcolor);
                holder.actionView.setOnClickListener(new DeleteIfundClickListener(this));
                ZCListIfundSlideView zcListIfundSlideView = (ZCListIfundSlideView) view;
                if (zcListIfundSlideView != null) {
                    // The row is reset with destory, linked to the summary view and refilled.
                    // Unlike account rows, it does not report quote or profit data to this
                    // component.
                    zcListIfundSlideView.destory();
                    if (huiZongView != null) {
                        zcListIfundSlideView.setZCListYKHuiZongView(huiZongView);
                    } else {
                        zcListIfundSlideView.setZCListYKHuiZongView(null);
                    }
                    zcListIfundSlideView.initTheme();
                    zcListIfundSlideView.initData();
                    zcListIfundSlideView.setOnSlideListener(ChiCangListComponent.this);
                    addOnShowOrHideZCInfoChangeListener(zcListIfundSlideView);
                }
            }
            return view;
        }
    }

    // Accessors used by the component's listeners and tasks
    public static SlideView getSlideView(ChiCangListComponent component) {
        return component.currentSlideView;
    }

    public static HXSlideListView getListView(ChiCangListComponent component) {
        return component.listView;
    }

    public static ZCListYKHuiZongView getHuiZongView(ChiCangListComponent component) {
        return component.huiZongView;
    }
}
