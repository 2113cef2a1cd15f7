/*
 * Hosts a two-tab quote page that switches between a GangGuPage and a MeiGuPage child and builds
 * the title bar to match the active tab. A tab click flips isGangGuSelected, shows one child and
 * hides the other, brings the shown child to the foreground, asks it for data, and rebuilds the
 * title bar. The same flag decides the statistics ids kept in cbasId and moreCbasId, the id
 * returned to the component framework and whether the title bar offers a refresh icon. Listener
 * classes elsewhere reach the private state and helpers only through the static accessors at the
 * end.
 */
package com.evtanix.android.component.hangqing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarLeftPopMoreView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.TitleBarMoreItem;
import unnamed.TitleBarViewFactory;
import unnamed.GangMeiGuOrderClickListener;
import unnamed.GangMeiGuRefreshListener;
import unnamed.GangMeiGuMoreListener;
import unnamed.GangMeiGuMenuListener;
import unnamed.BankuaiDataManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.listener.OnConponentCreateCbasId;
import com.evtanix.app.FunctionManager;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.config.SPConfig;

public class GangMeiGuPage extends RelativeLayout implements View.OnClickListener, ComponentContainer, OnConponentCreateCbasId {
    private View gangguTabView;
    private View meiguTabView;
    private GangGuPage gangGuPage;
    private MeiGuPage meiGuPage;
    protected TitleBarLeftPopMoreView titleBarLeftView;
    /**
     * Starts false, so meigu is the initial tab; cbasId and moreCbasId below are initialised to
     * the meigu values to match.
     */
    private boolean isGangGuSelected = false;
    private boolean isMoreShowed = false;
    /**
     * Created in onFinishInflate, so loadUrl must not run before inflation finishes.
     */
    private HxURLIntent urlIntent = null;
    /**
     * Rewritten by showGangGuTab and showMeiGuTab and read by the listener classes through
     * getCbasIdOf and getMoreCbasIdOf.
     */
    private String cbasId = "hangqing_gangmeigu_meigu";
    private String moreCbasId = "hangqing_gangmeigu_meigu_more";

    public GangMeiGuPage(Context context) {
        super(context);
    }

    public GangMeiGuPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Views are looked up only after inflation; the casts require the layout to hold a
        // GangGuPage and a MeiGuPage under these ids. No tab is shown here, so the meigu
        // backgrounds appear only once onComponentContainerForeground runs.
        super.onFinishInflate();
        this.urlIntent = new HxURLIntent();
        this.gangguTabView = findViewById(R.id.ganggu);
        this.meiguTabView = findViewById(R.id.meigu);
        this.gangGuPage = (GangGuPage) findViewById(R.id.ganggu_page);
        this.meiGuPage = (MeiGuPage) findViewById(R.id.meigu_page);
        this.gangguTabView.setOnClickListener(this);
        this.meiguTabView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click on the tab that is already selected returns without work, so the child is not
        // asked for data twice. The flag is flipped before refreshTitleBar because getTitleStruct
        // reads it to choose the right-hand view.
        switch (v.getId()) {
            case R.id.meigu:
                if (this.isGangGuSelected) {
                    this.isGangGuSelected = false;
                    showMeiGuTab();
                    refreshTitleBar();
                    return;
                }
                return;
            case R.id.ganggu:
                if (!this.isGangGuSelected) {
                    this.isGangGuSelected = true;
                    showGangGuTab();
                    refreshTitleBar();
                    return;
                }
                return;
            default:
                return;
        }
    }

    private void showGangGuTab() {
        // The other child is hidden before the shown one is foregrounded and asked for data; the
        // flush follows the request. The statistics ids switch to the ganggu pair before the
        // show-page event is sent.
        this.gangguTabView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.dbtab_left_bg));
        this.meiguTabView.setBackgroundResource(0);
        this.meiGuPage.setVisibility(View.GONE);
        this.gangGuPage.setVisibility(View.VISIBLE);
        this.gangGuPage.onForeground();
        this.gangGuPage.request();
        MiddlewareProxy.requestFlush(false);
        this.cbasId = "hangqing_gangmeigu_ganggu";
        this.moreCbasId = "hangqing_gangmeigu_ganggu_more";
        HexinCBASUtil.sendStandardShowPageCbas("");
    }

    private void showMeiGuTab() {
        // Mirror of showGangGuTab for the meigu child and the meigu statistics ids.
        this.meiguTabView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.dbtab_left_bg));
        this.gangguTabView.setBackgroundResource(0);
        this.gangGuPage.setVisibility(View.GONE);
        this.meiGuPage.setVisibility(View.VISIBLE);
        this.meiGuPage.onForeground();
        this.meiGuPage.request();
        MiddlewareProxy.requestFlush(false);
        this.cbasId = "hangqing_gangmeigu_meigu";
        this.moreCbasId = "hangqing_gangmeigu_meigu_more";
        HexinCBASUtil.sendStandardShowPageCbas("");
    }

    private int getGotoRealFrameId() {
        // Maps the id of the last page node to a frame id: 2311, 2312 and 2314 give 2246, 2313
        // gives 2247, and any other id leaves -1.
        int tId = -1;
        switch (MiddlewareProxy.getLastPageNode().getId()) {
            case 2311:
            case 2312:
            case 2314:
                tId = 2246;
                break;
            case 2313:
                tId = 2247;
                break;
        }
        return tId;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
        // Reapplies theme colours to the tab labels and split lines and restores the selected
        // tab's background; it requests no data.
        int textColor = ThemeManager.getColor(getContext(), R.color.titlebar_text_color);
        ((TextView) findViewById(R.id.ganggu_tip)).setTextColor(textColor);
        ((TextView) findViewById(R.id.meigu_tip)).setTextColor(textColor);
        int separateColor = ThemeManager.getColor(getContext(), R.color.new_gray);
        findViewById(R.id.tab_split_line).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.titlebar_split_line_color));
        findViewById(R.id.tab_split_line_bottom).setBackgroundColor(separateColor);
        if (this.isGangGuSelected) {
            this.gangguTabView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.dbtab_left_bg));
            this.meiguTabView.setBackgroundResource(0);
            return;
        }
        this.meiguTabView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.dbtab_left_bg));
        this.gangguTabView.setBackgroundResource(0);
    }

    @Override
    public void onComponentContainerBackground() {
        // Closes the pop-up of the "more" title view and drops the reference, so the next
        // getTitleStruct inflates a fresh one.
        if (this.titleBarLeftView != null) {
            this.titleBarLeftView.closePoupWin();
            this.titleBarLeftView = null;
        }
    }

    @Override
    public void onComponentContainerRemove() {
    }

    private void refreshTitleBar() {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        // The title bar is rebuilt only when a UI manager exists and it has a focused page.
        if (uiManager != null && uiManager.getCurFocusPage() != null) {
            uiManager.getTitleBar().setTitleBarStruct(getTitleStruct(), getResources().getString(R.string.gangmeiguwindow_drivername));
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // Builds a new title structure on every call. The left view depends on a function-manager
        // switch that defaults to 0 when no manager is available, and the right view depends on
        // the selected tab.
        TitleBarStruct mmTitleStruct = new TitleBarStruct();
        int ctrl_hq_title_bar_more = 0;
        FunctionManager mFM = MiddlewareProxy.getFunctionManager();
        if (mFM != null) {
            ctrl_hq_title_bar_more = mFM.getInt("hq_titlebar_is_show_more", 0);
        }
        // Only the value 10000 selects the pop-up "more" view, which is also kept in
        // titleBarLeftView so onComponentContainerBackground can close it; any other value gives a
        // plain text view with an order-click listener.
        if (ctrl_hq_title_bar_more == 10000) {
            this.titleBarLeftView = getTitleBarLeftMoreView();
            mmTitleStruct.setLeftView(this.titleBarLeftView);
        } else {
            mmTitleStruct.setLeftView(TitleBarViewFactory.createTitleView(getContext(), "看资金", 3, new GangMeiGuOrderClickListener(this)));
        }
        mmTitleStruct.setMiddleView(getDefaultMiddleView());
        // The ganggu tab gets a refresh icon; the meigu tab gets only a placeholder.
        mmTitleStruct.setRightView(this.isGangGuSelected ? TitleBarViewFactory.createIconWithPlaceholderView(getContext(), R.drawable.refresh, new GangMeiGuRefreshListener(this)) : TitleBarViewFactory.createPlaceholderView(getContext()));
        return mmTitleStruct;
    }

    private View getDefaultMiddleView() {
        // The centred title text is clickable, but no click listener is attached to it here.
        TextView middle = new TextView(getContext());
        middle.setGravity(Gravity.CENTER);
        middle.setId(R.id.changeable_view);
        middle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        middle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.new_hangqing_rise_rate_title_text_size));
        middle.setTextColor(ThemeManager.getColor(getContext(), 2131493854));
        middle.setBackgroundResource(0);
        middle.setClickable(true);
        middle.setText(R.string.gangmeiguwindow_drivername);
        return middle;
    }

    private TitleBarLeftPopMoreView getTitleBarLeftMoreView() {
        TitleBarLeftPopMoreView titleBarLeftMoreView = (TitleBarLeftPopMoreView) LayoutInflater.from(getContext()).inflate(R.layout.view_titlebar_left_pop_more, null);
        titleBarLeftMoreView.setText(getResources().getString(R.string.gangmeigu));
        titleBarLeftMoreView.setSplitLine(2);
        // The yellow point shows while the stored flag is still false, that is, until something
        // records the "more" entry as shown.
        this.isMoreShowed = SPConfig.getBooleanSPValue(getContext(), "_sp_config_hangqing_more", "is_more_showed", false);
        titleBarLeftMoreView.showOrHideYellowPoint(!this.isMoreShowed);
        GangMeiGuMoreListener cl = new GangMeiGuMoreListener(this);
        List<TitleBarMoreItem> mmItemModels = getTitleBarMoreItemModels();
        GangMeiGuMenuListener listener = new GangMeiGuMenuListener(this);
        // The item list always begins with two fixed entries, so this check sees an empty list
        // only if that construction changes.
        if (mmItemModels != null && mmItemModels.size() > 0) {
            titleBarLeftMoreView.setLeftViewClickListener(cl);
            titleBarLeftMoreView.setListener(listener);
            titleBarLeftMoreView.setItemModels(mmItemModels);
        }
        return titleBarLeftMoreView;
    }

    private void loadUrl(String url) {
        // A null url is ignored. getContext() must be an Activity, or the cast throws
        // ClassCastException.
        if (url != null) {
            this.urlIntent.urlLoading(null, url, null, null, (Activity) getContext(), null, true, "");
        }
    }

    private List<TitleBarMoreItem> getTitleBarMoreItemModels() {
        // The two fixed entries come first, in this order, and are built with a false last
        // argument, unlike the block entries added below.
        List<TitleBarMoreItem> list = new ArrayList<>();
        Bitmap moreSettingIcon = BitmapCacheManager.getInstance().getBitmap(getContext(), 2130837775);
        list.add(new TitleBarMoreItem(moreSettingIcon, getResources().getString(R.string.more_string_profile), getResources().getString(R.string.more_string_profile_comment), false));
        Bitmap tbnBitmap = BitmapCacheManager.getInstance().getBitmap(getContext(), R.drawable.menu_bankuai);
        list.add(new TitleBarMoreItem(tbnBitmap, getResources().getString(R.string.moremenu_bankuai), getResources().getString(R.string.moremenu_bankuai_comment), false));
        BankuaiDataManager bkDataManager = BankuaiDataManager.getInstance();
        // Block entries are appended only when the manager has items and isAllExpired returns
        // true; otherwise the menu holds just the two fixed entries.
        if (bkDataManager.hasItems() && bkDataManager.isAllExpired()) {
            ArrayList<BankuaiDataManager.BankuaiItem> items = bkDataManager.getSortedItems();
            if (items != null) {
                for (BankuaiDataManager.BankuaiItem item : items) {
                    // A missing logo falls back to the default block drawable, and any bitmap
                    // found is passed through the theme transform.
                    Bitmap logoBitmap = bkDataManager.getBitmap(item.getExtra());
                    if (logoBitmap == null) {
                        logoBitmap = BitmapFactory.decodeResource(HexinApplication.getInstance().getResources(), R.drawable.btn_bankuai);
                    }
                    if (logoBitmap != null) {
                        logoBitmap = ThemeManager.getTransformedBitmap(logoBitmap);
                    }
                    TitleBarMoreItem titleBarMoreItem = new TitleBarMoreItem(logoBitmap, item.getName(), item.getSubtitle(), true);
                    titleBarMoreItem.setClickable(true);
                    // The subtitle serves as both the displayed subtitle and the item's url, and
                    // the market string is parsed as a colour into the item's index.
                    titleBarMoreItem.setUrl(item.getSubtitle());
                    titleBarMoreItem.setIndex(parseColor(item.getMarket()));
                    list.add(titleBarMoreItem);
                }
            }
        }
        return list;
    }

    // Hex RGB string to an opaque color; -1 when missing or not parsable.
    private int parseColor(String s) {
        // OR-ing in 0xff000000 forces full alpha: "1a2b3c" parses to 0x1a2b3c and becomes
        // 0xff1a2b3c. A value above 7fffffff, such as "ff000000", overflows int parsing, and the
        // exception leaves -1.
        int result = -1;
        if (s != null && s.length() > 0) {
            try {
                result = Integer.parseInt(s, 16) | 0xff000000;
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public String onComponentCreateCbasId(String str) {
        // Ignores its argument and answers from the selection flag, giving the same ids that
        // showGangGuTab and showMeiGuTab write into cbasId.
        return this.isGangGuSelected ? "hangqing_gangmeigu_ganggu" : "hangqing_gangmeigu_meigu";
    }

    // Accessors used by the GangMeiGu listeners in package unnamed
    public static String getCbasIdOf(GangMeiGuPage page) {
        return page.cbasId;
    }

    public static String getMoreCbasIdOf(GangMeiGuPage page) {
        return page.moreCbasId;
    }

    public static int getGotoRealFrameIdOf(GangMeiGuPage page) {
        return page.getGotoRealFrameId();
    }

    public static void loadUrlOf(GangMeiGuPage page, String url) {
        page.loadUrl(url);
    }

    public static boolean isGangGuSelectedOf(GangMeiGuPage page) {
        return page.isGangGuSelected;
    }

    public static GangGuPage getGangGuPageOf(GangMeiGuPage page) {
        return page.gangGuPage;
    }

    public static MeiGuPage getMeiGuPageOf(GangMeiGuPage page) {
        return page.meiGuPage;
    }
}
