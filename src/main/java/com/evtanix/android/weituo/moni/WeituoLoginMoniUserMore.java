/*
 * Shows the logged-in user's accounts as a slide list page and lets the user open, delete or
 * unfreeze one. On each return to the foreground, MoniListRequest sends a query keyed by the
 * URL-encoded user name and posts the reply to the view's handler as a UserMoreResponseRunnable.
 * applyQueryResult rebuilds the shared items list, which MoniListAdapter reads on every call, puts
 * one selected entry at index 0 and posts a UserMoreRefreshRunnable. Row clicks start an account
 * query through LoginManager or open another frame. The action button leads to showConfirmDialog
 * and then to BisaiActionRequest, which reloads the list on success. The static accessors at the
 * end expose private state to the runnables and listeners this page passes itself to.
 */
package com.evtanix.android.weituo.moni;

import unnamed.ToastWindow;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.ToastUtil;
import unnamed.ListContentCallback;
import unnamed.HXSlideItemClickListener;
import unnamed.DialogFactory;
import com.evtanix.android.weituo.model.MoniAccount;
import unnamed.LoginManager;
import unnamed.UserMoreItemClickListener;
import unnamed.UserMoreCancelClickListener;
import unnamed.UserMoreCallback;
import unnamed.UserMoreRefreshRunnable;
import unnamed.UserMoreResponseRunnable;
import unnamed.UserMoreTabClickListener;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.util.HexinCBASUtil;
import unnamed.PageData;

public class WeituoLoginMoniUserMore extends RelativeLayout implements Component, HXSlideItemClickListener {

    /**
     * Backing list for MoniListAdapter, which reads this field on every call rather than keeping
     * its own copy. applyQueryResult replaces the list instead of refilling it, so a reference
     * held elsewhere goes stale after each result.
     */
    private ArrayList<MoniAccount> items;
    /**
     * Created with no arguments, so it posts to the looper of the thread that constructs the view.
     * MoniListRequest.receive uses it to move response handling onto that thread.
     */
    private Handler handler = new Handler();
    /**
     * Inflated from the layout but hidden in bindViews. Only the list view is shown and filled by
     * this page.
     */
    private HXMoniSlideScrollView scrollView;
    private HXMoniSlideListView listView;

    public WeituoLoginMoniUserMore(Context context) {
        super(context);
    }

    public WeituoLoginMoniUserMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String str) {
        return 0;
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
        // Every return to the foreground reapplies the theme background and reloads the list. It
        // passes refreshFlag false, which the response runnable can read through getRefreshFlag.
        applyBackground();
        new MoniListRequest(false).request();
    }

    @Override
    public void onRemove() {
        // Drops the UserMoreCallback that onItemClick registers, so LoginManager no longer calls
        // back into a removed page.
        LoginManager.getInstance().clearListener();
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
    public void parseRuntimeParam(EQParam param) {
    }

    /**
     * One-shot network client for the account list. request builds the query, takes a queue id and
     * sends it. receive hands a StuffResourceStruct to the handler and then gives the id back.
     */
    public class MoniListRequest implements NetWorkClinet {
        public final WeituoLoginMoniUserMore moreView = WeituoLoginMoniUserMore.this;
        private boolean refreshFlag;

        public MoniListRequest(boolean refreshFlag) {
            this.refreshFlag = refreshFlag;
        }

        @Override
        public void receive(StuffBaseStruct msg) {
            if (msg instanceof StuffResourceStruct) {
                // The runnable receives this request, so it can read refreshFlag, and the raw
                // message, which it parses on the handler thread.
                Runnable responseRunnable = new UserMoreResponseRunnable(this,msg);
                handler.post(responseRunnable);
            }
            // The instance id is released for every message, whether or not it is a StuffResourceStruct.
            QueueManagement.remove(this);
        }

        @Override
        public void request() {
            // When there is no user info or user name, buildQueryText returns null. Nothing is
            // sent and no queue id is taken.
            String requestText = buildQueryText();
            if (requestText != null) {
                MiddlewareProxy.request(2110, 1101, enqueue(), requestText);
            }
        }

        private String buildQueryText() {
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            if (userInfo == null) {
                return null;
            }
            String name = userInfo.getUserName();
            if (name == null) {
                return null;
            }
            try {
                // URLEncoder encodes with UTF-8, so a name of "a b" becomes "a+b". If encoding
                // fails, the name keeps its original untrimmed form.
                name = URLEncoder.encode(name.trim(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            StringBuilder builder = new StringBuilder();
            // The request text is a host line ended by CRLF, followed by a url line that ends with
            // the encoded name.
            builder.append("host=trade\r\n");
            builder.append("url=verify?reqtype=qry_usr_bisai_mobile&name=");
            builder.append(name);
            return builder.toString();
        }

        public int enqueue() {
            // Starts at -1, which stays the result when QueueManagement.getId throws
            // QueueFullException. That -1 is then passed on to MiddlewareProxy.request unchanged.
            int ins = -1;
            try {
                ins = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return ins;
        }
    }

    /**
     * Row renderer for the list view. It reads the outer items field on every call, so getCount
     * and getView always see the most recent list.
     */
    public class MoniListAdapter implements ListContentCallback {
        public final WeituoLoginMoniUserMore moreView = WeituoLoginMoniUserMore.this;
        class ViewHolder {
            public TextView titleText;
            public ImageView icon;
            public TextView actionText;
            public TextView descText;
            public TextView statusText;
        };

        MoniListAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView) {
            View convertViewTemp = null;
            ViewHolder holder = null;
            // A new row is inflated and its child views cached in a ViewHolder stored as the tag.
            // A recycled row reuses that holder instead of calling findViewById again.
            if (convertView == null) {
                convertViewTemp = LayoutInflater.from(getContext()).inflate(R.layout.weituo_login_moni_user_more_item, null);
                convertViewTemp.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.manage_item_bg));
                ImageView icon = (ImageView) convertViewTemp.findViewById(R.id.icon);
                TextView desc = (TextView) convertViewTemp.findViewById(R.id.desc_text);
                TextView titleText = (TextView) convertViewTemp.findViewById(R.id.title_text);
                TextView statusText = (TextView) convertViewTemp.findViewById(R.id.status_text);
                TextView actionText = (TextView) convertViewTemp.findViewById(R.id.action_text);

                holder = new ViewHolder();
                holder.titleText = titleText;
                holder.icon = icon;
                holder.actionText = actionText;
                holder.descText = desc;
                holder.statusText = statusText;

                convertViewTemp.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                convertViewTemp = convertView;
            }
            // When the entry at this position is null, the row keeps whatever it was inflated or
            // recycled with, and no click listener is set on it.
            MoniAccount info = items.get(position);
            if (info != null) {
                String freeze = info.flagend;
                String review = info.flagstart;

                // Frozen status takes precedence over review. With flagend "1" and flagstart "1",
                // the row shows the frozen text in the dark colour and the unfreeze action.
                if ("1".equals(freeze)) { // 冻结
                    holder.statusText.setText(HexinApplication.getInstance().getString(R.string.weituo_moni_bl_free));
                    holder.statusText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                    holder.actionText.setText(HexinApplication.getInstance().getString(R.string.weituo_moni_unfree));
                }
                else {
                    if ("1".equals(review)) {
                        holder.statusText.setText(HexinApplication.getInstance().getString(R.string.weituo_moni_bl_shenhe));
                        holder.statusText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_color_red));
                        holder.actionText.setText(HexinApplication.getInstance().getString(R.string.weituo_moni_del));
                    } else {
                        holder.statusText.setText(HexinApplication.getInstance().getString(R.string.weituo_moni_bl_normal));
                        // The colour is read from a drawable resource id through
                        // Resources.getColor, unlike the other branches, which use ThemeManager.
                        holder.statusText.setTextColor(HexinApplication.getInstance().getResources().getColor(R.drawable.list_item_selector_line_bg_blue));
                        holder.actionText.setText(HexinApplication.getInstance().getString(R.string.weituo_moni_del));
                    }
                }

                // The title is a resource prefix followed by the account name.
                holder.titleText.setText(getResources().getString(R.string.weituo_string_moni_referee) + info.name);
                holder.titleText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                String id = info.yybid;
                // Entries with yybid "1" or "27515" share one icon. Every other id gets
                // weituo_moni_icon2.
                if ("1".equals(id)) {
                    holder.icon.setImageResource(R.drawable.increase_icon);
                }
                else if("27515".equals(id)){
                    holder.icon.setImageResource(R.drawable.increase_icon);
                }
                else {
                    holder.icon.setImageResource(R.drawable.weituo_moni_icon2);
                }
                String desc = info.yybname;
                holder.descText.setText(desc);
                // The tab index follows the same flagend test as the action text: 1 for a frozen
                // entry, 2 otherwise.
                int tabIndex = 2;
                if ("1".equals(info.flagend)) {
                    tabIndex = 1;
                }

                // The listener receives the adapter, the entry, the tab index and the row
                // position, so tapping the action text can act on this row.
                holder.actionText.setOnClickListener(new UserMoreTabClickListener(this, info, tabIndex,position));
            }
            return convertViewTemp;
        }
    }

    @Override
    protected void onFinishInflate() {
        // The views must be bound before initAdapter runs, because initAdapter sets the adapter on
        // listView.
        super.onFinishInflate();
        bindViews();
        initAdapter();
    }

    private void initAdapter() {
        // An empty list is created so getCount has something to size before any result
        // arrives.
        if (items == null) {
            items = new ArrayList<MoniAccount>();
        }
        listView.setAdapter(new MoniListAdapter());
        listView.notifyAllDataChanged();
    }

    private void sendTradeRequest(String text) {
        // Opens another frame through the middleware executor, carrying the given text as an
        // EQParam of type 19.
        final EQGotoFrameAction request = new EQGotoFrameAction(1, 2808);
        request.setParam(new EQParam(19, text));
        MiddlewareProxy.executorAction(request);
    }

    /**
     * Shows a two-button confirmation dialog. A type of 0 shows nothing, type 1 uses the delete
     * text, and any other non-zero type uses the unfreeze text.
     */
    public void showConfirmDialog(final String uid, final int type, int bisaiType) {
        if (type != 0) {
            String desc = null;
            if (type == 1) {
                desc = getContext().getString(R.string.weituo_spread_account_delete_desc);
            } else {
                desc = getContext().getString(R.string.weituo_spread_account_unfrozen_desc);
            }

            String title = getContext().getString(R.string.weituo_account_spread_title);
            String confirmText = getContext().getString(R.string.weituo_string_moni_ok);
            String cancelText = getContext().getString(R.string.weituo_string_cancel);
            final Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, desc, cancelText, confirmText);
            // The dialog is shown before its buttons are looked up. The left button confirms and
            // receives the type, uid and dialog; the right button cancels.
            dialog.show();
            View confirmBtn = dialog.findViewById(R.id.btn_left);
            confirmBtn.setOnClickListener(new UserMoreItemClickListener(this, type, uid, dialog));
            View cancelBtn = dialog.findViewById(R.id.btn_right);
            cancelBtn.setOnClickListener(new UserMoreCancelClickListener(this, dialog));
        }
    }

    /**
     * One-shot client that sends a delete or other action for one user id. A success reply reloads
     * the account list, and any other reply shows the returned title as a toast.
     */
    public class BisaiActionRequest implements NetWorkClinet {
        public int actionType; //1删除账号  2取消比赛
        public String userId;

        public BisaiActionRequest(int type, String usrid) {
            this.userId = usrid;
            this.actionType = type;
        }

        @Override
        public void receive(StuffBaseStruct msg) {
            if (msg instanceof StuffResourceStruct) {
                StuffResourceStruct bmsg = (StuffResourceStruct) msg;
                PageData page = new PageData();
                HexinUtils.stuffXml(new ByteArrayInputStream(bmsg.getBuffer()), page);
                // A page code of "0" counts as success and triggers a fresh list request. Any
                // other code shows page.title, unless it is empty, for 2000 with mode 1.
                if ("0".equals(page.code)) {
                    new MoniListRequest(false).request();
                } else {
                    if (!TextUtils.isEmpty(page.title)) {
                        ToastWindow.makeToast(WeituoLoginMoniUserMore.this.getContext(), page.title,
                                2000, 1).show();
                    }
                }
            }
            QueueManagement.remove(this);
        }

        @Override
        public void request() {
            String requestText = buildActionText();
            // The text is sent even when it is empty, and the queue id may be -1 when the queue is
            // full.
            MiddlewareProxy.request(2110, 1101, enqueue(), requestText);
        }

        private String buildActionText() {
            StringBuilder builder = new StringBuilder();
            // Only action types 1 and 2 add a query. Any other value produces an empty string.
            if (actionType == 1) {
                builder.append("host=trade\r\n");
                builder.append("url=verify?reqtype=my_bisai_mobile_del&p_usrid=");
                builder.append(userId);
            } else if (actionType == 2) {
                builder.append("host=trade\r\n");
                builder.append("url=verify?reqtype=hzpt_bisai_ts&p_type=1&p_usrid=");
                builder.append(userId);
            }
            return builder.toString();
        }

        public int enqueue() {
            int ins = -1;
            try {
                ins = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return ins;
        }
    }

    private void applyBackground() {
        // ThemeManager.getColor returns a colour value, not a resource id, so it goes straight to
        // setBackgroundColor.
        int bgRes = ThemeManager.getColor(getContext(), R.color.list_item_bg);
        setBackgroundColor(bgRes);
    }

    private void removeOwnEntryInternal() {
        // Deletes the first entry whose yybid equals a configured resource string. Null entries
        // are skipped.
        if (this.items == null) {
            return;
        }

        for (int i = 0; i < this.items.size(); i++) {
            MoniAccount info = this.items.get(i);
            if (info == null) {
                continue;
            }
            String id = info.yybid;
            String ownEntryId = getResources().getString(
                    R.string.weituo_account_levee_list_own_entry_id);
            if (ownEntryId.equals(id)) {
                // Breaking right after the removal keeps the loop index valid and removes one
                // match at most.
                this.items.remove(i);
                break;
            }
        }
    }


    private void bindViews() {

        // Both casts require the inflated layout to hold these custom view types under these ids.
        this.scrollView = (HXMoniSlideScrollView) findViewById(R.id.view_scroll_list);
        this.listView = (HXMoniSlideListView) findViewById(R.id.sliding_list_view);

        scrollView.setVisibility(View.GONE);
        listView.setOnHXSlideOnItemClickListener(this);
    }

    /**
     * Runs only when the list exists, is empty, and the list view is bound. It swaps the list's
     * children for an empty-state view.
     */
    private void showEmptyView() {
        if (this.items != null && this.items.size() == 0 && this.listView != null) {
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.weituo_moni_account_list_empty_view, null);
            emptyView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.manage_item_bg));
            TextView textView = (TextView) emptyView.findViewById(R.id.tv_bottom_text_one);
            TextView textTwo = (TextView) emptyView.findViewById(R.id.tv_bottom_text_two);
            TextView textThree = (TextView) emptyView.findViewById(R.id.tv_bottom_text_three);
            textView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            textTwo.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            textThree.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            this.listView.removeAllViews();
            listView.addView(emptyView);
            // The page's own height becomes the sum of two dimension offsets. getLayoutParams must
            // be non-null here, so the view has to be attached to a parent.
            int topHeight = HexinApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.weituo_moni_stock_info_bottom) + HexinApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.weituo_moni_stock_info_top);
            this.getLayoutParams().height = topHeight;
            this.requestLayout();
        }
    }

    @Override
    public void onItemClick(int position) {
        if (items != null) {
            // items.get throws for a position outside the list. No bounds check is made before it.
            final MoniAccount info = items.get(position);
            if (info != null) {
                String freeze = info.flagend;
                // Non-frozen entries register the view's callback with LoginManager and then
                // start the query. onRemove clears that listener again.
                if (!"1".equals(freeze)) {
                    final UserMoreCallback finishedLoadingListener = new UserMoreCallback(this);
                    LoginManager.getInstance().setListener(finishedLoadingListener);

                    LoginManager dataManager = LoginManager.getInstance();
                    dataManager.startAccountQuery(info);
                } else {
                    // A frozen entry instead opens another frame with a title string followed by
                    // the entry's yybid.
                    sendTradeRequest(HexinApplication.getInstance().getString(R.string.weituo_tztab_titlestr) + info.yybid);
                }
                // Two analytics points are sent for every non-null click: one keyed by list
                // position and one by yybid.
                HexinCBASUtil.sendPagefunctionPointCBAS(String.format("g_moni.bslist_%s", position));
                HexinCBASUtil.sendPagefunctionPointCBAS(String.format("g_moni.yybID.%s", info.yybid));
            }
        }
    }

    /**
     * 用查询结果回填账号列表，同时刷新本页面
     *
     * @param focusOnTop 是否重新选中并查询列表第一项
     */
    private void applyQueryResult(PageData result, boolean focusOnTop) {
        // An empty or missing result returns early with items set to an empty list and a refresh
        // posted. A null result leaves both the list and the current account untouched.
        if (result != null) {
            // With focusOnTop set, the current account is cleared before the list is rebuilt, and
            // the new first entry is queried further down.
            if (focusOnTop) {
                LoginManager.getInstance().setCurrentAccount((MoniAccount) null);
            }
            if (items != null) {
                this.items.clear();
                this.items = null;
            }
            MoniAccount myEntry = null;
            MoniAccount itemInfo = null;
            Vector<HashMap<String, String>> results = result.items;
            if (results == null || results.size() == 0) {// 无数据不显示
                items = new ArrayList<MoniAccount>();
                this.post(new UserMoreRefreshRunnable(this));
                return;
            }
            int count = results.size();
            // Rows with yybid "1" fill itemInfo and also become LoginManager's pending account.
            // Rows with "27515" fill myEntry. All other rows are appended in order as new
            // accounts.
            for (int i = 0; i < count; i++) {
                HashMap<String, String> map = results.get(i);
                String id = map.get("yybid");
                if ("1".equals(id)) {
                    itemInfo = LoginManager.fillAccount(itemInfo, map);
                    LoginManager.getInstance().setPendingAccount(itemInfo);
                } else if("27515".equals(id)) {
                    myEntry = LoginManager.fillAccount(myEntry, map);
                } else {
                    MoniAccount line = LoginManager.fillAccount(new MoniAccount(), map);
                    if (items == null) {
                        items = new ArrayList<MoniAccount>();
                    }
                    items.add(line);
                }
            }

            // When no "27515" row arrives, the "1" row takes the first position. For rows with
            // yybids 5, 1 and 7, the list becomes [the "1" entry, 5, 7]. When both ids are
            // present, only the "27515" entry is listed.
            if (myEntry == null) {
                myEntry = itemInfo;
            }

            if (myEntry != null) { //插到账户列表的第一项位置上
                if (items == null) {
                    items = new ArrayList<MoniAccount>();
                }
                items.add(0, myEntry);


                RuntimeDataManager dataMgr = MiddlewareProxy.getmRuntimeDataManager();
                if (dataMgr != null) {
                    // The runtime manager gets a shallow copy, so later changes to items do not
                    // change its list. A current account no longer in the list is cleared; the
                    // check uses MoniAccount.equals.
                    dataMgr.setMoniDasaiList((ArrayList<MoniAccount>) items.clone());
                    MoniAccount currentAccount = dataMgr.getMoniAccount();
                    boolean check = items.contains(currentAccount);
                    if (!check) {
                        dataMgr.setMoniAccount((MoniAccount) null);
                    }
                }

                // Starts the account query for the entry now at index 0, as the focusOnTop
                // parameter asks.
                if (focusOnTop) {
                    LoginManager dataMgr1 = LoginManager.getInstance();
                    dataMgr1.startAccountQuery(myEntry);
                }
            }
            // The refresh is posted to the view rather than run inline, so it runs after this
            // method on the view's thread.
            this.post(new UserMoreRefreshRunnable(this));
        }
    }

    // Accessors used by the page's runnables
    public static boolean getRefreshFlag(MoniListRequest request) {
        // Reads the private refreshFlag for code that holds only the request.
        return request.refreshFlag;
    }

    public static void parseResponse(WeituoLoginMoniUserMore page, PageData result, boolean focusOnTop) {
        // Lets the response runnable apply a parsed result through the private applyQueryResult.
        page.applyQueryResult(result, focusOnTop);
    }

    public static HXMoniSlideScrollView getScrollView(WeituoLoginMoniUserMore page) {
        return page.scrollView;
    }

    public static HXMoniSlideListView getListView(WeituoLoginMoniUserMore page) {
        return page.listView;
    }

    public static ArrayList<MoniAccount> getItems(WeituoLoginMoniUserMore page) {
        // Returns the live list, not a copy, so a caller's changes are seen by the adapter.
        return page.items;
    }

    public static void removeOwnEntry(WeituoLoginMoniUserMore page) {
        // Removes the configured own entry from the live list. The caller decides when to refresh
        // the list view.
        page.removeOwnEntryInternal();
    }

    public static void refreshEmptyView(WeituoLoginMoniUserMore page) {
        // Shows the empty-state view only when the current list is empty.
        page.showEmptyView();
    }
}
