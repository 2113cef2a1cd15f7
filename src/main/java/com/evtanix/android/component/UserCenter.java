/*
 * Builds and runs a settings-style page: a header with a login/logout button, an invite area, a
 * share area, and a list of configurable entries. The entries come from cached JSON stored under
 * entry id 11 in the data loader, or from built-in resource arrays when no usable cache exists.
 * The loader then fetches fresh data, and notifyDataArrive swaps in the new list on the main
 * thread. Missing icons download as thread-pool tasks tracked in scheduledTasks under the object
 * lock, and onComponentContainerRemove cancels them together with the loader's tasks. Header
 * clicks and row clicks turn into page actions through MiddlewareProxy, and each click then
 * refreshes the tab bar.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.qs.AbsFirstpageNodeQs;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabActivity;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.android.ui.ComponentContainer;
import unnamed.DataArriveListener;
import unnamed.ThemeChangeListener;
import unnamed.UserCenterQsCache;
import unnamed.UserCenterHandler;
import unnamed.UserCenterLayoutListener;
import unnamed.UserCenterListUpdateTask;
import unnamed.UserCenterActionClickListener;
import unnamed.DismissDialogClickListener;
import unnamed.UserCenterItemClickListener;
import unnamed.DataEntry;
import unnamed.FirstPageImageLoader;
import com.evtanix.android.component.push.PushBadgeHelper;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.ToastWindow;
import com.evtanix.android.view.adapter.ViewHolder;
import unnamed.DialogFactory;
import unnamed.BannerItem;
import unnamed.WeiTuoUrlUtils;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.util.HexinThreadPool;
import unnamed.UmsStatistics;
import unnamed.ZxsckhNavigator;

/**
 * 我的页面的控制类，也负责我的页面中每个Item的数据加载，下载,显示，跳转处理。
 */
public class UserCenter extends LinearLayout implements DataArriveListener, View.OnClickListener, ThemeChangeListener,
        ComponentContainer {

    /**
     * 标题控件
     */
    private TextView titleView;

    /**
     * 登录或注销按钮
     */
    private Button loginButton;
    
    /**
     * Secondary header text; in this class only its colour is set, by applyTheme.
     */
    private TextView subtitleView;

    /**
     * 提示文字控件
     */
    private TextView hintView;

    /**
     * logo控件
     */
    private ImageView logoView;

    /**
     * 邀请码按钮容器
     */
    private LinearLayout inviteLayout;

    /**
     * 分享容器
     */
    private LinearLayout shareAppLayout;

    /**
     * items列表
     */
    private ListView listView;
    /**
     * items adapter
     */
    private ItemAdapter adapter;

    /**
     * 列表数据
     */
    private List<BannerItem> items = new ArrayList<BannerItem>();

    /**
     * 启动的线程池任务列表
     */
    private List<ScheduledFuture<?>> scheduledTasks = null;

    /**
     * 我的页面数据加载管理类
     */
    private UserCenterQsCache userDataLoader;

    /**
     * 界面的更改主要通过handler完成
     */
    private Handler handler = new UserCenterHandler(this, Looper.getMainLooper());

    /**
     * These static accessors expose private members to code outside the class that is handed a
     * UserCenter instance.
     */
    public static ItemAdapter getAdapter(UserCenter userCenter) {
        return userCenter.adapter;
    }

    /**
     * Forwards to cacheListImages. The list is raw-typed, so its elements are read there as
     * BannerItem.
     */
    public static void cacheImages(UserCenter center, List list, boolean b) {
        center.cacheListImages(list, b);
    }

    public static TextView getTitleView(UserCenter center) {
        return center.titleView;
    }

    public static Button getLoginButton(UserCenter center) {
        return center.loginButton;
    }

    /**
     * Returns the UserCenterHandler built on the main looper, so messages sent to it are handled
     * on the UI thread.
     */
    public static Handler getHandler(UserCenter center) {
        return center.handler;
    }

    /**
     * Both constructors create the loader before inflation finishes, because onFinishInflate reads
     * cached data from it through refreshItems.
     */
    public UserCenter(Context context) {
        super(context);
        initDataManager();
    }

    public UserCenter(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initDataManager();
    }

    @Override
    protected void onFinishInflate() {
        // Views must be bound and the adapter attached before refreshItems fills the shared items
        // list and posts the first UI update.
        super.onFinishInflate();
        bindViews();
        refreshItems();
    }

    /**
     * 初始化我中心数据加载器
     */
    private void initDataManager() {
        userDataLoader = new UserCenterQsCache();
        // The loader is initialized here, before refreshItems calls findById and fetchAsync on it.
        userDataLoader.initialize();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.txt_name);
        loginButton = (Button) findViewById(R.id.cjwt_btn_eixt);
        subtitleView = (TextView)findViewById(R.id.subject_msg);
        hintView = (TextView) findViewById(R.id.textview_other);

        loginButton.setOnClickListener(this);
        logoView = (ImageView) findViewById(R.id.dynamic_banner);

        inviteLayout = (LinearLayout) findViewById(R.id.msg_provide_layout);
        shareAppLayout = (LinearLayout) findViewById(R.id.app_recommend_layout);
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // The share area is hidden only when the config value is exactly 10000. The default 0, or
        // a missing FunctionManager, leaves it visible.
        if (functionManager != null){
            int isHide = functionManager.getIntValue("is_hide_shareapp_layout", 0);
            if (isHide == 10000){
                shareAppLayout.setVisibility(GONE);
            }
        }
        inviteLayout.setOnClickListener(this);
        shareAppLayout.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listview);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);

        // This registration is undone in onComponentContainerRemove; without that call the theme
        // manager keeps a reference to this view.
        ThemeManager.addThemeChangeListener(this);
        // A global layout listener goes on the title view; UserCenterLayoutListener receives this
        // instance.
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(new UserCenterLayoutListener(this));
    }

    // 先显示已有的数据，网络可用时再发起请求刷新数据
    private void refreshItems() {
        List<BannerItem> tempItems = null;

        // 取出上次请求的数据
        DataEntry dataEntry = userDataLoader.findById(11);
        // Entry 11 holds the last JSON list response. An empty string or malformed JSON makes
        // parseItems return null and selects the built-in data below. A valid empty array gives an
        // empty, non-null list and therefore an empty page.
        if (dataEntry != null) {
            tempItems = parseItems(dataEntry.data);
        }

        // 如果本地数据都没有，则暂时使用内置数据显示
        if (tempItems == null) {
            // The three arrays are read in parallel by index, and the loop is bounded by titles.
            // handlerIds and pics must therefore have at least as many entries as titles, or the
            // loop throws ArrayIndexOutOfBoundsException.
            int[] handlerIds = getContext().getResources().getIntArray(R.array.user_center_handler);
            String[] titles = getContext().getResources().getStringArray(R.array.user_center_desc);
            String[] pics = getContext().getResources().getStringArray(R.array.user_center_pic);
            tempItems = new ArrayList<>();
            for (int i = 0; i < titles.length; i++) {
                BannerItem temp = new BannerItem();
                temp.title = titles[i]; // 标题文字
                temp.webId = handlerIds[i]; // 跳转路由
                // getIdentifier returns 0 when no such drawable exists. getView treats 0 (and -1)
                // as having no icon and falls back to the default bitmap.
                temp.iconResId = getResources().getIdentifier("user_center_" + pics[i], "drawable", getContext().getPackageName());
                // 处理开户
                if ("立即开户".equals(titles[i])) {
                    temp.notice = getContext().getString(R.string.new_tag);
                    temp.webId = 0;
                    temp.webIdName = getResources().getStringArray(R.array.user_center_markets)[0];
                }
                tempItems.add(temp);
            }
        }

        // 缓存图片
        if (!allImagesCached(tempItems)) {
            // Built-in items have no imageUrl, so allImagesCached treats them as cached. Only
            // items parsed from JSON can schedule a download here.
            scheduleImageLoad(tempItems, 1);
        }

        // 刷新界面
        items.clear();
        // The list is refilled in place rather than replaced, because ItemAdapter reads this same
        // list object.
        items.addAll(tempItems);
        // Message 1 is handled by UserCenterHandler on the main looper.
        handler.sendEmptyMessage(1);

        // 网络可用时发起数据请求
        if (isNetworkAvailable(getContext())) {
            // This instance is passed as the DataArriveListener, so the fetch result comes back
            // through notifyDataArrive. With no active or connecting network, the page keeps
            // showing the cached or built-in items.
            userDataLoader.fetchAsync(this);
        }
    }

    /**
     * Returns null for a null or empty string, or when any part of the JSON fails to parse.
     * Otherwise it returns a list, possibly empty, with one item per array element in array order.
     */
    private ArrayList<BannerItem> parseItems(String jsonString) {
        ArrayList<BannerItem> items = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONArray array = new JSONArray(jsonString);
                items = new ArrayList<BannerItem>();

                int count = array.length();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        JSONObject json = array.getJSONObject(i);
                        // getJSONObject throws JSONException for an element that is not an object.
                        // The catch below then discards the whole array, not just that element.
                        if (json != null) {
                            BannerItem item = new BannerItem();
                            // optString yields "" for missing keys, so these fields end up empty
                            // rather than null.
                            item.title = json.optString("title");
                            item.imageUrl = json.optString("imgurl");
                            item.secondTitle = json.optString("secondtitle");
                            item.version = json.optString("version");

                            String jumpUrl = json.optString("jumpurl");
                            // Entries whose jumpurl is not a client URL keep webId 0 and no
                            // market code, so clicking them only refreshes the tab bar.
                            if (WeiTuoUrlUtils.isClientUrl(jumpUrl)) {
                                Map<String, String> result = WeiTuoUrlUtils.parseParams(json.optString("jumpurl"));
                                if (result != null) {
                                    // A numeric webid becomes the page id (webid=2102 gives webId
                                    // 2102, webIdName null). Any other webid is kept as a market
                                    // code with webId 0. onItemClick relies on exactly one of the
                                    // two being set.
                                    if (HexinUtils.isNumerical(result.get("webid"))) {
                                        item.webId = parseWebId(result.get("webid"));
                                        item.webIdName = null;
                                    } else {
                                        item.webIdName = result.get("webid"); // 市场代码
                                        item.webId = 0;
                                    }
                                    item.url = result.get("url"); // 需要打开的子View对应的url
                                    item.notice = result.get("notice");
                                    item.bcode = result.get("bcode"); // 运营统计码
                                    item.needWtLogin = result.get("needWtLogin"); // 需要登录交易
                                    item.noChangeTitle = result.get("nochangetitle"); // 打开的url是否可以更改title
                                }
                            }

                            items.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // One bad element makes the whole result null, so callers keep or fall back to
                // other data instead of showing a partial list.
                items = null;
            }
        }
        return items;
    }

    private int parseWebId(String url) {
        // Returns 0 for non-numeric input. For example, "2102" gives 2102 and "abc" gives 0.
        return HexinUtils.isNumerical(url) ? Integer.parseInt(url) : 0;
    }

    /**
     * 查看网络状态
     */
    private boolean isNetworkAvailable(Context context) {
        // A network that is still connecting counts as available. A missing ConnectivityManager or
        // no active network counts as unavailable.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null) {
                return netInfo.isConnectedOrConnecting();
            }
        }
        return false;
    }

    /**
     * 停止当前正在执行的线程池任务
     */
    private void cancelScheduledTasks() {
        // This uses the same lock as scheduleImageLoad, so adding and cancelling tasks from
        // different threads never touch the list at once. The list is cleared but kept for later
        // tasks.
        synchronized (this) {
            if (scheduledTasks != null) {
                for (ScheduledFuture<?> task : scheduledTasks) {
                    HexinThreadPool.cancelTaskFuture(task, false);
                }
                scheduledTasks.clear();
            }
        }
    }

    /**
     * 所有的图片是否已经缓存
     */
    private boolean allImagesCached(List<BannerItem> itemList) {
        // A null or empty list counts as fully cached, and items with an empty imageUrl are
        // ignored. The method returns false at the first URL that is not in the image cache.
        if (itemList != null && !itemList.isEmpty()) {
            for (BannerItem item : itemList) {
                if (item != null && !TextUtils.isEmpty(item.imageUrl) && !FirstPageImageLoader.getInstance().isBitmapCached(HexinApplication.getInstance(), item.imageUrl)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 启动缓存图片的线程池任务
     */
    private void scheduleImageLoad(List<BannerItem> itemList, int mode) {
        // The task is scheduled with zero delay, so it runs as soon as a pool thread is free; mode
        // 1 is passed through to the task.
        UserCenterListUpdateTask listUpdateTask = new UserCenterListUpdateTask(this, itemList, mode);
        ScheduledFuture<?> task = HexinThreadPool.getThreadPool().schedule(listUpdateTask, 0, TimeUnit.SECONDS);
        synchronized (this) {
            // The task list is created lazily under the lock on first use.
            if (scheduledTasks == null) {
                scheduledTasks = new ArrayList<ScheduledFuture<?>>();
            }
            scheduledTasks.add(task);
        }
    }

    /**
     * 下载并缓存图片
     */
    private void cacheListImages(List<BannerItem> itemList, boolean updateUI) {
        // Already-cached URLs are skipped and the rest are downloaded one after another on the
        // calling thread. A downloaded bitmap is put into the weak-reference cache only when
        // updateUI is true.
        if (itemList != null && itemList.size() != 0) {
            for (BannerItem item : itemList) {
                if (!TextUtils.isEmpty(item.imageUrl)) {
                    if (FirstPageImageLoader.getInstance().isBitmapCached(HexinApplication.getInstance(), item.imageUrl)) {
                        continue;
                    }
                    // The name derived from the URL is the key under which the bitmap is stored.
                    String bitmapName = HexinUtils.createBitmapName(item.imageUrl);
                    Bitmap bitmap = HexinUtils.downLoadImage(item.imageUrl, "firstpage");
                    if (bitmap != null && updateUI) {
                        // The image cache object itself is used as the lock for writes into the
                        // weak-reference map.
                        synchronized (BitmapCacheManager.getInstance().getmImageCache()) {
                            BitmapCacheManager.getInstance().putBitmapToWeakRef(bitmapName, bitmap);
                        }
                    }
                }
            }
        }
    }

    // ==========================ComponentLifeCycle interface===============================
    @Override
    public void onComponentContainerForeground() {
        // On each return to the foreground, login-button visibility and theme colours are
        // reapplied and rows are redrawn, so push badges and themed drawables reflect the current
        // state.
        updateLoginButton();
        notifyThemeChanged();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * No work is done when the page goes to the background; loads are stopped only on removal.
     */
    @Override
    public void onComponentContainerBackground() {
    }

    /**
     * Returning null, false and false means no custom title bar, bottom bar hidden and no menu
     * handling.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onComponentContainerRemove() {
        // Tears down everything this page registers: the theme listener, the loader's requests,
        // then pending image tasks.
        ThemeManager.removeThemeChangeListener(this);
        userDataLoader.cancelTasks();
        cancelScheduledTasks();
    }

    @Override
    public void notifyDataArrive(boolean isUpdate) {
        if (isUpdate) { // 只处理有数据更新的情况
            ArrayList<BannerItem> tempItems = null;
            // 取出最新数据
            DataEntry dataEntry = userDataLoader.findById(11);
            // The fresh data is read from the same entry 11 that refreshItems used. A null result
            // leaves the current items untouched.
            if (dataEntry != null) {
                tempItems = parseItems(dataEntry.data);
            }

            // 刷新界面
            if (tempItems != null) {
                // Image scheduling runs on the calling thread; only the list swap is posted to the
                // main thread.
                if (!allImagesCached(tempItems)) {
                    scheduleImageLoad(tempItems, 1);
                }

                // This runs on the fetch's pool thread: the list's items change on the main thread,
                // where the list reads them.
                final ArrayList<BannerItem> arrived = tempItems;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        items.clear();
                        items.addAll(arrived);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } // else 如果该次没有请求到数据，不用处理
    }

    /**
     * The new-push flag is stored per user under the user id key, or under "is_new_push" when
     * there is no user info. Either that flag or the badge helper's show state turns the badge on,
     * but temporary user info always suppresses it.
     */
    private boolean hasNewPush() {
        boolean isNewPush = false;
        SharedPreferences preferences = getContext().getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);
        if (preferences != null) {
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            if (userInfo != null) {
                isNewPush = preferences.getBoolean(userInfo.getUserId(), false);
            } else {
                isNewPush = preferences.getBoolean("is_new_push", false);
            }
        }

        boolean pushEnabled = PushBadgeHelper.getInstance().isShow();
        return (isNewPush || pushEnabled) && !MiddlewareProxy.isUserInfoTemp();
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        // The login button toggles by state: logged in shows the logout dialog, otherwise the
        // login page opens. refreshTab runs after every click, including clicks on views not
        // matched here.
        if (v == loginButton) {
            if (isLoggedIn()) {
                showLogoutDialog(); // 注销交易账户
            } else {
                openLoginPage(); // 登录交易
            }
        } else if (v == inviteLayout) { // 邀请码
            // Opens frame 2282 with action type 1, the same form used for the numeric page jumps
            // in onItemClick.
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2282));
        } else if (v == shareAppLayout) { // 推荐下载
            shareApp();
        }
        refreshTab();
    }

    /**
     * 当前版本是否符合显示
     */
    private boolean isVersionAllowed(String cfgVersion) {
        // Versions are compared part by part, numerically where both parts are numbers. With client
        // version "9.5", a configured "9.4" or "9.5" is allowed and "10.0" is refused. An empty
        // version always allows the item.
        return TextUtils.isEmpty(cfgVersion) || AbsFirstpageNodeQs.compareVersion(cfgVersion, MiddlewareProxy.getmRuntimeDataManager().getVersionName()) <= 0;
    }

    /**
     * 根据配置链接进行跳转
     */
    public void onItemClick(BannerItem item) {
    	// A nonzero webId or a market code opens the entry only when the version check passes. An
    	// item with webId 0 and no market code does nothing but refresh the tab bar. A refused
    	// version is still counted by its bcode before the toast is shown.
    	if (isVersionAllowed(item.version)) {
    		// A nonzero webId takes priority over a market code. Within it, a non-empty url opens
    		// an in-app page and otherwise the native page opens.
    		if (item.webId != 0) { // 跳转到原生子页面
                trackUrl(item.bcode); // 统计链接
    			if(!TextUtils.isEmpty(item.url)){ // 打开应用内部H5页面
    				EQGotoFrameAction request = buildAction(item);
                    MiddlewareProxy.executorAction(request);
    			}else{
    				MiddlewareProxy.executorAction(new EQGotoFrameAction(1, item.webId));
    			}
    		} else if (!TextUtils.isEmpty(item.webIdName)) { // 打开对应市场封装好的交易模块
                trackUrl(item.bcode); // 统计链接
                // The market code and the url are handed to the navigator singleton, which handles
                // the market's trading module.
                ZxsckhNavigator.getInstance().onCallback(item.webIdName, item.url);
            }
    	} else {
            trackUrl(item.bcode); // 统计链接
            ToastWindow.makeToast(getContext(), getResources().getString(R.string.not_allow_open_information), 2000, 3).show();
    	}
        refreshTab();
    }

    /**
     * Entries without a bcode are not reported to statistics.
     */
    private void trackUrl(String bcode) {
        if (!TextUtils.isEmpty(bcode)) {
            UmsStatistics.onEvent(getContext(), bcode);
        }
    }

    private EQGotoFrameAction buildAction(BannerItem item) {
        // Page 5002 receives the raw url as its parameter. Every other page receives a browser
        // entity built from the title, url and noChangeTitle, so that browser page can show the
        // title.
        EQGotoFrameAction request = new EQGotoFrameAction(1, item.webId);
        if (item.webId == 5002) {
            request.setParam(new EQGotoParam(19, item.url));
        } else {
            request.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(item.title, item.url, null, item.noChangeTitle)));
        }
        return request;
    }

    /**
     * 根据主题更改控件的背景颜色等
     */
    private void applyTheme() {
        int today_day_user_center_font_color;
        int user_center_out_btn;
        int slider_item_part_bg;
        // Any theme other than THEME_DAY gets the night colours and drawables.
        if (ThemeManager.getCurrentTheme() == ThemeManager.THEME_DAY) {
            today_day_user_center_font_color = getResources().getColor(R.color.user_center_today_color);
            user_center_out_btn = R.drawable.cjwt_login_out_btn_ng;
            setBackgroundColor(getResources().getColor(R.color.white_FFFFFFFF));
            slider_item_part_bg = R.drawable.slider_part_item_bg_for_day;
            logoView.setImageResource(R.drawable.qnjn_logo);

        } else {
            today_day_user_center_font_color = getResources().getColor(R.color.night_user_center_today_color);
            user_center_out_btn = R.drawable.cjwt_login_out_btn_ng_n;
            setBackgroundColor(getResources().getColor(R.color.night_page_background_color));
            slider_item_part_bg = R.drawable.slider_part_item_bg_for_night;
            logoView.setImageResource(R.drawable.qnjn_logo_night);
        }
        // One colour goes to all header texts, including the first child of the invite and share
        // layouts. Those children must be TextViews or the casts below throw ClassCastException.
        titleView.setTextColor(today_day_user_center_font_color);
        subtitleView.setTextColor(today_day_user_center_font_color);
        hintView.setTextColor(today_day_user_center_font_color);
        loginButton.setTextColor(today_day_user_center_font_color);
        ((TextView) inviteLayout.getChildAt(0)).setTextColor(today_day_user_center_font_color);
        ((TextView) shareAppLayout.getChildAt(0)).setTextColor(today_day_user_center_font_color);
        loginButton.setBackgroundResource(user_center_out_btn);
        shareAppLayout.setBackgroundResource(slider_item_part_bg);
        inviteLayout.setBackgroundResource(slider_item_part_bg);
    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();
    }

    /**
     * 刷新TabBar
     */
    private void refreshTab() {
        // The tab bar is refreshed only when the current activity is a TabActivity; otherwise
        // nothing happens.
        Activity activity = MiddlewareProxy.getUiManager().getActivity();
        if (activity != null && activity instanceof TabActivity) {
            ((TabActivity) activity).refreshTabBar();
        }
    }

    /**
     * 是否登录交易
     */
    private boolean isLoggedIn() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        // Both user info and the runtime login state are required; user info alone does not count
        // as logged in.
        return userInfo != null && MiddlewareProxy.getmRuntimeDataManager().isLoginState();
    }

    /**
     * 根据配置显示或隐藏登录按钮
     */
    private void updateLoginButton() {
        // INVISIBLE keeps the button's layout space, so the header does not shift when login is
        // hidden. A null manager leaves the button as it was.
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (manager != null) {
            if (manager.isLoginHidden()) {
                loginButton.setVisibility(INVISIBLE);
                loginButton.setClickable(false);
            } else {
                loginButton.setVisibility(VISIBLE);
                loginButton.setClickable(true);
            }
        }
    }

    /**
     * 注销交易Dialog
     */
    private void showLogoutDialog() {
        // createDialog has already shown the dialog when the listeners are attached. The right
        // button runs the logout action listener and the left button only dismisses the dialog.
        Dialog dialog = createDialog(getResources().getString(R.string.dialog_logout),
                getResources().getString(R.string.dialog_logoutMsg));
        dialog.findViewById(R.id.btn_right).setOnClickListener(new UserCenterActionClickListener(this, dialog));
        dialog.findViewById(R.id.btn_left).setOnClickListener(new DismissDialogClickListener(this, dialog));
    }

    /**
     * 打开登录页面
     */
    private void openLoginPage() {
        // Opens frame 2602, the login page, with the third constructor argument set to false.
        EQGotoFrameAction request = new EQGotoFrameAction(1, 2602, false);
        MiddlewareProxy.executorAction(request);
    }

    /**
     * 分享应用Dialog
     */
    private void shareApp() {
        String title = getResources().getString(R.string.share_to);
        String context = getResources().getString(R.string.share_url_title);
        String url = getResources().getString(R.string.share_url);
        // Passes the share title, text and link from string resources to the middleware share
        // handler.
        MiddlewareProxy.handleWebShare(getContext(), title, context, url, "10jqka");
    }

    private Dialog createDialog(String title, String message) {
        // The dialog is shown before it is returned, so callers only wire up its buttons.
        Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, message,
                getResources().getString(R.string.button_ok), getResources().getString(R.string.button_cancel));
        dialog.show();
        return dialog;
    }

    // ============================================ListView Adapter=================================

    public class ItemAdapter extends BaseAdapter {
        /**
         * The adapter reads the outer items list directly, so every change to items must be
         * followed by notifyDataSetChanged on the main thread. The public center field exposes the
         * owning page.
         */
        public final UserCenter center = UserCenter.this;

        ItemAdapter() {
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public int getCount() {
            // items is initialized at construction and only refilled in place, yet getCount still
            // guards against null and returns 0.
            return (items == null) ? 0 : items.size();
        }

        public BannerItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable across list refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Icon choice follows a fixed order: a bitmap loaded for imageUrl that is not
            // recycled, then iconResId when it is neither -1 nor 0, then the theme-transformed
            // default icon.
            BannerItem item = getItemAt(position);
            ViewHolder holder = ViewHolder.get(getContext(), convertView, parent, R.layout.user_center_item_layout);
            // Drawables and colours are resolved through ThemeManager on each bind, so redrawing
            // rows after a theme change updates them.
            holder.getConvertView().setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.slider_part_item_bg_for_day));
            holder.setText(R.id.item_text1, item.title);
            holder.setTextColor(R.id.item_text1, ThemeManager.getColor(getContext(), R.color.user_center_today_color));
            holder.setImageResource(R.id.next_btn, ThemeManager.getDrawableRes(getContext(), R.drawable.next_btn));
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(),
                    item.imageUrl, null, false);
            if (bitmap != null && !bitmap.isRecycled()) {
                holder.setImageBitmap(R.id.int_icon, ThemeManager.getTransformedBitmap(bitmap));
            } else if (item.iconResId != -1 && item.iconResId != 0) {
                holder.setImageResource(R.id.int_icon, item.iconResId);
            } else {
                Bitmap defaultBmp = ThemeManager.getTransformedBitmap(UserCenter.this.getContext(), R.drawable.global_default_icon);
                holder.setImageBitmap(R.id.int_icon, defaultBmp);
            }
            // The row with webId 2102 shows its tag from hasNewPush. Any other row shows the hot
            // tag only when notice equals "hot"; other notice values, such as the new tag set on
            // built-in data, leave it invisible.
            if (item.webId == 2102) {
                if (hasNewPush()) {
                    holder.setVisibility(R.id.item_tag, VISIBLE);
                } else {
                    holder.setVisibility(R.id.item_tag, INVISIBLE);
                }
            } else {
                if (!TextUtils.isEmpty(item.notice) && "hot".equals(item.notice)) {
                    holder.setImageResource(R.id.item_tag, R.drawable.tag_hot);
                    holder.setVisibility(R.id.item_tag, VISIBLE);
                } else {
                    holder.setVisibility(R.id.item_tag, INVISIBLE);
                }
            }

            // A fresh listener is created on each bind, so a recycled row view always clicks
            // through to the item currently shown in it.
            holder.getConvertView().setOnClickListener(new UserCenterItemClickListener(this, item));

            return holder.getConvertView();
        }
    }
}
