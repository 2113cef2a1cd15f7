/*
 * Shows the asset summary and entry points of the last logged-in Hong Kong or US trade account:
 * buying power, total assets, market value, free funds, buy, sell, positions, orders, transfer,
 * help, feedback, query and exit. onForeground picks the newest margin account, derives loginKey
 * from its qsid, re-inflates the account summary, binds views and listeners, and adds a refresh
 * button to the enclosing container. Unless QsJumpController takes over, it then sends the
 * asset-table request through DataListener and, for Hong Kong accounts, a rate-limited agreement
 * status request. DataListener.receive turns the table into six column arrays and posts them to
 * the UI thread, while MessageHandler drives the popup notice and retries attaching the refresh
 * button. The static accessors at the end expose private state and methods to helpers outside the
 * class, and SPConfig flags keep the status markers hidden once the user has opened their pages.
 */
package com.evtanix.android.weituo.hkustrade;

import unnamed.AccountManager;
import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

import unnamed.LoginChecker;
import unnamed.ItemHolder;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.TradeModeTabs;
import unnamed.DialogFactory;
import unnamed.UrlPage;
import android.net.Uri;
import unnamed.SecurityTypeHelper;
import unnamed.FirstPageDialogCancelListener;
import unnamed.FirstPageDialogConfirmListener;
import unnamed.FirstPageShowDialogRunnable;
import unnamed.FirstPageDataListener;
import unnamed.FirstPageButtonClickListener;
import unnamed.FirstPageShowDataRunnable;
import unnamed.FirstPageMessageRunnable;
import unnamed.AgreementStatusRequest;
import unnamed.TradeSessionInfo;
import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import unnamed.SwitchAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import unnamed.TradeStatusUtils;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import unnamed.QsJumpController;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.config.SPConfig;

public class HkUsTradeFirstPage extends ScrollView implements View.OnClickListener, Component,
        ComponentContainer {
    // Column ids read from the asset table response
    private static final int[] fieldIds;
    /**
     * Message codes handled by MessageHandler; code 3 is the refresh-button attach retry.
     */
    public static final int DISMISS_POP_UP_NOTICE = 2;
    public static final int SHOW_POP_UP_NOTICE = 1;
    // Minimum time between two agreement status requests
    private static long refreshInterval;
    /**
     * The account summary views are filled by initAccount on every foreground; totalText is only
     * set when the split layout is inflated, so every use of it checks for null.
     */
    private TextView buyingPowerText;
    private TextView totalAssetsText;
    private TextView marketValueTitle;
    private TextView marketValueText;
    private TextView freeTitleText;
    private TextView totalFreeText;
    private View rtStatusView;
    private View feedbackView;
    private TextView totalText;
    WeituoAccountManager accountManager = null;
    /**
     * Created in onFinishInflate and used both to send the asset request and to receive its
     * response; its instance id is released in onBackground and onRemove.
     */
    private DataListener dataListener;
    /**
     * Built lazily and added to the grandparent container; hideRefreshButton sets it to null, so
     * the next onForeground builds and attaches a new one.
     */
    private RelativeLayout refreshLayout;
    private RotateAnimation refreshAnimation;
    private ImageView refreshIcon;
    /**
     * Non-null while a notice is shown; dismissPopup clears it so showPopup builds a fresh window
     * next time.
     */
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private HkUsAccountMoreLayout accountMoreLayout;
    /**
     * Result of QsJumpController.jumpByAction(1); when true, onForeground sends no data or
     * agreement request.
     */
    private boolean stateReady;
    private TextView headerHelpText;
    private RelativeLayout transferInLayout;
    private TextView transferInText;
    private ImageView transferInArrow;
    private RelativeLayout queryLayout;
    private TextView queryText;
    private ImageView queryArrow;
    private RelativeLayout helpLayout;
    private TextView helpText;
    private ImageView helpArrow;
    private RelativeLayout feedbackLayout;
    private Button exitButton;
    /**
     * Delay in ms, after showing the notice, before the FirstPageMessageRunnable is posted on the
     * handler.
     */
    private int popupDelay;
    private int dismissDelay;
    /**
     * A MessageHandler created by each constructor; its messages are cleared in onBackground.
     */
    private Handler handler;
    /**
     * Delay in ms between attempts to attach the refresh button while the page has no parent.
     */
    private int retryDelay;

    static {
        // The order here fixes the row order of the data arrays: setTextViewData reads rows 1 to
        // 4, and the array length must stay equal to the row count it checks.
        int[] nFieldIds = new int[6];
        nFieldIds[0] = 3003;
        nFieldIds[1] = 2147;
        nFieldIds[2] = 2116;
        nFieldIds[3] = 2125;
        nFieldIds[4] = 3726;
        nFieldIds[5] = 2172;
        fieldIds = nFieldIds;
        // 8,640,000 ms is 144 minutes, or 2.4 hours, between agreement status requests for the
        // same session key.
        HkUsTradeFirstPage.refreshInterval = 8640000L;
    }

    /**
     * The qsid of the current account, used as the CBAS prefix for the trade buttons and passed to
     * initAccount, where "90001" selects the split layout.
     */
    private String loginKey;

    /**
     * Set to the newest margin account on each foreground, or by setAccount from outside after an
     * account switch.
     */
    private BaseAccount currentAccount;

    // The asset rows last shown, shown again while the account is switched
    private String[][] cachedTableData;

    /**
     * Holding the page through a WeakReference means a queued message does not keep a removed page
     * reachable; messages arriving after it is collected are dropped.
     */
    public static class MessageHandler extends Handler {
        private final WeakReference<HkUsTradeFirstPage> pageRef;

        public MessageHandler(HkUsTradeFirstPage page) {
            this.pageRef = new WeakReference<HkUsTradeFirstPage>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.pageRef != null) {
                HkUsTradeFirstPage firstPage = this.pageRef.get();
                if (msg == null || firstPage == null) {
                    return;
                }

                switch (msg.what) {
                    // After showing the notice, a FirstPageMessageRunnable is posted on this
                    // handler popupDelay (3000 ms) later.
                    case SHOW_POP_UP_NOTICE:
                        firstPage.showPopup();
                        this.postDelayed(new FirstPageMessageRunnable(this), firstPage.popupDelay);
                        break;
                    case DISMISS_POP_UP_NOTICE:
                        firstPage.dismissPopup();
                        break;
                    // Sent by attachRefreshButton while the page has no parent, so this repeats
                    // every retryDelay until attaching succeeds or onBackground removes the
                    // message.
                    case 3:
                        firstPage.attachRefreshButton();
                        break;
                }
            }

        }
    }

    /**
     * All three constructors set the same defaults and create the handler; a new default must be
     * added to each of them.
     */
    public HkUsTradeFirstPage(Context context) {
        super(context);
        this.stateReady = false;
        this.popupDelay = 3000;
        this.dismissDelay = 1000;
        this.retryDelay = 200;
        this.handler = new HkUsTradeFirstPage.MessageHandler(this);
    }

    public HkUsTradeFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.stateReady = false;
        this.popupDelay = 3000;
        this.dismissDelay = 1000;
        this.retryDelay = 200;
        this.handler = new HkUsTradeFirstPage.MessageHandler(this);
    }

    public HkUsTradeFirstPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.stateReady = false;
        this.popupDelay = 3000;
        this.dismissDelay = 1000;
        this.retryDelay = 200;
        this.handler = new HkUsTradeFirstPage.MessageHandler(this);
    }

    /**
     * Must run before initListener, initTheme and updateTransferVisibility, which use the fields
     * found here; onForeground calls it every time, so the animation is also rebuilt each time.
     */
    private void initView() {
        this.headerHelpText = (TextView) this.findViewById(R.id.hkus_first_page_help);
        this.accountMoreLayout = (HkUsAccountMoreLayout) this.findViewById(R.id.trade_firstpage_account_more);
        this.transferInLayout = (RelativeLayout) this.findViewById(R.id.layout_transferin);
        this.transferInText = (TextView) this.findViewById(R.id.hkus_first_page_transferin_text);
        this.transferInArrow = (ImageView) this.findViewById(R.id.hkus_first_page_transferin_arrow);
        this.queryLayout = (RelativeLayout) this.findViewById(R.id.layout_query);
        this.queryText = (TextView) this.findViewById(R.id.hkus_first_page_query_text);
        this.queryArrow = (ImageView) this.findViewById(R.id.hkus_first_page_query_arrow);
        this.helpLayout = (RelativeLayout) this.findViewById(R.id.layout_help);
        this.helpText = (TextView) this.findViewById(R.id.hkus_first_page_help_text);
        this.helpArrow = (ImageView) this.findViewById(R.id.hkus_first_page_help_arrow);
        this.feedbackLayout = (RelativeLayout) this.findViewById(R.id.layout_feedback);
        this.exitButton = (Button) this.findViewById(R.id.confirm_button);
        this.rtStatusView = this.findViewById(R.id.hkus_first_rtstatus);
        this.feedbackView = this.findViewById(R.id.hkus_first_feedback);
        // A rotation from 0 to 180 degrees around the icon's centre.
        this.refreshAnimation = new RotateAnimation(0.0F, 180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.refreshAnimation.setInterpolator(new LinearInterpolator());
        this.refreshAnimation.setDuration(250L);
        // 80 repeats plus the first run give 81 half turns of 250 ms, so the spin stops after
        // 20.25 s unless onClick clears it first.
        this.refreshAnimation.setRepeatCount(80);
        this.refreshAnimation.setRepeatMode(Animation.RESTART);
        this.refreshAnimation.setFillAfter(true);
    }

    /**
     * Rebuilds the account summary for the given qsid; sWt may be null, which selects the plain
     * layout.
     */
    private void initAccount(String sWt) {
        int split = ThemeManager.getColor(this.getContext(), R.color.white_split_line);
        int mc = ThemeManager.getColor(this.getContext(), R.color.mc);
        int tc = ThemeManager.getColor(this.getContext(), R.color.tc);
        LinearLayout us = (LinearLayout) this.findViewById(R.id.hk_us_account_layout);
        // Clearing first keeps repeated foregrounds from stacking one summary layout on another.
        us.removeAllViews();
        if ("90001".equals(sWt)) {
            // Only the split layout carries the total line and the my_account entry, so only this
            // branch sets totalText and that click listener.
            inflate(this.getContext(), R.layout.global_list_item_hk_us_split, us);
            this.totalText = (TextView) this.findViewById(R.id.liZhi_total);
            ((TextView) this.findViewById(R.id.liZhi_free)).setTextColor(tc);
            this.totalText.setTextColor(mc);
            this.findViewById(R.id.hk_us_accountinfo_line).setBackgroundColor(split);
            ((ImageView) this.findViewById(R.id.account_icon))
                    .setImageResource(ThemeManager.getDrawableRes(this.getContext(), R.drawable.weituo_account_bt));
            this.findViewById(R.id.my_account).setOnClickListener(this);
        } else {
            inflate(this.getContext(), R.layout.global_list_item_hk_us, us);
            this.findViewById(R.id.hk_us_split).setBackgroundColor(split);
        }

        // Both layouts must provide these ids, or the setTextColor calls below throw a
        // NullPointerException.
        this.buyingPowerText = (TextView) this.findViewById(R.id.buying_power_text);
        this.totalAssetsText = (TextView) this.findViewById(R.id.total_assets);
        this.marketValueTitle = (TextView) this.findViewById(R.id.market_value_title);
        this.marketValueText = (TextView) this.findViewById(R.id.market_value);
        this.freeTitleText = (TextView) this.findViewById(R.id.txt_free_title);
        this.totalFreeText = (TextView) this.findViewById(R.id.total_free);

        marketValueTitle.setTextColor(tc);
        marketValueText.setTextColor(mc);
        buyingPowerText.setTextColor(tc);
        totalAssetsText.setTextColor(tc);
        freeTitleText.setTextColor(tc);
        totalFreeText.setTextColor(mc);
        this.findViewById(R.id.hk_us_accountinfo_line1).setBackgroundColor(split);
    }

    /**
     * Needs initView to have run first, since every view used here is found there.
     */
    private void initListener() {
        this.accountMoreLayout.setHkUsAccountLayoutOnClickListener(this);
        this.headerHelpText.setOnClickListener(this);
        this.transferInLayout.setOnClickListener(this);
        this.queryLayout.setOnClickListener(this);
        this.helpLayout.setOnClickListener(this);
        this.feedbackLayout.setOnClickListener(this);
        this.exitButton.setOnClickListener(this);
    }

    /**
     * Applies theme colours and drawables on every foreground, so a theme change shows the next
     * time the page comes to the front; it also registers the four trade buttons with this page as
     * their click listener.
     */
    private void initTheme() {
        int split = ThemeManager.getColor(this.getContext(), R.color.white_split_line);
        int mc = ThemeManager.getColor(this.getContext(), R.color.mc);
        int btn = ThemeManager.getColor(this.getContext(), R.color.btn_text_color);
        int tc = ThemeManager.getColor(this.getContext(), R.color.tc);
        int fourNullLine = ThemeManager.getDrawableRes(this.getContext(), R.drawable.four_null_line);
        int fourEmpty = ThemeManager.getDrawableRes(this.getContext(), R.drawable.four_empty);
        this.setBackgroundColor(ThemeManager.getColor(this.getContext(), R.color.hkus_bg_color));
        LinearLayout buy = (LinearLayout) this.findViewById(R.id.hk_us_buy);
        LinearLayout sell = (LinearLayout) this.findViewById(R.id.hk_us_sell);
        LinearLayout position = (LinearLayout) this.findViewById(R.id.hk_us_check_position);
        LinearLayout weiTuo = (LinearLayout) this.findViewById(R.id.hk_us_wei_tuo);
        this.transferInLayout.setBackgroundResource(fourEmpty);
        this.queryLayout.setBackgroundResource(fourEmpty);
        this.helpLayout.setBackgroundResource(fourEmpty);
        this.feedbackLayout.setBackgroundResource(fourEmpty);
        this.accountMoreLayout.initTheme();
        this.transferInText.setTextColor(btn);
        this.queryText.setTextColor(btn);
        this.helpText.setTextColor(btn);
        ((TextView) this.findViewById(R.id.hkus_first_page_feedback_text)).setTextColor(btn);
        this.headerHelpText.setTextColor(mc);
        this.transferInArrow.setBackgroundResource(fourNullLine);
        this.helpArrow.setBackgroundResource(fourNullLine);
        this.queryArrow.setBackgroundResource(fourNullLine);
        ((ImageView) this.findViewById(R.id.hkus_first_page_feedback_arrow)).setBackgroundResource(fourNullLine);
        this.exitButton.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), R.drawable.red_button_bg));
        this.findViewById(R.id.trade_firstpage_total_asset_border).setBackgroundColor(split);
        this.findViewById(R.id.hkus_transfer_line_2).setBackgroundColor(split);
        this.findViewById(R.id.firstpage_currentday).setBackgroundColor(split);
        this.findViewById(R.id.margin_layout).setBackgroundColor(split);
        this.findViewById(R.id.trans_layout).setBackgroundColor(split);
        this.findViewById(R.id.layout_transfer).setBackgroundColor(split);
        this.findViewById(R.id.transfer_line_1).setBackgroundColor(split);
        this.findViewById(R.id.transfer_line_3).setBackgroundColor(split);
        this.findViewById(2131561588).setBackgroundColor(split);
        buy.setBackgroundResource(fourEmpty);
        buy.setOnClickListener(this);
        sell.setBackgroundResource(fourEmpty);
        sell.setOnClickListener(this);
        position.setBackgroundResource(fourEmpty);
        position.setOnClickListener(this);
        weiTuo.setBackgroundResource(fourEmpty);
        weiTuo.setOnClickListener(this);
        ((TextView) this.findViewById(R.id.hk_us_buy_text)).setTextColor(tc);
        ((TextView) this.findViewById(R.id.hk_us_sell_text)).setTextColor(tc);
        ((TextView) this.findViewById(R.id.hk_us_position_text)).setTextColor(tc);
        ((TextView) this.findViewById(R.id.hk_us_weituo_text)).setTextColor(tc);
        ((ImageView) this.findViewById(R.id.hk_us_buy_img))
                .setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), R.drawable.hk_us_buy_icon));
        ((ImageView) this.findViewById(R.id.hk_us_sell_img))
                .setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), R.drawable.hk_us_sell_icon));
        ((ImageView) this.findViewById(R.id.hk_us_position_img))
                .setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), R.drawable.hk_us_check_position_icon));
        ((ImageView) this.findViewById(R.id.hk_us_weituo_img))
                .setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), R.drawable.hk_us_wei_tuo_icon));
    }

    /**
     * Uses 2930 as the navigation action id for the four trade buttons.
     */
    private EQAction createFrameAction(int pageId) {
        return this.createFrameAction(2930, pageId);
    }

    /**
     * The target page gets a type-21 parameter holding an EQTechStockInfo built from two empty
     * strings.
     */
    private EQAction createFrameAction(int action, int pageId) {
        EQAction trade = new EQGotoPageNaviAction(1, action, pageId);
        EQTechStockInfo params = new EQTechStockInfo("", "");
        trade.setParam(new EQParam(21, params));
        return trade;
    }

    /**
     * Ignores input whose row count is not six and keeps the earlier cache. Otherwise it caches
     * the rows and shows the first value of rows 1 to 3 in total assets, free funds and market
     * value. Row 4 is added to the market value now displayed to give the total.
     */
    private void setTextViewData(String[][] ret) {
        if (ret != null) {
            if (ret.length != fieldIds.length) {
                return;
            }
            // The rows are cached before rendering, even when some of them are null, so
            // getCachedTableData returns exactly what arrived.
            this.cachedTableData = ret;

            if (ret[1] != null && ret[1].length > 0) {
                this.setColoredValue(this.totalAssetsText, ret[1][0]);
            }

            if (ret[2] != null && ret[2].length > 0) {
                this.totalFreeText.setText(ret[2][0]);
            }

            if (ret[3] != null && ret[3].length > 0) {
                this.marketValueText.setText(ret[3][0]);
            }

            // The sum reads marketValueText, so row 3 must be written before this step; if row 3
            // was missing, the old or placeholder text is used, and a non-numeric placeholder
            // skips the total. Example: "1000.50" plus "200" gives BigDecimal 1200.50, keeping the
            // larger scale of 2.
            if (this.totalText != null && ret[4] != null && ret[4].length > 0) {
                String mkValue = this.marketValueText.getText().toString();
                if (HexinUtils.isNumerical(mkValue) && HexinUtils.isNumerical(ret[4][0])) {
                    BigDecimal totalValue = (new BigDecimal(ret[4][0])).add(new BigDecimal(mkValue));
                    this.totalText.setText(totalValue.toString());
                }
            }
        }
    }

    /**
     * Colours a number by sign: zero uses mc, positive uses new_red and gains a "+" prefix,
     * negative uses new_green as is. Null, empty or non-numeric data shows "--" in mc. Example:
     * "12.5" shows "+12.5" in red, "-3" shows "-3" in green, and "0.00" shows "0.00" in mc.
     */
    private void setColoredValue(TextView textView, String data) {
        if (textView != null) {
            if (data != null && !"".equals(data) && HexinUtils.isNumerical(data)) {
                // colorData is a boxed Double; the comparisons below unbox it, so "-0" also
                // compares equal to 0.0 and gets mc.
                Double colorData = Double.parseDouble(data);
                if (colorData == 0.0D) {
                    textView.setTextColor(ThemeManager.getColor(this.getContext(), R.color.mc));
                } else if (colorData > 0.0D) {
                    textView.setTextColor(ThemeManager.getColor(this.getContext(), R.color.new_red));
                    if (!data.startsWith("+")) {
                        data = "+" + data;
                    }
                } else {
                    textView.setTextColor(ThemeManager.getColor(this.getContext(), R.color.new_green));
                }

                textView.setText(data);
            } else {
                textView.setText("--");
                textView.setTextColor(ThemeManager.getColor(this.getContext(), R.color.mc));
            }

        }
    }

    /**
     * Derives loginKey from currentAccount, filling that field from the newest margin account only
     * when it is null. If the account has no qsid, the one in its WeituoYYBInfo is used and
     * written back to the account, so later calls read it directly. With no account, loginKey
     * keeps its previous value.
     */
    private void refreshTabBtnByAccount() {
        if (this.currentAccount == null) {
            this.currentAccount = AccountManager.getInstance().getNewestMarginAccount();
        }

        if (this.currentAccount != null) {
            this.loginKey = this.currentAccount.getQsId();
            if (TextUtils.isEmpty(this.loginKey)) {
                WeituoYYBInfo accountInfo = this.currentAccount.getWeituoYYBInfo();
                if (accountInfo != null) {
                    this.loginKey = accountInfo.qsid;
                    this.currentAccount.setQsId(this.loginKey);
                }
            }
        }

    }

    /**
     * The message depends on the type of the last login account; for any other type the content is
     * empty.
     */
    private void showConfirmDialog() {
        String title = this.getResources().getString(R.string.exit_dialog_title);
        StringBuffer sb = new StringBuffer();
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        if (account instanceof AccountHK) {
            sb.append(this.getResources().getString(R.string.exit_ok_dialog_content_hk_us_zh));
        } else if (account instanceof AccountUS) {
            sb.append(this.getResources().getString(R.string.exit_ok_dialog_content_hk_us));
        }

        String content = sb.toString();
        String cancel = this.getResources().getString(R.string.dialog_text_cancel);
        String ok = this.getResources().getString(R.string.dialog_text_ok);
        Dialog dialog = DialogFactory.createTwoButtonDialog(this.getContext(), title, content, cancel, ok);
        // The listeners are bound by button id: btn_right closes with the cancel listener and
        // btn_left with the confirm listener.
        Button dialogCancelBtn = (Button) dialog.findViewById(R.id.btn_right);
        dialogCancelBtn.setOnClickListener(new FirstPageDialogCancelListener(this, dialog));
        Button dialogOkBtn = (Button) dialog.findViewById(R.id.btn_left);
        dialogOkBtn.setOnClickListener(new FirstPageDialogConfirmListener(this, dialog));
        if (dialog != null) {
            dialog.show();
        }
    }

    protected void onFinishInflate() {
        // Only the listener is created here; the views are looked up on each onForeground.
        this.dataListener = new HkUsTradeFirstPage.DataListener();
    }

    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String type) {
        return 0;
    }

    /**
     * Stops the popup cycle and pending attach retries (message 3). It also drops
     * refreshLayout, so the next onForeground builds a new button.
     */
    public void onBackground() {
        InstanceIdManager.releaseInstanceId(this.dataListener);
        this.hideRefreshButton();
        this.handler.removeMessages(SHOW_POP_UP_NOTICE);
        this.handler.removeMessages(3);
        this.dismissPopup();
    }

    public void onForeground() {
        // This always resets the account to the newest margin account, so an account chosen
        // earlier through setAccount does not survive a return to the foreground.
        this.currentAccount = AccountManager.getInstance().getNewestMarginAccount();
        this.refreshTabBtnByAccount();
        // initAccount must come before initView and the data request, because it re-inflates the
        // views that setTextViewData and resetTexts write to.
        this.initAccount(this.loginKey);
        this.initView();
        this.initListener();
        SecurityTypeHelper.updateVisibility(this.headerHelpText);
        // Null on the first foreground and after onBackground, which drops the button; otherwise
        // the existing button is shown again with the themed icon.
        if (this.refreshLayout == null) {
            this.createRefreshButton();
        } else {
            this.refreshLayout.setVisibility(View.VISIBLE);
            if (this.refreshIcon != null) {
                this.refreshIcon.setVisibility(View.VISIBLE);
                this.refreshIcon
                        .setImageResource(ThemeManager.getDrawableRes(this.getContext(), R.drawable.refresh_theme_icon));
            }
        }

        // When the jump is taken, the requests below are skipped.
        this.stateReady = QsJumpController.getInstance().jumpByAction(1);
        this.initTheme();
        this.accountMoreLayout.initTheme();
        this.accountMoreLayout.showQSAccountData();
        this.accountMoreLayout.switchFuntionBtn();
        this.updateTransferVisibility();
        this.refreshStatusFlags();
        if (!this.stateReady) {
            if (this.dataListener != null) {
                this.dataListener.request();
            }

            this.requestAgreementStatus();
        }

    }

    /**
     * Only Hong Kong accounts with WeituoYYBInfo take part. The request goes out only when the
     * session key's stored timestamp is more than refreshInterval old.
     */
    private void requestAgreementStatus() {
        if (this.currentAccount == null) {
            this.currentAccount = AccountManager.getInstance().getNewestMarginAccount();
        }

        if (this.currentAccount instanceof AccountHK && this.currentAccount.getWeituoYYBInfo() != null) {
            TradeSessionInfo session = this.buildSession(this.currentAccount.getWeituoYYBInfo(), this.currentAccount);
            if (this.isSessionStale(session)) {
                AgreementStatusRequest request = new AgreementStatusRequest(session);
                request.request();
            }
        }

    }

    /**
     * Combines the middleware user id, the account number, and the qsid and wtid from the YYB
     * info; getSessionKey is what keys the stored timestamp.
     */
    private TradeSessionInfo buildSession(WeituoYYBInfo tradeAccount, BaseAccount account) {
        TradeSessionInfo tradeSession = new TradeSessionInfo();
        tradeSession.userId = MiddlewareProxy.getUserId();
        tradeSession.fundAccount = account.getAccount();
        tradeSession.qsid = tradeAccount.qsid;
        tradeSession.entrustAccount = tradeAccount.wtid;
        return tradeSession;
    }

    /**
     * Reads the last update time for this session from the "sp_xcs_hk" store and compares it with
     * the current time. Example: a value 1 hour old gives 3,600,000 ms, under 8,640,000, so not
     * stale; a value 3 hours old gives 10,800,000 ms, which is stale.
     */
    private boolean isSessionStale(TradeSessionInfo session) {
        String sessionKey = session.getSessionKey();
        Long lastUpdateTime = SPConfig.getLongSPValue(this.getContext(), "sp_xcs_hk", sessionKey);
        return Long.valueOf(Calendar.getInstance(Locale.CHINA).getTimeInMillis())
                - lastUpdateTime > refreshInterval;
    }

    /**
     * Shows or hides the two markers from stored flags. The feedback key adds the logged-in HK/US
     * account and "#" to the current account code; when that account is null, feedbackView keeps
     * its earlier visibility.
     */
    private void refreshStatusFlags() {
        // This key must equal the one onClick writes for the transfer entry, which is built from
        // the qsid, for the marker to disappear.
        String rtKey = "sp_key_hkus_rt_crj_status" + TradeStatusUtils.getCurrentAccountCode();
        this.setStatusVisibility(rtKey, this.rtStatusView);
        String accountCode = MiddlewareProxy.getHkUsLoginWeiTuoAccount();
        if (accountCode != null) {
            String feedbackKey = "sp_key_hkus_feedback_status" + accountCode + "#" + TradeStatusUtils.getCurrentAccountCode();
            this.setStatusVisibility(feedbackKey, this.feedbackView);
        }

    }

    /**
     * A stored true hides the view with GONE; false or a missing value, which defaults to false,
     * shows it.
     */
    private void setStatusVisibility(String key, View view) {
        boolean statusFlag = SPConfig.getBooleanSPValue(this.getContext(), "sp_status", key, false);
        if (statusFlag) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hong Kong accounts hide the transfer-in entry and its divider, and US accounts show them;
     * any other type leaves both as they were.
     */
    private void updateTransferVisibility() {
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        if (account instanceof AccountHK) {
            this.transferInLayout.setVisibility(View.GONE);
            this.findViewById(R.id.hkus_transfer_line_2).setVisibility(View.GONE);
        } else if (account instanceof AccountUS) {
            this.transferInLayout.setVisibility(View.VISIBLE);
            this.findViewById(R.id.hkus_transfer_line_2).setVisibility(View.VISIBLE);
        }

    }

    /**
     * The layout itself receives the clicks, so onClick compares against refreshLayout rather than
     * the icon.
     */
    private void createRefreshButton() {
        this.refreshLayout = new RelativeLayout(this.getContext());
        this.refreshLayout.setBackgroundColor(this.getResources().getColor(R.color.clearwhite));
        this.refreshIcon = new ImageView(this.getContext());
        this.refreshIcon
                .setImageResource(ThemeManager.getDrawableRes(this.getContext(), R.drawable.refresh_theme_icon));
        this.refreshLayout.setOnClickListener(this);
        this.attachRefreshButton();
    }

    // Adds the refresh button to the enclosing container, retrying until this page is attached
    private void attachRefreshButton() {
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent == null) {
            // The page is not in the hierarchy yet, so the attempt is repeated through message 3
            // after retryDelay ms.
            this.handler.sendEmptyMessageDelayed(3, (long) this.retryDelay);
        } else {
            // The button is added to the grandparent, and only if that is a RelativeLayout;
            // otherwise it is never attached and no retry is scheduled.
            ViewGroup entity = (ViewGroup) parent.getParent();
            if (entity != null && entity instanceof RelativeLayout) {
                RelativeLayout container = (RelativeLayout) entity;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        this.getResources().getDimensionPixelSize(R.dimen.dp42),
                        this.getResources().getDimensionPixelSize(R.dimen.dp42));
                // The gravity is CENTER, which puts a 42dp square
                // button at the right edge.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                this.refreshLayout.setGravity(Gravity.CENTER);
                container.addView(this.refreshLayout, layoutParams);
                // The icon is as tall as the 42dp button and centred vertically in it.
                RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                        this.getResources().getDimensionPixelSize(2131231479),
                        this.getResources().getDimensionPixelSize(R.dimen.dp42));
                imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                this.refreshLayout.addView(this.refreshIcon, imageLayoutParams);
            }
        }

    }

    /**
     * Dismisses the notice and releases the listener's instance id when the page is removed.
     */
    public void onRemove() {
        this.dismissPopup();
        InstanceIdManager.releaseInstanceId(this.dataListener);
    }

    public void onActivity() {
    }

    public void lock() {
    }

    public void unlock() {
    }

    public void parseRuntimeParam(EQParam data) {
    }

    /**
     * Uses the shared TradeModeTabs title bar, built with the arguments 1, 1.
     */
    public TitleBarStruct getTitleStruct() {
        return TradeModeTabs.getInstance().createTabView(1, 1);
    }

    public boolean getBottomVisiable() {
        return true;
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    public void onComponentContainerForeground() {
    }

    public void onComponentContainerBackground() {
    }

    public void onComponentContainerRemove() {
    }

    /**
     * Posting defers the dialog to the view's UI message queue, so receive can call this from
     * whatever thread delivers the response.
     */
    public void showDialog(String title, String content) {
        this.post(new FirstPageShowDialogRunnable(this, title, content));
    }

    /**
     * The refresh, account and exit views are matched by identity; every other view goes through
     * the id switch, which builds an optional action and logs a CBAS point. The point is sent even
     * with an empty name, as happens for the query entry, the header help and unknown ids.
     */
    public void onClick(View v) {
        EQAction action = null;
        if (v == this.refreshLayout) {
            HexinCBASUtil.sendPagefunctionPointCBAS("weituoshouyeshuaxin");
            // Any earlier spin is cleared first; a new spin starts only when the network is
            // connected, but the request is sent either way.
            this.refreshIcon.clearAnimation();
            if (LoginChecker.isNetworkConnected()) {
                this.refreshIcon.startAnimation(this.refreshAnimation);
            }

            if (this.dataListener != null) {
                this.dataListener.request();
            }
        } else if (v == this.accountMoreLayout) {
            HexinCBASUtil.sendPagefunctionPointCBAS("duozhanghaoqiehuan");
            // Starts the account switch through SwitchAccountManager, with a FirstPageDataListener
            // for this page as the callback.
            SwitchAccountManager.getInstance().reloginWithCallback(new FirstPageDataListener(this), 2);
        } else if (v == this.exitButton) {
            this.showConfirmDialog();
        } else {
            String name = "";
            BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
            switch (v.getId()) {
                case 2131559007:
                    name = HKUSTradeUtils.getCbasWithQsIdAsPrefix("denglukeyong", this.loginKey);
                    Resources res = this.getResources();
                    String shuzishenqingUrl = res.getString(R.string.weituoshenqing_url);
                    String tttuijianId = res.getString(R.string.weituoshenqing_tuijianId);
                    // Opens browser frame 2804 on the application URL with a tuijianId query
                    // parameter added from resources.
                    action = new EQGotoFrameAction(1, 2804);
                    action.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(null,
                            Uri.parse(shuzishenqingUrl).buildUpon().appendQueryParameter("tuijianId", tttuijianId).toString())));
                    break;
                // Opens frame 2925 with a type-45 parameter of -1.
                case R.id.account_more:
                    name = "duozhanghaoqiehuan";
                    action = new EQGotoFrameAction(0, 2925);
                    action.setParam(new EQParam(45, -1));
                    break;
                case R.id.layout_help:
                    // The help URL depends on the last login account type; any other type passes a
                    // null URL to the browser entity.
                    String url = null;
                    if (account instanceof AccountUS) {
                        url = this.getResources().getString(R.string.us_shuoming);
                    } else if (account instanceof AccountHK) {
                        url = SecurityTypeHelper.buildPageUrl(this.getResources().getString(R.string.hk_shuoming));
                    }

                    String title = this.getResources().getString(R.string.hk_us_item_help_text);
                    action = new EQGotoFrameAction(1, 2804);
                    EQGotoParam param = new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(title, url));
                    action.setParam(param);
                    name = "weituobangzhu";
                    break;
                case R.id.hkus_first_page_help:
                    title = this.getResources().getString(R.string.hk_us_item_question_text);
                    url = this.getResources().getString(R.string.hkus_question_url);
                    action = new EQGotoFrameAction(1, 2804);
                    EQGotoParam questionParam = new EQGotoParam(19,
                            CommonBrowserLayout.createCommonBrowserEnity(title, url));
                    action.setParam(questionParam);
                    break;
                // The feedback flag is saved before leaving, so the feedback marker is hidden on
                // the next refreshStatusFlags.
                case R.id.layout_feedback:
                    action = new EQGotoFrameAction(1, 1726);
                    action.setParam(new EQParam(26, "12"));
                    String accountCode = MiddlewareProxy.getHkUsLoginWeiTuoAccount();
                    if (accountCode != null) {
                        String feedbackKey = "sp_key_hkus_feedback_status" + accountCode + "#" + TradeStatusUtils.getCurrentAccountCode();
                        SPConfig.saveBooleanSPValue(this.getContext(), "sp_status", feedbackKey, true);
                    }
                    break;
                case R.id.layout_query:
                    action = new EQGotoFrameAction(1, 2922);
                    break;
                case R.id.layout_transferin:
                    title = this.getResources().getString(R.string.hk_us_transfer_urlId);
                    String intransfer = SecurityTypeHelper.buildPageUrl(title);
                    action = new EQGotoFrameAction(1, 2928);
                    // Takes the qsid from the last login account, falling back to its
                    // WeituoYYBInfo as refreshTabBtnByAccount does.
                    BaseAccount activeAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
                    String qsid = null;
                    if (activeAccount != null) {
                        qsid = activeAccount.getQsId();
                        if (TextUtils.isEmpty(qsid) && activeAccount.getWeituoYYBInfo() != null) {
                            qsid = activeAccount.getWeituoYYBInfo().qsid;
                        }
                    }

                    ItemHolder transferParam;
                    // For qsid "90004" the URL goes in a separate UrlPage and the holder flag is
                    // set, with no URL in the browser entity; every other qsid puts the URL in the
                    // entity.
                    if (qsid != null && "90004".equals(qsid)) {
                        UrlPage intranfer1 = new UrlPage(intransfer);
                        transferParam = new ItemHolder(CommonBrowserLayout.createCommonBrowserEnity(null,
                                R.layout.activity_common_browser, 1), intranfer1);
                        transferParam.flag = true;
                    } else {
                        transferParam = new ItemHolder(CommonBrowserLayout.createCommonBrowserEnity(intransfer,
                                R.layout.activity_common_browser, 1), (UrlPage) null);
                    }

                    action.setParam(new EQGotoParam(19, transferParam));
                    // Both branches log "churujin"; only a non-empty qsid also stores the flag
                    // that hides the transfer marker.
                    if (!TextUtils.isEmpty(qsid)) {
                        String rtStatusKey = "sp_key_hkus_rt_crj_status" + qsid;
                        SPConfig.saveBooleanSPValue(this.getContext(), "sp_status", rtStatusKey, true);
                        name = "churujin";
                    } else {
                        name = "churujin";
                    }
                    break;
                // The four trade buttons log a CBAS name prefixed by loginKey and open pages 2912
                // to 2915 through createFrameAction.
                case R.id.hk_us_buy:
                    name = HKUSTradeUtils.getCbasWithQsIdAsPrefix("denglumairu", this.loginKey);
                    action = this.createFrameAction(2912);
                    break;
                case R.id.hk_us_sell:
                    name = HKUSTradeUtils.getCbasWithQsIdAsPrefix("denglumaichu", this.loginKey);
                    action = this.createFrameAction(2913);
                    break;
                case R.id.hk_us_check_position:
                    name = HKUSTradeUtils.getCbasWithQsIdAsPrefix("dengluchicang", this.loginKey);
                    action = this.createFrameAction(2914);
                    break;
                case R.id.hk_us_wei_tuo:
                    name = HKUSTradeUtils.getCbasWithQsIdAsPrefix("dengluweituo", this.loginKey);
                    action = this.createFrameAction(2915);
            }

            HexinCBASUtil.sendPagefunctionPointCBAS(name);
            if (action != null) {
                MiddlewareProxy.executorAction(action);
            }
        }
    }

    /**
     * Builds a full-screen notice dropped below the account area, but only when none is showing.
     * Any exception during creation is ignored, so the page keeps working without the notice.
     */
    private void showPopup() {
        if (this.popupWindow == null || !this.popupWindow.isShowing()) {
            try {
                this.inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                RelativeLayout layout = (RelativeLayout) this.inflater.inflate(R.layout.view_popup_notice, (ViewGroup) null);
                ((ImageView) layout.findViewById(R.id.top_arrow)).setBackgroundResource(
                        ThemeManager.getDrawableRes(this.getContext(), R.drawable.popup_top_arrow));
                // The window drops down directly below the
                // account area.
                this.popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                this.popupWindow.showAsDropDown(this.accountMoreLayout, 0, 0);
                this.popupWindow.setOutsideTouchable(false);
                this.popupWindow.update();
                // A click anywhere on the notice content goes to a FirstPageButtonClickListener
                // for this page.
                this.popupWindow.getContentView().setOnClickListener(new FirstPageButtonClickListener(this));
            } catch (Exception e) {
                ;
            }
        }

    }

    /**
     * Only a showing window is dismissed and cleared; exceptions from dismiss are ignored.
     */
    private void dismissPopup() {
        try {
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
                this.popupWindow = null;
            }
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Puts the blank placeholder in every amount field before a new request, so values from a
     * previous account are not left on screen.
     */
    private void resetTexts() {
        this.totalAssetsText.setText(this.getResources().getString(R.string.account_blank_text));
        this.marketValueText.setText(this.getResources().getString(R.string.account_blank_text));
        this.totalFreeText.setText(this.getResources().getString(R.string.account_blank_text));
        if (this.totalText != null) {
            this.totalText.setText(this.getResources().getString(R.string.account_blank_text));
        }

    }

    /**
     * The layout is hidden and emptied but stays in its container; dropping the reference makes
     * onForeground add a new one.
     */
    private void hideRefreshButton() {
        if (this.refreshIcon != null) {
            this.refreshIcon.setVisibility(View.GONE);
        }

        if (this.refreshLayout != null) {
            this.refreshLayout.setVisibility(View.GONE);
            this.refreshLayout.removeAllViews();
            this.refreshLayout = null;
        }

    }

    /**
     * Sends the asset-table request and turns its response into the row arrays that
     * setTextViewData expects.
     */
    public class DataListener implements NetWorkClinet {
        private DataListener() {
        }

        /**
         * Gives helpers outside the class the page that owns this listener.
         */
        public HkUsTradeFirstPage getPage() {
            return HkUsTradeFirstPage.this;
        }

        /**
         * A table response is split by fieldIds into six arrays in that order, so it always passes
         * the row-count check in setTextViewData. A text response shows its caption and content in
         * a dialog, and any other type is ignored.
         */
        public void receive(StuffBaseStruct response) {
            if (response instanceof StuffTableStruct) {
                StuffTableStruct table = (StuffTableStruct) response;
                int length = HkUsTradeFirstPage.fieldIds.length;
                String[][] datas = new String[length][];

                for (int i = 0; i < length; ++i) {
                    // getData may return null for a missing column; setTextViewData checks each
                    // row before using it.
                    datas[i] = table.getData(HkUsTradeFirstPage.fieldIds[i]);
                }

                HkUsTradeFirstPage.this.post(new FirstPageShowDataRunnable(this, datas));
            } else if (response instanceof StuffTextStruct) {
                StuffTextStruct errorResponse = (StuffTextStruct) response;
                String title = errorResponse.getCaption();
                String content = errorResponse.getContent();
                HkUsTradeFirstPage.this.showDialog(title, content);
            }
        }

        /**
         * Does nothing when TradeModeTabs reports higher assets; otherwise it blanks the fields
         * and requests page 22100 under frame 3300 with an empty parameter.
         */
        public void request() {
            if (!TradeModeTabs.getInstance().hasHigherAssets()) {
                HkUsTradeFirstPage.this.resetTexts();
                MiddlewareProxy.request(3300, 22100, this.allocateId(this), "");
            }
        }

        /**
         * Returns -1 when the id queue is full, after printing the stack trace; the request is
         * then sent with -1.
         */
        private int allocateId(NetWorkClinet receiver) {
            int instanceId = -1;

            try {
                instanceId = InstanceIdManager.allocateInstanceId(receiver);
            } catch (QueueFullException qfe) {
                qfe.printStackTrace();
            }

            return instanceId;
        }
    }

    // Accessors for the page's account, refresh and data helpers in package unnamed
    public static BaseAccount getAccount(HkUsTradeFirstPage page) {
        return page.currentAccount;
    }

    public static void setAccount(HkUsTradeFirstPage page, BaseAccount account) {
        page.currentAccount = account;
    }

    /**
     * Recomputes loginKey for the current account; call it after setAccount, because an existing
     * account is not replaced here.
     */
    public static void onAccountSwitched(HkUsTradeFirstPage page) {
        page.refreshTabBtnByAccount();
    }

    public static HkUsAccountMoreLayout getAccountLayout(HkUsTradeFirstPage page) {
        return page.accountMoreLayout;
    }

    public static void resetData(HkUsTradeFirstPage page) {
        page.resetTexts();
    }

    public static DataListener getRequestClient(HkUsTradeFirstPage page) {
        return page.dataListener;
    }

    public static ImageView getRefreshView(HkUsTradeFirstPage page) {
        return page.refreshIcon;
    }

    public static void showTableData(HkUsTradeFirstPage page, String[][] data) {
        page.setTextViewData(data);
    }

    /**
     * Runs the account-switch branch of onClick, including its CBAS point.
     */
    public static void toWeituoLogin(HkUsTradeFirstPage page) {
        page.onClick(page.accountMoreLayout);
    }

    public static String[][] getCachedTableData(HkUsTradeFirstPage page) {
        return page.cachedTableData;
    }

    /**
     * Returns the action built by createFrameAction(action, pageId), cast to EQGotoFrameAction.
     */
    public static EQGotoFrameAction createGotoAction(HkUsTradeFirstPage page, int gotoFrameId, int pageNaviId) {
        return (EQGotoFrameAction) page.createFrameAction(gotoFrameId, pageNaviId);
    }

    // Rebuilds the account views for the account now chosen, as onForeground does
    public static void refreshViews(HkUsTradeFirstPage page) {
        // initAccount re-registers the my_account listener itself, so the re-inflated views need
        // no initListener call.
        page.initAccount(page.loginKey);
        page.accountMoreLayout.showQSAccountData();
        page.accountMoreLayout.switchFuntionBtn();
        page.updateTransferVisibility();
        page.refreshStatusFlags();
    }
}
