/*
 * Builds a scrollable trade home page that shows the current account label, an assets panel, a
 * level-2 permission end date and a device binding status, plus rows to change the password,
 * switch account and exit. Account state lives in the shared AccountInfo singleton: the switch
 * dialog writes the picked account into it, and setAccount reads it back to relabel the page and
 * reload the assets panel. Device status queries go through FirstPagePresenter, whose answers come
 * back through showDrive and showDialog(Object). initView must run, via onFinishInflate, before
 * onForeground, because initTheme and setAccount use the views it looks up.
 */
package com.evtanix.android.weituo.hkustrade.trade;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.component.dialog.DialogBtnOnclickListener;
import com.evtanix.android.component.dialog.DialogView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.hkustrade.account.AccountInfo;
import com.evtanix.android.weituo.hkustrade.bean.AccountBean;
import com.evtanix.android.weituo.hkustrade.bean.DoubleAuthData;
import com.evtanix.android.weituo.hkustrade.contract.FirstPageContract;
import com.evtanix.android.weituo.hkustrade.model.AccountModel;
import com.evtanix.android.weituo.hkustrade.presenter.FirstPagePresenter;
import com.evtanix.android.weituo.hkustrade.view.HKTransCtrLayoutView;
import com.evtanix.android.weituo.hkustrade.view.PersonAllAssetsView;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.util.List;

/**
 * 港美股的首页 包括账户的切换
 */
public class HKUSTradeFirstPage extends ScrollView implements Component,
        View.OnClickListener, ComponentContainer, FirstPageContract.View {
    /**
     * Account header row; initTheme gives it the same background colour as the action row.
     */
    private RelativeLayout llAccount;
    private HKTransCtrLayoutView transCtrLayoutView;
    private LinearLayout llAction;
    private TextView tvModifyLoginPassword;
    private TextView tvSwitchAccount;
    private TextView tvExit;
    private TextView tvAccountNmae;
    /**
     * Status value that showDrive treats as a bound device; any other non-empty value counts as
     * unbound.
     */
    private static final String STATUS_OK = "Y";

    /**
     * Account picked in the switch dialog. showSwitchDialog sets it to null, a row tap sets it,
     * and the dialog's confirm handler reads it.
     */
    private AccountBean mCurrentAccount = null;

    private boolean isFirst = true;
    private AccountModel model = null;
    /**
     * 当前账户UI中的位置
     */
    private ImageView mCurrentSelect = null;

    /**
     * Tapping this row asks the presenter for the device status, and the answer arrives in
     * showDrive.
     */
    private RelativeLayout mRLDriveStatus = null;
    private TextView mStatusTitle = null;
    private TextView mStatusValue = null;
    private TextView mTVNanme = null;

    /**
     * Created and attached in initView; every use below still checks it for null first.
     */
    private FirstPagePresenter mPresenter = null;
    /**
     * Shows the level-2 end date in red, or is hidden when there is no permission or the date
     * cannot be split.
     */
    private TextView mTvLevel2EndTime;
    private PersonAllAssetsView personAllAssetsView;

    public HKUSTradeFirstPage(Context context) {
        super(context);
    }

    public HKUSTradeFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKUSTradeFirstPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Child views exist only after inflation, so the lookups in initView are done here; every
     * later method relies on the fields it fills.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    public void onClick(View view) {
        // Each clickable row is told apart by its view id; the password row jumps straight to a
        // fixed frame id, and the other rows open dialogs or start a request.
        switch (view.getId()) {
            case R.id.tv_modify_trade_password:
                MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2947));
                break;
            case R.id.tv_switch_account:
                showSwitchDialog();
                break;
            case R.id.tv_exit:
                showExitWeituoDialog();
                break;
            case R.id.rl_drive_status:
                if (mPresenter != null) {
                    mPresenter.getDriveStatus();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs each time the page comes to the front, so theme colours and the account label are
     * refreshed after changes made elsewhere; the assets panel gets its own foreground call before
     * setAccount asks it to reload.
     */
    @Override
    public void onForeground() {
        initTheme();
        personAllAssetsView.onForeground();
        setAccount();

    }

    /**
     * Only the assets panel is told about removal here.
     */
    @Override
    public void onRemove() {
        personAllAssetsView.onRemove();
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    /**
     * Title bar with both side areas hidden and only the trade title text.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        titleBarStruct.setTitleBarLeftVisible(false);
        titleBarStruct.setTitleBarRightVisible(false);
        titleBarStruct.setTitle(getContext().getResources().getString(R.string.trade_title));
        return titleBarStruct;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Ignores the given string and always returns 0.
     */
    @Override
    public int OnNotifyProcess(String s) {
        return 0;
    }

    /**
     * Looks up views, wires the click listeners, attaches the presenter, then fills the device
     * status and level-2 rows from stored user and account data without making any request.
     */
    public void initView() {
        personAllAssetsView = (PersonAllAssetsView) findViewById(R.id.view_person_assets);
        llAccount = (RelativeLayout) findViewById(R.id.ll_account_layout);
        transCtrLayoutView = (HKTransCtrLayoutView) findViewById(R.id.hkus_trans_ctrl_layout);
        llAction = (LinearLayout) findViewById(R.id.ll_action);
        tvModifyLoginPassword = (TextView) findViewById(R.id.tv_modify_trade_password);
        tvSwitchAccount = (TextView) findViewById(R.id.tv_switch_account);
        tvModifyLoginPassword.setOnClickListener(this);
        tvSwitchAccount.setOnClickListener(this);
        tvExit = (TextView) findViewById(R.id.tv_exit);
        tvExit.setOnClickListener(this);
        tvAccountNmae = (TextView) findViewById(R.id.tv_account_type_and_number);
        mRLDriveStatus = (RelativeLayout) findViewById(R.id.rl_drive_status);
        mRLDriveStatus.setOnClickListener(this);
        mStatusTitle = (TextView) findViewById(R.id.tv_drive_status);
        mStatusValue = (TextView) findViewById(R.id.tv_drive_status_value);
        mTVNanme = (TextView) findViewById(R.id.account_company);
        mPresenter = new FirstPagePresenter();
        // Attaching lets the presenter call showDrive and showDialog(Object) on this view.
        mPresenter.attach(this);
        // Reads only the cached flag in AccountInfo, so the shown status is whatever was stored
        // last.
        showStatusText();
        mTvLevel2EndTime = (TextView) findViewById(R.id.tv_level2_endTime);
        //获取用户信息中的是否含有二级行情
        if (MiddlewareProxy.getUserInfo().hasLevel2Permission()) {
            String endTimeStr = MiddlewareProxy.getUserInfo().getLevel2PermissionEndTime();
            // The end time must have exactly three dash-separated parts, such as A-B-C, which fill
            // the three slots of the date format; a value with no dash gives one part and the row
            // is hidden.
            String[] endTimeStrArray = endTimeStr.split("-");
            if(endTimeStrArray.length == 3) {
                String timeText = getResources().getString(R.string.yyyyMMdd_format_text
                        , endTimeStrArray[0], endTimeStrArray[1], endTimeStrArray[2]);
                String text = getResources().getString(R.string.level2_endTime_text, timeText);
                mTvLevel2EndTime.setText(text);
                mTvLevel2EndTime.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
            }else{
                mTvLevel2EndTime.setVisibility(GONE);
            }
        }else{
            mTvLevel2EndTime.setVisibility(GONE);
        }
    }

    /**
     * Reads every colour from ThemeManager on each call, so a skin change shows up the next time
     * onForeground runs.
     */
    public void initTheme() {
        int pd_trade_background_overt_col = ThemeManager.getColor(getContext(), R.color.login_background);
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int textGrey = ThemeManager.getColor(getContext(), R.color.weituo_trade_common_description_text);

        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        llAccount.setBackgroundColor(pd_trade_background_overt_col);
        transCtrLayoutView.initTheme();
        tvSwitchAccount.setTextColor(ThemeManager.getColor(getContext(), R.color.blue_4691EE));
        llAction.setBackgroundColor(pd_trade_background_overt_col);
        tvModifyLoginPassword.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_tarade_common_text_color));
        mStatusTitle.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_tarade_common_text_color));
        mStatusValue.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_tarade_common_text_color));
        /**** 换肤适配代码 设置分隔符颜色 ****/
        findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.line2)
                .setBackgroundColor(ThemeManager.getColor(getContext(), R.color.yyblist_middle_vline_color));
        mTVNanme.setTextColor(textColor);
        tvAccountNmae.setTextColor(textGrey);
    }

    /**
     * Two-button exit confirmation; only confirm acts, by calling WeiTuoUtil.exitHkUsWeituoTrade,
     * and cancel has an empty handler.
     */
    private void showExitWeituoDialog() {
        String title = getResources().getString(R.string.system_info);
        StringBuffer content = new StringBuffer();
        content.append(getResources().getString(R.string.dialog_exit_info));
        String cancelStr = getResources().getString(R.string.button_cancel);
        String okStr = getResources().getString(R.string.button_ok);
        DialogView.Builder builder =
                new DialogView.Builder(getContext())
                        .cancelText(cancelStr)
                        .confirmText(okStr)
                        .content(content.toString())
                        .title(title)
                        .dialogBtnOnclickListener(new DialogBtnOnclickListener() {
                            @Override
                            public void cancelClick() {

                            }

                            @Override
                            public void confirmClick() {
                                WeiTuoUtil.exitHkUsWeituoTrade();
                            }
                        });
        Dialog dialogView = builder.build();
        dialogView.show();
    }

    /**
     * Builds the account picker: rows are added to a freshly inflated layout, and only the confirm
     * handler applies the choice.
     */
    private void showSwitchDialog() {
        String title = getResources().getString(R.string.first_page_select_account_tip);
        String confirmText = getResources().getString(R.string.first_page_confirm_switch_tip);
        // Passing this page as parent with attach set to false gives the inflated layout its
        // layout params without adding it to the page; the dialog hosts it instead.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_select_account, this, false);
        mCurrentAccount = null;
        initAccountDialog(layout, AccountInfo.Companion.getInstance());
        DialogView.Builder builder
                = new DialogView.Builder(getContext())
                .onButton(true)
                .title(title)
                .confirmText(confirmText)
                .layoutView(layout)
                .dialogBtnOnclickListener(new DialogBtnOnclickListener() {
                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void confirmClick() {
                        AccountInfo accountInfo = AccountInfo.Companion.getInstance();
                        // Nothing changes unless a row other than the current account was tapped.
                        // mCurrentAccount is set only by a row tap and is cleared each time the
                        // dialog opens, so it holds only a pick from this dialog.
                        if (mCurrentAccount != null && !mCurrentAccount.getNumbers().equals(accountInfo.getCurrentName())) {
                            // Type, number and trading sequence are copied together so the shared
                            // account data describes one account, and setAccount then relabels the
                            // page and reloads the assets panel for it.
                            accountInfo.setCurrentType(mCurrentAccount.getType());
                            accountInfo.setCurrentName(mCurrentAccount.getNumbers());
                            accountInfo.setMTradingAccSeq(mCurrentAccount.getTradingAccSeq());
                            setAccount();
                        }
                    }
                });
        Dialog dialog = builder.build();
        dialog.show();
    }

    /**
     * One-button message dialog with no button listener.
     */
    private void showDialog(String msg) {
        new DialogView.Builder(getContext())
                .onButton(true)
                .content(msg)
                .build().show();
    }

    /**
     * Type 1 gets the cash label and any other type gets the margin label; for type 1 and number N
     * the label reads "<cash name> : N". This matches initAccountDialog, which tags cash rows with
     * 1 and margin rows with 0.
     */
    private void setAccount() {
        AccountInfo accountInfo = AccountInfo.Companion.getInstance();
        personAllAssetsView.setVisibility(VISIBLE);
        String accountName = accountInfo.getCurrentName();
        if (AccountInfo.Companion.getInstance().getCurrentType() == 1) {
            String cashName = getResources().getString(R.string.select_cash_account_name);
            tvAccountNmae.setText(String.format("%s : %s", cashName, accountName));
        } else {
            String financeName = getResources().getString(R.string.select_margin_account_name);
            tvAccountNmae.setText(String.format("%s : %s", financeName, accountName));
        }
        // The assets panel is told about the switch and then asked to request, in that order.
        personAllAssetsView.switchAccount();
        personAllAssetsView.request();
    }

    /**
     * 初始化dialog中，账号的UI,设置选中状态等
     *
     * @param contentView 父view
     */
    private void initAccountDialog(ViewGroup contentView, AccountInfo account) {
        int color = ThemeManager.getColor(getContext(), R.color.tv_switch_bar_unselect);
        List<String> mMarginAccount = account.getMMarginNames();
        List<String> mCashAccount = account.getMCashNames();
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.dp_18);
        addIVAndTv(contentView, color, size, mCashAccount, 1, account);
        addIVAndTv(contentView, color, size, mMarginAccount, 0, account);
    }

    /**
     * 往每行中添加子View
     */
    private void addIVAndTv(ViewGroup contentView, int textColor, int size, List<String> names, int type, AccountInfo account) {
        String tvTipCash = getContext().getResources().getString(R.string.weituo_trage_cash_account_name);
        String tvTipMargin = getContext().getResources().getString(R.string.weituo_trage_fiance_account_name);
        int topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp_10);
        for (int i = 0; i < names.size(); i++) {
            String currentName = names.get(i);
            // Empty names are skipped, so no blank rows appear.
            if (TextUtils.isEmpty(currentName)) {
                continue;
            }
            LinearLayout ll = new LinearLayout(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = topMargin;
            ll.setGravity(Gravity.CENTER_VERTICAL);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ImageView iv = new ImageView(getContext());
            // The row whose name equals the current account name gets the selected drawable and
            // becomes mCurrentSelect. If the same name appears in both lists, the margin row wins
            // because margin rows are built after cash rows.
            if (account.getCurrentName().equals(currentName)) {
                mCurrentSelect = iv;
                iv.setBackground(getContext().getResources().getDrawable(R.drawable.authentication_select));
            } else {
                iv.setBackground(getContext().getResources().getDrawable(R.drawable.authentication_unselect));
            }
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(size, size);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv = new TextView(getContext());
            // The left margin of 20 is in raw pixels, while the text size of 16 is in sp.
            lp2.setMargins(20, 0, 0, 0);
            int textSize = 16;
            tv.setTextColor(textColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            ll.addView(iv, lp1);
            ll.addView(tv, lp2);
            StringBuilder sb = new StringBuilder();
            if (type == 1) {
                sb.append(tvTipCash);
                sb.append(currentName);
            } else {
                sb.append(tvTipMargin);
                sb.append(currentName);
            }
            tv.setText(sb.toString());
            String tradingAccSeq = null;
            // The whole list is scanned without stopping, so when several entries share the number
            // the last match's sequence is kept; when none match, the tag carries a null sequence.
            for (DoubleAuthData.TabledataBean.BodyBean bean : account.getMAccountList()) {
                if (!TextUtils.isEmpty(bean.getZjzh()) && bean.getZjzh().equals(currentName)) {
                    tradingAccSeq = bean.getTradingAccSeq();
                }
            }

            iv.setTag(new AccountBean(type, currentName, tradingAccSeq));
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the already selected icon changes nothing, so confirming without
                    // choosing another row leaves the account as it was.
                    if (v.getTag() != null && v.getTag() instanceof AccountBean) {
                        AccountBean bean = (AccountBean) v.getTag();
                        // The selection only moves when a selected icon is already set; the old
                        // icon is reset to unselected before the tapped one is marked.
                        if (mCurrentSelect != null && mCurrentSelect != v) {
                            mCurrentAccount = bean;
                            mCurrentSelect.setBackground(getContext().getResources().getDrawable(R.drawable.authentication_unselect));
                            v.setBackground(getContext().getResources().getDrawable(R.drawable.authentication_select));
                            mCurrentSelect = (ImageView) v;
                        }
                    }
                }
            });
            contentView.addView(ll, lp);
        }
    }

    ///////////////////////////////////////////////////P层接口//////////////////////////////////////////////
    @Override
    public void showData(Object data) {
    }

    @Override
    public void showDrive(final String status, String time) {
        // Returns without showing anything if either the status or the time is empty.
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(status)) {
            return;
        }
        String cancel;
        String statusStr;
        // A status of "Y" shows the bound text and offers the unbind button; anything else shows
        // the unbound text and offers the bind button.
        if (status.equals(STATUS_OK)) {
            cancel = getContext().getResources().getString(R.string.drive_unbinding);
            statusStr = getContext().getResources().getString(R.string.dirve_status_ok);
        } else {
            cancel = getContext().getResources().getString(R.string.drive_binding);
            statusStr = getContext().getResources().getString(R.string.dirve_status_no);
        }
        String tip = getContext().getResources().getString(R.string.drive_binding_status);
        String tip2 = getContext().getResources().getString(R.string.drive_binding_time);
        // The message is two lines: status, then time, each followed by CRLF.
        String content = tip + statusStr + "\r\n" + tip2 + time + "\r\n";

        new DialogView.Builder(getContext())
                .content(content)
                .cancelText(cancel)
                .dialogBtnOnclickListener(new DialogBtnOnclickListener() {
                    // The action sits on the cancel button: a bound device sends bingDrive(false)
                    // and an unbound one sends bingDrive(true), while confirm does nothing.
                    @Override
                    public void cancelClick() {
                        if (status.equals(STATUS_OK)) {
                            if (mPresenter != null) {
                                mPresenter.bingDrive(false);
                            }
                        } else {
                            if (mPresenter != null) {
                                mPresenter.bingDrive(true);
                            }
                        }
                    }

                    @Override
                    public void confirmClick() {

                    }
                }).build().show();
    }

    @Override
    public void showDialog(Object var) {
        // The argument is cast without a check, so anything other than a StuffTextStruct throws
        // ClassCastException; null content is shown as an empty message.
        final StuffTextStruct struct = (StuffTextStruct) var;

        String msg;
        if (struct.getContent() == null) {
            msg = "";
        } else {
            msg = struct.getContent();
        }
        new DialogView.Builder(getContext())
                .onButton(true)
                .content(msg)
                .dialogBtnOnclickListener(new DialogBtnOnclickListener() {
                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void confirmClick() {
                        // On confirm, id 3004 stores the device as bound and updates the label, id
                        // 3006 stores it as unbound; any other id only closes the dialog.
                        if (struct.getId() == 3004) {
                            AccountInfo.Companion.getInstance().setMDriveStatus(true);
                            mStatusValue.setText(getContext().getResources().getText(R.string.dirve_status_ok));
                        } else if (struct.getId() == 3006) {
                            AccountInfo.Companion.getInstance().setMDriveStatus(false);
                            mStatusValue.setText(getContext().getResources().getText(R.string.dirve_status_no));
                        }
                    }
                }).build().show();
    }

    /**
     * Sets the status label from the flag cached in AccountInfo; showDialog(Object) keeps that
     * flag and the label in step afterwards.
     */
    private void showStatusText() {
        if (AccountInfo.Companion.getInstance().getMDriveStatus()) {
            mStatusValue.setText(getContext().getResources().getText(R.string.dirve_status_ok));
        } else {
            mStatusValue.setText(getContext().getResources().getText(R.string.dirve_status_no));
        }
    }
}
