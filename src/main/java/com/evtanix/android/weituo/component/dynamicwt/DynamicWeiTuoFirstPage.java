/*
 * Builds a trading home page from configuration strings held by FirstPageQsCache: type 20 fills a
 * paged grid and type 9 fills an entry list. Each string is parsed into EntryItem lists and handed
 * to the handler as messages, and every data callback also ends the pull-to-refresh. A click ends
 * in doClickEvent, which parses the item's webId and either sends a logged-out user to frame 2602,
 * starts the credit-account login for FRAME_RZRQ, or posts a runnable that opens the function. The
 * credit login runs through showLoginDialog, then submitLogin, which sends the request, then
 * receive, which acts on the reply's text id. Listener and runnable classes reach the page's views
 * and state through the static accessors at the end.
 */
package com.evtanix.android.weituo.component.dynamicwt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.evtanix.android.component.firstpage.qs.AbsFirstpageNodeQs;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.PageIndex;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.config.SPConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.DynamicWeituoBitmapLoadCallback;
import unnamed.ClientHtmlJump;
import unnamed.DelayedAction2647Runnable;
import unnamed.DelayedActionRunnable;
import unnamed.DialogCancelClickListener;
import unnamed.DialogFactory;
import unnamed.DynamicPageHandler;
import unnamed.EntryListItemClickListener;
import unnamed.FirstPageImageLoader;
import unnamed.FirstPageQsCache;
import unnamed.FocusOrSubmitClickListener;
import unnamed.FunctionItemClickListener;
import unnamed.ListDataCallback;
import unnamed.LogoutDismissClickListener;
import unnamed.PageDialogDismissListener;
import unnamed.PageFillRunnable;
import unnamed.PageFocusShowCheckRunnable;
import unnamed.PageFocusUncheckRunnable;
import unnamed.PagerIndexListener;
import unnamed.RefreshCompleteTask;
import unnamed.RequestAction3200Runnable;
import unnamed.ShowCancelConfirmTask;
import unnamed.ShowLoginTipRunnable;
import unnamed.ShowTipDialogRunnable;
import unnamed.ToastWindow;
import unnamed.TradeConfirmListener;

/**
 * 动态配置的交易首页：功能宫格（每页 8 个，可左右翻页）和入口列表来自首页券商配置
 * （FirstPageQsCache，宫格为类型 20、入口为类型 9），下拉刷新重新拉取；进入融资融券前先用信用账号登录。
 */
public class DynamicWeiTuoFirstPage extends LinearLayout implements Component, NetWorkClinet, ListDataCallback,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /** 每页宫格数 */
    private static final int PAGE_CAPACITY = 8;
    /**
     * Content types passed to FirstPageQsCache.getContentByType: 9 selects the entry list and 20
     * selects the grid.
     */
    private static final int TYPE_ENTRY_LIST = 9;
    private static final int TYPE_GRID = 20;
    /**
     * What codes 1 and 2 carry: an ArrayList of EntryItem. Code 3 carries the login type boxed as
     * an Integer. Codes 4 and 5 are sent empty, to hide or show the account row of the login
     * dialog.
     */
    private static final int MSG_UPDATE_GRIDS = 1;
    private static final int MSG_UPDATE_LIST = 2;
    private static final int MSG_SHOW_LOGIN_DIALOG = 3;
    private static final int MSG_HIDE_ACCOUNT = 4;
    private static final int MSG_SHOW_ACCOUNT = 5;
    /** 融资融券登录框：带账号 / 只输密码 */
    private static final int RZRQ_LOGIN_WITH_ACCOUNT = 3051;
    private static final int RZRQ_LOGIN_WITHOUT_ACCOUNT = 3052;
    /**
     * Compared with StuffTextStruct.getId() in receive to pick how a server reply is handled.
     */
    private static final int TEXT_ID_RZRQ_LOGIN_SUCCESS = 3044;
    private static final int TEXT_ID_RZRQ_LOGIN_AGAIN = 3080;
    private static final int TEXT_ID_RZRQ_LOGIN_FAIL = 3095;
    private static final int TEXT_ID_CONFIRM = 3100;
    /**
     * Compared with the parsed webId in doClickEvent. Any other id goes through tradeFunctionId
     * and DelayedActionRunnable.
     */
    private static final int FRAME_RZRQ = 2647;
    private static final int FRAME_QUERY_3200 = 3200;
    /**
     * When the "is_rzrq_login_style" switch equals this value, the dialog uses the stored credit
     * account and asks only for the password.
     */
    private static final int RZRQ_LOGIN_STYLE_SAVED = 10000;
    /**
     * Shared-preferences file and key holding the remembered credit account. receive writes it
     * after a successful login when the box is checked and removes it when the box is unchecked.
     */
    private static final String SP_RZRQ_ACCOUNT = "_sp_save_rzrq_relogin_account";
    private static final String SP_KEY_RZRQ_ACCOUNT = "rzrq_relogin_account";
    /**
     * Delay in milliseconds before the credit frame opens after a login made through the dialog.
     */
    private static final long ACTION_DELAY = 500L;

    private PullToRefreshScrollView refreshView;
    private ViewPager viewPager;
    private PageIndex pageIndex;
    private ListView listView;
    private View exitButton;
    private GridPagerAdapter pagerAdapter;
    /**
     * One GridView per grid page. GridPagerAdapter reads this list directly, so its size is the
     * pager's page count.
     */
    private final ArrayList<GridView> gridViews = new ArrayList<GridView>();
    private EntryListAdapter listAdapter;
    private final DynamicPageHandler handler = new DynamicPageHandler(this);
    private KeyboardHelper keyboardHelper;

    /**
     * Views of the latest login dialog. They are replaced each time showLoginDialog runs and are
     * null before the first dialog.
     */
    private RelativeLayout accountPanel;
    private CheckBox rememberCheckBox;
    private EditText accountEdit;
    private EditText passwordEdit;
    /**
     * Set only by the checkbox in onCheckedChanged, and read when a login-success reply arrives.
     */
    private boolean rememberAccount;
    /**
     * Set only on the path that sends an account. A password-only login leaves the previous value
     * in place.
     */
    private String savedAccount;
    /**
     * Written in doClickEvent just before DelayedActionRunnable is posted, so the runnable can
     * read it through getTradeFunctionId.
     */
    private int tradeFunctionId;

    /**
     * 宫格或入口的一项
     */
    public static class EntryItem {
        public String title;
        public String imgUrl;
        public String version;
        public String webId;
    }

    public static class GridViewHolder {
        public ImageView icon;
        public TextView title;
        public EntryItem item;
    }

    /**
     * 收起软键盘
     */
    public static class KeyboardHelper extends HexinCommonSoftKeyboard {
        public KeyboardHelper(Context context) {
            super(context);
        }

        public boolean hide() {
            return hideSoftKeyboard();
        }
    }

    /**
     * Each page object is the GridView itself, which is why isViewFromObject compares by identity.
     */
    public class GridPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return gridViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same GridView instance is added again whenever the pager recreates the page, so
            // destroyItem must remove it first, or addView would fail because the view already has
            // a parent.
            GridView grid = gridViews.get(position);
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a replaced
            // gridViews list shows up at once.
            return POSITION_NONE;
        }
    }

    /**
     * 第 pageNo 页的宫格
     */
    public class GridItemAdapter extends BaseAdapter {
        /**
         * Public so code that holds only the adapter, such as the click listener built in getView,
         * can reach the page.
         */
        public final DynamicWeiTuoFirstPage page = DynamicWeiTuoFirstPage.this;
        /**
         * The full item list, shared by every page's adapter. Each adapter shows only its own
         * window of up to PAGE_CAPACITY items.
         */
        private final ArrayList<EntryItem> items;
        private final int pageNo;

        public GridItemAdapter(ArrayList<EntryItem> items, int pageNo) {
            this.items = items;
            this.pageNo = pageNo;
        }

        @Override
        public int getCount() {
            // For example, with 19 items, page 0 gives 8, page 2 gives remain 3 and so 3, and page
            // 3 gives remain -5, which is clamped to 0.
            int remain = items.size() - pageNo * PAGE_CAPACITY;
            return Math.max(0, Math.min(PAGE_CAPACITY, remain));
        }

        @Override
        public Object getItem(int position) {
            // Maps a cell to its index in the full list: page 1, position 2 gives 1*8+2 = 10.
            return items.get(pageNo * PAGE_CAPACITY + position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored. The image is loaded
            // with no callback, so an icon that isn't cached yet keeps the layout's default until
            // the grid is rebuilt.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.firstpage_entrypage_item, parent, false);
            GridViewHolder holder = new GridViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.qs_entry_icon);
            holder.title = (TextView) view.findViewById(R.id.qs_entry_title);
            holder.item = (EntryItem) getItem(position);
            holder.title.setText(holder.item.title);
            holder.title.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(),
                    holder.item.imgUrl, null, false);
            if (bitmap != null) {
                holder.icon.setImageBitmap(bitmap);
            }
            // The holder, which carries the item, is stored as the view's tag.
            view.setTag(holder);
            view.setOnClickListener(new FunctionItemClickListener(this));
            return view;
        }
    }

    /**
     * 入口列表
     */
    public class EntryListAdapter extends BaseAdapter {
        public final DynamicWeiTuoFirstPage page = DynamicWeiTuoFirstPage.this;
        public List<EntryItem> items;

        /**
         * Takes a raw ArrayList. getView reads each element as an EntryItem, so any other element
         * type fails with ClassCastException.
         */
        public void setItems(ArrayList items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // Gives zero rows until setItems has been called.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Unlike the grid adapter, this one reuses convertView, so every view property set
            // below must be reset for each row.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.firstpage_entrypage_item, parent, false);
            }
            EntryItem item = items.get(position);
            TextView title = (TextView) view.findViewById(R.id.qs_entry_title);
            title.setText(item.title);
            title.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            ImageView icon = (ImageView) view.findViewById(R.id.qs_entry_icon);
            // 图片没缓存时后台下载，全部下载完再刷新列表
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(), item.imgUrl,
                    new DynamicWeituoBitmapLoadCallback(page, (ArrayList) items), false);
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
            } else {
                // The icon is cleared so a reused row doesn't keep the previous row's bitmap while
                // its own image is downloading.
                icon.setImageDrawable(null);
            }
            // The row's position goes to the listener, so it must match the index into items.
            view.setOnClickListener(new EntryListItemClickListener(this, position));
            return view;
        }
    }

    public DynamicWeiTuoFirstPage(Context context) {
        super(context);
    }

    public DynamicWeiTuoFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // refreshView, viewPager and listView are used without null checks, so the layout must
        // contain them. Only btn_exit is optional.
        refreshView = (PullToRefreshScrollView) findViewById(R.id.content_scroll);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pageIndex = (PageIndex) findViewById(R.id.indicator);
        listView = (ListView) findViewById(R.id.listview);
        exitButton = findViewById(R.id.btn_exit);
        pagerAdapter = new GridPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PagerIndexListener(this));
        listAdapter = new EntryListAdapter();
        listView.setAdapter(listAdapter);
        if (exitButton != null) {
            exitButton.setOnClickListener(this);
        }
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<android.widget.FrameLayout>() {
            @Override
            public void onRefresh(PullToRefreshBase<android.widget.FrameLayout> view) {
                // The page passes itself as the callback. The refresh spinner stops when one of
                // the notify methods posts RefreshCompleteTask.
                FirstPageQsCache.getInstance().requestData(DynamicWeiTuoFirstPage.this);
            }
        });
        // onBackground and showLoginDialog use this helper, so they rely on inflation having
        // finished.
        keyboardHelper = new KeyboardHelper(getContext());
    }

    @Override
    public void onForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        FirstPageQsCache cache = FirstPageQsCache.getInstance();
        // Cached content is shown first, through the same notify methods and handler messages as
        // fresh data, and only then is a network refresh requested.
        cache.reloadFromCache();
        notifyGridListDataArrive(cache.getContentByType(TYPE_GRID));
        notifyEntryListDataArrive(cache.getContentByType(TYPE_ENTRY_LIST));
        cache.requestData(this);
    }

    @Override
    public void onBackground() {
        keyboardHelper.hide();
    }

    @Override
    public void onRemove() {
        // Drops any queued handler messages so no list or dialog update runs after removal. It
        // also releases the id that getInstanceId took from QueueManagement.
        handler.removeCallbacksAndMessages(null);
        QueueManagement.remove(this);
    }

    @Override
    public void onPageFinishInflate() {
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

    public int OnNotifyProcess(String s) {
        // Always returns 0.
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    /* 首页配置数据（在线程池线程回调） */

    @Override
    public void notifyListDataArrive(Object data) {
        // 资讯列表不在本页显示，只结束下拉刷新
        post(new RefreshCompleteTask(this));
    }

    @Override
    public void notifyEntryListDataArrive(Object data) {
        // On null, empty or malformed data nothing is sent and the current list stays, but the
        // refresh is still ended.
        ArrayList<EntryItem> items = parseItems(data);
        if (items != null) {
            handler.obtainMessage(MSG_UPDATE_LIST, items).sendToTarget();
        }
        post(new RefreshCompleteTask(this));
    }

    @Override
    public void notifyGridListDataArrive(Object data) {
        ArrayList<EntryItem> items = parseItems(data);
        if (items != null) {
            handler.obtainMessage(MSG_UPDATE_GRIDS, items).sendToTarget();
        }
        post(new RefreshCompleteTask(this));
    }

    /**
     * 解析配置里的一组入口：title、imgurl（或 iconurl）、version，跳转地址里的 webid
     */
    private static ArrayList<EntryItem> parseItems(Object data) {
        // Only a non-empty String is accepted. Any other type, or null, counts as no data.
        if (!(data instanceof String) || TextUtils.isEmpty((String) data)) {
            return null;
        }
        ArrayList<EntryItem> items = new ArrayList<EntryItem>();
        try {
            JSONArray array = new JSONArray((String) data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                EntryItem item = new EntryItem();
                item.title = obj.optString("title");
                // "imgurl" wins over "iconurl" and "jumpurl" wins over "url". optString returns an
                // empty string when neither key is present.
                item.imgUrl = obj.has("imgurl") ? obj.optString("imgurl") : obj.optString("iconurl");
                item.version = obj.optString("version");
                String jumpUrl = obj.has("jumpurl") ? obj.optString("jumpurl") : obj.optString("url");
                // webId is later passed to Integer.parseInt in doClickEvent, so a value that isn't
                // numeric makes the item do nothing when clicked.
                item.webId = ClientHtmlJump.getWebIdFromUrl(jumpUrl);
                items.add(item);
            }
        } catch (JSONException e) {
            // If one element isn't a JSON object, the whole array is discarded, not just that
            // element.
            e.printStackTrace();
            return null;
        }
        return items;
    }

    /**
     * 入口的版本不高于本机版本时才能打开（空版本总能打开）
     */
    private boolean isVersionSupported(String version) {
        // An item is allowed when compareVersion(item version, app version) is zero or less. It is
        // also allowed when the runtime data or its version name is null.
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
        String current = runtimeData != null ? runtimeData.getVersionName() : null;
        return current == null || AbsFirstpageNodeQs.compareVersion(version, current) <= 0;
    }

    private boolean allImagesCached(ArrayList list) {
        // A null list counts as not ready. An empty list, or items with no imgUrl, count as fully
        // cached.
        if (list == null) {
            return false;
        }
        for (Object obj : list) {
            EntryItem item = (EntryItem) obj;
            if (!TextUtils.isEmpty(item.imgUrl)
                    && !FirstPageImageLoader.getInstance().isBitmapCached(HexinApplication.getInstance(), item.imgUrl)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 宫格或入口被点击：未登录先去登录；融资融券要先用信用账号登录
     */
    public void doClickEvent(String webId) {
        int id;
        try {
            // A webId that doesn't parse as an int makes the click do nothing.
            id = Integer.parseInt(webId);
        } catch (NumberFormatException e) {
            return;
        }
        RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeData == null || !runtimeData.isLoginState()) {
            // Logged-out users go to frame 2602 and the click ends there. The chosen id isn't
            // kept, so the item must be clicked again afterwards.
            EQGotoFrameAction login = new EQGotoFrameAction(0, 2602);
            login.setRuningInUIThread(false);
            MiddlewareProxy.executorAction(login);
            return;
        }
        if (id == FRAME_RZRQ) {
            // Without credit login the frame isn't opened here. It opens only when receive sees
            // TEXT_ID_RZRQ_LOGIN_SUCCESS, after a direct request when the skip switch is on or
            // after the dialog otherwise.
            if (!runtimeData.isRzrqXYLoginState()) {
                if (isSkipRzrqLogin()) {
                    MiddlewareProxy.request(2602, 1989, getInstanceId(), "reqctrl=2020\n");
                } else {
                    handler.obtainMessage(MSG_SHOW_LOGIN_DIALOG, RZRQ_LOGIN_WITH_ACCOUNT).sendToTarget();
                }
                return;
            }
            post(new DelayedAction2647Runnable(this));
        } else if (id == FRAME_QUERY_3200) {
            post(new RequestAction3200Runnable(this));
        } else {
            // Must be stored before the post, because the runnable reads it back through
            // getTradeFunctionId.
            tradeFunctionId = id;
            post(new DelayedActionRunnable(this));
        }
    }

    private boolean isSkipRzrqLogin() {
        // Any non-zero value of "skip_rzrq_khjy" sends the credit login request without showing
        // the dialog.
        return MiddlewareProxy.getFunctionManager().getFunctionValue("skip_rzrq_khjy", 0) != 0;
    }

    public void setListViewHeightBasedOnChildren(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built and measured unconstrained, then heights and the gaps between rows are
        // added up. For example, 3 rows of 120 px with a 2 px divider give 360 + 2*2 = 364.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, list);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        params.height = totalHeight + list.getDividerHeight() * (adapter.getCount() - 1);
        list.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (v == exitButton) {
            // The left button runs LogoutDismissClickListener and the right one
            // DialogCancelClickListener, each given the dialog so it can close it.
            Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), "提示", "确定退出委托吗？", "确定", "取消");
            dialog.findViewById(R.id.btn_left).setOnClickListener(new LogoutDismissClickListener(this, dialog));
            dialog.findViewById(R.id.btn_right).setOnClickListener(new DialogCancelClickListener(this, dialog));
            dialog.show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only records the choice. It takes effect when receive handles a login success.
        rememberAccount = isChecked;
    }

    @Override
    public void request() {
    }

    @Override
    public void receive(StuffBaseStruct response) {
        // Replies that aren't StuffTextStruct are ignored.
        if (!(response instanceof StuffTextStruct)) {
            return;
        }
        StuffTextStruct text = (StuffTextStruct) response;
        int id = text.getId();
        if (id == TEXT_ID_RZRQ_LOGIN_SUCCESS) {
            // With the dialog path, the remembered account is saved or cleared before the delayed
            // open. If the box is checked but savedAccount is null, the stored value is left
            // unchanged.
            MiddlewareProxy.getmRuntimeDataManager().setRzrqXYLoginState(true);
            if (!isSkipRzrqLogin()) {
                // 记住账号时保存这次登录的信用账号
                if (rememberAccount && savedAccount != null) {
                    SPConfig.saveStringSPValue(getContext(), SP_RZRQ_ACCOUNT, SP_KEY_RZRQ_ACCOUNT, savedAccount);
                } else if (!rememberAccount) {
                    SPConfig.removeSPValue(getContext(), SP_RZRQ_ACCOUNT, SP_KEY_RZRQ_ACCOUNT);
                }
                postDelayed(new DelayedAction2647Runnable(this), ACTION_DELAY);
            } else {
                post(new DelayedAction2647Runnable(this));
            }
        } else if (id == TEXT_ID_RZRQ_LOGIN_AGAIN) {
            // The server asks for the credit login again, so the dialog opens in password-only
            // form.
            handler.obtainMessage(MSG_SHOW_LOGIN_DIALOG, RZRQ_LOGIN_WITHOUT_ACCOUNT).sendToTarget();
        } else if (id == TEXT_ID_CONFIRM) {
            post(new ShowCancelConfirmTask(this, text.getCaption(), text.getContent()));
        } else if (isSkipRzrqLogin() && (id == TEXT_ID_RZRQ_LOGIN_FAIL || id == RZRQ_LOGIN_WITH_ACCOUNT
                || id == RZRQ_LOGIN_WITHOUT_ACCOUNT)) {
            post(new ShowLoginTipRunnable(this, text));
        } else {
            post(new ShowTipDialogRunnable(this, text.getContent()));
        }
    }

    /**
     * 融资融券登录框
     *
     * @param type 3052 时只输密码
     */
    private void showLoginDialog(int type) {
        // A new view is inflated each time and the dialog fields are replaced, so the static
        // accessors always return the latest dialog's widgets.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rzrq_relogin_dialog, null);
        accountPanel = (RelativeLayout) view.findViewById(R.id.rzrq_input_linelayout);
        rememberCheckBox = (CheckBox) view.findViewById(R.id.rzrq_save_pwd_checkbox);
        rememberCheckBox.setOnCheckedChangeListener(this);
        accountEdit = (EditText) view.findViewById(R.id.rzrq_accountname_inputcontent);
        passwordEdit = (EditText) view.findViewById(R.id.rzrq_trade_pwd_inputcontent);
        // Both fields are registered with the same keyboard type value.
        keyboardHelper.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(accountEdit, 7));
        keyboardHelper.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(passwordEdit, 7));
        accountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // When "password_input_char" is 10000, the password field takes plain text but is still
        // shown masked.
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("password_input_char", 0) == 10000) {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        int loginStyle = MiddlewareProxy.getFunctionManager().getFunctionValue("is_rzrq_login_style", 0);
        String rzrqAccount = SPConfig.getStringSPValue(getContext(), SP_RZRQ_ACCOUNT, SP_KEY_RZRQ_ACCOUNT);
        if (loginStyle == RZRQ_LOGIN_STYLE_SAVED) {
            // 用保存的信用账号，只输密码；账号中间几位隐去
            if (!TextUtils.isEmpty(rzrqAccount) && rzrqAccount.length() > 8) {
                accountEdit.setEnabled(false);
                accountEdit.setText(rzrqAccount.substring(0, 3) + "*****" + rzrqAccount.substring(8));
                post(new PageFocusShowCheckRunnable(this));
            }
        } else {
            // An empty stored account gets PageFocusUncheckRunnable, and a stored one is
            // prefilled. The account row is then hidden for the password-only type and shown
            // otherwise.
            if (TextUtils.isEmpty(rzrqAccount)) {
                post(new PageFocusUncheckRunnable(this));
            } else {
                post(new PageFillRunnable(this, rzrqAccount));
            }
            handler.sendEmptyMessage(type == RZRQ_LOGIN_WITHOUT_ACCOUNT ? MSG_HIDE_ACCOUNT : MSG_SHOW_ACCOUNT);
        }
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        view.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.dialog_bg_color));
        accountEdit.setTextColor(textColor);
        passwordEdit.setTextColor(textColor);

        // The confirm listener and, below, the keyboard listener get type and loginStyle, which
        // they presumably pass on to submitLogin.
        Dialog dialog = DialogFactory.createButtonListenerDialog(getContext(), "信用账号登录", view,
                getResources().getString(R.string.alert_dialog_ok), new TradeConfirmListener(this, type, loginStyle));
        dialog.setOnDismissListener(new PageDialogDismissListener(this));
        keyboardHelper.registeHexinEditAndSoftKeyboardListener(new FocusOrSubmitClickListener(this, type, dialog, loginStyle));
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboardHelper);
        HexinUtils.adjustHXKeyBoard(dialog);
        dialog.show();
    }

    /**
     * 提交信用账号登录（2602/1989）
     */
    private void submitLogin(int type, String password, Dialog dialog, String account, int loginStyle) {
        // Every request starts with the reqctrl line followed by two control id and value pairs.
        // For example, account "A1" with password "p" gives the lines reqctrl=2020, ctrlcount=2,
        // ctrlid_0=36698, ctrlvalue_0=A1, ctrlid_1=36699, ctrlvalue_1=p.
        StringBuilder text = new StringBuilder("reqctrl=2020\n");
        if (type == RZRQ_LOGIN_WITHOUT_ACCOUNT) {
            if (TextUtils.isEmpty(password)) {
                // A failed check shows a toast and returns. The dialog stays open and no request
                // is sent.
                ToastWindow.makeToast(getContext(), "请输入密码！", 2000, 1).showAndScheduleHide();
                return;
            }
            text.append("ctrlcount=2\nctrlid_0=36699\nctrlvalue_0=").append(password).append("\n")
                    .append("ctrlid_1=2916\nctrlvalue_1=2");
        } else {
            if (loginStyle == RZRQ_LOGIN_STYLE_SAVED) {
                // In the saved style the field holds only masked text, so the stored account
                // replaces what was typed whenever one exists.
                String rzrqAccount = SPConfig.getStringSPValue(getContext(), SP_RZRQ_ACCOUNT, SP_KEY_RZRQ_ACCOUNT);
                if (!TextUtils.isEmpty(rzrqAccount)) {
                    account = rzrqAccount;
                }
            }
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                ToastWindow.makeToast(getContext(), "账号或密码为空！", 2000, 1).showAndScheduleHide();
                return;
            }
            // Kept so receive can save it if login succeeds. It is also put into the login account
            // info under "rzrq_account".
            savedAccount = account;
            MiddlewareProxy.getmRuntimeDataManager().getLoginAccountInfo().put("rzrq_account", account);
            text.append("ctrlcount=2\nctrlid_0=36698\nctrlvalue_0=").append(account).append("\n")
                    .append("ctrlid_1=36699\nctrlvalue_1=").append(password);
        }
        // The request goes out before the keyboard hides and the dialog closes. The reply arrives
        // in receive.
        MiddlewareProxy.request(2602, 1989, getInstanceId(), text.toString());
        keyboardHelper.hide();
        dialog.dismiss();
    }

    private int getInstanceId() {
        // Stays -1 when the queue is full, and the request is then still sent with -1.
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    /* 监听类读写本页用的入口 */

    public static CheckBox getRememberCheckBox(DynamicWeiTuoFirstPage page) {
        // These accessors return live fields that are null before onFinishInflate or before the
        // first login dialog.
        return page.rememberCheckBox;
    }

    public static EditText getAccountEdit(DynamicWeiTuoFirstPage page) {
        return page.accountEdit;
    }

    public static EditText getPasswordEdit(DynamicWeiTuoFirstPage page) {
        return page.passwordEdit;
    }

    public static View getAccountPanel(DynamicWeiTuoFirstPage page) {
        return page.accountPanel;
    }

    public static KeyboardHelper getKeyboardHelper(DynamicWeiTuoFirstPage page) {
        return page.keyboardHelper;
    }

    public static ViewPager getViewPager(DynamicWeiTuoFirstPage page) {
        return page.viewPager;
    }

    public static GridPagerAdapter getPagerAdapter(DynamicWeiTuoFirstPage page) {
        return page.pagerAdapter;
    }

    public static void setPagerAdapter(DynamicWeiTuoFirstPage page, GridPagerAdapter adapter) {
        // Replaces only the field. The ViewPager keeps whatever adapter was set on it.
        page.pagerAdapter = adapter;
    }

    public static ArrayList<GridView> getGridViews(DynamicWeiTuoFirstPage page) {
        return page.gridViews;
    }

    public static PageIndex getPageIndex(DynamicWeiTuoFirstPage page) {
        return page.pageIndex;
    }

    public static EntryListAdapter getListAdapter(DynamicWeiTuoFirstPage page) {
        return page.listAdapter;
    }

    public static ListView getListView(DynamicWeiTuoFirstPage page) {
        return page.listView;
    }

    public static PullToRefreshScrollView getRefreshView(DynamicWeiTuoFirstPage page) {
        return page.refreshView;
    }

    public static DynamicPageHandler getHandler(DynamicWeiTuoFirstPage page) {
        return page.handler;
    }

    public static int getTradeFunctionId(DynamicWeiTuoFirstPage page) {
        return page.tradeFunctionId;
    }

    public static boolean checkDateBefore(DynamicWeiTuoFirstPage page, String version) {
        // Returns isVersionSupported's result for the page.
        return page.isVersionSupported(version);
    }

    public static boolean checkAllImagesCached(DynamicWeiTuoFirstPage page, ArrayList list) {
        return page.allImagesCached(list);
    }

    public static void showLoginDialogFromPage(DynamicWeiTuoFirstPage page, Integer type) {
        // Unboxes the Integer carried by MSG_SHOW_LOGIN_DIALOG messages. A null value would throw
        // NullPointerException.
        page.showLoginDialog(type.intValue());
    }

    public static void submitLoginFromPage(DynamicWeiTuoFirstPage page, int type, String password, Dialog dialog,
                                           String account, int loginStyle) {
        // Forwards to submitLogin, so the same validation, request text and dismissal apply.
        page.submitLogin(type, password, dialog, account, loginStyle);
    }
}
