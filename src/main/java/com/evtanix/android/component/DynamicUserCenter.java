/*
 * Scrollable user-center page with a header showing avatar and login name, a day/night theme
 * switch, settings and logout rows, and a list of configurable entries. Entries come first from
 * the cached DataEntry in UserCenterQsCache, or from two resource arrays when that entry is
 * missing or cannot be parsed. A network fetch is then started, and its result returns through
 * notifyDataArrive. Both paths schedule a background image download when any entry image is
 * uncached, then post MSG_UPDATE_UI to a main-looper handler that redraws the list. Construction
 * registers the listeners, onFinishInflate binds, themes and loads in that order, and
 * onComponentContainerRemove unregisters the listeners and cancels pending work.
 */
package com.evtanix.android.component;

import unnamed.ToastWindow;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.plat.android.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.component.FirstPageSwitchDayNightAnimation;
import com.evtanix.android.component.firstpage.qs.AbsFirstpageNodeQs;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.CircleImageView;
import com.evtanix.android.view.HXSwitchButtonNew;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataArriveListener;
import unnamed.DialogDismissClickListener;
import unnamed.DynamicUserCenterAnimationListener;
import unnamed.DynamicUserCenterHandler;
import unnamed.DynamicUserCenterItemClickListener;
import unnamed.DynamicUserCenterLoadRunnable;
import unnamed.DynamicUserCenterLogoutClickListener;
import unnamed.UserCenterQsCache;
import unnamed.DataEntry;
import unnamed.FirstPageImageLoader;
import unnamed.LoginStateManager;
import com.evtanix.android.component.push.PushBadgeHelper;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.ToastUtil;
import unnamed.DialogFactory;
import unnamed.ZxsckhNavigator;
import unnamed.BannerItem;
import unnamed.WeiTuoUrlUtils;
import unnamed.AccountManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.util.HexinThreadPool;
import unnamed.UmsStatistics;

/**
 * Acts as its own listener for fetch results, header clicks, login changes, theme changes and the
 * theme switch, while the ComponentContainer callbacks tie that work to the page lifecycle.
 */
public class DynamicUserCenter extends ScrollView implements DataArriveListener, View.OnClickListener,
        LoginStateManager.DataChangeListener, OnThemeChangeListener, ComponentContainer, HXSwitchButtonNew.OnChangedListener {

    /**
     * 话术常量
     */
    private static final String DIALOG_CANCEL = "取消";

    /**
     * Button texts handed to DialogFactory by doWeiTuoLogout, cancel text first and confirm text
     * second.
     */
    private static final String DIALOG_CONFIRM = "确认";

    /**
     * What-code for redrawing the list; notifyDataArrive sends it with a parsed list as obj, while
     * loadData sends it empty because it has already filled itemList itself.
     */
    private static final int MSG_UPDATE_UI = 1;

    /**
     * Holds cached and fetched entry data; created and initialized by every constructor, and its
     * tasks are cancelled when the page is removed.
     */
    private UserCenterQsCache dataManager;

    /**
     * The adapter's backing list; loadData clears and refills this same object instead of
     * reassigning it, so the adapter and getItemList keep seeing it.
     */
    private List<BannerItem> itemList = new ArrayList<BannerItem>();

    private ItemAdapter adapter;

    private ViewGroup headerLayout;

    private ImageView avatarView;

    private TextView nameView;

    private ViewGroup infoLayout;

    private ImageView infoIcon;

    private TextView infoText;

    private View dividerView;

    private ViewGroup settingLayout;

    private ImageView settingIcon;

    private TextView settingText;

    private ImageView arrowIcon;

    private ViewGroup logoutLayout;

    private TextView logoutText;

    private ListView listView;

    /**
     * Full-screen popup for the day/night animation; dismissPopup resets it to null only if it was
     * showing.
     */
    private PopupWindow popupWindow;

    /**
     * Created lazily by the first scheduleImageLoad, so it stays null until then;
     * cancelScheduledTasks cancels and empties it.
     */
    private List<ScheduledFuture<?>> scheduledTasks = null;

    /**
     * Tied to the main looper, so list updates posted from the fetch callback's thread touch views
     * on the UI thread.
     */
    private Handler handler = new DynamicUserCenterHandler(this, Looper.getMainLooper());

    /**
     * Every constructor calls initManagers, so listeners are registered however the view is
     * created, even before any child view exists.
     */
    public DynamicUserCenter(Context context) {
        super(context);
        initManagers();
    }

    public DynamicUserCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initManagers();
    }

    public DynamicUserCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initManagers();
    }

    /**
     * Order matters: applyTheme and loadData use the views and adapter that bindViews looks up,
     * and child views exist only after inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        applyTheme();
        loadData();
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleStruct = new TitleBarStruct();
        titleStruct.setTitle(getResources().getString(2131166101));
        return titleStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem arg0) {
        return false;
    }

    /**
     * Re-reads login state because it may have changed while the page was away, and redraws rows
     * so badges and newly cached images show.
     */
    @Override
    public void onComponentContainerForeground() {
        updateLoginInfo();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onComponentContainerBackground() {
        // 不需要处理
    }

    /**
     * Unregisters from both managers and cancels both fetch and image tasks, so no callback
     * reaches this view after removal.
     */
    @Override
    public void onComponentContainerRemove() {
        ThemeManager.removeThemeChangeListener(this);
        LoginStateManager.getInstance().removeListener(this);
        dataManager.cancelTasks();
        cancelScheduledTasks();
    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();
    }

    /**
     * Avatar and name open login only when logged out; when logged in, tapping them does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.avatar:
        case R.id.name:
            if (!MiddlewareProxy.ptLoginState()) {
                openLoginPage();
            }
            break;
        case R.id.setting_layout:
            openSettings();
            break;
        case R.id.logout_layout:
            doWeiTuoLogout();
            break;
        default:
            break;
        }
    }

    /**
     * Checked means night, so the animation runs only when the new state differs from the current
     * theme: checked during day, or unchecked during night. A state that already matches the theme
     * does nothing.
     */
    @Override
    public void onChanged(HXSwitchButtonNew view, boolean isChecked) {
        //换肤
        if ((isChecked && ThemeManager.THEME_DAY == ThemeManager.getCurrentTheme()) || (!isChecked && ThemeManager.THEME_NIGHT == ThemeManager.getCurrentTheme())) {
            UmsStatistics.onEvent(getContext(), "011");
            showDayNightAnimation();
        }
    }

    @Override
    public void notifyDataArrive(boolean isDataArrive) {
        // Runs on the caller's thread. The parsed list goes to the main-looper handler, which puts
        // it into itemList and redraws the list.
        if (isDataArrive) {
            ArrayList<BannerItem> items = null;
            DataEntry item = dataManager.findById(11);
            if (item != null) {
                items = parseItems(item.data);
            }
            // A missing entry or unparsable data leaves the shown list unchanged, but an empty
            // JSON array is still posted, as an empty list.
            if (items != null) {
                // 预加载图片
                if (!isAllImagesCached(items)) {
                    scheduleImageLoad(items, 1);
                }
                // itemList is not assigned here because the adapter reads it on the main thread;
                // changing it from this thread would race with drawing.
                handler.obtainMessage(MSG_UPDATE_UI, items).sendToTarget();
            }
        }
    }

    /**
     * Ignores both arguments and redraws every row; getView recomputes the badge from
     * isPushEnabled for the webId 2102 row.
     */
    @Override
    public void notifyBadgeUpdate(Boolean showBadge, Object data) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs inside the constructor, so it touches no child views. The login listener is added only
     * when LoginStateManager.isEnabled(), while removal on page removal is unconditional.
     */
    private void initManagers() {
        dataManager = new UserCenterQsCache();
        dataManager.initialize();
        // 订阅主题变化
        ThemeManager.addThemeChangeListener(this);
        // 订阅登录状态
        if (LoginStateManager.isEnabled()) {
            LoginStateManager.getInstance().addListener(this);
        }
    }

    /**
     * Precondition: the inflated layout must contain every id looked up here, since later methods
     * use these fields without null checks. updateLoginInfo runs here because it needs nameView
     * and logoutLayout.
     */
    private void bindViews() {
        headerLayout = (ViewGroup) findViewById(R.id.header_layout);

        avatarView = (CircleImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);

        infoLayout = (ViewGroup) findViewById(R.id.privacy_layout);
        infoIcon = (ImageView) findViewById(R.id.privacy_icon);
        infoText = (TextView) findViewById(R.id.privacy_label);

        HXSwitchButtonNew switchButton = (HXSwitchButtonNew) findViewById(R.id.privacy_switch);

        dividerView = findViewById(R.id.divider);

        settingLayout = (ViewGroup) findViewById(R.id.setting_layout);
        settingIcon = (ImageView) findViewById(R.id.setting_icon);
        settingText = (TextView) findViewById(R.id.setting_label);
        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);

        logoutLayout = (ViewGroup) findViewById(R.id.logout_layout);
        logoutText = (TextView) findViewById(R.id.logout_label);

        listView = (ListView) findViewById(R.id.more);

        updateLoginInfo();

        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);

        // The switch state is set before its listener is attached, so the initial state never
        // calls onChanged.
        switchButton.setChecked(ThemeManager.THEME_NIGHT == ThemeManager.getCurrentTheme());
        switchButton.setOnChangedListener(this);

        // Must exist before loadData posts its first update, because the redraw goes through this
        // adapter.
        adapter = new ItemAdapter();

        listView.setAdapter(adapter);
    }

    /**
     * Reapplies every theme-dependent color and image; runs at inflate and on each theme change,
     * and the adapter refresh makes getView re-read theme colors for every row.
     */
    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));

        headerLayout.setBackgroundColor(ThemeManager.getColor(getContext(), 2131493069));

        avatarView.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), 2130839611));
        nameView.setTextColor(ThemeManager.getColor(getContext(), 2131493877));

        infoLayout.setBackgroundColor(ThemeManager.getColor(getContext(), 2131493349));
        infoIcon.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), 2130839612));
        infoText.setTextColor(ThemeManager.getColor(getContext(), 2131493832));

        dividerView.setBackgroundColor(ThemeManager.getColor(getContext(), 2131493505));

        settingLayout.setBackgroundColor(ThemeManager.getColor(getContext(), 2131493349));
        settingIcon.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), 2130839613));
        settingText.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
        arrowIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), 2130838843));

        logoutLayout.setBackgroundColor(ThemeManager.getColor(getContext(), 2131493349));
        logoutText.setTextColor(ThemeManager.getColor(getContext(), 2131493639));

        // The divider is rebuilt each time so its color follows the theme; the height is set
        // afterwards because setDivider takes the height from the drawable.
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), 2131493505)));
        listView.setDividerHeight(1);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows cached or default items at once, then refreshes from the network. Example: with no
     * cache and both arrays holding 3 values, three BannerItems are shown with only title and
     * webId set. The webid array must be at least as long as the title array, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private void loadData() {
        // 显示缓存数据
        List<BannerItem> items = null;
        DataEntry item = dataManager.findById(11);
        if (item != null) {
            items = parseItems(item.data);
        }
        // 如果缓存数据解析结果为空，使用默认数据
        if (items == null) {
            String[] titles = getResources().getStringArray(2131427377);
            int[] webids = getResources().getIntArray(2131427378);
            items = new ArrayList<BannerItem>();
            for (int i = 0; i < titles.length; i++) {
                BannerItem uci = new BannerItem();
                uci.title = titles[i];
                uci.webId = webids[i];
                items.add(uci);
            }
        }
        // 预加载图片
        if (!isAllImagesCached(items)) {
            scheduleImageLoad(items, 1);
        }
        itemList.clear();
        itemList.addAll(items);
        // Sends no list, since itemList was filled just above.
        handler.sendEmptyMessage(MSG_UPDATE_UI);

        // 更新数据
        if (isNetworkAvailable(getContext())) {
            dataManager.fetchAsync(this);
        }
    }

    /**
     * A popup that is still showing is dismissed first, so only one animation plays. The context
     * must be an Activity for the inflater cast; any exception is caught and printed, so the
     * animation is skipped instead of crashing the page.
     */
    private void showDayNightAnimation() {
        if (popupWindow != null && popupWindow.isShowing()) {
            dismissPopup();
        }
        try {
            FirstPageSwitchDayNightAnimation rightAnimationView = (FirstPageSwitchDayNightAnimation) ((Activity) this
                    .getContext()).getLayoutInflater().inflate(2130904622,
                    null);
            rightAnimationView
                    .setAnimationEndListener(new DynamicUserCenterAnimationListener(this));
            popupWindow = new PopupWindow(rightAnimationView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
            popupWindow.setTouchable(false);// 动画播放时，popupwindow不接收点击事件，点击事件传递到下层
            // Needed because setTouchable on a popup that is already showing takes effect only
            // after an update call.
            popupWindow.update();
            rightAnimationView.showAnimation();
        } catch (Exception e) {
            // 可能出现加载动画异常
            e.printStackTrace();
        }
    }

    /**
     * Called by the animation listener through dismissDayNightPopup; exceptions from dismiss are
     * caught and printed.
     */
    private void dismissPopup() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新登录状态
     */
    private void updateLoginInfo() {
        // Logged in: shows the active account name and the logout row, which assumes an active
        // account exists. Otherwise shows the string resource and hides logout.
        if (MiddlewareProxy.ptLoginState()) {
            String accountName = AccountManager.getInstance().getActiveAccount().getAccount();
            nameView.setText(accountName);
            logoutLayout.setVisibility(VISIBLE);
        } else {
            nameView.setText(getResources().getString(2131165695));
            logoutLayout.setVisibility(GONE);
        }
    }

    /**
     * 跳转到登录页
     */
    private void openLoginPage() {
        // The inner EQGotoFrameAction travels as the outer action's EQGotoParam, and setReplaceOld
        // makes the jump replace the current frame.
        EQGotoFrameAction loginRequest = new EQGotoFrameAction(1, 5003, false);
        EQGotoFrameAction request = new EQGotoFrameAction(7501, 3754);
        loginRequest.setParam(new EQGotoParam(53, request));
        loginRequest.setReplaceOld(true);
        // 跳转到登录页
        MiddlewareProxy.executorAction(loginRequest);
    }

    /**
     * 跳转到设置页
     */
    private void openSettings() {
        // Logs the click before navigating.
        UmsStatistics.onEvent(getContext(), "001015");
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2282));
    }

    // 未配置版本或版本不高于本地版本时可用
    private boolean isVersionCompatible(String version) {
        // Versions are compared part by part, numerically where both parts are numbers. An empty
        // version always passes.
        return TextUtils.isEmpty(version)
                || AbsFirstpageNodeQs.compareVersion(version, MiddlewareProxy.getmRuntimeDataManager().getVersionName()) <= 0;
    }

    private void logEvent(String bcode) {
        if (!TextUtils.isEmpty(bcode)) {
            UmsStatistics.onEvent(getContext(), bcode);
        }
    }

    /**
     * An incompatible version shows a toast. A nonzero webId opens that frame, directly when url
     * is empty and through buildJumpAction otherwise. A webIdName goes to ZxsckhNavigator with the
     * url. An item with neither, such as a default whose webid value is 0, does nothing and logs
     * nothing. Example: version "9.1" against app version "9.0.2" compares positive, so the toast
     * shows. bcode is logged in each acting branch, including the toast.
     */
    public void onItemClick(BannerItem item) {
        if (isVersionCompatible(item.version)) {
            if (item.webId != 0) {
                logEvent(item.bcode);
                if (TextUtils.isEmpty(item.url)) {
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(1, item.webId));
                } else {
                    MiddlewareProxy.executorAction(buildJumpAction(item));
                }
            } else if (!TextUtils.isEmpty(item.webIdName)) {
                logEvent(item.bcode);
                ZxsckhNavigator.getInstance().onCallback(item.webIdName, item.url);
            }
        } else {
            logEvent(item.bcode);
            ToastWindow.makeToast(getContext(), getResources().getString(2131168775),
                    2000, 3).show();
        }
    }

    /**
     * webId 5002 receives the raw url as its param. Any other webId receives a browser entity
     * built from title, url and noChangeTitle.
     */
    private EQGotoFrameAction buildJumpAction(BannerItem item) {
        EQGotoFrameAction request = new EQGotoFrameAction(1, item.webId);
        if (item.webId == 5002) {
            request.setParam(new EQGotoParam(19, item.url));
        } else {
            request.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(item.title, item.url,
                    null, item.noChangeTitle)));
        }
        return request;
    }

    /**
     * True for null or empty lists, and null items or items without imageUrl are skipped. Returns
     * false at the first URL that FirstPageImageLoader has not cached, so no task is scheduled
     * when nothing needs downloading.
     */
    private boolean isAllImagesCached(List<BannerItem> items) {
        if (items == null || items.isEmpty()) {
            return true;
        }
        for (BannerItem uci : items) {
            if (uci != null
                    && !TextUtils.isEmpty(uci.imageUrl)
                    && !FirstPageImageLoader.getInstance()
                            .isBitmapCached(HexinApplication.getInstance(), uci.imageUrl)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 加载图片
     */
    private void scheduleImageLoad(List<BannerItem> items, int mode) {
        // Zero delay, so the task runs once a pool thread is free; the future is kept so removal
        // can cancel it.
        ScheduledFuture<?> future = HexinThreadPool.getThreadPool().schedule(
                new DynamicUserCenterLoadRunnable(this, items, mode), 0, TimeUnit.SECONDS);
        if (scheduledTasks == null) {
            scheduledTasks = new ArrayList<ScheduledFuture<?>>();
        }
        scheduledTasks.add(future);
    }

    /**
     * Runs on a pool thread through DynamicUserCenterLoadRunnable and downloads each uncached
     * image. Only with saveToCache is the bitmap stored here, in BitmapCacheManager's
     * weak-reference store under the createBitmapName key. The store is locked because other
     * threads share the image cache.
     */
    private void preloadImages(List<BannerItem> items, boolean saveToCache) {
        if (items == null || items.size() == 0) {
            return;
        }
        for (BannerItem uci : items) {
            if (!TextUtils.isEmpty(uci.imageUrl)
                    && !FirstPageImageLoader.getInstance().isBitmapCached(HexinApplication.getInstance(),
                            uci.imageUrl)) {
                String fileName = HexinUtils.createBitmapName(uci.imageUrl);
                Bitmap bitmap = HexinUtils.downLoadImage(uci.imageUrl, "firstpage");
                if (bitmap != null && saveToCache) {
                    synchronized (BitmapCacheManager.getInstance().getmImageCache()) {
                        BitmapCacheManager.getInstance().putBitmapToWeakRef(fileName, bitmap);
                    }
                }
            }
        }
    }

    /**
     * Returns null for empty input or malformed JSON, which makes loadData use the defaults, and
     * an empty list for "[]". A non-object element throws JSONException from getJSONObject and
     * nulls the whole result. Missing keys become empty strings through optString. Example: a
     * jumpurl whose webid param is 2282 gives webId 2282 and webIdName null, while webid=abc gives
     * webId 0 and webIdName "abc".
     */
    private ArrayList<BannerItem> parseItems(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ArrayList<BannerItem> items = null;
        try {
            JSONArray array = new JSONArray(str);
            items = new ArrayList<BannerItem>();
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    if (json != null) {
                        BannerItem item = new BannerItem();
                        item.title = json.optString("title");
                        item.imageUrl = json.optString("imgurl");
                        item.secondTitle = json.optString("secondtitle");
                        item.version = json.optString("version");
                        // Only client-scheme jump URLs fill the navigation fields. Other items
                        // keep the defaults of a new BannerItem.
                        if (WeiTuoUrlUtils.isClientUrl(json.optString("jumpurl"))) {
                            Map<String, String> params = WeiTuoUrlUtils.parseParams(json
                                    .optString("jumpurl"));
                            if (params != null) {
                                if (HexinUtils.isNumerical(params.get("webid"))) {
                                    item.webId = parseWebId(params.get("webid"));
                                    item.webIdName = null;
                                } else {
                                    item.webIdName = params.get("webid");
                                    item.webId = 0;
                                }
                                item.url = params.get("url");
                                item.notice = params.get("notice");
                                item.bcode = params.get("bcode");
                                item.needWtLogin = params.get("needWtLogin");
                                item.noChangeTitle = params.get("nochangetitle");
                            }
                        }
                        items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            items = null;
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Non-numeric input yields 0, which onItemClick treats as having no frame id.
     */
    private int parseWebId(String webidStr) {
        if (HexinUtils.isNumerical(webidStr)) {
            return Integer.parseInt(webidStr);
        }
        return 0;
    }

    /**
     * A network that is still connecting counts as available; no connectivity service or no active
     * network gives false.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                return activeNetInfo.isConnectedOrConnecting();
            }
        }
        return false;
    }

    /**
     * The list is cleared after cancelling, so a second call cancels nothing again.
     */
    private void cancelScheduledTasks() {
        if (scheduledTasks != null) {
            for (ScheduledFuture<?> future : scheduledTasks) {
                HexinThreadPool.cancelTaskFuture(future, false);
            }
            scheduledTasks.clear();
        }
    }

    /**
     * 判断推送通知是否开启
     */
    private boolean isPushEnabled() {
        // The stored flag is read under the current user's id, or under "is_new_push" when there
        // is no user info, and is ORed with the badge helper's state. getView calls this on each
        // bind of the webId 2102 row.
        SharedPreferences sharePreferences = getContext().getSharedPreferences("push_setting.dat", Activity.MODE_PRIVATE);
        boolean isSystemPushOpen = false;
        UserInfo user = null;
        if (null != sharePreferences) {
            user = MiddlewareProxy.getUserInfo();
            if (null != user) {
                isSystemPushOpen = sharePreferences.getBoolean(user.getUserId(), false);
            } else {
                isSystemPushOpen = sharePreferences.getBoolean("is_new_push", false);
            }
        }

        boolean isAppPushOpen = PushBadgeHelper.getInstance().isShow();

        // A temporary user gets false even when both flags are on.
        return (isSystemPushOpen || isAppPushOpen) && !MiddlewareProxy.isUserInfoTemp();
    }

    /**
     * 退出登录
     */
    public void doWeiTuoLogout() {
        String username = getResources().getString(2131165921);
        String message = getResources().getString(2131166103);
        Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), username, message, DIALOG_CANCEL, DIALOG_CONFIRM);

        Button btn_leftButton = (Button) dialog.findViewById(R.id.btn_left);
        OnClickListener deleteListener = new DynamicUserCenterLogoutClickListener(this, dialog);
        btn_leftButton.setOnClickListener(deleteListener);

        Button btn_rightButton = (Button) dialog.findViewById(R.id.btn_right);
        btn_rightButton.setOnClickListener(new DialogDismissClickListener(this, dialog));

        dialog.show();
    }

    /**
     * Reads itemList directly, so the list may change only on the main thread, followed by
     * notifyDataSetChanged. The item click listener receives this adapter, and outer gives it the
     * page, whose onItemClick is public.
     */
    public class ItemAdapter extends BaseAdapter {
        public final DynamicUserCenter outer = DynamicUserCenter.this;

        ItemAdapter() {
        }

        @Override
        public int getCount() {
            return itemList == null ? 0 : itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each bind reapplies theme colors and icons, so a recycled row follows the current theme.
         * A missing or recycled bitmap falls back to a bundled image until a later redraw finds
         * the download cached. Every row except webId 2102 hides the subscript explicitly, so
         * recycled views never carry it over. A new click listener is set per bind, tying the row
         * to its current item.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BannerItem item = itemList.get(position);
            ViewHolder viewHolder = ViewHolder.get(getContext(), convertView, parent, 2130904596);
            viewHolder.getView().setBackgroundColor(ThemeManager.getColor(getContext(), 2131493349));
            viewHolder.setText(R.id.item_title, item.title);
            viewHolder.setTextColor(R.id.item_title, ThemeManager.getColor(getContext(), 2131493832));
            viewHolder.setImageResource(2131563987, ThemeManager.getDrawableRes(getContext(), 2130839682));
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(), item.imageUrl, null, false);
            if (bitmap != null && !bitmap.isRecycled()) {
                viewHolder.setImageBitmap(R.id.item_icon, ThemeManager.getTransformedBitmap(bitmap));
            } else {
                viewHolder.setImageBitmap(R.id.item_icon, ThemeManager.getTransformedBitmap(getContext(), 2130838424));
            }

            if (item.webId == 2102) {
                //推送通知
                if (isPushEnabled()) {
                    viewHolder.setVisibility(R.id.subscript, View.VISIBLE);
                } else {
                    viewHolder.setVisibility(R.id.subscript, View.GONE);
                }
            } else {
                viewHolder.setVisibility(R.id.subscript, View.GONE);
            }

            viewHolder.getView().setOnClickListener(new DynamicUserCenterItemClickListener(this, item));
            return viewHolder.getView();
        }

    }

    // Accessors used by the page's handler, runnables and listeners
    public static Handler getHandler(DynamicUserCenter center) {
        return center.handler;
    }

    public static void preloadImagesOf(DynamicUserCenter center, List<BannerItem> items, boolean saveToCache) {
        center.preloadImages(items, saveToCache);
    }

    public static void refreshLoginState(DynamicUserCenter center) {
        center.updateLoginInfo();
    }

    public static void dismissDayNightPopup(DynamicUserCenter center) {
        center.dismissPopup();
    }

    public static List<BannerItem> getItemList(DynamicUserCenter center) {
        return center.itemList;
    }

    public static View getDividerView(DynamicUserCenter center) {
        return center.dividerView;
    }

    public static ItemAdapter getAdapter(DynamicUserCenter center) {
        return center.adapter;
    }
}
