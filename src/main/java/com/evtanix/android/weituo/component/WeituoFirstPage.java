/*
 * Drives the landing page of the trading section: it shows the current account, capital figures
 * and today's profit, a grid of trade shortcuts and a configurable list menu, and turns taps into
 * page jumps or server requests. onFinishInflate binds the views and builds the helper requesters.
 * onForeground then checks, in order, the login state, call parameters from a remote app, a
 * transferred stock and a queued menu id or action; only when none of these ends the visit does it
 * theme the page, rebuild the menu and refresh the data. Capital updates arrive through the
 * capital-manager listener, and server text replies arrive in receive, which picks the next dialog
 * or page by message id. Most UI work is deferred through posted task objects or the
 * MessageHandler, and those helpers reach private state through the static accessors at the end.
 * Many feature switches compare a function-manager integer with 10000.
 */
package com.evtanix.android.weituo.component;

import unnamed.ToastWindow;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.onlinehall.NetWorkHallNewCustom;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.ListMenu;
import com.evtanix.app.QsConfigManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plugininterface.StockListModel;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import unnamed.AbstractCapitalManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.struct.EQStockOptionStockInfo;
import com.evtanix.android.weituo.ykfx.YKAccountFactory;
import unnamed.AccountManager;
import unnamed.SwitchAccountManager;
import unnamed.YkManager;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.ClientInfoProvider;
import com.evtanix.android.ui.Component;
import unnamed.ConditionCheck;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import unnamed.HostMenuManager;
import unnamed.InputConfirmCallback;
import unnamed.MarginAccountInfo;
import unnamed.WeituoLoginManager;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import unnamed.PageDataCallback;
import com.evtanix.android.WeituoNewUtil;
import com.evtanix.util.config.SPConfig;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.RiskWarningRequest;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import unnamed.SafeDialog;
import unnamed.DrcjCapitalManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.StockInfoManager;
import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import unnamed.ToastUtil;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.TradeModeTabs;
import unnamed.UmsStatistics;
import com.evtanix.android.ui.ComponentContainer;
import unnamed.ShowJrykDataTask;
import unnamed.SendDelayedActionTask;
import unnamed.OpenPageActionTask;
import unnamed.OpenMenuActionTask;
import unnamed.ShowErrorCodeTask;
import unnamed.ShowOpenAccountDialogTask;
import unnamed.ShowOpenAccountGuideTask;
import unnamed.ShowSecondLoginTask;
import unnamed.ShowErrorMessageTask;
import unnamed.ShowSavedRzrqAccountTask;
import unnamed.ClearRzrqAccountTask;
import unnamed.ShowDefaultJrykTask;
import unnamed.FocusPasswordTask;
import unnamed.FocusOrSubmitListener;
import unnamed.FillTextAndFocusTask;
import unnamed.FieldNavigationListener;
import unnamed.SubmitClickListener;
import unnamed.WeituoFirstPageDismissClickListener;
import unnamed.PageDismissCleanupListener;
import unnamed.PageDismissListener;
import unnamed.RefreshActionTask;
import unnamed.RefreshPageTask;
import unnamed.SignAgreementPromptTask;
import unnamed.ConditionalRefreshClickListener;
import unnamed.HandleMenuDataTask;
import unnamed.DelayedRequestTask;
import unnamed.DelayedRetryTask;
import unnamed.DismissIfShownClickListener;
import unnamed.ReloadPageTask;
import unnamed.ShowTipTask;
import unnamed.UpdateViewTask;
import unnamed.SendHandlerMessageTask;

/**
 * The page answers several callback contracts at once: its own requests report back through
 * receive, DrcjCapitalManager calls updateCaptialView and requestHangqing, and HostMenuManager
 * calls updateHostFromHttp when a dynamic menu is fetched.
 */
public class WeituoFirstPage extends LinearLayout
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Component,
        ComponentContainer, NetWorkClinet, AbstractCapitalManager.CapitalListener, HostMenuManager.HostMenuListener {
    /**
     * The int constants up to DISMISS_POP_UP_NOTICE, plus the two new-stock codes, are the message
     * "what" values that MessageHandler switches on; each must stay distinct, or one case would
     * swallow another's messages.
     */
    public static final int SHOW_RZRQ_RELOGIN_DIALOG = 1;

    public static final int HIDE_RELOGIN_DIALOG_ACCOUNT = 2;

    public static final int SHOW_RELOGIN_DIALOG_ACCOUNT = 3;

    public static final int SHOW_STOCK_OPTION_RELOGIN_DIALOG = 4;

    /**
     * Used as a message obj and as an action id: as the stuff id passed to showRzrqLoginDialog it
     * hides the account row, and as a menu action id in onClick it jumps to frame 3040.
     */
    public static final int RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT = 3052;

    public static final int HANDLER_LOGIN_FIRST = 5;

    public static final int HANDLER_SHOW_BINDING_DIALOG = 6;

    public static final int SHOW_POP_UP_NOTICE = 7;

    public static final int DISMISS_POP_UP_NOTICE = 8;

    // 今日新股数量
    public static final int SHOW_NEW_STOCK_NUMBER = 9;

    // 今日新股数量请求失败
    public static final int SHOW_NEW_STOCK_NUMBER_FAILED = 10;

    /**
     * setTextViewData reads this list at indexes 0, 1 and 3 only, so the array must hold at least
     * four entries.
     */
    public static final int[] IDS = AbstractCapitalManager.capitalFieldIds;// 资金ID列表

    private AccountManager userManager = null;

    /**
     * -1 means the count for today is not known yet; onForeground and floating-button taps send
     * the new-stock request only while it is negative, and a successful SHOW_NEW_STOCK_NUMBER
     * message stores a value of zero or more, which stops further requests.
     */
    private int newStockCount = -1;
    /**
     * Set from the special_new_stock_notice switch in initViews; 10000 turns on the new-stock
     * notice, the request object and the related cleanup in onRemove.
     */
    private int newStockMode = 0;

    /**
     * Created lazily by requestHangqing and set back to null in onBackground after it is
     * unregistered, so each foreground period starts a fresh requester.
     */
    public StockQuoteRequester quoteRequester = null;

    /**
     * Created in initRequests with this page as its listener; refreshStockList dereferences it
     * without a check, so onFinishInflate must have run first.
     */
    public DrcjCapitalManager stockListHandler = null;

    /**
     * Set true only at the end of a full onForeground pass and false in onBackground;
     * requestHangqing ignores quote requests while it is false.
     */
    public boolean isForeground = false;

    /**
     * Delay in milliseconds between showing the multi-account popup and posting
     * SendHandlerMessageTask on the handler.
     */
    private int popupDelayMs = 3000;

    /**
     * Delay in milliseconds before the first SHOW_POP_UP_NOTICE message that showMoreAccountTip
     * schedules.
     */
    private int tipDelayMs = 1000;

    /**
     * These three ids repeat literals used in requests: 2037 in onClick's 3200/3068 branch, 20257
     * in its 3010 branch and 20412 in requestHbjj.
     */
    private final int requestIdA = 2037;

    private final int requestIdB = 20257;

    private final int requestIdC = 20412;

    protected RelativeLayout mainLayout;

    /**
     * Set once submitSecondLogin has sent a request and closed the dialog; exposed through
     * isSecondLoginDone.
     */
    private boolean secondLoginDone = false;

    /**
     * Holds the transferred stock-option stock, wrapped as a goto param of type 49, each time
     * handleRuntimeState sees one, whatever login path follows.
     */
    public EQParam pendingRuntimeParam = null;

    /**
     * The account row of the margin login dialog; HIDE_RELOGIN_DIALOG_ACCOUNT and
     * SHOW_RELOGIN_DIALOG_ACCOUNT toggle it, and it is replaced every time the dialog is built.
     */
    private RelativeLayout dialogLayout;

    private CheckBox saveCheckBox;

    private EditText accountInput;

    private EditText passwordInput;

    /**
     * Mirrors the remember-account checkbox; when a 3044 reply arrives, receive saves
     * savedRzrqAccount to preferences if this is true and removes the saved entry if it is false.
     */
    private boolean rememberAccount = false;

    /**
     * Caption and content of the last text reply, overwritten on every StuffTextStruct in receive
     * before the reply id is dispatched; the 4100 branch parses the content as a number.
     */
    private String loginAccount = null;

    private String loginSecret = null;

    private TextView tipView;

    private HexinCommonSoftKeyboard keyboardHelper;

    /**
     * The account last sent by submitRzrqLogin; written to preferences only when the 3044 success
     * reply arrives with rememberAccount set.
     */
    private String savedRzrqAccount;

    /**
     * Set both by submitSecondLogin and by autoLogin, the latter storing the stored account with
     * "88" appended.
     */
    private String secondAccount;

    private RiskWarningRequest riskCheckRequest;

    /**
     * Both receivers are created in initRequests and fire from onForeground only when their
     * function switches are on.
     */
    private MenuDataReceiver accountRequest;

    private AccountInfoReceiver customerIdRequest;

    private TextView usernameView;

    private TextView accountView;

    private ImageView arrowImage;

    private View divider;

    private TextView titleText;

    private TextView dataText;

    private TextView assetText;

    private TextView todayProfitLabel;

    public TextView todayProfitView;

    private ImageView helpIcon;

    private TextView yinkuiText;

    private TextView jylText;

    private TextView yjText;

    private TextView moreText;

    private LinearLayout buyLayout;

    private ImageView buyIcon;

    private TextView buyText;

    private LinearLayout sellLayout;

    private ImageView sellIcon;

    private TextView sellText;

    private LinearLayout cancelLayout;

    private ImageView cancelIcon;

    private TextView cancelText;

    private LinearLayout queryLayout;

    private ImageView queryIcon;

    private TextView queryText;

    private LinearLayout searchLayout;

    private ImageView searchIcon;

    private TextView searchText;

    private ImageView searchNewImage;

    private LinearLayout specialLayout;

    private ImageView specialIcon;

    private TextView specialText;

    private ImageView logoImage;

    protected LinearLayout headerLayout;

    protected LinearLayout bottomLayout;

    protected LinearLayout menuContainer;

    private ImageView floatingImage;

    private RelativeLayout floatingLayout;

    public Button loginButton;

    private RotateAnimation rotateAnimation;

    /**
     * Today's date as yyyyMMdd, compared with the cached date in initNewStockNotice to decide
     * whether the cached count is still valid.
     */
    private String todayDate;

    private NewStockReceiver newStockRequest;

    /**
     * The account shown at the last refreshAccountInfo call; a change between calls clears the
     * capital figures.
     */
    private String currentAccount;

    /**
     * These three flags are read once in initRequests, so later changes to the function settings
     * only take effect after the page is inflated again.
     */
    private boolean multiAccountSupported;

    private boolean multiAccountOnlyLogged;

    private boolean loginXyPtChange;

    private RelativeLayout multiAccountLayout;

    private RelativeLayout singleAccountLayout;

    private PopupWindow popupWindow;

    private LayoutInflater inflater;

    /**
     * Read from is_mz_ggqq_login_mode; 10000 makes the stock-option entry log in directly through
     * autoLogin instead of opening the password dialog.
     */
    protected int loginMode;

    /**
     * Built from configuration arrays in initViews and replaced wholesale by updateHostFromHttp;
     * menu rebuilds and setNewStock both iterate this array.
     */
    protected ListMenu.Item[] menuItems;

    /**
     * Set by parseRuntimeParam for value type 53, consumed once by executePendingAction and
     * dropped in onBackground so a stale action is never replayed later.
     */
    public EQGotoFrameAction pendingRequest;

    /**
     * The last param given to parseRuntimeParam, whatever its type; onClick forwards it unchanged
     * for action 3643.
     */
    protected EQParam runtimeParam;

    /**
     * When true, onClick takes the menu branch even with a null view and uses pendingMenuId as the
     * action; that branch clears both values so the queued id runs once.
     */
    public boolean skipClick;

    /**
     * The constructors only pass through; setup happens in onFinishInflate, which Android calls
     * after inflating from XML, so a page constructed in code alone keeps null view fields.
     */
    public WeituoFirstPage(Context context) {
        super(context);
    }

    public WeituoFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeituoFirstPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Binds every view field by id; applyTheme, bindClickListeners and the menu code all
     * dereference these fields, so this must run first.
     */
    protected void initViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        headerLayout = (LinearLayout) findViewById(R.id.weituo_host_header);
        bottomLayout = (LinearLayout) findViewById(R.id.host_info_layout);

        logoImage = (ImageView) findViewById(R.id.logo_layout);
        usernameView = (TextView) findViewById(R.id.logo_name);
        accountView = (TextView) findViewById(R.id.weituo_account);
        multiAccountLayout = (RelativeLayout) findViewById(R.id.more_account_layout);
        arrowImage = (ImageView) findViewById(R.id.expand_accounts);
        singleAccountLayout = (RelativeLayout) findViewById(R.id.single_account_layout);
        divider = findViewById(R.id.split_line);

        titleText = (TextView) findViewById(R.id.host_info_title);
        dataText = (TextView) findViewById(R.id.today_date);
        assetText = (TextView) findViewById(R.id.asset_number);
        todayProfitLabel = (TextView) findViewById(R.id.today_profit_label);
        helpIcon = (ImageView) findViewById(R.id.help_icon);
        yinkuiText = (TextView) findViewById(R.id.accumulate_profit);

        jylText = (TextView) findViewById(R.id.drawable_number);
        yjText = (TextView) findViewById(R.id.realnum);

        moreText = (TextView) findViewById(R.id.more_profit);
        todayProfitView = (TextView) findViewById(R.id.today_profit);

        buyLayout = (LinearLayout) findViewById(R.id.menu_buy_layout);
        buyIcon = (ImageView) findViewById(R.id.menu_buy_icon);
        buyText = (TextView) findViewById(R.id.menu_buy_text);

        sellLayout = (LinearLayout) findViewById(R.id.menu_sell_layout);
        sellIcon = (ImageView) findViewById(R.id.menu_sell_icon);
        sellText = (TextView) findViewById(R.id.menu_sell_text);

        cancelLayout = (LinearLayout) findViewById(R.id.cell_cancel_icon_container);
        cancelIcon = (ImageView) findViewById(R.id.cell_cancel_icon);
        cancelText = (TextView) findViewById(R.id.cell_cancel_text);

        queryLayout = (LinearLayout) findViewById(R.id.chigu_icon);
        queryIcon = (ImageView) findViewById(R.id.margintrade_icon);
        queryText = (TextView) findViewById(R.id.chigu_traded);

        searchLayout = (LinearLayout) findViewById(R.id.fnd_icon_container);
        searchIcon = (ImageView) findViewById(R.id.fnd_icon);
        searchText = (TextView) findViewById(R.id.fnd_profit_text);
        searchNewImage = (ImageView) findViewById(R.id.menusearch_new);
        specialLayout = (LinearLayout) findViewById(R.id.query_layout);
        specialIcon = (ImageView) findViewById(R.id.query_icon);
        specialText = (TextView) findViewById(R.id.query_text);

        // The query shortcut is visible only when this string resource equals the literal exactly;
        // any other value hides it and its click never happens.
        if ("31044".equals(getContext().getString(R.string.weitu_firstpage_fnd))) {
            specialLayout.setVisibility(View.VISIBLE);
        } else {
            specialLayout.setVisibility(View.GONE);
        }

        loginButton = (Button) findViewById(R.id.login_button);

        // Spins the refresh icon half a turn about its centre in 250 ms and repeats 80 more times,
        // so one uninterrupted run lasts 81 × 250 = 20250 ms; onClick clears it early when a
        // refresh is refused, and fill-after keeps the last angle.
        rotateAnimation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(250);
        rotateAnimation.setRepeatCount(80);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setFillAfter(true);

        // list menu
        menuContainer = (LinearLayout) findViewById(R.id.host_list_menu);
        // The four resource arrays are parallel by index; the labels array fixes the item count,
        // so the icon and action-id arrays must be at least that long or indexing throws.
        String[] menuLabels = QsConfigManager.getInstance().getStringArray(R.array.first_page_menu_labels);
        String[] menuIconNames = QsConfigManager.getInstance().getResourceNames(R.array.first_page_menu_icons);
        int[] menuActionIds = QsConfigManager.getInstance().getIntArray(R.array.first_page_menu_actionids);
        String[] menuSubTexts = getResources().getStringArray(R.array.first_page_menu_subtexts);
        menuItems = new ListMenu.Item[menuLabels.length];
        for (int i = 0; i < menuLabels.length; i++) {
            String displayText = menuLabels[i];
            // getIdentifier returns 0 when no drawable with that name exists, so a misspelt icon
            // name yields an item with no icon rather than an error.
            int iconResId = getResources()
                    .getIdentifier(menuIconNames[i], "drawable", getContext().getPackageName());
            int actionId = menuActionIds[i];
            menuItems[i] = new ListMenu.Item(displayText, iconResId, actionId, false);
            // Subtexts are optional and applied only when their array has exactly one entry per
            // label; a shorter or longer array is ignored entirely.
            if (menuSubTexts != null && menuSubTexts.length == menuLabels.length) {
                menuItems[i].setSubText(menuSubTexts[i]);
            }
        }

        keyboardHelper = new HexinCommonSoftKeyboard(getContext());

        loginMode = MiddlewareProxy.getFunctionManager().getInt("is_mz_ggqq_login_mode", 0);

        // 是否显示新股数量功能
        newStockMode = MiddlewareProxy.getFunctionManager().getInt("special_new_stock_notice", 0);

    }

    /**
     * 通过action动态添加一项列表
     * 
     * @param model
     */
    protected void addMenuItem(ListMenu.Item model) {
        // Adds one row to the menu container; onForeground and updateHostFromHttp clear the
        // container and then call this for each item in order, so the rows follow menuItems.
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Item 2614 is dropped when runtime data exists and HexinUtils.isHGTJiaoYi rejects its HGT
        // status; with no runtime data at all, the item is still added.
        if (model.pageId == 2614 && MiddlewareProxy.getmRuntimeDataManager() != null
                && !HexinUtils.isHGTJiaoYi(MiddlewareProxy.getmRuntimeDataManager().getHGTJiaoYiZT())) {
            return;
        }
        // An item with pageId 0 becomes a plain divider row with no click listener and no tag.
        if (model.pageId == 0) {
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.list_menu_divide5, null);
            view.findViewById(R.id.menu_tip_container)
                    .setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.menu_divide_dot));
            menuContainer.addView(view);
        } else {
            ListMenu menuItem = null;

            // Item 3322 uses the badge layout while show_hkstock_new is true (default true) and
            // ggt_menu_has_new_flag is 0; tapping 3322 in onClick writes false, so the badge
            // disappears at the next rebuild.
            SharedPreferences shared = getContext().getSharedPreferences("_sp_hkstock", 0);
            boolean is_open_new = shared.getBoolean("show_hkstock_new", true);

            if (model.pageId == 3322 && is_open_new
                    && MiddlewareProxy.getFunctionManager().getInt("ggt_menu_has_new_flag", 0) == 0) {
                menuItem = (ListMenu) inflater.inflate(R.layout.list_menu_newer, null);
            } else {
                menuItem = (ListMenu) inflater.inflate(R.layout.list_menu, null);
            }

            menuItem.findViewById(R.id.list_menu)
                    .setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.icon_dbgrong));

            TextView labelView = (TextView) menuItem.findViewById(R.id.menuText);
            labelView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_black));

            // 顶部分隔线图片
            Bitmap bgImage = ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.separate_line);
            // The themed separator bitmap may be null or already recycled; in either case the row
            // keeps the layout's own top line.
            if (bgImage != null && !bgImage.isRecycled()) {
                ImageView topImage = (ImageView) menuItem.findViewById(R.id.img_top_line);
                topImage.setImageBitmap(bgImage);
            }

            menuItem.findViewById(R.id.menu_tip_container)
                    .setBackgroundColor(ThemeManager.getColor(getContext(), R.color.menu_list_item_bg_color));

            menuItem.setValue(model);
            // Tagging with the action id lets setNewStock find this row through findViewWithTag;
            // the tag is a boxed Integer, and findViewWithTag compares with equals, so a lookup
            // with an equal int matches.
            menuItem.setTag(model.pageId);
            // Routing the row to this page's onClick works because onClick recognises it with
            // instanceof ListMenu and reads the action id from its item model.
            menuItem.setOnClickListener(this);
            menuContainer.addView(menuItem);
        }
    }

    private void bindClickListeners() {
        // Each shortcut falls through to the last branch of onClick, which maps its view id
        // through menuActionForId; loginButton has its own branch there instead.
        buyLayout.setOnClickListener(this);
        sellLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        queryLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        specialLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // The help icon is optional in the layout, and its colour is also guarded in applyTheme.
        if (helpIcon != null) {
            helpIcon.setOnClickListener(this);
        }
    }

    /**
     * Re-applies colours and drawables to every themed view on each full foreground pass, then
     * recolours the profit values; in new-stock mode it also reruns initNewStockNotice, so the
     * daily cache check repeats on each foreground.
     */
    public void applyTheme() {
        int titleColor = ThemeManager.getColor(getContext(), R.color.new_black);
        ThemeManager.getColor(getContext(), R.color.new_hs_bg_color);
        int textColor2 = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int cellBg = ThemeManager.getColor(getContext(), R.color.menu_list_item_bg_color);

        ThemeManager.getDrawableRes(getContext(), R.drawable.separate_line);
        int gridItemBgRes = ThemeManager.getDrawableRes(getContext(), R.drawable.icon_weituo_menu_bg);

        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_blue_bg));
        mainLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.icon_dbgrong));
        buyLayout.setBackgroundResource(gridItemBgRes);
        sellLayout.setBackgroundResource(gridItemBgRes);
        cancelLayout.setBackgroundResource(gridItemBgRes);
        queryLayout.setBackgroundResource(gridItemBgRes);
        searchLayout.setBackgroundResource(gridItemBgRes);
        specialLayout.setBackgroundResource(gridItemBgRes);

        refreshLogo();

        usernameView.setTextColor(titleColor);
        accountView.setTextColor(textColor2);
        arrowImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.listgo));
        divider.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.line_grid));

        titleText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        dataText.setTextColor(textColor2);
        assetText.setTextColor(titleColor);
        jylText.setTextColor(textColor2);
        yjText.setTextColor(titleColor);
        todayProfitLabel.setTextColor(textColor2);
        moreText.setTextColor(textColor2);
        if (helpIcon != null) {
            helpIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.icon_tixing2));
        }

        updateProfitColors();

        buyText.setTextColor(textColor2);
        buyIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.icon_mairu));
        sellText.setTextColor(textColor2);
        sellIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.icon_maichu));
        cancelText.setTextColor(textColor2);
        cancelIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.icon_chedan));
        queryText.setTextColor(textColor2);
        queryIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.icon_chigu));
        searchText.setTextColor(textColor2);
        searchIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.icon_search));
        specialText.setTextColor(textColor2);
        specialIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.icon_search));

        findViewById(R.id.first_page_top_line1).setBackgroundColor(cellBg);
        findViewById(R.id.first_page_top_line2).setBackgroundColor(cellBg);
        findViewById(R.id.first_page_top_line3).setBackgroundColor(cellBg);
        findViewById(R.id.first_page_top_line4).setBackgroundColor(cellBg);
        findViewById(R.id.first_page_top_line5).setBackgroundColor(cellBg);

        loginButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.login_btn_new));
        getContext().getSharedPreferences("_sp_menusearch_new", 0).getBoolean("show_menusearch_new", true);
        searchNewImage.setVisibility(View.INVISIBLE);
        // newStockMode == 10000表示要显示新股数量提醒
        if (newStockMode == 10000) {
            initNewStockNotice();
        }
    }

    private void updateProfitColors() {
        // Colours the two profit texts by the sign of whatever text they already show: "12.5"
        // turns red, "-3" turns dark, and "0" or "--" keep the base colour. Unlike setColoredText,
        // it never adds a "+" sign.
        int baseColor = ThemeManager.getColor(getContext(), R.color.new_black);
        int fallColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int riseColor = ThemeManager.getColor(getContext(), R.color.dhj_hq_more_red);

        yinkuiText.setTextColor(baseColor);
        todayProfitView.setTextColor(baseColor);

        String yinkuiStr = yinkuiText.getText().toString();
        String profitStr = todayProfitView.getText().toString();
        if (HexinUtils.isNumerical(yinkuiStr)) {
            Double yinkui = Double.parseDouble(yinkuiStr);
            if (yinkui > 0) {
                yinkuiText.setTextColor(riseColor);
            } else if (yinkui < 0) {
                yinkuiText.setTextColor(fallColor);
            }
        }
        if (HexinUtils.isNumerical(profitStr)) {
            Double profit = Double.parseDouble(profitStr);
            if (profit > 0) {
                todayProfitView.setTextColor(riseColor);
            } else if (profit < 0) {
                todayProfitView.setTextColor(fallColor);
            }
        }
    }

    private EQGotoFrameAction buildRequest(int commonId) {
        // Builds a page-navigation jump for a shortcut with an empty stock param of type 21, so
        // the target page opens without a preselected stock; menuActionForId supplies the page id.
        EQGotoFrameAction fa = new EQGotoPageNaviAction(1, WeituoNewUtil.getPageNaviId(), commonId);
        EQTechStockInfo rp = new EQTechStockInfo("", "");
        fa.setParam(new EQParam(21, rp));
        return fa;
    }

    private void setTextViewData(Hashtable<Integer, String> capitalValues) {
        // A null table is ignored, and each missing key leaves its view unchanged, so a partial
        // update only touches the fields it carries.
        if (capitalValues != null) {
            String asset = capitalValues.get(IDS[0]);
            if (asset != null) {
                assetText.setText(getShouldShowNumberValue(asset));
            }

            String floatingProfit = capitalValues.get(IDS[1]);
            if (floatingProfit != null) {
                setColoredText(yinkuiText, floatingProfit);
            }

            String realFunds = capitalValues.get(IDS[3]);
            if (realFunds != null) {
                yjText.setText(getShouldShowNumberValue(realFunds));
            }

            WeituoDateTimeManager timeService = WeituoDateTimeManager.getInstance();
            // On a trade day when the current time's duration type is 2, today's profit is
            // replaced by the default text and key 1000000 in the table is ignored; at all other
            // times that key, when present, is shown.
            if (timeService.isTradeDay() && timeService.getDurationTypeForCurrentTime() == 2) {
                notifySetDefaultJRYKData();
            } else {
                String jryk = capitalValues.get(1000000);
                if (jryk != null) {
                    notifySetJRYKData(jryk);
                }
            }
        }
    }

    public static String getShouldShowNumberValue(String number) {
        // "1234.5" is returned as is, while null, "" and any non-numeric text such as "N/A" become
        // "--".
        return (TextUtils.isEmpty(number) || !HexinUtils.isNumerical(number)) ? "--" : number;
    }

    private void resetValues() {
        // Puts every capital figure back to the "--" placeholder; refreshAccountInfo calls this
        // when the account changes, and setColoredText also resets the profit colours to black.
        assetText.setText("--");
        setColoredText(yinkuiText, "--");
        yjText.setText("--");
        setColoredText(todayProfitView, "--");
    }

    /**
     * 按照数值正负设置颜色，正数补上加号
     */
    public void setColoredText(TextView textView, String value) {
        // A null view does nothing. Worked examples: "5.2" becomes red "+5.2", an existing "+5.2"
        // stays as is, "-1" becomes dark "-1", "0.00" stays black "0.00", and null, "" or
        // non-numeric text shows black "--".
        if (textView != null) {
            if (!(value == null || "".equals(value)) && HexinUtils.isNumerical(value)) {
                Double valueDouble = Double.parseDouble(value);
                if (valueDouble.doubleValue() == 0) {
                    textView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_black));
                } else if (valueDouble.doubleValue() > 0) {
                    textView.setTextColor(ThemeManager.getColor(getContext(), R.color.dhj_hq_more_red));
                    if (!value.startsWith("+")) {
                        value = "+" + value;
                    }
                } else {
                    textView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                }
                textView.setText(value);
            } else {
                textView.setText("--");
                textView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_black));
            }
        }
    }

    /**
     * 显示当日盈亏数据
     * 
     * @param yingkui
     */
    public void notifySetJRYKData(final String yingkui) {
        // Null or non-numeric values are dropped and the current text stays; otherwise the update
        // is posted to the view's message queue, so callers on other threads can use it.
        if (yingkui != null && HexinUtils.isNumerical(yingkui)) {
            post(new ShowJrykDataTask(this, yingkui));
        }
    }

    public void notifySetDefaultJRYKData() {
        // Both notify methods only post a task to the view's queue, so the work runs later on the
        // UI thread in posting order.
        post(new ShowDefaultJrykTask(this));
    }

    public void notifySetDefaultCapitalData() {
        post(new RefreshPageTask(this));
    }

    protected void refreshLogo() {
        // The logo drawable's name is itself stored in the host_logo string resource and resolved
        // at run time, so the logo can change without code changes.
        int resId = getResources()
                .getIdentifier(getResources().getString(R.string.host_logo), "drawable", getContext().getPackageName());
        Bitmap logoBitmap = ThemeManager.getTransformedBitmap(getContext(), resId);
        logoImage.setImageBitmap(logoBitmap);
    }

    public void refreshStockList() {
        // stockListHandler is set in initRequests, so this must not run before onFinishInflate.
        stockListHandler.refresh();
    }

    private void initRequests() {
        // Run once at inflation: it creates the capital manager with this page as its listener,
        // reads the three multi-account and login switches, and creates the two receivers
        // onForeground may fire.
        userManager = AccountManager.getInstance();
        stockListHandler = new DrcjCapitalManager();
        stockListHandler.listener = this;
        if (MiddlewareProxy.getFunctionManager().getInt("weituo_first_support_multi_account", 0) == 10000) {
            multiAccountSupported = true;
        } else {
            multiAccountSupported = false;
        }
        if (MiddlewareProxy.getFunctionManager().getInt("weituo_first_multi_account_only_show_logined", 0) == 10000) {
            multiAccountOnlyLogged = true;
        } else {
            multiAccountOnlyLogged = false;
        }
        if (MiddlewareProxy.getFunctionManager().getInt("wt_login_is_xy_pt_change", 0) == 10000) {
            loginXyPtChange = true;
        } else {
            loginXyPtChange = false;
        }

        accountRequest = new MenuDataReceiver();
        customerIdRequest = new AccountInfoReceiver();
    }

    /**
     * 刷新用户资金账户等信息
     */
    public void refreshAccountInfo() {
        // With weituo_firstpage_show_yyb at 10000, the branch name comes from the active account's
        // yyb info and stays "" if that is missing; otherwise it comes from the "qs" configuration
        // value.
        String yybName = "";
        if (MiddlewareProxy.getFunctionManager().getInt("weituo_firstpage_show_yyb", 0) == 10000) {
            BaseAccount currentAccount2 = AccountManager.getInstance().findAccount(true);
            if (currentAccount2 != null && currentAccount2.getWeituoYYBInfo() != null) {
                yybName = currentAccount2.getWeituoYYBInfo().yybname;
            }
        } else {
            yybName = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qs");
        }
        String curr = ClientInfoProvider.getInstance(getContext()).getWeiTuoAccount();
        // The first call has no previous account, so nothing is reset; on later calls a different
        // account clears the old figures before new data arrives.
        if (currentAccount != null && !currentAccount.equals(curr)) {
            resetValues();
        }
        currentAccount = curr;
        if (currentAccount != null && yybName != null) {
            // The configured name is written when the weituo_login_username switch is 0 or the
            // view is empty, so with the switch on, a name already set elsewhere is kept.
            if (MiddlewareProxy.getFunctionManager().getInt("weituo_login_username", 0) == 0
                    || TextUtils.isEmpty(usernameView.getText())) {
                usernameView.setText(yybName);
            }

            BaseAccount secondAccount1 = AccountManager.getInstance().getActiveAccount();
            String accountTypeString = getResources().getString(R.string.common_account);
            if (secondAccount1 != null) {
                accountTypeString = secondAccount1.getAccountTypeName();
            }
            // 0 shows a masked account through formatWeituoAccountStr, 10000 shows it in full, and
            // any other value leaves the account text unchanged.
            int showFull = MiddlewareProxy.getFunctionManager().getInt("weituo_zjzh_show_is_full", 0);
            if (showFull == 0) {
                accountView.setText(accountTypeString + formatWeituoAccountStr(currentAccount));
            } else if (showFull == 10000) {
                accountView.setText(accountTypeString + currentAccount);
            }
        }

    }

    /**
     * 格式化资金账号字符串
     * @param accountStr
     * @return
     */
    public static String formatWeituoAccountStr(String accountStr) {
        // Keeps only the last four characters behind "**": "12345678" becomes "**5678", while
        // "1234" is unchanged because its length is not above 4. Null or "" gives "--".
        if (!TextUtils.isEmpty(accountStr)) {
            int len = accountStr.length();
            if (len > 4) {
                 accountStr = "**" + accountStr.substring(len - 4, len);
            }
        } else {
            accountStr = "--";
        }
        return accountStr;
    }

    private void showTipDialog() {
        String title = getResources().getString(R.string.warm_prompt);
        String message = getResources().getString(R.string.first_page_tip_message);
        // Finds where the highlighted phrase starts inside the tip message; -1 means the phrase is
        // absent.
        int startIndex = message.indexOf(getResources().getString(R.string.investor_investment_consultant_accounts));
        int titleColor = ThemeManager.getColor(getContext(), R.color.new_black);
        int borderColor = ThemeManager.getColor(getContext(), R.color.menu_list_item_bg_color);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View myDialog = inflater.inflate(R.layout.dialog_waring, null);
        myDialog.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_blue_bg));
        Dialog dialog = new Dialog(getContext(), R.style.WeituoDialog);
        ((TextView) myDialog.findViewById(R.id.waring_title)).setText(title);

        ((TextView) myDialog.findViewById(R.id.waring_message)).setTextColor(titleColor);
        // Highlighting applies only when the phrase starts after the first character; an index of
        // 0 or -1 takes the plain branch. The red span then runs from the phrase to the end of the
        // message, and the first button is tinted red as well.
        if (startIndex > 0) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(message);
            ssb.setSpan(
                    new ForegroundColorSpan(ThemeManager.getColor(getContext(), R.color.dhj_hq_more_red)),
                    startIndex, message.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ((TextView) myDialog.findViewById(R.id.waring_message)).setText(ssb);
            ((TextView) myDialog.findViewById(R.id.waring_toast_btn1)).setTextColor(ThemeManager.getColor(getContext(),
                    R.color.dhj_hq_more_red));
        } else {
            ((TextView) myDialog.findViewById(R.id.waring_message)).setText(message);
            ((TextView) myDialog.findViewById(R.id.waring_toast_btn1)).setTextColor(ThemeManager.getColor(getContext(),
                    R.color.dialog_btn_text_maincolor));
        }

        ((TextView) myDialog.findViewById(R.id.waring_toast_btn2)).setTextColor(titleColor);
        ((TextView) myDialog.findViewById(R.id.waring_title)).setTextColor(titleColor);
        myDialog.findViewById(R.id.divider_line_title).setBackgroundColor(borderColor);
        myDialog.findViewById(R.id.divider_line_content).setBackgroundColor(borderColor);
        myDialog.findViewById(R.id.divider_line_content2).setBackgroundColor(borderColor);
        myDialog.findViewById(R.id.waring_toast_btn2).setBackgroundResource(
                ThemeManager.getDrawableRes(getContext(), R.drawable.dialog_button_bg));
        myDialog.findViewById(R.id.waring_toast_btn1).setBackgroundResource(
                ThemeManager.getDrawableRes(getContext(), R.drawable.dialog_button_bg));
        // The second button closes the dialog through a dismiss-if-shown listener; the first uses
        // the page's own dismiss listener type.
        myDialog.findViewById(R.id.waring_toast_btn2).setOnClickListener(
                new DismissIfShownClickListener(this, dialog));
        myDialog.findViewById(R.id.waring_toast_btn1).setOnClickListener(
                new WeituoFirstPageDismissClickListener(this, dialog));
        dialog.setContentView(myDialog);
        dialog.show();
    }

    public void resetSession() {// 重置session
        MiddlewareProxy.getmRuntimeDataManager().getBindAccountHelper().reset();
        AccountManager accountManager = AccountManager.getInstance();
        if (accountManager != null) {
            accountManager.clearSession();
        }
    }

    /**
     * Sends a fixed request with an empty body; unlike most requests here, it passes a fixed
     * instance value instead of getInstanceId.
     */
    protected void requestMainPage() {
        MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
    }

    /**
     * 初始化浮动按钮相关
     */
    private void initFloatingImage() {
        // Called from onForeground only while floatingLayout is null; onRemove sets it back to
        // null once detached, so the next foreground creates a new button.
        floatingLayout = new RelativeLayout(getContext());
        floatingImage = new ImageView(getContext());
        floatingLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.icon_fixed_bg));
        floatingLayout.setOnClickListener(this);
        attachFloatingImage();
    }

    private void attachFloatingImage() {
        // The button is added to this page's grandparent so it floats at that container's right
        // edge instead of inside the page layout; a null parent means the page is not attached
        // yet, which the posted retry covers.
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent == null) {
            // 尚未添加到父布局，稍后重试
            this.postDelayed(new ReloadPageTask(this), 200);
        } else {
            ViewGroup grand = (ViewGroup) parent.getParent();
            // Only a RelativeLayout grandparent takes the button; with any other grandparent it
            // stays detached and no retry is scheduled.
            if (grand != null && grand instanceof RelativeLayout) {
                RelativeLayout gd = (RelativeLayout) grand;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                floatingLayout.setGravity(Gravity.CENTER);
                gd.addView(floatingLayout, lp);
                int rx = getResources().getDimensionPixelSize(R.dimen.weituo_hb_rx);
                int ry = getResources().getDimensionPixelSize(R.dimen.weituo_hb_ry);
                RelativeLayout.LayoutParams fLp = new RelativeLayout.LayoutParams(rx, ry);
                floatingImage.setLayoutParams(fLp);
                // The rule is added after setLayoutParams and still takes effect, because the
                // image keeps a reference to this same params object.
                fLp.addRule(RelativeLayout.CENTER_VERTICAL);
                floatingLayout.addView(floatingImage);
            }
        }
    }

    private void hideFloatingImage() {
        // The button only hides in the background; it stays in the grandparent until onRemove.
        if (floatingLayout != null) {
            floatingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: accounts load before any view reads them, initViews must fill the view fields
     * before bindClickListeners dereferences them, and initRequests creates the managers
     * onForeground needs.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        AccountManager.getInstance().load();
        initViews();
        bindClickListeners();
        initRequests();
    }

    @Override
    public void onPageFinishInflate() {
        // The new-stock receiver exists only in new-stock mode; every use of newStockRequest here
        // sits behind the same mode check.
        if (newStockMode == 10000) {
            newStockRequest = new NewStockReceiver();
        }
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onBackground() {
        // Clearing the flag first makes requestHangqing ignore any quote request that arrives
        // while the page is hidden.
        isForeground = false;
        if (keyboardHelper != null) {
            keyboardHelper.hideSoftKeyboard();
        }

        hideFloatingImage();

        // 切换到后台时注销实时数据请求
        if (quoteRequester != null) {
            // The quote requester is unregistered, and real-time data for frame 2250, the frame it
            // requests, is stopped; onForeground does not recreate it, and only a later
            // requestHangqing call does.
            QueueManagement.remove(quoteRequester);
            MiddlewareProxy.requestStopRealTimeData(2250);
            quoteRequester = null;
        }

        pendingRequest = null;

    }

    @Override
    public void onForeground() {
        RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeData != null && !runtimeData.isLoginState()) {
            // 没有登录时,弹出登录框
            showLoginRequired();
            return;
        }

        if (handleCallState(runtimeData)) {
            return;
        }

        if (handleRuntimeState(runtimeData)) {
            return;
        }

        // Unlike the checks around it, a queued menu id does not stop the refresh; it fires its
        // menu action and the visit continues.
        handleQueuedMenuWrapper();

        if (executePendingAction()) {
            return;
        }

        // 浮动刷新按钮
        if (floatingLayout == null) {
            initFloatingImage();
        } else {
            floatingLayout.setVisibility(View.VISIBLE);
        }
        // The refresh icon is set on every foreground because onRemove may have replaced the image
        // view with a new one.
        floatingImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.icon_shuaxin));

        isForeground = true;

        applyTheme();

        // With this switch at 0, the menu is rebuilt from menuItems on every foreground; any other
        // value keeps the rows from the last build.
        if (MiddlewareProxy.getFunctionManager().getInt("weituo_firstpage_remove_host_layout_onforeground", 0) == 0) {
            menuContainer.removeAllViews();
            for (int i = 0; i < menuItems.length; i++) {
                addMenuItem(menuItems[i]);
            }
        }

        // When the dynamic menu is on, HostMenuManager later calls updateHostFromHttp, which
        // replaces menuItems and rebuilds the rows.
        if (MiddlewareProxy.getFunctionManager().getInt("weituohost_menu_dynamic", 0) == 10000) {
            HostMenuManager.getInstance(getContext()).setListener(this);
            HostMenuManager.getInstance(getContext()).requestMenu();
        }

        refreshAccountInfo();
        updateMultiAccountView();
        // Today's profit shows the placeholder until fresh capital data arrives from the refresh
        // below.
        setColoredText(todayProfitView, "--");
        refreshStockList();
        int showUsername = MiddlewareProxy.getFunctionManager().getInt("weituo_login_username", 0);
        String yybName = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qs");
        // The menu-data request fires only while the username view still shows the configured "qs"
        // name, that is, before a fetched name has replaced it.
        if (showUsername == 10000 && usernameView != null && usernameView.getText().toString().equals(yybName)) {
            accountRequest.request();
        }

        if (10000 == MiddlewareProxy.getFunctionManager().getInt("weituo_login_get_customerid", 0)) {
            customerIdRequest.request();
        }

        if (newStockMode == 10000) {
            this.postDelayed(new ShowTipTask(this), 3000);
            // The count is requested only while it is unknown; once SHOW_NEW_STOCK_NUMBER stores a
            // value of zero or more, later foregrounds only schedule the tip.
            if (newStockCount < 0) {
                newStockRequest.request();
            }
        }
    }

    public void handleQueuedMenuWrapper() {
        // pendingMenuId comes from a type-5 runtime param; setting skipClick makes onClick(null)
        // take the menu branch, which resets both values.
        if (pendingMenuId != 0) {// 由其他页面传入的菜单id
            skipClick = true;
            onClick(null);
        }
    }

    public boolean executePendingAction() {
        boolean executed = false;
        if (pendingRequest != null) {
            // The queued action is marked as not needing the UI thread, then executed once and
            // cleared so it cannot run again.
            pendingRequest.setRuningInUIThread(false);
            MiddlewareProxy.executorAction(pendingRequest);
            pendingRequest = null;
            executed = true;
        }
        return executed;
    }

    protected boolean handleCallState(RuntimeDataManager runtimeData) {
        // Acts only when the app was opened from a remote app and call parameters exist; a null,
        // "" or "-1" call state lets onForeground carry on.
        if (runtimeData != null && HexinApplication.getInstance().isFromRemoteApp()
                && StockInfoManager.getInstance() != null) {
            HashMap<String, String> param = StockInfoManager.getInstance().getCallParams();
            if (param != null) {
                String code = param.get("stockcode");
                String stockName = param.get("stockname");
                String callState = param.get("callstate");
                if (callState != null && !"".equals(callState) && !"-1".equals(callState)) {
                    // State "0" marks a buy and "1" a sell before jumping with the passed stock
                    // name and code; state "2" opens navigation page 2683 with an empty stock and
                    // resets the call parameters.
                    if ("0".equals(callState)) {// 买入
                        runtimeData.setBuyState(true);
                        handleAccountAction(0, stockName, code);
                    } else if ("1".equals(callState)) {// 卖出
                        runtimeData.setBuyState(false);
                        handleAccountAction(1, stockName, code);
                    } else if ("2".equals(callState)) {
                        EQGotoFrameAction fa = new EQGotoPageNaviAction(0, WeituoNewUtil.getPageNaviId(), 2683);
                        EQTechStockInfo rp = new EQTechStockInfo("", "");
                        EQGotoParam ap = new EQGotoParam(21, rp);
                        fa.setParam(ap);
                        MiddlewareProxy.executorAction(fa);
                        StockInfoManager.getInstance().reset();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean handleRuntimeState(RuntimeDataManager runtimeData) {
        boolean isExecuted = false;
        // Handles a stock handed over from another page; the return value tells onForeground
        // whether a jump already took over the visit.
        if (runtimeData != null && runtimeData.getTransStock() != null) {
            EQBasicStockInfo info = runtimeData.getTransStock();

            if (info instanceof EQStockOptionStockInfo) {
                // Stock-option case: when already logged in for options it jumps to 3601 and
                // reports the visit as handled; the auto-login and password-dialog paths return
                // false, so the page still refreshes behind them.
                pendingRuntimeParam = new EQGotoParam(49, info);
                if (runtimeData.isGgqqLoginState()) {
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3601));
                    isExecuted = true;
                } else if (loginMode == 10000) { // 直接登录
                    autoLogin();
                } else {// 弹出密码框登录
                    showStockOptionLoginDialog(3075);
                }
            } else if (MiddlewareProxy.isHKMarket(info.mMarket)) {
                // Hong Kong market case: trade target 0 picks action 3301, target 1 picks 3302,
                // and any other target keeps 3300; the stock goes along as a param of type 12.
                int actionid = 3300;
                if (runtimeData.getTradeTarget() == 0) {
                    actionid = 3301;
                } else if (runtimeData.getTradeTarget() == 1) {
                    actionid = 3302;
                }
                EQGotoFrameAction request2 = new EQGotoFrameAction(1, actionid);
                request2.setParam(new EQParam(12, info));
                MiddlewareProxy.executorAction(request2);
                isExecuted = true;
            } else {
                // Other markets go through handleAccountAction with the trade target as the
                // option: 0 opens 2682, 1 opens 2604, 8 opens 2605 and anything else opens 2683.
                isExecuted = handleAccountAction(runtimeData.getTradeTarget(), info.mStockName, info.mStockCode);
            }
        }
        return isExecuted;
    }

    protected void updateMultiAccountView() {
        // In multi-account mode, tapping the header opens account switching through onClick; the
        // expandable layout appears only with more than one account, and the first-use tip is
        // shown at most once per stored counter.
        if (multiAccountSupported) {
            showMoreAccountTip();
            mainLayout.setOnClickListener(this);
            if (AccountManager.getInstance().getAccounts().size() > 1) {
                multiAccountLayout.setVisibility(View.VISIBLE);
                singleAccountLayout.setVisibility(View.GONE);
            } else {
                singleAccountLayout.setVisibility(View.VISIBLE);
                multiAccountLayout.setVisibility(View.GONE);
            }
        } else {
            // Without multi-account support, both account layouts are hidden and the header
            // listener is removed, so header taps never reach onClick.
            mainLayout.setOnClickListener(null);
            multiAccountLayout.setVisibility(View.GONE);
            singleAccountLayout.setVisibility(View.GONE);
            singleAccountLayout.setOnClickListener(null);
        }
    }

    @Override
    public void onRemove() {
        // Unregisters the page and each of its requesters from the queue so no late reply reaches
        // a removed page.
        QueueManagement.remove(this);

        if (quoteRequester != null) {
            QueueManagement.remove(quoteRequester);
        }

        if (newStockMode == 10000) {
            QueueManagement.remove(newStockRequest);
        }

        if (keyboardHelper != null) {
            keyboardHelper.onRemove();
        }

        // The floating button is detached from its container and its fields cleared only when it
        // still has a parent; otherwise the fields are kept.
        if (floatingLayout != null) {
            ViewGroup vg = (ViewGroup) floatingLayout.getParent();
            if (vg != null) {
                vg.removeView(floatingLayout);
                floatingLayout = null;
                floatingImage = null;
            }
        }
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
    public void parseRuntimeParam(EQParam arg0) {
        RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
        runtimeParam = arg0;
        // A type-60 param asks for the margin entry. While the runtime's relogin-ready flag is
        // false, the first such param only sets the flag and returns, so it is consumed without
        // any action.
        if (arg0 != null && arg0.getValueType() == 60) {
            RuntimeDataManager runtimeManager = MiddlewareProxy.getmRuntimeDataManager();
            if (!runtimeManager.isRzrqReloginReady()) {
                runtimeManager.setRzrqReloginReady(true);
                return;
            }
            // Value 4 follows the same chain as tapping menu action 2647: the login prompt when
            // logged out, a direct jump when already margin-logged-in, a skip request when
            // skip_rzrq_khjy is nonzero, and otherwise the margin login dialog.
            if (((Integer) arg0.getValue()).intValue() == 4) {
                if (runtimeData != null && !runtimeData.isLoginState()) {
                    // 没有登录时,弹出登录框
                    showLoginRequired();
                } else if (runtimeData.isRzrqXYLoginState()) {
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2647));
                } else if (isSkipRzrqLogin()) {
                    String action = "reqctrl=2020\nctrlcount=1\nctrlid_0=2916\nctrlvalue_0=1";
                    MiddlewareProxy.request(2602, 1989, getInstanceId(), action);
                } else {
                    Message msg = new Message();
                    if (MiddlewareProxy.getFunctionManager().getInt("is_rzrq_login_hide_account", 0) == 10000) {
                        // The message obj chooses the dialog form: 3052 hides the account row and
                        // asks only for a password, while 3051 shows the account field too.
                        msg.obj = 3052;
                    } else {
                        msg.obj = 3051;
                    }
                    msg.what = SHOW_RZRQ_RELOGIN_DIALOG;
                    handler.sendMessage(msg);
                }
            }
        } else if (arg0 != null && arg0.getValueType() == 5) {
            // A type-5 param queues a menu id that onForeground replays through onClick; a type-53
            // param queues a whole action for executePendingAction.
            this.pendingMenuId = ((Integer) arg0.getValue()).intValue();
        } else if (arg0 != null && arg0.getValueType() == 53) {
            this.pendingRequest = (EQGotoFrameAction) arg0.getValue();
        }
    }

    private boolean handleAccountAction(int option, String openId, String code) {
        boolean result = false;
        // Both the code and the second argument must be non-empty, otherwise nothing happens and
        // false is returned; callers pass a stock name as the second argument.
        if (code != null && !"".equals(code) && openId != null && !"".equals(openId)) {
            result = true;
            EQGotoFrameAction fa = null;
            if (option == 0) {
                fa = new EQGotoPageNaviAction(0, WeituoNewUtil.getPageNaviId(), 2682);
            } else if (option == 1) {
                fa = new EQGotoPageNaviAction(0, WeituoNewUtil.getPageNaviId(), 2604);
            } else if (option == 8) {
                fa = new EQGotoPageNaviAction(0, WeituoNewUtil.getPageNaviId(), 2605);
            } else {
                fa = new EQGotoPageNaviAction(0, WeituoNewUtil.getPageNaviId(), 2683);
            }
            EQTechStockInfo rp = new EQTechStockInfo(openId, code);
            EQGotoParam ap = new EQGotoParam(21, rp);
            fa.setParam(ap);
            MiddlewareProxy.executorAction(fa);
            // After the jump, StockInfoManager is reset when it exists.
            if (StockInfoManager.getInstance() != null) {
                StockInfoManager.getInstance().reset();
            }
        }
        return result;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return TradeModeTabs.getInstance().createTabView(0, 1);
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
        // Runs only for a logged-in user: it starts a risk-level check when the switch is on and
        // the runtime reports the level as not right, and it flags account binding as needed when
        // that switch is on.
        int judgeRiskLevel = MiddlewareProxy.getFunctionManager().getInt("weituo_login_judge_risk_level", 0);
        RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        if (runtimeDataManager.isLoginState()) {
            // 判断风险等级
            if (judgeRiskLevel == 10000 && !runtimeDataManager.isRiskLevelRight()) {
                riskCheckRequest = new RiskWarningRequest();
                riskCheckRequest.request();
            }

            if (MiddlewareProxy.getFunctionManager().getInt("weituo_login_need_bind_account", 0) == 10000) {
                runtimeDataManager.getBindAccountHelper().setNeedBind(true);
            }
        }
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void updateStockListView(ArrayList<StockListModel> models) {
    }

    @Override
    public boolean isNeedUpdateStockListView() {
        return false;
    }

    @Override
    public void updateCaptialView(Hashtable<Integer, String> capitalData) {
        // Capital data is posted to the UI thread inside UpdateViewTask rather than applied
        // directly.
        post(new UpdateViewTask(this, capitalData));
    }

    @Override
    public void requestHangqing(String stockcode) {
        // Only a foreground page with a non-empty code requests quotes; one requester is reused,
        // and each call replaces its code before sending.
        if (isForeground) {
            if (stockcode != null && !"".equals(stockcode)) {
                if (quoteRequester == null) {
                    quoteRequester = new StockQuoteRequester();
                }
                quoteRequester.stockCode = stockcode;
                quoteRequester.request();
            }
        }
    }

    public boolean isCanRequest(long curtime, long lasttime) {
        // A zero or negative last time always allows a refresh. Otherwise more than 3000 ms must
        // have passed: now 10000 and last 8000 gives 2000, so false; last 6500 gives 3500, so
        // true; exactly 3000 is refused.
        if (lasttime <= 0) {
            return true;
        } else {
            long dist = curtime - lasttime;
            return (dist > 3000) ? true : false;
        }
    }

    /**
     * Updated only when a floating-button refresh actually runs, so a refused tap does not extend
     * the wait.
     */
    private long lastRefreshTime = 0;

    /**
     * 0 means no queued menu id; any other value is an action id waiting for the next foreground.
     */
    public int pendingMenuId = 0;

    /**
     * A Handler built without a looper binds to the looper of the thread that constructs the page,
     * so every message below is handled on that thread.
     */
    public MessageHandler handler = new MessageHandler();

    /**
     * Passed to SwitchAccountManager when the header is tapped in multi-account mode.
     */
    WeituoLoginManager.LoginCallback callback = new PageDataCallback(this);

    @Override
    public void onClick(View view) {
        // Menu branch: taken for a tapped list row, or for a null view when skipClick marks a
        // queued menu id. The action id then selects the target below, and unknown ids fall to a
        // plain jump.
        if (view instanceof ListMenu || skipClick) {// 菜单跳转
            EQGotoFrameAction request = new EQGotoFrameAction(0, 2602);
            int actionId;
            if (view != null) { // 界面上点击的菜单栏
                ListMenu item = (ListMenu) view;
                actionId = item.getItemModel().pageId;
                if (!TextUtils.isEmpty(item.getItemModel().statId)) {
                    UmsStatistics.onEvent(getContext(), item.getItemModel().statId);
                }
            } else {// 其他页面传入的菜单（pendingMenuId）
                actionId = pendingMenuId;
                // A queued id runs off the UI-thread flag and is cleared here, so it is replayed
                // once only.
                request.setRuningInUIThread(false);
                skipClick = false;
                pendingMenuId = 0;
            }

            int yzzzFlag = MiddlewareProxy.getFunctionManager().getInt("is_yzzz_sign_agreement", 0);
            // Tapping item 3322 clears the badge preference that addMenuItem checks, so the next
            // rebuild uses the plain layout.
            if (actionId == 3322) {
                getContext().getSharedPreferences("_sp_hkstock", 0).edit().putBoolean("show_hkstock_new", false)
                        .commit();
            }
            // This group of ids all opens frame 2642, with the tapped id passed as a type-5 param.
            if (actionId == 2642 || actionId == 2643 || actionId == 2644 || actionId == 2645 || actionId == 2668
                    || actionId == 10000) {
                EQGotoParam interfaceId = new EQGotoParam(5, actionId);
                request.setGotoFrameId(2642);
                request.setParam(interfaceId);
                MiddlewareProxy.executorAction(request);
            } else if (actionId == 2647) {
                RuntimeDataManager runtimeData = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
                if (!runtimeData.isLoginState()) {
                    // 没有登录时,弹出登录框
                    showLoginRequired();
                } else if (runtimeData.isRzrqXYLoginState()) {
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2647));
                } else if (isSkipRzrqLogin()) {
                    String action = "reqctrl=2020\nctrlcount=1\nctrlid_0=2916\nctrlvalue_0=1";
                    MiddlewareProxy.request(2602, 1989, getInstanceId(), action);
                } else {
                    Message msg = new Message();
                    if (MiddlewareProxy.getFunctionManager().getInt("is_rzrq_login_hide_account", 0) == 10000) {
                        msg.obj = 3052;
                    } else {
                        msg.obj = 3051;
                    }
                    msg.what = SHOW_RZRQ_RELOGIN_DIALOG;
                    handler.sendMessage(msg);
                }
            } else if (actionId == 3010) {
                // With the competence-judge switch on, the fund-company request is sent first when
                // its own switch allows and the page then opens; with it off, only the 2983/20236
                // request is sent and no jump happens here.
                if (MiddlewareProxy.getFunctionManager().getInt("is_jhlc_competence_judge", 0) == 10000) {
                    if (MiddlewareProxy.getFunctionManager().getInt("need_to_querry_fund_company", 0) == 10000) {
                        MiddlewareProxy.request(2604, 20257, getInstanceId(), "", true, false);
                    }
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(0, actionId));
                } else {
                    MiddlewareProxy.request(2983, 20236, getInstanceId(), "");
                }
            } else if (actionId == 3058 || actionId == 3056) {
                EQGotoParam ap = new EQGotoParam(5, actionId);
                request.setGotoFrameId(3063);
                request.setParam(ap);
                MiddlewareProxy.executorAction(request);
            } else if (actionId == 2987) {
                requestHbjj(actionId);
            } else if (actionId == 3457) {
                if (MiddlewareProxy.getFunctionManager().getInt("jjphyw_cxjjxx", 0) == 10000) {
                    MiddlewareProxy.request(2604, 21793, getInstanceId(), "", true, false);
                }
                request.setGotoFrameId(actionId);
                MiddlewareProxy.executorAction(request);
            } else if (actionId == 3075) {
                RuntimeDataManager runtimeData = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
                if (!runtimeData.isLoginState()) {
                    // 没有登录时,弹出登录框
                    showLoginRequired();
                } else if (runtimeData.isGgqqLoginState()) {
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3601));
                } else if (loginMode == 10000) { // 直接登录
                    autoLogin();
                } else {// 弹出密码框登录
                    Message msg = Message.obtain();
                    msg.obj = 3075;
                    msg.what = SHOW_STOCK_OPTION_RELOGIN_DIALOG;
                    handler.sendMessage(msg);
                }
            } else if (actionId == 3641) {
                requestFromConfig("otc_for_kcbp", 3641, 22283);
            } else if (yzzzFlag == 10000 && actionId == 2621) {
                MiddlewareProxy.request(2621, 22421, getInstanceId(), "");
            } else if (actionId == RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT) {
                request.setParam(new EQGotoParam(5, Integer.valueOf(actionId)));
                request.setGotoFrameId(3040);
                MiddlewareProxy.executorAction(request);
            } else if (actionId == 3200 || actionId == 3068) {
                // With the switch on, a web hall page opens with the configured title and address;
                // otherwise only request 2037 is sent, and any page change depends on its reply.
                if (MiddlewareProxy.getFunctionManager().getInt("is_cctype_cwjj_jumpto_lcsc", 0) == 10000) {
                    String qs = getContext().getString(R.string.netwprk_hall_tittle_qsthfhdwlkt);
                    String url = getContext().getString(R.string.netwprk_hall_url_qsthfhdwlkt);
                    EQGotoFrameAction request2 = new EQGotoFrameAction(1, 5041);
                    request2.setParam(new EQParam(19, NetWorkHallNewCustom.createNetWorkHallParam(qs, url, false)));
                    MiddlewareProxy.executorAction(request2);
                } else {
                    MiddlewareProxy.request(2604, 2037, getInstanceId(), "");
                }
            } else if (actionId == 3006 || actionId == 3008 || actionId == 3074) {
                request.setParam(new EQGotoParam(5, Integer.valueOf(actionId)));
                request.setGotoFrameId(3005);
                MiddlewareProxy.executorAction(request);
            } else if (actionId == 3900 || actionId == 3903 || actionId == 3904 || actionId == 3905
                    || actionId == 3906 || actionId == 3907) {
                request.setParam(new EQGotoParam(5, Integer.valueOf(actionId)));
                request.setGotoFrameId(3900);
                MiddlewareProxy.executorAction(request);
            } else if (actionId == 3812) {
                request.setParam(new EQGotoParam(5, Integer.valueOf(actionId)));
                request.setGotoFrameId(3812);
                MiddlewareProxy.executorAction(request);
            } else if (actionId == 3813) {
                request.setParam(new EQGotoParam(5, Integer.valueOf(actionId)));
                request.setGotoFrameId(3813);
                MiddlewareProxy.executorAction(request);
            } else if (actionId == 5041) {
                request.setParam(new EQGotoParam(5, Integer.valueOf(actionId)));
                request.setGotoFrameId(actionId);
                MiddlewareProxy.executorAction(request);
            } else if (actionId == 400) {
                // 不做处理
            } else if (actionId == 2932) {
                // Action 2932 goes through YkManager with the YK account that matches the active
                // account, rather than straight to the executor.
                request.setGotoFrameId(actionId);
                request.setParam(new EQGotoParam(19, getResources().getString(R.string.weituo_menu_title)));
                YkManager.getInstance().handleAction(request,
                        YKAccountFactory.getInstance().getYKAccountByAccount(AccountManager.getInstance().getActiveAccount()));
            } else if (actionId == 3643) {
                EQGotoFrameAction request2 = new EQGotoFrameAction(0, actionId);
                // Action 3643 carries the last runtime param as is, which may be null or of any
                // type.
                request2.setParam(runtimeParam);
                MiddlewareProxy.executorAction(request2);
            } else {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, actionId));
            }
        } else if (view == mainLayout) {
            // A header tap opens account switching; multiAccountOnlyLogged chooses mode 3,
            // otherwise mode 1, and results come back through callback.
            if (multiAccountOnlyLogged) {
                SwitchAccountManager.getInstance().loginWithCallback(callback, 3);
            } else {
                SwitchAccountManager.getInstance().loginWithCallback(callback, 1);
            }
        } else if (view == floatingLayout) {
            // Each tap restarts the spin. A refresh runs only when isCanRequest allows it; a
            // refused tap stops the spin at once and shows the hint only when toast_duration_time
            // is 1.
            floatingImage.clearAnimation();
            if (ConditionCheck.isAnimationEnabled()) {
                floatingImage.startAnimation(rotateAnimation);
            }
            if (isCanRequest(System.currentTimeMillis(), lastRefreshTime)) {
                refreshStockList();
                lastRefreshTime = System.currentTimeMillis();
            } else {
                if (this.getResources().getInteger(R.integer.toast_duration_time) == 1) {
                    showDialogMessage(getResources().getString(R.string.dialog_message_hint), "请间隔三秒刷新！");// 刷新过快的提示
                }
                if (floatingImage != null) {
                    floatingImage.clearAnimation();
                }
            }
            // A floating-button tap also retries the new-stock count while it is still unknown.
            if (newStockMode == 10000 && newStockCount < 0) {
                newStockRequest.request();
            }
        } else if (view == loginButton) {
            UmsStatistics.onEvent(getContext(), "100000");
            showTipDialog();
        } else {
            // Remaining views are the shortcut grid and the help icon; menuActionForId returns
            // null for the help icon and any unmapped id, so nothing is executed for them.
            EQGotoFrameAction request = menuActionForId(view.getId());
            if (request != null) {
                MiddlewareProxy.executorAction(request);
            }
        }
    }

    public EQGotoFrameAction menuActionForId(int viewId) {
        EQGotoFrameAction fa = null;
        switch (viewId) {
        // The help icon shows its dialog directly and leaves the result null.
        case R.id.help_icon:
            showDialogMessage(getResources().getString(R.string.bank_tips),
                    getResources().getString(R.string.first_page_tip_detailed_text));
            break;
        // Each grid cell maps to one navigation page through buildRequest and records its own
        // statistics event; the search cell also clears the "new" preference that applyTheme
        // reads.
        case R.id.menu_buy_layout:
            fa = buildRequest(2682);
            UmsStatistics.onEvent(getContext(), "004001");
            break;
        case R.id.menu_sell_layout:
            fa = buildRequest(2604);
            UmsStatistics.onEvent(getContext(), "004002");
            break;
        case R.id.chigu_icon:
            fa = buildRequest(2605);
            UmsStatistics.onEvent(getContext(), "004005");
            break;
        case R.id.cell_cancel_icon_container:
            fa = buildRequest(2683);
            UmsStatistics.onEvent(getContext(), "004003");
            break;
        case R.id.fnd_icon_container:
            fa = buildRequest(2698);
            getContext().getSharedPreferences("_sp_menusearch_new", 0).edit()
                    .putBoolean("show_menusearch_new", false).commit();
            UmsStatistics.onEvent(getContext(), "004004");
            break;
        case R.id.query_layout:
            fa = buildRequest(2680);
            break;
        default:
            break;
        }
        return fa;
    }

    private void showDialogMessage(String title, String message) {
        Dialog dialog = DialogFactory.createMessageDialog(getContext(), title, message,
                getResources().getString(R.string.dialog_button_ok));
        // A null dialog is skipped; the button found by the literal id gets a dismiss-if-shown
        // listener, and any exception from show is only printed.
        if (dialog != null) {
            dialog.findViewById(2131559040).setOnClickListener(new DismissIfShownClickListener(this, dialog));
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void receive(StuffBaseStruct response) {
        // Only text replies are handled; their caption and content are stored before dispatch so
        // the posted tasks can read them through getLoginAccount and getLoginSecret.
        if (response instanceof StuffTextStruct) {
            StuffTextStruct errorInfo = (StuffTextStruct) response;
            int msgId = errorInfo.getId();
            loginAccount = errorInfo.getCaption();
            loginSecret = errorInfo.getContent();

            // Reply 3044 marks the margin login as done, keeps or removes the saved account
            // according to the checkbox, and posts the follow-up action task.
            if (msgId == 3044) {
                AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setRzrqXYLoginState(true);
                // 保存上次登录正确的融资融券账号
                if (rememberAccount) {
                    if (savedRzrqAccount != null) {
                        SPConfig.saveStringSPValue(getContext(), "_sp_save_rzrq_relogin_account",
                                "rzrq_relogin_account", savedRzrqAccount);
                    }
                } else {
                    SPConfig.removeSPValue(getContext(), "_sp_save_rzrq_relogin_account",
                            "rzrq_relogin_account");
                }

                post(new SendDelayedActionTask(this));
            } else if (msgId == 3058 || msgId == 3049) {
                post(new OpenPageActionTask(this));
            } else if (msgId == 36807) {
                post(new OpenMenuActionTask(this));
            } else if (msgId == 3073 || msgId == 3074) {
                post(new ShowErrorCodeTask(this, msgId));
            } else if (msgId == 3100) {
                if (MiddlewareProxy.getFunctionManager().getInt("is_ztzq_not_jumpto_open_account", 0) == 10000) {
                    post(new ShowOpenAccountDialogTask(this));
                } else {
                    post(new ShowOpenAccountGuideTask(this));
                }
            } else if (msgId == 3121) {
                post(new ShowSecondLoginTask(this));
            } else if (msgId == 3080) {
                Message msg = new Message();
                msg.obj = 3052;
                msg.what = SHOW_RZRQ_RELOGIN_DIALOG;
                this.handler.sendMessage(msg);
            } else if (msgId == 4100) {
                this.verifyYzzzAgreement(loginSecret);
            } else {
                post(new ShowErrorMessageTask(this));
            }

        }
    }

    @Override
    public void request() {
    }

    // 按配置决定是否先发请求，再跳转页面
    private void requestFromConfig(String qsid, int type, int xinghao) {
        // For example, ("otc_for_kcbp", 3641, 22283) with the switch at 10000 sends request
        // 2601/22283 and then jumps to 3641; with any other value it only jumps.
        if (MiddlewareProxy.getFunctionManager().getInt(qsid, 0) == 10000) {
            MiddlewareProxy.request(2601, xinghao, getInstanceId(), "");
        }
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, type));
    }

    private void requestHbjj(int actionId) {
        // Same pattern as requestFromConfig, but the optional request uses frame 2604 and page
        // 20412 with the two extra flags, before the jump to the tapped page.
        if (MiddlewareProxy.getFunctionManager().getInt("has_to_hbjj_request", 0) == 10000) {
            MiddlewareProxy.request(2604, 20412, getInstanceId(), "", true, false);
        }
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, actionId));
    }

    public boolean isSkipRzrqLogin() {
        // Any nonzero value enables the skip, unlike the switches that need exactly 10000.
        return MiddlewareProxy.getFunctionManager().getInt("skip_rzrq_khjy", 0) != 0;
    }

    protected int getInstanceId() {
        // Returns -1 when QueueManagement throws QueueFullException; the exception is only
        // printed.
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    protected void showLoginRequired() {
        // The login toast goes through the handler, while the jump to 2602 is executed directly
        // with the UI-thread flag off.
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);

        EQGotoFrameAction request = new EQGotoFrameAction(0, 2602);
        request.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(request);
    }

    /**
     * 设置登录对话框主题颜色
     * 
     * @param dialogView 登录对话框视图
     */
    private void setupLoginDialogTheme(View dialogView) {
        // Must run after showRzrqLoginDialog has assigned accountInput, passwordInput and
        // saveCheckBox; it also assigns tipView, which HIDE_RELOGIN_DIALOG_ACCOUNT later hides.
        TextView tvUserCard = (TextView) dialogView.findViewById(R.id.user_rzrq_card);
        TextView tvAccount = (TextView) dialogView.findViewById(R.id.account);
        tipView = (TextView) dialogView.findViewById(R.id.tipmessage);
        View divider1 = dialogView.findViewById(R.id.dialog_body_divider);
        View divider2 = dialogView.findViewById(R.id.dialog_body_divider3);

        dialogView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_blue_bg));
        int textColor = ThemeManager.getColor(getContext(), R.color.new_black);
        int dividerColor = ThemeManager.getColor(getContext(), R.color.menu_list_item_bg_color);
        int hintColor = ThemeManager.getColor(getContext(), R.color.text_light_color_n);

        tvUserCard.setTextColor(textColor);
        tvAccount.setTextColor(textColor);
        accountInput.setHintTextColor(hintColor);
        accountInput.setTextColor(textColor);
        passwordInput.setHintTextColor(hintColor);
        passwordInput.setTextColor(textColor);

        saveCheckBox.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.checkbox_unchecked));
        tipView.setTextColor(textColor);
        divider1.setBackgroundColor(dividerColor);
        divider2.setBackgroundColor(dividerColor);
    }

    /**
     * 显示融资融券登录对话框
     * 
     * @param stuffId 为3052时隐藏账号输入
     */
    private void showRzrqLoginDialog(int stuffId) {
        // Builds a new dialog each time and overwrites the dialog field references, so the
        // handler's show and hide messages always act on the latest dialog.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.weituo_rzrq_login_small, null);
        dialogLayout = (RelativeLayout) dialogView.findViewById(R.id.main_layout);

        saveCheckBox = (CheckBox) dialogView.findViewById(R.id.remember_account);
        saveCheckBox.setOnCheckedChangeListener(this);
        accountInput = (EditText) dialogView.findViewById(R.id.eletext_account);
        passwordInput = (EditText) dialogView.findViewById(R.id.password_account);

        // Both fields are registered with the custom soft keyboard under the same type value, 7.
        HexinCommonSoftKeyboard.HexinEditTextHolder accountField = new HexinCommonSoftKeyboard.HexinEditTextHolder(accountInput, 7);
        keyboardHelper.registeEditToKeyboard(accountField);
        HexinCommonSoftKeyboard.HexinEditTextHolder passwordField = new HexinCommonSoftKeyboard.HexinEditTextHolder(passwordInput, 7);
        keyboardHelper.registeEditToKeyboard(passwordField);

        accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        accountInput.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT);
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordInput.setImeActionLabel(getResources().getString(R.string.dialog_button_ok), EditorInfo.IME_ACTION_DONE);

        // 使用字符密码输入
        if (MiddlewareProxy.getFunctionManager().getInt("password_input_char", 0) == 10000) {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        int isRzrqLoginStyle = MiddlewareProxy.getFunctionManager().getInt("is_rzrq_login_style", 0);
        // Style 0 fills in the saved account through a posted task, or clears the field when none
        // is saved; style 10000 shows a saved account masked and read-only, relabels the field and
        // moves focus to the password.
        if (isRzrqLoginStyle == 0) {
            String rzrqAccount = SPConfig.getStringSPValue(getContext(), "_sp_save_rzrq_relogin_account",
                    "rzrq_relogin_account");
            if (rzrqAccount != null && !"".equals(rzrqAccount)) {
                post(new ShowSavedRzrqAccountTask(this, rzrqAccount));
            } else {
                post(new ClearRzrqAccountTask(this));
            }
        } else if (isRzrqLoginStyle == 10000) {
            String configAccount = SPConfig.getStringSPValue(getContext(), "_sp_save_rzrq_relogin_account",
                    "rzrq_relogin_account");
            if (configAccount != null && !"".equals(configAccount)) {
                accountInput.setEnabled(false);
                // Masks the saved account by keeping the first three characters and everything
                // from index 8 on. For example, "12345678901" becomes "123*****901". A shorter
                // saved account keeps at most its first three characters before the stars. The
                // field is disabled, so the masked text is never what gets submitted.
                int accountLen = configAccount.length();
                accountInput.setText(configAccount.substring(0, Math.min(3, accountLen)) + "*****"
                        + configAccount.substring(Math.min(8, accountLen)));
                ((TextView) dialogView.findViewById(R.id.account)).setText("信用密码：");
                post(new FocusPasswordTask(this));
            }
        }

        // These messages run after this method returns, on the handler's looper, so they find the
        // dialog fields already set; style 10000 skips them and keeps its own layout.
        if (isRzrqLoginStyle != 10000) {
            if (RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT == stuffId) {
                handler.sendEmptyMessage(HIDE_RELOGIN_DIALOG_ACCOUNT);
            } else {
                handler.sendEmptyMessage(SHOW_RELOGIN_DIALOG_ACCOUNT);
            }
        }
        setupLoginDialogTheme(dialogView);

        Dialog dialog = DialogFactory.createButtonListenerDialog(getContext(), "信用账号登录", dialogView,
                getResources().getString(R.string.dialog_button_ok),
                new InputConfirmCallback(this, stuffId, isRzrqLoginStyle));
        // The keyboard listener receives the same stuff id and login style as the confirm
        // callback, so the keyboard's done action and the OK button follow the same rules.
        dialog.setOnDismissListener(new PageDismissListener(this));

        FocusOrSubmitListener focusListener = new FocusOrSubmitListener(this, stuffId, dialog,
                isRzrqLoginStyle);
        keyboardHelper.registeHexinEditAndSoftKeyboardListener(focusListener);

        // Registering the keyboard with the current page lets the page manage it while the dialog
        // is open.
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboardHelper);

        HexinUtils.adjustHXKeyBoard(dialog);
        dialog.show();
    }

    private void submitRzrqLogin(int stuffId, String password, Dialog dialog,
            String enteredAccount, int isRzrqLoginStyle) {
        // The second-login flag is saved before any validation, so it is set even when the input
        // turns out empty and nothing is sent.
        SPConfig.saveBooleanSPValue(getContext(), "is_second_login", "_key_second_login", true);

        StringBuffer action = new StringBuffer("reqctrl=2020\n");
        // For stuff id 3052 only a password is sent, plus control 2916 with value 2; an empty
        // password shows a toast and leaves the dialog open.
        if (stuffId == 3052) {// 隐藏账号页面
            if (!"".equals(password)) {
                action.append("ctrlcount=2\nctrlid_0=36699\nctrlvalue_0=").append(password).append("\n");
                action.append("ctrlid_1=2916\nctrlvalue_1=2");
                MiddlewareProxy.request(2602, 1989, getInstanceId(), action.toString());
                keyboardHelper.hideSoftKeyboard();
                dialog.dismiss();
            } else {
                ToastWindow.makeToast(getContext(), "请输入密码！", 2000, 1).showAndScheduleHide();
            }
        } else {
            // In style 10000 the stored account replaces the field's masked text, so the request
            // carries the real saved account.
            if (isRzrqLoginStyle == 10000) {// 使用已保存的信用账号
                String rzrqAccount = SPConfig.getStringSPValue(getContext(), "_sp_save_rzrq_relogin_account",
                        "rzrq_relogin_account");
                if (rzrqAccount != null && !"".equals(rzrqAccount)) {
                    enteredAccount = rzrqAccount;
                }
            }
            // Both values must be non-empty; the account is kept in savedRzrqAccount so a later
            // 3044 reply can save it. Otherwise a toast appears and the dialog stays open.
            if (!"".equals(enteredAccount) && !"".equals(password)) {
                this.savedRzrqAccount = enteredAccount;
                action.append("ctrlcount=2\nctrlid_0=36698\nctrlvalue_0=").append(enteredAccount).append("\n");
                action.append("ctrlid_1=36699\nctrlvalue_1=").append(password);
                MiddlewareProxy.request(2602, 1989, getInstanceId(), action.toString());
                keyboardHelper.hideSoftKeyboard();
                dialog.dismiss();
            } else {
                ToastWindow.makeToast(getContext(), "账号或密码为空！", 2000, 1).showAndScheduleHide();
            }
        }
        // The margin account info is recorded whichever branch ran; in the password-only case
        // enteredAccount is whatever the caller passed.
        MarginAccountInfo marginAccountInfo = new MarginAccountInfo();
        marginAccountInfo.setAccount(enteredAccount);
        marginAccountInfo.setPassword(password);
        AccountManager.getInstance().setMarginAccount(marginAccountInfo);
    }

    // 创建Dialog，不弹框
    private Dialog createStockOptionDialog(Context context) {
        // Returns null for a null context; the only caller passes the view's own context.
        SafeDialog dialog = null;
        if (context != null) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.wt_stock_option_login_new, null);
            dialogView.setBackgroundColor(ThemeManager.getColor(context, R.color.new_blue_bg));

            // 主题颜色设置
            int textColor = ThemeManager.getColor(context, R.color.new_black);
            int dividerColor = ThemeManager.getColor(context, R.color.menu_list_item_bg_color);
            int hintColor = ThemeManager.getColor(context, R.color.new_gray);
            int dialogTextColor = ThemeManager.getColor(context, R.color.text_dark_color);

            dialogView.findViewById(R.id.divider_line_title).setBackgroundColor(dividerColor);
            dialogView.findViewById(R.id.dialog_body_divider).setBackgroundColor(dividerColor);

            ((TextView) dialogView.findViewById(R.id.waring_title)).setTextColor(textColor);
            ((TextView) dialogView.findViewById(R.id.user_rzrq_card)).setTextColor(textColor);
            ((TextView) dialogView.findViewById(R.id.account)).setTextColor(textColor);

            EditText tvAccount = (EditText) dialogView.findViewById(R.id.stock_option_account);
            tvAccount.setHintTextColor(hintColor);
            tvAccount.setTextColor(textColor);

            EditText accountField = (EditText) dialogView.findViewById(R.id.password_account);
            accountField.setHintTextColor(hintColor);
            accountField.setTextColor(textColor);

            Button okBtn = (Button) dialogView.findViewById(R.id.button_ok);
            okBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.dialog_button_bg));
            okBtn.setTextColor(dialogTextColor);

            Button closeBtn = (Button) dialogView.findViewById(R.id.button_close);
            closeBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.dialog_button_bg));
            closeBtn.setTextColor(hintColor);

            dialogView.findViewById(R.id.dialog_body_divider2).setBackgroundColor(dialogTextColor);
            dialogView.findViewById(R.id.dialog_button_divider).setBackgroundColor(dialogTextColor);

            dialog = DialogFactory.createCustomDialog(context, dialogView);
        }
        return dialog;
    }

    private void showStockOptionLoginDialog(int stuffId) {
        // The fields are looked up on the dialog itself, because the layout was inflated into it
        // by createStockOptionDialog.
        Dialog dialog = createStockOptionDialog(this.getContext());
        EditText accountField = (EditText) dialog.findViewById(R.id.stock_option_account);
        HexinCommonSoftKeyboard.HexinEditTextHolder accountInputField = new HexinCommonSoftKeyboard.HexinEditTextHolder(accountField, 7);
        keyboardHelper.registeEditToKeyboard(accountInputField);
        EditText passwordField = (EditText) dialog.findViewById(R.id.password_account);
        HexinCommonSoftKeyboard.HexinEditTextHolder passwordInputField = new HexinCommonSoftKeyboard.HexinEditTextHolder(passwordField, 7);
        keyboardHelper.registeEditToKeyboard(passwordInputField);
        Button okButton = (Button) dialog.findViewById(R.id.button_ok);
        Button cancelButton = (Button) dialog.findViewById(R.id.button_close);

        // 设置软键盘action
        accountField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        accountField.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT);
        passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordField.setImeActionLabel(getResources().getString(R.string.dialog_button_ok), EditorInfo.IME_ACTION_DONE);

        String configKeyAccount = SPConfig.getStringSPValue(getContext(), "_sp_save_stock_option_relogin_account",
                "stock_option_relogin_account");
        // A saved option account is filled in by a posted task, which also receives the password
        // field.
        if (configKeyAccount != null && !"".equals(configKeyAccount)) {
            post(new FillTextAndFocusTask(this, accountField, configKeyAccount, passwordField));
        }

        FieldNavigationListener navigationListener = new FieldNavigationListener(this, accountField, passwordField, dialog);
        keyboardHelper.registeHexinEditAndSoftKeyboardListener(navigationListener);

        // OK submits through SubmitClickListener with both fields; close uses the page's dismiss
        // listener, and dismissing runs a cleanup listener.
        okButton.setOnClickListener(new SubmitClickListener(this, accountField, passwordField, dialog));
        cancelButton.setOnClickListener(new WeituoFirstPageDismissClickListener(this, dialog));
        dialog.setOnDismissListener(new PageDismissCleanupListener(this));

        HexinUtils.adjustHXKeyBoard(dialog);
        dialog.show();
    }

    private void submitSecondLogin(String enteredAccount, String password, Dialog dialog) {
        SPConfig.saveBooleanSPValue(getContext(), "is_second_login", "_key_second_login", true);

        // Unlike the margin request, this body has no reqctrl line: it sends controls 34305 and
        // 34306 to frame 3600, page 22000.
        StringBuffer action = new StringBuffer();
        // Both values must be non-empty, otherwise a toast appears and the dialog stays open; on
        // success the account is kept and secondLoginDone is set before closing.
        if (!"".equals(enteredAccount) && !"".equals(password)) {
            this.secondAccount = enteredAccount;
            action.append("ctrlcount=2\nctrlid_0=34305\nctrlvalue_0=").append(enteredAccount).append("\n");
            action.append("ctrlid_1=34306\nctrlvalue_1=").append(password);
            MiddlewareProxy.request(3600, 22000, getInstanceId(), action.toString());
            keyboardHelper.hideSoftKeyboard();
            secondLoginDone = true;
            dialog.dismiss();
        } else {
            ToastWindow.makeToast(getContext(), "账号或密码为空！", 2000, 1).show();
        }
    }

    private void autoLogin() {
        ClientInfoProvider info = ClientInfoProvider.getInstance(getContext());
        StringBuffer action = new StringBuffer();

        // Uses the stored trading account with "88" appended as the option account, for example
        // "123456" becomes "12345688", together with the stored trading password; if either value
        // is missing, nothing is sent and no message appears.
        String secondAccountName = info.getWeiTuoAccount();
        String secondAccountPassword = info.getWeiTuoPasswordJY();
        if (secondAccountName != null && !"".equals(secondAccountName) && secondAccountPassword != null
                && !"".equals(secondAccountPassword)) {
            StringBuffer secondAccountBuffer = new StringBuffer(secondAccountName);
            secondAccountBuffer.append("88");
            secondAccount = secondAccountBuffer.toString();
            action.append("ctrlcount=2\nctrlid_0=34305\nctrlvalue_0=").append(secondAccountBuffer.toString()).append("\n");
            action.append("ctrlid_1=34306\nctrlvalue_1=").append(secondAccountPassword);
            MiddlewareProxy.request(3600, 22000, getInstanceId(), action.toString());
        }
    }

    public void verifyYzzzAgreement(String errorInfoSecret) {
        if (errorInfoSecret != null && !"".equals(errorInfoSecret)) {
            // The reply content is read as a decimal integer. Bit 15 counted from the low end is
            // the character 15 places from the end: 16384 gives "100000000000000" (15 digits),
            // where that character is '1', so the prompt shows. 8192 has only 14 digits and
            // refreshes instead, and 49152 gives 16 digits with '1' at index 1, so the prompt
            // shows.
            char[] bj = Integer.toBinaryString(Integer.parseInt(errorInfoSecret)).toCharArray();
            // 二进制从低位数第15位为1时提示
            if (bj.length > 14 && bj[bj.length - 15] == '1') {
                post(new SignAgreementPromptTask(this));
            } else {
                post(new RefreshActionTask(this));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps rememberAccount equal to the checkbox state; it is read only when the 3044 success
        // reply arrives.
        if (isChecked) {
            rememberAccount = true;
        } else {
            rememberAccount = false;
        }
    }

    /**
     * Requests menu data on page 20281 and posts every control reply to HandleMenuDataTask through
     * handleHostMenuData; it uses its own queue id, which is 0 when the queue is full.
     */
    class MenuDataReceiver implements NetWorkClinet {
        private MenuDataReceiver() {
        }

        @Override
        public void request() {
            MiddlewareProxy.request(3145, 20281, getRequestId(), "");
        }

        @Override
        public void receive(StuffBaseStruct arg0) {
            if (arg0 instanceof StuffCtrlStruct) {
                handleHostMenuData((StuffCtrlStruct) arg0);
            }
        }

        private int getRequestId() {
            int id = 0;
            try {
                id = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return id;
        }
    }

    class AccountInfoReceiver implements NetWorkClinet {
        private AccountInfoReceiver() {
        }

        @Override
        public void request() {
            MiddlewareProxy.request(3145, 20494, getRequestId(), "");
        }

        @Override
        public void receive(StuffBaseStruct arg0) {
            if (arg0 instanceof StuffCtrlStruct) {
                // Control 36795 holds lines separated by "\n"; the second line becomes the active
                // account's secondary key, so "X\nY" stores "Y".
                String data = ((StuffCtrlStruct) arg0).getCtrlContent(36795);
                if (data != null) {
                    String[] lines = data.split("\n");
                    AccountManager.getInstance().getActiveAccount().setSecondaryKey(lines[1]);
                }
            }
        }

        private int getRequestId() {
            int id = 0;
            try {
                id = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return id;
        }
    }

    /**
     * Sends frame 2250, page 1307 for one stock code and passes table replies to the capital
     * manager for parsing; onBackground stops real-time data for the same frame.
     */
    public class StockQuoteRequester implements NetWorkClinet {
        public String stockCode = "";

        StockQuoteRequester() {
        }

        @Override
        public void request() {
            // An empty code sends nothing; a full queue is only printed.
            if (!"".equals(stockCode)) {
                try {
                    MiddlewareProxy.request(2250, 1307, QueueManagement.getId(this), stockCode, true, false);
                } catch (QueueFullException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void receive(StuffBaseStruct arg0) {
            if (arg0 instanceof StuffTableStruct && stockListHandler != null) {
                stockListHandler.analyzeHangqingTable(arg0);
            }
        }

        public void unregisterRequest() {
            QueueManagement.remove(this);
        }

    }

    public class MessageHandler extends Handler {
        private MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // The message obj must be an Integer stuff id; 3052 yields the password-only dialog.
            case SHOW_RZRQ_RELOGIN_DIALOG:
                showRzrqLoginDialog(((Integer) msg.obj).intValue());
                break;

            // Password-only form: the account row, checkbox and tip are hidden, and focus moves to
            // the password field.
            case HIDE_RELOGIN_DIALOG_ACCOUNT:
                if (dialogLayout != null) {
                    dialogLayout.setVisibility(View.GONE);
                }
                if (saveCheckBox != null) {
                    saveCheckBox.setVisibility(View.GONE);
                }
                if (tipView != null) {
                    tipView.setVisibility(View.GONE);
                }
                if (passwordInput != null) {
                    passwordInput.requestFocus();
                }
                break;

            // The account row and checkbox return; the tip view keeps whatever visibility it had.
            case SHOW_RELOGIN_DIALOG_ACCOUNT:
                if (dialogLayout != null) {
                    dialogLayout.setVisibility(View.VISIBLE);
                }
                if (saveCheckBox != null) {
                    saveCheckBox.setVisibility(View.VISIBLE);
                }
                break;

            case SHOW_STOCK_OPTION_RELOGIN_DIALOG:
                int stuffId = ((Integer) msg.obj).intValue();
                showStockOptionLoginDialog(stuffId);
                break;
            case HANDLER_LOGIN_FIRST:
                Context context = getContext();
                String tip = context.getResources().getString(R.string.int_login_tip);
                ToastWindow.makeToast(context, tip, 4000, 1).show();
                break;

            // Shows the multi-account popup, then posts SendHandlerMessageTask with this handler
            // after popupDelayMs.
            case SHOW_POP_UP_NOTICE:
                showPopupTip();
                handler.postDelayed(new SendHandlerMessageTask(this), popupDelayMs);
                break;

            case DISMISS_POP_UP_NOTICE:
                dismissPopupTip();
                break;

            case SHOW_NEW_STOCK_NUMBER:
                // The obj is read through toString, so both an Integer and a numeric String work;
                // storing the count stops further new-stock requests.
                newStockCount = Integer.parseInt(msg.obj.toString());
                setNewStock(newStockCount);
                break;
            case SHOW_NEW_STOCK_NUMBER_FAILED:
                // A failed request shows the zero text, but newStockCount keeps its old value, so
                // a still-negative count lets the next foreground or refresh tap try again.
                setNewStock(0);
                break;
            default:
                break;
            }
        }
    }

    private void showMoreAccountTip() {
        // The tip is scheduled at most once per stored counter; the counter goes up when the
        // message is scheduled, not when the popup is shown.
        int count = SPConfig.getIntSPValue(getContext(), "_sp_moreaccount_tip", "moreaccount_tip", 0);
        if (count < 1) {
            handler.sendEmptyMessageDelayed(WeituoFirstPage.SHOW_POP_UP_NOTICE, tipDelayMs);
            count++;
            SPConfig.saveIntSPValue(getContext(), "_sp_moreaccount_tip", "moreaccount_tip", count);
        }
    }

    private void showPopupTip() {
        // Nothing happens while a popup is already showing.
        if (popupWindow == null || !popupWindow.isShowing()) {
            try {
                inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                RelativeLayout tipView = (RelativeLayout) inflater.inflate(R.layout.first_page_more_account_tip, null);
                ImageView imgTip = (ImageView) tipView.findViewById(R.id.img_more_account);
                imgTip.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.image4));
                popupWindow = new PopupWindow(tipView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // On API 24 and above, the full-screen popup is placed at the screen y just below
                // mainLayout; on API 25 its height is also cut to the space left. For a 1920-pixel
                // display, a top at 300 and a height of 400 give y 700 and height 1220.
                if (Build.VERSION.SDK_INT >= 24) {
                    int[] mainScrLoc = new int[2];
                    mainLayout.getLocationOnScreen(mainScrLoc);
                    if (Build.VERSION.SDK_INT == 25) {
                        WindowManager wm = (WindowManager) popupWindow.getContentView().getContext()
                                .getSystemService(Context.WINDOW_SERVICE);
                        int screenMetricsHeight = wm.getDefaultDisplay().getHeight();
                        int heightToBottom = screenMetricsHeight - mainScrLoc[1] - mainLayout.getHeight();
                        popupWindow.setHeight(heightToBottom);
                    }
                    popupWindow.showAtLocation(mainLayout, Gravity.NO_GRAVITY, 0,
                            mainScrLoc[1] + mainLayout.getHeight());
                } else {
                    popupWindow.showAsDropDown(mainLayout, 0, 0);
                }
                popupWindow.setOutsideTouchable(false);
                popupWindow.update();

                // Tapping the popup content goes to ConditionalRefreshClickListener; any exception
                // while building or showing the popup is swallowed.
                popupWindow.getContentView().setOnClickListener(new ConditionalRefreshClickListener(this));
            } catch (Exception e) {

            }
        }
    }

    private void dismissPopupTip() {
        try {
            // The field is cleared only when a showing popup is dismissed, so a popup that is not
            // showing keeps its reference.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void updateHostFromHttp(ListMenu.Item[] listMenuItems) {
        // A null or empty menu keeps the current rows. Otherwise menuItems is replaced, so later
        // rebuilds and setNewStock use the new list; an exception during the rebuild is swallowed
        // and may leave a partial menu.
        if (listMenuItems != null && listMenuItems.length != 0) {
            try {
                menuItems = listMenuItems;
                menuContainer.removeAllViews();
                for (int i = 0; i < menuItems.length; i++) {
                    addMenuItem(menuItems[i]);
                }
            } catch (Exception e) {

            }
        }
    }

    private void handleHostMenuData(final StuffCtrlStruct info) {
        // The reply is handled on the UI thread by posting HandleMenuDataTask.
        if (info != null) {
            post(new HandleMenuDataTask(this, info));
        }
    }

    // 今日新股数量
    private void initNewStockNotice() {
        // 判断是否为今天
        todayDate = HexinUtils.getFormatTime(new Date().getTime(), "yyyyMMdd");
        // The count is cached per day. With today's date stored, a cached count of 0 or more is
        // shown through the handler and -1 schedules a retry after 3 s; on a new day, the count is
        // reset to -1, the date stored and a request scheduled after 3 s.
        String config = SPConfig.getStringSPValue(this.getContext(), "simple_database", "sp_key_newstock_today");
        SharedPreferences sp = this.getContext().getSharedPreferences("simple_database", 0);
        if (config != null && config.equals(todayDate)) {
            newStockCount = sp.getInt("sp_key_newstock_num", -1);
            if (newStockCount == -1) {// 若获取不到，重新请求
                this.postDelayed(new DelayedRetryTask(this), 3000);
            } else if (newStockCount >= 0) {
                Message msg = new Message();
                msg.what = SHOW_NEW_STOCK_NUMBER;
                msg.obj = newStockCount;
                handler.sendMessage(msg);
            }
        } else {
            SPConfig.saveIntSPValue(this.getContext(), "simple_database", "sp_key_newstock_num", -1);// 重新计数
            SPConfig.saveStringSPValue(this.getContext(), "simple_database", "sp_key_newstock_today", todayDate);// 重置日期
            this.postDelayed(new DelayedRequestTask(this), 3000);
        }
    }

    public class NewStockReceiver implements NetWorkClinet {

        NewStockReceiver() {
        }

        @Override
        public void request() {
            // A full queue is only printed, and no request is sent.
            try {
                MiddlewareProxy.request(2633, 22513, QueueManagement.getId(this), "");
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void receive(StuffBaseStruct arg0) {
            // A table reply's row count is today's number of new stocks; it is cached under
            // today's key and shown through the handler, while a text reply reports failure.
            if (arg0 instanceof StuffTableStruct && handler != null) {
                int totalCount = ((StuffTableStruct) arg0).getRow();
                SPConfig.saveIntSPValue(getContext(), "simple_database", "sp_key_newstock_num", totalCount);
                Message msg = new Message();
                msg.what = WeituoFirstPage.SHOW_NEW_STOCK_NUMBER;
                msg.obj = totalCount;
                handler.sendMessage(msg);
            } else if (arg0 instanceof StuffTextStruct && handler != null) {
                handler.sendEmptyMessage(SHOW_NEW_STOCK_NUMBER_FAILED);
            }
        }

    }

    private void setNewStock(int num) {
        // The number goes on the first 3485 row: 0 shows the default tip text, a positive count
        // such as 3 is formatted into the second tip in red, and a negative value only makes the
        // view visible with its old text.
        for (int i = 0; i < menuItems.length; i++) {
            if (menuItems[i].pageId == 3485) {
                // The row is found by its tag, which holds the action id. Only the first 3485 item
                // is updated.
                ListMenu lm = (ListMenu) menuContainer.findViewWithTag(menuItems[i].pageId);
                TextView tv_num = (TextView) lm.findViewById(R.id.newstock_num);
                tv_num.setVisibility(View.VISIBLE);
                if (num == 0) {
                    tv_num.setText(getContext().getResources().getString(R.string.special_new_stock_notice_tip));
                } else if (num > 0) {
                    tv_num.setText(String.format(getContext().getResources().getString(
                            R.string.special_new_stock_notice_tip1), num));
                    tv_num.setTextColor(getContext().getResources().getColor(R.color.new_red_light));
                }
                break;
            }
        }

    }

    // Accessors used by the page's lifted listeners and tasks
    public static void runSubmitSecondLogin(WeituoFirstPage page, String account, String password, Dialog dialog) {
        // These static helpers give the posted tasks and lifted listeners access to private
        // members; each one only forwards or returns the named member.
        page.submitSecondLogin(account, password, dialog);
    }

    public static void runSubmitRzrqLogin(WeituoFirstPage page, int stuffId, String password, Dialog dialog,
            String account, int rzrqLoginStyle) {
        // The argument order differs from the helper: the stuff id and password come before the
        // dialog, and the account comes after it.
        page.submitRzrqLogin(stuffId, password, dialog, account, rzrqLoginStyle);
    }

    public static NewStockReceiver accessRequester(WeituoFirstPage page) {
        return page.newStockRequest;
    }

    public static EditText accessFirstInput(WeituoFirstPage page) {
        return page.accountInput;
    }

    public static EditText accessSecondInput(WeituoFirstPage page) {
        return page.passwordInput;
    }

    public static HexinCommonSoftKeyboard accessInputManager(WeituoFirstPage page) {
        return page.keyboardHelper;
    }

    public static boolean isSecondLoginDone(WeituoFirstPage page) {
        return page.secondLoginDone;
    }

    /**
     * Sets all capital figures back to "--", as on an account change.
     */
    public static void clearValues(WeituoFirstPage page) {
        page.resetValues();
    }

    public static String getLoginAccount(WeituoFirstPage page) {
        return page.loginAccount;
    }

    public static ImageView getFloatingImage(WeituoFirstPage page) {
        return page.floatingImage;
    }

    /**
     * Applies a capital table to the views; a null table is ignored and missing keys keep their
     * text.
     */
    public static void runSetTextViewData(WeituoFirstPage page, Hashtable<Integer, String> capitalValues) {
        page.setTextViewData(capitalValues);
    }

    public static void runPlaceFloatingImage(WeituoFirstPage page) {
        page.attachFloatingImage();
    }

    public static String getCurrentAccount(WeituoFirstPage page) {
        return page.currentAccount;
    }

    public static PopupWindow getPopupWindow(WeituoFirstPage page) {
        return page.popupWindow;
    }

    public static void runDismissPopupTip(WeituoFirstPage page) {
        page.dismissPopupTip();
    }

    public static String getLoginSecret(WeituoFirstPage page) {
        return page.loginSecret;
    }

    public static CheckBox getSaveCheckBox(WeituoFirstPage page) {
        return page.saveCheckBox;
    }

    public static String getSecondAccount(WeituoFirstPage page) {
        return page.secondAccount;
    }

    public static TextView getUsernameView(WeituoFirstPage page) {
        return page.usernameView;
    }

    /**
     * Returns the wt_login_is_xy_pt_change flag as read at inflation.
     */
    public static boolean accessNeedJump(WeituoFirstPage page) {
        return page.loginXyPtChange;
    }
}
