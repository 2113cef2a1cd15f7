/*
 * Builds the account title bar from the account that AccountManager.findAccount(true) returns.
 * refreshData fills label and balanceText from that account. buildView inflates a middle view
 * showing both texts, with a right view that is either the custom view or a refresh icon.
 * createView and createViewWithCallback run registerRefresh, then refreshData, then the build, so
 * the texts are set before the layout reads them. With refresh enabled, an AccountRefreshListener
 * becomes the AccountManager callback and reruns refreshData through titleView when the account
 * changes. clearListener removes that callback again.
 */
package unnamed;

import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.plat.android.R;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 帐号标题栏 *
 */
public class AccountHeaderView {
    /**
     * The refresh listener posts its work only while this view is non-null, and the posted
     * runnable then writes the new label into it.
     */
    TextView titleView;
    /**
     * Package-visible so AccountHeaderRefreshClickListener can reach it.
     */
    OnRefreshClickListener clickListener;
    /**
     * Defaults to true, so a refresh icon is added unless setShowRefresh(false) or a custom view
     * is set.
     */
    private boolean showRefresh = true;
    /**
     * registerRefresh and clearListener both touch the AccountManager callback only when this is
     * true, so it should hold the same value across both calls or the callback stays set.
     */
    private boolean refreshEnabled = false;
    private boolean isSimulated = false;// 是否为仿真交易
    /**
     * Null means the next refreshData picks the label from the account. A non-null value,
     * including one from setLabel, is kept by refreshData, and AccountRefreshRunnable nulls it
     * first to force a new pick.
     */
    String label;// 标签
    /**
     * Stays at its previous value when the display setting is neither 0 nor 10000.
     */
    private String balanceText;// 展示的资金账号
    private ImageView refreshIcon;
    /**
     * When set, this replaces the refresh icon in buildView, even if showRefresh is true.
     */
    private View customView = null;

    // 供刷新任务调用私有的 refreshData
    static void refreshDataFor(AccountHeaderView headerView, Context context) {
        headerView.refreshData(context);
    }

    /**
     * * 设置标签
     */
    public void setLabel(String string) {
        label = string;
    }

    public void setCustomView(View v) {
        customView = v;
    }

    private void refreshData(Context context) {
        if (context == null) {
            return;
        }
        // The same lookup with true is made by TradeModeTabs.hasHigherAssets.
        BaseAccount account = AccountManager.getInstance()
                .findAccount(true);
        // With no account or no yyb info, both texts become null, so buildView leaves the layout's
        // own text in place.
        if (account == null || account.getWeituoYYBInfo() == null) {
            label = null;
            balanceText = null;
        } else {
            int realOrSimulateLabel = 2131168919;
            String shContent = context.getResources().getString(
                    realOrSimulateLabel);
            // A non-empty getQsName value replaces the resource string read just above.
            if (!TextUtils.isEmpty(account.getQsName())) {
                shContent = account.getQsName();
            }

            isSimulated = account.getWeituoYYBInfo().isMoni;// 仿真交易只显示仿真交易信息，正式交易显示名称
            String simulateLabel = context.getResources().getString(
                    2131168807);
            // An already set label wins over both the moni text and the shContent text, so
            // setLabel values survive a refresh.
            if (label == null) {
                label = isSimulated ? simulateLabel : shContent;
            } else {
                label = label;
            }
            // Display mode setting, read with 0 as its default.
            int showFull = MiddlewareProxy.getFunctionManager().getFunctionValue(
                    "weituo_zjzh_show_is_full",
                    0);
            // Example: with the setting absent (0), the text is whatever formatWeituoAccountStr
            // makes of the account; with 10000, it is the raw account string, or "--" when that is
            // null or empty.
            if (showFull == 0) {
                balanceText = BaseAccount.formatWeituoAccountStr(account.getAccount());
            } else if (showFull == 10000) {
                if (!TextUtils.isEmpty(account.getAccount())) {
                    balanceText = account.getAccount();
                } else {
                    balanceText = "--";
                }
            }
        }
    }

    /**
     * The label and balance take the stock_up colour only when they are non-empty; otherwise the
     * inflated layout keeps its default text and colour. The middle view is always this inflated
     * layout.
     */
    private TitleBarStruct buildView(Context context, WeituoLoginManager.LoginCallback loginCallback) {
        int color = ThemeManager.getColor(context, R.color.stock_up);
        TitleBarStruct viewConfig = new TitleBarStruct();

        View layoutView = LayoutInflater.from(context).inflate(
                R.layout.account_header_layout, null);//设置账号显示布局
        TextView labelTv = (TextView) layoutView.findViewById(R.id.label);
        if (label != null && !"".equals(label)) {
            labelTv.setText(label);
            labelTv.setTextColor(color);
        }
        // 显示label和balance
        TextView balanceView = (TextView) layoutView.findViewById(R.id.balance);
        if (balanceText != null && !"".equals(balanceText)) {
            balanceView.setText(balanceText);
            balanceView.setTextColor(color);
        }
        //设置分割线并不显示
        View columnLayoutDivderView = layoutView
                .findViewById(R.id.column_layout_divder);
        // The divider in the layout is always hidden.
        columnLayoutDivderView.setVisibility(View.GONE);
        viewConfig.setMiddleView(layoutView);
        if (customView != null) {
            viewConfig.setRightView(customView);
        } else {
            if (showRefresh) {
                // A new icon is made on each build, so this field holds only the latest one.
                refreshIcon = new ImageView(context);
                refreshIcon.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.btn_style_shuaxin_new));
                refreshIcon.setImageResource(ThemeManager.getDrawableRes(context,R.drawable.shuaxin));
                int width = context.getResources().getDimensionPixelSize(
                          R.dimen.dp_120);
                  int height = context.getResources().getDimensionPixelSize(
                          R.dimen.dp_72);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                refreshIcon.setLayoutParams(params);
                refreshIcon.setTag("hexintj_shuaxin");
                // The click listener gets this header, and so reaches clickListener at the time of
                // the click, not at build time.
                refreshIcon.setOnClickListener(new AccountHeaderRefreshClickListener(this));
                viewConfig.setRightView(refreshIcon);
            }
        }
        return viewConfig;
    }

    private TitleBarStruct buildDefaultView(Context context) {
        return buildView(context, null);
    }

    public TitleBarStruct createView(Context context) {
        // A non-null context must be an Activity, because it is cast before isFinishing is
        // checked. A finishing Activity gets null and nothing is registered.
        if (context == null || ((Activity) context).isFinishing()) {
            return null;
        }
        // Registering first and refreshing next means the built view shows data read in this same
        // call.
        registerRefresh(context);
        this.refreshData(context);
        return buildDefaultView(context);
    }

    public TitleBarStruct createViewWithCallback(Context context, WeituoLoginManager.LoginCallback loginCallback) {
        if (context == null || ((Activity) context).isFinishing()) {
            return null;
        }
        registerRefresh(context);
        this.refreshData(context);
        return buildView(context, loginCallback);
    }


    private void registerRefresh(Context context) {
        if (context == null)
            return;
        // A new listener is made on each call when enabled, so each createView call sets a fresh
        // callback bound to that call's context.
        if (refreshEnabled)
            AccountManager
                    .getInstance()
                    .setCallback(new AccountRefreshListener(this, context));
    }



    public interface OnRefreshClickListener {

        void onRefreshClick(View view);
    }


    /**
     * Nulls the click listener always, but unsets the AccountManager callback only when
     * refreshEnabled is true at this moment.
     */
    public void clearListener() {
        clickListener = null;
        if (refreshEnabled) {
            AccountManager.getInstance().setCallback(
                    (AccountManager.AccountChangeCallback) null);
        }
    }

    /**
     * * 设置是否需要显示刷新按钮
     */
    public void setShowRefresh(boolean b) {
        showRefresh = b;
    }

    /**
     * * 设置刷新按钮点击监听
     */
    public void setClickListener(OnRefreshClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * * 设置账号变化时是否刷新标题，开启后需调用 clearListener 注销 *
     */
    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

}
