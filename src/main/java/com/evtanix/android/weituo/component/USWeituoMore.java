/*
 * Shows a trading account's "more" page: a reset-password row, three menu rows and a logout
 * button, each routed by onClick to stat pings, page jumps or a logout confirmation dialog.
 * initViews binds the rows once after inflation, and applyTheme, run on every onForeground,
 * repaints them, so onFinishInflate must run before the page comes to the foreground. A
 * per-account boolean in the "sp_status" store, keyed "sp_key_hkus_rt_crj_status" plus the account
 * code, links the two paths: clicking the password row sets it to true, and onForeground reads it
 * to hide the row's red tip.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.ListMenuItem;
import com.evtanix.android.view.RedTipTextView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import com.evtanix.android.weituo.yyb.BaseAccount;
import unnamed.UsLogoutCancelClickListener;
import com.evtanix.android.ui.Component;
import com.evtanix.android.weituo.yyb.AccountUS;
import unnamed.CookieRequestClient;
import unnamed.DialogFactory;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.ItemHolder;
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import unnamed.SecurityTypeHelper;
import unnamed.SecurityTypeInfo;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.config.SPConfig;
import unnamed.StopAndCancelClickListener;
import com.evtanix.android.weituo.hkustrade.WeituoTitleBuilder;
import unnamed.TradeStatusUtils;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.AccountHK;

/**
 * 
 * 整个其他的页面<br>
 * 
 * <br>
 */
public class USWeituoMore extends com.evtanix.android.weituo.component.WeiTuoActionbarFrame
        implements View.OnClickListener, Component
{
    /**
     * Bound in initViews; they stay null until onFinishInflate has run, and applyTheme and onClick
     * dereference them.
     */
    private ListMenuItem tradePasswordItem, feedbackItem, contactItem;
    private RelativeLayout passwordRow;
    private RedTipTextView passwordTip;
    private View dividerTop, dividerMiddle, dividerBottom;
    private Button logoutButton;

    public USWeituoMore(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public USWeituoMore(Context context)
    {
        super(context);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Every lookup here is cast and used at once, so the inflated layout must contain each of
     * these ids, or the next call on the missing view throws.
     */
    private void initViews()
    {
        passwordRow = (RelativeLayout) findViewById(R.id.weituo_more_password);
        passwordRow.setOnClickListener(this);
        passwordTip = (RedTipTextView) passwordRow.findViewById(R.id.password_tip_text);
        passwordTip.setText(R.string.reset_trade_password);

        tradePasswordItem = (ListMenuItem) findViewById(R.id.stock_trade_password);
        tradePasswordItem.setOnClickListener(this);
        // setValue pairs the label resource with a numeric id that ListMenuItem keeps; the three
        // rows each pass their own id.
        tradePasswordItem.setValue(R.string.listitem_trade_password, 2797);

        feedbackItem = (ListMenuItem) findViewById(R.id.feedback);
        feedbackItem.setOnClickListener(this);
        feedbackItem.setValue(R.string.hset_opinion_feedback, 2369);

        contactItem = (ListMenuItem) findViewById(R.id.contact_zhgw);
        contactItem.setOnClickListener(this);
        contactItem.setValue(R.string.stock_more_contact_adviser, 2609);

        dividerTop = findViewById(R.id.divider_top);
        dividerMiddle = findViewById(R.id.divider_middle);
        dividerBottom = findViewById(R.id.divider_bottom);

        logoutButton = (Button) findViewById(R.id.exit_weituo);
        logoutButton.setOnClickListener(this);
    }

    /**
     * Runs on every onForeground, so a theme change made elsewhere is picked up when the page
     * comes back. The icon and divider inside the password row are optional and null-checked,
     * while all other views are required.
     */
    private void applyTheme()
    {
        passwordTip.setTextColor(ThemeManager.getColor(getContext(), R.color.list_item_text_color));
        ImageView icon = (ImageView) passwordRow.findViewById(R.id.passordIcon);
        if (icon != null)
        {
            icon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_more_password_icon_bg));
        }
        View divider = passwordRow.findViewById(R.id.divider);
        if (divider != null)
        {
            divider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.divider_line_bg));
        }
        // Forces the password row visible on each repaint, whatever state it had before.
        passwordRow.setVisibility(View.VISIBLE);
        passwordRow.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_item_bg));

        tradePasswordItem.initDisplayAndBg();
        feedbackItem.initDisplayAndBg();
        contactItem.initDisplayAndBg();

        int dividerColor = ThemeManager.getColor(getContext(), R.color.divider_line_bg);
        dividerTop.setBackgroundColor(dividerColor);
        dividerMiddle.setBackgroundColor(dividerColor);
        dividerBottom.setBackgroundColor(dividerColor);

        logoutButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.weituo_more_logout_btn_bg_selector));
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.page_bg));
    }

    /**
     * 联系客服
     */
    private void contactService()
    {
        String accountCode = TradeStatusUtils.getCurrentAccountCode();
        // The stat key is derived from the currently selected id by the helper. The account code
        // is passed to the call-service dialog, which picks the number to show.
        String statKey = HKUSTradeUtils.getCBASWithCurrentSelectQSID("bdkfdh");
        HexinCBASUtil.sendPagefunctionPointCBAS(statKey);
        HKUSTradeUtils.showConfirmCallSerivceTelDialogByQsId(accountCode, this.getContext());
    }

    @Override
    public void onClick(View view)
    {
        // With no current account code, every click is ignored, including logout.
        String accountCode = TradeStatusUtils.getCurrentAccountCode();

        if (TextUtils.isEmpty(accountCode))
        {
            return;
        }
        // The password row stores the per-account flag as true before running the action, so the
        // next onForeground hides its red tip even when buildPrimaryAction returns null.
        if (view == passwordRow)
        {
            EQAction action = SecurityTypeHelper.buildPrimaryAction();
            if (!TextUtils.isEmpty(accountCode))
            {
                String key = "sp_key_hkus_rt_crj_status" + accountCode;
                SPConfig.saveBooleanSPValue(getContext(), "sp_status", key, true);
            }
            HexinCBASUtil.sendPagefunctionPointCBAS(new Object[]
            { String.format("cunquzijin.%s", accountCode) });
            if (action != null)
            {
                MiddlewareProxy.executorAction(action);
            }
            return;
        }
        else if (view instanceof ListMenuItem)
        {
            // Menu rows are told apart by view id. An unknown id falls through to default and does
            // nothing.
            switch (view.getId())
            {
                case R.id.stock_trade_password:
                    // If no type info exists for the account, the click does nothing and sends no
                    // stat.
                    SecurityTypeInfo typeInfo = SecurityTypeHelper.getTypeInfo(accountCode);
                    if (typeInfo != null)
                    {
                        String statKey = String.format("xiugaijiaoyimima.%s", accountCode);
                        HexinCBASUtil.sendPagefunctionPointCBAS(statKey);
                        String typeTitle = this.getResources().getString(typeInfo.getTitleRes());
                        String title = this.getResources().getString(R.string.listitem_trade_password);
                        // Only three literal account codes are handled, and any other code sends
                        // the stat but navigates nowhere. For example, "90001" goes to frame 2613
                        // with a browser entity built from the password title and the type title,
                        // and "90005" goes to frame 2928, wrapping that entity in an ItemHolder
                        // with a CookieRequestClient built from the type title and flag set to
                        // true.
                        if (accountCode.equals("90004"))
                        {
                            EQGotoFrameAction palcer = new EQGotoFrameAction(1, 2922);
                            MiddlewareProxy.executorAction(palcer);
                        }
                        else if ("90001".equals(accountCode))
                        {
                            EQGotoFrameAction placer = new EQGotoFrameAction(1, 2613);
                            EQGotoParam actionParam = new EQGotoParam(19,
                                    CommonBrowserLayout.createCommonBrowserEnity(title, typeTitle));
                            placer.setParam(actionParam);
                            MiddlewareProxy.executorAction(placer);
                        }
                        // 90005账户的交易密码修改
                        else if ("90005".equals(accountCode))
                        {
                            EQGotoFrameAction placer = new EQGotoFrameAction(1, 2928);
                            CookieRequestClient client = new CookieRequestClient(typeTitle);
                            ItemHolder item = new ItemHolder(
                                    CommonBrowserLayout.createCommonBrowserEnity(title, typeTitle), client);
                            item.flag = true;
                            EQGotoParam actionParam = new EQGotoParam(19, item);
                            placer.setParam(actionParam);
                            MiddlewareProxy.executorAction(placer);
                        }
                    }
                    break;
                case R.id.feedback:
                    HexinCBASUtil.sendPagefunctionPointCBAS(new Object[]
                    { String.format("yijianfankui.%s", accountCode) });
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 1726));
                    break;
                case R.id.contact_zhgw:
                    HexinCBASUtil.sendPagefunctionPointCBAS(new Object[]
                    { String.format("lianxikefu.%s", accountCode) });
                    contactService();
                    break;
                default:
                    break;
            }
        }
        else if (view == logoutButton)
        {
            // The dialog is opened before the stat is sent, and the actual logout is left to the
            // dialog's button listeners.
            showLogoutDialog();
            HexinCBASUtil.sendPagefunctionPointCBAS(String.format("tuichuweituo.%s", accountCode));
        }
    }

    @Override
    public TitleBarStruct getTitleStruct()
    {
        return new WeituoTitleBuilder().buildWeituoNaviLabelWidthRefreshBtn(1, 1, getContext());
    }

    @Override
    public void onForeground()
    {
        applyTheme();
        // The red tip is INVISIBLE when the stored flag is true and VISIBLE otherwise, including
        // when there is no account code. For example, after a password-row click on account A, the
        // flag for A is true and A's tip stays hidden on return.
        String accountCode = TradeStatusUtils.getCurrentAccountCode();
        boolean show = false;
        if (!TextUtils.isEmpty(accountCode))
        {
            String key = "sp_key_hkus_rt_crj_status" + accountCode;
            show = SPConfig.getBooleanSPValue("sp_status", key, false);
        }
        int vis = show ? View.INVISIBLE : View.VISIBLE;
        passwordTip.setRedTipVisibility(vis);
    }

    @Override
    public void onBackground()
    {
    }

    @Override
    public void onRemove()
    {
    }

    /**
     * 对话框显示
     */
    private void showLogoutDialog()
    {
        String title = this.getResources().getString(R.string.exit_weituo_alert);
        StringBuffer content = new StringBuffer();

        // The message body depends on the last logged-in account's class. A last account that is
        // neither AccountHK nor AccountUS leaves the content empty.
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        if (account instanceof AccountHK)
        {
            content.append(this.getResources().getString(R.string.logout_zhfx_alert_msg));
        }
        else if (account instanceof AccountUS)
        {
            content.append(this.getResources().getString(R.string.logout_colalteral_alert_msg));
        }
        String leftBtnText = this.getResources().getString(R.string.logout_dialog_cancel_btn);
        String rightBtnText = this.getResources().getString(R.string.logout_dialog_ok_btn);

        final Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, content.toString(), leftBtnText,
                rightBtnText);
        // The button ids belong to the two-button dialog layout: btn_right carries the left (cancel)
        // label and btn_left the right (confirm) one.
        Button leftBtn = (Button) dialog.findViewById(R.id.btn_right);
        // The cancel-labelled button gets UsLogoutCancelClickListener and the confirm-labelled one
        // gets StopAndCancelClickListener; both are given this page and the dialog.
        leftBtn.setOnClickListener(new UsLogoutCancelClickListener(this, dialog));
        Button rightBtn = (Button) dialog.findViewById(R.id.btn_left);
        rightBtn.setOnClickListener(new StopAndCancelClickListener(this, dialog));
        if (dialog != null)
        {
            dialog.show();
        }
    }

    @Override
    public void onPageFinishInflate()
    {
    }

    @Override
    public void onActivity()
    {
    }

    @Override
    public void lock()
    {
    }

    @Override
    public void unlock()
    {
    }

    /**
     * Ignores its argument and always returns 0.
     */
    public int OnNotifyProcess(String weiTuoInfo)
    {

        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam param)
    {
    }

}
